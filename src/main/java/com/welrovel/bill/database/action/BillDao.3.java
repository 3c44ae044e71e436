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
package com.welrovel.bill.database.action;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;
import com.welrovel.bill.Fragment.StatisticsFragment;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

// Bill query methods that look up, sum and list bills by cost, remark, category, asset, book and time period.
public class BillDao {

    // Cached SQL condition selecting the current account books
    public static String accountBookFilter;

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
        com.blankj.utilcode.util.LogUtils.l("sssss", amount, cleanedRemark, isIncome);
        if (firstBill != null) {
            com.blankj.utilcode.util.LogUtils.l("sssss", firstBill.toString());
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
                        MyApplication.getInstance().getUser().getId() + "",
                        MyApplication.getInstance().getUser().getId() + ""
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
            remarkText = CategoryNames.categoryNames.get(bill.getParentCategoryId());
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
                        MyApplication.getInstance().getUser().getId() + "",
                        MyApplication.getInstance().getUser().getId() + ""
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
        User user = MyApplication.getInstance().getUser();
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
        int userId = MyApplication.getInstance().getUser().getId();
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
            c.close();
        }
        return bills;
    }

    /**
     * Lists the current user's bills, sent or received, that use one asset from startTime onward,
     * with no upper time bound and no ordering.
     */
    public static List<Bill> findBillsByAssetSince(long assetId, long startTime) {
        User user = MyApplication.getInstance().getUser();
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
        User user = MyApplication.getInstance().getUser();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal
                .where("parentCategoryId = ? and userId = ? and bookId = ? and reimbursement = 0 and time >= ? and time <= ? and (notIntoBudget is null or notIntoBudget = 0)",
                        categoryId + "",
                        user.getId() + "",
                        bookId + "",
                        DateUtils.getBillPeriodBegin(year, month) + "",
                        DateUtils.getBillPeriodEnd(year, month) + ""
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
        Cursor c = LitePal.findBySQL("select distinct remark, bookId from (select id, remark, bookId from bill where userId = " + MyApplication.getInstance().getUser().getId() + " and  remark like '%" + safeWord + "%' order by id desc)");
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
        User user = MyApplication.getInstance().getUser();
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
        User user = MyApplication.getInstance().getUser();
        long bookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        return LitePal
                .where("parentCategoryId = ? and childCategoryId = ? and userId = ? and bookId = ? and reimbursement = 0 and time >= ? and time <= ? and (notIntoBudget is null or notIntoBudget = 0)",
                        categoryId + "",
                        childCategoryId + "",
                        user.getId() + "",
                        bookId + "",
                        DateUtils.getBillPeriodBegin(year, month) + "",
                        DateUtils.getBillPeriodEnd(year, month) + ""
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
        User user = MyApplication.getInstance().getUser();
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
}
