/*
 * Answers bill queries against the local LitePal database and returns either lists of Bill rows or
 * sums of abs(cost) over the rows that match. Each method builds a where clause with positional
 * arguments. It limits rows by a user id taken from MyApplication's current user or current
 * account book, by a time window from DateUtils, and often by the account book condition from
 * buildAccountBookFilter. Income and expense differ only in parentCategoryId: income sums take
 * category 9 and expense sums take every other category. MyApplication must already hold a user or
 * account book, because their ids are read without null checks.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.http.entity.HttpBill;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.utils.DateUtils;

import org.litepal.FluentQuery;
import org.litepal.LitePal;

import java.util.Arrays;
import java.util.List;

/**
 * 账单数据访问
 *
 */
public class BillDao {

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
        int id = MyApplication.getInstance().getUser().getId();
        // A bill counts when the user owns it and fromUserId is 0, or when its fromUserId is this
        // user; buildExtraBillFilter's text is appended directly after the last placeholder, so if
        // non-empty it must bring its own leading space and conjunction.
        args[0] = "((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and time <= ? and parentCategoryId = ?"
                + buildExtraBillFilter();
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
        double doubleValue = query.sum(Bill.class, "abs(cost)", double.class).doubleValue();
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
        return doubleValue + LitePal.where(diffArgs).sum(Bill.class, "abs(cost)", double.class).doubleValue();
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
        int id = MyApplication.getInstance().getUser().getId();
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
        User user = MyApplication.getInstance().getUser();
        // ExcludedBillCache.assetBillIds is used as a comma separated id list; when it is null or
        // empty the query runs with no exclusion at all.
        if (TextUtils.isEmpty(ExcludedBillCache.assetBillIds)) {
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
        String exclude = " and billId not in (" + ExcludedBillCache.assetBillIds + ")";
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
                        "" + MyApplication.getInstance().getUser().getId(), "9", "" + assetId, "" + startTime)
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
        LogUtils.l(where);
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
        // The window is whatever period getPeriodStartByTime and getPeriodEndByTime return for
        // time, bounds inclusive.
        args[1] = "" + DateUtils.getPeriodStartByTime(time);
        args[2] = "" + DateUtils.getPeriodEndByTime(time);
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
        int id = MyApplication.getInstance().getUser().getId();
        // Mirrors getUserMonthIncome with != 9 and an extra reimbursement = 0 on the main query;
        // the diff query below has no reimbursement condition.
        args[0] = "((userId = ? and fromUserId = 0) or fromUserId = ?) and time >= ? and time <= ? and parentCategoryId != ? and reimbursement = 0"
                + buildExtraBillFilter();
        args[1] = "" + id;
        args[2] = "" + id;
        args[3] = "" + DateUtils.getMonthStart(year, month);
        args[4] = "" + DateUtils.getMonthEnd(year, month);
        args[5] = "9";
        FluentQuery query = LitePal.where(args);
        double doubleValue = query.sum(Bill.class, "abs(cost)", double.class).doubleValue();
        diffArgs[1] = "" + id;
        diffArgs[2] = "" + DateUtils.getMonthStart(year, month);
        diffArgs[3] = "" + DateUtils.getMonthEnd(year, month);
        diffArgs[4] = "9";
        diffArgs[5] = "\u62a5\u9500\u5dee\u989d";
        diffArgs[6] = "\u9000\u6b3e\u5dee\u989d";
        // As with income, the total is the main sum plus the sum of the remark-matched, asset-free
        // bills.
        return doubleValue + LitePal.where(diffArgs).sum(Bill.class, "abs(cost)", double.class).doubleValue();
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
        return LitePal.where("userId = ? and bookId = ? ", "" + MyApplication.getInstance().getUser().getId(), "" + bookId)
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
        args[1] = "" + DateUtils.getPeriodStartByTime(time);
        args[2] = "" + DateUtils.getPeriodEndByTime(time);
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
                        "" + DateUtils.getPeriodStartByTime(time), "" + DateUtils.getPeriodEndByTime(time), "" + userId, "" + bookId, "9")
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
        // never return the same bill twice; bookBillIds is handled like assetBillIds in
        // findAssetBillsBetween.
        if (TextUtils.isEmpty(ExcludedBillCache.bookBillIds)) {
            return LitePal.where("userId = ? and bookId = ? and time > ? and time <= ?", "" + book.getUserId(),
                    "" + book.getAccountBookId(), "" + startTime, "" + endTime).order("time desc,id desc").find(Bill.class, true);
        }
        String[] args = new String[5];
        String exclude = " and billId not in (" + ExcludedBillCache.bookBillIds + ")";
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
        args[1] = "" + DateUtils.getPeriodStartByTime(time);
        args[2] = "" + DateUtils.getPeriodEndByTime(time);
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
}
