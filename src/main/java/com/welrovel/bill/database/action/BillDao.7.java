/*
 * Runs read-only LitePal queries over the local Bill table and returns sums, counts, lookups and
 * lists for the current user or account book, plus one helper that sends a bill deletion to the
 * server. Most totals build a where clause from a time range, a parentCategoryId test against 9,
 * reimbursement and notIntoTotal flags, and the fragment returned by buildAccountBookFilter, then
 * sum abs(cost) so that the sign of a stored amount never lowers a total. The current user and
 * account book are read from MyApplication at call time, so these methods assume a user or book is
 * already set there. The static methods share no state between calls.
 */
package com.welrovel.bill.database.action;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.entity.ImportBill;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

import retrofit2.Response;

public class BillDao {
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
        int userId = MyApplication.getInstance().getUser().getId();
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
     * request fails, or when a body arrives with a non-zero code.
     */
    private static void deleteBillRemotely(Bill bill) {
        HttpManager.getInstance().deleteBill(toHttpBill(bill), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordHistory(bill);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A response with a null body matches neither branch, so nothing is recorded for
                // it.
                if (response.body() != null && response.body().getCode() != 0) {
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
                        "" + MyApplication.getInstance().getUser().getId(),
                        "" + MyApplication.getInstance().getUser().getId(),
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
        int userId = MyApplication.getInstance().getUser().getId();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
    private static String formatCost(double v) {
        return String.format(Locale.US, "%.4f", v);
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
            double i = Math.abs(MoneyFormatUtils.parseDoubleSafe(importBill.getNum()));
            // Unlike hasSimilarBill, the time must match exactly. The amount matches within 0.0001
            // of the absolute value, positive or negative.
            return LitePal.select("billId")
                    .where("userId = ? and time = ? and ((cost >= ? and cost <= ?) or (cost <= ? and cost >= ?))"
                    , "" + userId
                    , "" + importBill.getTime()
                    , formatCost(i - 0.0001)
                    , formatCost(i + 0.0001)
                    , formatCost((i - 0.0001) * -1)
                    , formatCost((i + 0.0001) * -1))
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
                        , "" + DateUtils.getBillPeriodBegin(year, month)
                        , "" + DateUtils.getBillPeriodEnd(year, month))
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
                        , "" + DateUtils.getBillPeriodBegin(year, month)
                        , "" + DateUtils.getBillPeriodEnd(year, month))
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
}
