/*
 * Static helpers that read, write and sync Bill rows through LitePal, mostly scoped to the current
 * account book's userId and bookId from MyApplication. Most totals and lists exclude rows with
 * reimbursement set or notIntoTotal set, and budget queries use notIntoBudget instead. Local
 * writes stamp updateTime, save the row, clear the per-day caches in HomeFragment and
 * CacheManager, and record a CurdHistory entry of type 1 and action 1. Remote rows arrive through
 * mergeRemoteBills or saveRemoteBills, where the newer updateTime wins, and a BillChangedEvent3 is
 * raised unless the caller is doing a reset. uploadBill sends a local bill and writes a history
 * entry again when the upload does not succeed.
 */
package com.welrovel.bill.database.action;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.BaseLitePal;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.entity.BillMember;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpBill;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.CacheManager;
import com.welrovel.bill.manager.SyncManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;

import event.BillChangedEvent3;
import event.DataSyncEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Response;

/**
 * 账单（主表）
 * 行为/领域逻辑
 */
public class BillDao {

    /**
     * Set back to 0 by checkLocalBills just before uploadPendingBills runs; no other code in this
     * class touches it.
     */
    private static int cachedValue = 0;


    /**
     * @return 获取最近一笔的账单时间
     */
    public static long getLatestBillTime() {
        // Takes the greatest time among counted bills that also pass the buildAccountBookFilter
        // condition, so the result can span more than the current book.
        return LitePal.where("reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter())
                .max(Bill.class, "time", long.class);
    }

    /**
     * 保存单个账单
     *
     * @param bill 要保存的账单
     */
    public static void saveBill2(Bill bill) {
        // The update time is stamped before saving, because the sync merges compare updateTime to
        // decide which side wins.
        bill.setUpdateTime(System.currentTimeMillis());
        // A row with id 0 is not yet tied to a database record, so it is matched by billId and the
        // existing row id is adopted so that save updates that row; when no visible bill matches,
        // nothing is saved.
        if (bill.getId() == 0) {
            BaseLitePal b = findVisibleBill(bill.getBillId());
            if (b != null) {
                bill.assignBaseObjId(b.getId());
                bill.save();
            }
        } else {
            bill.save();
        }
        // The cache keys use the bill's day in yyyy-MM-dd form, so any bill at any moment of a day
        // clears that whole day's entries.
        HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        CacheManager.clearDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        CacheManager.clearByTime(bill.getTime());
        ReimbursementDao.resetReimbursementCache();
        // History is recorded even when the id-0 lookup found no row and nothing was saved.
        recordBillHistory(bill);
    }

    /**
     * Creates a bill, fills in owner, source user, asset change, bill id and tags, then saves it.
     * Returns the bill id, generated here for new rows.
     */
    public static int addBill(Bill bill) {
        // A userId of 0 means no owner was given, so the bill goes to the owner of the current
        // account book.
        if (bill.getUserId() == 0) {
            bill.setUserId(MyApplication.getInstance().getAccountBook().getUserId());
        }

        // 记录该账单来源的用户id（如果是共享账本记录）
        if (bill.getUserId() != MyApplication.getInstance().getUser().getId()) {
            bill.setFromUserId(MyApplication.getInstance().getUser().getId());
        }
        bill.setUpdateTime(System.currentTimeMillis());

        // The asset adjustment runs before save, while the bill still carries the values the
        // caller supplied.
        AssetManager.adjustAssetForBillCost(bill);
        // Only a new row (id 0) gets a fresh billId, so an existing bill keeps the id that remote
        // sync and history use.
        if (bill.getId() == 0L) {
            bill.setBillId(generateUniqueBillId());
        }

        // Tags are applied before save so that whatever applyMatchingTags sets on the bill is
        // stored by the same save.
        TagDao.applyMatchingTags(bill);

        bill.save();
        // 清除账单数量缓存
        HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        CacheManager.clearDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        CacheManager.clearByTime(bill.getTime());
        // 记录账单历史
        recordBillHistory(bill);
        return bill.getBillId();
    }

    /**
     * Writes the same history shape as recordBillHistory (type 1, action 1), but keyed by the
     * remote bill's id.
     */
    public static void recordRemoteHistory(HttpBill bill) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(1);
        curdHistory.setTypeId(bill.getBillId());
        curdHistory.setActionType(1);
        CurdHistoryDao.saveHistory(curdHistory);
    }

    public static List<Bill> findBillsBetween(long start, long end, String fragment) {
        // The caller's fragment is pasted into the SQL as raw text, so it must be a complete,
        // valid condition. The time range includes both ends, and find with true also loads
        // associated rows.
        return LitePal.where(String.format("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", fragment), start + "", end + "").find(Bill.class, true);
    }

    /**
     * 按记账用户汇总当前账本的金额
     *
     * @param isExpense true 统计非收入分类，false 统计收入分类
     */
    @SuppressLint("Range")
    public static List<BillMember> getMemberCosts(boolean isExpense) {
        // userId and bookId are numbers, so they are inlined without quotes. For book owner 7 and
        // book 3 this yields "(userId = 7 and bookId = 3) ".
        StringBuilder nameSb = new StringBuilder();
        nameSb.append("(userId = ")
                .append(MyApplication.getInstance().getAccountBook().getUserId())
                .append(" and bookId = ")
                .append(MyApplication.getInstance().getAccountBook().getAccountBookId())
                .append(") ");

        String sqlStr;
        if (isExpense) {
            // Grouping by fromUserId splits the sum per person who entered the bills, and
            // abs(cost) makes the stored sign irrelevant. This branch takes every parent category
            // except 9; the else branch takes only 9.
            sqlStr = String.format("select fromUserId as userId, SUM(abs(cost)) as cost from bill " +
                    "where parentCategoryId != 9 and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s " +
                    "group by fromUserId", nameSb.toString());
        } else {
            sqlStr = String.format("select fromUserId as userId, SUM(abs(cost)) as cost from bill " +
                    "where parentCategoryId = 9 and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s " +
                    "group by fromUserId", nameSb.toString());
        }
        // The full SQL text is logged on every call.
        LogUtils.l("sqlStr:" + sqlStr);
        Cursor cursor = LitePal.findBySQL(sqlStr);
        List<BillMember> costListSort = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // getColumnIndex can return -1 for a missing column, which is what the Range lint
                // suppression on this method covers; both columns are aliased in the SELECT, so
                // they are present.
                double cost = cursor.getDouble(cursor.getColumnIndex("cost"));
                int userId = cursor.getInt(cursor.getColumnIndex("userId"));
                BillMember member = new BillMember();
                // 记录账单来源的用户id（如果是共享账本记录）
                if (userId == 0) {
                    // 没有来源用户的账单，取账本用户id
                    member.setUserId(MyApplication.getInstance().getAccountBook().getUserId());
                } else {
                    member.setUserId(userId);
                }
                if (MyApplication.getInstance().getUser().getId() == member.getUserId()) {
                    member.setUserName("我");
                } else {
                    member.setUserName(UserInfoDao.getUserName(member.getUserId()));
                }

                member.setCost(cost);
                costListSort.add(member);
            } while (cursor.moveToNext());
            // The cursor is closed only on this path, after at least one row was read.
            cursor.close();
        }
        return costListSort;

    }

    /**
     * 查找账本中金额最大的账单
     */
    public static List<Bill> findTopBills(long startTime, long endTime, boolean isIncome) {
        // Both branches use the same filters. Time excludes startTime and includes endTime, rows
        // sort by absolute cost, largest first, and at most 30 come back.
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        List<Bill> bills;
        if (isIncome) {
            bills = LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)" +
                            " and time > ? and time <= ?", userId + "", bookId + "", "9", startTime + "", endTime + "")
                    .order("abs(cost) desc").limit(30).find(Bill.class, true);
        } else {
            bills = LitePal.where("userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 " +
                            "and (notIntoTotal is null or notIntoTotal = 0) and time > ? and time <= ?", userId + "", bookId + "", "9", startTime + "", endTime + "")
                    .order("abs(cost) desc").limit(30).find(Bill.class, true);
        }
        return bills;
    }

    /**
     * 获取最近一笔 billType 为 5 的账单的时间戳
     */
    public static long getLatestTransferTime() {
        // Finds the latest billType 5 bill where the book owner's id appears either as owner or as
        // the entering user, in any book.
        return LitePal.where("(userId = ? or fromUserId = ?) and billType = 5", MyApplication.getInstance().getAccountBook().getUserId() + ""
                , MyApplication.getInstance().getAccountBook().getUserId() + "").max(Bill.class, "time", Long.class);
    }

    /**
     * 交给 AppExecutors 执行
     *
     * @param categoryId categoryId
     */
    public static void runDeferred(int categoryId) {
        // Returns at once; touchBillsOfParentCategory runs later on the cached executor, so
        // callers must not expect its effects right after this call.
        AppExecutors.executeCached(() -> touchBillsOfParentCategory(categoryId));
    }

    /**
     * 合并，拉取了远程之后要更新本地数据库
     */
    public static void mergeRemoteBills(List<HttpBill> remoteBills, boolean isReset) {
        // Handles every remote bill in turn; the reimbursement cache reset and the change event
        // happen once, after the loop.
        for (HttpBill httpBill : remoteBills) {
            // 跳过本地已有操作历史的账单
            CurdHistory curdHistory = new CurdHistory(1, httpBill.getBillId(), httpBill.getUserId());
            // A remote bill that already has a matching local history entry is skipped entirely,
            // so local changes still waiting to go out are not overwritten.
            if (CurdHistoryDao.findHistoryMatch(curdHistory) != null) {
                continue;
            }
            Bill bill = remoteToLocal(httpBill);
            // 获取对应本地账单
            Bill localBill = findVisibleBill(bill.getBillId());
            if (localBill == null) {
                bill.save();
            } else {
                // Remote wins only when strictly newer. Local updateTime 100 and remote 150 gives
                // an update of the local row in place, while equal times keep the local data.
                if (localBill.getUpdateTime() < httpBill.getUpdateTime()) {
                    // 本地数据小于远程数据，进行更新
                    bill.assignBaseObjId(localBill.getId());
                    bill.save();
                }
            }

            // 清除账单数量缓存
            HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
            CacheManager.clearDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        }
        ReimbursementDao.resetReimbursementCache();
        // A reset leaves out the change event, presumably because the caller refreshes everything
        // itself; every other merge posts BillChangedEvent3.
        if (!isReset) {
            EventBus.getDefault().q(new BillChangedEvent3());
        }
    }

    public static List<Bill> findBillsByPeriod(long timestamp, String user) {
        // Covers the whole day that contains timestamp, from its truncated start to its end, plus
        // the caller's raw condition. There is no reimbursement or notIntoTotal filter here.
        String sql = String.format("time >= ? and time <= ? and %s", user);
        if (TextUtils.isEmpty(ReimbursementDao.orphanBillIds)) {
            return LitePal.where(sql, DateUtils.getTruncatedDayStart(timestamp) + "", DateUtils.getEndOfDay(timestamp) + "")
                    .order("time desc,id desc").find(Bill.class, true);
        }
        // orphanBillIds is pasted as-is into NOT IN, so it must be a comma-separated list of ids
        // that SQL accepts; when it is empty, the unfiltered query above is used.
        sql = sql + " and " + "billId not in (" + ReimbursementDao.orphanBillIds + ")";
        return LitePal.where(sql, DateUtils.getTruncatedDayStart(timestamp) + "", DateUtils.getEndOfDay(timestamp) + "")
                .order("time desc,id desc").find(Bill.class, true);
    }

    public static List<BillMember> getMemberCostsByPeriod(int yearNumber, boolean isExpense) {
        // A positive year restricts the totals to that calendar year. 0 or a negative value means
        // all time in the current book.
        if (yearNumber > 0) {
            long startTime = DateUtils.getStartOfYear(yearNumber);
            long endTime = DateUtils.getEndOfYear(yearNumber);
            return listMemberCosts(startTime, endTime, isExpense);
        } else {
            return getMemberCosts(isExpense);
        }
    }

    public static List<Bill> findRecentBills(int days) {
        // The offset uses long arithmetic so large day counts do not overflow int. days = 7 steps
        // back 604800000 ms, then runs from the start of that day to the end of today, and days =
        // 0 gives today only.
        return LitePal.where("userId = ? and bookId = ? and time >= ? and time <= ? and reimbursement = 0 " +
                        "and (notIntoTotal is null or notIntoTotal = 0)", MyApplication.getInstance().getAccountBook().getUserId() + ""
                , MyApplication.getInstance().getAccountBook().getAccountBookId() + "", DateUtils.getStartOfDayOf(System.currentTimeMillis() - days * 24L * 60L * 60L * 1000L) + ""
                , DateUtils.getDayEndTime(System.currentTimeMillis()) + "")
                .order("time desc,id desc").find(Bill.class, true);

    }

    public static long getLatestTransferTimeBefore(long time) {
        // Same as getLatestTransferTime, limited to times up to and including the given time.
        return LitePal.where("(userId = ? or fromUserId = ?) and billType = 5 and time <= ?", MyApplication.getInstance().getAccountBook().getUserId() + ""
                , MyApplication.getInstance().getAccountBook().getUserId() + "", "" + time).max(Bill.class, "time", Long.class);
    }

    public static void checkLocalBills() {
        // Counts by the logged-in user's id, not by account book, to decide whether there is
        // anything to upload.
        int count = LitePal.where("userId = ?", MyApplication.getInstance().getUser().getId() + "").count(Bill.class);
        if (count > 0) {
            cachedValue = 0;
            uploadPendingBills();
        } else {
            // 本地无数据，同步标记设置为“结束”
            SyncManager.getInstance().syncing = false;
            EventBus.getDefault().q(new DataSyncEvent(false));
        }

    }

    public static void uploadBill(Bill bill) {
        LogUtils.l("addOrUpdateRemoteBill:" + bill.toString());
        // Asynchronous: the bill is converted with localToRemote and sent, and this method returns
        // before the callback runs.
        HttpManager.getInstance().addOrUpdateBill(localToRemote(bill), new MyCallback<CommonBaseJson<String>>() {

            @Override
            public void onFailure(Throwable t) {
                // A network failure leaves a history entry for the bill.
                recordBillHistory(bill);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A missing body or a non-zero code counts as failure as well. A successful
                // response changes nothing locally.
                if (response.body() == null || response.body().getCode() != 0) {
                    // 记录账单历史
                    recordBillHistory(bill);
                }
            }
        });
    }

    public static List<Bill> findBillsByCategory(long startTime, long endTime, int selectedFirstCategoryId, int selectedSecondCategoryId) {
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        // A second-level id of 0 means any child category, so only the parent category is matched.
        if (selectedSecondCategoryId == 0) {
            // 不限二级分类，直接查询该一级分类下账单
            return LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and time >= ? and time <= ? " +
                            "and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", userId + "", bookId + "",
                            selectedFirstCategoryId + "", startTime + "", endTime + "").order("time desc,id desc")
                    .find(Bill.class, true);
        } else {
            List<Bill> bills = LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and time >= ? and time <= ? " +
                            "and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", userId + "", bookId + "",
                            selectedFirstCategoryId + "", selectedSecondCategoryId + "", startTime + "", endTime + "").order("time desc,id desc")
                    .find(Bill.class, true);
            // For parent 9 only, bills in the child ids that idsByParentChild maps to the selected
            // child are added too. If child 5 maps to [11, 12], three queries run and their
            // results are appended in the order 5, 11, 12, each list sorted only within itself.
            if (selectedFirstCategoryId == 9 && ChildCategoryDao.idsByParentChild.containsKey(selectedSecondCategoryId)) {
                List<Integer> cids = ChildCategoryDao.idsByParentChild.get(selectedSecondCategoryId);
                if (cids != null) {
                    for (int cid : cids) {
                        bills.addAll(LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and time >= ? and time <= ? " +
                                        "and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", userId + "", bookId + "",
                                        9 + "", cid + "", startTime + "", endTime + "").order("time desc,id desc")
                                .find(Bill.class, true));
                    }
                }
            }
            return bills;
        }
    }

    public static List<Bill> findBudgetBills(int year, int month) {
        // Budget queries use notIntoBudget instead of notIntoTotal and exclude parent category 9.
        // The range comes from DateUtils' bill period for the year and month, and no associations
        // or ordering are loaded.
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? " +
                        "and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)",
                DateUtils.getBillPeriodBegin(year, month) + "",
                DateUtils.getBillPeriodEnd(year, month) + "",
                MyApplication.getInstance().getAccountBook().getUserId() + "",
                MyApplication.getInstance().getAccountBook().getAccountBookId() + "", "9").find(Bill.class);
    }

    public static List<Bill> findRecentBillsAll(int days) {
        // Same window as findRecentBills, but scoped by buildAccountBookFilter instead of the
        // single current book.
        return LitePal.where(String.format("time >= ? and time <= ? and reimbursement = 0 " +
                        "and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter())
                , DateUtils.getStartOfDayOf(System.currentTimeMillis() - days * 24L * 60L * 60L * 1000L) + ""
                , DateUtils.getDayEndTime(System.currentTimeMillis()) + "")
                .order("time desc,id desc").find(Bill.class, true);
    }

    public static long getLatestBillTimeForBook() {
        // No reimbursement or exclusion filter, so the latest bill of any kind in the current book
        // counts.
        return LitePal.where("userId = ? and bookId = ?",
                MyApplication.getInstance().getAccountBook().getUserId() + "",
                MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .max(Bill.class, "time", Long.class);
    }

    /**
     * 保存多个账单
     */
    public static void saveRemoteBills(int userId, List<HttpBill> bills, boolean isReset) {
        // Like mergeRemoteBills, but rows are matched by billId together with the given userId,
        // there is no history check, and the reimbursement cache is not reset.
        for (HttpBill httpBill : bills) {
            LogUtils.l("get bill from remote:" + httpBill.toString());
            Bill bill = remoteToLocal(httpBill);
            // 获取对应本地账单
            Bill localBill = findBillByIdAndUser(bill.getBillId(), userId);
            if (localBill == null) {
                bill.save();
            } else {
                // Only a strictly newer remote updateTime replaces the local row; it keeps its id
                // through assignBaseObjId.
                if (localBill.getUpdateTime() < httpBill.getUpdateTime()) {
                    // 本地数据小于远程数据，进行更新
                    bill.assignBaseObjId(localBill.getId());
                    bill.save();
                }
            }
            // 清除账单数量缓存
            HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
            CacheManager.clearDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        }
        if (!isReset) {
            EventBus.getDefault().q(new BillChangedEvent3());
        }
    }

    public static List<Bill> findBillsInRange2(long startTime, long endTime, String ui) {
        // The raw condition ui is inserted verbatim. Only the inclusive time range is added, with
        // no reimbursement or exclusion filter.
        return LitePal.where(String.format("time >= ? and time <= ? and %s", ui), startTime + "", endTime + "")
                .order("time desc,id desc").find(Bill.class, true);
    }

    public static List<Bill> findBudgetBillsByTime(long budgetId) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // An unknown budget id yields an empty list rather than null.
        Budget budget = BudgetRepo.findBudgetByBudgetId(budgetId);
        if (budget == null) {
            return new ArrayList<>();
        }
        // Same filter as findBudgetBills, but the window is the budget's own start and end times.
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? and " +
                        "reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)",
                budget.getStartTime() + "",
                budget.getEndTime() + "",
                userId + "",
                accountBookId + "", "9").find(Bill.class);
    }

    public static List<Bill> findRecentBillsOfBook(int days, AccountBook book) {
        // Same as findRecentBills, but for the given book instead of the current one.
        return LitePal.where("userId = ? and bookId = ? and time >= ? and time <= ? and reimbursement = 0 " +
                        "and (notIntoTotal is null or notIntoTotal = 0)", book.getUserId() + ""
                , book.getAccountBookId() + ""
                , DateUtils.getStartOfDayOf(System.currentTimeMillis() - days * 24L * 60L * 60L * 1000L) + ""
                , DateUtils.getDayEndTime(System.currentTimeMillis()) + "")
                .order("time desc,id desc").find(Bill.class, true);
    }

    public static long getLatestBillTimeBefore(long timestamp) {
        // Latest time in the current book at or before timestamp, with no reimbursement or
        // exclusion filter.
        return LitePal.where("userId = ? and bookId = ? and time <= ?", MyApplication.getInstance().getAccountBook().getUserId() + ""
                , MyApplication.getInstance().getAccountBook().getAccountBookId() + ""
                , timestamp + "").max(Bill.class, "time", Long.class);
    }

    public static void recordBillHistory(Bill bill) {
        // Every local change is recorded the same way: type 1 for bills, action 1, and typeId
        // holding the billId; mergeRemoteBills looks for such an entry when deciding what to skip.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(1);
        curdHistory.setTypeId(bill.getBillId());
        curdHistory.setActionType(1);
        CurdHistoryDao.saveHistory(curdHistory);
    }

    public static List<Bill> findBillsInRangeForBook(long startTime, long endTime) {
        // Inclusive time range in the current book, counted bills only, newest first, with ties
        // broken by id.
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? "
                        + "and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                startTime + "", endTime + "", MyApplication.getInstance().getAccountBook().getUserId() + ""
                , MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .order("time desc,id desc").find(Bill.class, true);
    }

    public static double sumBudgetExpense(int year, int month) {
        // Uses exactly the filter of findBudgetBills, so this total matches the sum of that list's
        // absolute costs; change both together.
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? " +
                        "and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)",
                DateUtils.getBillPeriodBegin(year, month) + "",
                DateUtils.getBillPeriodEnd(year, month) + "",
                MyApplication.getInstance().getAccountBook().getUserId() + "",
                MyApplication.getInstance().getAccountBook().getAccountBookId() + "", "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 计算最近时间内分类 9 的账单总额
     *
     * @param days 最近天数
     * @return 总金额
     */
    public static double sumRecentIncome(int days) {
        // Sums absolute costs of parent category 9 over the same day window as findRecentBills, in
        // the scope given by buildAccountBookFilter.
        return LitePal.where(String.format("parentCategoryId = ? and time >= ? and time <= ? and reimbursement = 0" +
                        " and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()), "9", DateUtils.getStartOfDayOf(System.currentTimeMillis() - days * 24L * 60L * 60L * 1000L) + ""
                        , DateUtils.getDayEndTime(System.currentTimeMillis()) + "")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    public static long getLatestCategoryBillTime(ParentCategory parent, ChildCategory child, List<AccountBook> accountBooks, boolean withChild, boolean includeReimburse, boolean includeExcluded) {
        // accountBooks must not be empty; otherwise the opening parenthesis is never closed and
        // the SQL is invalid.
        StringBuilder b = new StringBuilder();
        b.append("(");
        for (int i = 0; i < accountBooks.size(); i++) {
            AccountBook book = accountBooks.get(i);
            b.append("(userId = ")
                    .append(book.getUserId())
                    .append(" and bookId = ")
                    .append(book.getAccountBookId())
                    .append(")");
            // Two books (3,10) and (3,11) give "((userId = 3 and bookId = 10) or (userId = 3 and
            // bookId = 11)) ", so the flag filters below apply to all books.
            if (i < accountBooks.size() - 1) {
                b.append(" or ");
            } else {
                b.append(") ");
            }
        }
        if (!includeReimburse) {
            b.append(" and reimbursement = 0");
        }
        if (!includeExcluded) {
            b.append(" and (notIntoTotal is null or notIntoTotal = 0)");
        }
        // A given child narrows to that exact parent and child pair, and withChild is ignored.
        if (child != null) {
            b.append(" and parentCategoryId = ?")
                    .append(" and childCategoryId = ?");
            return LitePal.where(b.toString(), parent.getCategoryId() + "", child.getCategoryId() + "").max(Bill.class, "time", long.class);
        } else {
            if (withChild) {
                b.append(" and parentCategoryId = ?");
            } else {
                // Without children, only bills filed directly under the parent count, meaning
                // those with childCategoryId 0 or -1.
                b.append(" and parentCategoryId = ? and (childCategoryId = 0 or childCategoryId = -1)");
            }
            return LitePal.where(b.toString(), parent.getCategoryId() + "").max(Bill.class, "time", long.class);
        }


    }

    public static Bill findBillByBillId(long billId) {
        // Only the two category columns are selected, so the other fields of the returned Bill are
        // not loaded from the row. The match covers bills that the logged-in user owns or entered,
        // and the result is null when there is none.
        return LitePal.select("parentCategoryId", "childCategoryId").where("(userId = ? or fromUserId = ?) and billId = ?", MyApplication.getInstance().getUser().getId() + "",
                MyApplication.getInstance().getUser().getId() + "", billId + "").findFirst(Bill.class);
    }
}
