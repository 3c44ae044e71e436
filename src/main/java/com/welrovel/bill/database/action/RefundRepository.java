/*
 * Keeps each user's refund records for bills in the LitePal database, mirrors them to the server
 * and holds an in-memory cache from bill id to refund amount. The write paths (addRefund,
 * updateRefund, mergeRefundsFromServer and the deletes) save or delete the row, update
 * refundNumMap and start an asynchronous upload or delete request. A failed request is recorded as
 * a CurdHistory entry, and mergeRefundsFromServer skips any refund that still has such an entry.
 * Refund details are stored as a list of JSON strings, which Gson turns into RefundInfo objects
 * when amounts are summed or reversed. Most queries are scoped to the current user's id.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.Refund;
import com.welrovel.bill.entity.RefundInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpRefund;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import retrofit2.Response;

/**
 * 退款数据仓库
 * 处理退款相关的数据库操作及同步
 */
public class RefundRepository {

    // 流水id对应的退款金额缓存
    public static HashMap<Integer, Double> refundNumMap = new HashMap<>();

    /**
     * 查询指定流水的退款信息
     * @param billId 流水id
     * @return 退款信息
     */
    public static Refund findRefundByBillId(int billId) {
        return LitePal.where("userId = ? and billId = ?",
                ""+MyApplication.getInstance().getCurrentUser().getId(), "" + billId).findFirst(Refund.class);
    }

    /**
     * Loads only the refundNum column, so the other fields of the returned Refund stay at their
     * defaults. Use it to read the amount, not to save the row back.
     */
    public static Refund findRefundNumByBillId(int billId) {
        return LitePal
                .select("refundNum")
                .where("userId = ? and billId = ?",
                        ""+MyApplication.getInstance().getCurrentUser().getId(), "" + billId)
                .findFirst(Refund.class);
    }

    /**
     * Like findRefundNumByBillId, but it also loads refundInfos, which the per-entry sums in
     * getRefundAmount need.
     */
    public static Refund findRefundInfoByBillId(int billId) {
        return LitePal
                .select("refundNum", "refundInfos")
                .where("userId = ? and billId = ?",
                        ""+MyApplication.getInstance().getCurrentUser().getId(), "" + billId)
                .findFirst(Refund.class);
    }

    private static List<Refund> loadBillRefundNums() {
        return LitePal.select("billId", "refundNum")
                .where("userId = ?", ""+MyApplication.getInstance().getCurrentUser().getId()).find(Refund.class);
    }

    // 重新加载流水id对应的退款金额缓存
    public static void initRefundNumMap() {
        // A fresh map is assigned rather than the old one cleared, so entries for rows no longer
        // in the database are dropped. When two rows share a billId, the later row overwrites the
        // earlier one.
        refundNumMap = new HashMap<>();
        List<Refund> refunds = loadBillRefundNums();
        if (refunds != null) {
            for (int i = 0; i < refunds.size(); i++) {
                Refund refund = refunds.get(i);
                refundNumMap.put(refund.getBillId(), refund.getRefundNum());
            }
        }
    }

    /**
     * For a bill with nonzero cost, the stored refundNum is returned unchanged. For a zero-cost
     * bill, each detail entry adds the absolute value of currentRestoreNum, or of number when both
     * currentRestoreNum and relatedBillId are 0. Example: an entry {number -20, restore 0, related
     * 0} and an entry {restore 15, related 5} give 20 + 15 = 35. With no refund row, the result is
     * 0.
     */
    public static double getRefundAmount(Bill bill) {
        double totalRefundNum = 0;
        Refund refund;
        // 金额为0的流水按退款明细累计，否则直接取退款金额
        if (bill.getCost() == 0) {
            refund = findRefundInfoByBillId(bill.getBillId());
        } else {
            refund = findRefundNumByBillId(bill.getBillId());
        }
        if (refund != null) {
            if (bill.getCost() != 0) {
                totalRefundNum = refund.getRefundNum();
            } else {
                if (refund.getRefundInfos() != null) {
                    Gson gson = new Gson();
                    for (int i = 0; i < refund.getRefundInfos().size(); i++) {
                        RefundInfo refundInfo = gson.fromJson(refund.getRefundInfos().get(i), RefundInfo.class);
                        totalRefundNum += Math.abs(refundInfo.getCurrentRestoreNum() == 0 && refundInfo.getRelatedBillId() == 0? refundInfo.getNumber() : refundInfo.getCurrentRestoreNum());
                    }
                }
            }
        }
        return totalRefundNum;
    }

    /**
     * Uses the same per-entry rule as getRefundAmount, but the fallback for an entry with no
     * restore amount and no related bill is assetNum instead of number. deleteRefund uses this
     * when the bill carries currency info.
     */
    public static double getRestoredAmount(Bill bill) {
        double totalRefundNum = 0;
        Refund refund = findRefundInfoByBillId(bill.getBillId());
        if (refund != null && refund.getRefundInfos() != null) {
            Gson gson = new Gson();
            for (int i = 0; i < refund.getRefundInfos().size(); i++) {
                RefundInfo refundInfo = gson.fromJson(refund.getRefundInfos().get(i), RefundInfo.class);
                totalRefundNum += Math.abs(refundInfo.getCurrentRestoreNum() == 0 && refundInfo.getRelatedBillId() == 0? refundInfo.getAssetNum() : refundInfo.getCurrentRestoreNum());
            }
        }
        return totalRefundNum;
    }

    // 获取用户所有退款信息
    public static List<Refund> findUserRefunds() {
        return LitePal.where("userId = ?",
                "" + MyApplication.getInstance().getCurrentUser().getId()).find(Refund.class);
    }

    /**
     * 获取当前账本中有退款的流水对应的退款，没有退款时返回null
     */
    public static List<Refund> findRefundsForBillList() {
        // Builds an SQL list such as "(3,7,9)" from the billIds of all the user's refunds. With no
        // refunds the builder stays empty, so null is returned and no query runs. The second query
        // keeps only refunds whose bill also passes BillDao.buildAccountBookFilter().
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        StringBuilder billIdArr = new StringBuilder();
        List<Refund> refunds = findUserRefunds();
        if (refunds != null && refunds.size() > 0) {
            billIdArr.append("(");
            for (int i = 0; i < refunds.size(); i++) {
                billIdArr.append(refunds.get(i).getBillId());
                if (i == refunds.size() - 1) {
                    billIdArr.append(")");
                } else {
                    billIdArr.append(",");
                }
            }
        }
        if (TextUtils.isEmpty(billIdArr.toString())) {
            return null;
        }
        return LitePal.where(String.format("userId = ? and billId in (select billId from bill where billId in %s and %s)",
                billIdArr.toString(), BillDao.buildAccountBookFilter()), "" + userId).find(Refund.class);
    }


    /**
     * 新增退款
     * @param refund 退款
     */
    public static long addRefund(Refund refund) {
        // The user id and timestamp are overwritten on every add. The timestamp is what
        // mergeRefundsFromServer later compares against server copies.
        refund.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        refund.setUpdateTime(System.currentTimeMillis());
        // Only an unsaved row (LitePal id 0) gets a new refundId, so saving an already stored row
        // again keeps its refundId.
        if (refund.getId() == 0) {
            refund.setRefundId(generateRefundId());
        }
        refund.save();
        // The upload runs in the background: the id is returned before the server answers, and a
        // failure only leaves a history entry.
        pushRefundSilently(refund);
        refundNumMap.put(refund.getBillId(), refund.getRefundNum());
        return refund.getRefundId();
    }

    public static void updateRefund(Refund refund) {
        refund.setUpdateTime(System.currentTimeMillis());
        refund.save();
        pushRefundSilently(refund);
        refundNumMap.put(refund.getBillId(), refund.getRefundNum());
    }

    /**
     * Draws ids in 0..Integer.MAX_VALUE-1 and draws again while the current user already has a
     * refund with that id. Ids are therefore unique per user, not across users, and each draw
     * costs one existence query.
     */
    public static int generateRefundId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int refundId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(Refund.class, "userId = ? and refundId = ?",
                userId + "", refundId + "")) {
            refundId = random.nextInt(Integer.MAX_VALUE);
        }
        return refundId;
    }

    public static int countRefunds() {
        return LitePal.where("userId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "").count(Refund.class);
    }

    /**
     * 合并服务器退款数据
     * @param refunds 退款数据
     */
    public static void mergeRefundsFromServer(List<HttpRefund> refunds) {
        for (HttpRefund refund : refunds) {
            // 查询退款修改记录，如果没修改才处理
            CurdHistory history = CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_REFUND,
                    (int) refund.getRefundId(), refund.getUserId()));
            // A server refund is applied only when no local CurdHistory entry exists for its
            // refundId and user, so a local change still waiting to upload is not overwritten. An
            // unknown refundId is inserted as a new row.
            if (history == null) {
                Refund localRefund = toLocalRefund(refund);
                Refund oldRefund = findRefundByRefundId(localRefund.getRefundId());
                if (oldRefund == null) {
                    localRefund.save();
                    refundNumMap.put(localRefund.getBillId(), localRefund.getRefundNum());
                } else {
                    // 本地数据更新时间早于服务器数据，直接覆盖
                    if (oldRefund.getUpdateTime() < refund.getUpdateTime()) {
                        // Reusing the local row's primary key makes save() update that row instead
                        // of inserting a second one. When the timestamps are equal, the local row
                        // is kept.
                        localRefund.assignBaseObjId(oldRefund.getId());
                        localRefund.save();
                        refundNumMap.put(localRefund.getBillId(), localRefund.getRefundNum());
                    }
                }
                // The cache is written only when the server row was saved, so it matches the
                // database.
            }
        }
    }

    /**
     * The refundInfos list is sent as one JSON array of the stored JSON strings, and toLocalRefund
     * reads it back as String[]. A null list leaves the field unset.
     */
    public static HttpRefund toHttpRefund(Refund refund) {
        HttpRefund httpRefund = new HttpRefund();
        httpRefund.setBillId(refund.getBillId());
        httpRefund.setRefundId(refund.getRefundId());
        httpRefund.setRefundNum(refund.getRefundNum());
        httpRefund.setUpdateTime(refund.getUpdateTime());
        httpRefund.setUserId(refund.getUserId());
        if (refund.getRefundInfos() != null) {
            Gson gson = new Gson();
            httpRefund.setRefundInfos(gson.toJson(refund.getRefundInfos()));
        }
        return httpRefund;
    }

    private static Refund toLocalRefund(HttpRefund httpRefund) {
        Refund refund = new Refund();
        refund.setBillId(httpRefund.getBillId());
        refund.setRefundId(httpRefund.getRefundId());
        refund.setRefundNum(httpRefund.getRefundNum());
        refund.setUpdateTime(httpRefund.getUpdateTime());
        refund.setUserId(httpRefund.getUserId());
        // An empty or missing server string leaves refundInfos null, which getRefundAmount and
        // deleteRefund treat as having no details.
        if (!TextUtils.isEmpty(httpRefund.getRefundInfos())) {
            Gson gson = new Gson();
            String[] refundInfoArr = gson.fromJson(httpRefund.getRefundInfos(), String[].class);
            refund.setRefundInfos(Arrays.asList(refundInfoArr));
        }
        return refund;
    }

    /**
     * Unlike pushRefund, a success does not delete any existing history entry. A history entry is
     * recorded on a network failure, an empty body or a non-success code.
     */
    public static void pushRefundSilently(Refund refund) {
        // 上传退款到服务器
        HttpManager.getInstance().addOrUpdateRefund(RefundRepository.toHttpRefund(refund),
                new MyCallback<CommonBaseJson<String>>() {
                    @Override
                    public void onFailure(Throwable error) {
                        updateRefundHistory(refund);
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<String>> response) {
                        if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                            updateRefundHistory(refund);
                        }
                    }
                });

    }

    /**
     * On success this clears the refund's pending history entry, and on failure it records one.
     */
    public static void pushRefund(Refund refund) {
        // 上传退款到服务器
        HttpManager.getInstance().addOrUpdateRefund(RefundRepository.toHttpRefund(refund),
                new MyCallback<CommonBaseJson<String>>() {
                    @Override
                    public void onFailure(Throwable error) {
                        updateRefundHistory(refund);
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<String>> response) {
                        if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                            updateRefundHistory(refund);
                        } else {
                            // 上传成功，删除历史记录
                            CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_REFUND, refund.getRefundId());
                        }
                    }
                });

    }

    public static int uploadAllRefunds() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<Refund> refunds = LitePal.where("userId = ?", userId + "").find(Refund.class);
        for (Refund refund : refunds) {
            pushRefund(refund);
        }
        // The count is the number of requests started, not of confirmed uploads, because results
        // arrive only in the callbacks.
        return refunds.size();
    }

    /**
     * Records an add-or-update action keyed by the refundId cast to int. Ids from generateRefundId
     * always fit in an int.
     */
    private static void updateRefundHistory(Refund refund) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_REFUND);
        curdHistory.setTypeId((int) refund.getRefundId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Same as updateRefundHistory, but it records ACTION_TYPE_DELETE; removeRemoteRefund calls it
     * when the delete request fails.
     */
    private static void addRefundHistory(Refund refund) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_REFUND);
        curdHistory.setTypeId((int) refund.getRefundId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 删除流水时删除对应退款数据，恢复关联账户数据
     * @param bill 退款流水
     */
    public static void deleteRefund(Bill bill) {
        // Does nothing when the bill has no refund or the refund has no detail list; the row, the
        // cache entry and the server copy are then left in place.
        Refund refund = findRefundByBillId(bill.getBillId());
        if (refund != null && refund.getRefundInfos() != null) {
            Gson gson = new Gson();
            // 恢复流水所在账户的金额
            Asset oldAsset = AssetRepository.findAssetById(bill.getAssetId());
            // Gives back to the bill's own asset what the refund had returned: for an
            // income-category bill the balance is decreased, otherwise it is increased. A bill
            // without currency info uses refund.getRestoreNum(cost); a bill with it uses
            // getRestoredAmount, which sums the detail entries.
            if (oldAsset != null) {
                if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        AssetRepository.decreaseAssetBalance(Math.abs(refund.getRestoreNum(bill.getCost())), oldAsset, "返还退款：" + BillDao.getBillRemark(bill));
                    } else {
                        AssetRepository.increaseAssetBalance(Math.abs(refund.getRestoreNum(bill.getCost())), oldAsset, "返还退款：" + BillDao.getBillRemark(bill));
                    }
                } else {
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        AssetRepository.decreaseAssetBalance(Math.abs(getRestoredAmount(bill)), oldAsset, "返还退款：" + BillDao.getBillRemark(bill));
                    } else {
                        AssetRepository.increaseAssetBalance(Math.abs(getRestoredAmount(bill)), oldAsset, "返还退款：" + BillDao.getBillRemark(bill));
                    }
                }
            }
            for (int i = 0; i < refund.getRefundInfos().size(); i++) {
                String refundInfoJson = refund.getRefundInfos().get(i);
                RefundInfo refundInfo = gson.fromJson(refundInfoJson, RefundInfo.class);
                // 从原始JSON补全字段
                fillRefundInfoFromJson(refundInfo, refundInfoJson);
                // Reverses each detail's effect on its asset, falling back to number when assetNum
                // is 0. A negative amount is added back and any other amount is subtracted:
                // assetNum -30 increases the balance by 30, while assetNum 0 with number 12
                // decreases it by 12. A missing asset is skipped, but its related bill is still
                // deleted.
                Asset asset = AssetRepository.findAssetById(refundInfo.getAssetId());
                if (asset != null) {
                    double assetNum = refundInfo.getAssetNum() == 0? refundInfo.getNumber() : refundInfo.getAssetNum();
                    // 金额为负数则加，否则减
                    if (assetNum < 0) {
                        AssetRepository.increaseAssetBalance(Math.abs(assetNum), asset, "删除退款：" + BillDao.getBillRemark(bill));
                    } else {
                        AssetRepository.decreaseAssetBalance(Math.abs(assetNum), asset, "删除退款：" + BillDao.getBillRemark(bill));
                    }
                }
                // 删除对应关联流水
                if (refundInfo.getRelatedBillId() > 0) {
                    BillDao.deleteBillById((int) refundInfo.getRelatedBillId());
                }
            }
            // The local row is deleted before the remote delete answers; on failure only history
            // is recorded. The cache entry for this bill is removed here.
            refund.delete();
            refundNumMap.remove(refund.getBillId());
            removeRemoteRefund(refund);
        }
    }

    /**
     * Deletes without touching asset balances or related bills, unlike deleteRefund(Bill).
     */
    public static void removeRefund(Refund refund) {
        refund.delete();
        removeRemoteRefund(refund);
        refundNumMap.remove(refund.getBillId());
    }

    /**
     * Deletes locally without any server request and also clears the pending history for the id,
     * so nothing is retried for it. The history is cleared even when no local refund has that id.
     */
    public static void deleteRefundById(int id) {
        Refund refund = findRefundByRefundId(id);
        if (refund != null) {
            refund.delete();
            refundNumMap.remove(refund.getBillId());
        }
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_REFUND, id);
    }

    /**
     * Only failures are recorded, as a delete history entry; a success leaves nothing behind
     * locally.
     */
    private static void removeRemoteRefund(Refund refund) {
        HttpManager.getInstance().deleteRefund(RefundRepository.toHttpRefund(refund), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable error) {
                addRefundHistory(refund);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    addRefundHistory(refund);
                }
            }
        });
    }

    /**
     * When Gson left both time and assetId at 0, the same JSON is read again by the short keys "a"
     * to "e". The fields are set in order, so if a key is missing the JSONException is logged and
     * the fields already set stay.
     */
    public static void fillRefundInfoFromJson(RefundInfo refundInfo, String refundInfoJson) {
        if (refundInfo.getTime() == 0 && refundInfo.getAssetId() == 0) {
            try {
                JSONObject jsonObject = new JSONObject(refundInfoJson);
                refundInfo.setAssetId(jsonObject.getInt("a"));
                refundInfo.setNumber(jsonObject.getDouble("b"));
                refundInfo.setCurrentNumber(jsonObject.getDouble("c"));
                refundInfo.setRemark(jsonObject.getString("d"));
                refundInfo.setTime(jsonObject.getLong("e"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static Refund findRefundByBillIdLong(long billId) {
        return LitePal.where("userId = ? and billId = ?",
                ""+MyApplication.getInstance().getCurrentUser().getId(), "" + billId).findFirst(Refund.class);
    }

    public static Refund findRefundByRefundId(long refundId) {
        return LitePal.where("userId = ? and refundId = ?",
                ""+MyApplication.getInstance().getCurrentUser().getId(), "" + refundId).findFirst(Refund.class);
    }

    /**
     * Answers from refundNumMap only, so it reflects the last initRefundNumMap plus any later
     * writes. The billId is narrowed to int to match the map keys.
     */
    public static boolean hasRefundForBill(long billId) {
        return refundNumMap.containsKey((int) billId);
    }

    public static double getRefundNumByBillId(long billId) {
        // A bill with no entry yields null, and unboxing null to double throws
        // NullPointerException, so check hasRefundForBill first.
        return refundNumMap.get((int) billId);
    }

    // 获取用户退款的最后更新时间戳
    public static long getLastRefundUpdateTime(int userId) {
        // Scoped to the userId passed in rather than to the current user.
        return LitePal.where("userId = ?", userId + "").max(Refund.class, "updateTime", long.class);
    }


    public static List<Refund> findRefundsUpdatedAfter(long lastUpdateTime) {
        return LitePal.where("userId = ? and updateTime > ?",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                lastUpdateTime + "").find(Refund.class);
    }

    public static List<Refund> findAllRefunds() {
        return LitePal.where("userId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "").find(Refund.class);
    }

    /**
     * Finds refunds through LitePal's join table for the refundInfos list, using a LIKE on stored
     * JSON text that contains "assetId":<id>.
     */
    public static List<Refund> findRefundsByAssetId(long assetId) {
        return LitePal.where("userId = ? and id in (select refund_id from refund_refundinfos where refundinfos like ?)",
                        MyApplication.getInstance().getCurrentUser().getId() + "", "%\"assetId\":" + assetId + "%")
                .find(Refund.class);
    }

    // 获取当前账本指定账户在指定时间之后、父类别为9的流水的退款总额
    public static double sumRefundAmountForCategory9(long assetId, long createTime) {
        // Keeps bills that belong to the current account book's owner (as userId or fromUserId),
        // have parent category 9, have a time at or after createTime and use the given asset. The
        // refund's userId is also matched against the account book owner, not the current user.
        // Summing abs(refundNum) keeps positive and negative amounts from cancelling out.
        return LitePal.where("userId = ? and billId in (select billId from bill where (userId = ? or fromUserId = ?) and parentCategoryId = 9 and time >= ? and assetId = ?)",
                MyApplication.getInstance().getAccountBook().getUserId() + "",  MyApplication.getInstance().getAccountBook().getUserId() + "", MyApplication.getInstance().getAccountBook().getUserId() + "",
                createTime + "", assetId + "").sum(Refund.class, "abs(refundNum)", double.class);
    }

    // 获取当前账本指定账户在指定时间之后、父类别不为9的流水的退款总额
    public static double sumRefundAmountForOtherCategories(long assetId, long createTime) {
        // Same query as sumRefundAmountForCategory9 but with parentCategoryId != 9, so the two
        // sums together cover every category.
        return LitePal.where("userId = ? and billId in (select billId from bill where (userId = ? or fromUserId = ?) and parentCategoryId != 9 and time >= ? and assetId = ?)",
                MyApplication.getInstance().getAccountBook().getUserId() + "",  MyApplication.getInstance().getAccountBook().getUserId() + "", MyApplication.getInstance().getAccountBook().getUserId() + "",
                createTime + "", assetId + "").sum(Refund.class, "abs(refundNum)", double.class);
    }


    // 获取用户指定流水的退款总额
    public static double sumRefundNumByBillId(int billId) {
        // Gives the absolute refundNum of this bill's refund for the current user.
        return LitePal.where("userId = ? and billId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                billId + "")
                .limit(1)
                .sum(Refund.class, "abs(refundNum)", double.class);

    }

}
