/*
 * Reads and writes the current user's money transfers between assets, stored as LitePal `Transfer`
 * rows. Queries filter by user id, and most also filter by asset and by time. They return lists,
 * sums, or the earliest or latest `time`. Each write does three things: it stamps `updateTime` and
 * saves locally, it pushes the record to the server through `HttpManager`, and it posts a
 * `TransferChangedEvent`. When a push fails, a `CurdHistory` entry is kept; `mergeTransfers`
 * checks that entry before accepting incoming records, and `uploadTransfer` clears it after a
 * successful upload. The converters turn rows into `TransferInfo` for display, or into
 * `ExcelTransferBean` for export, using `AssetRepository` to resolve asset names and decide
 * visibility.
 */
package com.welrovel.bill.database.action;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.entity.ExcelTransferBean;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import com.welrovel.bill.event.TransferChangedEvent;
import retrofit2.Response;

/**
 * Every member is static. Most queries read the current user id from `MyApplication` at call time,
 * so they need a logged-in user to be set.
 */
public class TransferDao {

    /**
     * Sums `abs(cost)` over transfers in [startTime, endTime] where either side is a visible
     * asset. For example, costs of -30 and 20 give 50. When there are no visible ids, it returns 0
     * without running a query.
     */
    public static double sumAbsCostInRange(long startTime, long endTime) {
        int uid = MyApplication.getInstance().getCurrentUser().getId();
        // The id text is spliced into the SQL after `in` twice, so it must already be valid there,
        // such as a parenthesized id list. Only the user id and the two times are bound as
        // parameters.
        String assetIds = AssetRepository.getVisibleAssetIds();
        if (!TextUtils.isEmpty(assetIds)) {
            // The bound values are passed as end then start because the clause tests `time <= ?`
            // before `time >= ?`.
            return LitePal.where(String.format("userId = ? and time <= ? and time >= ? and (fromAssetId in %s or toAssetId in %s)", assetIds, assetIds), uid + "", endTime + "", startTime + "").sum(Transfer.class, "abs(cost)", double.class);
        }
        return 0;
    }

    /**
     * Uses the same filter as `sumAbsCostInRange`, but sums the signed `serviceCharge`, so charges
     * of 2 and -1 net to 1.
     */
    public static double sumServiceChargeInRange(long startTime, long endTime) {
        int uid = MyApplication.getInstance().getCurrentUser().getId();
        String assetIds = AssetRepository.getVisibleAssetIds();
        if (!TextUtils.isEmpty(assetIds)) {
            return LitePal.where(String.format("userId = ? and time <= ? and time >= ? and (fromAssetId in %s or toAssetId in %s)", assetIds, assetIds), uid + "", endTime + "", startTime + "").sum(Transfer.class, "serviceCharge", double.class);
        }
        return 0;
    }

    /**
     * Picks either the rows with a charge above zero or the rows with a charge below zero. Rows
     * with a zero charge are never counted. Both directions sum absolute values, so the result is
     * never negative. For charges 3, -1 and 5, `positive` true gives 8 and false gives 1.
     */
    public static double sumServiceChargeByDirection(long startTime, long endTime, boolean positive) {
        int uid = MyApplication.getInstance().getCurrentUser().getId();
        String assetIds = AssetRepository.getVisibleAssetIds();
        if (!TextUtils.isEmpty(assetIds)) {
            String sql = positive
                    ? String.format("userId = ? and serviceCharge > 0 and time <= ? and time >= ? and (fromAssetId in %s or toAssetId in %s)", assetIds, assetIds)
                    : String.format("userId = ? and serviceCharge < 0 and time <= ? and time >= ? and (fromAssetId in %s or toAssetId in %s)", assetIds, assetIds);
            return LitePal.where(sql, uid + "", endTime + "", startTime + "").sum(Transfer.class, "abs(serviceCharge)", double.class);
        }
        return 0;
    }

    /**
     * Returns every transfer into the asset, with no time bound and no ordering.
     */
    public static List<Transfer> findByToAsset(long assetId) {
        return LitePal.where("userId = ? and toAssetId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "")
                .find(Transfer.class);
    }

    /**
     * The period bounds come from `DateUtils` for the given year and month; both ends are
     * inclusive. Results are ordered newest first by `time`.
     */
    public static List<Transfer> findByFromAssetInMonth(long assetId, int year, int month) {
        return LitePal.where("userId = ? and fromAssetId = ? and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", DateUtils.getBillPeriodStart(year, month) + "", DateUtils.getBillPeriodEndWithDay(year, month) + "")
                .order("time desc")
                .find(Transfer.class);
    }

    /**
     * Uses the same period bounds as `findByFromAssetInMonth`, but matches the receiving side.
     */
    public static List<Transfer> findByToAssetInMonth(long assetId, int year, int month) {
        return LitePal.where("userId = ? and toAssetId = ? and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", DateUtils.getBillPeriodStart(year, month) + "", DateUtils.getBillPeriodEndWithDay(year, month) + "")
                .order("time desc")
                .find(Transfer.class);
    }

    /**
     * Matches the asset on either side. A transfer from the asset to itself appears once, because
     * it is a single row.
     */
    public static List<Transfer> findByAssetInMonth(long assetId, int year, int month) {
        return LitePal.where("userId = ? and (fromAssetId = ? or toAssetId = ?) and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", assetId + "", DateUtils.getBillPeriodStart(year, month) + "", DateUtils.getBillPeriodEndWithDay(year, month) + "")
                .order("time desc")
                .find(Transfer.class);
    }

    /**
     * Both bounds are inclusive and results are newest first; the two methods below differ only in
     * which side must match.
     */
    public static List<Transfer> findByFromAssetInRange(long assetId, long startTime, long endTime) {
        return LitePal.where("userId = ? and fromAssetId = ? and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", startTime + "", endTime + "")
                .order("time desc")
                .find(Transfer.class);
    }

    public static List<Transfer> findByToAssetInRange(long assetId, long startTime, long endTime) {
        return LitePal.where("userId = ? and toAssetId = ? and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", startTime + "", endTime + "")
                .order("time desc")
                .find(Transfer.class);
    }

    public static List<Transfer> findByAssetInRange(long assetId, long startTime, long endTime) {
        return LitePal.where("userId = ? and (fromAssetId = ? or toAssetId = ?) and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", assetId + "", startTime + "", endTime + "")
                .order("time desc")
                .find(Transfer.class);
    }

    /**
     * Sums `abs(cost)` from `startTime` onward with no upper bound. The fee is not included,
     * unlike in `sumOutflowInMonth`.
     */
    public static double sumOutflowFrom(long assetId, long startTime) {
        return LitePal.where("userId = ? and fromAssetId = ? and time >= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", startTime + "")
                .sum(Transfer.class, "abs(cost)", double.class);
    }

    /**
     * Each row adds `abs(cost)` plus the signed `serviceCharge`. A cost of -100 with fee 2 adds
     * 102; with fee -1 it adds 99.
     */
    public static double sumOutflowInMonth(long assetId, int year, int month) {
        // 包含手续费
        return LitePal.where("userId = ? and fromAssetId = ? and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", DateUtils.getBillPeriodStart(year, month) + "", DateUtils.getBillPeriodEndWithDay(year, month) + "")
                .sum(Transfer.class, "abs(cost) + serviceCharge", double.class);
    }

    /**
     * Uses the same per-row formula as `sumOutflowInMonth`, but with caller-given inclusive
     * bounds.
     */
    public static double sumOutflowInRange(long assetId, long startTime, long endTime) {
        // 包含手续费
        return LitePal.where("userId = ? and fromAssetId = ? and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", startTime + "", endTime + "")
                .sum(Transfer.class, "abs(cost) + serviceCharge", double.class);
    }

    /**
     * 获取用户的最后一次修改转账的时间
     *
     * @param uid 用户ID
     */
    public static long getMaxUpdateTime(int uid) {
        // Uses the given uid rather than the current user, so it can be asked about any user
        // stored locally.
        return LitePal.where("userId = ?", uid + "").max(Transfer.class, "updateTime", long.class);
    }

    @SuppressLint("Range")
    public static List<Transfer> searchRecentRemarks(String keyword) {
        int uid = MyApplication.getInstance().getCurrentUser().getId();
        String[] sql;
        if (TextUtils.isEmpty(keyword)) {
            // Without a keyword, the inner query keeps non-empty remarks ordered by id descending,
            // and the outer `distinct` with `limit 10` keeps at most ten unique texts. The uid is
            // an int, so concatenating it adds only digits.
            sql = new String[]{"select distinct remark from (select id, remark from transfer where userId = " + uid + " and remark !='' order by id desc) limit 10"};
        } else {
            // With a keyword, the text is bound as a parameter wrapped in `%` on both sides, so it
            // matches anywhere in the remark. There is no limit on this branch.
            sql = new String[]{"select distinct remark from (select id, remark from transfer where userId = " + uid + " and  remark like ? order by id desc)", "%" + keyword + "%"};
        }
        // `findBySQL` takes the SQL first, followed by the values for its `?` markers. That is why
        // the keyword branch builds a two-element array.
        Cursor cursor = LitePal.findBySQL(sql);
        List<Transfer> transfers = new ArrayList<>();
        if (cursor!=null&&cursor.moveToFirst()){
            do {
                // `@SuppressLint("Range")` silences the warning that `getColumnIndex` may return
                // -1; the select list always names `remark`.
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                Transfer transfer = new Transfer();
                transfer.setRemark(remark);
                transfers.add(transfer);
            } while (cursor.moveToNext());
        }
        // The cursor is closed on every path, including when it had no rows.
        if (cursor != null) {
            cursor.close();
        }
        return transfers;
    }

    public static long getLatestTimeUntil(long time) {
        // Takes the latest `time` at or before `time`. The user id comes from the current account
        // book's `getUserId()`, not from `getCurrentUser()`.
        return LitePal.where("userId = ? and time <= ?", MyApplication.getInstance().getAccountBook().getUserId() + "", time + "")
                .max(Transfer.class, "time", Long.class);
    }

    public static long getLatestTime() {
        // Rows whose `time` is 0 are excluded, so an unset time never counts as the latest.
        return LitePal.where("userId = ? and time != ?", MyApplication.getInstance().getCurrentUser().getId() + "", "0")
                .max(Transfer.class, "time", Long.class);
    }

    /**
     * Limits the search to the asset on either side and skips zero times.
     */
    public static long getLatestNonZeroTimeForAsset(long assetId) {
        return LitePal.where("userId = ? and (fromAssetId = ? or toAssetId = ?) and time != ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        assetId + "",
                        assetId + "",
                        "0")
                .max(Transfer.class, "time", Long.class);
    }

    public static long getEarliestTime() {
        // Skips zero times so that the minimum is a real timestamp rather than 0.
        return LitePal.where("userId = ? and time != ?", MyApplication.getInstance().getCurrentUser().getId() + "", "0")
                .min(Transfer.class, "time", Long.class);
    }

    public static long getEarliestTimeForAsset(long assetId) {
        // Takes the earliest non-zero `time` among transfers touching the asset on either side.
        return LitePal.where("userId = ? and (fromAssetId = ? or toAssetId = ?) and time != ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", assetId + "", "0")
                .min(Transfer.class, "time", Long.class);
    }

    public static long getLatestTimeForAssetBefore(long assetId, long beforeTime) {
        // The bound is strict: a transfer at exactly `beforeTime` is not considered.
        return LitePal.where("userId = ? and (fromAssetId = ? or toAssetId = ?) and time < ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        assetId + "",
                        assetId + "",
                        beforeTime + "")
                .max(Transfer.class, "time", Long.class);
    }

    /**
     * Sums only `abs(toCost)`. Rows whose `toCost` is 0 add nothing here, whereas
     * `sumToAssetCostFallback` adds their `cost` instead.
     */
    public static double sumToCostFrom(long assetId, long startTime) {
        return LitePal.where("userId = ? and toAssetId = ? and time >= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", startTime + "")
                .sum(Transfer.class, "abs(toCost)", double.class);
    }

    /**
     * Sums the sending-side `abs(cost)` for transfers into the asset from `startTime` on, ignoring
     * `toCost`.
     */
    public static double sumCostToAsset(long assetId, long startTime) {
        return LitePal.where("userId = ? and toAssetId = ? and time >= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", startTime + "")
                .sum(Transfer.class, "abs(cost)", double.class);
    }

    /**
     * Per row: with `toCost` 48 and `cost` -50, the row adds 48; with `toCost` 0 and `cost` -50,
     * it adds 50.
     */
    public static double sumToCostInMonth(long assetId, int year, int month) {
        // toCost 不为 0 的情况下取 toCost,否则取 cost
        return LitePal.where("userId = ? and toAssetId = ? and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", DateUtils.getBillPeriodStart(year, month) + "", DateUtils.getBillPeriodEndWithDay(year, month) + "")
                .sum(Transfer.class, "abs(case when toCost != 0 then toCost else cost end)", double.class);
    }

    /**
     * Applies the same per-row choice as `sumToCostInMonth`, over inclusive caller bounds.
     */
    public static double sumToCostInRange(long assetId, long startTime, long endTime) {
        // toCost 不为 0 的情况下取 toCost,否则取 cost
        return LitePal.where("userId = ? and toAssetId = ? and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", startTime + "", endTime + "")
                .sum(Transfer.class, "abs(case when toCost != 0 then toCost else cost end)", double.class);
    }

    /**
     * Applies the same per-row choice as `sumToCostInRange`, but with no upper time bound.
     */
    public static double sumToAssetCostFallback(long assetId, long startTime) {
        return LitePal.where("userId = ? and toAssetId = ? and time >= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", startTime + "")
                .sum(Transfer.class, "abs(case when toCost != 0 then toCost else cost end)", double.class);
    }

    public static Transfer findLatestFromAsset(long assetId) {
        // "Latest" means the highest local row id, not the greatest `time`. Returns null when the
        // asset has never sent a transfer.
        return LitePal.where("userId = ? and fromAssetId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "")
                .order("id desc")
                .findFirst(Transfer.class);
    }

    public static Transfer findLatestToAsset(long assetId) {
        // Returns the incoming transfer with the highest local row id, or null when there is none.
        return LitePal.where("userId = ? and toAssetId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "")
                .order("id desc")
                .findFirst(Transfer.class);
    }

    /**
     * 保存转账
     */
    public static long saveTransfer(Transfer transfer) {
        // Stamps the owner and `updateTime` on every call. `mergeTransfers` compares `updateTime`
        // when deciding which copy wins.
        transfer.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        transfer.setUpdateTime(System.currentTimeMillis());
        // A transfer id of 0 counts as unassigned. A caller-set id is kept, so saving a loaded
        // record updates it under the same id.
        if (transfer.getTransferId() == 0) {
            transfer.setTransferId(generateTransferId());
        }
        // The local save runs before the server push, so the request carries the stamped values.
        // The event is posted last, after both.
        transfer.save();
        syncTransfer(transfer);
        EventBus.getDefault().post(new TransferChangedEvent());
        // Returns the app-level transfer id, not LitePal's row id.
        return transfer.getTransferId();
    }

    /**
     * Returns true when any book in `readBooks` has its id in `showBooks`. An empty `readBooks`
     * always gives false.
     */
    public static boolean containsAnyBook(List<AccountBook> readBooks, List<Long> showBooks) {
        for (AccountBook book : readBooks) {
            if (showBooks.contains(book.getAccountBookId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies incoming transfers one by one and posts a single change event after the whole batch,
     * even when nothing was written.
     */
    public static void mergeTransfers(List<Transfer> allTransfer) {
        for (Transfer transfer : allTransfer) {
            // The history key uses the transfer id narrowed to int, matching how
            // `recordUpdateHistory` and `recordDeleteHistory` store it.
            CurdHistory curdHistory = new CurdHistory(CurdHistory.TYPE_TRANSFER, (int) transfer.getTransferId(), transfer.getUserId());
            CurdHistory matchCurdHistory = CurdHistoryRepository.findHistoryMatch(curdHistory);
            // A matching history entry means a local change is still unsent. The incoming copy is
            // skipped, so that local change is not overwritten.
            if (matchCurdHistory != null) {
                continue;
            }
            // The lookup is scoped to the current user, even though the history key above used the
            // incoming record's own `userId`.
            Transfer dbTransfer = findByTransferId(transfer.getTransferId());
            if (dbTransfer == null) {
                // A transfer not yet stored is inserted as a new row.
                transfer.save();
                continue;
            }
            // Only a strictly newer incoming copy replaces the stored one. With local `updateTime`
            // 1000, incoming 1200 overwrites it, while incoming 900 or 1000 leaves it as is.
            if (dbTransfer.getUpdateTime() < transfer.getUpdateTime()) {
                // Giving the incoming object the stored row's id makes LitePal's `save` update
                // that row instead of inserting a duplicate.
                transfer.assignBaseObjId(dbTransfer.getId());
                transfer.save();
            }
        }
        EventBus.getDefault().post(new TransferChangedEvent());
    }

    public static List<Transfer> findByAsset(long assetId) {
        // Returns all transfers touching the asset on either side, newest `time` first.
        return LitePal.where("userId = ? and (fromAssetId = ? or toAssetId = ?)", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", assetId + "")
                .order("time desc")
                .find(Transfer.class);
    }

    /**
     * 同步转账
     */
    public static void syncTransfer(Transfer transfer) {
        // The outcome arrives in the callback. A missing body, a non-success code or a transport
        // failure each record an add-or-update history entry. Success leaves any existing entry in
        // place; only `uploadTransfer` removes it.
        HttpManager.getInstance().addOrUpdateTransfer(transfer, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(transfer);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(transfer);
            }
        });
    }

    /**
     * 保存转账
     */
    public static long saveTransferAndSync(Transfer transfer) {
        // Follows the same steps as `saveTransfer` but posts no `TransferChangedEvent`, so
        // listeners are not told about this save.
        transfer.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        transfer.setUpdateTime(System.currentTimeMillis());
        if (transfer.getTransferId() == 0) {
            transfer.setTransferId(generateTransferId());
        }
        transfer.save();
        syncTransfer(transfer);
        return transfer.getTransferId();
    }

    /**
     * 上传转账
     */
    public static void uploadTransfer(Transfer transfer) {
        // Unlike `syncTransfer`, a successful response deletes the transfer's pending history
        // entry. Any other outcome records an add-or-update entry, just as `syncTransfer` does.
        HttpManager.getInstance().addOrUpdateTransfer(transfer, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_TRANSFER, transfer.getTransferId());
                } else {
                    recordUpdateHistory(transfer);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(transfer);
            }
        });
    }

    /**
     * 上传当前用户的全部转账，返回转账数量
     */
    public static int uploadAllTransfers() {
        // Hands every transfer of the current user to `uploadTransfer`. The returned count is the
        // number handed over, not the number the server accepted, since results arrive later in
        // callbacks.
        List<Transfer> transfers = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .find(Transfer.class);
        for (Transfer transfer : transfers) {
            uploadTransfer(transfer);
        }
        return transfers.size();
    }

    /**
     * 生成不重复的转账ID
     */
    public static int generateTransferId() {
        // Draws random ids in [0, Integer.MAX_VALUE) and re-draws while the current user already
        // has a local transfer with that id. Only the local database is checked.
        int uid = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int transferId = random.nextInt(Integer.MAX_VALUE);

        while (LitePal.isExist(Transfer.class,
                        "userId = ? and transferId = ?",
                        uid + "",
                        transferId + "")) {
            transferId = random.nextInt(Integer.MAX_VALUE);
        }

        return transferId;
    }

    private static void recordDeleteHistory(Transfer transfer) {
        // Stores a delete entry keyed by type and by the transfer id narrowed to int. It sets no
        // user id.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_TRANSFER);
        curdHistory.setTypeId((int) transfer.getTransferId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    private static void recordUpdateHistory(Transfer transfer) {
        // Stores an add-or-update entry under the same key that `mergeTransfers` looks up before
        // accepting incoming data.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_TRANSFER);
        curdHistory.setTypeId((int) transfer.getTransferId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 删除转账
     */
    public static int deleteTransfer2(Transfer transfer) {
        // `delete()` returns the number of rows removed. Attached files, the server delete and the
        // event follow only when that number is above zero, so deleting an unsaved object does
        // nothing further.
        int result = transfer.delete();
        if (result > 0) {
            // 同时删除关联文件
            BillFileAction.deleteByTransferId(transfer.getTransferId());
            // 同步删除服务器数据
            deleteOnServer(transfer);
            EventBus.getDefault().post(new TransferChangedEvent());
        }
        return result;
    }

    /**
     * 解除转账与账单的关联
     */
    public static void deleteByBillId(int billId) {
        // Does not delete anything: each linked transfer gets `billId` 0 and is re-saved through
        // `updateTransfer`. So each one is pushed to the server and posts its own event.
        List<Transfer> transfers = LitePal.where("userId = ? and billId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", billId + "")
                .find(Transfer.class);
        if (transfers != null && transfers.size() > 0) {
            for (Transfer transfer : transfers) {
                transfer.setBillId(0);
                updateTransfer(transfer);
            }
        }
    }

    public static List<TransferInfo> getTransferInfosInRange(long startTime, long endTime) {
        // The lower bound is exclusive here (`time > ?`), unlike the other range queries, so a
        // transfer at exactly `startTime` is left out. The result is then filtered by the current
        // book's visibility.
        List<Transfer> transfers = LitePal.where("userId = ? and time > ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", startTime + "", endTime + "")
                .find(Transfer.class);
        return toVisibleTransferInfos(transfers);
    }
    /**
     * Follows the same steps as `deleteTransfer2` but posts no event, so `removeAssetReferences`
     * can post one event for a whole batch.
     */
    public static int removeTransferQuietly(Transfer transfer) {
        int result = transfer.delete();
        if (result > 0) {
            BillFileAction.deleteByTransferId(transfer.getTransferId());
            deleteOnServer(transfer);
        }
        return result;
    }

    public static int countTransfers() {
        // Counts all transfers of the current user, with no asset or time filter.
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(Transfer.class);
    }

    public static void removeTransfer(Transfer transfer) {
        // The file cleanup and server delete run whatever `delete()` returned, even when no row
        // was removed.
        transfer.delete();
        BillFileAction.deleteByTransferId(transfer.getTransferId());
        deleteOnServer(transfer);
    }

    private static void deleteOnServer(Transfer transfer) {
        // A missing body, a non-success code or a transport failure records a delete history
        // entry. Success records nothing.
        HttpManager.getInstance().deleteTransfer(transfer, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordDeleteHistory(transfer);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordDeleteHistory(transfer);
            }
        });
    }

    /**
     * Detaches the asset from every transfer that touches it. A side is cleared to 0 when the
     * other side is a different, still-existing asset; otherwise the whole transfer is deleted.
     * For a transfer from A to B, removing A keeps the transfer with `fromAssetId` 0. For A to A,
     * or A to 0, the transfer is deleted.
     */
    public static void removeAssetReferences(long assetId) {
        List<Transfer> transfers = LitePal.where("userId = ? and (fromAssetId = ? or toAssetId = ?)", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", assetId + "").find(Transfer.class);
        boolean modified = false;
        if (transfers != null && transfers.size() > 0) {
            for (Transfer transfer : transfers) {
                boolean deleted = false;
                boolean changed = false;
                // The sending side is checked first. Its partner must be non-zero, differ from the
                // asset, and be found by `findAssetWithBooks` for the transfer to survive.
                if (transfer.getFromAssetId() == assetId) {
                    long paired = transfer.getToAssetId();
                    if (paired != 0L && paired != assetId && AssetRepository.findAssetWithBooks(paired) != null) {
                        transfer.setFromAssetId(0L);
                        changed = true;
                    } else {
                        deleted = true;
                    }
                }
                // The receiving side is checked only when the first check did not already choose
                // deletion. A transfer whose sending side was just cleared is checked again here
                // with a partner of 0, so it is deleted.
                if (!deleted && transfer.getToAssetId() == assetId) {
                    long paired = transfer.getFromAssetId();
                    if (paired != 0L && paired != assetId && AssetRepository.findAssetWithBooks(paired) != null) {
                        transfer.setToAssetId(0L);
                        changed = true;
                    } else {
                        deleted = true;
                    }
                }
                // Deletions and saves use the variants that post no event; `modified` remembers
                // whether either happened.
                if (deleted) {
                    removeTransferQuietly(transfer);
                    modified = true;
                } else if (changed) {
                    saveTransferNoEvent(transfer);
                    modified = true;
                }
            }
        }
        // At most one event is posted, and only when some transfer was deleted or changed.
        if (modified) {
            EventBus.getDefault().post(new TransferChangedEvent());
        }
    }

    public static List<TransferInfo> getTransferInfosByAsset(long assetId) {
        // Does no visibility filtering; names come from the asset name map through
        // `toTransferInfo`.
        List<Transfer> transfers = LitePal.where("userId = ? and (fromAssetId = ? or toAssetId = ?)", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", assetId + "").order("time desc")
                .find(Transfer.class);
        return toTransferInfos(transfers);
    }

    public static List<TransferInfo> getTransferInfosByAssetInMonth(long assetId, int year, int month) {
        // Applies the same period bounds as `findByAssetInMonth`, then converts without visibility
        // filtering.
        List<Transfer> transfers = LitePal.where("userId = ? and (fromAssetId = ? or toAssetId = ?) and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", assetId + "", DateUtils.getBillPeriodStart(year, month) + "", DateUtils.getBillPeriodEndWithDay(year, month) + "").order("time desc")
                .find(Transfer.class);
        return toTransferInfos(transfers);
    }

    public static List<TransferInfo> getTransferInfosByAssetInRange(long assetId, long startTime, long endTime) {
        // Uses inclusive caller bounds, newest first, with no visibility filtering.
        List<Transfer> transfers = LitePal.where("userId = ? and (fromAssetId = ? or toAssetId = ?) and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", assetId + "", startTime + "", endTime + "").order("time desc")
                .find(Transfer.class);
        return toTransferInfos(transfers);
    }

    public static List<TransferInfo> getVisibleTransferInfosByAssetInRange(long assetId, long startTime, long endTime) {
        // Unlike `getTransferInfosByAssetInRange`, it has no ordering and drops transfers not
        // visible in the current account book.
        List<Transfer> transfers = LitePal.where("userId = ? and (fromAssetId = ? or toAssetId = ?) and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "", assetId + "", startTime + "", endTime + "")
                .find(Transfer.class);
        return toVisibleTransferInfos(transfers);
    }

    public static TransferInfo getTransferInfo(long transferId) {
        // Returns null when the current user has no transfer with this id.
        Transfer transfer = LitePal.where("userId = ? and transferId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", transferId + "")
                .findFirst(Transfer.class);
        if (transfer == null) {
            return null;
        }
        return toTransferInfo(transfer);
    }

    /**
     * Walks linked transfers from the newest id. With discount true it returns the first visible bill
     * whose parent category is 9. With discount false it returns the first visible bill whose parent
     * category is anything else. Returns null when none match.
     */
    public static Bill getLastBillByCategory(boolean discount) {
        // Only transfers linked to a bill are read, highest row id first. Transfers whose bill is
        // not returned by `BillDao.findVisibleBill` are skipped. The test is
        // `CategoryDefaults.INCOME_CATEGORY_ID`: with `discount` true the first bill whose parent
        // category equals it is returned, otherwise the first whose parent category differs.
        List<Transfer> transfers = LitePal.where("userId = ? and billId != 0", MyApplication.getInstance().getCurrentUser().getId() + "").order("id desc")
                .find(Transfer.class);
        if (transfers == null || transfers.size() == 0) {
            return null;
        }
        for (Transfer transfer : transfers) {
            Bill bill = BillDao.findVisibleBill(transfer.getBillId());
            if (bill != null) {
                if (discount) {
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        return bill;
                    }
                } else {
                    if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                        return bill;
                    }
                }
            }
        }
        return null;
    }

    public static List<TransferInfo> getTransferInfosForMonthAndBook(long time, long bookId) {
        // Selects transfers between `DateUtils.getStartOfDayOf(time)` and
        // `DateUtils.getDayEndTime(time)`, both inclusive, and keeps those visible in the given
        // book.
        List<Transfer> transfers = LitePal.where("userId = ? and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "").find(Transfer.class);
        return toTransferInfosForBook(transfers, bookId);
    }

    public static List<TransferInfo> getTransferInfosForMonth(long time, List<AccountBook> readBooks) {
        // Uses the same time window as `getTransferInfosForMonthAndBook`, but keeps transfers
        // visible in any of `readBooks`.
        List<Transfer> transfers = LitePal.where("userId = ? and time >= ? and time <= ?", MyApplication.getInstance().getCurrentUser().getId() + "", DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "").find(Transfer.class);
        return toTransferInfosInBooks(transfers, readBooks);
    }

    public static void updateTransferTime(long transferId, long newTime) {
        // Expects a transfer with this id to exist for the current user. The fresh `updateTime`
        // makes this edit win over any older incoming copy in `mergeTransfers`.
        Transfer transfer = findByTransferId(transferId);
        transfer.setTime(newTime);
        transfer.setUpdateTime(System.currentTimeMillis());
        transfer.save();
        syncTransfer(transfer);
        EventBus.getDefault().post(new TransferChangedEvent());
    }

    /**
     * 更新转账
     */
    public static void updateTransfer(Transfer transfer) {
        // Saves, pushes to the server and posts a change event.
        saveTransferInternal(transfer, true);
    }

    /**
     * 保存转账，不触发事件
     */
    private static void saveTransferNoEvent(Transfer transfer) {
        // Saves and pushes to the server without posting an event, leaving the caller to post one
        // for a batch.
        saveTransferInternal(transfer, false);
    }

    /**
     * 保存转账的内部实现
     *
     * @param transfer    转账信息
     * @param triggerEvent 是否触发事件
     */
    private static void saveTransferInternal(Transfer transfer, boolean triggerEvent) {
        // Neither the user id nor the transfer id is set here, so the transfer must already carry
        // both. New records should go through `saveTransfer`, which fills them in.
        transfer.setUpdateTime(System.currentTimeMillis());
        transfer.save();
        syncTransfer(transfer);

        if (triggerEvent) {
            EventBus.getDefault().post(new TransferChangedEvent());
        }
    }

    /**
     * Keeps a transfer when either side is an asset visible in the current account book, or when
     * neither side's asset is found at all. An asset counts as visible when its `showBook` list is
     * empty or contains the current book id.
     */
    public static List<TransferInfo> toVisibleTransferInfos(List<Transfer> transfers) {
        List<TransferInfo> resultList = new ArrayList<>();
        long current = MyApplication.getInstance().getAccountBook().getAccountBookId();
        if (transfers != null) {
            for (Transfer transfer : transfers) {
                Asset fromAsset = AssetRepository.findAssetWithBooks(transfer.getFromAssetId());
                Asset toAsset = AssetRepository.findAssetWithBooks(transfer.getToAssetId());
                // Example with current book 3: a from-asset shown in books [5] and a missing
                // to-asset means this test fails and the transfer is dropped. A from-asset with an
                // empty list keeps it.
                if (fromAsset != null && (fromAsset.getShowBook().isEmpty() || fromAsset.getShowBook().contains(current))
                        || toAsset != null && (toAsset.getShowBook().isEmpty() || toAsset.getShowBook().contains(current))
                        || fromAsset == null && toAsset == null) {
                    TransferInfo transferInfo = new TransferInfo();
                    transferInfo.setCost(transfer.getCost());
                    transferInfo.setAnotherCost(transfer.getToCost());
                    transferInfo.setFromAssetId(transfer.getFromAssetId());
                    transferInfo.setToAssetId(transfer.getToAssetId());
                    transferInfo.setServiceCharge(transfer.getServiceCharge());
                    transferInfo.setRemark(transfer.getRemark());
                    transferInfo.setTime(transfer.getTime());
                    transferInfo.setTransferId(transfer.getTransferId());
                    transferInfo.setBillId(transfer.getBillId());
                    transferInfo.setType(TransferInfo.TYPE_TRANSFER);
                    // A missing asset gives an empty separate name, while the combined transfer
                    // name shows "无账户" for that side.
                    transferInfo.setFromAssetName(fromAsset == null ? "" : fromAsset.getAssetName());
                    transferInfo.setToAssetName(toAsset == null ? "" : toAsset.getAssetName());
                    transferInfo.setTransferName((fromAsset == null ? "无账户" : fromAsset.getAssetName()) + "→" +
                            (toAsset == null ? "无账户" : toAsset.getAssetName()));
                    transferInfo.setHasFile(BillFileAction.containsTransferId(transfer.getTransferId()));
                    resultList.add(transferInfo);
                }
            }
        }
        return resultList;
    }

    /**
     * Checks the same visibility as `toVisibleTransferInfos`, but against any book in `readBooks`
     * instead of only the current one. It sets only the combined transfer name, not the separate
     * asset names.
     */
    public static List<TransferInfo> toTransferInfosInBooks(List<Transfer> transfers, List<AccountBook> readBooks) {
        List<TransferInfo> resultList = new ArrayList<>();
        long current = MyApplication.getInstance().getAccountBook().getAccountBookId();
        if (transfers != null) {
            for (Transfer transfer : transfers) {
                Asset fromAsset = AssetRepository.findAssetWithBooks(transfer.getFromAssetId());
                Asset toAsset = AssetRepository.findAssetWithBooks(transfer.getToAssetId());
                // A transfer is skipped only when neither side is visible in any read book and at
                // least one side's asset exists. With `readBooks` [1, 2], an asset shown in [2]
                // keeps it.
                if (!(fromAsset != null && (fromAsset.getShowBook().size() == 0 || containsAnyBook(readBooks, fromAsset.getShowBook())))
                        && !(toAsset != null && (toAsset.getShowBook().size() == 0 || containsAnyBook(readBooks, toAsset.getShowBook())))
                        && !(fromAsset == null && toAsset == null)) {
                    continue;
                }
                TransferInfo transferInfo = new TransferInfo();
                transferInfo.setCost(transfer.getCost());
                transferInfo.setAnotherCost(transfer.getToCost());
                transferInfo.setFromAssetId(transfer.getFromAssetId());
                transferInfo.setToAssetId(transfer.getToAssetId());
                transferInfo.setServiceCharge(transfer.getServiceCharge());
                transferInfo.setRemark(transfer.getRemark());
                transferInfo.setTime(transfer.getTime());
                transferInfo.setTransferId(transfer.getTransferId());
                transferInfo.setBillId(transfer.getBillId());
                transferInfo.setType(TransferInfo.TYPE_TRANSFER);
                transferInfo.setTransferName((fromAsset == null ? "无账户" : fromAsset.getAssetName()) + "→" +
                        (toAsset == null ? "无账户" : toAsset.getAssetName()));
                transferInfo.setHasFile(BillFileAction.containsTransferId(transfer.getTransferId()));
                resultList.add(transferInfo);
            }
        }
        return resultList;
    }

    /**
     * Applies the same visibility rule against a fixed `bookId` rather than the current book.
     */
    public static List<TransferInfo> toTransferInfosForBook(List<Transfer> transfers, long bookId) {
        List<TransferInfo> resultList = new ArrayList<>();
        if (transfers != null) {
            for (Transfer transfer : transfers) {
                Asset fromAsset = AssetRepository.findAssetWithBooks(transfer.getFromAssetId());
                Asset toAsset = AssetRepository.findAssetWithBooks(transfer.getToAssetId());
                if (!(fromAsset != null && (fromAsset.getShowBook().size() == 0 || fromAsset.getShowBook().contains(bookId)))
                        && !(toAsset != null && (toAsset.getShowBook().size() == 0 || toAsset.getShowBook().contains(bookId)))
                        && !(fromAsset == null && toAsset == null)) {
                    continue;
                }
                TransferInfo transferInfo = new TransferInfo();
                transferInfo.setCost(transfer.getCost());
                transferInfo.setAnotherCost(transfer.getToCost());
                transferInfo.setFromAssetId(transfer.getFromAssetId());
                transferInfo.setToAssetId(transfer.getToAssetId());
                transferInfo.setServiceCharge(transfer.getServiceCharge());
                transferInfo.setRemark(transfer.getRemark());
                transferInfo.setTime(transfer.getTime());
                transferInfo.setTransferId(transfer.getTransferId());
                transferInfo.setBillId(transfer.getBillId());
                transferInfo.setType(TransferInfo.TYPE_TRANSFER);
                // The separate names are set only for assets that exist; a missing side keeps
                // whatever default `TransferInfo` has.
                if (fromAsset != null) {
                    transferInfo.setFromAssetName(fromAsset.getAssetName());
                }
                if (toAsset != null) {
                    transferInfo.setToAssetName(toAsset.getAssetName());
                }
                transferInfo.setTransferName((fromAsset == null ? "无账户" : fromAsset.getAssetName()) + "→" +
                        (toAsset == null ? "无账户" : toAsset.getAssetName()));
                transferInfo.setHasFile(BillFileAction.containsTransferId(transfer.getTransferId()));
                resultList.add(transferInfo);
            }
        }
        return resultList;
    }

    /**
     * Converts each transfer in order with no filtering. A null list gives an empty list.
     */
    public static List<TransferInfo> toTransferInfos(List<Transfer> transfers) {
        List<TransferInfo> resultList = new ArrayList<>();
        if (transfers != null) {
            for (Transfer transfer : transfers) {
                resultList.add(toTransferInfo(transfer));
            }
        }
        return resultList;
    }

    /**
     * Names come from `AssetRepository.getAssetNameMap()`. An id absent from the map shows as
     * "无账户"; if the map has 12 but not 0, a transfer from 12 to 0 is named with 12's name, then
     * "→", then "无账户".
     */
    private static TransferInfo toTransferInfo(Transfer transfer) {
        TransferInfo transferInfo = new TransferInfo();
        transferInfo.setCost(transfer.getCost());
        transferInfo.setAnotherCost(transfer.getToCost());
        transferInfo.setFromAssetId(transfer.getFromAssetId());
        transferInfo.setToAssetId(transfer.getToAssetId());
        transferInfo.setServiceCharge(transfer.getServiceCharge());
        transferInfo.setRemark(transfer.getRemark());
        transferInfo.setTime(transfer.getTime());
        transferInfo.setTransferId(transfer.getTransferId());
        transferInfo.setBillId(transfer.getBillId());
        transferInfo.setType(TransferInfo.TYPE_TRANSFER);
        String fromAssetName = "无账户";
        if (AssetRepository.getAssetNameMap().containsKey(transfer.getFromAssetId())) {
            fromAssetName = AssetRepository.getAssetNameMap().get(transfer.getFromAssetId());
        }
        String toAssetName = "无账户";
        if (AssetRepository.getAssetNameMap().containsKey(transfer.getToAssetId())) {
            toAssetName = AssetRepository.getAssetNameMap().get(transfer.getToAssetId());
        }
        transferInfo.setTransferName(fromAssetName + "→" + toAssetName);
        // Whether the transfer has files is looked up per transfer through `BillFileAction`.
        transferInfo.setHasFile(BillFileAction.containsTransferId(transfer.getTransferId()));

        return transferInfo;
    }

    /**
     * Builds each item with the same fields and name lookup as `toTransferInfo`, in input order.
     */
    public static List<TransferInfo> toTransferInfosWithNames(List<Transfer> transfers) {
        List<TransferInfo> resultList = new ArrayList<>();
        if (transfers != null) {
            for (Transfer transfer : transfers) {
                TransferInfo transferInfo = new TransferInfo();
                transferInfo.setCost(transfer.getCost());
                transferInfo.setAnotherCost(transfer.getToCost());
                transferInfo.setFromAssetId(transfer.getFromAssetId());
                transferInfo.setToAssetId(transfer.getToAssetId());
                transferInfo.setServiceCharge(transfer.getServiceCharge());
                transferInfo.setRemark(transfer.getRemark());
                transferInfo.setTime(transfer.getTime());
                transferInfo.setTransferId(transfer.getTransferId());
                transferInfo.setBillId(transfer.getBillId());
                transferInfo.setType(TransferInfo.TYPE_TRANSFER);
                String fromAssetName = "无账户";
                if (AssetRepository.getAssetNameMap().containsKey(transfer.getFromAssetId())) {
                    fromAssetName = AssetRepository.getAssetNameMap().get(transfer.getFromAssetId());
                }
                String toAssetName = "无账户";
                if (AssetRepository.getAssetNameMap().containsKey(transfer.getToAssetId())) {
                    toAssetName = AssetRepository.getAssetNameMap().get(transfer.getToAssetId());
                }
                transferInfo.setTransferName(fromAssetName + "→" + toAssetName);
                transferInfo.setHasFile(BillFileAction.containsTransferId(transfer.getTransferId()));
                resultList.add(transferInfo);
            }
        }
        return resultList;
    }

    public static List<TransferInfo> getTransferInfosWhere(String condition) {
        // The condition is appended directly after `userId = ?`, so it must start with a space and
        // a connective such as " and time > 0". It must hold no `?` markers, because only the user
        // id is bound.
        String whereCondition = "userId = ?" + condition;
        List<Transfer> transfers = LitePal.where(whereCondition, MyApplication.getInstance().getCurrentUser().getId() + "")
                .find(Transfer.class);
        return toTransferInfosWithNames(transfers);
    }

    public static void deleteTransferById(int transferId) {
        String whereCondition = " userId = ? and transferId = ?";
        // Removes local rows and any pending history for the id. It does not contact the server,
        // remove files or post an event.
        LitePal.deleteAll(Transfer.class, whereCondition, MyApplication.getInstance().getCurrentUser().getId() + "", transferId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_TRANSFER, transferId);
    }

    public static Transfer findByTransferId(long transferId) {
        // Returns the first transfer of the current user with this id, or null.
        return LitePal.where("userId = ? and transferId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", transferId + "")
                .findFirst(Transfer.class);
    }

    public static List<Transfer> findIdsByFromAsset(long assetId) {
        // Only the `transferId` column is loaded; the other fields of the returned objects keep
        // their defaults.
        return LitePal.select("transferId")
                .where("userId = ? and fromAssetId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "")
                .find(Transfer.class);
    }

    public static long getLatestTimeForId(long transferId) {
        // Returns the greatest `time` among the current user's rows with this id.
        return LitePal.where("userId = ? and transferId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", transferId + "")
                .limit(1)
                .max(Transfer.class, "time", Long.class);
    }

    /**
     * Builds export rows for transfers in [startTime, endTime], optionally limited to chosen
     * sending and receiving accounts. Each row gets up to three attached files, recorded both as
     * remote URLs and as existing local paths.
     */
    public static List<ExcelTransferBean> getExcelTransfers(long startTime, long endTime, List<Integer> fromAccounts, List<Integer> toAccounts) {
        com.blankj.utilcode.util.LogUtils.e("startTime:" + com.blankj.utilcode.util.TimeUtils.millis2String(startTime));
        com.blankj.utilcode.util.LogUtils.e("endTime:" + com.blankj.utilcode.util.TimeUtils.millis2String(endTime));
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<Transfer> transfers;
        // The pair -1 and -1 means the whole history. If only one of them is -1, it is used as a
        // literal bound.
        if (startTime == -1 && endTime == -1){
            transfers = LitePal.where("userId = ?", userId + "").find(Transfer.class);
        }else {
            transfers = LitePal.where("userId = ? and time >= ? and time <= ?", userId + "", startTime + "", endTime + "").find(Transfer.class);
        }
        if (transfers != null && transfers.size() > 0) {
            // 初始化OSS客户端
            OssStorageManager.getInstance().initStaticClient();

            List<ExcelTransferBean> excelTransferBeans = new ArrayList<>();
            for (Transfer transfer : transfers) {
                // A null or empty account list means no filter on that side. Asset ids are
                // narrowed to int to compare with the Integer list.
                if (fromAccounts != null&&fromAccounts.size() !=0 && !fromAccounts.contains((int) transfer.getFromAssetId())) {
                    continue;
                }

                if (toAccounts != null && toAccounts.size() !=0 && !toAccounts.contains((int) transfer.getToAssetId())) {
                    continue;
                }
                ExcelTransferBean excelTransferBean = new ExcelTransferBean();
                String fromName = "无账户";
                if (AssetRepository.getAssetNameMap().containsKey(transfer.getFromAssetId())) {
                    fromName = AssetRepository.getAssetNameMap().get(transfer.getFromAssetId());
                }
                excelTransferBean.setAssetFrom(fromName);
                String toName = "无账户";
                if (AssetRepository.getAssetNameMap().containsKey(transfer.getToAssetId())) {
                    toName = AssetRepository.getAssetNameMap().get(transfer.getToAssetId());
                }
                excelTransferBean.setAssetIn(toName);

                // Amounts go through `MoneyFormatUtils.formatDecimal2`, and the date is rendered
                // as "yyyy-MM-dd HH:mm". The raw `time` is also kept on the bean.
                excelTransferBean.setCost(MoneyFormatUtils.formatDecimal2(transfer.getCost()));
                excelTransferBean.setDate(com.blankj.utilcode.util.TimeUtils.millis2String(transfer.getTime(),"yyyy-MM-dd HH:mm"));
                excelTransferBean.setRemark(transfer.getRemark());
                excelTransferBean.setServiceCharge(MoneyFormatUtils.formatDecimal2(transfer.getServiceCharge()));
                excelTransferBean.setType("转账");
                excelTransferBean.setTime(transfer.getTime());
                // 带文件
                if (BillFileAction.containsTransferId(transfer.getTransferId())) {
                    List<BillFile> fileList = BillFileAction.findByTransferId(transfer.getTransferId());
                    if (fileList != null && fileList.size() > 0) {
                        for (BillFile file : fileList) {

                            // 远程文件
                            if (!TextUtils.isEmpty(file.getRemotePath())) {
                                // A remote path becomes the URL returned by `presignStaticUrl`; an
                                // empty result is skipped. The URL fills the first empty slot of
                                // three, so a fourth remote file is dropped.
                                String presignStaticUrl = OssStorageManager.getInstance().presignStaticUrl(file.getRemotePath());
                                if (!TextUtils.isEmpty(presignStaticUrl)) {
                                    if (TextUtils.isEmpty(excelTransferBean.getFileOne())) {
                                        excelTransferBean.setFileOne(presignStaticUrl);
                                    } else if (TextUtils.isEmpty(excelTransferBean.getFileTwo())) {
                                        excelTransferBean.setFileTwo(presignStaticUrl);
                                    } else if (TextUtils.isEmpty(excelTransferBean.getFileThree())) {
                                        excelTransferBean.setFileThree(presignStaticUrl);
                                    }
                                }
                            }

                            // A local path is used only when the file still exists on the device.
                            // It fills the first free local slot of three, independently of the
                            // remote slots.
                            if (!TextUtils.isEmpty(file.getLocalPath())) {
                                File local = new File(file.getLocalPath());
                                if (local.exists()) {
                                    if (TextUtils.isEmpty(excelTransferBean.getFileOneLocal())) {
                                        excelTransferBean.setFileOneLocal(file.getLocalPath());
                                    } else if (TextUtils.isEmpty(excelTransferBean.getFileTwoLocal())) {
                                        excelTransferBean.setFileTwoLocal(file.getLocalPath());
                                    } else if (TextUtils.isEmpty(excelTransferBean.getFileThreeLocal())) {
                                        excelTransferBean.setFileThreeLocal(file.getLocalPath());
                                    }
                                }
                            }
                        }
                    }
                }
                excelTransferBeans.add(excelTransferBean);
            }
            return excelTransferBeans;
        }
        // Returns an empty list, never null, when no transfer falls in the range.
        return new ArrayList<>();
    }
}
