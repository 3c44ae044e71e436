/*
 * Keeps the current user's fixed deposits in the local LitePal store and mirrors saves and deletes
 * to the server through HttpManager. Save paths stamp updateTime, write the row, push it, and then
 * ask FixedDepositDateManager to reload maturity dates. When a push or a remote delete fails, a
 * CurdHistory row is written under the fixed-deposit type so the change can be sent again, and
 * uploadFixedDeposit clears that row after a later success. mergeFixedDeposits applies server
 * copies, where the newer updateTime wins. createInterestBill turns deposit interest into an
 * income Bill and links the two through billId.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.FixedDepositDateManager;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class AssetFixedDepositAction {

    /**
     * Shared monitor for createInterestBill, so the billId check and the bill creation cannot
     * interleave between threads and produce two bills for one deposit.
     */
    private static final Object lock = new Object();

    /**
     * Stamps updateTime before saving so listFixedDepositsUpdatedAfter and getLastUpdateTime see
     * the change; unlike saveFixedDeposit it sets neither userId nor an id, so the caller must
     * already have filled them in.
     */
    public static void saveAndUpload(AssetFixedDeposit fixedDeposit) {
        fixedDeposit.setUpdateTime(System.currentTimeMillis());
        fixedDeposit.save();
        pushFixedDeposit(fixedDeposit);
        FixedDepositDateManager.getInstance().loadMaturityDatesAsync();
    }

    /**
     * Starts an upload for each of the current user's deposits and returns how many were started,
     * not how many succeeded.
     */
    public static int uploadAllFixedDeposits() {
        List<AssetFixedDeposit> fixedDeposits = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .find(AssetFixedDeposit.class);
        for (AssetFixedDeposit fixedDeposit : fixedDeposits) {
            uploadFixedDeposit(fixedDeposit);
        }
        return fixedDeposits.size();
    }

    public static void saveFixedDeposit(AssetFixedDeposit fixedDeposit) {
        fixedDeposit.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        fixedDeposit.setUpdateTime(System.currentTimeMillis());
        // Zero marks a new record, which gets a fresh random id; a non-zero id is treated as an
        // existing deposit.
        if (fixedDeposit.getFixedDepositId() == 0) {
            fixedDeposit.setFixedDepositId(generateFixedDepositId());
        } else {
            // Each asset keeps one deposit: the stored row with the same fixedDepositId lends its
            // database id so save() updates it instead of inserting, and every other deposit under
            // the asset is deleted locally and remotely. Example: asset 7 holds ids 11 and 12;
            // saving id 12 updates that row and removes 11.
            List<AssetFixedDeposit> fixedDeposits = listFixedDepositsByAsset(fixedDeposit.getAssetId());
            if (fixedDeposits != null && fixedDeposits.size() > 0) {
                for (AssetFixedDeposit item : fixedDeposits) {
                    if (fixedDeposit.getFixedDepositId() == item.getFixedDepositId()) {
                        fixedDeposit.assignBaseObjId(item.getId());
                    } else {
                        deleteFixedDeposit(item);
                    }
                }
            }
        }
        fixedDeposit.save();
        pushFixedDeposit(fixedDeposit);
        FixedDepositDateManager.getInstance().loadMaturityDatesAsync();
    }

    // history type 35 marks fixed deposit records
    private static void recordAddHistory(AssetFixedDeposit fixedDeposit) {
        // Records a pending remote delete under the deposit's id so it can be sent again; the long
        // id is narrowed to int to fit typeId.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_ASSET_FIXED_DEPOSIT);
        curdHistory.setTypeId((int) fixedDeposit.getFixedDepositId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Applies deposits received from the server. Ids with a matching history entry are skipped so
     * an unsent local change is not overwritten, unknown ids are inserted as they are, and a known
     * id is replaced only when the server copy has a strictly newer updateTime, reusing the local
     * database id so save() updates the row. Equal times keep the local copy.
     */
    public static void mergeFixedDeposits(List<AssetFixedDeposit> fixedDeposits) {
        for (AssetFixedDeposit item : fixedDeposits) {
            if (CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_ASSET_FIXED_DEPOSIT, (int) item.getFixedDepositId(), item.getUserId())) != null) {
                continue;
            }
            AssetFixedDeposit local = findByFixedDepositId(item.getFixedDepositId());
            if (local == null) {
                item.save();
                continue;
            }
            if (local.getUpdateTime() < item.getUpdateTime()) {
                item.assignBaseObjId(local.getId());
                item.save();
            }
        }
    }

    /**
     * Same request as pushFixedDeposit, but a successful reply also clears the pending history for
     * this deposit, which makes this the retry path used by uploadAllFixedDeposits.
     */
    public static void uploadFixedDeposit(AssetFixedDeposit fixedDeposit) {
        HttpManager.getInstance().addOrUpdateAssetFixedDeposit(fixedDeposit, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(fixedDeposit);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A missing body or a non-success code counts as a failure, just like a network
                // error.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(fixedDeposit);
                } else {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_ASSET_FIXED_DEPOSIT, fixedDeposit.getFixedDepositId());
                }
            }
        });
    }

    /**
     * Sends the deposit to the server and records a pending add-or-update on failure; a success
     * leaves any existing history untouched.
     */
    public static void pushFixedDeposit(AssetFixedDeposit fixedDeposit) {
        HttpManager.getInstance().addOrUpdateAssetFixedDeposit(fixedDeposit, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(fixedDeposit);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(fixedDeposit);
                }
            }
        });
    }

    private static void recordUpdateHistory(AssetFixedDeposit fixedDeposit) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_ASSET_FIXED_DEPOSIT);
        curdHistory.setTypeId((int) fixedDeposit.getFixedDepositId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * Removes only the current user's local row and its pending history; no server request is
     * made.
     */
    public static void deleteFixedDepositById(int fixedDepositId) {
        LitePal.deleteAll(AssetFixedDeposit.class, " userId = ? and fixedDepositId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", fixedDepositId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_ASSET_FIXED_DEPOSIT, fixedDepositId);
    }

    /**
     * Deletes locally first and then asks the server; a failed server delete leaves a history
     * entry for a later attempt.
     */
    public static void deleteFixedDeposit(AssetFixedDeposit fixedDeposit) {
        fixedDeposit.delete();
        deleteRemoteFixedDeposit(fixedDeposit);
    }

    /**
     * Returns early on an empty list; otherwise each deposit under the asset is removed locally
     * and then on the server.
     */
    public static void deleteFixedDepositsByAsset(long assetId) {
        List<AssetFixedDeposit> fixedDeposits = listFixedDepositsByAsset(assetId);
        if (fixedDeposits == null || fixedDeposits.isEmpty()) {
            return;
        }
        for (AssetFixedDeposit item : fixedDeposits) {
            item.delete();
            deleteRemoteFixedDeposit(item);
        }
    }

    private static void deleteRemoteFixedDeposit(AssetFixedDeposit fixedDeposit) {
        HttpManager.getInstance().deleteAssetFixedDeposit(fixedDeposit, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordAddHistory(fixedDeposit);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordAddHistory(fixedDeposit);
                }
            }
        });
    }

    /**
     * Creates at most one interest bill per deposit. The stored copy is read again under the lock;
     * if it already has a billId, that id is copied onto the given object and nothing is saved,
     * otherwise a new income bill is built and saved, and its id is written to the deposit through
     * saveAndUpload.
     */
    public static void createInterestBill(Asset asset, long recordTime, double amount, AssetFixedDeposit fixedDeposit) {
        synchronized (lock) {
            AssetFixedDeposit syncedFixedDeposit = findByFixedDepositId(fixedDeposit.getFixedDepositId());
            if (syncedFixedDeposit == null || syncedFixedDeposit.getBillId() == 0) {
                Bill lastBill = findLatestInterestBill();
                Bill bill = new Bill();
                bill.setTime(recordTime);
                String assetCurrency = asset.getCurrency();
                String baseCurrency = SettingAction.getCurrencyCode();
                // A foreign currency is used only when it is non-empty, differs from the base
                // currency and has a known symbol; the bill then keeps the original amount and
                // converts the cost through both rates. Example: amount 100 with convertToCny
                // giving 2.0 for the asset currency and 0.5 for the base currency yields cost 100
                // * 2.0 / 0.5 = 400.
                if (!TextUtils.isEmpty(assetCurrency) && !assetCurrency.equals(baseCurrency) && CurrencyAction.getSymbolMap().containsKey(assetCurrency)) {
                    bill.setCurrencyInfo(CurrencyAction.getSymbol(assetCurrency) + " " + amount);
                    bill.setCurrencyAssetNumber(amount);
                    bill.setCost(amount * CurrencyAction.convertToCny(assetCurrency) / CurrencyAction.convertToCny(baseCurrency));
                } else {
                    bill.setCost(amount);
                }
                bill.setAssetId(asset.getAssetId());
                bill.setRemark(asset.getAssetName() + "定期存款收益");
                bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                // Child category 909 is set only when ChildCategoryHelper.nameById has that key.
                if (ChildCategoryHelper.nameById.containsKey(909)) {
                    bill.setChildCategoryId(909);
                }
                bill.setRecordTime(System.currentTimeMillis());
                bill.setBillType(1);
                // Defaults to the user's own default account book; this and the category fields
                // may be overridden just below.
                bill.setBookId(AccountBookRepository.findOwnedDefaultAccountBook().getAccountBookId());
                bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
                // reuse category, book and flags of the previous interest bill
                if (lastBill != null) {
                    bill.setParentCategoryId(lastBill.getParentCategoryId());
                    bill.setChildCategoryId(lastBill.getChildCategoryId());
                    bill.setBookId(lastBill.getBookId());
                    bill.setNotIntoBudget(lastBill.isNotIntoBudget());
                    bill.setNotIntoTotal(lastBill.isNotIntoTotal());
                    bill.setTags(lastBill.getTags());
                }
                // billId is written only after the bill is stored, which links the deposit to it.
                long billId = BillDao.saveBillQuietly(bill);
                fixedDeposit.setBillId(billId);
                saveAndUpload(fixedDeposit);
            } else {
                fixedDeposit.setBillId(syncedFixedDeposit.getBillId());
            }
        }
    }

    /**
     * Draws ids from 0 to Integer.MAX_VALUE - 1 and draws again while the current user already has
     * that id, so the result is unique for this user at the time of the check.
     */
    public static int generateFixedDepositId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int id = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(AssetFixedDeposit.class, "userId = ? and fixedDepositId = ?", userId + "", id + "")) {
            id = random.nextInt(Integer.MAX_VALUE);
        }
        return id;
    }

    public static List<AssetFixedDeposit> listFixedDeposits() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("startTime desc")
                .find(AssetFixedDeposit.class);
    }

    /**
     * Limits deposits to assets visible in the current account book: an asset with no
     * asset_showbook row shows in every book, and an asset with rows shows only in the books it is
     * listed for.
     */
    public static List<AssetFixedDeposit> listFixedDepositsForBook() {
        return LitePal.where("userId = ? and assetId in (select assetId from asset " +
                        "where (id not in (select asset_id from asset_showbook)) or (id in (select asset_id from asset_showbook where showbook = ?)))",
                MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .order("startTime desc")
                .find(AssetFixedDeposit.class);
    }

    /**
     * Threshold is the end of yesterday, so any deposit last updated (saved or synced) before
     * today is returned.
     */
    public static List<AssetFixedDeposit> listStaleFixedDeposits() {
        long threshold = DateUtils.getDayEndTime(DateUtils.shiftDays(System.currentTimeMillis(), -1));
        return LitePal.where("userId = ? and updateTime < ?", MyApplication.getInstance().getCurrentUser().getId() + "",
                threshold + "").find(AssetFixedDeposit.class);
    }

    public static AssetFixedDeposit findFirstByAsset(long assetId) {
        return LitePal.where("userId = ? and assetId = ?", MyApplication.getInstance().getCurrentUser().getId() + "",
                assetId + "").findFirst(AssetFixedDeposit.class);
    }

    public static AssetFixedDeposit findByFixedDepositId(long fixedDepositId) {
        return LitePal.where("userId = ? and fixedDepositId = ?", MyApplication.getInstance().getCurrentUser().getId() + "",
                fixedDepositId + "").findFirst(AssetFixedDeposit.class);
    }

    /**
     * Newest start time first; saveFixedDeposit and deleteFixedDepositsByAsset rely on this list.
     */
    public static List<AssetFixedDeposit> listFixedDepositsByAsset(long assetId) {
        return LitePal.where("userId = ? and assetId = ?", MyApplication.getInstance().getCurrentUser().getId() + "",
                assetId + "").order("startTime desc").find(AssetFixedDeposit.class);
    }

    /**
     * Returns deposits whose maturity falls on the same day as dateInMonth. Maturity is the start
     * day plus depositTerm years when termUnit is the year unit, and plus depositTerm months for
     * any other unit. Example: a start of 15 March with a term of 6 months matures on 15
     * September.
     */
    public static List<AssetFixedDeposit> listMaturingFixedDeposits(long dateInMonth) {
        List<AssetFixedDeposit> fixedDeposits = listFixedDeposits();
        List<AssetFixedDeposit> result = new ArrayList<>();
        for (AssetFixedDeposit item : fixedDeposits) {
            long startTime = DateUtils.getStartOfDayOf(item.getStartTime());
            long maturityDate = "年".equals(item.getTermUnit())
                    ? DateUtils.addYearsAtDayStart(startTime, item.getDepositTerm())
                    : DateUtils.shiftMonths(startTime, item.getDepositTerm());
            if (DateUtils.isSameDay(dateInMonth, maturityDate)) {
                result.add(item);
            }
        }
        return result;
    }

    public static int countFixedDeposits() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(AssetFixedDeposit.class);
    }

    public static List<AssetFixedDeposit> listFixedDepositsUpdatedAfter(long beginTime) {
        return LitePal.where("userId = ? and updateTime > ?", MyApplication.getInstance().getCurrentUser().getId() + "",
                beginTime + "").find(AssetFixedDeposit.class);
    }

    public static int countFixedDepositsForUser() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(AssetFixedDeposit.class);
    }

    /**
     * Walks deposits that have a bill, highest row id first, and returns the first bill that
     * findVisibleBill finds with the income parent category, or null when there is none;
     * createInterestBill copies its category, book, budget flags and tags.
     */
    public static Bill findLatestInterestBill() {
        List<AssetFixedDeposit> fixedDeposits = LitePal.select("billId")
                .where("billId != 0").order("id desc").find(AssetFixedDeposit.class);
        if (fixedDeposits != null && fixedDeposits.size() > 0) {
            for (AssetFixedDeposit item : fixedDeposits) {
                Bill bill = BillDao.findVisibleBill(item.getBillId());
                if (bill != null && bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    return bill;
                }
            }
        }
        return null;
    }

    /**
     * Returns the newest updateTime among the given user's deposits.
     */
    public static long getLastUpdateTime(int userId) {
        return LitePal.where("userId = ?", userId + "").max(AssetFixedDeposit.class, "updateTime", long.class);
    }
}
