/*
 * Renders one bill list row whose data item can be a Bill, TransferInfo, ReimbOrRefund or
 * StockInfo. It adds a date header above the first row of each calendar day and picks a background
 * shape from whether the neighbouring rows fall on the same day. convert reads the item's
 * timestamp, compares its yyyy-MM-dd string with those of the previous and next items in
 * getData(), and then hands the rest of the row to BillListAdapter4.convert. The header's daily
 * income and expense come from bindDayTotals, which reads and fills a per-day cache held
 * statically in HomeFragment and, under a book-filter condition, also the calendar cache in
 * CalendarFragment.
 */
package com.welrovel.bill.adapter.bill;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.Fragment.CalendarFragment;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.entity.BillNumber;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.BillCacheManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class BillDateHeaderAdapter extends BillListAdapter4 {
    public BillDateHeaderAdapter(int layoutResId, @Nullable List<Object> data) {
        super(layoutResId, data);
    }

    @Override
    // 每天第一条账单显示日期头，并按相邻项设置背景
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Object item) {
        // Any item that is not a Bill, TransferInfo or ReimbOrRefund is cast to StockInfo, so
        // another type throws ClassCastException. A StockInfo of type 2 is dated by its doTime and
        // any other type by its endTime; the same rule is repeated for the previous and next items
        // below.
        long time;
        if (item instanceof Bill) {
            time = ((Bill) item).getTime();
        } else if (item instanceof TransferInfo) {
            time = ((TransferInfo) item).getTime();
        } else if (item instanceof ReimbOrRefund) {
            time = ((ReimbOrRefund) item).getTime();
        } else {
            StockInfo stockInfo = (StockInfo) item;
            if (stockInfo.getType() == 2) {
                time = stockInfo.getDoTime();
            } else {
                time = stockInfo.getEndTime();
            }
        }
        boolean showTop = false;
        boolean showBottom = true;
        // Layout positions here run one ahead of data indexes: position p shows getData().get(p -
        // 1). Position 1 is therefore the first item and always gets a header, and the previous
        // item of position p is at index p - 2.
        if (helper.getLayoutPosition() == 1) {
            // 第一个订单
            helper.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), time));
            helper.setText(R.id.week_info, TimeUtils.getChineseWeek(time));
            helper.setVisible(R.id.time_layout, true);
            // 显示当天账本收支统计
            if (showTags) {
                bindDayTotals(time,
                        helper.findView(R.id.income),
                        helper.findView(R.id.pay));
            } else {
                helper.setGone(R.id.income_layout, true);
                helper.setGone(R.id.pay_layout, true);
            }
            showTop = true;
        } else {
            // 获取上一项
            Object data = getData().get(helper.getLayoutPosition() - 2);
            long lastTime;
            if (data instanceof Bill) {
                lastTime = ((Bill) data).getTime();
            } else if (data instanceof TransferInfo) {
                lastTime = ((TransferInfo) data).getTime();
            } else if (data instanceof ReimbOrRefund) {
                lastTime = ((ReimbOrRefund) data).getTime();
            } else {
                StockInfo stockInfo = (StockInfo) data;
                if (stockInfo.getType() == 2) {
                    lastTime = stockInfo.getDoTime();
                } else {
                    lastTime = stockInfo.getEndTime();
                }
            }
            // Days are compared as formatted yyyy-MM-dd strings, not by elapsed time. Items at
            // 23:59 and 00:01 count as different days even though they are two minutes apart.
            if (TimeUtils.millis2String(time, "yyyy-MM-dd").equals(TimeUtils.millis2String(lastTime, "yyyy-MM-dd"))) {
                // 与上一项同一天，不显示时间头
                helper.setGone(R.id.time_layout, true);
            } else {
                // 与上一项不是同一天，显示时间头
                helper.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), time));
                helper.setText(R.id.week_info, TimeUtils.getChineseWeek(time));
                helper.setVisible(R.id.time_layout, true);
                // 显示每天收支统计
                if (showTags) {
                    bindDayTotals(time,
                            helper.findView(R.id.income),
                            helper.findView(R.id.pay));
                } else {
                    helper.setGone(R.id.income_layout, true);
                    helper.setGone(R.id.pay_layout, true);
                }
                showTop = true;
            }
        }

        // When p equals getData().size(), the row shows the last data item at index p - 1, so
        // there is no next item and showBottom stays true. Otherwise the next item is at index p.
        if (helper.getLayoutPosition() != getData().size()) {
            // 获取下一项
            Object data = getData().get(helper.getLayoutPosition());
            long nextTime;
            if (data instanceof Bill) {
                nextTime = ((Bill) data).getTime();
            } else if (data instanceof TransferInfo) {
                nextTime = ((TransferInfo) data).getTime();
            } else if (data instanceof ReimbOrRefund) {
                nextTime = ((ReimbOrRefund) data).getTime();
            } else {
                StockInfo stockInfo = (StockInfo) data;
                if (stockInfo.getType() == 2) {
                    nextTime = stockInfo.getDoTime();
                } else {
                    nextTime = stockInfo.getEndTime();
                }
            }
            if (TimeUtils.millis2String(time, "yyyy-MM-dd").equals(TimeUtils.millis2String(nextTime, "yyyy-MM-dd"))) {
                showBottom = false;
            }
        }

        // Example: three items of one day at positions 1, 2 and 3 get the top shape (header, next
        // is same day), then the middle shape (no header, next is same day), then the bottom shape
        // (no header, last of the day). A day with a single row gets shape_bg_main_bill_one_theme.
        if (showTop) {
            if (showBottom) {
                helper.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_one_theme);
            } else {
                helper.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_top_theme);
            }
        } else {
            if (showBottom) {
                helper.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_bottom_theme);
            } else {
                helper.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_middle_theme);
            }
        }

        super.convert(helper, item);
    }

    /**
     * Shows the income and expense totals for the day containing time. The cache key is the
     * yyyy-MM-dd string, so every row of one day shares one BillNumber. On a cache hit the stored
     * values are shown without querying BillDao.
     */
    private void bindDayTotals(long time, TextView incomeView, TextView payView) {
        String dateKey = TimeUtils.millis2String(time, "yyyy-MM-dd");
        BillNumber billNumber = HomeFragment.billNumberCache.get(dateKey);
        if (billNumber == null) {
            // On a miss, income comes from BillDao.getBookPeriodIncome and expense from
            // BillDao.sumDailyExpense, both called with this row's timestamp. The fresh BillNumber
            // is built from these two additions.
            double income = BillDao.getBookPeriodIncome(time);
            double pay = BillDao.sumDailyExpense(time);
            billNumber = new BillNumber();
            billNumber.addIncome(income);
            billNumber.addPay(pay);
            // 存入缓存
            HomeFragment.billNumberCache.put(dateKey, billNumber);
            // 存入日历界面缓存
            if (TextUtils.isEmpty(CalendarFragment.bookFilter)
                    || (CalendarFragment.accountBooks.size() == 1
                    && CalendarFragment.accountBooks.get(0).getAccountBookId() == MyApplication.getInstance().getAccountBook().getAccountBookId())) {
                CalendarFragment.billNumberMap.put(dateKey, billNumber);
                BillCacheManager.updateMaxAmount(time, billNumber);
            }
        }
        incomeView.setText(MoneyFormatUtils.formatMoney(billNumber.getIncome()));
        payView.setText(MoneyFormatUtils.formatMoney(billNumber.getPay()));
    }
}
