/*
 * Static query helpers over LitePal's Bill table. Each method builds an SQL where clause from
 * three sources: the current user or account book held by MyApplication, time bounds passed in or
 * taken from DateUtils or a Budget, and the reimbursement, notIntoTotal and notIntoBudget flags.
 * It then asks LitePal for rows, a count, a min or max time, or a sum of abs(cost). The statistics
 * sums and the period queries splice buildAccountBookFilter() in through String.format, so they
 * share its account-book scope. accountBookIds and assetFilter are lazy caches that are rebuilt
 * only when empty, so later changes to StatisticsFragment.bookList or the AssetManager lists stay
 * invisible until those strings are emptied again.
 */
package com.welrovel.bill.database.action;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;
import com.welrovel.bill.Fragment.StatisticsFragment;
import com.welrovel.bill.application.MyApplication;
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

/**
 * 账单相关数据访问类
 */
public class BillDao {

    public static String accountBookFilter;
    /**
     * Cache for getAssetExclusionClause. A null or empty value makes the next call rebuild it from
     * the AssetManager id lists.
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
            if (AssetManager.nonTotalAssetIds != null) {
                for (int i = 0; i < AssetManager.nonTotalAssetIds.size(); i++) {
                    Long id = AssetManager.nonTotalAssetIds.get(i);
                    // Each id adds a condition of its own. Ids 5 and 7 give " and assetId !=5 and
                    // assetId !=7 and assetId != 0 and assetId != -1". The leading " and" means
                    // callers append the result after an existing condition.
                    assetFilterBuilder.append(" and assetId !=");
                    assetFilterBuilder.append(id);
                }
            }
            if (AssetManager.excludedBookAssetIds != null) {
                for (int i = 0; i < AssetManager.excludedBookAssetIds.size(); i++) {
                    Long id = AssetManager.excludedBookAssetIds.get(i);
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
        int userId = MyApplication.getInstance().getUser().getId();
        // Keeps the current user's bills whose bookId differs from 1. The true argument makes
        // LitePal load associated records eagerly.
        return LitePal.where("userId = ? and bookId != ?", userId + "", "1")
                .find(Bill.class, true);
    }

    /**
     * 统计当前用户billType为5的账单数量
     */
    public static int countTransferBills() {
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
                        DateUtils.getBillPeriodBegin(year, monthFlag) + "",
                        DateUtils.getBillPeriodEnd(year, monthFlag) + ""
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
                        DateUtils.getBillPeriodBegin(year, monthFlag) + "",
                        DateUtils.getBillPeriodEnd(year, monthFlag) + ""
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        if (parentId == 9) {
            List<ChildCategory> childCategories = ChildCategoryHelper.listByParentChildId(childId);
            // 父类9时同时取下级子类的账单
            for (ChildCategory category : childCategories) {
                bills.addAll(findBillsByCategories(parentId, category.getCategoryId()));
            }
        }
        return bills;
    }

}
