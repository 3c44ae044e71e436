/*
 * Reads and totals Bill rows through LitePal queries, returning bill lists by asset, tag, budget
 * or time range, and sums of abs(cost) per day, period, year or category. Most methods read the
 * user id and current account book id from MyApplication at call time, so both must be set before
 * any call. Most queries repeat the same conditions: reimbursement = 0, notIntoTotal or
 * notIntoBudget being null or 0, and parent category 9 being either kept alone or left out. Some
 * queries splice in SQL text from buildAccountBookFilter, getAssetExclusionClause or
 * buildTagFilter, and resetCache clears the shared static strings.
 */
package com.welrovel.bill.database.action;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 账单查询与统计数据访问入口。
 */
public class BillDao {

    /**
     * Public static strings shared across the app; within this class only resetCache touches them,
     * setting them to null.
     */
    public static String assetFilter;
    public static String accountBookFilter;
    public static String accountBookIds;

    /**
     * 更新使用该分类的账单
     * @param parentCategoryId 父分类
     * @param childCategoryId 小分类
     */
    private static void updateCategoryBills(int parentCategoryId,int childCategoryId) {
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        AssetManager.visibleAssetFilter = null;
    }

    /**
     * 预算周期内指定父分类的账单
     * @param parentId 父分类
     * @param budgetId 预算id
     * @return 账单
     */
    public static List<Bill> findBudgetBills(int parentId,long budgetId) {
        int userId = MyApplication.getInstance().getUser().getId();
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
     * @param bookId 父分类id
     * @param categoryId 子分类id，0 表示整个父分类
     * @return 花费
     */
    public static double sumBookCategoryCost(int bookId,int categoryId) {
        double result;
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long currentAccountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        if (categoryId == 0) {
            result = LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and reimbursement = 0" +
                            " and (notIntoTotal is null or notIntoTotal = 0)",
                            userId + "", currentAccountBookId + "", bookId + "")
                    .sum(Bill.class,"abs(cost)", double.class);
        } else {
            result = LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ?" +
                            " and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                    userId + "", currentAccountBookId + "",  bookId + "", categoryId + "")
                    .sum(Bill.class,"abs(cost)", double.class);
        }
        return result;
    }

    /**
     * 当前账本指定时间范围内的分类花费
     * @param bookId 父分类id
     * @param categoryId 子分类id，0 表示整个父分类
     * @return 花费
     */
    public static double sumCategoryCostInRange(int bookId,int categoryId,long start,long end) {
        double result;
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        long currentAccountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        if (categoryId == 0) {
            result = LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and time >= ? and time <= ? and reimbursement = 0" +
                            " and (notIntoTotal is null or notIntoTotal = 0)",
                    userId + "", currentAccountBookId + "",  bookId + "", start + "", end + "")
                    .sum(Bill.class,"abs(cost)", double.class);
        } else {
            result = LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ?" +
                            " and time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                    userId + "", currentAccountBookId + "",  bookId + "", categoryId + "", start + "", end + "")
                    .sum(Bill.class,"abs(cost)", double.class);
            // 转账分类还需加上关联子分类的金额
            if (bookId == 9) {
                // The map may hold a null list for a key, so containsKey alone is not enough and
                // the null check below is still needed.
                if (ChildCategoryHelper.idsByParentChild.containsKey(categoryId)) {
                    List<Integer> chiIds = ChildCategoryHelper.idsByParentChild.get(categoryId);
                    if (chiIds != null) {
                        for (int id : chiIds) {
                            result += LitePal.where("userId = ? and bookId = ? and parentCategoryId = ? and childCategoryId = ?" +
                                            " and time >= ? and time <= ? and reimbursement = 0 and (notIntoTotal is null or notIntoTotal = 0)",
                                    userId + "", currentAccountBookId + "", bookId + "", id + "", start + "", end + "")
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
        return LitePal.where("userId = ?", userId + "").count(Bill.class);
    }

    /**
     * 用户账单数量
     * @return 数量
     */
    public static int countUserBills() {
        int userId = MyApplication.getInstance().getUser().getId();
        return LitePal.where("userId = ?", userId + "").count(Bill.class);
    }

    /**
     * 用户或共享账单数量
     * @return 数量
     */
    public static int countUserOrSharedBills() {
        // Also counts bills whose fromUserId is the user, so a bill matching both conditions is
        // still counted once.
        int userId = MyApplication.getInstance().getUser().getId();
        return LitePal.where("userId = ? or fromUserId = ?", userId + "", userId + "").count(Bill.class);
    }

    /**
     * 指定年份用户账单数量
     * @return 数量
     */
    public static int countBillsInMonth(int year) {
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        // If the tag isn't found, tagIds stays empty and an empty string is returned. A child tag
        // yields only its own id.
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
        return tagSelection.toString();
    }

    /**
     * Returns at most six of the user's bills. No order is set, so which six depends on the
     * database's row order, and associations are not loaded.
     */
    public static List<Bill> findRecentBills() {
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
                            (time - 60000) + "", (time + 60000) + "", formatAmount(Math.abs(cost) - 0.0001), formatAmount(Math.abs(cost) + 0.0001),
                            formatAmount((Math.abs(cost) - 0.0001) * -1), formatAmount((Math.abs(cost) + 0.0001) * -1), "9")
                    .find(Bill.class);
        } else {
            bills = LitePal.where("time >= ? and time <= ? and ((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?)) and parentCategoryId != ?",
                            (time - 60000) + "", (time + 60000) + "", formatAmount(Math.abs(cost) - 0.0001), formatAmount(Math.abs(cost) + 0.0001),
                            formatAmount((Math.abs(cost) - 0.0001) * -1), formatAmount((Math.abs(cost) + 0.0001) * -1), "9")
                    .find(Bill.class);
        }
        return bills;
    }

    /**
     * 指定范围内的调整账单
     */
    public static List<Bill> findAdjustmentBills(long start, long end) {
        int userId = MyApplication.getInstance().getUser().getId();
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

}
