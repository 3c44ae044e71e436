/*
 * Builds a yearly summary (YearInfo) of the user's bills for one fixed calendar year across a list
 * of account books. buildYearInfo fills user fields from the current user, using getBookIdSum
 * inside the encrypted token, and loads bills through BillDao with the filter string from
 * buildBookFilter. One pass over the bills totals income and spending, counts distinct days and
 * bill types, and sums amounts per day, month and category name; afterwards the largest entries
 * are picked, named with getBillDisplayName and getBillTypeName, and the top five spending and
 * income categories are stored as JSON. A bill counts as income when its parent category equals
 * CategoryDefaults.INCOME_CATEGORY_ID; every other bill counts as spending, and sums use the
 * absolute cost.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.YearInfo;
import com.welrovel.bill.entity.YearInfoCategory;
import com.welrovel.bill.utils.AesUtils;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YearInfoBuilder {

    /**
     * Prefers a non-empty remark. Otherwise it takes the parent category name and replaces it with
     * the child name when the child id is in ChildCategoryHelper.nameById. When neither id has a
     * name, whatever the parent lookup gives for a missing key is returned.
     */
    public static String getBillDisplayName(Bill bill) {
//        有备注时显示备注，否则显示子分类或父分类名称
        String categoryName;
        String remark = bill.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            categoryName = remark;
        } else {
//            显示父分类
            categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
//            显示子分类
            if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
            }
        }
        return categoryName;
    }

    /**
     * Turns the stored bill type into the label used as favorite type: 4 recurring, 1 quick, 3
     * import, 5 auto, 6 template. Every other value, including 0 and 2, gets the manual-entry
     * label.
     */
    public String getBillTypeName(int type) {
        if (type == 4) {
            return "周期记账";
        } else if (type == 1) {
            return "快捷记账";
        } else if (type == 3) {
            return "导入记账";
        } else if (type == 5) {
            return "自动记账";
        } else if (type == 6) {
            return "模板记账";
        } else {
            return "手动记账";
        }
    }

    /**
     * Adds the book ids into a decimal string: ids 3 and 5 give "8", and an empty list gives "0".
     * buildYearInfo appends it to the user token before encryption, so the token depends on the
     * sum of the selected book ids.
     */
    public String getBookIdSum(List<AccountBook> accountBookList) {
        long temp = 0;
        for (AccountBook accountBook : accountBookList) {
            temp += accountBook.getAccountBookId();
        }
        return temp + "";
    }

    /**
     * Builds a filter that matches any of the books by user id and book id. Books (user 1, book 3)
     * and (user 2, book 5) give "((userId = 1 and bookId = 3) or (userId = 2 and bookId = 5)) ".
     * The closing parenthesis is written with the last book, so an empty list yields only "(".
     */
    public String buildBookFilter(List<AccountBook> accountBookList) {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        for (int i = 0; i < accountBookList.size(); i++) {
//            为每个账本构建过滤
            AccountBook accountBook = accountBookList.get(i);
            builder.append("(userId = ");
            builder.append(accountBook.getUserId());
            builder.append(" and bookId = ");
            builder.append(accountBook.getAccountBookId());
            builder.append(")");
            if (i < accountBookList.size() - 1) {
                builder.append(" or ");
            } else {
                builder.append(") ");
            }
        }
        return builder.toString();
    }

    public YearInfo buildYearInfo(List<AccountBook> accountBookList) {
        YearInfo yearInfo = new YearInfo();
        // The encrypted value is the current user's token followed by the book id sum.
        yearInfo.setUserToken(AesUtils.encryptWithSecret(MyApplication.getInstance().getCurrentUser().getToken() + getBookIdSum(accountBookList)));
        yearInfo.setUserName(MyApplication.getInstance().getCurrentUser().getName());
        yearInfo.setRegisterTime(MyApplication.getInstance().getCurrentUser().getRegisterTime());
        yearInfo.setUserNumber(MyApplication.getInstance().getCurrentUser().getId());

//        查询账单统计的数据
//        获取一年的数据，记录天数/记录账单个数/总支出/总收入
        List<Bill> billList = BillDao.findBillsBetween(DateUtils.getStartOfYear(2025), DateUtils.getEndOfYear(2025), buildBookFilter(accountBookList));
        // With no bills there is no summary and null is returned, so callers must handle null.
        if (billList.isEmpty()) {
            return null;
        }
        // billSumMap is keyed by month-day text, which is unique within one year, and holds each
        // day's income and spending.
        Map<String, BillAmount> billSumMap = new HashMap<>();
        Map<Integer, Integer> billTypeCount = new HashMap<>();
        Map<Integer, Double> monthPayMap = new HashMap<>();
        Map<Integer, Double> monthIncomeMap = new HashMap<>();
        Map<String, Double> categoryPayMap = new HashMap<>();
        Map<String, Double> categoryIncomeMap = new HashMap<>();
        double totalPay = 0;
        double totalIncome = 0;
        int recordDays = 0;
        Bill earliestBill = null;
        Bill maxPayBill = null;
        Bill maxIncomeBill = null;
        // Each bill first feeds the totals, the day, type and month sums, and the earliest and
        // largest tracking. The category step comes last, so its continue only leaves a bill out
        // of the category sums.
        for (Bill bill : billList) {
//            收支求和
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                totalIncome += Math.abs(bill.getCost());
            } else {
                totalPay += Math.abs(bill.getCost());
            }
//            记录天数
            String time = TimeUtils.millis2String(bill.getTime(), "MM月dd日");
            // A new key marks the first bill of that day, so recordDays ends up as the number of
            // distinct days with bills; that first bill also starts the day's BillAmount.
            if (!billSumMap.containsKey(time)) {
//                当不含有这个日期，说明是新的一天
                recordDays++;
                BillAmount billAmount = new BillAmount();
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    billAmount.addIncome(Math.abs(bill.getCost()));
                } else {
                    billAmount.addPay(Math.abs(bill.getCost()));
                }
                billSumMap.put(time, billAmount);
            } else {
//                记录日总额（求单日最大支出）
                BillAmount billAmount = billSumMap.get(time);
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    billAmount.addIncome(Math.abs(bill.getCost()));
                } else {
                    billAmount.addPay(Math.abs(bill.getCost()));
                }
            }
//            记录账单类型
            if (!billTypeCount.containsKey(bill.getBillType())) {
                billTypeCount.put(bill.getBillType(), 1);
            } else {
                billTypeCount.put(bill.getBillType(), billTypeCount.get(bill.getBillType()) + 1);
            }
//            记录第一笔支出金额
            if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID && Math.abs(bill.getCost()) > 0) {
//                判断日期大小
                if (earliestBill == null || bill.getTime() < earliestBill.getTime()) {
                    // Zero-cost and income bills are never chosen here. The strict < keeps the
                    // earlier-listed bill when two times are equal.
                    earliestBill = bill;
                }
            }
//            记录单笔最大支出金额
            if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                // The strict > keeps the first bill seen among equal amounts; the income search
                // below works the same way.
                if (maxPayBill == null || Math.abs(bill.getCost()) > Math.abs(maxPayBill.getCost())) {
                    maxPayBill = bill;
                }
            }
//            记录单笔最大收入金额
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                if (maxIncomeBill == null || Math.abs(bill.getCost()) > Math.abs(maxIncomeBill.getCost())) {
                    maxIncomeBill = bill;
                }
            }
//            记录最大支出/收入月份金额
            int month = DateUtils.getMonth(bill.getTime());
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                if (!monthIncomeMap.containsKey(month)) {
                    monthIncomeMap.put(month, Math.abs(bill.getCost()));
                } else {
                    monthIncomeMap.put(month, monthIncomeMap.get(month) + Math.abs(bill.getCost()));
                }
            } else {
                if (!monthPayMap.containsKey(month)) {
                    monthPayMap.put(month, Math.abs(bill.getCost()));
                } else {
                    monthPayMap.put(month, monthPayMap.get(month) + Math.abs(bill.getCost()));
                }
            }
//            记录分类数据，包括分类收入和支出
            String categoryName = null;
            // The child name wins over the parent name, as in getBillDisplayName. Bills with no
            // known name still count in every other figure.
            if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
            } else if (ParentCategoryActions.categoryNames.containsKey(bill.getParentCategoryId())) {
                categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
            }
            if (TextUtils.isEmpty(categoryName)) {
                continue;
            }
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                if (!categoryIncomeMap.containsKey(categoryName)) {
                    categoryIncomeMap.put(categoryName, Math.abs(bill.getCost()));
                } else {
                    categoryIncomeMap.put(categoryName, categoryIncomeMap.get(categoryName) + Math.abs(bill.getCost()));
                }
            } else {
                if (!categoryPayMap.containsKey(categoryName)) {
                    categoryPayMap.put(categoryName, Math.abs(bill.getCost()));
                } else {
                    categoryPayMap.put(categoryName, categoryPayMap.get(categoryName) + Math.abs(bill.getCost()));
                }
            }
        }
        yearInfo.setRecordDays(recordDays);
        yearInfo.setBillNumber(billList.size());
        yearInfo.setIncome(MoneyFormatUtils.roundTo2Decimals(totalIncome));
        yearInfo.setPay(MoneyFormatUtils.roundTo2Decimals(totalPay));
        int maxTypeBillNumber = 0;
        int maxType = 0;
        // The favorite type is the one with the highest count. Ties go to whichever key the
        // HashMap yields first: with counts 0→4 and 1→4, either could win.
        for (Map.Entry<Integer, Integer> entry : billTypeCount.entrySet()) {
            if (entry.getValue() > maxTypeBillNumber) {
                maxTypeBillNumber = entry.getValue();
                maxType = entry.getKey();
            }
        }
        yearInfo.setFavoriteType(getBillTypeName(maxType));
        yearInfo.setTypeBillNumber(maxTypeBillNumber);
//        并不是所有用户都使用过支出记账，要做一点判断，这时如果记录的数据都是收入。则给第一笔账单、最贵一天随便赋值
        if (earliestBill == null) {
            earliestBill = billList.get(0);
        }
        yearInfo.setFirstBillDay(TimeUtils.millis2String(earliestBill.getTime(), "MM月dd日"));
        // Unlike the totals, the first and most bill costs are stored from the signed cost, not
        // its absolute value.
        yearInfo.setFirstBillCost(MoneyFormatUtils.roundTo2Decimals(earliestBill.getCost()));
        yearInfo.setFirstBillInfo(getBillDisplayName(earliestBill));
        // The largest single spending bill is preferred. Only a year with no spending bill uses
        // the largest income bill for these fields.
        if (maxPayBill != null) {
            yearInfo.setMostBillDay(TimeUtils.millis2String(maxPayBill.getTime(), "MM月dd日"));
            yearInfo.setMostBillInfo(getBillDisplayName(maxPayBill));
            yearInfo.setMostBillCost(MoneyFormatUtils.roundTo2Decimals(maxPayBill.getCost()));
        } else if (maxIncomeBill != null) {
            yearInfo.setMostBillDay(TimeUtils.millis2String(maxIncomeBill.getTime(), "MM月dd日"));
            yearInfo.setMostBillInfo(getBillDisplayName(maxIncomeBill));
            yearInfo.setMostBillCost(MoneyFormatUtils.roundTo2Decimals(maxIncomeBill.getCost()));
        }
        // The search starts at 0 with a strict >, so a map with no positive value leaves month 0
        // and cost 0; an income-only year reports spending month 0.
        int maxPayMonth = 0;
        double maxPayMonthCost = 0;
        for (Map.Entry<Integer, Double> entry : monthPayMap.entrySet()) {
            if (entry.getValue() > maxPayMonthCost) {
                maxPayMonthCost = entry.getValue();
                maxPayMonth = entry.getKey();
            }
        }
        yearInfo.setMostPayMonth(maxPayMonth);
        yearInfo.setMostPayMonthCost(MoneyFormatUtils.roundTo2Decimals(maxPayMonthCost));
        String maxPayDay = null;
        double maxPayDayCost = 0;
        String maxIncomeDay = null;
        double maxIncomeDayCount = 0;
        // One scan finds both the peak spending day and the peak income day. A day with only
        // income has pay 0 and never wins the spending peak, and a year with no spending leaves
        // maxPayDay null.
        for (Map.Entry<String, BillAmount> entry : billSumMap.entrySet()) {
            if (entry.getValue().getPay() > maxPayDayCost) {
                maxPayDayCost = entry.getValue().getPay();
                maxPayDay = entry.getKey();
            }
            if (entry.getValue().getIncome() > maxIncomeDayCount) {
                maxIncomeDayCount = entry.getValue().getIncome();
                maxIncomeDay = entry.getKey();
            }
        }
        yearInfo.setMostPayDay(maxPayDay);
        yearInfo.setMostPayDayCost(MoneyFormatUtils.roundTo2Decimals(maxPayDayCost));
        String mostPayInfo = null;
        double maxPayInfoCost = 0;
        // Picks the spending category with the largest total; it stays null when no category total
        // is positive.
        for (Map.Entry<String, Double> entry : categoryPayMap.entrySet()) {
            if (entry.getValue() > maxPayInfoCost) {
                maxPayInfoCost = entry.getValue();
                mostPayInfo = entry.getKey();
            }
        }
        yearInfo.setMostPayInfo(mostPayInfo);
        yearInfo.setMostPayInfoCost(MoneyFormatUtils.roundTo2Decimals(maxPayInfoCost));
        int maxIncomeMonth = 0;
        double maxIncomeMonthCost = 0;
        for (Map.Entry<Integer, Double> entry : monthIncomeMap.entrySet()) {
            if (entry.getValue() > maxIncomeMonthCost) {
                maxIncomeMonthCost = entry.getValue();
                maxIncomeMonth = entry.getKey();
            }
        }
        yearInfo.setMostIncomeMonth(maxIncomeMonth);
        yearInfo.setMostIncomeMonthCost(MoneyFormatUtils.roundTo2Decimals(maxIncomeMonthCost));
        yearInfo.setMostIncomeDay(maxIncomeDay);
        yearInfo.setMostIncomeDayCost(MoneyFormatUtils.roundTo2Decimals(maxIncomeDayCount));
        String incomeInfo = null;
        double maxIncomeInfoCost = 0;
        for (Map.Entry<String, Double> entry : categoryIncomeMap.entrySet()) {
            if (entry.getValue() > maxIncomeInfoCost) {
                maxIncomeInfoCost = entry.getValue();
                incomeInfo = entry.getKey();
            }
        }
        yearInfo.setMostIncomeInfo(incomeInfo);
        yearInfo.setMostIncomeInfoCost(MoneyFormatUtils.roundTo2Decimals(maxIncomeInfoCost));
//        最贵的支出分类：前5个
        List<Map.Entry<String, Double>> payEntryList = new ArrayList<>(categoryPayMap.entrySet());
        // Sorted by total, largest first. List.sort is stable, so equal totals keep HashMap order.
        // Only the first five go in: seven categories give the top five, three give all three.
        payEntryList.sort(Map.Entry.<String, Double>comparingByValue().reversed());

        List<YearInfoCategory> infoCategoryList = new ArrayList<>();
        for (Map.Entry<String, Double> entry : payEntryList) {
            if (infoCategoryList.size() < 5) {
                infoCategoryList.add(new YearInfoCategory(entry.getKey(), MoneyFormatUtils.roundTo2Decimals(entry.getValue())));
            }
        }
        Gson gson = new Gson();
        // Serialized by Gson as a JSON array of YearInfoCategory; a year without spending
        // categories gives "[]".
        yearInfo.setPayInfo(gson.toJson(infoCategoryList));
//        最贵的收入分类：前5个
        List<Map.Entry<String, Double>> incomeEntryList = new ArrayList<>(categoryIncomeMap.entrySet());
        // Same descending sort and five-entry limit, applied to the income categories.
        incomeEntryList.sort(Map.Entry.<String, Double>comparingByValue().reversed());
        List<YearInfoCategory> incomeCategoryList = new ArrayList<>();
        for (Map.Entry<String, Double> entry : incomeEntryList) {
            if (incomeCategoryList.size() < 5) {
                incomeCategoryList.add(new YearInfoCategory(entry.getKey(), MoneyFormatUtils.roundTo2Decimals(entry.getValue())));
            }
        }
        yearInfo.setIncomeInfo(gson.toJson(incomeCategoryList));
        return yearInfo;
    }
}
