/*
 * Static query helpers over LitePal's Bill table. Each method builds an SQL where clause from
 * three sources: the current user or account book held by MyApplication, time bounds passed in or
 * taken from DateUtils or a Budget, and the reimbursement, notIntoTotal and notIntoBudget flags.
 * It then asks LitePal for rows, a count, a min or max time, or a sum of abs(cost). The statistics
 * sums and the period queries splice buildAccountBookFilter() in through String.format, so they
 * share its account-book scope. accountBookIds and assetFilter are lazy caches that are rebuilt
 * only when empty, so later changes to StatisticsFragment.bookList or the AssetRepository lists stay
 * invisible until those strings are emptied again.
 */
package com.welrovel.bill.database.action;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;
import com.welrovel.bill.Fragment.StatisticsFragment;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.litepal.LitePal;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.welrovel.bill.http.entity.HttpBill;
import com.welrovel.bill.http.entity.User;
import org.litepal.FluentQuery;
import java.util.Arrays;
import java.util.HashMap;
import com.welrovel.bill.database.entity.Tag;
import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.database.entity.BaseLitePal;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.entity.BillMember;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.SyncManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.DataSyncEvent;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;
import com.welrovel.bill.manager.BillCacheManager;
import com.welrovel.bill.manager.BillSyncManager2;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.entity.ImportBill;
import com.welrovel.bill.utils.MoneyFormatUtils;
import java.util.Locale;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.Refund;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.entity.BillShareInfo;
import com.welrovel.bill.event.AssetChangeEvent;

/**
 * 账单相关数据访问类
 */
public class BillDao {

    public static String accountBookFilter;
    /**
     * Cache for getAssetExclusionClause. A null or empty value makes the next call rebuild it from
     * the AssetRepository id lists.
     */
    public static String assetFilter;
    /**
     * Cache for getAccountBookIdsClause, holding a comma-separated id list such as "2,3". A null
     * or empty value forces a rebuild from StatisticsFragment.bookList.
     */
    public static String accountBookIds;
    private static int count;

    /**
     * 生成当前用户下尚未使用的随机账单id
     */
    public static int generateBillId() {
        // The new id must be unused both among bills the user owns and among bills whose
        // fromUserId is the user, so the existence check tests both columns.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        // nextInt(Integer.MAX_VALUE) returns a value from 0 to Integer.MAX_VALUE - 1, so the id is
        // never negative.
        int billId = random.nextInt(Integer.MAX_VALUE);
        // Each pass costs one existence query, and the loop only ends on a free id. With a small
        // table it almost always stops after the first draw.
        while (LitePal.isExist(Bill.class, "(userId = ? or fromUserId = ?) and billId = ?", userId + "", userId + "", billId + "")) {
            billId = random.nextInt(Integer.MAX_VALUE);
        }
        return billId;
    }

    /**
     * 查询当前用户用过的地点，关键字为空时返回最近的10个
     */
    @SuppressLint("Range")
    public static List<Bill> searchPoiAddresses(String keyword) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Cursor cursor;
        if (TextUtils.isEmpty(keyword)) {
            // The inner query orders rows by id descending, so the newest rows come first before
            // distinct and limit 10 pick the addresses. Rows with an empty poiAddress are left
            // out.
            String sql = "select distinct poiAddress from (select id, poiAddress from bill where userId = " + userId
                    + " and poiAddress !='' order by id desc) limit 10";
            cursor = LitePal.findBySQL(sql);
        } else {
            // 关键字作为参数绑定到语句中
            String sql = "select distinct poiAddress from (select id, poiAddress from bill where userId = " + userId
                    + " and  poiAddress like ? order by id desc)";
            // The keyword is wrapped in % on both sides, so it matches anywhere in the address;
            // "park" matches "Central Park Gate". This branch has no limit and returns every
            // distinct match.
            cursor = LitePal.findBySQL(sql, "%" + keyword + "%");
        }
        List<Bill> bills = new ArrayList<>();
        // A null cursor or one with no rows leaves the list empty. Each returned Bill is a blank
        // object that carries only the address.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // The column is looked up by name. The Range lint suppression on the method covers
                // getColumnIndex, which can report -1.
                String poiAddress = cursor.getString(cursor.getColumnIndex("poiAddress"));
                Bill bill = new Bill();
                // 地点放在备注字段中返回
                bill.setRemark(poiAddress);
                bills.add(bill);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return bills;
    }

    /**
     * 获取统计账本id，用逗号隔开
     *
     * @return 格式： 2,3
     */
    public static String getAccountBookIdsClause() {
        // The list is built only while the cache is empty. After that the same string is returned
        // even if the selected books change.
        if (TextUtils.isEmpty(accountBookIds)) {
            // With no statistics books selected, the scope falls back to the single account book
            // currently open in MyApplication.
            if (StatisticsFragment.bookList == null || StatisticsFragment.bookList.size() == 0) {
                accountBookIds = "" + MyApplication.getInstance().getAccountBook().getAccountBookId();
            } else {
                StringBuilder accountBookIdsBuilder = new StringBuilder();
                // A comma goes only between entries: books with ids 2 and 3 give "2,3", and a
                // single book 4 gives "4".
                for (int i = 0; i < StatisticsFragment.bookList.size(); i++) {
                    accountBookIdsBuilder.append(StatisticsFragment.bookList.get(i).getAccountBookId());
                    if (i < StatisticsFragment.bookList.size() - 1) {
                        accountBookIdsBuilder.append(",");
                    }
                }
                accountBookIds = accountBookIdsBuilder.toString();
            }
        }
        return accountBookIds;
    }

    /**
     * 拼接排除资产的查询条件，结果会缓存
     */
    public static String getAssetExclusionClause() {
        // The clause is built once and then served from assetFilter.
        if (TextUtils.isEmpty(assetFilter)) {
            StringBuilder assetFilterBuilder = new StringBuilder();
            if (AssetRepository.nonTotalAssetIds != null) {
                for (int i = 0; i < AssetRepository.nonTotalAssetIds.size(); i++) {
                    Long id = AssetRepository.nonTotalAssetIds.get(i);
                    // Each id adds a condition of its own. Ids 5 and 7 give " and assetId !=5 and
                    // assetId !=7 and assetId != 0 and assetId != -1". The leading " and" means
                    // callers append the result after an existing condition.
                    assetFilterBuilder.append(" and assetId !=");
                    assetFilterBuilder.append(id);
                }
            }
            if (AssetRepository.excludedBookAssetIds != null) {
                for (int i = 0; i < AssetRepository.excludedBookAssetIds.size(); i++) {
                    Long id = AssetRepository.excludedBookAssetIds.get(i);
                    assetFilterBuilder.append(" and assetId !=");
                    assetFilterBuilder.append(id);
                }
            }
            // Asset ids 0 and -1 are always excluded. The result is therefore never empty, so once
            // built the cache is never rebuilt by this method.
            assetFilterBuilder.append(" and assetId != 0 and assetId != -1");
            assetFilter = assetFilterBuilder.toString();
        }
        return assetFilter;
    }

    /**
     * 获取当前用户不在账本1中的账单
     */
    public static List<Bill> getBillsOutsideDefaultBook() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Keeps the current user's bills whose bookId differs from 1. The true argument makes
        // LitePal load associated records eagerly.
        return LitePal.where("userId = ? and bookId != ?", userId + "", "1")
                .find(Bill.class, true);
    }

    /**
     * 统计当前用户billType为5的账单数量
     */
    public static int countTransferBills() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Counts only rows where billType equals 5 for the logged-in user, and ignores fromUserId.
        return LitePal.where("userId = ? and billType = 5", userId + "")
                .count(Bill.class);
    }

    /**
     * 获取账期内的账单
     *
     * @param userId    用户id
     * @param year      年
     * @param monthFlag 月份标志(也可以传-1来代表获取年账期的账单)
     */
    public static List<Bill> getBillsByPeriod(int userId, int year, int monthFlag) {
        // A bill counts for the user if the user owns it and fromUserId is 0 or null, or if
        // fromUserId equals the user. Reimbursed bills and bills flagged notIntoBudget are
        // dropped, and %s receives the account-book clause.
        String whereParent = String.format("((userId = ? and (fromUserId = 0 or fromUserId is null)) or fromUserId = ?) and time >= ? and time <= ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0) and %s",
                buildAccountBookFilter());
        // monthFlag -1 switches the bounds to the whole calendar year from getStartOfYear to
        // getEndOfYear. Any other value uses the billing-period bounds for that month.
        if (monthFlag == -1) {
            // Both bounds are inclusive. Results come newest first, and bills with the same time
            // are ordered by descending id.
            return LitePal.where(whereParent, userId + ""
                            , userId + "", DateUtils.getStartOfYear(year) + "", DateUtils.getEndOfYear(year) + ""
                    ).order("time desc,id desc")
                    .find(Bill.class, true);
        }
        return LitePal.where(whereParent, userId + ""
                        , userId + "", DateUtils.getBillPeriodStart(year, monthFlag) + "", DateUtils.getBillPeriodEndWithDay(year, monthFlag) + ""
                ).order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * 根据账本和日期范围获取账单
     *
     * @param accountBook 账本
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @return 账单
     */
    public static List<Bill> getBillsInRange(AccountBook accountBook, long startTime, long endTime) {
        // Filters on the book's own userId and accountBookId, so a shared book returns its owner's
        // rows. Both time bounds are inclusive.
        return LitePal.where("userId = ? and bookId = ? and time >= ? and time <= ?", accountBook.getUserId() + "", accountBook.getAccountBookId() + "", startTime + "", endTime + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * 获取当前账本在日期范围内的账单，排除BillGroupUtils中记录的账单
     *
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @return 账单
     */
    public static List<Bill> getVisibleBillsInRange(long startTime, long endTime) {
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // userId comes from the current account book rather than the logged-in user, so the query
        // follows the owner of the open book.
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        // orphanBillIds is inserted as-is into a not-in list, so it must be a comma-separated list
        // of numbers. When it is empty, the plain query runs instead.
        if (!TextUtils.isEmpty(BillGroupUtils.orphanBillIds)) {
            String notInWhere = " and billId not in (" + BillGroupUtils.orphanBillIds + ")";
            // The lower bound is exclusive (time > startTime), unlike getBillsInRange. A bill
            // stamped exactly at startTime is left out here.
            return LitePal.where("userId = ? and bookId = ? and time > ? and time <= ?" + notInWhere, userId + "", accountBookId + "", startTime + "", endTime + "")
                    .order("time desc,id desc")
                    .find(Bill.class, true);
        }
        return LitePal.where("userId = ? and bookId = ? and time > ? and time <= ?", userId + "", accountBookId + "", startTime + "", endTime + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * 获取当前账本用户在日期范围内billType为5的账单
     *
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @return 账单
     */
    public static List<Bill> getTransferBillsInRange(long startTime, long endTime) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        // Matches bills the account book's user owns or sent via fromUserId. startTime is
        // exclusive and endTime inclusive.
        return LitePal.where("(userId = ? or fromUserId = ?) and billType = 5 and time > ? and time <= ?", userId + "", userId + "", startTime + "", endTime + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * 根据账本和日期范围获取账单，过滤报销和不计入总额的账单
     *
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @return 账单
     */
    public static List<Bill> getBookBillsInRange(long startTime, long endTime, AccountBook accountBook) {
        // Same orphan-bill exclusion as getVisibleBillsInRange, but for the book passed in.
        // Reimbursed bills and notIntoTotal bills are also removed.
        if (!TextUtils.isEmpty(BillGroupUtils.orphanBillIds)) {
            String notInWhere = " and billId not in (" + BillGroupUtils.orphanBillIds + ")";
            return LitePal.where("userId = ? and bookId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and time > ? and time <= ?" + notInWhere
                            , accountBook.getUserId() + ""
                            , accountBook.getAccountBookId() + ""
                            , startTime + "", endTime + "")
                    .order("time desc,id desc")
                    .find(Bill.class, true);
        }
        return LitePal.where("userId = ? and bookId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and time > ? and time <= ?"
                        , accountBook.getUserId() + ""
                        , accountBook.getAccountBookId() + ""
                        , startTime + "", endTime + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * 获取指定账单id的最新账单时间
     *
     * @param billId 账单id
     * @return 最新时间
     */
    public static long findLatestBillTime(int billId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Covers bills the user owns or received and returns the largest time among rows carrying
        // this billId.
        Long latestTime = LitePal.where("(userId = ? or fromUserId = ?) and billId = ?"
                        , userId + ""
                        , userId + ""
                        , billId + ""
                ).limit(1)
                .max(Bill.class, "time", Long.class);
        return latestTime;
    }

    /**
     * 获取指定分类在所选账本中最早一笔账单的时间
     *
     * @return 最早时间
     */
    public static long findEarliestBillTime(ParentCategory parentCategory, ChildCategory childCategory, List<AccountBook> accountBookList, boolean includeChildren, boolean includeReimbursement, boolean includeNotIntoTotal) {
        StringBuilder whereBuilder = new StringBuilder();
        // Joins one condition per book with "or". Books (1,2) and (1,3) give "((userId = 1 and
        // bookId = 2) or (userId = 1 and bookId = 3)) ". The closing parenthesis is only added
        // with the last book, so the list needs at least one entry.
        whereBuilder.append("(");
        for (int i = 0; i < accountBookList.size(); i++) {
            AccountBook accountBook = accountBookList.get(i);
            whereBuilder.append("(userId = ")
                    .append(accountBook.getUserId())
                    .append(" and bookId = ")
                    .append(accountBook.getAccountBookId())
                    .append(")");
            if (i < accountBookList.size() - 1) {
                whereBuilder.append(" or ");
            } else {
                whereBuilder.append(") ");
            }
        }

        // Reimbursed bills are included only when the caller asks for them.
        if (!includeReimbursement) {
            whereBuilder.append(" and reimbursement = 0");
        }
        // A null notIntoTotal is treated the same as 0, so only rows explicitly flagged as not
        // counted are removed.
        if (!includeNotIntoTotal) {
            whereBuilder.append(" and (notIntoTotal is null or notIntoTotal = 0)");
        }
        // When a child category is given, the bill must match both ids, so parentCategory must
        // also be non-null. The includeChildren flag is ignored on this path.
        if (childCategory != null) {
            // 指定了子分类时只查该子分类
            whereBuilder.append(" and parentCategoryId = ? and childCategoryId = ?");
            return LitePal.where(whereBuilder.toString()
                            , parentCategory.getCategoryId() + ""
                            , childCategory.getCategoryId() + ""
                    )
                    .min(Bill.class, "time", long.class);
        }
        // With includeChildren every bill under the parent matches. Otherwise only bills with
        // childCategoryId 0 or -1 match, meaning bills filed directly under the parent.
        if (includeChildren) {
            // 包含父分类下的所有子分类
            whereBuilder.append(" and parentCategoryId = ?");
        } else {
            // 只查没有子分类的账单
            whereBuilder.append(" and parentCategoryId = ? and (childCategoryId = 0 or childCategoryId = -1)");
        }
        // min over time gives the earliest matching timestamp across all chosen books.
        return LitePal.where(whereBuilder.toString()
                        , parentCategory.getCategoryId() + ""
                )
                .min(Bill.class, "time", long.class);
    }

    /**
     * 获取指定标签在所选账本中最早一笔账单的时间
     *
     * @return 最早时间
     */
    public static long findEarliestBillTimeByTag(long tagId, List<AccountBook> accountBookList, boolean includeChildTags, boolean includeReimbursement, boolean includeNotIntoTotal) {
        StringBuilder whereBuilder = new StringBuilder();
        // Builds the same per-book "or" clause as findEarliestBillTime, with the same need for a
        // non-empty list.
        whereBuilder.append("(");
        for (int i = 0; i < accountBookList.size(); i++) {
            AccountBook accountBook = accountBookList.get(i);
            whereBuilder.append("(userId = ")
                    .append(accountBook.getUserId())
                    .append(" and bookId = ")
                    .append(accountBook.getAccountBookId())
                    .append(")");
            if (i < accountBookList.size() - 1) {
                whereBuilder.append(" or ");
            } else {
                whereBuilder.append(") ");
            }
        }

        if (!includeReimbursement) {
            whereBuilder.append(" and reimbursement = 0");
        }
        if (!includeNotIntoTotal) {
            whereBuilder.append(" and (notIntoTotal is null or notIntoTotal = 0)");
        }
        if (includeChildTags) {
            // 包含该标签及其子标签
            whereBuilder.append(" and (id in (select bill_id from bill_tags where tags in (select tagid from tag where parenttagid = ? or tagid = ?)))");
            return LitePal.where(whereBuilder.toString(), tagId + "", tagId + "")
                    .min(Bill.class, "time", long.class);
        }
        // Without child tags, the bill must carry exactly this tag in bill_tags.
        whereBuilder.append(" and (id in (select bill_id from bill_tags where tags = ?))");
        return LitePal.where(whereBuilder.toString(), tagId + "")
                .min(Bill.class, "time", long.class);
    }

    /**
     * 获取当前账本、子类在预算范围内的账单
     */
    public static List<Bill> getBudgetBills(int parentId, int childCategoryId, long budgetId) {
        // Scope comes from the open account book. A budget id that finds no Budget returns an
        // empty list instead of querying.
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        Budget budget = BudgetRepository.findBudgetByBudgetId(budgetId);
        if (budget == null) {
            return new ArrayList<>();
        }
        // The budget's own start and end times are the inclusive bounds. Unlike the period
        // queries, related records are not loaded eagerly.
        return LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and time >= ? and time <= ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)",
                        userId + "",
                        accountBookId + "",
                        parentId + "",
                        childCategoryId + "",
                        budget.getStartTime() + "",
                        budget.getEndTime() + "")
                .find(Bill.class);
    }

    /**
     * 获取指定子类在时间范围内的金额合计，不包括父类9
     */
    public static double sumChildCategoryExpense(int childCategoryId, long beginTime, long endTime) {
        // abs(cost) sums magnitudes, so the sign of cost does not matter: costs -30 and 20 add to
        // 50. Parent category 9 is excluded.
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId != 9 and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                        buildAccountBookFilter()),
                        beginTime + "",
                        endTime + "",
                        childCategoryId + ""
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取时间范围内的金额合计，不包括父类9
     */
    public static double sumExpenseExcludingCategory9(long beginTime, long endTime) {
        // Same filters as sumChildCategoryExpense without the child match. The excluded parent 9
        // is passed as a bound argument here instead of a literal.
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                        buildAccountBookFilter()),
                        beginTime + "",
                        endTime + "",
                        "9"
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取父类9下指定子类在某年的金额合计
     */
    public static double sumTransferExpense(int childCategoryId, int year) {
        // The year's bounds come from DateUtils. Only parent category 9 with the given child
        // counts, and reimbursed and notIntoTotal bills are dropped.
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = 9 and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                        buildAccountBookFilter()),
                        DateUtils.getStartOfYear(year) + "",
                        DateUtils.getEndOfYear(year) + "",
                        childCategoryId + ""
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取父类9在某年的金额合计
     */
    public static double sumTransferExpenseByPeriod(int year) {
        // Unlike its siblings, this sum has no reimbursement condition, so reimbursed bills under
        // parent 9 are counted.
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0) and %s",
                        buildAccountBookFilter()),
                        DateUtils.getStartOfYear(year) + "",
                        DateUtils.getEndOfYear(year) + "",
                        "9"
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取父类9下指定子类及其下级子类在某年的金额合计
     */
    public static double sumExpenseWithChildren(int childCategoryId, int year) {
        // Starts with the sum for childCategoryId itself under parent 9.
        double totalExpense = LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = 9 and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                                buildAccountBookFilter()),
                        DateUtils.getStartOfYear(year) + "",
                        DateUtils.getEndOfYear(year) + "",
                        childCategoryId + ""
                )
                .sum(Bill.class, "abs(cost)", double.class);
        // Then adds one query per category returned for childCategoryId. Own 100 plus children at
        // 20 and 30 gives 150. Only the categories in this list are added, not their descendants.
        List<ChildCategory> childCategories = ChildCategoryHelper.listByParentChildId(childCategoryId);
        for (ChildCategory childCategory : childCategories) {
            totalExpense += LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = 9 and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                                    buildAccountBookFilter()),
                            DateUtils.getStartOfYear(year) + "",
                            DateUtils.getEndOfYear(year) + "",
                            childCategory.getCategoryId() + ""
                    )
                    .sum(Bill.class, "abs(cost)", double.class);
        }
        return totalExpense;
    }

    /**
     * 获取指定父类在某年的金额合计
     */
    public static double sumExpenseByParent(int parentCategoryId, int year) {
        // Sums every bill under the parent for the year, with or without a child category.
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                        buildAccountBookFilter()),
                        DateUtils.getStartOfYear(year) + "",
                        DateUtils.getEndOfYear(year) + "",
                        parentCategoryId + ""
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取指定子类在某年的金额合计，不包括父类9
     */
    public static double sumExpenseExcludingTransferByChild(int childCategoryId, int year) {
        // Mirrors sumChildCategoryExpense, but the bounds are derived from the year instead of
        // being passed in.
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId != 9 and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                        buildAccountBookFilter()),
                        DateUtils.getStartOfYear(year) + "",
                        DateUtils.getEndOfYear(year) + "",
                        childCategoryId + ""
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取当前账本、子类在账期内的预算支出总和
     */
    public static double sumBudgetExpenseByChild(int parentId, int childCategoryId, int year, int monthFlag) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // Budget-style filters apply: notIntoBudget is checked instead of notIntoTotal. The bounds
        // come from getBillPeriodBegin and getBillPeriodEnd.
        return LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and time >= ? and time <= ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)",
                        userId + "",
                        accountBookId + "",
                        parentId + "",
                        childCategoryId + "",
                        DateUtils.getBillPeriodStart(year, monthFlag) + "",
                        DateUtils.getBillPeriodEndWithDay(year, monthFlag) + ""
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取当前账本、主类在账期内的预算支出总和
     */
    public static double sumBudgetExpense(int parentId, int year, int monthFlag) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // Same as sumBudgetExpenseByChild without the child match, so every child under the parent
        // is included.
        return LitePal.where(" userId = ? and bookId = ? and parentCategoryId = ? and time >= ? and time <= ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)",
                        userId + "",
                        accountBookId + "",
                        parentId + "",
                        DateUtils.getBillPeriodStart(year, monthFlag) + "",
                        DateUtils.getBillPeriodEndWithDay(year, monthFlag) + ""
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取当前账本、主类在预算范围内的账单
     */
    public static List<Bill> getBudgetBillsByParent(int parentId, long budgetId) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // A missing budget yields an empty list, and no query runs.
        Budget budget = BudgetRepository.findBudgetByBudgetId(budgetId);
        if (budget == null) {
            return new ArrayList<>();
        }
        return LitePal.where(" userId = ? and bookId = ? and parentCategoryId = ? and time >= ? and time <= ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)",
                        userId + "",
                        accountBookId + "",
                        parentId + "",
                        budget.getStartTime() + "",
                        budget.getEndTime() + ""
                )
                .find(Bill.class);
    }

    /**
     * 获取指定用户在时间范围内计入预算的账单
     */
    public static List<Bill> getBillsByParentInRange(int userId, long startTime, long endTime) {
        // Same ownership, flag and account-book rules as getBillsByPeriod, but the caller supplies
        // the inclusive bounds.
        return LitePal.where(String.format("((userId = ? and (fromUserId = 0 or fromUserId is null)) or fromUserId = ?) and time >= ? and time <= ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0) and %s",
                        buildAccountBookFilter()), userId + ""
                        , userId + ""
                        , startTime + ""
                        , endTime + ""
                ).order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * 获取当前账本、主类在预算范围内的支出总和
     */
    public static double sumBudgetExpenseByParent(int parentCategoryId, long budgetId) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // Returns 0 for an unknown budget id, so callers see no spending and get no error.
        Budget budget = BudgetRepository.findBudgetByBudgetId(budgetId);
        if (budget == null) {
            return 0;
        }
        return LitePal.where(" userId = ? and bookId = ? and parentCategoryId = ? and time >= ? and time <= ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)",
                        userId + "",
                        accountBookId + "",
                        parentCategoryId + "",
                        budget.getStartTime() + "",
                        budget.getEndTime() + ""
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取当前账本、子类在预算范围内的支出总和
     */
    public static double sumBudgetExpenseForBudget(int parentId, int childCategoryId, long budgetId) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // Returns 0 when the budget is missing. Otherwise the sum is limited to the budget's
        // inclusive time range and the given parent and child pair.
        Budget budget = BudgetRepository.findBudgetByBudgetId(budgetId);
        if (budget == null) {
            return 0;
        }
        return LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and time >= ? and time <= ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)",
                        userId + "",
                        accountBookId + "",
                        parentId + "",
                        childCategoryId + "",
                        budget.getStartTime() + "",
                        budget.getEndTime() + ""
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取当前用户最早一笔报销账单的时间
     */
    public static long findEarliestReimbursementTime() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Finds the earliest time among reimbursed bills the user owns or received.
        Long earliestReimbursementTime = LitePal.where("(userId = ? or fromUserId = ?) and reimbursement = ?"
                , userId + ""
                , userId + ""
                , 1 + "")
                .min(Bill.class, "time", Long.class);
        return earliestReimbursementTime;
    }

    /**
     * 获取指定资产最早一笔账单时间
     */
    public static long findEarliestBillOfAsset(long assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Finds the earliest time of any bill on this asset that the user owns or received,
        // regardless of book.
        Long earliestTime = LitePal.where("(userId = ? or fromUserId = ?) and assetId = ?"
                , userId + ""
                , userId + ""
                , assetId + "")
                .min(Bill.class, "time", Long.class);
        return earliestTime;
    }

    /**
     * 获取指定账本的所有账单
     */
    public static List<Bill> getBillsOfBook(AccountBook accountBook) {
        // Returns every bill of the book with no time or flag filter, newest first, with
        // associations loaded.
        return LitePal.where("userId = ? and bookId = ?", accountBook.getUserId() + "", accountBook.getAccountBookId() + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * 根据父子分类获取账单
     *
     * @param parentId 主Id
     * @param childId  子Id
     */
    public static List<Bill> getBillsByCategoryWithChildren(int parentId, int childId) {
        // Starts from the bills for the exact parent and child pair.
        List<Bill> bills = findBillsByCategories(parentId, childId);
        // Only parent 9 expands. Bills of every category listed for childId are appended, so the
        // result holds the child's own bills followed by each listed category's bills in list
        // order.
        if (parentId == CategoryDefaults.INCOME_CATEGORY_ID) {
            List<ChildCategory> childCategories = ChildCategoryHelper.listByParentChildId(childId);
            // 父类9时同时取下级子类的账单
            for (ChildCategory category : childCategories) {
                bills.addAll(findBillsByCategories(parentId, category.getCategoryId()));
            }
        }
        return bills;
    }

    /*
     * Answers bill queries against the local LitePal database and returns either lists of Bill rows or
     * sums of abs(cost) over the rows that match. Each method builds a where clause with positional
     * arguments. It limits rows by a user id taken from MyApplication's current user or current
     * account book, by a time window from DateUtils, and often by the account book condition from
     * buildAccountBookFilter. Income and expense differ only in parentCategoryId: income sums take
     * category 9 and expense sums take every other category. MyApplication must already hold a user or
     * account book, because their ids are read without null checks.
     */
    /**
     * 账单数据访问
     *
     */

    /**
     * 查询当前用户年月收入（含报销差额、退款差额）
     * @param year 年
     * @param month 月
     * @return money
     */
    public static double getUserMonthIncome(int year, int month) {
        // diffArgs is a second, separate query whose sum is added to the main sum at the end; its
        // clause has six placeholders, filled after the main query runs.
        String[] diffArgs = new String[7];
        diffArgs[0] = "userId = ? and time >= ? and time <= ? and parentCategoryId = ? and assetId = 0 and (remark = ? or remark = ?)";
        String[] args = new String[6];
        int id = MyApplication.getInstance().getCurrentUser().getId();
        // A bill counts when the user owns it and fromUserId is 0, or when its fromUserId is this
        // user; buildExtraBillFilter's text is appended directly after the last placeholder, so if
        // non-empty it must bring its own leading space and conjunction.
        args[0] = "((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and time <= ? and parentCategoryId = ?"
                + getAssetExclusionClause();
        args[1] = "" + id;
        args[2] = "" + id;
        args[3] = "" + DateUtils.getMonthStart(year, month);
        args[4] = "" + DateUtils.getMonthEnd(year, month);
        // Income queries match parentCategoryId 9; the expense methods below bind the same value
        // with != instead.
        args[5] = "9";
        FluentQuery query = LitePal.where(args);
        // abs(cost) adds magnitudes, so the stored sign does not matter: costs of -20 and 30 sum
        // to 50.
        double mainSum = query.sum(Bill.class, "abs(cost)", double.class).doubleValue();
        diffArgs[1] = "" + id;
        diffArgs[2] = "" + DateUtils.getMonthStart(year, month);
        diffArgs[3] = "" + DateUtils.getMonthEnd(year, month);
        diffArgs[4] = "9";
        // The diff query takes only bills with assetId 0 whose remark equals one of these two
        // fixed strings; it checks userId alone, ignoring fromUserId and buildExtraBillFilter.
        diffArgs[5] = "\u62a5\u9500\u5dee\u989d";
        diffArgs[6] = "\u9000\u6b3e\u5dee\u989d";
        // The result is the two sums added, e.g. a main sum of 1200 and a diff sum of 50 give
        // 1250.
        return mainSum + LitePal.where(diffArgs).sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /**
     * 查询某年某资产的账单
     * @param year 年
     * @param assetId 资产id
     * @return bill list
     */
    public static List<Bill> findYearAssetBills(int year, long assetId) {
        // Both year bounds are inclusive; reimbursement bills and bills flagged notIntoTotal are
        // skipped, with a null flag counted as not set. String.format inserts the account book
        // filter whole, so it must be a complete condition; rows sort newest first, with id
        // breaking ties on equal time.
        return LitePal.where(String.format("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and assetId = ? and %s",
                        buildAccountBookFilter()), "" + DateUtils.getStartOfYear(year), "" + DateUtils.getEndOfYear(year), "" + assetId)
                .order("time desc,id desc").find(Bill.class, true);
    }

    /**
     * 查询只有大类、没有子类的账单
     * @param parentCategoryId 大类
     * @return bill list
     */
    public static List<Bill> findBillsByParentCategoryOnly(int parentCategoryId) {
        String[] args = new String[4];
        // A childCategoryId of either 0 or -1 is treated as having no child category; the user
        // matches as owner or as fromUserId.
        args[0] = "parentCategoryId = ? and (childCategoryId = 0 or childCategoryId = -1) and (userId = ? or fromUserId = ?)";
        int id = MyApplication.getInstance().getCurrentUser().getId();
        args[1] = "" + parentCategoryId;
        args[2] = "" + id;
        args[3] = "" + id;
        return LitePal.where(args).order("time desc,id desc").find(Bill.class, true);
    }

    /**
     * 转转成账单
     * @param httpBill httpBill
     * @return bill
     */
    private static Bill toBill(HttpBill httpBill) {
        // Copies the HttpBill field by field into a new local Bill; nothing here saves it, so the
        // caller must persist it if needed.
        Bill bill = new Bill();
        bill.setBillId(httpBill.getBillId());
        bill.setBillType(httpBill.getBillType());
        bill.setBookId(httpBill.getBookId());
        bill.setChildCategoryId(httpBill.getChildCategoryId());
        bill.setCost(httpBill.getCost());
        bill.setParentCategoryId(httpBill.getParentCategoryId());
        bill.setPoiAddress(httpBill.getPoiAddress());
        bill.setInAssetTime(httpBill.getInAssetTime());
        bill.setRecordTime(httpBill.getRecordTime());
        bill.setRemark(httpBill.getRemark());
        // Tags arrive as a JSON array of ids, e.g. [3,7] becomes the list 3, 7; on a null or empty
        // string setTags is skipped and the Bill keeps its default. Arrays.asList gives a
        // fixed-size list, so adding to these tags later throws, and malformed JSON makes Gson
        // throw.
        if (!TextUtils.isEmpty(httpBill.getTags())) {
            Long[] tagIds = new Gson().fromJson(httpBill.getTags(), Long[].class);
            List<Long> tags = Arrays.asList(tagIds);
            bill.setTags(tags);
        }
        bill.setTime(httpBill.getTime());
        bill.setTotalAddress(httpBill.getTotalAddress());
        bill.setUpdateTime(httpBill.getUpdateTime());
        bill.setUserId(httpBill.getUserId());
        bill.setAssetId(httpBill.getAssetId());
        bill.setReimbursement(httpBill.isReimbursement());
        bill.setReimbursementEnd(httpBill.isReimbursementEnd());
        bill.setFromUserId(httpBill.getFromUserId());
        bill.setBillShareInfo(httpBill.getBillShareInfo());
        bill.setNotIntoTotal(httpBill.isNotIntoTotal());
        bill.setNotIntoBudget(httpBill.isNotIntoBudget());
        bill.setCurrencyInfo(httpBill.getCurrencyInfo());
        bill.setCurrencyAssetNumber(httpBill.getCurrencyAssetNumber());
        bill.setDiscountNumber(httpBill.getDiscountNumber());
        bill.setCurrencyDiscountNumber(httpBill.getCurrencyDiscountNumber());
        return bill;
    }

    /**
     * 根据日期区间查询资产账单，排除已记录的账单id
     * @param assetId 资产id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return bill list
     */
    public static List<Bill> findAssetBillsBetween(long assetId, long startTime, long endTime) {
        User user = MyApplication.getInstance().getCurrentUser();
        // BillGroupUtils.assetBillIds is used as a comma separated id list; when it is null or
        // empty the query runs with no exclusion at all.
        if (TextUtils.isEmpty(BillGroupUtils.assetBillIds)) {
            String[] args = new String[6];
            args[0] = "(userId = ? or fromUserId = ?) and assetId = ? and time >= ? and time <= ?";
            args[1] = "" + user.getId();
            args[2] = "" + user.getId();
            args[3] = "" + assetId;
            args[4] = "" + startTime;
            args[5] = "" + endTime;
            return LitePal.where(args).order("time desc,id desc").find(Bill.class, true);
        }
        String[] args = new String[6];
        // The ids go into the SQL text itself, not as bound arguments, so the string must be a
        // valid value list: "5,9" yields " and billId not in (5,9)".
        String exclude = " and billId not in (" + BillGroupUtils.assetBillIds + ")";
        args[0] = "(userId = ? or fromUserId = ?) and assetId = ? and time >= ? and time <= ?" + exclude;
        args[1] = "" + user.getId();
        args[2] = "" + user.getId();
        args[3] = "" + assetId;
        args[4] = "" + startTime;
        args[5] = "" + endTime;
        return LitePal.where(args).order("time desc,id desc").find(Bill.class, true);
    }

    /**
     * 查询资产年月收入
     * @param assetId 资产id
     * @param year 年
     * @param month 月
     * @return money
     */
    public static double getAssetMonthIncome(long assetId, int year, int month) {
        String[] args = new String[7];
        args[0] = "(userId = ? or fromUserId = ?) and time >= ? and time <= ? and parentCategoryId = ? and assetId = ?";
        // The user id comes from the current account book rather than the current user and may
        // match as owner or fromUserId; reimbursement bills are not excluded here.
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        args[1] = "" + userId;
        args[2] = "" + userId;
        // These bounds come from getBillPeriodStart and getBillPeriodEndWithDay, not the
        // getMonthStart and getMonthEnd pair used by the getUserMonth methods.
        args[3] = "" + DateUtils.getBillPeriodStart(year, month);
        args[4] = "" + DateUtils.getBillPeriodEndWithDay(year, month);
        args[5] = "9";
        args[6] = "" + assetId;
        return LitePal.where(args).sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /**
     * 查询年度统计所需的账单字段
     * @param year 年
     * @return bill list
     */
    public static List<Bill> findYearBillsForStatistics(int year) {
        String[] args = new String[3];
        args[0] = String.format("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                buildAccountBookFilter());
        // select loads only these columns, so other fields of the returned Bill objects keep their
        // defaults and must not be relied on.
        FluentQuery query = LitePal.select("parentCategoryId", "childCategoryId", "cost", "billId", "userId", "tags",
                "billShareInfo", "fromUserId", "time");
        args[1] = "" + DateUtils.getStartOfYear(year);
        args[2] = "" + DateUtils.getEndOfYear(year);
        return query.where(args).order("time desc,id desc").find(Bill.class, true);
    }

    /**
     * 查询资产自某时间起的支出
     * @param assetId 资产id
     * @param startTime 开始时间
     * @return money
     */
    public static double getAssetExpenseSince(long assetId, long startTime) {
        // Only bills owned by the current user count, since fromUserId is not checked; every
        // category except 9 is included from startTime onward with no upper bound, reimbursements
        // included.
        return LitePal.where("userId = ? and parentCategoryId != ? and assetId = ? and time >= ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(), "9", "" + assetId, "" + startTime)
                .sum(Bill.class, "abs(cost)", double.class)
                .doubleValue();
    }

    /**
     * 按条件查询账单
     * @param where 条件
     * @return bill list
     */
    public static List<Bill> findBillsByWhere(String where) {
        // The caller's text is logged and then used as the whole clause with no bound arguments,
        // so it must be complete SQL.
        LogUtils.e(where);
        return LitePal.where(where).order("time desc,id desc").find(Bill.class, true);
    }

    /**
     * 查询当前账本中计入预算的支出
     * @param time 时间
     * @return money
     */
    public static double getBudgetExpense(long time) {
        String[] args = new String[6];
        // Reimbursement bills and bills flagged notIntoBudget are left out, but notIntoTotal is
        // not checked here.
        args[0] = "time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)";
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // The window is the bill period (month from the month start day) holding time, bounds
        // inclusive.
        args[1] = "" + DateUtils.getBillPeriodStartOfDate(time);
        args[2] = "" + DateUtils.getBillPeriodEndOfDate(time);
        args[3] = "" + userId;
        args[4] = "" + accountBookId;
        args[5] = "9";
        return LitePal.where(args).sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /**
     * 查询当前用户年月支出（含报销差额、退款差额）
     * @param year 年
     * @param month 月
     * @return money
     */
    public static double getUserMonthExpense(int year, int month) {
        String[] diffArgs = new String[7];
        diffArgs[0] = "userId = ? and time >= ? and time <= ? and parentCategoryId != ? and assetId = 0 and (remark = ? or remark = ?)";
        String[] args = new String[6];
        int id = MyApplication.getInstance().getCurrentUser().getId();
        // Mirrors getUserMonthIncome with != 9 and an extra reimbursement = 0 on the main query;
        // the diff query below has no reimbursement condition.
        args[0] = "((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0"
                + getAssetExclusionClause();
        args[1] = "" + id;
        args[2] = "" + id;
        args[3] = "" + DateUtils.getMonthStart(year, month);
        args[4] = "" + DateUtils.getMonthEnd(year, month);
        args[5] = "9";
        FluentQuery query = LitePal.where(args);
        double mainSum = query.sum(Bill.class, "abs(cost)", double.class).doubleValue();
        diffArgs[1] = "" + id;
        diffArgs[2] = "" + DateUtils.getMonthStart(year, month);
        diffArgs[3] = "" + DateUtils.getMonthEnd(year, month);
        diffArgs[4] = "9";
        diffArgs[5] = "\u62a5\u9500\u5dee\u989d";
        diffArgs[6] = "\u9000\u6b3e\u5dee\u989d";
        // As with income, the total is the main sum plus the sum of the remark-matched, asset-free
        // bills.
        return mainSum + LitePal.where(diffArgs).sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /**
     * 查询年度统计所需的账单字段（含资产）
     * @param year 年
     * @return bill list
     */
    public static List<Bill> findYearBillsWithAsset(int year) {
        String[] args = new String[3];
        args[0] = String.format("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                buildAccountBookFilter());
        // Same columns as findYearBillsForStatistics plus assetId, for callers that group by
        // asset.
        FluentQuery query = LitePal.select("parentCategoryId", "childCategoryId", "cost", "billId", "userId", "tags",
                "billShareInfo", "fromUserId", "time", "assetId");
        args[1] = "" + DateUtils.getStartOfYear(year);
        args[2] = "" + DateUtils.getEndOfYear(year);
        return query.where(args).order("time desc,id desc").find(Bill.class, true);
    }

    /**
     * 根据日期区间查询非报销的支出账单
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return bill list
     */
    public static List<Bill> findExpenseBillsBetween(long startTime, long endTime) {
        // Category 9 is a literal in the SQL here rather than a bound argument; both time bounds
        // are inclusive.
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId != 9 and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                        buildAccountBookFilter()), "" + startTime, "" + endTime)
                .order("time desc,id desc").find(Bill.class, true);
    }

    /**
     * 查询当前用户在账本中的账单
     * @param bookId 账本id
     * @return bill list
     */
    public static List<Bill> findUserBillsInBook(long bookId) {
        // No time, category or flag filter applies, and no order is set, so row order is whatever
        // the database returns.
        return LitePal.where("userId = ? and bookId = ? ", "" + MyApplication.getInstance().getCurrentUser().getId(), "" + bookId)
                .find(Bill.class, true);
    }

    /**
     * 查询当前账本在该时间所在周期的收入
     * @param time 时间
     * @return money
     */
    public static double getBookPeriodIncome(long time) {
        String[] args = new String[6];
        // Unlike getBudgetExpense, this income query skips notIntoTotal bills and does not check
        // reimbursement.
        args[0] = "time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0)";
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        args[1] = "" + DateUtils.getStartOfDayOf(time);
        args[2] = "" + DateUtils.getDayEndTime(time);
        args[3] = "" + userId;
        args[4] = "" + accountBookId;
        args[5] = "9";
        return LitePal.where(args).sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /**
     * 查询资产年月支出
     * @param assetId 资产id
     * @param year 年
     * @param month 月
     * @return money
     */
    public static double getAssetMonthExpense(long assetId, int year, int month) {
        String[] args = new String[7];
        // Scoped like getAssetMonthIncome, but category 9 is excluded and reimbursement bills are
        // dropped.
        args[0] = "(userId = ? or fromUserId = ?) and time >= ? and time <= ? and reimbursement = 0 and parentCategoryId != ? and assetId = ?";
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        args[1] = "" + userId;
        args[2] = "" + userId;
        args[3] = "" + DateUtils.getBillPeriodStart(year, month);
        args[4] = "" + DateUtils.getBillPeriodEndWithDay(year, month);
        args[5] = "9";
        args[6] = "" + assetId;
        return LitePal.where(args).sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /**
     * 查询当前账本年度收入
     * @param year 年
     * @return money
     */
    public static double getBookYearIncome(int year) {
        String[] args = new String[6];
        // Year income for the current account book: both user id and book id come from
        // MyApplication's account book.
        args[0] = "time >= ? and time <= ? and parentCategoryId = ? and userId = ? and bookId = ? and (notIntoTotal is null or notIntoTotal = 0)";
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        args[1] = "" + DateUtils.getStartOfYear(year);
        args[2] = "" + DateUtils.getEndOfYear(year);
        args[3] = "9";
        args[4] = "" + userId;
        args[5] = "" + accountBookId;
        return LitePal.where(args).sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /**
     * 查询日期区间内支出的优惠金额
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return money
     */
    public static double getDiscountBetween(long startTime, long endTime) {
        // Sums abs(discountNumber) rather than cost over all non-9 bills; reimbursement and
        // notIntoTotal are not filtered.
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId != ? and %s", buildAccountBookFilter()), "" + startTime,
                "" + endTime, "9").sum(Bill.class, "abs(discountNumber)", double.class).doubleValue();
    }

    /**
     * 查询账本账单数量
     * @param book 账本
     * @return count
     */
    public static int countBookBills(AccountBook book) {
        // Uses the given book's own userId, not the current user's, and counts every bill in it
        // with no other filter.
        return LitePal.where("userId = ? and bookId = ? ", "" + book.getUserId(), "" + book.getAccountBookId())
                .count(Bill.class);
    }

    /**
     * 查询指定用户、账本在该时间所在周期的收入
     * @param time 时间
     * @param bookId 账本id
     * @param userId 用户id
     * @return money
     */
    public static double getUserBookPeriodIncome(long time, long bookId, int userId) {
        // Every value comes from the parameters, so this works for any user and book, not just the
        // current ones.
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0)",
                        "" + DateUtils.getStartOfDayOf(time), "" + DateUtils.getDayEndTime(time), "" + userId, "" + bookId, "9")
                .sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /**
     * 查询年月收入
     * @param year 年
     * @param month 月
     * @return money
     */
    public static double getMonthIncome(int year, int month) {
        // Account book filter instead of a user id, with the bill-period month bounds used by the
        // asset month queries.
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0) and %s",
                        buildAccountBookFilter()), "" + DateUtils.getBillPeriodStart(year, month), "" + DateUtils.getBillPeriodEndWithDay(year, month), "9")
                .sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /**
     * 查询指定用户、账本的年度收入
     * @param year 年
     * @param bookId 账本id
     * @param userId 用户id
     * @return money
     */
    public static double getUserBookYearIncome(int year, long bookId, int userId) {
        // Same conditions as getBookYearIncome but with user and book passed in rather than read
        // from MyApplication.
        return LitePal.where("time >= ? and time <= ? and parentCategoryId = ? and userId = ? and bookId = ? and (notIntoTotal is null or notIntoTotal = 0)",
                        "" + DateUtils.getStartOfYear(year), "" + DateUtils.getEndOfYear(year), "9", "" + userId, "" + bookId)
                .sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /**
     * 查询账本在日期区间内的账单，排除已记录的账单id
     * @param startTime 开始时间（不含）
     * @param endTime 结束时间
     * @param book 账本
     * @return bill list
     */
    public static List<Bill> findBookBillsInPeriod(long startTime, long endTime, AccountBook book) {
        // startTime is exclusive and endTime inclusive, so consecutive windows (a, b] and (b, c]
        // never return the same bill twice; orphanBillIds is handled like assetBillIds in
        // findAssetBillsBetween.
        if (TextUtils.isEmpty(BillGroupUtils.orphanBillIds)) {
            return LitePal.where("userId = ? and bookId = ? and time > ? and time <= ?", "" + book.getUserId(),
                    "" + book.getAccountBookId(), "" + startTime, "" + endTime).order("time desc,id desc").find(Bill.class, true);
        }
        String[] args = new String[5];
        String exclude = " and billId not in (" + BillGroupUtils.orphanBillIds + ")";
        args[0] = "userId = ? and bookId = ? and time > ? and time <= ?" + exclude;
        args[1] = "" + book.getUserId();
        args[2] = "" + book.getAccountBookId();
        args[3] = "" + startTime;
        args[4] = "" + endTime;
        return LitePal.where(args).order("time desc,id desc").find(Bill.class, true);
    }

    /**
     * 查询资产的账单
     * @param assetId 资产id
     * @return bill list
     */
    public static List<Bill> findAssetBills(long assetId) {
        // No time bound, so this loads every matching bill of the asset across the filtered books,
        // newest first.
        return LitePal.where(String.format("reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and assetId = ? and %s",
                buildAccountBookFilter()), "" + assetId).order("time desc,id desc").find(Bill.class, true);
    }

    /**
     * 查询指定账本在该时间所在周期的收入
     * @param time 时间
     * @param book 账本
     * @return money
     */
    public static double getAccountBookPeriodIncome(long time, AccountBook book) {
        String[] args = new String[6];
        args[0] = "time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0)";
        // The user id is read from the current account book, while only the book id comes from the
        // book argument.
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        args[1] = "" + DateUtils.getStartOfDayOf(time);
        args[2] = "" + DateUtils.getDayEndTime(time);
        args[3] = "" + userId;
        args[4] = "" + book.getAccountBookId();
        args[5] = "9";
        return LitePal.where(args).sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /**
     * 查询年月非报销的支出
     * @param year 年
     * @param month 月
     * @return money
     */
    public static double getMonthExpense(int year, int month) {
        // Month expense across the account book filter, excluding category 9, reimbursements and
        // notIntoTotal bills.
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                        buildAccountBookFilter()), "" + DateUtils.getBillPeriodStart(year, month), "" + DateUtils.getBillPeriodEndWithDay(year, month), "9")
                .sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /**
     * 查询当前账本年度非报销的支出
     * @param year 年
     * @return money
     */
    public static double getBookYearExpense(int year) {
        String[] args = new String[6];
        // Year counterpart of getMonthExpense limited to the current account book's user and book
        // id.
        args[0] = "time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0 and userId = ? and bookId = ? and (notIntoTotal is null or notIntoTotal = 0)";
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        args[1] = "" + DateUtils.getStartOfYear(year);
        args[2] = "" + DateUtils.getEndOfYear(year);
        args[3] = "9";
        args[4] = "" + userId;
        args[5] = "" + accountBookId;
        return LitePal.where(args).sum(Bill.class, "abs(cost)", double.class).doubleValue();
    }

    /*
     * Provides static LitePal queries over the bill table: finding one bill by amount and remark,
     * listing bills by category, asset, id or period, collecting recent or matching remarks, and
     * summing absolute costs per day, month, year or budget. Most filters combine the current user or
     * account book from MyApplication with the reimbursement, notIntoTotal or notIntoBudget flags, and
     * treat parent category 9 separately from all others. Several statistics queries splice in an SQL
     * condition from buildAccountBookFilter, which is built once and cached in the shared static field
     * accountBookFilter until that field is cleared. Results are sorted newest first by time, then by
     * id.
     */
// Bill query methods that look up, sum and list bills by cost, remark, category, asset, book and time period.


    /**
     * Tries matches in order from strictest to loosest and returns the first bill found, or null:
     * amount plus exact remark, amount plus remark substring, exact remark alone, remark substring
     * alone, then amount alone. The remark steps run only when the cleaned remark is non-empty.
     * isIncome chooses parentCategoryId = 9; otherwise every other parent category is searched.
     * Each step keeps the newest bill by time, then id.
     */
    public static Bill findBillByCostAndRemark(double amount, String remark, boolean isIncome) {
        Bill firstBill = null;
        String cleanedRemark = remark;
        if (!TextUtils.isEmpty(cleanedRemark)) {
            // The remark is later pasted directly into LIKE text, so single quotes and question
            // marks are stripped so they cannot end the literal or be read as placeholders. Every
            // 退款- marker is also removed, so a remark carrying it can still match the plain
            // remark.
            cleanedRemark = cleanedRemark.replace("'", "")
                    .replace("?", "")
                    .replace("退款-", "");
        }
        // Checked again after cleaning, because a remark made only of stripped characters, such as
        // "'?", becomes empty and must skip straight to the amount-only search.
        if (!TextUtils.isEmpty(cleanedRemark)) {
            if (isIncome) {
                // The amount matches within ±0.0001 whatever its sign. For amount 12.5 the bounds
                // are 12.4999 to 12.5001, or -12.5001 to -12.4999, so a cost stored as positive or
                // negative is found. Reading the sign-flipped pair: cost <= -12.4999 and cost >=
                // -12.5001.
                firstBill = LitePal.where("((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?)) and parentCategoryId = ? and remark = ?", (Math.abs(amount) - 0.0001) + "", (Math.abs(amount) + 0.0001) + "", ((Math.abs(amount) - 0.0001) * -1) + "", ((Math.abs(amount) + 0.0001) * -1) + "", "9", cleanedRemark).order("time desc,id desc").findFirst(Bill.class, true);
            } else {
                firstBill = LitePal.where("((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?)) and parentCategoryId != ? and remark = ?", (Math.abs(amount) - 0.0001) + "", (Math.abs(amount) + 0.0001) + "", ((Math.abs(amount) - 0.0001) * -1) + "", ((Math.abs(amount) + 0.0001) * -1) + "", "9", cleanedRemark).order("time desc,id desc").findFirst(Bill.class, true);
            }
            // 金额和备注匹配不上模糊搜索
            if (firstBill == null) {
                // Same amount window as before, but the remark only needs to contain the cleaned
                // text. For example, "lunch" matches "lunch with team".
                if (isIncome) {
                    firstBill = LitePal.where("((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?)) and parentCategoryId = ? and remark like '%" + cleanedRemark + "%'", (Math.abs(amount) - 0.0001) + "", (Math.abs(amount) + 0.0001) + "", ((Math.abs(amount) - 0.0001) * -1) + "", ((Math.abs(amount) + 0.0001) * -1) + "", "9").order("time desc,id desc").findFirst(Bill.class, true);
                } else {
                    firstBill = LitePal.where("((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?)) and parentCategoryId != ? and remark like '%" + cleanedRemark + "%'", (Math.abs(amount) - 0.0001) + "", (Math.abs(amount) + 0.0001) + "", ((Math.abs(amount) - 0.0001) * -1) + "", ((Math.abs(amount) + 0.0001) * -1) + "", "9").order("time desc,id desc").findFirst(Bill.class, true);
                }
            }
            // 备注匹配
            if (firstBill == null) {
                // Runs only when no amount-based remark match exists, so a bill with the same
                // remark but a different amount can still be returned.
                if (isIncome) {
                    firstBill = LitePal.where("parentCategoryId = ? and remark = ?", "9", cleanedRemark).order("time desc,id desc").findFirst(Bill.class, true);
                } else {
                    firstBill = LitePal.where("parentCategoryId != ? and remark = ?", "9", cleanedRemark).order("time desc,id desc").findFirst(Bill.class, true);
                }
            }
            // 备注模糊搜索
            if (firstBill == null) {
                // This is the loosest remark step: any bill whose remark contains the cleaned
                // text, at any amount.
                if (isIncome) {
                    firstBill = LitePal.where("parentCategoryId = ? and remark like '%" + cleanedRemark + "%'", "9").order("time desc,id desc").findFirst(Bill.class, true);
                } else {
                    firstBill = LitePal.where("parentCategoryId != ? and remark like '%" + cleanedRemark + "%'", "9").order("time desc,id desc").findFirst(Bill.class, true);
                }
            }
        }

        // 根据金额匹配
        if (firstBill == null) {
            // This is reached either with no usable remark or after all four remark steps fail. It
            // matches on amount and the category side only.
            if (isIncome) {
                firstBill = LitePal.where("((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?)) and parentCategoryId = ?", (Math.abs(amount) - 0.0001) + "", (Math.abs(amount) + 0.0001) + "", ((Math.abs(amount) - 0.0001) * -1) + "", ((Math.abs(amount) + 0.0001) * -1) + "", "9").order("time desc,id desc").findFirst(Bill.class, true);
            } else {
                firstBill = LitePal.where("((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?)) and parentCategoryId != ?", (Math.abs(amount) - 0.0001) + "", (Math.abs(amount) + 0.0001) + "", ((Math.abs(amount) - 0.0001) * -1) + "", ((Math.abs(amount) + 0.0001) * -1) + "", "9").order("time desc,id desc").findFirst(Bill.class, true);
            }
        }
        com.blankj.utilcode.util.LogUtils.e("sssss", amount, cleanedRemark, isIncome);
        if (firstBill != null) {
            com.blankj.utilcode.util.LogUtils.e("sssss", firstBill.toString());
        }
        return firstBill;
    }

    /**
     * Loads only the listed columns for bills that count toward totals in the selected books, so
     * any other Bill field stays at its default. The book condition comes from the cached
     * buildAccountBookFilter.
     */
    public static List<Bill> findTotalBills() {
        return LitePal
                .select("parentCategoryId", "childCategoryId", "cost", "billId", "userId", "tags", "billShareInfo", "fromUserId", "time")
                .where(String.format("reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()))
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Sums |cost| of category 9 bills on the calendar day containing time, within the caller's
     * book condition. Unlike sumOtherCostInRange, this sum does not exclude reimbursement bills.
     */
    public static double sumSpecialCostInRange(long time, String accountBookFilter) {
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0) and %s", accountBookFilter),
                        DateUtils.getStartOfDayOf(time) + "",
                        DateUtils.getDayEndTime(time) + "",
                        "9"
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Lists every bill in one parent category that the current user created or received through
     * fromUserId, across all books and all time.
     */
    public static List<Bill> findBillsByCategory(int categoryId) {
        return LitePal
                .where("parentCategoryId = ? and (userId = ? or fromUserId = ?)",
                        categoryId + "",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        MyApplication.getInstance().getCurrentUser().getId() + ""
                )
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Sums |cost| for one user in one book across a calendar year. It excludes category 9,
     * reimbursed bills and bills flagged notIntoTotal. Taking the absolute value means positive
     * and negative stored costs add up the same way.
     */
    public static double sumCostByUserAndBook(int year, long sourceBookId, int userId) {
        return LitePal
                .where("time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0 and userId = ? and bookId = ? and (notIntoTotal is null or notIntoTotal = 0)",
                        DateUtils.getStartOfYear(year) + "",
                        DateUtils.getEndOfYear(year) + "",
                        "9",
                        userId + "",
                        sourceBookId + ""
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Returns the bill's own remark when it has one; otherwise builds a label from the parent
     * category name, adding "-" and the child category name when one is known.
     */
    public static String getBillRemark(Bill bill) {
        String remarkText = bill.getRemark();
        if (TextUtils.isEmpty(remarkText)) {
            // When the parent id has no entry, get returns null and the concatenation below yields
            // text starting with "null".
            remarkText = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
            if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                remarkText += "-" + ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
            }
        }
        return remarkText;
    }

    /**
     * Same query as findTotalBills, but assetId is also loaded so callers can group bills by
     * asset.
     */
    public static List<Bill> findTotalBillsWithAsset() {
        return LitePal
                .select("parentCategoryId", "childCategoryId", "cost", "billId", "userId", "tags", "billShareInfo", "fromUserId", "time", "assetId")
                .where(String.format("reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()))
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Sums today's-style expense for the day containing time in the current account book. It uses
     * the book owner's userId, not the logged-in user's, so a shared book counts the owner's
     * bills.
     */
    public static double sumDailyExpense(long time) {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                        DateUtils.getStartOfDayOf(time) + "",
                        DateUtils.getDayEndTime(time) + "",
                        accountBook.getUserId() + "",
                        MyApplication.getInstance().getAccountBook().getAccountBookId() + "",
                        "9"
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Same as findBillsByCategory, narrowed to a single child category.
     */
    public static List<Bill> findBillsByCategories(int parentCategoryId, int childCategoryId) {
        return LitePal
                .where("parentCategoryId = ? and childCategoryId = ? and (userId = ? or fromUserId = ?)",
                        parentCategoryId + "",
                        childCategoryId + "",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        MyApplication.getInstance().getCurrentUser().getId() + ""
                )
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Returns a map from billId to Bill. An empty or null id list returns an empty map without
     * querying. If two rows share a billId, the last one read replaces the earlier one.
     */
    public static HashMap<Integer, Bill> findBillsByIds(List<Integer> billIds) {
        HashMap<Integer, Bill> bills = new HashMap<>();
        if (billIds == null || billIds.isEmpty()) {
            return bills;
        }
        User user = MyApplication.getInstance().getCurrentUser();
        int accountBookUserId = MyApplication.getInstance().getAccountBook().getUserId();
        // Builds an SQL IN list from the ids. For example, [4, 7, 9] becomes "(4,7,9)". The ids
        // are ints, so only digits and commas enter the text.
        StringBuilder idsFilter = new StringBuilder("(");
        for (int i = 0; i < billIds.size(); i++) {
            if (i > 0) {
                idsFilter.append(",");
            }
            idsFilter.append(billIds.get(i));
        }
        idsFilter.append(")");
        List<Bill> result;
        // When the logged-in user owns the current book, only their own bills are needed.
        // Otherwise the book owner's bills are also included, so bills in a shared book resolve
        // too.
        if (user.getId() == accountBookUserId) {
            result = LitePal
                    .where("(userId = ? or fromUserId = ?) and billId in " + idsFilter,
                            user.getId() + "", user.getId() + "")
                    .find(Bill.class, true);
        } else {
            result = LitePal
                    .where("(userId = ? or fromUserId = ? or userId = ? or fromUserId = ?) and billId in " + idsFilter,
                            user.getId() + "", user.getId() + "", accountBookUserId + "", accountBookUserId + "")
                    .find(Bill.class, true);
        }
        if (result != null) {
            for (Bill bill : result) {
                bills.put(bill.getBillId(), bill);
            }
        }
        return bills;
    }

    /**
     * Returns up to 10 distinct non-empty remarks for one user and category, wrapped in otherwise
     * empty Bill objects. The inner query orders by id descending so the most recently inserted
     * remarks come first before DISTINCT and LIMIT apply.
     */
    @SuppressLint("Range")
    public static List<Bill> findRecentRemarks(int categoryId, int childCategoryId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        String sql;
        // A childCategoryId of -1 means no child category is chosen, and it matches bills stored
        // with child 0 or -1.
        if (childCategoryId == -1) {
            sql = "select distinct remark from (select id, remark from bill where userId = " + userId + " and parentCategoryId = " + categoryId + " and (childCategoryId = 0 or childCategoryId = -1) and remark != '' order by id desc) limit 10";
        } else {
            sql = "select distinct remark from (select id, remark from bill where userId = " + userId + " and parentCategoryId = " + categoryId + " and childCategoryId = " + childCategoryId + " and remark != '' order by id desc)  limit 10";
        }
        Cursor c = LitePal.findBySQL(sql);
        List<Bill> bills = new ArrayList<>();
        // moveToFirst returns false for an empty result, so the loop body runs only when at least
        // one row exists, and the method then returns an empty list.
        if (c != null && c.moveToFirst()) {
            do {
                @SuppressLint("Range") String remark = c.getString(c.getColumnIndex("remark"));
                Bill bill = new Bill();
                bill.setRemark(remark);
                bills.add(bill);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return bills;
    }

    /**
     * Lists the current user's bills, sent or received, that use one asset from startTime onward,
     * with no upper time bound and no ordering.
     */
    public static List<Bill> findBillsByAssetSince(long assetId, long startTime) {
        User user = MyApplication.getInstance().getCurrentUser();
        return LitePal
                .where("(userId = ? or fromUserId = ?) and assetId = ? and time >= ?",
                        user.getId() + "",
                        user.getId() + "",
                        assetId + "",
                        startTime + ""
                )
                .find(Bill.class, true);
    }

    /**
     * Same day sum as sumDailyExpense, but the user and book are given by the caller instead of
     * read from the current account book.
     */
    public static double sumExpenseByBook(long time, long sourceBookId, int userId) {
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                        DateUtils.getStartOfDayOf(time) + "",
                        DateUtils.getDayEndTime(time) + "",
                        userId + "",
                        sourceBookId + "",
                        "9"
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Lists one parent category's bills in the current book for the bill period of year and month.
     * It skips reimbursed bills and bills flagged notIntoBudget, which suits budget views rather
     * than totals.
     */
    public static List<Bill> findBillsInMonth(int categoryId, int year, int month) {
        User user = MyApplication.getInstance().getCurrentUser();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal
                .where("parentCategoryId = ? and userId = ? and bookId = ? and reimbursement = 0 and time >= ? and time <= ? and (notIntoBudget is null or notIntoBudget = 0)",
                        categoryId + "",
                        user.getId() + "",
                        bookId + "",
                        DateUtils.getBillPeriodStart(year, month) + "",
                        DateUtils.getBillPeriodEndWithDay(year, month) + ""
                )
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Returns an SQL condition for use after "and". For books (user 3, book 10) and (user 5, book
     * 11) it is "((userId = 3 and bookId = 10) or (userId = 5 and bookId = 11)) ". With no book
     * list, the current account book alone is used.
     */
    public static String buildAccountBookFilter() {
        // Once built, the cached text is reused on every call until the field is emptied, so
        // changes to the book list or current book take effect only after a reset.
        if (!TextUtils.isEmpty(accountBookFilter)) {
            return accountBookFilter;
        }
        StringBuilder condition = new StringBuilder();
        if (StatisticsFragment.bookList != null && StatisticsFragment.bookList.size() != 0) {
            condition.append("(");
            for (int i = 0; i < StatisticsFragment.bookList.size(); i++) {
                AccountBook accountBook = StatisticsFragment.bookList.get(i);
                condition.append("(userId = ").append(accountBook.getUserId()).append(" and bookId = ").append(accountBook.getAccountBookId()).append(")");
                if (i < StatisticsFragment.bookList.size() - 1) {
                    condition.append(" or ");
                } else {
                    // Only the last book closes the outer parenthesis, so the whole OR chain stays
                    // one group when callers append it after "and".
                    condition.append(") ");
                }
            }
        } else {
            AccountBook accountBook = MyApplication.getInstance().getAccountBook();
            condition.append("(userId = ").append(accountBook.getUserId()).append(" and bookId = ").append(accountBook.getAccountBookId()).append(") ");
        }
        accountBookFilter = condition.toString();
        return accountBookFilter;
    }

    /**
     * Returns distinct remarks containing keyword for the current user. Remarks from bookId come
     * first, each group in newest-id order. DISTINCT covers the remark and bookId pair, so one
     * remark used in two books can appear twice.
     */
    @SuppressLint("Range")
    public static List<Bill> searchRemarks(String keyword, long bookId) {
        // Quotes and question marks are removed before the keyword is pasted into the LIKE
        // literal. A keyword made only of these characters returns an empty list.
        String safeWord = keyword.replace("'", "")
                .replace("?", "");
        if (TextUtils.isEmpty(safeWord)) {
            return new ArrayList<>();
        }
        Cursor c = LitePal.findBySQL("select distinct remark, bookId from (select id, remark, bookId from bill where userId = " + MyApplication.getInstance().getCurrentUser().getId() + " and  remark like '%" + safeWord + "%' order by id desc)");
        List<Bill> bills = new ArrayList<>();
        List<Bill> currentBookBill = new ArrayList<>();
        if (c != null && c.moveToFirst()) {
            do {
                @SuppressLint("Range") String remark = c.getString(c.getColumnIndex("remark"));
                Bill bill = new Bill();
                bill.setRemark(remark);
                if (bookId == c.getLong(c.getColumnIndex("bookId"))) {
                    currentBookBill.add(bill);
                } else {
                    bills.add(bill);
                }
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        // Inserting at index 0 places every current-book remark ahead of the others while keeping
        // each group's own order.
        bills.addAll(0, currentBookBill);
        return bills;
    }

    /**
     * Only the assetId column is loaded, so the returned Bill is useful only for its asset. It is
     * null when the current user has no such bill.
     */
    public static Bill findBillAsset(long billId) {
        User user = MyApplication.getInstance().getCurrentUser();
        return LitePal
                .select("assetId")
                .where("(userId = ? or fromUserId = ?) and billId = ?",
                        user.getId() + "",
                        user.getId() + "",
                        billId + "")
                .findFirst(Bill.class);
    }

    /**
     * The book id comes from the argument, but the userId always comes from the current account
     * book, so this matches bills that user recorded in the given book.
     */
    public static double sumDailyExpenseForBook(long time, AccountBook accountBook) {
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                        DateUtils.getStartOfDayOf(time) + "",
                        DateUtils.getDayEndTime(time) + "",
                        MyApplication.getInstance().getAccountBook().getUserId() + "",
                        accountBook.getAccountBookId() + "",
                        "9"
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Same as findBillsInMonth, narrowed to one child category.
     */
    public static List<Bill> findBillsByCategoryInRange(int categoryId, int childCategoryId, int year, int month) {
        User user = MyApplication.getInstance().getCurrentUser();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal
                .where("parentCategoryId = ? and childCategoryId = ? and userId = ? and bookId = ? and reimbursement = 0 and time >= ? and time <= ? and (notIntoBudget is null or notIntoBudget = 0)",
                        categoryId + "",
                        childCategoryId + "",
                        user.getId() + "",
                        bookId + "",
                        DateUtils.getBillPeriodStart(year, month) + "",
                        DateUtils.getBillPeriodEndWithDay(year, month) + ""
                )
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Sums |cost| of category 9 bills in one child category on the day containing time, across the
     * cached book condition.
     */
    public static double sumChildCategoryCost(long time, int childCategoryId) {
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and childCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0) and %s", BillDao.buildAccountBookFilter()),
                        DateUtils.getStartOfDayOf(time) + "",
                        DateUtils.getDayEndTime(time) + "",
                        "9",
                        childCategoryId + ""
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Sums |cost| of every non-category-9 bill that counts toward totals in the selected books,
     * with no time limit.
     */
    public static double sumAllExpense() {
        return LitePal.where(String.format("parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()), "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Sums |currencyAssetNumber| rather than cost, for category 9 bills on one asset from fromTime
     * onward. The owner of the current account book supplies the user match.
     */
    public static double sumAssetCurrencyAmount(long assetId, long fromTime) {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        return LitePal
                .where("(userId = ? or fromUserId = ?) and time >= ? and parentCategoryId = ? and assetId = ?",
                        accountBook.getUserId() + "",
                        accountBook.getUserId() + "",
                        fromTime + "",
                        "9",
                        assetId + "")
                .sum(Bill.class, "abs(currencyAssetNumber)", double.class);
    }

    /**
     * Day counterpart of sumSpecialCostInRange for every category except 9. This sum also drops
     * reimbursed bills.
     */
    public static double sumOtherCostInRange(long time, String accountBookFilter) {
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", accountBookFilter),
                        DateUtils.getStartOfDayOf(time) + "",
                        DateUtils.getDayEndTime(time) + "",
                        "9"
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Uses the stored budget's start and end times as the window. If the budget id is not found,
     * it returns an empty list without querying bills.
     */
    public static List<Bill> findBudgetBills(int categoryId, int childCategoryId, long budgetId) {
        User user = MyApplication.getInstance().getCurrentUser();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        Budget budget = BudgetRepository.findBudgetByBudgetId(budgetId);
        if (budget == null) {
            return new ArrayList<>();
        }
        return LitePal
                .where("parentCategoryId = ? and childCategoryId = ? and userId = ? and bookId = ? and reimbursement = 0 and time >= ? and time <= ? and (notIntoBudget is null or notIntoBudget = 0)",
                        categoryId + "",
                        childCategoryId + "",
                        user.getId() + "",
                        bookId + "",
                        budget.getStartTime() + "",
                        budget.getEndTime() + ""
                )
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Sums |cost| for one category in the selected books over the period given by
     * getBillPeriodStart and getBillPeriodEndWithDay.
     */
    public static double sumCostByCategory(int year, int month, int categoryId, int childCategoryId) {
        // A childCategoryId of 0 sums the whole parent category. Any other value restricts the sum
        // to that child.
        if (childCategoryId == 0) {
            return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", BillDao.buildAccountBookFilter()),
                            DateUtils.getBillPeriodStart(year, month) + "",
                            DateUtils.getBillPeriodEndWithDay(year, month) + "",
                            categoryId + ""
                    )
                    .sum(Bill.class, "abs(cost)", double.class);
        } else {
            return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", BillDao.buildAccountBookFilter()),
                            DateUtils.getBillPeriodStart(year, month) + "",
                            DateUtils.getBillPeriodEndWithDay(year, month) + "",
                            categoryId + "",
                            childCategoryId + ""
                    )
                    .sum(Bill.class, "abs(cost)", double.class);
        }
    }

    /**
     * Lists bills in the caller's book condition between startTime and endTime inclusive. The
     * result skips reimbursed bills and bills flagged notIntoTotal.
     */
    public static List<Bill> findBillsInRange(long startTime, long endTime, String accountBookFilter) {
        return LitePal
                .where(String.format("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", accountBookFilter),
                        startTime + "",
                        endTime + ""
                )
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * The complement of sumAssetCurrencyAmount: the same asset and start time, but every parent
     * category except 9.
     */
    public static double sumOtherAssetCurrencyAmount(long assetId, long fromTime) {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        return LitePal
                .where("(userId = ? or fromUserId = ?) and time >= ? and parentCategoryId != ? and assetId = ?",
                        accountBook.getUserId() + "",
                        accountBook.getUserId() + "",
                        fromTime + "",
                        "9",
                        assetId + "")
                .sum(Bill.class, "abs(currencyAssetNumber)", double.class);
    }

    /**
     * Sums |cost| for one category and child in the current book on the day containing time. It
     * filters on notIntoBudget instead of notIntoTotal, so only bills that count toward budgets
     * are included.
     */
    public static double sumBudgetCost(int categoryId, int childCategoryId, long time) {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal
                .where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and time >= ? and time <= ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)",
                        accountBook.getUserId() + "",
                        bookId + "",
                        categoryId + "",
                        childCategoryId + "",
                        DateUtils.getStartOfDayOf(time) + "",
                        DateUtils.getDayEndTime(time) + ""
                )
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /*
     * Reads and totals Bill rows through LitePal queries, returning bill lists by asset, tag, budget
     * or time range, and sums of abs(cost) per day, period, year or category. Most methods read the
     * user id and current account book id from MyApplication at call time, so both must be set before
     * any call. Most queries repeat the same conditions: reimbursement = 0, notIntoTotal or
     * notIntoBudget being null or 0, and parent category 9 being either kept alone or left out. Some
     * queries splice in SQL text from buildAccountBookFilter, getAssetExclusionClause or
     * buildTagFilter, and resetCache clears the shared static strings.
     */
    /**
     * 账单查询与统计数据访问入口。
     */


    /**
     * 更新使用该分类的账单
     * @param parentCategoryId 父分类
     * @param childCategoryId 小分类
     */
    private static void updateCategoryBills(int parentCategoryId,int childCategoryId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<Bill> bills = LitePal.where("parentCategoryId = ? and childCategoryId = ? and userId = ? and bookId != 1",
                        parentCategoryId + "",
                        childCategoryId + "",
                        userId + "")
                .find(Bill.class, true);
        // Guards against a null list from the query; an empty list simply skips the loop.
        if (bills == null) {
            return;
        }
        for (Bill bill : bills) {
            bill.setUpdateTime(System.currentTimeMillis());
            uploadBill(bill);
        }
    }

    /**
     * 更新使用该资产的账单
     * @param assetId 资产id
     */
    private static void updateAssetBills(long assetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        List<Bill> bills = LitePal.where("assetId = ? and userId = ? and bookId != 1",
                        assetId + "",
                        userId + "")
                .find(Bill.class, true);
        if (bills == null) {
            return;
        }
        for (Bill bill : bills) {
            bill.setUpdateTime(System.currentTimeMillis());
            uploadBill(bill);
        }
    }

    /**
     * 缓存重置
     */
    public static void resetCache() {
        assetFilter = null;
        accountBookFilter = null;
        accountBookIds = null;
        AssetRepository.visibleAssetIds = null;
    }

    /**
     * 预算周期内指定父分类的账单
     * @param parentId 父分类
     * @param budgetId 预算id
     * @return 账单
     */
    public static List<Bill> findBudgetBills(int parentId,long budgetId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        Budget budget = BudgetRepository.findBudgetByBudgetId(budgetId);
        if (budget == null) {
            return new ArrayList<>();
        }
        // The eager find (true) also loads each bill's associated records.
        return LitePal.where("parentCategoryId = ? and userId = ? and bookId = ? and reimbursement = 0 and time >= ? and time <= ?" +
                        " and (notIntoBudget is null or notIntoBudget = 0)",
                parentId + "", userId + "", currentBookId + "", budget.getStartTime() + "", budget.getEndTime() + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * 预算消耗金额
     * @param parentId 父分类
     * @param startTime 指定时间
     * @return 指定时间当天的金额
     */
    public static double sumBudgetCost(int parentId,long startTime) {
        double budgetCost;
        // The user id comes from the current account book's owner, not from the logged-in user
        // that findBudgetBills uses.
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        budgetCost = LitePal.where(" userId = ? and bookId = ? and parentCategoryId = ? and time >= ? and time <= ?" +
                        " and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)",
                        userId + "", bookId + "", parentId + "", DateUtils.getStartOfDayOf(startTime) + "", DateUtils.getDayEndTime(startTime) + "")
                .sum(Bill.class, "abs(cost)", double.class);
        return budgetCost;
    }

    /**
     * 指定日转账分类合计
     * @param time 指定时间
     * @return 金额
     */
    public static double sumCategory9Cost(long time) {
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()),
                DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "", "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 指定日分类合计
     * @param time 指定时间
     * @return 金额
     */
    public static double sumExpenseByCategory(long time, int parentId, int childId) {
        double totalExpense;
        if (childId == -1) {
            // 查询父分类下未设置子分类的账单在指定时间的总金额
            totalExpense = LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and childCategoryId = 0 and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()),
                            DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "", parentId + "")
                    .sum(Bill.class, "abs(cost)", double.class);
        } else if (childId == 0) {
            totalExpense = LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()),
                    DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "", parentId + "")
                    .sum(Bill.class, "abs(cost)", double.class);
        } else {
            // 查询子分类在指定时间的总金额
            totalExpense = LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()),
                            DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "", parentId + "", childId + "")
                    .sum(Bill.class, "abs(cost)", double.class);
        }
        return totalExpense;
    }

    /**
     * 当前账本分类花费
     * @param parentCategoryId 父分类id
     * @param categoryId 子分类id，0 表示整个父分类
     * @return 花费
     */
    public static double sumBookCategoryCost(int parentCategoryId,int categoryId) {
        double result;
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long currentAccountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        if (categoryId == 0) {
            result = LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and reimbursement = 0" +
                            " and (notIntoTotal is null or notIntoTotal = 0)",
                            userId + "", currentAccountBookId + "", parentCategoryId + "")
                    .sum(Bill.class,"abs(cost)", double.class);
        } else {
            result = LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ?" +
                            " and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                    userId + "", currentAccountBookId + "",  parentCategoryId + "", categoryId + "")
                    .sum(Bill.class,"abs(cost)", double.class);
        }
        return result;
    }

    /**
     * 当前账本指定时间范围内的分类花费
     * @param parentCategoryId 父分类id
     * @param categoryId 子分类id，0 表示整个父分类
     * @return 花费
     */
    public static double sumCategoryCostInRange(int parentCategoryId,int categoryId,long start,long end) {
        double result;
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long currentAccountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        if (categoryId == 0) {
            result = LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and time >= ? and time <= ? and reimbursement = 0" +
                            " and (notIntoTotal is null or notIntoTotal = 0)",
                    userId + "", currentAccountBookId + "",  parentCategoryId + "", start + "", end + "")
                    .sum(Bill.class,"abs(cost)", double.class);
        } else {
            result = LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ?" +
                            " and time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                    userId + "", currentAccountBookId + "",  parentCategoryId + "", categoryId + "", start + "", end + "")
                    .sum(Bill.class,"abs(cost)", double.class);
            // 转账分类还需加上关联子分类的金额
            if (parentCategoryId == CategoryDefaults.INCOME_CATEGORY_ID) {
                // The map may hold a null list for a key, so containsKey alone is not enough and
                // the null check below is still needed.
                if (ChildCategoryHelper.idsByParentChild.containsKey(categoryId)) {
                    List<Integer> chiIds = ChildCategoryHelper.idsByParentChild.get(categoryId);
                    if (chiIds != null) {
                        for (int id : chiIds) {
                            result += LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ?" +
                                            " and time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                                    userId + "", currentAccountBookId + "", parentCategoryId + "", id + "", start + "", end + "")
                                    .sum(Bill.class, "abs(cost)", double.class);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 非转账分类年度合计
     * @param year 年份
     * @return 金额
     */
    public static double sumOtherCategoryCost(int year) {
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()),
                        DateUtils.getStartOfYear(year) + "", DateUtils.getEndOfYear(year) + "", "9")
                .sum(Bill.class,"abs(cost)", double.class);
    }

    /**
     * 指定资产在指定月份的账单
     * @param assetId 资产id
     * @param year 年
     * @param month 月
     */
    public static List<Bill> findAssetBillsInMonth(long assetId,int year, int month) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long start = DateUtils.getBillPeriodStart(year, month);
        long end = DateUtils.getBillPeriodEndWithDay(year, month);
        return LitePal.where("assetId = ? and (userId = ? or fromUserId = ?) and time >= ? and time <= ?",
                assetId + "", userId + "", userId + "", start + "", end + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }


	/**
     * 转账子分类月度合计
     * @param year 年
     * @param month 月
     * @param categoryId 子分类id
     * @return 金额
     */
    public static double sumSpecialCategoryCost(int year,int month,int categoryId) {
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and childCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()),
                        DateUtils.getBillPeriodStart(year, month) + "", DateUtils.getBillPeriodEndWithDay(year, month) + "", "9", categoryId + "")
                .sum(Bill.class,"abs(cost)", double.class);
    }

    /**
     * 当前账本中指定标签的账单数量
     * @param tagId 标签id
     * @return 数量
     */
    public static int countBillsWithTag(long tagId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("(userId = ? or fromUserId = ?) and bookId = ?" +
                        " and (id in (select bill_id from bill_tags where tags = ?))",
                userId + "", userId + "", currentBookId + "", tagId + "")
                .count(Bill.class);
    }

    /**
     * 用户账单数量
     * @return 数量
     */
    public static int countBillsForUser() {
        // Counts every bill owned by the logged-in user across all books; countUserBills runs the
        // same query.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ?", userId + "").count(Bill.class);
    }

    /**
     * 用户账单数量
     * @return 数量
     */
    public static int countUserBills() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ?", userId + "").count(Bill.class);
    }

    /**
     * 用户或共享账单数量
     * @return 数量
     */
    public static int countUserOrSharedBills() {
        // Also counts bills whose fromUserId is the user, so a bill matching both conditions is
        // still counted once.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? or fromUserId = ?", userId + "", userId + "").count(Bill.class);
    }

    /**
     * 指定年份用户账单数量
     * @return 数量
     */
    public static int countBillsInMonth(int year) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long start = DateUtils.getStartOfYear(year);
        long end = DateUtils.getEndOfYear(year);
        return LitePal.where("userId = ? and time >= ? and time <= ?", userId + "", start + "", end + "")
                .count(Bill.class);
    }

    /**
     * 账本中是否存在来自其他用户的账单
     * @param book 账本
     * @return 是否存在
     */
    public static boolean hasSharedBills(AccountBook book) {
        return LitePal.select("id")
                .where("userId = ? and bookId = ? and fromUserId != 0",
                        book.getUserId() + "", book.getAccountBookId() + "")
                .count(Bill.class) > 0;
    }

    /**
     * 指定资产所有账单
     * @param assetId 资产id
     * @param deepFind 是否关联查询
     * @return 账单
     */
    public static List<Bill> findBillsByAsset(long assetId, boolean deepFind) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("assetId = ? and (userId = ? or fromUserId = ?)",
                        assetId + "", userId + "", userId + "")
                .order("time desc,id desc")
                .find(Bill.class, deepFind);
    }

    /**
     * 指定资产某时间之后的转账总和
     * @param assetId 资产id
     * @param time 指定日期
     * @return 转账总和
     */
    public static double sumAssetTransferCost(long assetId, long time) {
        // Only a lower bound on time: every category 9 bill on the asset from time onward counts.
        // The user id comes from the account book owner.
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        return LitePal.where("(userId = ? or fromUserId = ?) and time >= ? and parentCategoryId = ? and assetId = ?", userId + "", userId + "",
                        time + "", "9", assetId + "")
                .sum(Bill.class, "abs(cost)", double.class);
    }


    /**
     * 指定资产某时间之后的非转账总和
     * @param assetId 资产id
     * @param time 指定日期
     * @return 非转账总和
     */
    public static double sumAssetNonTransferCost(long assetId, long time) {
        // The same as sumAssetTransferCost, but it keeps every parent category except 9.
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        return LitePal.where("(userId = ? or fromUserId = ?) and time >= ? and parentCategoryId != ? and assetId = ?", userId + "", userId + "",
                        time + "", "9", assetId + "")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 指定资产在时间范围内的账单
     * @param assetId 资产id
     * @return 账单
     */
    public static List<Bill> findAssetBillsInRange(long assetId,long start,long end) {
        // Same scope and order as findAssetBillsInMonth, with the caller giving an explicit
        // inclusive start and end.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("assetId = ? and (userId = ? or fromUserId = ?) and time >= ? and time <= ?",
                        assetId + "", userId + "", userId + "", start + "", end + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }


    /**
     * 非转账支出总和
     * @param time
     * @return 金额
     */
    public static double sumNonTransferExpenses(long time) {
        // 获取当天非资产转账的所有账单中非转账分类的账单
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // The first sum counts the user's own bills that have no fromUserId, plus bills whose
        // fromUserId is the user. It covers non-9 categories on that day without reimbursements,
        // and appends getAssetExclusionClause verbatim.
        double expense = LitePal.where("((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0" +
                                getAssetExclusionClause(),
                        userId + "", userId + "",
                        DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "", "9")
                .sum(Bill.class, "abs(cost)", double.class);

        // 获取当天的报销改动
        expense += LitePal.where("userId = ? and time >= ? and time <= ? and parentCategoryId != ? and assetId = 0 and (remark = ? or remark = ?)",
                                userId + "",
                                DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "", "9",
                                "报销差额", "退款差额")
                .sum(Bill.class, "abs(cost)", double.class);
        return expense;
    }

    /**
     * 指定日非转账支出总和（附加筛选条件）
     * @param time
     * @return 金额
     */
    public static double sumExpensesWithSuffix(long time, String fromUserFilter) {
        // fromUserFilter is appended right after "reimbursement = 0" with no separator. It must
        // therefore begin with its own space and connective, or be empty, and must hold no ?
        // placeholders, since only five arguments are bound.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("(userId = ? or fromUserId = ?) and time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0" + fromUserFilter,
                        userId + "", userId + "",
                        DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "", "9")
                .sum(Bill.class,"abs(cost)", double.class);
    }

    /**
     * 指定日转账分类总和（附加筛选条件）
     * @param time
     * @return 金额
     */
    public static double sumExpensesWithExtraFilter(long time, String extraFilter) {
        // Same rules as sumExpensesWithSuffix for extraFilter, but this one keeps only parent
        // category 9 and does not filter reimbursement.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("(userId = ? or fromUserId = ?) and time >= ? and time <= ? and parentCategoryId = ?" + extraFilter,
                        userId + "", userId + "",
                        DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "", "9")
                .sum(Bill.class,"abs(cost)", double.class);
    }

    /**
     * 指定日转账分类总和（含报销/退款差额）
     * @param time
     * @return 金额
     */
    public static double sumExpensesWithAdjustments(long time) {
        // The mirror of sumNonTransferExpenses for parent category 9. It adds the day's asset-free
        // bills with the two adjustment remarks to the user's own and from-user category 9 bills.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and time <= ? and parentCategoryId = ?" +
                                getAssetExclusionClause(),
                        userId + "", userId + "",
                        DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "", "9")
                .sum(Bill.class, "abs(cost)", double.class) +
                LitePal.where("userId = ? and time >= ? and time <= ? and parentCategoryId = ? and assetId = 0 and (remark = ? or remark = ?)",
                                userId + "",
                                DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "", "9",
                                "报销差额", "退款差额")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 指定时间范围内的账单
     */
    public static List<Bill> findBillsInRange(long start, long end) {
        // Only the listed columns are read, so other fields of the returned bills keep their
        // defaults. Callers should not rely on ids, remarks or assets from this list.
        return LitePal.select("parentCategoryId","childCategoryId", "cost", "billId", "userId", "tags", "time")
                .where(String.format("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s", buildAccountBookFilter()),
                        start + "", end + "")
                .order("time desc,id desc")
                .find(Bill.class,true);
    }
    
    /**
     * 指定标签账单
     * @param tagId 标签id
     * @return 标签账单
     */
    public static List<Bill> findBillsByTag(int tagId) {
        // The tag condition from buildTagFilter goes inside the bill_tags subquery, so for a
        // parent tag a bill matches if it carries the tag or any visible child tag. The list is
        // ordered newest first.
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long currentBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("userId = ? and bookId = ? and (id in " +
                        "(select bill_id from bill_tags where " +
                        buildTagFilter(tagId) + ")) and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                        userId + "", currentBookId + "")
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * 构建标签筛选语句
     */
    public static String buildTagFilter(int tagId) {
        // If the tag isn't found (a deleted tag), tagIds stays empty and "0" is returned, which
        // matches no bill. A child tag yields only its own id.
        Tag tag = TagRepository.findTagById(tagId);
        List<Integer> tagIds = new ArrayList<>();
        if (tag != null) {
            tagIds.add((int) tag.getTagId());
            // 父标签同时包含其子标签
            if (tag.getParentTagId() == 0) {
                List<Tag> childTags = TagRepository.getVisibleChildTags(tagId);
                for (Tag childTag : childTags) {
                    tagIds.add((int) childTag.getTagId());
                }
            }
        }
        StringBuilder tagSelection = new StringBuilder();
        for (int i = 0; i < tagIds.size(); i++) {
            int id = tagIds.get(i);
            tagSelection.append("tags = ").append(id);
            // Puts " or " only between items, so a single id gives just "tags = N".
            if (i < tagIds.size() - 1) {
                tagSelection.append(" or ");
            }
        }
        return tagSelection.length() == 0 ? "0" : tagSelection.toString();
    }

    /**
     * Returns at most six of the user's bills. No order is set, so which six depends on the
     * database's row order, and associations are not loaded.
     */
    public static List<Bill> findRecentBills() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ?", userId + "")
                .limit(6).find(Bill.class);
    }


    /**
     * 指定资产某天之后的账单
     * @param assetId 资产id
     * @param time 指定日期之后
     * @return 非转账账单数量
     */
    public static int countAssetBillsAfter(long assetId, long time) {
        // Counts only bills the user owns, not bills matched through fromUserId, outside parent
        // category 9, from time onward with no upper bound.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.where("userId = ? and assetId = ? and parentCategoryId != 9 and time >= ?",
                userId + "", assetId + "", time + "")
                .count(Bill.class);
    }

    /**
     * 指定日期及金额附近的账单
     * @param time 日期
     * @param cost 金额
     * @return 匹配的账单
     */
    public static List<Bill> findBillsByAmount(long time, double cost,boolean isTransfer) {
        // Looks for bills within 60000 ms (one minute) on either side of time whose cost matches
        // |cost| to within 0.0001, with either sign. For example, cost -25.5 matches 25.4999 to
        // 25.5001 or -25.5001 to -25.4999. isTransfer keeps only parent 9; otherwise parent 9 is
        // left out. No user or book condition is applied.
        List<Bill> bills;
        // 获取当前时间前后1分钟的范围
        if (isTransfer) {
            bills = LitePal.where("time >= ? and time <= ? and ((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?)) and parentCategoryId = ?",
                            (time - 60000) + "", (time + 60000) + "", formatCost(Math.abs(cost) - 0.0001), formatCost(Math.abs(cost) + 0.0001),
                            formatCost((Math.abs(cost) - 0.0001) * -1), formatCost((Math.abs(cost) + 0.0001) * -1), "9")
                    .find(Bill.class);
        } else {
            bills = LitePal.where("time >= ? and time <= ? and ((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?)) and parentCategoryId != ?",
                            (time - 60000) + "", (time + 60000) + "", formatCost(Math.abs(cost) - 0.0001), formatCost(Math.abs(cost) + 0.0001),
                            formatCost((Math.abs(cost) - 0.0001) * -1), formatCost((Math.abs(cost) + 0.0001) * -1), "9")
                    .find(Bill.class);
        }
        return bills;
    }

    /**
     * 指定范围内的调整账单
     */
    public static List<Bill> findAdjustmentBills(long start, long end) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // The first list reads only parentCategoryId, time and cost for the user's own and
        // from-user bills in the range, with reimbursements dropped and the asset exclusion clause
        // added.
        List<Bill> bills = LitePal
                .select("parentCategoryId", "time", "cost")
                .where("((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and time <= ? and reimbursement = 0" +
                                getAssetExclusionClause(),
                        userId + "", userId + "", start + "", end + "")
                .find(Bill.class);
        // Adds the asset-free bills with the two adjustment remarks after the first results. These
        // rows are loaded with all columns and can also appear in the first list.
        bills.addAll(LitePal
                .where("userId = ? and time >= ? and time <= ? and assetId = 0 and (remark = ? or remark = ?)",
                        userId + "", start + "", end + "","报销差额", "退款差额")
                .find(Bill.class));
        return bills;
    }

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
    /**
     * 账单（主表）
     * 行为/领域逻辑
     */

    // 分批上传账单时的偏移量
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
        BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.invalidateMonth(bill.getTime());
        BillGroupUtils.resetReimbursementCache();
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
        if (bill.getUserId() != MyApplication.getInstance().getCurrentUser().getId()) {
            bill.setFromUserId(MyApplication.getInstance().getCurrentUser().getId());
        }
        bill.setUpdateTime(System.currentTimeMillis());

        // The asset adjustment runs before save, while the bill still carries the values the
        // caller supplied.
        AssetRepository.adjustAssetForBillCost(bill);
        // Only a new row (id 0) gets a fresh billId, so an existing bill keeps the id that remote
        // sync and history use.
        if (bill.getId() == 0L) {
            bill.setBillId(generateBillId());
        }

        // Tags are applied before save so that whatever applyMatchingTags sets on the bill is
        // stored by the same save.
        BillPreprocessor.applyMatchingTags(bill);

        bill.save();
        // 清除账单数量缓存
        HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.invalidateMonth(bill.getTime());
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
        curdHistory.setType(CurdHistory.TYPE_BILL);
        curdHistory.setTypeId(bill.getBillId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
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
        LogUtils.e("sqlStr:" + sqlStr);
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
                if (MyApplication.getInstance().getCurrentUser().getId() == member.getUserId()) {
                    member.setUserName("我");
                } else {
                    member.setUserName(UserInfoActions.getUserName(member.getUserId()));
                }

                member.setCost(cost);
                costListSort.add(member);
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not any row was read.
        if (cursor != null) {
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
            CurdHistory curdHistory = new CurdHistory(CurdHistory.TYPE_BILL, httpBill.getBillId(), httpBill.getUserId());
            // A remote bill that already has a matching local history entry is skipped entirely,
            // so local changes still waiting to go out are not overwritten.
            if (CurdHistoryRepository.findHistoryMatch(curdHistory) != null) {
                continue;
            }
            Bill bill = toBill(httpBill);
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
            BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        }
        BillGroupUtils.resetReimbursementCache();
        // A reset leaves out the change event, presumably because the caller refreshes everything
        // itself; every other merge posts BillChangedEvent3.
        if (!isReset) {
            EventBus.getDefault().post(new BillChangedEvent3());
        }
    }

    public static List<Bill> findBillsByPeriod(long timestamp, String user) {
        // Covers the whole day that contains timestamp, from its truncated start to its end, plus
        // the caller's raw condition. There is no reimbursement or notIntoTotal filter here.
        String sql = String.format("time >= ? and time <= ? and %s", user);
        if (TextUtils.isEmpty(BillGroupUtils.orphanBillIds)) {
            return LitePal.where(sql, DateUtils.getStartOfDayOf(timestamp) + "", DateUtils.getDayEndTime(timestamp) + "")
                    .order("time desc,id desc").find(Bill.class, true);
        }
        // orphanBillIds is pasted as-is into NOT IN, so it must be a comma-separated list of ids
        // that SQL accepts; when it is empty, the unfiltered query above is used.
        sql = sql + " and " + "billId not in (" + BillGroupUtils.orphanBillIds + ")";
        return LitePal.where(sql, DateUtils.getStartOfDayOf(timestamp) + "", DateUtils.getDayEndTime(timestamp) + "")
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
        int count = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").count(Bill.class);
        if (count > 0) {
            cachedValue = 0;
            uploadPendingBills();
        } else {
            // 本地无数据，同步标记设置为“结束”
            SyncManager.getInstance().syncing = false;
            EventBus.getDefault().post(new DataSyncEvent(false));
        }

    }

    public static void uploadBill(Bill bill) {
        LogUtils.e("addOrUpdateRemoteBill:" + bill.toString());
        // Asynchronous: the bill is converted with localToRemote and sent, and this method returns
        // before the callback runs.
        HttpManager.getInstance().addOrUpdateBill(toHttpBill(bill), new MyCallback<CommonBaseJson<String>>() {

            @Override
            public void onFailure(Throwable t) {
                // A network failure leaves a history entry for the bill.
                recordBillHistory(bill);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A missing body or a non-zero code counts as failure as well. A successful
                // response changes nothing locally.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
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
            if (selectedFirstCategoryId == CategoryDefaults.INCOME_CATEGORY_ID && ChildCategoryHelper.idsByParentChild.containsKey(selectedSecondCategoryId)) {
                List<Integer> cids = ChildCategoryHelper.idsByParentChild.get(selectedSecondCategoryId);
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
                DateUtils.getBillPeriodStart(year, month) + "",
                DateUtils.getBillPeriodEndWithDay(year, month) + "",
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
            LogUtils.e("get bill from remote:" + httpBill.toString());
            Bill bill = toBill(httpBill);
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
            BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        }
        if (!isReset) {
            EventBus.getDefault().post(new BillChangedEvent3());
        }
    }

    public static List<Bill> findBillsInRange2(long startTime, long endTime, String condition) {
        // The raw condition is inserted verbatim. Only the inclusive time range is added, with
        // no reimbursement or exclusion filter.
        return LitePal.where(String.format("time >= ? and time <= ? and %s", condition), startTime + "", endTime + "")
                .order("time desc,id desc").find(Bill.class, true);
    }

    public static List<Bill> findBudgetBillsByTime(long budgetId) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        // An unknown budget id yields an empty list rather than null.
        Budget budget = BudgetRepository.findBudgetByBudgetId(budgetId);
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
        curdHistory.setType(CurdHistory.TYPE_BILL);
        curdHistory.setTypeId(bill.getBillId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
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
                DateUtils.getBillPeriodStart(year, month) + "",
                DateUtils.getBillPeriodEndWithDay(year, month) + "",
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
        // The match covers bills that the logged-in user owns or entered, and the result is null
        // when there is none.
        return LitePal.where("(userId = ? or fromUserId = ?) and billId = ?", MyApplication.getInstance().getCurrentUser().getId() + "",
                MyApplication.getInstance().getCurrentUser().getId() + "", billId + "").findFirst(Bill.class);
    }

    /*
     * Reads, sums and deletes bills in the LitePal bill table. Most queries are scoped to the current
     * user, taken from MyApplication, by matching either userId or fromUserId. Others are scoped to
     * the current or a given account book, or to the clause built by buildAccountBookFilter(). Sums
     * use abs(cost), so totals are magnitudes whatever sign a cost is stored with. The delete paths
     * first remove the row. Only when a row was actually removed do they clear the day and month
     * caches and undo the bill's effect on assets, refunds, reimbursement details, attachments,
     * instalments, loans and transfers, and then sync or record the deletion.
     */
    /**
     * 账单
     */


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
            RefundRepository.deleteRefund(bill);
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
        CurdHistoryRepository.addDeleteHistory(CurdHistory.TYPE_BILL, billId);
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
            RefundRepository.deleteRefund(bill);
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
            RefundRepository.deleteRefund(bill);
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
        com.blankj.utilcode.util.LogUtils.e(where);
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
                        DateUtils.getStartOfDayOf(time) + "", DateUtils.getDayEndTime(time) + "")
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
            if (bill.notSelf() && MyApplication.getInstance().getAccountBook().getUserId() != MyApplication.getInstance().getCurrentUser().getId()) {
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
                RefundRepository.deleteRefund(bill);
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
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        Budget budget = BudgetRepository.findBudgetByBudgetId(budgetId);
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
        int mainUserId = MyApplication.getInstance().getAccountBook().getUserId();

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
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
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
        int mainUserId = MyApplication.getInstance().getAccountBook().getUserId();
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

    /*
     * Runs read-only LitePal queries over the local Bill table and returns sums, counts, lookups and
     * lists for the current user or account book, plus one helper that sends a bill deletion to the
     * server. Most totals build a where clause from a time range, a parentCategoryId test against 9,
     * reimbursement and notIntoTotal flags, and the fragment returned by buildAccountBookFilter, then
     * sum abs(cost) so that the sign of a stored amount never lowers a total. The current user and
     * account book are read from MyApplication at call time, so these methods assume a user or book is
     * already set there. The static methods share no state between calls.
     */
    private static int counter;

    /**
     * Returns a map keyed by billId that only holds bills the current user owns or received
     * (userId or fromUserId matches). Ids with no matching row are simply absent. A null or empty
     * list returns an empty map before any query runs, which also keeps the SQL from ending in an
     * empty "in ()".
     */
    public static HashMap<Integer, Bill> getBillsByIds(List<Integer> billIds) {
        HashMap<Integer, Bill> result = new HashMap<>();
        if (billIds == null || billIds.isEmpty()) {
            return result;
        }
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // The ids are concatenated into the SQL text rather than bound as parameters. For example,
        // [3, 7, 12] becomes "(3,7,12)", and the where clause ends with "billId in (3,7,12)".
        StringBuilder billIdsStr = new StringBuilder();
        billIdsStr.append("(");
        for (int i = 0; i < billIds.size(); i++) {
            if (i > 0) {
                billIdsStr.append(",");
            }
            billIdsStr.append(billIds.get(i));
        }
        billIdsStr.append(")");
        // Only five columns are selected, so the returned Bill objects carry billId,
        // parentCategoryId, childCategoryId, remark and bookId, and their other fields keep
        // default values.
        List<Bill> bills = LitePal.select("billId", "parentCategoryId", "childCategoryId", "remark", "bookId")
                .where("(userId = ? or fromUserId = ?) and billId in " + billIdsStr, "" + userId, "" + userId)
                .find(Bill.class);
        // If two rows share a billId, the later one in the result overwrites the earlier one in
        // the map.
        if (bills != null) {
            for (Bill bill : bills) {
                result.put(bill.getBillId(), bill);
            }
        }
        return result;
    }

    public static double getMonthExpense(int year, int month, int userId) {
        // The user test counts bills the user created that did not come from another user
        // (fromUserId 0 or null), plus bills whose fromUserId is this user. Reimbursed rows,
        // notIntoTotal rows and parentCategoryId 9 are excluded, and the period bounds come from
        // DateUtils for the given year and month.
        return LitePal.where("time >= ? and time <= ? and parentCategoryId != ? and ((userId = ? and (fromUserId = 0 or fromUserId is null)) or fromUserId = ?) and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + DateUtils.getBillPeriodStart(year, month), "" + DateUtils.getBillPeriodEndWithDay(year, month), "9", "" + userId, "" + userId)
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Sends the deletion asynchronously and returns at once. recordHistory(bill) runs when the
     * request fails, when the body is missing, or when a body arrives with a non-zero code.
     */
    private static void deleteBillRemotely(Bill bill) {
        HttpManager.getInstance().deleteBill(toHttpBill(bill), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordHistory(bill);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A response with a null body is treated as a failure and recorded as well.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordHistory(bill);
                }
            }
        });
    }

    /**
     * Gets its result in two steps: one sum for categoryId itself under parentCategoryId 9, then
     * one extra sum per category returned by ChildCategoryHelper.listByParentChildId. That makes 1
     * + N queries. For example, 40 of its own plus 15 and 5 from two related categories gives 60.
     * The time bounds are inclusive on both ends.
     */
    public static double getCategoryTotalWithChildren(int categoryId, long startTimestamp, long endTimestamp) {
        double total = LitePal.where("time >= ? and time <= ? and parentCategoryId = 9 and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + startTimestamp, "" + endTimestamp, "" + categoryId)
                .sum(Bill.class, "abs(cost)", double.class);
        // 叠加关联分类的金额
        List<ChildCategory> chiedCategories = ChildCategoryHelper.listByParentChildId(categoryId);
        // The loop assumes listByParentChildId returns a list and not null. An empty list leaves
        // the first total unchanged.
        for (ChildCategory chiedCategory : chiedCategories) {
            total += LitePal.where("time >= ? and time <= ? and parentCategoryId = 9 and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + startTimestamp, "" + endTimestamp, "" + chiedCategory.getCategoryId())
                    .sum(Bill.class, "abs(cost)", double.class);
        }
        return total;
    }

    /**
     * 获取指定月份内父分类为 9 的账单金额合计，suffix 为附加的 sql 条件
     */
    public static double getMonthTotalBySuffix(int year, int month, String suffix) {
        // suffix is appended raw after the trailing "and ", so it must be a complete, non-empty
        // SQL condition. Unlike most totals here, reimbursed bills are not excluded.
        return LitePal.where("time >= ? and time <= ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0) and " + suffix, "" + DateUtils.getBillPeriodStart(year, month), "" + DateUtils.getBillPeriodEndWithDay(year, month), "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取指定时间范围内的账单列表
     *
     * @param startTime 开始时间戳
     * @param endTime   结束时间戳
     * @return 账单列表，按时间倒序排列
     */
    public static List<Bill> getBillsInRange(long startTime, long endTime) {
        // The second argument to find, true, asks LitePal to load associated models as well.
        // Sorting on id after time keeps the order stable when several bills share one timestamp.
        return LitePal.select("parentCategoryId", "childCategoryId", "cost", "billId", "userId", "tags", "billShareInfo", "fromUserId", "time")
                .where("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + startTime, "" + endTime)
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * 获取 timeMillis 对应时间范围内父分类不为 9 的金额合计
     * @param timeMillis 时间戳
     * @param userId 用户ID
     * @return 金额合计
     */
    public static double getDayExpense(long timeMillis, int userId) {
        // The range starts at the beginning of the day of timeMillis and uses
        // DateUtils.getEndOfYearOf(timeMillis) as its upper bound, with the same owned-or-received
        // user test as getMonthExpense.
        return LitePal.where("time >= ? and time <= ? and parentCategoryId != ? and ((userId = ? and (fromUserId = 0 or fromUserId is null)) or fromUserId = ?) and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + DateUtils.getStartOfDayOf(timeMillis), "" + DateUtils.getEndOfYearOf(timeMillis), "9", "" + userId, "" + userId)
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 判断是否存在指定资产与关键字匹配的账单
     */
    public static boolean hasAssetRemarkBill(long assetId, String remark) {
        // remark is wrapped in % for a substring match, so any % or _ inside remark also acts as a
        // LIKE wildcard. count returns the number of matches, and only whether it is above zero is
        // reported.
        return LitePal
                .where("(userId = ? or fromUserId = ?) and parentCategoryId = 9 and assetId = ? and remark like ?",
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + MyApplication.getInstance().getCurrentUser().getId(),
                        "" + assetId, "%" + remark + "%")
                .order("id desc")
                .count(Bill.class) > 0;
    }

    /**
     * 获取指定月份内父分类为 9、指定二级分类的金额合计
     */
    public static double getChildCategoryMonthTotal(int childCategoryId, int year, int month) {
        return LitePal
                .where("time >= ? and time <= ? and parentCategoryId = 9 and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + DateUtils.getBillPeriodStart(year, month), "" + DateUtils.getBillPeriodEndWithDay(year, month), "" + childCategoryId)
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取当前账本指定月份内父分类不为 9 的金额合计
     */
    public static double getBookMonthTotal(int year, int month) {
        // Unlike most totals here, this filters on the current account book's owner id and book id
        // directly instead of using buildAccountBookFilter.
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", "" + DateUtils.getBillPeriodStart(year, month), "" + DateUtils.getBillPeriodEndWithDay(year, month), "" + MyApplication.getInstance().getAccountBook().getUserId(), "" + MyApplication.getInstance().getAccountBook().getAccountBookId(), "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取指定时间范围内的账单（只查询父分类、时间、金额字段）
     *
     * @param startTime 开始时间戳
     * @param endTime   结束时间戳
     * @return 账单列表
     */
    public static List<Bill> getBillsSummaryInRange(long startTime, long endTime) {
        return LitePal.select("parentCategoryId", "time", "cost")
                .where("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + startTime, "" + endTime)
                .find(Bill.class);
    }

    /**
     * 获取指定时间范围内用户父分类为 9 的金额合计
     *
     * @param startTime 开始时间戳
     * @param endTime   结束时间戳
     * @param userId    用户ID
     * @return 金额合计
     */
    public static double getRangeExpense(long startTime, long endTime, int userId) {
        return LitePal.where("time >= ? and time <= ? and parentCategoryId = ? and ((userId = ? and (fromUserId = 0 or fromUserId is null)) or fromUserId = ?) and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + startTime, "" + endTime, "9", "" + userId, "" + userId)
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 是否存在账单
     *
     * @return true-存在
     */
    public static boolean hasAnyBill() {
        // Counts every row in the table, with no user or book filter.
        return LitePal.count(Bill.class) > 0;
    }

    /**
     * 获取指定月份内父分类为 9、指定二级分类及其关联分类的金额合计
     *
     * @param childCategoryId 二级分类ID
     * @param year            年
     * @param month           月
     * @return 金额
     */
    public static double getChildCategoryMonthTotalWithChildren(int childCategoryId, int year, int month) {
        // Uses the same two-step approach as getCategoryTotalWithChildren, with the range taken
        // from the bill period of year and month.
        double total = LitePal.where("time >= ? and time <= ? and parentCategoryId = 9 and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + DateUtils.getBillPeriodStart(year, month), "" + DateUtils.getBillPeriodEndWithDay(year, month), "" + childCategoryId)
                .sum(Bill.class, "abs(cost)", double.class);
        List<ChildCategory> chiedCategories = ChildCategoryHelper.listByParentChildId(childCategoryId);
        for (ChildCategory chiedCategory : chiedCategories) {
            total += LitePal.where("time >= ? and time <= ? and parentCategoryId = 9 and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + DateUtils.getBillPeriodStart(year, month), "" + DateUtils.getBillPeriodEndWithDay(year, month), "" + chiedCategory.getCategoryId())
                    .sum(Bill.class, "abs(cost)", double.class);
        }
        return total;
    }

    /**
     * 获取指定月份指定账本内父分类不为 9 的金额合计
     */
    public static double getBookExpenseExcludingCategory(int year, int month, long accountBookId, int userId) {
        // The caller supplies the book and user ids, so this does not depend on the book currently
        // selected in MyApplication.
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and " +
                        "parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)"
                , "" + DateUtils.getBillPeriodStart(year, month),
                "" + DateUtils.getBillPeriodEndWithDay(year, month),
                "" + userId,
                "" + accountBookId,
                "9").sum(Bill.class, "abs(cost)", double.class);
    }


    /**
     * 获取父分类为 9 的账单金额合计
     * @return 合计金额
     */
    public static double getCategoryNineTotal() {
        // Has no time bounds and does not exclude reimbursed rows, so it sums every matching bill
        // in the filtered books.
        return LitePal.where("parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取指定时间范围内，父分类不为 9 的金额合计
     *
     * @param startTime 开始时间戳
     * @param endTime   结束时间戳
     * @param userId    用户ID
     * @return 金额合计
     */
    public static double getRangeExpenseExcludingCategory(long startTime, long endTime, int userId) {
        return LitePal.where("time >= ? and time <= ? and parentCategoryId != ? and ((userId = ? and (fromUserId = 0 or fromUserId is null)) or fromUserId = ?) and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + startTime, "" + endTime, "9", "" + userId, "" + userId)
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 判断是否存在相似的账单（时间前后一分钟内、金额绝对值相同）
     *
     * @param timeMillis 当前账单时间戳
     * @param cost       当前账单金额
     * @param isAdjust   为 true 时只匹配父分类为 9 的账单，否则只匹配父分类不为 9 的账单
     * @return 是否存在
     */
    public static boolean hasSimilarBill(long timeMillis, double cost, boolean isAdjust) {
        // 获取一分钟以内的账单
        if (isAdjust) {
            // The time window is timeMillis plus or minus 60000 ms, inclusive. The amount test
            // accepts a stored cost of either sign within 0.0001 of abs(cost). For example, cost
            // -25.5 yields the bounds "25.4999".."25.5001" and "-25.4999".."-25.5001". Unlike the
            // totals, this applies no user, book or reimbursement filter.
            return LitePal.select("billId")
                    .where("time >= ? and time <= ? and ((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?)) and parentCategoryId = ?"
                    , "" + (timeMillis - 60 * 1000), "" + (timeMillis + 60 * 1000)
                    , formatCost(Math.abs(cost) - 0.0001), formatCost(Math.abs(cost) + 0.0001)
                    , formatCost((Math.abs(cost) - 0.0001) * -1), formatCost((Math.abs(cost) + 0.0001) * -1)
                    , "9")
                    .limit(1)
                    .count(Bill.class) > 0;
        } else {
            // This branch is identical except that it matches parentCategoryId != 9.
            return LitePal.select("billId")
                    .where("time >= ? and time <= ? and ((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?)) and parentCategoryId != ?"
                            , "" + (timeMillis - 60 * 1000), "" + (timeMillis + 60 * 1000)
                            , formatCost(Math.abs(cost) - 0.0001), formatCost(Math.abs(cost) + 0.0001)
                            , formatCost((Math.abs(cost) - 0.0001) * -1), formatCost((Math.abs(cost) + 0.0001) * -1)
                            , "9")
                    .limit(1)
                    .count(Bill.class) > 0;
        }
    }

    /**
     * 获取指定月份的分类金额合计
     *
     * @param parentCategoryId 父分类ID
     * @param year             年
     * @param month            月
     * @return 金额
     */
    public static double getCategoryMonthTotal(int parentCategoryId, int year, int month) {
        return LitePal.where("time >= ? and time <= ? and parentCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + DateUtils.getBillPeriodStart(year, month), "" + DateUtils.getBillPeriodEndWithDay(year, month), "" + parentCategoryId)
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取指定月份父分类不为 9 的金额合计
     *
     * @param year   年
     * @param month  月
     * @param suffix 附加sql
     * @return 金额
     */
    public static double getMonthTotalExcluding(int year, int month, String suffix) {
        return LitePal.where("time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + suffix, "" + DateUtils.getBillPeriodStart(year, month), "" + DateUtils.getBillPeriodEndWithDay(year, month), "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取指定时间范围内父分类为 9 的金额合计，另加备注为报销差额或退款差额的账单金额
     *
     * @param startOfDayOf 开始时间
     * @param endOfYearOf  结束时间
     * @return 金额
     */
    public static double getReimbursementDiffTotal(long startOfDayOf, long endOfYearOf) {
        // Adds two separate sums. The first covers the user's own bills with assetId 0 whose
        // remark equals one of the two literal remark strings. The second covers owned or received
        // bills narrowed by the clause from getAssetExclusionClause.
        double result = 0;
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        result += LitePal.where("userId = ? and time >= ? and time <= ? and parentCategoryId = ? and assetId = 0 and (remark = ? or remark = ?)"
                , "" + userId, "" + startOfDayOf, "" + endOfYearOf, "9", "报销差额", "退款差额")
                .sum(Bill.class, "abs(cost)", double.class);
        // This branch tests fromUserId = 0 exactly, so under SQL rules a row whose fromUserId is
        // null does not match its own-bill branch. Its predicate differs from the first query's,
        // so a row can satisfy both and be counted in both sums.
        result += LitePal.where("((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and time <= ? and parentCategoryId = ?" + getAssetExclusionClause()
                , "" + userId, "" + userId, "" + startOfDayOf, "" + endOfYearOf, "9")
                .sum(Bill.class, "abs(cost)", double.class);
        return result;
    }

    /**
     * 获取指定时间范围内父分类不为 9 的金额合计，另加备注为报销差额或退款差额的账单金额
     */
    public static double getRangeReimbursementTotal(long startTimestamp, long endTimestamp) {
        double result = 0;
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Same two-sum structure as getReimbursementDiffTotal but for parentCategoryId != 9. Only
        // this first query excludes reimbursed rows.
        result += LitePal.where("((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0" + getAssetExclusionClause()
                , "" + userId, "" + userId, "" + startTimestamp, "" + endTimestamp, "9")
                .sum(Bill.class, "abs(cost)", double.class);
        result += LitePal.where("userId = ? and time >= ? and time <= ? and parentCategoryId != ? and assetId = 0 and (remark = ? or remark = ?)"
                , "" + userId, "" + startTimestamp, "" + endTimestamp, "9", "报销差额", "退款差额")
                .sum(Bill.class, "abs(cost)", double.class);
        return result;
    }

    /**
     * Locale.US forces a dot as the decimal separator, so the bound compares as a number in SQL
     * under any device locale. %.4f rounds to four places, so 25.49990001 becomes "25.4999".
     */
    private static String formatCost(double cost) {
        return String.format(Locale.US, "%.4f", cost);
    }

    /**
     * 获取指定月份内用户父分类为 9 的金额合计
     */
    public static double getMonthExpenseForUser(int year, int month, int userId) {
        return LitePal.where("time >= ? and time <= ? and parentCategoryId = ? and ((userId = ? and (fromUserId = 0 or fromUserId is null)) or fromUserId = ?) and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + DateUtils.getBillPeriodStart(year, month), "" + DateUtils.getBillPeriodEndWithDay(year, month), "9", "" + userId, "" + userId)
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取指定一级分类在指定时间的金额
     *
     * @param categoryId       一级分类
     * @param startOfDayOf     开始时间
     * @param endOfYearOf      结束时间
     * @return 金额
     */
    public static double getCategoryTotalInRange(int categoryId, long startOfDayOf, long endOfYearOf) {
        return LitePal.where("time >= ? and time <= ? and parentCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + startOfDayOf, "" + endOfYearOf, "" + categoryId)
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取指定时间范围内父分类为 9 的金额合计
     *
     * @return 合计金额
     */
    public static double getTotalInRange(long startTime, long endTime) {
        return LitePal.where("time >= ? and time <= ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + startTime, "" + endTime, "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 导入重复判断（判断是否存在与当前账单时间和金额都相同的账单）
     */
    public static boolean isDuplicateImportBill(ImportBill importBill) {
        // Uses the current account book's owner id, not the logged-in user's id.
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        // Imports whose amount text does not start with a number are never treated as duplicates,
        // and no query runs for them.
        if (MoneyFormatUtils.hasLeadingNumber(importBill.getNum())) {
            // The sign of the parsed amount is dropped so that it can be matched against stored
            // costs of either sign.
            double amount = Math.abs(MoneyFormatUtils.parseDoubleSafe(importBill.getNum()));
            // Unlike hasSimilarBill, the time must match exactly. The amount matches within 0.0001
            // of the absolute value, positive or negative.
            return LitePal.select("billId")
                    .where("userId = ? and time = ? and ((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?))"
                    , "" + userId
                    , "" + importBill.getTime()
                    , formatCost(amount - 0.0001)
                    , formatCost(amount + 0.0001)
                    , formatCost((amount - 0.0001) * -1)
                    , formatCost((amount + 0.0001) * -1))
                    .limit(1)
                    .count(Bill.class) > 0;
        }
        return false;
    }

    /**
     * 获取指定月份内父分类不为 9、指定二级分类的金额合计
     *
     * @param notIntoTotalId 二级分类ID
     * @param year           年
     * @param month          月
     * @return 金额
     */
    public static double getChildCategoryMonthTotalOther(int notIntoTotalId, int year, int month) {
        return LitePal.where("time >= ? and time <= ? and parentCategoryId != 9 and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter(), "" + DateUtils.getBillPeriodStart(year, month), "" + DateUtils.getBillPeriodEndWithDay(year, month), "" + notIntoTotalId)
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * 获取当前账本指定月份的分类账单列表
     */
    public static List<Bill> getBillsByCategoryAndMonth(int categoryId, int year, int month) {
        // The bill period comes from getBillPeriodBegin and getBillPeriodEnd, and the
        // notIntoBudget flag is used instead of notIntoTotal, so the rows can differ from those
        // counted by the monthly totals above.
        return LitePal
                .where(" userId = ? and bookId = ? and parentCategoryId = ? and time >= ? and time <= ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)"
                        , "" + MyApplication.getInstance().getAccountBook().getUserId()
                        , "" + MyApplication.getInstance().getAccountBook().getAccountBookId()
                        , "" + categoryId
                        , "" + DateUtils.getBillPeriodStart(year, month)
                        , "" + DateUtils.getBillPeriodEndWithDay(year, month))
                .find(Bill.class);
    }

    /**
     * 获取指定年月，指定分类和二级分类的账单列表
     *
     * @param parentCategoryId 父分类ID
     * @param childCategoryId  二级分类ID
     * @param year             年
     * @param month            月
     * @return 账单列表
     */
    public static List<Bill> getBillsByChildCategory(int parentCategoryId, int childCategoryId, int year, int month) {
        return LitePal
                .where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and time >= ? and time <= ? and reimbursement = 0 and (notIntoBudget is null or notIntoBudget = 0)"
                        , "" + MyApplication.getInstance().getAccountBook().getUserId()
                        , "" + MyApplication.getInstance().getAccountBook().getAccountBookId()
                        , "" + parentCategoryId
                        , "" + childCategoryId
                        , "" + DateUtils.getBillPeriodStart(year, month)
                        , "" + DateUtils.getBillPeriodEndWithDay(year, month))
                .find(Bill.class);
    }

    /**
     * 获取最早一笔账单的时间（除了0时间的账单）
     *
     * @return 最早一笔账单时间戳
     */
    public static long getEarliestNonZeroBillTime() {
        // Rows whose time is 0 are skipped so that they cannot become the minimum. The Long result
        // from min is unboxed into the long return value.
        return LitePal.where("userId = ? and bookId = ? and time != ?"
                        , "" + MyApplication.getInstance().getAccountBook().getUserId()
                        , "" + MyApplication.getInstance().getAccountBook().getAccountBookId()
                        , "" + 0)
                .min(Bill.class, "time", Long.class);
    }

    /**
     * 获取 billType 为 5 的最早账单时间
     */
    public static long getEarliestBillTime() {
        // Both placeholders take the current account book's owner id, so bills either owned by or
        // received by that user are considered.
        return LitePal.where("(userId = ? or fromUserId = ?) and billType = 5"
                        , "" + MyApplication.getInstance().getAccountBook().getUserId()
                        , "" + MyApplication.getInstance().getAccountBook().getUserId())
                .min(Bill.class, "time", Long.class);
    }

    /*
     * Builds LitePal queries over the local Bill table for sums, lists and search, and turns a Bill
     * into an HttpBill for upload. Most queries scope to the current account book's user and book
     * taken from MyApplication. They also repeat the exclusion of reimbursed and notIntoTotal rows,
     * and they total abs(cost) so positive and negative amounts never cancel. Parent category id 9 is
     * handled apart throughout: some sums exclude it, others add only it. saveBill is the write path:
     * it persists the bill, evicts day and month caches, updates reimbursement groups, calls
     * uploadBill and then posts BillChangedEvent3.
     */

    public static Bill findBillByIdAndUser(long billId, int userId) {
        // Eager find, so associated records load with the bill; the user check stops a billId in
        // another user's data from matching.
        return LitePal.where("billId = ? and userId = ?", "" + billId, "" + userId).findFirst(Bill.class, true);
    }

    /**
     * Sums abs(cost) between DateUtils' start-of-day and day-end of the given time, over the books
     * chosen by buildAccountBookFilter. It leaves out parent category 9, reimbursed rows and rows
     * flagged notIntoTotal; a null flag counts as counted. For example, costs of -20 and -5.5 in
     * range give 25.5.
     */
    public static double sumMonthExpense(long monthStartTime) {
        return LitePal.where(
                String.format("time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                        buildAccountBookFilter()),
                "" + DateUtils.getStartOfDayOf(monthStartTime),
                "" + DateUtils.getDayEndTime(monthStartTime),
                "9"
        ).sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * withParentCategory true sums every category except 9, and false sums only category 9. An
     * empty tag filter returns 0 before any query runs.
     */
    public static double sumTagExpense(int tagId, long startTime, long endTime, boolean withParentCategory) {
        String userId = String.valueOf(MyApplication.getInstance().getAccountBook().getUserId());
        String bookId = String.valueOf(MyApplication.getInstance().getAccountBook().getAccountBookId());
        String tagCondition = buildTagFilter(tagId);
        if (TextUtils.isEmpty(tagCondition)) {
            return 0;
        }
        StringBuilder selection = new StringBuilder();
        selection.append("userId = ? and bookId = ?");
        if (withParentCategory) {
            selection.append(" and parentCategoryId != ?");
        } else {
            selection.append(" and parentCategoryId = ?");
        }
        // The tag filter text is spliced in without placeholders, so the five bound values must
        // stay in clause order: user, book, category 9, start, end. A ? inside the filter would
        // shift them.
        selection.append(" and (id in (select bill_id from bill_tags where ").append(tagCondition).append("))");
        selection.append(" and time >= ? and time <= ?");
        selection.append(" and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)");
        return LitePal.where(
                selection.toString(),
                userId, bookId, "9", String.valueOf(startTime), String.valueOf(endTime)
        ).sum(Bill.class, "abs(cost)", double.class);
    }

    public static long findEarliestBillTimeByUser(int userId) {
        // Smallest time among all of the user's bills, across every book; with no bill, now (a count of 1 day).
        long time = LitePal.where("userId = ?", "" + userId).min(Bill.class, "time", long.class);
        return time == 0 ? System.currentTimeMillis() : time;
    }

    /**
     * Re-stamps updateTime with the current clock and passes each bill to uploadBill. This covers
     * every bill of the signed-in user in the given parent category, skipping book 1. A null query
     * result ends the method with nothing sent.
     */
    private static void touchBillsOfParentCategory(int parentCategoryId) {
        List<Bill> bills = LitePal.where(
                "parentCategoryId = ? and userId = ? and bookId != 1",
                "" + parentCategoryId,
                "" + MyApplication.getInstance().getCurrentUser().getId()
        ).find(Bill.class, true);
        if (bills == null) {
            return;
        }
        for (Bill bill : bills) {
            bill.setUpdateTime(System.currentTimeMillis());
            uploadBill(bill);
        }
    }

    /**
     * Uses the signed-in user from getUser, not the account book's user as the tag and category
     * sums do.
     */
    public static List<Bill> findBillsOfBook(long bookId) {
        return LitePal.where(
                "userId = ? and bookId = ?",
                "" + MyApplication.getInstance().getCurrentUser().getId(),
                "" + bookId
        ).find(Bill.class, true);
    }

    /**
     * Adds two sums for category 9 since startTime. The first covers bills owned by the user with
     * fromUserId 0 or sent from this user, narrowed by getAssetExclusionClause. The second covers
     * the user's bills with assetId 0 whose remark is exactly one of the two fixed remark strings.
     */
    public static double sumAdjustmentDiffs(long startTime) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        return LitePal.where(
                "((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and parentCategoryId = ?" + getAssetExclusionClause(),
                "" + userId,
                "" + userId,
                "" + startTime,
                "9"
        ).sum(Bill.class, "abs(cost)", double.class)
                + LitePal.where(
                "userId = ? and time >= ? and parentCategoryId = ? and assetId = 0 and (remark = ? or remark = ?)",
                "" + userId,
                "" + startTime,
                "9",
                "报销差额",
                "退款差额"
        ).sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Same tag, time and exclusion filter as sumTagExpense but with no category condition,
     * returning bills newest first with id as tie-breaker.
     */
    public static List<Bill> findBillsByTag(int tagId, long startTime, long endTime) {
        String userId = String.valueOf(MyApplication.getInstance().getAccountBook().getUserId());
        String bookId = String.valueOf(MyApplication.getInstance().getAccountBook().getAccountBookId());
        String tagCondition = buildTagFilter(tagId);
        StringBuilder selection = new StringBuilder();
        selection.append("userId = ? and bookId = ?");
        selection.append(" and (id in (select bill_id from bill_tags where ").append(tagCondition).append("))");
        selection.append(" and time >= ? and time <= ?");
        selection.append(" and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)");
        return LitePal.where(
                selection.toString(),
                userId, bookId, String.valueOf(startTime), String.valueOf(endTime)
        ).order("time desc,id desc").find(Bill.class, true);
    }

    /**
     * Earliest time among counted, non-reimbursed bills in the books chosen by
     * buildAccountBookFilter.
     */
    public static long findEarliestNonReimbursedBillTime() {
        return LitePal.where("reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and " + buildAccountBookFilter())
                .min(Bill.class, "time", long.class);
    }

    /**
     * Reports which fields of any bill in the user's account books contain the search text, as a
     * map from a fixed integer key to true. A key is present only when at least one bill matched.
     * Each field is probed by a separate findFirst selecting only billId, so rows are never
     * scanned in Java.
     */
    public static HashMap<Integer, Boolean> searchBillIds(String search) {
        HashMap<Integer, Boolean> result = new HashMap<>();

        // Inlines every account book as a (userId, bookId) literal pair joined by or. For books
        // (1,2) and (1,5) it yields ((userId = 1 and bookId = 2) or (userId = 1 and bookId = 5)).
        StringBuilder condition = new StringBuilder("(");
        List<AccountBook> accountBookList = AccountBookRepository.getAccountBookList(true);
        for (int i = 0; i < accountBookList.size(); i++) {
            AccountBook accountBook = accountBookList.get(i);
            condition.append("(")
                    .append("userId = ").append(accountBook.getUserId())
                    .append(" and bookId = ").append(accountBook.getAccountBookId())
                    .append(")");
            if (i < accountBookList.size() - 1) {
                condition.append(" or ");
            } else {
                condition.append(") ");
            }
        }

        // Remark and billShareInfo are matched in one probe, so text held in the share JSON, such
        // as a category or asset name, also sets key 7.
        Bill bill = LitePal.select("billId").where(condition + " and (remark like ? or billShareInfo like ?)", "%" + search + "%", "%" + search + "%").findFirst(Bill.class);
        if (bill != null) {
            LogUtils.e("sss", search, "contain remark");
            result.put(7, true);
        }
        bill = LitePal.select("billId").where(condition + " and (totalAddress like ? or poiAddress like ?)", "%" + search + "%", "%" + search + "%").findFirst(Bill.class);
        if (bill != null) {
            LogUtils.e("sss", search, "contain totalAddress");
            result.put(3, true);
        }
        // Pad single-digit month and day so the text matches strftime's zero-padded output
        StringBuilder tempSearch = new StringBuilder(search);
        // For 2024年3月, 年 is at index 4 and 月 at index 6, a gap of 2, so a 0 goes in after 年,
        // giving 2024年03月. A two-digit month leaves a gap of 3 and is kept.
        if (search.contains("年") && search.contains("月")) {
            int yearIndex = tempSearch.indexOf("年");
            int monthIndex = tempSearch.indexOf("月");
            if (monthIndex - yearIndex == 2) {
                tempSearch = tempSearch.insert(yearIndex + 1, "0");
            }
        }
        // Works on the already padded text, so both fixes can apply to one search; 3月5日 becomes
        // 3月05日.
        if (search.contains("月") && search.contains("日")) {
            int monthIndex = tempSearch.indexOf("月");
            int dayIndex = tempSearch.indexOf("日");
            if (dayIndex - monthIndex == 2) {
                tempSearch = tempSearch.insert(monthIndex + 1, "0");
            }
        }
        // substr keeps the first 10 digits of the stored millisecond time, which for a 13-digit
        // value is whole seconds, so unixepoch can convert it. The local date is then matched as
        // text.
        bill = LitePal.select("billId").where(condition + " and strftime('%Y年%m月%d日', datetime(substr(time, 1, 10), 'unixepoch', 'localtime')) like ?", "%" + tempSearch + "%").findFirst(Bill.class);
        if (bill != null) {
            LogUtils.e("sss", search, "contain time");
            result.put(5, true);
        }
        bill = LitePal.select("billId").where(condition + " and strftime('%Y年%m月%d日', datetime(substr(recordtime, 1, 10), 'unixepoch', 'localtime')) like ?", "%" + tempSearch + "%").findFirst(Bill.class);
        if (bill != null) {
            LogUtils.e("sss", search, "contain recordTime");
            result.put(4, true);
        }

        // Category names are matched only among the signed-in user's parent and child categories.
        // Any bill referencing a matching id then counts.
        bill = LitePal.select("billId").where(
                condition + " and (parentCategoryId in (select categoryId from parentcategory where userid = ? and categoryname like ?) or childCategoryId in (select categoryId from childcategory where userid = ? and categoryname like ?))",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                "%" + search + "%",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                "%" + search + "%"
        ).findFirst(Bill.class);
        if (bill != null) {
            LogUtils.e("sss", search, "contain type");
            result.put(6, true);
        }
        // Hash signs are removed and the text trimmed, so #food and food find the same tags.
        bill = LitePal.select("billId").where(
                condition + " and id in (select bill_id from bill_tags where tags in (select tagid from tag where tagname like ?) )",
                "%" + search.replace("#", "").trim() + "%"
        ).findFirst(Bill.class);
        if (bill != null) {
            LogUtils.e("sss", search, "contain tag");
            result.put(2, true);
        }
        // Amounts match within 0.005 on either cost or discountNumber, ignoring sign, so searching
        // 12.5 finds a cost of -12.50. Only when no bill matches are reimbursement and refund
        // amounts tried, by exact equality and without the account book filter.
        if (MoneyFormatUtils.isNumeric(search)) {
            double searchDouble = MoneyFormatUtils.parseDoubleSafe(search);
            bill = LitePal.select("billId").where(condition + " " +
                            "and (" +
                            "abs(abs(cost) - ?) < 0.005 " +
                            "or " +
                            "abs(abs(discountNumber) - ?) < 0.005" +
                            ")",
                    Math.abs(searchDouble) + "",
                    Math.abs(searchDouble) + ""
            ).findFirst(Bill.class);
            if (bill != null) {
                LogUtils.e("sss", search, "contain num");
                result.put(8, true);
            } else {
                Reimbursement reimbursement = LitePal.select("billId").where("reimbursementNum = ?", Math.abs(searchDouble) + "").findFirst(Reimbursement.class);
                if (reimbursement != null) {
                    result.put(8, true);
                } else {
                    Refund refund = LitePal.select("billId").where("refundNum = ?", Math.abs(searchDouble) + "").findFirst(Refund.class);
                    if (refund != null) {
                        result.put(8, true);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Bound values are always the two times first, then the category ids. Account book pairs are
     * inlined as literals, and an empty list adds no book condition at all. With a child category
     * both ids must match. Without one, containIncome keeps every bill of the parent; otherwise
     * only bills with childCategoryId 0 or -1 are kept.
     */
    public static List<Bill> findBillsByCategory(ParentCategory parentCategory, ChildCategory childCategory, long startTime, long endTime, List<AccountBook> accountBooks, boolean containIncome, boolean containReimbursement, boolean containNotIntoTotal) {
        StringBuilder selection = new StringBuilder();
        selection.append("time >= ? and time <= ?");
        if (!containReimbursement) {
            selection.append(" and reimbursement = 0");
        }
        if (!containNotIntoTotal) {
            selection.append(" and (notIntoTotal is null or notIntoTotal = 0)");
        }
        if (!accountBooks.isEmpty()) {
            selection.append(" and (");
        }
        for (int i = 0; i < accountBooks.size(); i++) {
            AccountBook accountBook = accountBooks.get(i);
            selection.append("(")
                    .append("userId = ").append(accountBook.getUserId())
                    .append(" and bookId = ").append(accountBook.getAccountBookId())
                    .append(")");
            if (i < accountBooks.size() - 1) {
                selection.append(" or ");
            } else {
                selection.append(") ");
            }
        }
        List<Bill> billList;
        if (childCategory != null) {
            selection.append(" and parentCategoryId = ? and childCategoryId = ?");
            billList = LitePal.where(
                    selection.toString(),
                    "" + startTime, "" + endTime, "" + parentCategory.getCategoryId(), "" + childCategory.getCategoryId()
            ).find(Bill.class, true);
        } else {
            if (containIncome) {
                selection.append(" and parentCategoryId = ?");
            } else {
                selection.append(" and parentCategoryId = ? and (childCategoryId = 0 or childCategoryId = -1)");
            }
            billList = LitePal.where(
                    selection.toString(),
                    "" + startTime, "" + endTime, "" + parentCategory.getCategoryId()
            ).find(Bill.class, true);
        }
        return billList;
    }

    /**
     * Totals category 9 for the current book in the range. Unlike most sums here, reimbursed rows
     * are not excluded, only notIntoTotal ones.
     */
    public static double sumFixedCategoryCost(long startTime, long endTime) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0)", "" + startTime, "" + endTime, "" + userId, "" + bookId, "9").sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Sums one parent and child pair for the current book in the range, leaving out reimbursed and
     * notIntoTotal rows.
     */
    public static double sumChildCategoryCost(int parentCategoryId, int childCategoryId, long startTime, long endTime) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", "" + startTime, "" + endTime, "" + userId, "" + bookId, "" + parentCategoryId, "" + childCategoryId).sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Copies the stored fields one by one and adds billShareInfo. This is a JSON object of display
     * names resolved now from ChildCategoryHelper, AssetRepository and TagRepository, so the
     * receiver gets names as well as ids. One Gson instance serialises the tag id list, the tag
     * names, the file list and the share info.
     */
    public static HttpBill toHttpBill(Bill bill) {
        Gson gson = new Gson();
        HttpBill httpBill = new HttpBill();
        httpBill.setBillId(bill.getBillId());
        httpBill.setBillType(bill.getBillType());
        httpBill.setBookId(bill.getBookId());
        httpBill.setChildCategoryId(bill.getChildCategoryId());
        httpBill.setCost(bill.getCost());
        httpBill.setParentCategoryId(bill.getParentCategoryId());
        httpBill.setPoiAddress(bill.getPoiAddress());
        httpBill.setInAssetTime(bill.getInAssetTime());
        httpBill.setRecordTime(bill.getRecordTime());
        httpBill.setRemark(bill.getRemark());
        if (bill.getTags() != null) {
            httpBill.setTags(gson.toJson(bill.getTags()));
        }
        httpBill.setTime(bill.getTime());
        httpBill.setTotalAddress(bill.getTotalAddress());
        httpBill.setUpdateTime(bill.getUpdateTime());
        httpBill.setUserId(bill.getUserId());
        httpBill.setAssetId(bill.getAssetId());
        httpBill.setReimbursement(bill.isReimbursement());
        httpBill.setReimbursementEnd(bill.isReimbursementEnd());
        httpBill.setFromUserId(bill.getFromUserId());
        httpBill.setCurrencyInfo(bill.getCurrencyInfo());
        httpBill.setCurrencyAssetNumber(bill.getCurrencyAssetNumber());
        httpBill.setDiscountNumber(bill.getDiscountNumber());
        httpBill.setCurrencyDiscountNumber(bill.getCurrencyDiscountNumber());
        BillShareInfo shareInfo = new BillShareInfo();
        shareInfo.setParentCategoryName(MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()));
        if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
            shareInfo.setChildCategoryName(ChildCategoryHelper.nameById.get(bill.getChildCategoryId()));
        }
        if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
            shareInfo.setAssetName(AssetRepository.getAssetNameMap().get(bill.getAssetId()));
        }
        // Tag ids whose name lookup is empty are dropped. If none remain, tags stays unset rather
        // than becoming an empty JSON list.
        if (bill.getTags() != null && bill.getTags().size() > 0) {
            List<String> tags = new ArrayList<>();
            for (Long tagId : bill.getTags()) {
                String tagName = TagRepository.getTagName(tagId);
                if (!TextUtils.isEmpty(tagName)) {
                    tags.add(tagName);
                }
            }
            if (!tags.isEmpty()) {
                shareInfo.setTags(gson.toJson(tags));
            }
        }
        // Only files with a non-empty remote path are listed. With none, files stays unset.
        if (BillFileAction.containsBillId(bill.getBillId())) {
            List<BillFile> fileList = BillFileAction.findByBillId(bill.getBillId());
            if (fileList != null && !fileList.isEmpty()) {
                List<String> files = new ArrayList<>();
                for (BillFile billFile : fileList) {
                    if (!TextUtils.isEmpty(billFile.getRemotePath())) {
                        files.add(billFile.getRemotePath());
                    }
                }
                if (!files.isEmpty()) {
                    shareInfo.setFiles(gson.toJson(files));
                }
            }
        }
        httpBill.setBillShareInfo(gson.toJson(shareInfo));
        httpBill.setNotIntoTotal(bill.isNotIntoTotal());
        httpBill.setNotIntoBudget(bill.isNotIntoBudget());
        return httpBill;
    }

    /**
     * Stamps updateTime before writing, so both the stored row and the upload carry the new time.
     * With id 0, the existing row is found by billId through findVisibleBill and its id assigned,
     * so save updates that row. If no row is found, nothing is written, but the cache, group,
     * upload and event steps still run.
     */
    public static void saveBill(Bill bill, boolean isClearReimbursement) {
        bill.setUpdateTime(System.currentTimeMillis());
        if (bill.getId() == 0) {
            Bill oldBill = findVisibleBill(bill.getBillId());
            if (oldBill != null) {
                bill.assignBaseObjId(oldBill.getId());
                bill.save();
            }
        } else {
            bill.save();
        }
        // Both caches are keyed by the bill's day as yyyy-MM-dd. A bill timed on 2024-03-05 evicts
        // that day here and its month on the next line.
        HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.invalidateMonth(bill.getTime());
        // With isClearReimbursement the bill is removed from its groups; otherwise only the
        // reimbursement cache is reset.
        if (isClearReimbursement) {
            BillGroupUtils.removeBillFromGroups(bill, false, true);
        } else {
            BillGroupUtils.resetReimbursementCache();
        }
        uploadBill(bill);
        // Posted last, after the caches are cleared, so listeners that reload read the saved
        // state.
        EventBus.getDefault().post(new BillChangedEvent3());
    }

    /**
     * childCategoryId 0 returns every bill of the parent; otherwise the pair is matched exactly.
     */
    public static List<Bill> findBillsByCategoryPair(int parentCategoryId, int childCategoryId) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        if (childCategoryId == 0) {
            return LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", "" + userId, "" + bookId, "" + parentCategoryId)
                    .order("time desc,id desc")
                    .find(Bill.class, true);
        }
        List<Bill> bills = LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", "" + userId, "" + bookId, "" + parentCategoryId, "" + childCategoryId)
                .order("time desc,id desc")
                .find(Bill.class, true);
        // For category 9, bills of each child id linked in idsByParentChild are appended. Each
        // batch is sorted on its own, so the list is time-ordered only within a batch.
        if (parentCategoryId == CategoryDefaults.INCOME_CATEGORY_ID && ChildCategoryHelper.idsByParentChild.containsKey(childCategoryId)) {
            List<Integer> syncChildIds = ChildCategoryHelper.idsByParentChild.get(childCategoryId);
            if (syncChildIds != null) {
                for (int cId : syncChildIds) {
                    bills.addAll(LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", "" + userId, "" + bookId, "9", "" + cId)
                            .order("time desc,id desc")
                            .find(Bill.class, true));
                }
            }
        }
        return bills;
    }

    /**
     * Same query as sumFixedCategoryCost, with the book and user passed in instead of read from
     * the current account book.
     */
    public static double sumCategoryCost(long startTime, long endTime, long bookId, int userId) {
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0)",
                "" + startTime, "" + endTime, "" + userId, "" + bookId, "9").sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Counterpart of sumAdjustmentDiffs for every category except 9. The first sum also drops
     * reimbursed rows and applies getAssetExclusionClause. The second adds the user's bills with
     * assetId 0 carrying one of the two fixed remark strings.
     */
    public static double sumOtherCategoryCost(long startTime) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        return LitePal.where(
                "((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and parentCategoryId != ? and reimbursement = 0" + getAssetExclusionClause(),
                "" + userId,
                "" + userId,
                "" + startTime,
                "9"
        ).sum(Bill.class, "abs(cost)", double.class)
                + LitePal.where(
                "userId = ? and time >= ? and parentCategoryId != ? and assetId = 0 and (remark = ? or remark = ?)",
                "" + userId,
                "" + startTime,
                "9",
                "报销差额",
                "退款差额"
        ).sum(Bill.class, "abs(cost)", double.class);
    }

    /*
     * Reads and writes Bill rows through LitePal for the current user and account book, and pushes
     * changed bills to the server. Most queries take their scope from MyApplication's current user and
     * current account book, and split rows by whether parentCategoryId equals 9. The save paths stamp
     * updateTime, save the row, clear the HomeFragment and BillCacheManager day and month caches, and
     * call uploadBill. Bulk upload is a chain. uploadPendingBills reads 100 bills at offset
     * cachedValue and uploadBills sends them. Each response or failure calls uploadNextBatch, until an
     * empty page clears SyncManager's syncing flag and posts DataSyncEvent(false).
     */


    /**
     * Resolves the year and month to a bill period through DateUtils and delegates to
     * listMemberCosts, so the period bounds are DateUtils' and not the calendar month's.
     */
    public static List<BillMember> listMemberCostsByMonth(int year, int month, boolean expense) {
        long startTime = DateUtils.getBillPeriodStart(year, month);
        long endTime = DateUtils.getBillPeriodEndWithDay(year, month);
        return listMemberCosts(startTime, endTime, expense);
    }

    /**
     * 获取时间范围内各成员的支出或收入
     */
    @SuppressLint("Range")
    public static List<BillMember> listMemberCosts(long startTime, long endTime, boolean expense) {
        // Scopes the query to the current book's owner and book id. Rows are grouped by
        // fromUserId, not userId, so each member's total covers the bills that member wrote into
        // this book.
        StringBuilder accountFilterSql = new StringBuilder();
        accountFilterSql.append("(userId = ").append(MyApplication.getInstance().getAccountBook().getUserId()).append(" and bookId = ").append(MyApplication.getInstance().getAccountBook().getAccountBookId()).append(") ");

        String sqlStr;
        // Both branches sum abs(cost), so sign is dropped. For example, costs -30 and 20 in one
        // group total 50. Reimbursement rows and rows flagged notIntoTotal are left out. The two
        // branches differ only in taking parentCategoryId 9 rows or all other rows.
        if (expense) {
            sqlStr = String.format("select fromUserId as userId, SUM(abs(cost)) as cost from bill where time >= " + startTime + " and time <= " + endTime + " and parentCategoryId != 9 and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s group by fromUserId", accountFilterSql.toString());
        } else {
            sqlStr = String.format("select fromUserId as userId, SUM(abs(cost)) as cost from bill where time >= " + startTime + " and time <= " + endTime + " and parentCategoryId = 9 and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s group by fromUserId", accountFilterSql.toString());
        }
        LogUtils.e("sqlStr:"+sqlStr);
        Cursor cursor = LitePal.findBySQL(sqlStr);
        List<BillMember> billMembers = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                double cost = cursor.getDouble(cursor.getColumnIndex("cost"));
                int userId = cursor.getInt(cursor.getColumnIndex("userId"));
                BillMember billMember = new BillMember();
                // A group whose fromUserId is 0 is credited to the current book's owner.
                if (userId == 0) {
                    billMember.setUserId(MyApplication.getInstance().getAccountBook().getUserId());
                } else {
                    billMember.setUserId(userId);
                }
                // The member matching the logged-in user is labelled "我". Any other member's name
                // comes from UserInfoActions.
                if (MyApplication.getInstance().getCurrentUser().getId() == billMember.getUserId()) {
                    billMember.setUserName("我");
                } else {
                    billMember.setUserName(UserInfoActions.getUserName(billMember.getUserId()));
                }
                billMember.setCost(cost);
                billMembers.add(billMember);
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not it had rows. With no rows the method returns an
        // empty list, never null.
        if (cursor != null) {
            cursor.close();
        }
        return billMembers;
    }

    /**
     * 获取最近一次有资产的记录
     */
    public static Bill findLatestAssetBill(long accountBookId) {
        // Only the assetId column is loaded. "id desc" picks the row with the highest local id
        // among the user's bills in that book that have an asset.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        return LitePal.select("assetId")
                .where("(userId = ? or fromUserId = ?) and bookId = ? and assetId > 0", "" + userId,
                        "" + userId, "" + accountBookId)
                .order("id desc").findFirst(Bill.class);
    }

    /**
     * 按附加条件统计某时间之后的收入
     */
    public static double sumCostSince(long startTime, String userSqlStr) {
        // Scoped to the current book's owner, but it does not filter on bookId. userSqlStr is
        // concatenated directly after the last placeholder, so it must be empty or start with a
        // connector such as " and ".
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        return LitePal.where("(userId = ? or fromUserId = ?) and time >= ? and parentCategoryId = ?"+userSqlStr, ""+userId, ""+userId, ""+startTime, "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Counts bills carrying exactly this tag, using the clause built by buildTagFilter. The tag id
     * is narrowed to int before that call.
     */
    public static double sumIncomeByTag(long tagId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        String sql = "(userId = ? or fromUserId = ?) and bookId = ? and parentCategoryId = ? and (id in (select bill_id from bill_tags where " + buildTagFilter((int) tagId) + "))" + " ";
        return LitePal.where(sql, "" + userId, "" + userId, "" + bookId, "9").sum(Bill.class, "abs(cost)", Double.class);
    }

    /**
     * Widens the tag match to the tag itself plus tags whose parentTagId is this tag, which is one
     * level of children only.
     */
    public static double sumIncomeByTagTree(long tagId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        String sql = "(userId = ? or fromUserId = ?) and bookId = ? and parentCategoryId = ? and (id in (select bill_id from bill_tags where tags in (select tagId from tag where (tagId = ? or parentTagId = ?)))) ";
        return LitePal.where(sql, "" + userId, "" + userId, "" + bookId, "9", "" + tagId, "" + tagId).sum(Bill.class, "abs(cost)", Double.class);
    }

    /**
     * Same as sumIncomeByTag, but sums the rows whose parentCategoryId is not 9.
     */
    public static double sumExpenseByTag(long tagId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        String sql = "(userId = ? or fromUserId = ?) and bookId = ? and parentCategoryId != ? and (id in (select bill_id from bill_tags where " + buildTagFilter((int) tagId) + "))" + " ";
        return LitePal.where(sql, "" + userId, "" + userId, "" + bookId, "9").sum(Bill.class, "abs(cost)", Double.class);
    }

    /**
     * Same one-level tag tree as sumIncomeByTagTree, but over rows whose parentCategoryId is not
     * 9.
     */
    public static double sumExpenseByTagTree(long tagId) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        String sql = "(userId = ? or fromUserId = ?) and bookId = ? and parentCategoryId != ? and (id in (select bill_id from bill_tags where tags in (select tagId from tag where (tagId = ? or parentTagId = ?)))) ";
        return LitePal.where(sql, "" + userId, "" + userId, "" + bookId, "9", "" + tagId, "" + tagId).sum(Bill.class, "abs(cost)", Double.class);
    }

    /**
     * Matches one tag exactly, with no child tags. Results are newest first, with id breaking ties
     * for equal times. The true flag asks LitePal to load associations eagerly.
     */
    public static List<Bill> listBillsByTag(long tagId) {
        String sql = "(userId = ? or fromUserId = ?) and bookId = ? and (id in (select bill_id from bill_tags where tags = ?))";
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where(sql, "" + userId, "" + userId, "" + bookId, "" + tagId)
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Builds the filter in fragments, so every appended piece must keep its leading " and ". The
     * placeholder arguments passed at the end must match the ? marks in order.
     */
    public static List<Bill> listBillsFiltered(long tagId, long startTime, long endTime, List<AccountBook> sources,
                                               boolean includeSubTags, boolean includeReimburse, boolean includeNotIntoTotalCalculation) {
        StringBuilder filter = new StringBuilder();
        filter.append("time >= ? and time <= ?");

        if (!includeReimburse) {
            filter.append(" and reimbursement = 0");
        }

        if (!includeNotIntoTotalCalculation) {
            filter.append(" and (notIntoTotal is null or notIntoTotal = 0)");
        }

        // sources must be non-empty, because the closing parenthesis is appended only after the
        // last element. With books (1,10) and (2,20) this yields " and ((userId = 1 and bookId =
        // 10) or (userId = 2 and bookId = 20)) ".
        filter.append(" and (");
        for (int i = 0; i < sources.size(); i++) {
            AccountBook accountBook = sources.get(i);
            filter.append("(userId = ");
            filter.append(accountBook.getUserId());
            filter.append(" and bookId = ");
            filter.append(accountBook.getAccountBookId());
            filter.append(")");
            if (i < sources.size() - 1) {
                filter.append(" or ");
            } else {
                filter.append(") ");
            }
        }

        // With sub-tags the tag id is bound twice, once for parenttagid and once for tagid.
        // Neither branch orders the results.
        if (includeSubTags) {
            filter.append(" and (id in (select bill_id from bill_tags where tags in (select tagid from tag where parenttagid = ? or tagid = ?)))");
            return LitePal.where(filter.toString(), "" + startTime, "" + endTime, "" + tagId, "" + tagId)
                    .find(Bill.class, true);
        } else {
            filter.append(" and (id in (select bill_id from bill_tags where tags = ?))");
            return LitePal.where(filter.toString(), "" + startTime, "" + endTime, "" + tagId)
                    .find(Bill.class, true);
        }

    }

    /**
     * The book scope is formatted into the SQL from buildAccountBookFilter, while the time bounds
     * stay as bound arguments. Only parentCategoryId 9 rows that are neither reimbursement nor
     * notIntoTotal are returned, newest first.
     */
    public static List<Bill> listIncomeBillsInRange(long startTime, long endTime) {
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = 9 and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                                BillDao.buildAccountBookFilter()), "" + startTime, "" + endTime)
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * The same scope and exclusions as listIncomeBillsInRange, but without the category condition,
     * so every category is returned.
     */
    public static List<Bill> listBillsInRangeNoReimburse(long startTime, long endTime) {
        return LitePal.where(String.format("time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0) and %s",
                                BillDao.buildAccountBookFilter()), "" + startTime, "" + endTime)
                .order("time desc,id desc")
                .find(Bill.class, true);
    }

    /**
     * Takes the largest updateTime among rows whose userId matches. Rows the user wrote into other
     * people's books through fromUserId are not included.
     */
    public static long findLatestUpdateTime(int userId) {
        return LitePal.where("userId = ?", "" + userId).max(Bill.class, "updateTime", long.class);
    }

    /**
     * 查询可见账单（包括共享账本）
     */
    public static Bill findVisibleBill(long billId) {
        // Looks up by the billId column, not the local id. When the current user is not the book
        // owner, the owner's bills are matched too, so bills in a shared book are found.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        int bookUserId = MyApplication.getInstance().getAccountBook().getUserId();
        if (userId == bookUserId) {
            return LitePal.where("(userId = ? or fromUserId = ?) and billId = ?", "" + userId, "" + userId, "" + billId).findFirst(Bill.class, true);
        } else {
            return LitePal.where("(userId = ? or fromUserId = ? or userId = ? or fromUserId = ?) and billId = ?",
                    "" + userId, "" + userId, "" + bookUserId, "" + bookUserId, "" + billId).findFirst(Bill.class, true);
        }
    }

    /**
     * Strict lookup on billId and owner userId only, with no fromUserId or book check.
     */
    public static Bill findBillByBillId(int userId, long billId) {
        return LitePal.where("billId = ? and userId = ?", "" + billId, "" + userId).findFirst(Bill.class, true);
    }

    /**
     * Same steps as saveBill, except that it posts no BillChangedEvent3 or AssetChangeEvent.
     */
    public static int saveBillQuietly(Bill bill) {
        // A userId of 0 means the bill belongs to the current book's owner. Writing into another
        // user's book records the current user in fromUserId.
        if (bill.getUserId() == 0) {
            bill.setUserId(MyApplication.getInstance().getAccountBook().getUserId());
        }

        if (bill.getUserId() != MyApplication.getInstance().getCurrentUser().getId()) {
            bill.setFromUserId(MyApplication.getInstance().getCurrentUser().getId());
        }

        bill.setUpdateTime(System.currentTimeMillis());
        // 资金账户修改
        AssetRepository.applyBillEdit(bill);
        // LitePal leaves the local id at 0 until the first save, so this test must come before
        // bill.save(). Only new bills get a fresh billId.
        boolean isNew = bill.getId() == 0;
        if (isNew) {
            bill.setBillId(generateBillId());
        }
        BillPreprocessor.applyMatchingTags(bill);
        bill.save();

        // Only an existing bill can already belong to a group, so group removal is skipped for new
        // ones.
        if (!isNew) {
            // 根据账单移除周期账单相关的缓存
            BillGroupUtils.removeBillFromGroups(bill, false, true);
        }
        // 更新信用卡资产
        CreditBillManager.getInstance().refreshForBill(bill);

        // 移除缓存
        HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        // Both caches are keyed on the bill's current time, as the day key from TimeUtils.millis2String with
        // "yyyy-MM-dd" and as the month.
        BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.invalidateMonth(bill.getTime());
        // 更新资产绑定
        CategoryAssetAction.bindAssetToCategory(bill.getParentCategoryId(), bill.getChildCategoryId(), bill.getAssetId());
        uploadBill(bill);
        // Returns the billId, the new one for a new bill, and not the LitePal row id.
        return bill.getBillId();
    }

    /**
     * Normalises ownership, applies the asset change, tags and saves the bill, then refreshes the
     * group, credit card, cache and category-asset state and uploads it. Afterwards it posts
     * BillChangedEvent3 and AssetChangeEvent so listeners reload.
     */
    public static int saveBill(Bill bill) {
        if (bill.getUserId() == 0) {
            bill.setUserId(MyApplication.getInstance().getAccountBook().getUserId());
        }

        if (bill.getUserId() != MyApplication.getInstance().getCurrentUser().getId()) {
            bill.setFromUserId(MyApplication.getInstance().getCurrentUser().getId());
        }

        bill.setUpdateTime(System.currentTimeMillis());
        // 资金账户修改
        AssetRepository.applyBillEdit(bill);
        // Must be read before bill.save(), which assigns the local id. After the save the test
        // would always be false.
        boolean isNew = bill.getId() == 0;
        if (isNew) {
            bill.setBillId(generateBillId());
        }
        BillPreprocessor.applyMatchingTags(bill);
        bill.save();

        if (!isNew) {
            // 根据账单移除周期账单相关的缓存
            BillGroupUtils.removeBillFromGroups(bill, false, true);
        }
        // 更新信用卡资产
        CreditBillManager.getInstance().refreshForBill(bill);

        // 移除缓存
        HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.invalidateMonth(bill.getTime());
        // 更新资产绑定
        CategoryAssetAction.bindAssetToCategory(bill.getParentCategoryId(), bill.getChildCategoryId(), bill.getAssetId());
        uploadBill(bill);

        EventBus.getDefault().post(new BillChangedEvent3());
        EventBus.getDefault().post(new AssetChangeEvent());
        return bill.getBillId();
    }

    /**
     * Unlike saveBill this does no ownership, asset, tag or group handling, and it posts no
     * events. It only saves, clears caches and uploads.
     */
    public static void updateBill(Bill bill) {
        bill.setUpdateTime(System.currentTimeMillis());
        // A bill without a local id is matched to its stored row through findVisibleBill.
        // assignBaseObjId makes the save update that row instead of inserting one. If no visible
        // row matches, nothing is saved, but the caches are still cleared and the bill is still
        // uploaded.
        if (bill.getId() == 0) {
            Bill saveBill = findVisibleBill(bill.getBillId());
            if (saveBill != null) {
                bill.assignBaseObjId(saveBill.getId());
                bill.save();
            }
        } else {
            bill.save();
        }
        // 移除缓存
        HomeFragment.billNumberCache.remove(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.removeDay(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd"));
        BillCacheManager.invalidateMonth(bill.getTime());
        // Clears the reimbursement cache, which saveBill does not do.
        BillGroupUtils.resetReimbursementCache();
        uploadBill(bill);
    }

    /**
     * Sets assetId to -1 on each bill, then saves, clears its day and month caches and uploads it
     * one bill at a time. The group cache is reloaded once after the loop rather than once per
     * bill.
     */
    public static void clearAssetForBills(List<Bill> bills) {
        for (Bill b : bills) {
            b.setAssetId(-1L);
            b.setUpdateTime(System.currentTimeMillis());
            b.save();
            // 刷新缓存
            HomeFragment.billNumberCache.remove(TimeUtils.millis2String(b.getTime(), "yyyy-MM-dd"));
            BillCacheManager.removeDay(TimeUtils.millis2String(b.getTime(), "yyyy-MM-dd"));
            BillCacheManager.invalidateMonth(b.getTime());
            // 根据账单移除周期账单相关的缓存
            BillGroupUtils.removeBillFromGroups(b, false, false);
            uploadBill(b);
        }
        BillGroupUtils.reloadCache();
    }

    /**
     * Stores a CurdHistory of type 1 keyed by the billId and scoped to the bill's owner and book.
     * Type 1 with a billId is also the key uploadBills deletes by.
     */
    private static void recordHistory(Bill bill) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_BILL);
        history.setTypeId(bill.getBillId());
        history.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        history.setBillUserId(bill.getUserId());
        history.setBillBookId(bill.getBookId());
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * The request is sent a copy of billList, while the callback keeps the original to compare
     * against the server result.
     */
    private static void uploadBills(List<HttpBill> billList) {
        HttpManager.getInstance().addOrUpdateBillList(new ArrayList<>(billList), new MyCallback<CommonBaseJson<List<HttpBill>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<HttpBill>>> response) {
                // An empty body or a non-zero code still moves on to the next batch, so one bad
                // page does not stop the chain.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    uploadNextBatch();
                    return;
                }

                // The history updates run on the cached executor, off the callback thread.
                // uploadNextBatch is called at the end of that task, so the next page starts only
                // after this page's history is written.
                AppExecutors.executeCached(() -> {
                    List<HttpBill> resultList = response.body().getResult();
                    if (resultList != null && resultList.size() > 0) {
                        for (HttpBill r : resultList) {
                            recordRemoteHistory(r);
                        }
                    }

                    // Any sent bill that the server did not return, tested with contains on the
                    // result list, has its type 1 history removed by billId. Returned bills
                    // instead go through recordRemoteHistory.
                    for (HttpBill b : billList) {
                        if (resultList != null && resultList.contains(b)) {
                            continue;
                        }
                        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_BILL, b.getBillId());
                    }
                    uploadNextBatch();
                });
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure also advances the chain. cachedValue has already moved past
                // this page, so those bills are not resent in the same pass.
                uploadNextBatch();
            }
        });
    }

    static void uploadNextBatch() {
        uploadPendingBills();
    }

    /**
     * Pages through the current user's own bills, matched on userId only, 100 at a time with no
     * ordering. For example, 250 bills give pages at offsets 0, 100 and 200, and the read at 250
     * is empty and ends the sync.
     */
    private static void uploadPendingBills() {
        List<Bill> bills = LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .limit(100)
                .offset(cachedValue)
                .find(Bill.class, true);
        if (!bills.isEmpty()) {
            List<HttpBill> httpBillList = new ArrayList<>();
            for (Bill b : bills) {
                HttpBill httpBill = toHttpBill(b);
                httpBillList.add(httpBill);
                cachedValue++;
            }
            uploadBills(httpBillList);
            return;
        }

        // 数据上传完成
        SyncManager.getInstance().syncing = false;
        EventBus.getDefault().post(new DataSyncEvent(false));
    }

    /**
     * Returns at once. updateAssetBills runs later on the cached executor.
     */
    public static void postUpdateLater(long assetId) {
        AppExecutors.executeCached(() -> updateAssetBills(assetId));
    }

    /**
     * Returns at once. updateCategoryBills runs later on the cached executor with the given parent
     * and child category ids.
     */
    public static void postUpdateAsync(int parentId, int childId) {
        AppExecutors.executeCached(() -> updateCategoryBills(parentId, childId));
    }

    // 查询报销差额账单
    public static Bill findReimburseDiffBill(boolean isIncome) {
        // Finds the newest bill of this user whose remark is exactly "报销差额", on the
        // parentCategoryId 9 side or the other side. Only the two category columns are loaded, for
        // reuse when such a bill is created again.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        if (isIncome) {
            return LitePal.select("parentCategoryId", "childCategoryId").where("(userId = ? or fromUserId = ?) and remark = ? and parentCategoryId = ?",
                            "" + userId, "" + userId, "报销差额", "9")
                    .order("time desc,id desc")
                    .findFirst(Bill.class, true);
        } else {
            return LitePal.select("parentCategoryId", "childCategoryId").where("(userId = ? or fromUserId = ?) and remark = ? and parentCategoryId != ?",
                            "" + userId, "" + userId, "报销差额", "9")
                    .order("time desc,id desc")
                    .findFirst(Bill.class, true);
        }
    }

    // 查询退款差额账单
    public static Bill findRefundDiffBill(boolean isIncome) {
        // Same lookup as findReimburseDiffBill, but for the remark "退款差额".
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        if (isIncome) {
            return LitePal.select("parentCategoryId", "childCategoryId").where("(userId = ? or fromUserId = ?) and remark = ? and parentCategoryId = ?",
                            "" + userId, "" + userId, "退款差额", "9")
                    .order("time desc,id desc")
                    .findFirst(Bill.class, true);
        } else {
            return LitePal.select("parentCategoryId", "childCategoryId").where("(userId = ? or fromUserId = ?) and remark = ? and parentCategoryId != ?",
                            "" + userId, "" + userId, "退款差额", "9")
                    .order("time desc,id desc")
                    .findFirst(Bill.class, true);
        }
    }

    /**
     * Sums over the whole book for its owner, with no time bound. Unlike sumExpenseForBook it does
     * not filter on reimbursement.
     */
    public static double sumIncomeForBook(AccountBook accountBook) {
        return LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and (notIntoTotal is null or notIntoTotal = 0)", ""+accountBook.getUserId(), "" + accountBook.getAccountBookId(), "9")
                .sum(Bill.class, "abs(cost)", Double.class);
    }
    /**
     * Excludes reimbursement and notIntoTotal rows. userId is matched strictly, so bills other
     * members wrote into the book are not counted.
     */
    public static double sumExpenseForBook(AccountBook accountBook) {
        return LitePal.where("userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)", ""+accountBook.getUserId(), "" + accountBook.getAccountBookId(), "9")
                .sum(Bill.class, "abs(cost)", Double.class);
    }

    /**
     * Takes the user and book explicitly instead of reading MyApplication. userId is matched
     * strictly, without fromUserId.
     */
    public static double sumExpenseInBook(long startTime, long endTime, long bookId, int userId) {
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                ""+startTime, ""+endTime, ""+userId, ""+bookId, "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * filter is appended after "reimbursement = 0", so it must be empty or start with " and ". No
     * bookId or notIntoTotal condition is applied unless filter supplies one.
     */
    public static double sumExpenseWithFilter(long startTime, String filter) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        return LitePal.where("(userId = ? or fromUserId = ?) and time >= ? and parentCategoryId != ? and reimbursement = 0"+filter, ""+userId, ""+userId, ""+startTime, "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }

    /**
     * Covers the single day that contains timestamp, from DateUtils' truncated day start to its
     * end of day.
     */
    public static List<Bill> listBillsForBookInRange(long timestamp, long bookId, int userId) {
        // orphanBillIds is placed raw inside "not in (...)", so when it is non-empty it must be a
        // valid comma-separated list. The empty check keeps "not in ()" out of the SQL.
        if (TextUtils.isEmpty(BillGroupUtils.orphanBillIds)) {
            return LitePal.where(" userId = ? and bookId = ? and time >= ? and time <= ?",
                    ""+userId, ""+bookId, ""+ DateUtils.getStartOfDayOf(timestamp), ""+DateUtils.getDayEndTime(timestamp))
                    .order("time desc,id desc")
                    .find(Bill.class, true);
        } else {
            return LitePal.where(" userId = ? and bookId = ? and time >= ? and time <= ?" + " and billId not in (" + BillGroupUtils.orphanBillIds + ")",
                            ""+userId, ""+bookId, ""+DateUtils.getStartOfDayOf(timestamp), ""+DateUtils.getDayEndTime(timestamp))
                    .order("time desc,id desc")
                    .find(Bill.class, true);
        }
    }

    /**
     * Sums abs(discountNumber) instead of cost, over parentCategoryId 9 rows within the
     * buildAccountBookFilter scope. Reimbursement and notIntoTotal are not checked.
     */
    public static double sumDiscountBetween(long startTime, long endTime) {
        return LitePal.where(String.format("time >= ? and time <= ? and parentCategoryId = ? and %s", BillDao.buildAccountBookFilter()),
                        "" + startTime, "" + endTime, "9")
                .sum(Bill.class, "abs(discountNumber)", double.class);
    }

    /**
     * The same sum as sumExpenseInBook, with the user and book taken from the current account
     * book.
     */
    public static double sumExpenseBetween(long startTime, long endTime) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal.where("time >= ? and time <= ? and userId = ? and bookId = ? and parentCategoryId != ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                "" + startTime, "" + endTime,
                ""+ userId, ""+bookId, "9")
                .sum(Bill.class, "abs(cost)", double.class);
    }
}
