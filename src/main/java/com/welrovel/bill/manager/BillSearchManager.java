/*
 * Builds SQLite WHERE clauses from a search keyword and runs them through LitePal and the app's
 * DAO helpers to find bills, bill groups, fund transfers and stock records. BillDao.searchBillIds
 * decides which numbered action types a keyword can match. buildSearchActions turns those types
 * into SearchAction choices, and findBillsByAction runs the chosen one and then passes its result
 * through mergeWithKeywordMatches, which adds bills standing for matching groups. queryBills
 * serves the bill-choice dialog, with book, time, asset and mode filters on top of the keyword.
 * The per-type bill searches limit rows to the account books from AccountBookRepository and sort
 * by time, then id, both descending.
 */
package com.welrovel.bill.manager;

import android.content.Context;
import android.text.TextUtils;

import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.Refund;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.BillChoiceDialog;
import com.welrovel.bill.entity.SearchAction;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePal;

public class BillSearchManager {

    /**
     * The only state the class keeps; every search builds its SQL from scratch, and the group
     * cache it reads lives in BillGroupUtils.
     */
    private static BillSearchManager instance;

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static BillSearchManager getInstance() {
        if (null == instance) {
            instance = new BillSearchManager();
        }
        return instance;
    }

    /**
     * 根据关键字查询关联账单
     *
     * @param content 关键字
     * @return 返回符合的账单集合
     */
    private List<Bill> findBillsByKeyword(String content) {
        List<Bill> bills = new ArrayList<>();
        // The book clause joins one "(userId = u and bookId = b)" term per account book with " or
        // " and closes the outer parenthesis after the last one. With two books (1,10) and (2,20)
        // it reads "((userId = 1 and bookId = 10) or (userId = 2 and bookId = 20)) ", so the
        // keyword part can follow with "and".
        StringBuilder where = new StringBuilder();
        where.append("(");
        List<AccountBook> books = AccountBookRepository.getAccountBookList(true);
        for (int i = 0; i < books.size(); i++) {
            AccountBook book = books.get(i);
            where.append("(userId = ").append(book.getUserId()).append(" and bookId = ").append(book.getAccountBookId()).append(")");
            if (i < books.size() - 1) {
                where.append(" or ");
            } else {
                where.append(") ");
            }
        }

        // Only the keys of this map are read; each key is an action type that selects one OR term
        // below. An empty map skips the query entirely, and the method returns the empty list
        // created above.
        HashMap<Integer, Boolean> actionMap = BillDao.searchBillIds(content);
        if (actionMap.size() > 0) {
            // 转义单引号，避免拼接 SQL 出错
            String safeContent = content.replace("'", "''");

            // keyTemp holds the date form of the keyword and is used only by the two date terms;
            // the other terms use the escaped raw keyword.
            StringBuilder keyTemp = new StringBuilder(content);
            if (content.contains("年") && content.contains("月")) {
                // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
                int yearIndex = keyTemp.indexOf("年");
                int monthIndex = keyTemp.indexOf("月");
                // A gap of exactly 2 means a one-digit month. For "2018年3月8日", 年 is at 4 and 月 at
                // 6, so "0" goes in at 5, giving "2018年03月8日". A two-digit month such as
                // "2018年12月" has a gap of 3 and stays unchanged.
                if (monthIndex - yearIndex == 2) {
                    keyTemp = keyTemp.insert(yearIndex + 1, "0");
                }
            }
            if (content.contains("月") && content.contains("日")) {
                // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
                int monthIndex = keyTemp.indexOf("月");
                int dayIndex = keyTemp.indexOf("日");
                // The indexes are taken from keyTemp, so they already include the month padding.
                // Continuing the example, 月 is now at 7 and 日 at 9, so "0" goes in at 8, giving
                // "2018年03月08日", which matches the strftime output. "3月8日" becomes "3月08日", which
                // is still a substring of "2018年03月08日".
                if (dayIndex - monthIndex == 2) {
                    keyTemp = keyTemp.insert(monthIndex + 1, "0");
                }
            }

            where.append("and (");

            // j counts the terms written so far, so the last term closes the keyword group with
            // ")" and every earlier term is followed by " or ".
            int j = 0;
            for (Map.Entry<Integer, Boolean> entry : actionMap.entrySet()) {
                int actionType = entry.getKey();

                // The map's iteration order sets the order of the OR terms, which has no effect on
                // which rows match. The date terms take the first ten characters of the stored
                // time and read them as Unix seconds in local time before formatting them like the
                // padded keyword. The category term matches the current user's bills by category
                // name and other users' bills by billShareInfo text.
                if (actionType == 7) {
                    // 备注
                    where.append("remark like '%").append(safeContent).append("%'");
                } else if (actionType == 3) {
                    // 地址
                    where.append("(totalAddress like '%").append(safeContent).append("%'")
                            .append(" or poiAddress like '%").append(safeContent).append("%')");
                } else if (actionType == 5) {
                    // 账单日期
                    where.append("strftime('%Y年%m月%d日', datetime(substr(time, 1, 10), 'unixepoch', 'localtime')) like '%")
                            .append(keyTemp.toString().replace("'", "''")).append("%'");
                } else if (actionType == 4) {
                    // 记录日期
                    where.append("strftime('%Y年%m月%d日', datetime(substr(recordtime, 1, 10), 'unixepoch', 'localtime')) like '%")
                            .append(keyTemp.toString().replace("'", "''")).append("%'");
                } else if (actionType == 6) {
                    // 分类
                    where.append("((userId = ")
                            .append(MyApplication.getInstance().getCurrentUser().getId())
                            .append(" and (parentCategoryId in (select categoryId from parentcategory where categoryname like '%")
                            .append(safeContent).append("%')")
                            .append(" or childCategoryId in (select categoryId from childcategory where categoryname like '%")
                            .append(safeContent).append("%'))) or (userId != ").append(MyApplication.getInstance().getCurrentUser().getId())
                            .append(" and billShareInfo like '%").append(safeContent).append("%'))");

                } else if (actionType == 2) {
                    // 标签
                    where.append("id in (select bill_id from bill_tags where tags in (select tagid from tag where tagname like '%")
                            .append(safeContent.replace("#", "").trim()).append("%'))");
                } else if (actionType == 8) {
                    // 金额
                    double num = MoneyFormatUtils.parseDoubleSafe(content);
                    // A keyword that fails isAmount still needs a term here, so a literal 0
                    // (false) keeps the OR chain well formed. Otherwise cost or discountNumber
                    // matches by absolute value within 0.005: for "12.5", costs of 12.5, -12.5 and
                    // 12.504 all match.
                    if (!isAmount(content)) {
                        where.append("0");
                    } else {
                        where.append("(abs(abs(cost) - ").append(Math.abs(num)).append(") < 0.005 or abs(abs(discountNumber) - ")
                                .append(Math.abs(num)).append(") < 0.005)");
                    }
                }
                // Closes the group after the final entry; because j is compared with the map size,
                // exactly one ")" is written.
                if (j < actionMap.size() - 1) {
                    where.append(" or ");
                } else {
                    where.append(") ");
                }

                j++;

            }
            // The second argument of find is LitePal's eager flag, so each Bill is loaded together
            // with its associated models.
            bills = LitePal.where(where.toString())
                    .order("time desc,id desc")
                    .find(Bill.class, true);

            // For a numeric keyword, bills whose refund or reimbursement amount equals the keyword
            // are added after the SQL results. These rows are compared with the keyword text as
            // typed, not with the parsed number.
            if (MoneyFormatUtils.isNumeric(content)) {
                // 关键字是金额时则加上应收与报销的金额相同的账单
                List<Refund> refundList = LitePal.select("billId")
                        .where("refundNum = ?", content)
                        .find(Refund.class);
                if (!refundList.isEmpty()) {
                    for (Refund refund : refundList) {
                        Bill refundBill = BillDao.findVisibleBill(refund.getBillId());
                        // findVisibleBill may return null, and that id is then skipped. Bills
                        // already in the list, as judged by contains, are not added twice, so the
                        // extra bills only ever follow the sorted query results.
                        if (refundBill != null && !bills.contains(refundBill)) {
                            bills.add(refundBill);
                        }
                    }
                }
                List<Reimbursement> reimbursementList = LitePal.select("billId")
                        .where("reimbursementNum = ?", content)
                        .find(Reimbursement.class);
                if (!reimbursementList.isEmpty()) {
                    for (Reimbursement reimbursement : reimbursementList) {
                        Bill borrowBill = BillDao.findVisibleBill(reimbursement.getBillId());
                        if (borrowBill != null && !bills.contains(borrowBill)) {
                            bills.add(borrowBill);
                        }
                    }
                }
            }
        }
        // Returns an empty list when searchBillIds found no action type for the keyword.
        return bills;
    }


    /**
     * 根据分组关键字查询关联分组
     *
     * @param content 关键字
     * @return 返回符合的分组集合
     */
    private List<BillGroup> findBillGroupsByKeyword(String content) {
        // The fragment starts with " and (", matches the keyword in remark, and for an amount
        // keyword adds exact matches on the four group amount columns, each compared with the
        // absolute value.
        StringBuilder where = new StringBuilder();
        where.append(" and (");
        where.append("remark like '%").append(content).append("%'");
        where.append(" or ");
        if (isAmount(content)) {
            double num = MoneyFormatUtils.parseDoubleSafe(content);
            where.append("totalNumber = ").append(Math.abs(num)).append(" or ");
            where.append("refundNum = ").append(Math.abs(num)).append(" or ");
            where.append("reimbursementNum = ").append(Math.abs(num)).append(" or ");
            where.append("discountNum = ").append(Math.abs(num)).append(" or ");
        }
        // The fragment is passed to BillGroupUtils.queryGroups as it stands; this method adds no
        // account-book or ordering clause of its own.
        return BillGroupUtils.queryGroups(where.toString());
    }

    /**
     * 根据关键字查询转出、转入时间相关的信息
     *
     * @param content 关键字
     * @return 返回符合的信息集合
     */
    private List<TransferInfo> findTransferInfosByInOutTime(String content) {
        // Searches lend or transfer records by remark, by amount or interest, and by the formatted
        // dates of outtime and intime. The date padding works the same way as in
        // findBillsByKeyword.
        StringBuilder where = new StringBuilder();
        where.append(" and (");
        StringBuilder keyTemp = new StringBuilder(content);
        if (content.contains("年") && content.contains("月")) {
            // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
            int yearIndex = keyTemp.indexOf("年");
            int monthIndex = keyTemp.indexOf("月");
            if (monthIndex - yearIndex == 2) {
                keyTemp = keyTemp.insert(yearIndex + 1, "0");
            }
        }
        if (content.contains("月") && content.contains("日")) {
            // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
            int monthIndex = keyTemp.indexOf("月");
            int dayIndex = keyTemp.indexOf("日");
            if (dayIndex - monthIndex == 2) {
                keyTemp = keyTemp.insert(monthIndex + 1, "0");
            }
        }
        where.append("remark like '%").append(content.replace("'", "''")).append("%'");
        where.append(" or ");
        // Amount terms are added only when isAmount accepts the keyword, and they compare number
        // and interest exactly with the absolute value. A non-amount keyword leaves just the
        // remark and the two date terms.
        if (isAmount(content)) {
            double num = MoneyFormatUtils.parseDoubleSafe(content);
            where.append("number = ").append(Math.abs(num)).append(" or ");
            where.append("interest = ").append(Math.abs(num)).append(" or ");
        }
        where.append("strftime('%Y年%m月%d日', datetime(substr(outtime, 1, 10), 'unixepoch', 'localtime')) like '%")
                .append(keyTemp.toString().replace("'", "''")).append("%'");
        where.append(" or ");
        where.append("strftime('%Y年%m月%d日', datetime(substr(intime, 1, 10), 'unixepoch', 'localtime')) like '%")
                .append(keyTemp.toString().replace("'", "''")).append("%'");
        where.append(") ");
        // LendDao.findTransferInfosWhere receives the whole fragment, including the leading " and
        // (" and the closing parenthesis.
        return LendDao.findTransferInfosWhere(where.toString());
    }

    /**
     * 根据关键字查询关联股票购买销售相关信息
     *
     * @param content 关键字
     * @return 返回符合的信息集合
     */
    private List<StockInfo> findStockInfosByKeyword(String content) {
        // Searches stock buy or sell records by remark, by totalCost or serviceCharge, and by the
        // formatted dotime and endtime dates, using the same padded date keyword.
        StringBuilder where = new StringBuilder();
        where.append(" and (");
        StringBuilder keyTemp = new StringBuilder(content);
        if (content.contains("年") && content.contains("月")) {
            // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
            int yearIndex = keyTemp.indexOf("年");
            int monthIndex = keyTemp.indexOf("月");
            if (monthIndex - yearIndex == 2) {
                keyTemp = keyTemp.insert(yearIndex + 1, "0");
            }
        }
        if (content.contains("月") && content.contains("日")) {
            // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
            int monthIndex = keyTemp.indexOf("月");
            int dayIndex = keyTemp.indexOf("日");
            if (dayIndex - monthIndex == 2) {
                keyTemp = keyTemp.insert(monthIndex + 1, "0");
            }
        }
        where.append("remark like '%").append(content.replace("'", "''")).append("%'");
        where.append(" or ");
        // Amounts are compared exactly after Math.abs, so "-30" and "30" find the same stock
        // records.
        if (isAmount(content)) {
            double num = MoneyFormatUtils.parseDoubleSafe(content);
            where.append("totalCost = ").append(Math.abs(num)).append(" or ");
            where.append("serviceCharge = ").append(Math.abs(num)).append(" or ");
        }
        where.append("strftime('%Y年%m月%d日', datetime(substr(dotime, 1, 10), 'unixepoch', 'localtime')) like '%")
                .append(keyTemp.toString().replace("'", "''")).append("%'");
        where.append(" or ");
        where.append("strftime('%Y年%m月%d日', datetime(substr(endtime, 1, 10), 'unixepoch', 'localtime')) like '%")
                .append(keyTemp.toString().replace("'", "''")).append("%'");
        where.append(") ");
        // The results go back as StockInfo objects; findAllInfosByAction places them after the
        // transfer results.
        return StockInfoDb.getInfosWhere(where.toString());
    }

    /**
     * 根据关键字查询关联的资金移动账单
     *
     * @param content content
     * @return list
     */
    private List<TransferInfo> findTransferInfosByTime(String content) {
        // Searches fund-movement records from TransferDao by remark, by cost or serviceCharge, and
        // by the formatted time date. Unlike the in/out search, only one date column is checked.
        StringBuilder where = new StringBuilder();
        where.append(" and (");

        StringBuilder keyTemp = new StringBuilder(content);
        if (content.contains("年") && content.contains("月")) {
            // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
            int yearIndex = keyTemp.indexOf("年");
            int monthIndex = keyTemp.indexOf("月");
            if (monthIndex - yearIndex == 2) {
                keyTemp = keyTemp.insert(yearIndex + 1, "0");
            }
        }
        if (content.contains("月") && content.contains("日")) {
            // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
            int monthIndex = keyTemp.indexOf("月");
            int dayIndex = keyTemp.indexOf("日");
            if (dayIndex - monthIndex == 2) {
                keyTemp = keyTemp.insert(monthIndex + 1, "0");
            }
        }

        where.append("remark like '%").append(content.replace("'", "''")).append("%'");

        where.append(" or ");

        // Exact equality against the absolute amount, as in the other non-bill searches; the
        // tolerance check used for bills is not applied here.
        if (isAmount(content)) {
            double num = MoneyFormatUtils.parseDoubleSafe(content);
            where.append("cost = ").append(Math.abs(num)).append(" or ");
            where.append("serviceCharge = ").append(Math.abs(num)).append(" or ");
        }

        where.append("strftime('%Y年%m月%d日', datetime(substr(time, 1, 10), 'unixepoch', 'localtime')) like '%")
                .append(keyTemp.toString().replace("'", "''")).append("%'");
        where.append(") ");

        com.blankj.utilcode.util.LogUtils.e("sssss", where);
        // The fragment is written to the log before it is handed to TransferDao.
        return TransferDao.getTransferInfosWhere(where.toString());
    }

    /**
     * 通过分组信息查找账单
     *
     * @param content 关键字
     * @return list
     */
    private List<Bill> findBillsByGroupKeyword(String content) {
        // Finds groups whose remark contains the keyword or, for an amount keyword, whose total,
        // refund, reimbursement or discount amount lies within 0.005 of it. Each such group is
        // then stood for by its first bill.
        List<Bill> bills = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        where.append(" and (")
                .append("remark like '%").append(content.replace("'", "''")).append("%'");
        // The amount is taken as an absolute value first, but the group columns are not, so a
        // group total of -20 does not match "20".
        if (isAmount(content)) {
            double num = Math.abs(MoneyFormatUtils.parseDoubleSafe(content));
            where.append(" or abs(totalNumber - ").append(num).append(") < 0.005");
            where.append(" or abs(refundNum - ").append(num).append(") < 0.005");
            where.append(" or abs(reimbursementNum - ").append(num).append(") < 0.005");
            where.append(" or abs(discountNum - ").append(num).append(") < 0.005");
        }
        where.append(")");
        List<BillGroup> groups = BillGroupUtils.queryGroups(where.toString());
        if (groups != null && !groups.isEmpty()) {
            for (BillGroup group : groups) {
                if (group == null) {
                    continue;
                }
                // A group whose first bill findVisibleBill cannot return adds nothing, so the list
                // can be shorter than the number of groups. Null entries in the group list are
                // skipped as well.
                Bill bill = BillDao.findVisibleBill(group.getFirstBillId());
                if (bill != null) {
                    bills.add(bill);
                }
            }
        }
        return bills;
    }

    /**
     * 通过地址搜索账单
     *
     * @param content 关键字
     * @return list
     */
    private List<Bill> findBillsByAddress(String content) {
        // Matches bills whose full address or POI address contains the keyword, within the visible
        // account books.
        StringBuilder where = new StringBuilder();
        where.append("(");
        List<AccountBook> books = AccountBookRepository.getAccountBookList(true);
        for (int i = 0; i < books.size(); i++) {
            AccountBook book = books.get(i);
            where.append("(userId = ").append(book.getUserId()).append(" and bookId = ").append(book.getAccountBookId()).append(")");
            if (i < books.size() - 1) {
                where.append(" or ");
            } else {
                where.append(") ");
            }
        }
        // The keyword goes in as a bound argument, so no quote escaping is needed. Any % or _ it
        // contains still acts as a LIKE wildcard. The same "%" + content + "%" string is passed
        // once for each of the two placeholders.
        List<Bill> bills = LitePal.where(where.toString() + " and (totalAddress like ?  or poiAddress like ?)", "%" + content + "%", "%" + content + "%")
                .order("time desc,id desc")
                .find(Bill.class, true);
        if (bills == null) {
            bills = new ArrayList<>();
        }
        return bills;
    }

    /**
     * 通过金额搜索账单
     *
     * @param content 关键字
     * @return list
     */
    private List<Bill> findBillsByAmount(String content) {
        // Matches bills by amount. A keyword that MoneyFormatUtils.isNumeric rejects returns an
        // empty list without running any query.
        StringBuilder where = new StringBuilder();
        where.append("(");
        List<AccountBook> books = AccountBookRepository.getAccountBookList(true);
        for (int i = 0; i < books.size(); i++) {
            AccountBook book = books.get(i);
            where.append("(userId = ").append(book.getUserId()).append(" and bookId = ").append(book.getAccountBookId()).append(")");
            if (i < books.size() - 1) {
                where.append(" or ");
            } else {
                where.append(") ");
            }
        }
        List<Bill> bills = new ArrayList<>();
        if (MoneyFormatUtils.isNumeric(content)) {
            double num = MoneyFormatUtils.parseDoubleSafe(content);
            // Both placeholders receive the absolute value as a string. For "-8.8" that is "8.8",
            // so costs or discounts of 8.8 or -8.8, within 0.005, match.
            bills = LitePal.where(where.toString() + " and (abs(abs(cost) - ?) < 0.005 or abs(abs(discountNumber) - ?) < 0.005)",
                            Math.abs(num) + "", Math.abs(num) + "")
                    .order("time desc,id desc")
                    .find(Bill.class, true);
            if (bills == null) {
                bills = new ArrayList<>();
            }

            // Unlike findBillsByKeyword, the refund and reimbursement lookups here use the parsed
            // absolute value converted to text. So "12" is looked up as "12.0", and a negative
            // keyword finds positive refund amounts.
            List<Refund> refundList = LitePal.select("billId")
                    .where("refundNum = ?", Math.abs(num) + "")
                    .find(Refund.class);
            if (!refundList.isEmpty()) {
                for (Refund refund : refundList) {
                    Bill refundBill = BillDao.findVisibleBill(refund.getBillId());
                    if (refundBill != null && !bills.contains(refundBill)) {
                        bills.add(refundBill);
                    }
                }
            }
            List<Reimbursement> reimbursementList = LitePal.select("billId")
                    .where("reimbursementNum = ?", Math.abs(num) + "")
                    .find(Reimbursement.class);
            if (!reimbursementList.isEmpty()) {
                for (Reimbursement reimbursement : reimbursementList) {
                    Bill borrowBill = BillDao.findVisibleBill(reimbursement.getBillId());
                    if (borrowBill != null && !bills.contains(borrowBill)) {
                        bills.add(borrowBill);
                    }
                }
            }
        }
        return bills;
    }

    /**
     * 通过备注模糊搜索账单
     *
     * @param content 关键字
     * @return list
     */
    private List<Bill> findBillsByRemark(String content) {
        // Matches bills whose remark contains the keyword, within the visible account books,
        // newest first.
        StringBuilder where = new StringBuilder();
        where.append("(");
        List<AccountBook> books = AccountBookRepository.getAccountBookList(true);
        for (int i = 0; i < books.size(); i++) {
            AccountBook book = books.get(i);
            where.append("(userId = ").append(book.getUserId()).append(" and bookId = ").append(book.getAccountBookId()).append(")");
            if (i < books.size() - 1) {
                where.append(" or ");
            } else {
                where.append(") ");
            }
        }
        // Concatenating the StringBuilder calls its toString, so the book clause is followed
        // directly by the bound remark condition.
        List<Bill> bills = LitePal.where(where + " and remark like ?", "%" + content + "%")
                .order("time desc,id desc")
                .find(Bill.class, true);
        if (bills == null) {
            bills = new ArrayList<>();
        }
        return bills;
    }

    /**
     * 通过标签模糊搜索账单
     *
     * @param content 关键字
     * @return list
     */
    private List<Bill> findBillsByTag(String content) {
        // Matches bills carrying any tag whose name contains the keyword. The tag name goes
        // through the tag table to tag ids, then through bill_tags to bill ids.
        StringBuilder where = new StringBuilder();
        where.append("(");
        List<AccountBook> books = AccountBookRepository.getAccountBookList(true);
        for (int i = 0; i < books.size(); i++) {
            AccountBook book = books.get(i);
            where.append("(userId = ").append(book.getUserId()).append(" and bookId = ").append(book.getAccountBookId()).append(")");
            if (i < books.size() - 1) {
                where.append(" or ");
            } else {
                where.append(") ");
            }
        }
        String sql = where.toString() + " and id in (select bill_id from bill_tags where tags in (select tagid from tag where tagname like ?))";
        List<Bill> bills = LitePal.where(sql, "%" + content + "%")
                .order("time desc,id desc")
                .find(Bill.class, true);
        // Logs the SQL and the number of bills found, or 0 when the query returns null.
        com.blankj.utilcode.util.LogUtils.e("sssss", sql, bills != null ? bills.size() : 0);
        if (bills == null) {
            bills = new ArrayList<>();
        }
        return bills;
    }

    /**
     * 通过时间搜索账单
     *
     * @param content 关键字
     * @return list
     */
    private List<Bill> findBillsByDate(String content) {

        // Matches bills whose bill time, formatted in local time as 年/月/日, contains the padded
        // keyword.
        StringBuilder where = new StringBuilder();
        where.append("(");
        List<AccountBook> books = AccountBookRepository.getAccountBookList(true);
        for (int i = 0; i < books.size(); i++) {
            AccountBook book = books.get(i);
            where.append("(userId = ").append(book.getUserId()).append(" and bookId = ").append(book.getAccountBookId()).append(")");
            if (i < books.size() - 1) {
                where.append(" or ");
            } else {
                where.append(") ");
            }
        }

        StringBuilder keyTemp = new StringBuilder(content);
        if (content.contains("年") && content.contains("月")) {
            // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
            int yearIndex = keyTemp.indexOf("年");
            int monthIndex = keyTemp.indexOf("月");
            if (monthIndex - yearIndex == 2) {
                keyTemp = keyTemp.insert(yearIndex + 1, "0");
            }
        }
        if (content.contains("月") && content.contains("日")) {
            // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
            int monthIndex = keyTemp.indexOf("月");
            int dayIndex = keyTemp.indexOf("日");
            if (dayIndex - monthIndex == 2) {
                keyTemp = keyTemp.insert(monthIndex + 1, "0");
            }
        }

        // Only the padded keyTemp is bound here, so "2018年3月" is searched as "%2018年03月%".
        List<Bill> bills = LitePal.where(where.toString() + " and strftime('%Y年%m月%d日', datetime(substr(time, 1, 10), 'unixepoch', 'localtime')) like ?", "%" + keyTemp.toString() + "%")
                .order("time desc,id desc")
                .find(Bill.class, true);
        if (bills == null) {
            bills = new ArrayList<>();
        }
        return bills;
    }

    /**
     * 通过记录日期搜索账单
     *
     * @param content 关键字
     * @return list
     */
    private List<Bill> findBillsByRecordDate(String content) {

        // Same date search as findBillsByDate, but on recordtime instead of time. The results are
        // still ordered by bill time.
        StringBuilder where = new StringBuilder();
        where.append("(");
        List<AccountBook> books = AccountBookRepository.getAccountBookList(true);
        for (int i = 0; i < books.size(); i++) {
            AccountBook book = books.get(i);
            where.append("(userId = ").append(book.getUserId()).append(" and bookId = ").append(book.getAccountBookId()).append(")");
            if (i < books.size() - 1) {
                where.append(" or ");
            } else {
                where.append(") ");
            }
        }

        StringBuilder keyTemp = new StringBuilder(content);
        if (content.contains("年") && content.contains("月")) {
            // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
            int yearIndex = keyTemp.indexOf("年");
            int monthIndex = keyTemp.indexOf("月");
            if (monthIndex - yearIndex == 2) {
                keyTemp = keyTemp.insert(yearIndex + 1, "0");
            }
        }
        if (content.contains("月") && content.contains("日")) {
            // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
            int monthIndex = keyTemp.indexOf("月");
            int dayIndex = keyTemp.indexOf("日");
            if (dayIndex - monthIndex == 2) {
                keyTemp = keyTemp.insert(monthIndex + 1, "0");
            }
        }

        // Only the first ten characters of recordtime are read as Unix seconds, as in every other
        // date term in this class.
        List<Bill> bills = LitePal.where(where.toString() + " and strftime('%Y年%m月%d日', " +
                        "datetime(substr(recordtime, 1, 10), 'unixepoch', 'localtime')) like ?",
                        "%" + keyTemp.toString() + "%")
                .order("time desc,id desc")
                .find(Bill.class, true);
        if (bills == null) {
            bills = new ArrayList<>();
        }
        return bills;
    }

    /**
     * 通过分类模糊搜索账单
     *
     * @param content 关键字
     * @return list
     */
    private List<Bill> findBillsByCategory(String content) {
        // Matches bills by category. The current user's bills match through their own parent or
        // child category names, and other users' bills in the visible books match through
        // billShareInfo.
        StringBuilder where = new StringBuilder();
        where.append("(");
        List<AccountBook> books = AccountBookRepository.getAccountBookList(true);
        for (int i = 0; i < books.size(); i++) {
            AccountBook book = books.get(i);
            where.append("(userId = ").append(book.getUserId()).append(" and bookId = ").append(book.getAccountBookId()).append(")");
            if (i < books.size() - 1) {
                where.append(" or ");
            } else {
                where.append(") ");
            }
        }
        // Placeholders are filled in order: user id, user id, keyword, user id, keyword, user id,
        // keyword. The category subqueries are limited to the current user's rows, which the
        // keyword version in findBillsByKeyword does not do.
        List<Bill> bills = LitePal.where(where + " and ((userId = ? and " +
                        "(parentCategoryId in (select categoryId from parentcategory " +
                        "where userid = ? and categoryname like ?)" +
                        " or childCategoryId in (select categoryId from childcategory " +
                        "where userid = ? and categoryname like ?))) " +
                        "or (userId != ? and billShareInfo like ?))"
                , MyApplication.getInstance().getCurrentUser().getId() + ""
                , MyApplication.getInstance().getCurrentUser().getId() + ""
                , "%" + content + "%"
                , MyApplication.getInstance().getCurrentUser().getId() + ""
                , "%" + content + "%"
                , MyApplication.getInstance().getCurrentUser().getId() + ""
                , "%" + content + "%")
                .order("time desc,id desc")
                .find(Bill.class, true);
        if (bills == null) {
            bills = new ArrayList<>();
        }
        return bills;
    }

    /**
     * 创建搜索选项
     *
     * @param context     context
     * @param keyword     关键字
     * @return list
     */
    public List<SearchAction> buildSearchActions(Context context, String keyword) {
        // The first entry is always the type 1 "search all" action with the raw keyword, even when
        // no specific type matches.
        List<SearchAction> searchActions = new ArrayList<>();
        // 查找全部
        SearchAction action = new SearchAction(context.getString(R.string.search_action_all, keyword), 1);
        action.setKey(keyword);
        searchActions.add(action);
        // The other actions follow in a fixed order: category, bill date, remark, record date,
        // address, tag, amount. Each appears only if searchBillIds returned its type.
        HashMap<Integer, Boolean> actionMap = BillDao.searchBillIds(keyword);
        if (actionMap.containsKey(6)) {
            // 按分类搜索
            action = new SearchAction(context.getString(R.string.search_action_type, keyword), 6);
            action.setKey(keyword);
            searchActions.add(action);
        }
        if (actionMap.containsKey(5)) {
            // 账单日期
            action = new SearchAction(context.getString(R.string.search_action_time_bill, keyword), 5);
            action.setKey(keyword);
            searchActions.add(action);
        }

        if (actionMap.containsKey(7)) {
            // 模糊搜索备注
            action = new SearchAction(context.getString(R.string.search_action_remark, keyword), 7);
            action.setKey(keyword);
            searchActions.add(action);
        }
        if (actionMap.containsKey(4)) {
            // 模糊搜索记录日期
            action = new SearchAction(context.getString(R.string.search_action_time_record, keyword), 4);
            action.setKey(keyword);
            searchActions.add(action);
        }

        if (actionMap.containsKey(3)) {
            // 模糊搜索地址
            action = new SearchAction(context.getString(R.string.search_action_address, keyword), 3);
            action.setKey(keyword);
            searchActions.add(action);
        }

        if (actionMap.containsKey(2)) {
            // 模糊搜索标签
            action = new SearchAction(context.getString(R.string.search_action_tag, keyword), 2);
            // The tag action's key has every '#' removed and is then trimmed, so "#旅行 " becomes
            // "旅行", which is the form findBillsByTag searches with.
            action.setKey(keyword.replace("#", "").trim());
            searchActions.add(action);
        }

        if (actionMap.containsKey(8)) {
            // 金额搜索
            action = new SearchAction(context.getString(R.string.search_action_num, keyword), 8);
            action.setKey(keyword);
            searchActions.add(action);
        }

        return searchActions;
    }

    /**
     * 将关键字匹配到的分组成员账单与原结果合并（保留原始顺序，仅追加新增命中项）
     */
    public List<Bill> mergeWithKeywordMatches(List<Bill> fallbackBills, String keyword) {
        // isBillGrouped reads the group cache, so the cache is loaded first whenever it has not
        // been built yet.
        if (BillGroupUtils.groupsByBillId == null) {
            BillGroupUtils.reloadCache();
        }
        boolean hasKeyword = !TextUtils.isEmpty(keyword);
        // groupMembers maps a bill id to the first bill of a group that matched the keyword. The
        // LinkedHashMap keeps the query order, and a repeated id keeps its first position. With an
        // empty keyword no group search runs and the map stays empty.
        Map<Integer, Bill> groupMembers = new LinkedHashMap<>();
        if (hasKeyword) {
            List<Bill> groupBills = findBillsByGroupKeyword(keyword);
            if (groupBills != null) {
                for (Bill bill : groupBills) {
                    if (bill == null) {
                        continue;
                    }
                    groupMembers.put(bill.getBillId(), bill);
                }
            }
        }
        List<Bill> merged = new ArrayList<>();
        Set<Integer> added = new HashSet<>();
        // added tracks bills taken from fallbackBills, and representativeAdded tracks group bills.
        // Because these are separate sets, one bill id can appear twice in the result: once shown
        // as itself and once as its group.
        Set<Integer> representativeAdded = new HashSet<>();
        if (fallbackBills != null) {
            for (Bill bill : fallbackBills) {
                if (bill == null) {
                    continue;
                }
                int billId = bill.getBillId();
                // Example: fallbackBills [A id 5 (grouped), B id 7] and groupMembers {5: G5, 9:
                // G9} give [A (self), G5 (group), B, G9 (group)]. G5 goes right after A, and G9 is
                // appended at the end.
                if (hasKeyword && BillGroupUtils.isBillGrouped(billId)) {
                    // 原列表中的分组代表设置为 displayAsSelf
                    if (!added.contains(billId)) {
                        bill.setDisplayAsSelf(true);
                        merged.add(bill);
                        added.add(billId);
                    }
                    // A group match for a bill already in the list is placed directly after that
                    // bill, instead of at the end, so the original order is kept.
                    if (groupMembers.containsKey(billId) && !representativeAdded.contains(billId)) {
                        Bill representative = groupMembers.get(billId);
                        representative.setDisplayAsSelf(false);
                        merged.add(representative);
                        representativeAdded.add(billId);
                    }
                } else {
                    if (!added.contains(billId)) {
                        merged.add(bill);
                        added.add(billId);
                    }
                }
            }
        }
        // 仅追加未在原结果中出现的分组代表
        for (Map.Entry<Integer, Bill> entry : groupMembers.entrySet()) {
            // Group matches already placed in the loop above are skipped; the rest are appended in
            // the order of the group query.
            if (representativeAdded.contains(entry.getKey())) {
                continue;
            }
            Bill bill = entry.getValue();
            bill.setDisplayAsSelf(false);
            merged.add(bill);
            representativeAdded.add(entry.getKey());
        }
        return merged;
    }

    /**
     * 根据已知的分组代表标记 displayAsSelf
     *
     * @param bills          结果列表
     * @param addedMemberIds 已被手动加入的成员ID（这些不应作为分组代表）
     * @return 已标记的结果列表
     */
    public List<Bill> markBillsDisplay(List<Bill> bills, Set<Integer> addedMemberIds) {
        // As in mergeWithKeywordMatches, the group cache must be loaded before isBillGrouped is
        // called.
        if (BillGroupUtils.groupsByBillId == null) {
            BillGroupUtils.reloadCache();
        }
        // Deduplicates by bill id. LinkedHashMap.put keeps the first position but stores the later
        // object, so [X id 3, Y id 3] becomes a single entry at X's place holding Y.
        LinkedHashMap<Integer, Bill> uniqueMap = new LinkedHashMap<>();
        if (bills != null) {
            for (Bill b : bills) {
                if (b == null) {
                    continue;
                }
                // A grouped bill is shown as itself unless its id is in addedMemberIds. A null set
                // means no id is excluded.
                boolean isGroupContainer = BillGroupUtils.isBillGrouped(b.getBillId())
                                && (addedMemberIds == null || !addedMemberIds.contains(b.getBillId()));
                if (isGroupContainer) {
                    b.setDisplayAsSelf(true);
                } else {
                    b.setDisplayAsSelf(false);
                }
                // displayAsSelf is set on every bill before it is stored, so a later duplicate
                // with the same id also gets its flag set.
                uniqueMap.put(b.getBillId(), b);
            }
        }
        return new ArrayList<>(uniqueMap.values());
    }

    /**
     * 根据搜索条件查找账单
     * @param searchAction 搜索条件
     * @return  结果
     */
    public List<Bill> findBillsByAction(SearchAction searchAction) {
        // The switch maps each action type to its dedicated search. Type 1, and any other type not
        // listed, falls to default and runs the combined keyword search.
        List<Bill> bills = new ArrayList<>();
        switch (searchAction.getActionType()) {
            default:
                bills.addAll(findBillsByKeyword(searchAction.getKey()));
                break;
            case 6:
                bills.addAll(findBillsByCategory(searchAction.getKey()));
                break;
            case 7:
                bills.addAll(findBillsByRemark(searchAction.getKey()));
                break;
            case 2:
                bills.addAll(findBillsByTag(searchAction.getKey()));
                break;
            case 3:
                bills.addAll(findBillsByAddress(searchAction.getKey()));
                break;
            case 8:
                bills.addAll(findBillsByAmount(searchAction.getKey()));
                break;
            case 5:
                bills.addAll(findBillsByDate(searchAction.getKey()));
                break;
            case 4:
                bills.addAll(findBillsByRecordDate(searchAction.getKey()));
                break;
        }

        // Every action, whatever its type, ends with the group merge using the action's key. For
        // tag actions this key has already been stripped of '#'.
        return mergeWithKeywordMatches(bills, searchAction.getKey());
    }

    /**
     * 按账本、时间、资产和关键字查询账单（最多 100 条）
     */
    public List<Bill> queryBills(AccountBook accountBook, long startTime, long endTime, String keyword, Asset asset, int dialogMode) {
        // accountBook must not be null. A book id of 0 limits rows to the current user's bills
        // only, with no book condition.
        StringBuilder where = new StringBuilder();
        if (accountBook.getAccountBookId() != 0) {
            where.append("(");
            where.append("(userId = ").append(accountBook.getUserId()).append(" and bookId = ").append(accountBook.getAccountBookId()).append(")");
            where.append(") ");
        } else {
            where.append("userId = ").append(MyApplication.getInstance().getCurrentUser().getId()).append(" ");
        }

        // In asset mode the asset is matched through the reimbursement table's assetId. In the
        // other modes it is matched through the bill's own assetId column.
        if (asset != null) {
            if (dialogMode != BillChoiceDialog.MODE_ASSET) {
                where.append(" and assetId = ").append(asset.getAssetId());
            } else {
                where.append(" and billId in (select billId from reimbursement where assetId = ")
                        .append(asset.getAssetId()).append(")");
            }
        }

        // A startTime of 0 turns off time filtering entirely, including endTime. Otherwise -1 in
        // either bound leaves that side open.
        if (startTime != 0) {
            if (startTime != -1) {
                where.append(" and time>=").append(startTime);
            }
            if (endTime != -1) {
                where.append(" and time<=").append(endTime);
            }
        }

        // MODE_SINGLE and MODE_MULTI include or exclude bills whose parentCategoryId is
        // 9. MODE_ASSET keeps only reimbursable bills whose reimbursement has not ended.
        if (dialogMode == BillChoiceDialog.MODE_SINGLE) {
            // 仅父分类为 9 的账单
            where.append(" and parentCategoryId = ").append(9);
        } else if (dialogMode == BillChoiceDialog.MODE_MULTI) {
            // 排除父分类为 9 的账单
            where.append(" and parentCategoryId != ").append(9);
        } else if (dialogMode == BillChoiceDialog.MODE_ASSET) {
            // 仅未结束报销的账单
            where.append(" and reimbursement = 1 and reimbursementEnd = 0");
        }

        // The keyword clause follows findBillsByKeyword with two differences. The category term
        // ignores the user and billShareInfo, and the amount term checks only cost.
        if (!TextUtils.isEmpty(keyword)) {
            HashMap<Integer, Boolean> actionMap = BillDao.searchBillIds(keyword);
            if (actionMap.size() > 0) {
                // 转义单引号，避免拼接 SQL 出错
                String safeKeyword = keyword.replace("'", "''");
                int i = 0;
                StringBuilder keyTemp = new StringBuilder(keyword);
                if (keyword.contains("年") && keyword.contains("月")) {
                    // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
                    int yearIndex = keyTemp.indexOf("年");
                    int monthIndex = keyTemp.indexOf("月");
                    if (monthIndex - yearIndex == 2) {
                        keyTemp = keyTemp.insert(yearIndex + 1, "0");
                    }
                }
                if (keyword.contains("月") && keyword.contains("日")) {
                    // 输入的日期没有补0补全 2018年3月8日 -> 2018年03月08日
                    int monthIndex = keyTemp.indexOf("月");
                    int dayIndex = keyTemp.indexOf("日");
                    if (dayIndex - monthIndex == 2) {
                        keyTemp = keyTemp.insert(monthIndex + 1, "0");
                    }
                }
                where.append(" and (");
                for (Map.Entry<Integer, Boolean> entry : actionMap.entrySet()) {
                    int actionType = entry.getKey();

                    if (actionType == 7) {
                        // 备注
                        where.append("remark like '%").append(safeKeyword).append("%'");
                    } else if (actionType == 3) {
                        // 地址
                        where.append("(totalAddress like '%").append(safeKeyword).append("%'")
                                .append(" or poiAddress like '%").append(safeKeyword).append("%')");
                    } else if (actionType == 5) {
                        // 账单日期
                        where.append("strftime('%Y年%m月%d日', datetime(substr(time, 1, 10), 'unixepoch', 'localtime')) like '%")
                                .append(keyTemp.toString().replace("'", "''")).append("%'");
                    } else if (actionType == 4) {
                        // 记录日期
                        where.append("strftime('%Y年%m月%d日', datetime(substr(recordtime, 1, 10), 'unixepoch', 'localtime')) like '%")
                                .append(keyTemp.toString().replace("'", "''")).append("%'");
                    } else if (actionType == 6) {
                        // 分类
                        where.append("parentCategoryId in (select categoryId from parentcategory where categoryname like '%").append(safeKeyword).append("%')")
                                .append(" or childCategoryId in (select categoryId from childcategory where categoryname like '%").append(safeKeyword).append("%')");
                    } else if (actionType == 2) {
                        // 标签
                        where.append("id in (select bill_id from bill_tags where tags in (select tagid from tag where tagname like '%")
                                .append(safeKeyword.replace("#", "").trim()).append("%'))");
                    } else if (actionType == 8) {
                        // 金额
                        double num = MoneyFormatUtils.parseDoubleSafe(keyword);
                        // As in findBillsByKeyword, a keyword that fails isAmount contributes a
                        // literal 0, so the OR group stays valid without matching anything.
                        if (!isAmount(keyword)) {
                            where.append("0");
                        } else {
                            where.append("(abs(abs(cost) - ").append(Math.abs(num)).append(") < 0.005)");
                        }
                    }

                    if (i < actionMap.size() - 1) {
                        where.append(" or ");
                    } else {
                        where.append(") ");
                    }
                    i++;
                }
            }
        }
        // At most 100 bills are returned, newest first by time and then by id, loaded eagerly.
        return LitePal.where(where.toString()).order("time desc,id desc").limit(100).find(Bill.class, true);
    }

    /**
     * 通过搜索查找的资金信息
     *
     * @param searchAction searchAction
     * @return list
     */
    public List<Object> findAllInfosByAction(SearchAction searchAction) {
        // Concatenates three searches on the same key: transfers by time, lend records by in/out
        // time, then stock records. The list is typed Object because it mixes TransferInfo and
        // StockInfo, and no deduplication is done between the first two sources.
        List<Object> list = new ArrayList<>();
        // 搜索资金移动信息
        list.addAll(findTransferInfosByTime(searchAction.getKey()));
        // 按转出、转入时间搜索
        list.addAll(findTransferInfosByInOutTime(searchAction.getKey()));
        // 搜索证券
        list.addAll(findStockInfosByKeyword(searchAction.getKey()));
        return list;
    }

    /**
     * 关键字是有限的数字时才作为金额拼进 SQL；NaN、Infinity 会被当成列名而让查询出错
     */
    private static boolean isAmount(String content) {
        // The number is accepted only when MoneyFormatUtils.isNumeric agrees and parseDoubleSafe
        // returned a finite value. Both conditions must hold before any caller appends the number
        // to SQL.
        double num = MoneyFormatUtils.parseDoubleSafe(content);
        return MoneyFormatUtils.isNumeric(content) && !Double.isNaN(num) && !Double.isInfinite(num);
    }
}
