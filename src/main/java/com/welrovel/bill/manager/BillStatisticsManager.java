package com.welrovel.bill.manager;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.utils.DateUtils;

import org.litepal.LitePal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按天汇总收支，供资产走势折线图使用。
 */
public class BillStatisticsManager {

    /**
     * Appends one BillAmount and one "yyyy-MM-dd" label per day from the day of startTime to
     * endTime, so index i of both lists is the same day. Bills are counted as
     * BillDao.sumExpenseWithFilter and BillDao.sumCostSince count them: parent category 9 is
     * income, any other bill that is not a reimbursement is spending. filter is appended to the
     * query in the same way (empty or starting with " and ").
     */
    public static void loadDailyAmounts(long startTime, long endTime, List<BillAmount> amounts, List<String> dates, String filter) {
        int userId = MyApplication.getInstance().getAccountBook().getUserId();
        List<Bill> bills = LitePal.where("(userId = ? or fromUserId = ?) and time >= ? and time <= ?" + filter,
                "" + userId, "" + userId, "" + startTime, "" + endTime).find(Bill.class);
        Map<String, BillAmount> byDay = new HashMap<>();
        for (Bill bill : bills) {
            String day = TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd");
            BillAmount amount = byDay.get(day);
            if (amount == null) {
                amount = new BillAmount();
                byDay.put(day, amount);
            }
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                amount.addIncome(Math.abs(bill.getCost()));
            } else if (!bill.isReimbursement()) {
                amount.addPay(Math.abs(bill.getCost()));
            }
        }
        for (long day = DateUtils.getStartOfDayOf(startTime); day <= endTime; day = DateUtils.shiftDays(day, 1)) {
            String date = TimeUtils.millis2String(day, "yyyy-MM-dd");
            BillAmount amount = byDay.get(date);
            amounts.add(amount == null ? new BillAmount() : amount);
            dates.add(date);
        }
    }
}
