/*
 * Reads, sums and deletes bills in the LitePal bill table. Most queries are scoped to the current
 * user, taken from MyApplication, by matching either userId or fromUserId. Others are scoped to
 * the current or a given account book, or to the clause built by buildAccountBookFilter(). Sums
 * use abs(cost), so totals are magnitudes whatever sign a cost is stored with. The delete paths
 * first remove the row. Only when a row was actually removed do they clear the day and month
 * caches and undo the bill's effect on assets, refunds, reimbursement details, attachments,
 * instalments, loans and transfers, and then sync or record the deletion.
 */
package com.welrovel.bill.database.action;

import android.annotation.SuppressLint;
import android.database.Cursor;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.manager.BillCacheManager;
import com.welrovel.bill.manager.BillSyncManager2;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.DateUtils;

import event.BillChangedEvent3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * 账单
 */
public class BillDao {

    private static int cachedValue;

    /**
     * Full single-bill delete. A bill whose getId() is 0 is matched by the current user and its
     * billId instead of its own row id. Every later step runs only if at least one row was
     * removed, so deleting an already-deleted bill changes no caches or balances. It passes true
     * to revertBillOnAsset, refreshes group caches at once, syncs remotely, and then posts
     * BillChangedEvent3 so open pages reload.
     */
    public static void deleteBill2(Bill bill) {
        int rowsAffected = bill.getId() == 0
                ? LitePal.deleteAll(Bill.class, " userId = ? and billId = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(bill.getBillId()))
                : bill.delete();
        if (rowsAffected > 0) {
            // 清除缓存数据
            HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
            BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
            BillCacheManager.invalidateMonth(bill.getTime());
            AssetRepository.revertBillOnAsset(bill, true);
            // 删除报销明细数据
            ReimbursementAction.deleteByBillId(bill.getBillId());
            RefundRepository.revertRefundOfBill(bill);
            // 删除附件数据
            BillFileAction.deleteByBillId(bill.getBillId());
            InstalmentHelper.deleteByBillId(bill.getBillId());
            LendDao.detachBill(bill.getBillId());
            TransferDao.deleteByBillId(bill.getBillId());
            // 从通用账单组中移除该账单，并实时刷新组的缓存
            BillGroupUtils.removeBillFromGroups(bill, true, true);
            deleteBillRemotely(bill);
            // 广播其他页面账单变化
            EventBus.getDefault().post(new BillChangedEvent3());
        }
    }

    /**
     * Removes only the database row and records a delete history entry. It clears no caches and
     * leaves assets and attachments untouched, so the caller must handle those.
     */
    public static void deleteBillById(int billId) {
        LitePal.deleteAll(Bill.class, " userId = ? and billId = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(billId));
        CurdHistoryAction.addDeleteHistory(1, billId);
    }

    /**
     * Deletes by the given userId rather than the current user, with no cache, asset or history
     * side effects.
     */
    public static void deleteBillOfUser(int userId, int billId) {
        LitePal.deleteAll(Bill.class, " userId = ? and billId = ?", String.valueOf(userId), String.valueOf(billId));
    }

    /**
     * Same cleanup as deleteBill2 up to the remote delete, except that it never removes the bill
     * from bill groups and posts no BillChangedEvent3. Listeners are not told, and group caches
     * may still hold the bill.
     */
    public static void deleteBillSilently(Bill bill) {
        int rowsAffected = bill.getId() == 0
                ? LitePal.deleteAll(Bill.class, " userId = ? and billId = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(bill.getBillId()))
                : bill.delete();
        if (rowsAffected > 0) {
            // 清除缓存数据
            HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
            BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd")); 
            BillCacheManager.invalidateMonth(bill.getTime());
            AssetRepository.revertBillOnAsset(bill, true);
            // 删除报销明细数据
            ReimbursementAction.deleteByBillId(bill.getBillId());
            RefundRepository.revertRefundOfBill(bill);
            // 删除附件数据
            BillFileAction.deleteByBillId(bill.getBillId());
            InstalmentHelper.deleteByBillId(bill.getBillId());
            LendDao.detachBill(bill.getBillId());
            TransferDao.deleteByBillId(bill.getBillId());
            deleteBillRemotely(bill);
        }
    }

    /**
     * The flag picks the asset handling: true passes false to revertBillOnAsset, and false calls
     * adjustAssetForBill instead. It ends with recordHistory rather than deleteBillRemotely, and
     * it touches neither groups nor the event bus.
     */
    public static void deleteBillAndSync(Bill bill, boolean revertAssetBalances) {
        int rowsAffected = bill.getId() == 0
                ? LitePal.deleteAll(Bill.class, " userId = ? and billId = ?",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(bill.getBillId()))
                : bill.delete();
        if (rowsAffected > 0) {
            HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
            BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
            BillCacheManager.invalidateMonth(bill.getTime());
            if (revertAssetBalances) {
                AssetRepository.revertBillOnAsset(bill, false);
            } else {
                AssetRepository.adjustAssetForBill(bill);
            }
            ReimbursementAction.deleteByBillId(bill.getBillId());
            RefundRepository.revertRefundOfBill(bill);
            BillFileAction.deleteByBillId(bill.getBillId());
            InstalmentHelper.deleteByBillId(bill.getBillId());
            LendDao.detachBill(bill.getBillId());
            TransferDao.deleteByBillId(bill.getBillId());
            recordHistory(bill);
        }
    }

    /**
     * Returns only the two category columns of the newest bill, by highest row id, whose remark
     * equals the argument exactly. Other fields keep their defaults, and the result is null when
     * nothing matches.
     */
    public static Bill findLatestBillByRemark(String remark) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.select("parentCategoryId", "childCategoryId")
                .where("(userId = ? or fromUserId = ?) and remark = ?", userId + "", userId + "", remark)
                .order("id desc")
                .findFirst(Bill.class);
    }

    /**
     * The remark is wrapped in % for LIKE, so "tea" matches "milk tea". The flag splits the search
     * on parentCategoryId being 9 or not. findFirst with true loads associations eagerly, although
     * only the two category columns are selected.
     */
    public static Bill findLatestBillByRemark(String remark, boolean isFood) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        if (isFood) {
            return LitePal.select("parentCategoryId", "childCategoryId")
                    .where("(userId = ? or fromUserId = ?) and parentCategoryId = 9 and remark like ?",
                            userId + "", userId + "", "%" + remark + "%")
                    .order("id desc")
                    .findFirst(Bill.class, true);
        } else {
            return LitePal.select("parentCategoryId", "childCategoryId")
                    .where("(userId = ? or fromUserId = ?) and parentCategoryId != 9 and remark like ?",
                            userId + "", userId + "", "%" + remark + "%")
                    .order("id desc")
                    .findFirst(Bill.class, true);
        }
    }

    /**
     * Same as the LIKE overload above, but also restricted to one assetId, so the same remark can
     * resolve to different categories per asset.
     */
    public static Bill findBillByAssetAndRemark(long assetId, String remark, boolean isFood) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        if (isFood) {
            return LitePal.select("parentCategoryId", "childCategoryId")
                    .where("(userId = ? or fromUserId = ?) and parentCategoryId = 9 and assetId = ? and remark like ?",
                            userId + "", userId + "", assetId + "", "%" + remark + "%")
                    .order("id desc")
                    .findFirst(Bill.class, true);
        } else {
            return LitePal.select("parentCategoryId", "childCategoryId")
                    .where("(userId = ? or fromUserId = ?) and parentCategoryId != 9 and assetId = ? and remark like ?",
                            userId + "", userId + "", assetId + "", "%" + remark + "%")
                    .order("id desc")
                    .findFirst(Bill.class, true);
        }
    }

    /**
     * Loads only category ids, remark and bookId for the bill with this billId, as seen by the
     * current user as owner or fromUser.
     */
    public static Bill findBillInfo(long billId) {
        int currentUserId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.select("parentCategoryId", "childCategoryId", "remark", "bookId")
                .where("(userId = ? or fromUserId = ?) and billId = ?",
                        currentUserId + "",
                        currentUserId + "",
                        billId + "")
                .findFirst(Bill.class);
    }

    /**
     * The window starts at getStartOfDayOf(now − days × 86400000 ms) and ends at
     * getDayEndTime(now). For example, days=7 steps back 604800000 ms, so today plus the seven
     * earlier calendar days are counted. Reimbursement and notIntoTotal bills are excluded, and
     * the book scope comes from buildAccountBookFilter().
     */
    public static double getRecentTotalExpense(int days) {
        String where = String.format("parentCategoryId != ? and time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter());
        com.blankj.utilcode.util.y_2.l(where);
        return LitePal.where(where,
                        "9",
                        DateUtils.getStartOfDayOf((System.currentTimeMillis() - days * 86400000L)) + "",
                        DateUtils.getDayEndTime(System.currentTimeMillis()) + "")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Scoped to the given book's owner and book id rather than the current user, and it counts
     * only parentCategoryId 9.
     */
    public static double getRecentBookExpense(int days, AccountBook accountBook) {
        return LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                        accountBook.getUserId() + "",
                        accountBook.getAccountBookId() + "",
                        "9",
                        DateUtils.getStartOfDayOf((System.currentTimeMillis() - days * 86400000L)) + "",
                        DateUtils.getDayEndTime(System.currentTimeMillis()) + "")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Identical window and book scope to getRecentBookExpense, but it counts every
     * parentCategoryId except 9, so the two sums never overlap.
     */
    public static double getRecentBookExpenseTotal(int days, AccountBook accountBook) {
        return LitePal.where("userId = ? and bookId = ? and parentCategoryId != ? and time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                        accountBook.getUserId() + "",
                        accountBook.getAccountBookId() + "",
                        "9",
                        DateUtils.getStartOfDayOf((System.currentTimeMillis() - days * 86400000L)) + "",
                        DateUtils.getDayEndTime(System.currentTimeMillis()) + "")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Both bounds come from the same time value, through getTruncatedDayStart and getDayEndTime.
     * Results are newest first, with row id breaking ties at equal times.
     */
    public static List<Bill> getBillsOfMonth(long time) {
        return LitePal.where(String.format("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()),
                        DateUtils.getTruncatedDayStart(time) + "", DateUtils.getDayEndTime(time) + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * The period bounds come from getBillPeriodStart and getBillPeriodEndWithDay for the year and
     * month, and are further limited to one asset.
     */
    public static List<Bill> getAssetBillsInPeriod(int year, int month, long assetId) {
        return LitePal.where(String.format("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and assetId = ? and %s", buildAccountBookFilter()),
                        DateUtils.getBillPeriodStart(year, month) + "", DateUtils.getBillPeriodEndWithDay(year, month) + "", assetId + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Selects only the listed columns, so fields such as remark or assetId stay at their defaults
     * on the returned bills.
     */
    public static List<Bill> getBillBriefsForRange(int year, int month) {
        return LitePal.select("parentCategoryId", "childCategoryId", "cost", "billId", "tags",
                        "userId", "billShareInfo", "fromUserId", "time")
                .where(String.format("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()),
                        DateUtils.getBillPeriodStart(year, month) + "", DateUtils.getBillPeriodEndWithDay(year, month) + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Same query as getBillBriefsForRange, with assetId added to the selected columns for callers
     * that group by asset.
     */
    public static List<Bill> getBillsForRange(int year, int month) {
        return LitePal.select("parentCategoryId", "childCategoryId", "cost", "billId", "tags",
                        "userId", "billShareInfo", "fromUserId", "time", "assetId")
                .where(String.format("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()),
                        DateUtils.getBillPeriodStart(year, month) + "", DateUtils.getBillPeriodEndWithDay(year, month) + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * The time range is start-exclusive and end-inclusive: a bill exactly at startTime is left
     * out. The end flag maps to reimbursementEnd 1 or 0.
     */
    public static List<Bill> getReimbursementBills(long startTime, long endTime, boolean end) {
        User user = MyApplication.getInstance().getCurrentUser();
        return LitePal.where("(userId = ? or fromUserId = ?) and reimbursement = 1 and reimbursementEnd = ? and time > ? and time <= ?",
                        user.getId() + "", user.getId() + "", end ? "1" : "0", startTime + "", endTime + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Same range rule as getReimbursementBills, but it returns reimbursement bills whether or not
     * reimbursementEnd is set.
     */
    public static List<Bill> getReimbursedBills(long startTime, long endTime) {
        User user = MyApplication.getInstance().getCurrentUser();
        return LitePal.where("(userId = ? or fromUserId = ?) and reimbursement = 1 and time > ? and time <= ?",
                        user.getId() + "", user.getId() + "", startTime + "", endTime + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * The maximum time over all of the current user's reimbursement bills, returned as a Long and
     * unboxed to long.
     */
    public static long getLatestReimbursementTime() {
        int currentUserId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("(userId = ? or fromUserId = ?) and reimbursement = ?",
                        currentUserId + "",
                        currentUserId + "",
                        "1")
                .max(Bill.class, "time", Long.class);
    }

    /**
     * Same as getLatestReimbursementTime with an inclusive upper bound, so a bill at exactly time
     * counts.
     */
    public static long getLatestReimbursementTimeBefore(long time) {
        int currentUserId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("(userId = ? or fromUserId = ?) and reimbursement = ? and time <= ?",
                        currentUserId + "",
                        currentUserId + "",
                        "1",
                        time + "")
                .max(Bill.class, "time", Long.class);
    }

    /**
     * Batch delete. When the current book belongs to another user, bills that are not the current
     * user's own are skipped and later removed from the caller's list. This mutates the list that
     * was passed in, so the UI drops them without deleting them. Remote sync and the group cache
     * refresh run once after the loop instead of per bill.
     */
    public static void deleteBills(List<Bill> bills) {
        // 不属于本人的账单，添加到此列表，最后从账单列表中移除，不显示删除
        List<Bill> removeList = new ArrayList<>();
        // 需要同步删除的账单
        List<Bill> needSyncList = new ArrayList<>();
        for (Bill bill : bills) {
            // Only skipped when both hold: the bill is notSelf() and the current book's owner
            // differs from the current user. In a book the user owns, other users' bills are
            // deleted.
            if (bill.notSelf() && MyApplication.getInstance().getCurrentBook().getUserId() != MyApplication.getInstance().getCurrentUser().getId()) {
                removeList.add(bill);
                continue;
            }
            // Same id-or-billId deletion rule as the single-bill paths. Bills whose delete removed
            // nothing are neither cleaned up nor synced.
            int rowsAffected = bill.getId() == 0
                    ? LitePal.deleteAll(Bill.class, " userId = ? and billId = ?"
                    , String.valueOf(MyApplication.getInstance().getCurrentUser().getId()), String.valueOf(bill.getBillId()))
                    : bill.delete();
            if (rowsAffected > 0) {
                // 清除缓存数据
                HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
                BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd")); 
                BillCacheManager.invalidateMonth(bill.getTime());
                // Passes false here, unlike deleteBill2 and deleteBillSilently, which pass true.
                AssetRepository.revertBillOnAsset(bill, false);
                // 删除报销明细数据
                ReimbursementAction.deleteByBillId(bill.getBillId());
                RefundRepository.revertRefundOfBill(bill);
                // 删除附件数据
                BillFileAction.deleteByBillId(bill.getBillId());
                InstalmentHelper.deleteByBillId(bill.getBillId());
                LendDao.detachBill(bill.getBillId());
                TransferDao.deleteByBillId(bill.getBillId());
                // 从通用账单组中移除该账单（不刷新缓存，由后续统一刷新）
                BillGroupUtils.removeBillFromGroups(bill, true, false);
                // Only bills actually removed from the database are queued for the batch delete
                // sync.
                needSyncList.add(bill);
            }
        }

        // 批量开始同步
        BillSyncManager2.getInstance().startDeleteSync(needSyncList);
        
        // 统一刷新通用账单组缓存
        BillGroupUtils.reloadCache();

        // Runs after syncing, so skipped bills are never synced and still leave the caller's list.
        bills.removeAll(removeList);
        // 刷新信用账单配置
        CreditBillManager.getInstance().reloadAll();
    }

    /**
     * Returns 0 when no budget has this id. Otherwise it sums magnitudes between the budget's
     * start and end times in the current book. It filters on notIntoBudget rather than
     * notIntoTotal, and skips parentCategoryId 9 and reimbursement bills.
     */
    public static double getBudgetSpent(long budgetId) {
        int userId = MyApplication.getInstance().getCurrentBook().getUserId();
        long accountBookId = MyApplication.getInstance().getCurrentBook().getAccountBookId();
        Budget budget = BudgetRepo.findBudgetByBudgetId(budgetId);
        if (budget == null) {
            return 0;
        }
        double expense = LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)",
                        budget.getStartTime() + "", budget.getEndTime() + "", userId + "", accountBookId + "", "9")
                .sum(Bill.class, "abs(cost)", double.class);
        return expense;
    }

    /**
     * Returns a fresh, possibly empty map from billId to abs(cost). Null or empty input returns
     * before any query runs. Bills with parentCategoryId 9, or not visible to the listed users,
     * are simply absent from the map.
     */
    @SuppressLint("Range")
    public static HashMap<Integer, Double> getBillCostMap(List<Integer> billIds) {
        HashMap<Integer, Double> billCostMap = new HashMap<>();
        if (billIds == null || billIds.isEmpty()) {
            return billCostMap;
        }
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        int mainUserId = MyApplication.getInstance().getCurrentBook().getUserId();

        // 构建 IN 子句
        StringBuilder inClause = new StringBuilder("(");
        // Joins the ids with commas, e.g. [3, 7, 12] becomes "(3,7,12)". Ids are ints, so they are
        // written into the SQL directly rather than bound.
        for (int i = 0; i < billIds.size(); i++) {
            if (i > 0) inClause.append(",");
            inClause.append(billIds.get(i));
        }
        inClause.append(")");

        // 构建用户条件
        String userCondition = userId == mainUserId
                ? "(userId = " + userId + " or fromUserId = " + userId + ")"
                : "(userId = " + userId + " or fromUserId = " + userId
                + " or userId = " + mainUserId + " or fromUserId = " + mainUserId + ")";

        // 批量查询账单的真实支出
        String sql = "select billId, abs(cost) from bill where "
                + userCondition + " and billId in " + inClause + " and parentCategoryId != 9";

        Cursor cursor = null;
        try {
            cursor = LitePal.findBySQL(sql);
            if (cursor != null) {
                // Columns are read by position, 0 for billId and 1 for abs(cost). If several rows
                // share a billId, the last one read wins.
                while (cursor.moveToNext()) {
                    int billId = cursor.getInt(0);
                    double cost = cursor.getDouble(1);
                    billCostMap.put(billId, cost);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return billCostMap;
    }

    /**
     * Sums parentCategoryId 9 for the current book's owner and book over the bill period. There is
     * no reimbursement condition, so reimbursement bills are counted here, unlike most other sums.
     */
    public static double getMonthlyExpense(int year, int month) {
        int userId = MyApplication.getInstance().getCurrentBook().getUserId();
        long accountBookId = MyApplication.getInstance().getCurrentBook().getAccountBookId();
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0)",
                        DateUtils.getBillPeriodStart(year, month) + "", DateUtils.getBillPeriodEndWithDay(year, month) + "", userId + "", accountBookId + "", "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Sums one child category under parentCategoryId 9 within inclusive bounds, excluding
     * reimbursement and notIntoTotal bills, in the buildAccountBookFilter() scope.
     */
    public static double getCategoryExpense(int childCategoryId, long startTime, long endTime) {
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = 9 and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()),
                        startTime + "", endTime + "", childCategoryId + "")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Same sum as getMonthlyExpense, for an explicit book and user instead of the current book.
     */
    public static double getUserBookExpense(int year, int month, long accountBookId, int userId) {
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0)",
                        DateUtils.getBillPeriodStart(year, month) + "", DateUtils.getBillPeriodEndWithDay(year, month) + "", userId + "", accountBookId + "", "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Covers the single day containing time. A bill counts for userId when it is that user's and
     * fromUserId is 0 or null, or when fromUserId equals userId. So a bill with userId 1 and
     * fromUserId 2 counts for user 2 only.
     */
    public static double getExpenseByUser(long time, int userId) {
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and ((userId = ? and (fromUserId = 0 or fromUserId is null)) or fromUserId = ?) and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()),
                        DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "", "9", userId + "", userId + "")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * The visibility rule matches getBillCostMap: the book owner's bills are included only when
     * the current user is not the owner. No matching row sums to 0.
     */
    public static double getBillExpense(long billId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        int mainUserId = MyApplication.getInstance().getCurrentBook().getUserId();
        if (userId == mainUserId) {
            return LitePal.where("(userId = ? or fromUserId = ?) and billId = ? and parentCategoryId != 9"
                            , userId + "", userId + "", billId + "")
                    .limit(1)
                    .sum(Bill.class, "abs(cost)", double.class);
        } else {
            return LitePal.where("(userId = ? or fromUserId = ? or userId = ? or fromUserId = ?) and billId = ? and parentCategoryId != 9"
                            , userId + "", userId + "", mainUserId + "", mainUserId + "", billId + "")
                    .limit(1)
                    .sum(Bill.class, "abs(cost)", double.class);
        }
    }

    /**
     * The newest bill time on an asset, over bills the current user owns or has fromUserId on.
     */
    public static long getLatestBillTimeByAsset(long assetId) {
        int currentUserId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("(userId = ? or fromUserId = ?) and assetId = ?",
                        currentUserId + "",
                        currentUserId + "",
                        assetId + "")
                .max(Bill.class, "time", Long.class);
    }

    /**
     * The upper bound is strict, so a bill at exactly beforeTime is ignored.
     */
    public static long getLatestBillTimeBefore(long assetId, long beforeTime) {
        int currentUserId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("(userId = ? or fromUserId = ?) and assetId = ? and time < ?",
                        currentUserId + "",
                        currentUserId + "",
                        assetId + "",
                        beforeTime + "")
                .max(Bill.class, "time", Long.class);
    }

    /**
     * Builds one OR group of (userId, bookId) pairs, then optional reimbursement and notIntoTotal
     * filters, then a tag filter on bill_tags. With two books it starts "((userId = 1 and bookId =
     * 10) or (userId = 2 and bookId = 20)) ".
     */
    public static long getLatestBillTimeByBooks(long tagId, List<AccountBook> books, boolean includeChildTags, boolean includeReimbursement, boolean includeNotIntoTotal) {
        // 拼接所有账本的条件
        StringBuilder sql = new StringBuilder();
        sql.append("(");
        for (int i = 0; i < books.size(); i++) {
            AccountBook accountBook = books.get(i);
            sql.append("(userId = ").append(accountBook.getUserId()).append(" and bookId = ").append(accountBook.getAccountBookId()).append(")");
            if (i < books.size() - 1) {
                sql.append(" or ");
            } else {
                sql.append(") ");
            }
        }
        if (!includeReimbursement) {
            sql.append(" and reimbursement = 0");
        }
        if (!includeNotIntoTotal) {
            sql.append(" and (notIntoTotal is null or notIntoTotal = 0)");
        }
        // With child tags, a bill matches if any of its tags is tagId itself or a tag whose
        // parenttagid is tagId, which is one level deep. tagId is therefore bound twice.
        if (includeChildTags) {
            // 标签本身及其子标签
            sql.append(" and (id in (select bill_id from bill_tags where tags in (");
            sql.append("select tagid from tag where parenttagid = ? or tagid = ?");
            sql.append(")))");
            String sqlStr = sql.toString();
            return LitePal.where(sqlStr, String.valueOf(tagId), String.valueOf(tagId))
                    .max(Bill.class, "time", long.class);
        }
        // Without child tags, only bills tagged with exactly tagId count.
        sql.append(" and (id in (select bill_id from bill_tags where tags = ?))");
        return LitePal.where(sql.toString(), String.valueOf(tagId))
                .max(Bill.class, "time", long.class);
    }
}
