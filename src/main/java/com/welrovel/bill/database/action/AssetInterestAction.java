/*
 * Keeps the current user's asset interest (annual fee) records in the local LitePal database and
 * mirrors each change to the server through HttpManager. Saves and deletes write to the local
 * database first and then push to the server. When a push fails, or the server answers with a code
 * other than success, a CurdHistory entry of type TYPE_ASSET_INTEREST is stored so the change can
 * be retried later; a successful full upload clears that entry. mergeAssetInterests applies
 * records from the server, skips any record that has a pending history entry and otherwise keeps
 * the copy with the newer updateTime. describeInterest turns a record and its asset into display
 * text about the fee and how close the waiver condition is to being met.
 */
package com.welrovel.bill.database.action;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetInterest;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class AssetInterestAction {

    /**
     * 保存
     */
    public static void saveAssetInterest(AssetInterest assetInterest) {
        // Every query in this class filters by the current user's id, so the record is stamped
        // with it before saving. The fresh updateTime is the value mergeAssetInterests later
        // compares against server copies.
        assetInterest.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        assetInterest.setUpdateTime(System.currentTimeMillis());
        // An assetInterestId of 0 marks a new record, which gets a random id not yet used by this
        // user. Otherwise the stored row with that id is looked up and its row id is assigned, so
        // save() updates that row instead of inserting a second one.
        if (assetInterest.getAssetInterestId() == 0) {
            assetInterest.setAssetInterestId(generateUniqueId());
        } else {
            AssetInterest findAssetInterest = findById(assetInterest.getAssetInterestId());
            if (findAssetInterest != null) {
                assetInterest.assignBaseObjId(findAssetInterest.getId());
            }
        }
        assetInterest.save();
        // The local save happens before the push. The push result only affects the retry history
        // and never the stored row.
        pushAssetInterest(assetInterest);
    }

    /**
     * Queues a pending delete: the history entry carries ACTION_TYPE_DELETE and the
     * assetInterestId narrowed to int. It is called when a server delete request fails.
     */
    private static void recordAddHistory(AssetInterest assetInterest) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_ASSET_INTEREST);
        curdHistory.setTypeId((int) assetInterest.getAssetInterestId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Applies records received from the server. A record with a matching pending history entry
     * (same type, id and user) is skipped, so an unsent local change is not overwritten. An
     * unknown id is inserted. A known id is replaced only when the incoming updateTime is strictly
     * greater; for example, local 1000 against incoming 1200 replaces the row, while incoming 1000
     * keeps it. Nothing is pushed back to the server.
     */
    public static void mergeAssetInterests(List<AssetInterest> assetInterests) {
        for (AssetInterest assetInterest : assetInterests) {
            CurdHistory history = CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_ASSET_INTEREST, (int) assetInterest.getAssetInterestId(), assetInterest.getUserId()));
            if (history != null) {
                continue;
            }
            AssetInterest findAssetInterest = findById(assetInterest.getAssetInterestId());
            if (findAssetInterest == null) {
                assetInterest.save();
                continue;
            }
            if (findAssetInterest.getUpdateTime() < assetInterest.getUpdateTime()) {
                // Reusing the local row id makes save() overwrite that row rather than add a
                // duplicate with the same assetInterestId.
                assetInterest.assignBaseObjId(findAssetInterest.getId());
                assetInterest.save();
            }
        }
    }

    /**
     * Used by uploadAssetInterests. Unlike pushAssetInterest, a success also removes the pending
     * history entry for this id, so a full upload clears the retry queue for every record that
     * reaches the server.
     */
    public static void uploadAssetInterest(AssetInterest assetInterest) {
        HttpManager.getInstance().addOrUpdateAssetInterest(assetInterest, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(assetInterest);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_ASSET_INTEREST, assetInterest.getAssetInterestId());
                } else {
                    recordUpdateHistory(assetInterest);
                }
            }
        });
    }

    /**
     * Sends one record after a local change. Any failure, including a missing body or a code other
     * than RESULT_CODE_SUCCESS, queues an add-or-update history entry. A success leaves existing
     * history untouched.
     */
    public static void pushAssetInterest(AssetInterest assetInterest) {
        HttpManager.getInstance().addOrUpdateAssetInterest(assetInterest, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(assetInterest);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(assetInterest);
                }
            }
        });
    }

    /**
     * Queues a pending add-or-update for the record's id. This entry is what makes
     * mergeAssetInterests skip incoming server copies of the record until an upload succeeds.
     */
    private static void recordUpdateHistory(AssetInterest assetInterest) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_ASSET_INTEREST);
        curdHistory.setTypeId((int) assetInterest.getAssetInterestId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 删除
     */
    public static void deleteAssetInterestById(int assetInterestId) {
        // Deletes only locally: the current user's rows with this id are removed, any pending
        // history for the id is dropped, and no request is sent to the server.
        String[] args = {" userId = ? and assetInterestId = ?", MyApplication.getInstance().getCurrentUser().getId()+"",assetInterestId+""};
        LitePal.deleteAll(AssetInterest.class, args);
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_ASSET_INTEREST, assetInterestId);
    }

    /**
     * 按对象删除并上报服务端
     */
    public static void deleteAssetInterest2(AssetInterest assetInterest) {
        // Deletes the given row object and then asks the server to delete it. A failed request
        // queues a pending delete.
        assetInterest.delete();
        pushDeleteAssetInterest(assetInterest);
    }

    public static void deleteAssetInterestsByAssetId(long assetId) {
        List<AssetInterest> assetInterests = findAllByAssetId(assetId);
        // A null or empty list means nothing is deleted and no request is sent. Otherwise each
        // record is deleted and pushed on its own, one server request per record.
        if (assetInterests == null || assetInterests.isEmpty()) {
            return;
        }
        for (AssetInterest assetInterest : assetInterests) {
            assetInterest.delete();
            pushDeleteAssetInterest(assetInterest);
        }
    }

    /**
     * Any failure queues a pending delete through recordAddHistory. A success records nothing.
     */
    private static void pushDeleteAssetInterest(AssetInterest assetInterest) {
        HttpManager.getInstance().deleteAssetInterest(assetInterest, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordAddHistory(assetInterest);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordAddHistory(assetInterest);
                }
            }
        });
    }

    /**
     * 获取一个唯一的assetInterestId
     */
    public static int generateUniqueId() {
        // Draws random ids from 0 to Integer.MAX_VALUE - 1 and draws again until no row of the
        // current user has that id. The id is unique only within this user's rows.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int id = random.nextInt(Integer.MAX_VALUE);
        String[] args = {"userId = ? and assetInterestId = ?", userId+"", id+""};
        while (LitePal.isExist(AssetInterest.class, args)) {
            id = random.nextInt(Integer.MAX_VALUE);
            args = new String[]{"userId = ? and assetInterestId = ?", userId+"", id+""};
        }
        return id;
    }

    public static AssetInterest findFirstByAssetId(long assetId) {
        // Returns null when the current user has no record for this asset.
        return LitePal.where("userId = ? and assetId = ?",
                MyApplication.getInstance().getCurrentUser().getId()+"",
                assetId+"").findFirst(AssetInterest.class);
    }

    public static AssetInterest findById(long assetInterestId) {
        return LitePal.where("userId = ? and assetInterestId = ?",
                MyApplication.getInstance().getCurrentUser().getId()+"",
                assetInterestId+"").findFirst(AssetInterest.class);
    }

    public static List<AssetInterest> findAllByAssetId(long assetId) {
        return LitePal.where("userId = ? and assetId = ?",
                MyApplication.getInstance().getCurrentUser().getId()+"",
                assetId+"").find(AssetInterest.class);
    }

    public static int countAssetInterests() {
        // Counts only the current user's rows.
        return LitePal.where("userId = ?",
                MyApplication.getInstance().getCurrentUser().getId()+"").count(AssetInterest.class);
    }

    public static int countAllAssetInterests() {
        // Runs the same query as countAssetInterests, counting only the current user's rows.
        return LitePal.where("userId = ?",
                MyApplication.getInstance().getCurrentUser().getId()+"").count(AssetInterest.class);
    }

    /**
     * Builds the fee text from the record's type, and an unknown type yields an empty string. The
     * free type shows a fixed label and TYPE_BY_NO shows the yearly fee. The three waiver types
     * compare progress since the latest anniversary, or check the end date.
     */
    public static String describeInterest(AssetInterest interest, Asset asset) {
        if (interest.getType() == AssetInterest.TYPE_BY_FREE) {
            return "永久免费";
        }
        if (interest.getType() == AssetInterest.TYPE_BY_NO) {
            return MoneyFormatUtils.formatMoneyCompact(interest.getInterest()) + "/年";
        }
        if (interest.getType() == AssetInterest.TYPE_BY_TIMES) { // 消费X次免年费
            // The counting window starts at the start date's day and month in the current year, at
            // the start of that day; the month value is lowered by one before it is passed to
            // getDateSeconds. If that moment is still after today, it moves back one year.
            // Example: with a start date of 15 March and today 10 January 2024, the result 15
            // March 2024 lies ahead, so the window starts 15 March 2023.
            long nowAnniversaryTime = DateUtils.getStartOfDayOf(DateUtils.getDateSeconds(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(interest.getStartTime()) - 1, DateUtils.getDayOfMonth(interest.getStartTime())));
            if (nowAnniversaryTime > DateUtils.getStartOfDayOf(System.currentTimeMillis())) {
                nowAnniversaryTime = DateUtils.addYearsAtDayStart(nowAnniversaryTime, -1);
            }

            // Counts the asset's bills after the anniversary. Once the count reaches times, the
            // fee is waived; otherwise the shortfall is shown. Example: times 6 with 4 bills shows
            // 2 more needed.
            int consumeTimes = BillDao.countAssetBillsAfter(asset.getAssetId(), nowAnniversaryTime);
            if (consumeTimes >= interest.getTimes()) {
                return "消费" + consumeTimes + "笔，已免年费";
            } else {
                return MoneyFormatUtils.formatMoneyCompact(interest.getInterest()) + "/年，" + "还需消费" + (interest.getTimes() - consumeTimes) + "笔";
            }
        }
        if (interest.getType() == AssetInterest.TYPE_BY_COST) { // 消费X元免年费
            long nowAnniversaryTime = DateUtils.getStartOfDayOf(DateUtils.getDateSeconds(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(interest.getStartTime()) - 1, DateUtils.getDayOfMonth(interest.getStartTime())));
            if (nowAnniversaryTime > DateUtils.getStartOfDayOf(System.currentTimeMillis())) {
                nowAnniversaryTime = DateUtils.addYearsAtDayStart(nowAnniversaryTime, -1);
            }
            // Sums the asset's non-transfer spending since the anniversary. Example: a cost of
            // 5000 with 3200 spent shows the fee and a remaining 1800.
            double totalCost = BillDao.sumAssetNonTransferCost(asset.getAssetId(), nowAnniversaryTime);
            if (totalCost >= interest.getCost()) {
                return "消费" + MoneyFormatUtils.formatMoneyCompact(totalCost) + "，已免年费";
            } else {
                return MoneyFormatUtils.formatMoneyCompact(interest.getInterest()) + "/年，" + "还需消费" + MoneyFormatUtils.formatMoneyCompact(interest.getCost() - totalCost);
            }
        }
        if (interest.getType() == AssetInterest.TYPE_BY_DATA) { // 有效期内免年费
            // Compares at day level. Through the whole end day the waiver still applies and the
            // end date is shown; from the next day on, the plain yearly fee is shown.
            if (DateUtils.getStartOfDayOf(System.currentTimeMillis()) > DateUtils.getStartOfDayOf(interest.getEndTime())) {
                return MoneyFormatUtils.formatMoneyCompact(interest.getInterest()) + "/年";
            } else {
                return TimeUtils.millis2String(interest.getEndTime(), "yyyy年MM月dd日") + "前免年费";
            }
        }
        return "";
    }

    public static long getLatestUpdateTime(int userId) {
        // Uses the user id passed in rather than the current user, and returns the largest
        // updateTime among that user's rows.
        return LitePal.where("userId = ?",
                userId+"").max(AssetInterest.class, "updateTime", long.class);
    }

    public static void touchAssetInterest(AssetInterest assetInterest) {
        // Moving updateTime to now lets this record win later merges against older server copies;
        // it is then saved and pushed.
        assetInterest.setUpdateTime(System.currentTimeMillis());
        assetInterest.save();
        pushAssetInterest(assetInterest);
    }

    /**
     * 上传所有AssetInterest
     */
    public static int uploadAllAssetInterests() {
        // Sends every record of the current user through uploadAssetInterest, which clears history
        // on success. The requests are asynchronous, so the returned count is the number of
        // records sent, not the number confirmed.
        List<AssetInterest> assetInterests = LitePal.where(
                "userId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "").find(AssetInterest.class);

        for (AssetInterest assetInterest : assetInterests) {
            uploadAssetInterest(assetInterest);
        }

        return assetInterests.size();
    }
}
