/*
 * Computes each month's largest single-day surplus, deficit, spending and income from the day
 * totals in CalendarFragment.billNumberMap, and keeps the results in a static map keyed by year
 * and month. getMaxAmount builds a month's result on first request. When a book filter is set, it
 * fills missing days from BillDao and writes those days back into the shared day map.
 * updateMaxAmount raises an already cached month's maxima with a new day total. clearCache,
 * removeDay and invalidateMonth drop entries so that later calls recompute.
 */
package com.welrovel.bill.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.Fragment.CalendarFragment;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.entity.BillNumber;
import com.welrovel.bill.entity.MaxAmount;
import com.welrovel.bill.utils.DateUtils;

import java.util.HashMap;

public class BillCacheManager {

    /**
     * Keys are year + "-" + month with no zero padding, so month 3 is stored under "...-3", never
     * "...-03".
     */
    public static HashMap<String, MaxAmount> cache = new HashMap<>();

    /**
     * 获取指定月份的最大单日结余、花销、收入
     * @param year 年
     * @param month  月
     */
    public static MaxAmount getMaxAmount(int year, int month) {
        String date = year + "-" + month;
        if (cache.containsKey(date)) {
            return cache.get(date);
        }

        MaxAmount maxAmount = new MaxAmount();

        // The DateUtils calls get month - 1, while the cache key keeps month as passed; every day
        // from 1 to the month's day count is visited.
        int days = DateUtils.getMaxDayOfMonthOf(year, month - 1);
        for (int i = 1; i <= days; i++) {
            long seconds = DateUtils.getDateSeconds(year, month -1, i);
            // Day key in yyyy-MM-dd form. It must match the keys of CalendarFragment.billNumberMap
            // and the argument given to removeDay.
            String key = TimeUtils.millis2String(seconds, "yyyy-MM-dd");

            BillNumber billNumber = CalendarFragment.billNumberMap.get(key);

            // A missing day is queried only when a book filter is set. Special cost is added as
            // income and other cost as pay, and the result is stored back for reuse. With no
            // filter, missing days are skipped.
            if (billNumber == null && !TextUtils.isEmpty(CalendarFragment.bookFilter)) {
                double special = BillDao.sumSpecialCostInRange(seconds, CalendarFragment.bookFilter);
                double spend = BillDao.sumOtherCostInRange(seconds, CalendarFragment.bookFilter);
                billNumber = new BillNumber();
                billNumber.addIncome(special);
                billNumber.addPay(spend);
                CalendarFragment.billNumberMap.put(key, billNumber);
            }

            if (billNumber != null) {
                // Example: income 120 and pay 80 gives a surplus candidate of 40. Income 50 and
                // pay 50 takes the deficit branch with a candidate of 0.
                if (billNumber.getIncome() > billNumber.getPay()) {
                    if (maxAmount.getPositiveBalance() < (billNumber.getIncome() - billNumber.getPay())) {
                        maxAmount.setPositiveBalance(billNumber.getIncome() - billNumber.getPay());
                    }
                } else {
                    if (maxAmount.getNegativeBalance() < (billNumber.getPay() - billNumber.getIncome())) {
                        maxAmount.setNegativeBalance(billNumber.getPay() - billNumber.getIncome());
                    }
                }
                if (maxAmount.getPay() < billNumber.getPay()) {
                    maxAmount.setPay(billNumber.getPay());
                }
                if (maxAmount.getIncome() < billNumber.getIncome()) {
                    maxAmount.setIncome(billNumber.getIncome());
                }
            }
        }

        // This same object is returned until invalidateMonth or clearCache removes it, and
        // updateMaxAmount mutates it in place.
        cache.put(date, maxAmount);
        return maxAmount;
    }

    /**
     * 更新最大金额缓存
     */
    public static void updateMaxAmount(long billTime, BillNumber billNumber) {
        // Does nothing unless hot mode is on and the month is already cached. Maxima only grow
        // here, so a smaller total never lowers them; the month must be invalidated to recompute.
        if (!SettingAction.isCalendarHotMode()) {
            return;
        }
        // Updates hit only if DateUtils.getMonth uses the same numbering as the month argument of
        // getMaxAmount.
        String date = DateUtils.getYear(billTime) + "-" + DateUtils.getMonth(billTime);
        if (cache.containsKey(date)) {
            MaxAmount maxAmount = cache.get(date);
            if (billNumber.getIncome() > billNumber.getPay()) {
                if (maxAmount.getPositiveBalance() < (billNumber.getIncome() - billNumber.getPay())) {
                    maxAmount.setPositiveBalance(billNumber.getIncome() - billNumber.getPay());
                }
            } else {
                if (maxAmount.getNegativeBalance() < (billNumber.getPay() - billNumber.getIncome())) {
                    maxAmount.setNegativeBalance(billNumber.getPay() - billNumber.getIncome());
                }
            }
            if (maxAmount.getPay() < billNumber.getPay()) {
                maxAmount.setPay(billNumber.getPay());
            }
            if (maxAmount.getIncome() < billNumber.getIncome()) {
                maxAmount.setIncome(billNumber.getIncome());
            }
        }
    }

    /**
     * Drops every day total and month result, so getMaxAmount rebuilds from BillDao or fresh map
     * entries.
     */
    public static void clearCache() {
        CalendarFragment.billNumberMap.clear();
        cache.clear();
    }

    /**
     * Forgets one day total only; the cached month maxima stay until invalidateMonth is called for
     * that month.
     */
    public static void removeDay(String date) {
        CalendarFragment.billNumberMap.remove(date);
    }

    public static void invalidateMonth(long billTime) {
        String date = DateUtils.getYear(billTime) + "-" + DateUtils.getMonth(billTime);
        cache.remove(date);
    }
}
