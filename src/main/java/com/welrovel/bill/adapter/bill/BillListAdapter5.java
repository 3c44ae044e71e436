/*
 * Binds bill-list rows on top of BillListAdapter4, adding a per-day header with that day's income
 * and spending totals, rounded backgrounds that join rows of one day into a card, and an optional
 * clock time. Each row's timestamp is read from whichever of the four row types it holds. A row's
 * day is compared with its neighbours in getData() by formatting both times as yyyy-MM-dd.
 * updateDaySums runs only for the row that opens a day and scans forward from it, and the
 * superclass convert runs last.
 */
package com.welrovel.bill.adapter.bill;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class BillListAdapter5 extends BillListAdapter4 {

    /**
     * When false, every row hides its header and keeps the selectable background; the setter sends
     * no notify, so rows already bound keep their layout until rebound.
     */
    private boolean showDateHeader;

    /**
     * Only picks the masked or plain selectable background at the start of convert, and takes
     * effect as rows are next bound.
     */
    private boolean selectMode = false;

    public BillListAdapter5(int layoutResId, @Nullable List<Object> list) {
        super(layoutResId, list);
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    public void setShowDateHeader(boolean showDateHeader) {
        this.showDateHeader = showDateHeader;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Object o) {
        // With the date header on, this background is replaced further down by one of the day-card
        // shapes, so the choice here shows only when headers are off.
        if (selectMode) {
            baseViewHolder.setBackgroundResource(R.id.bill_layout, R.drawable.selectable_item_expand_mask);
        } else {
            baseViewHolder.setBackgroundResource(R.id.bill_layout, R.drawable.selectable_item_expand);
        }
        // Bill, TransferInfo and ReimbOrRefund give getTime(); anything else is cast to StockInfo,
        // which gives getDoTime() for type 2 and getEndTime() otherwise, so the list may hold only
        // these four types.
        long showTime;
        if (o instanceof Bill) {
            showTime = ((Bill) o).getTime();
        } else if (o instanceof TransferInfo) {
            showTime = ((TransferInfo) o).getTime();
        } else if (o instanceof ReimbOrRefund) {
            showTime = ((ReimbOrRefund) o).getTime();
        } else {
            if (((StockInfo) o).getType() == 2) {
                showTime = ((StockInfo) o).getDoTime();
            } else {
                showTime = ((StockInfo) o).getEndTime();
            }
        }
        if (showDateHeader) {
            boolean isFirst = false;
            boolean isLast = false;
            // 如果展示的账单中有日期相同的账单，则第一天之外的日期和时间部分隐藏
            if (baseViewHolder.getLayoutPosition() == 0) {
                baseViewHolder.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), showTime));
                baseViewHolder.setText(R.id.week_info, TimeUtils.getChineseWeek(showTime));
                baseViewHolder.setVisible(R.id.time_layout, true);
                updateDaySums(showTime, baseViewHolder.findView(R.id.income), baseViewHolder.findView(R.id.pay), baseViewHolder.getLayoutPosition());
                isFirst = true;
            } else {
                long beforeTime;
                // Neighbours are read from getData() by layout position, so the data list and the
                // shown rows must keep the same order.
                Object beforeObject = getData().get(baseViewHolder.getLayoutPosition() - 1);
                if (beforeObject instanceof Bill) {
                    beforeTime = ((Bill) beforeObject).getTime();
                } else if (beforeObject instanceof TransferInfo) {
                    beforeTime = ((TransferInfo) beforeObject).getTime();
                } else if (beforeObject instanceof ReimbOrRefund) {
                    beforeTime = ((ReimbOrRefund) beforeObject).getTime();
                } else {
                    if (((StockInfo) beforeObject).getType() == 2) {
                        beforeTime = ((StockInfo) beforeObject).getDoTime();
                    } else {
                        beforeTime = ((StockInfo) beforeObject).getEndTime();
                    }
                }
                // Same date as the row above, e.g. 09:10 after 18:40 of the same day, so the
                // header is removed; when the dates differ this row opens the day and gets the
                // header and the sums.
                if (TimeUtils.millis2String(showTime, "yyyy-MM-dd").equals(TimeUtils.millis2String(beforeTime, "yyyy-MM-dd"))) {
                    baseViewHolder.setGone(R.id.time_layout, true);
                } else {
                    baseViewHolder.setText(R.id.date_info, DateUtils.formatRelativeDate(getContext(), showTime));
                    baseViewHolder.setText(R.id.week_info, TimeUtils.getChineseWeek(showTime));
                    baseViewHolder.setVisible(R.id.time_layout, true);
                    updateDaySums(showTime, baseViewHolder.findView(R.id.income), baseViewHolder.findView(R.id.pay), baseViewHolder.getLayoutPosition());
                    isFirst = true;
                }
            }
            // isLast holds when no row follows or the next row falls on another day. With isFirst
            // it picks the shape: first and last gives one, first only gives top, last only gives
            // bottom, neither gives middle, so three rows on one day get top, middle and bottom.
            if (baseViewHolder.getLayoutPosition() == getData().size() - 1) {
                isLast = true;
            } else {
                long afterTime;
                Object afterObject = getData().get(baseViewHolder.getLayoutPosition() + 1);
                if (afterObject instanceof Bill) {
                    afterTime = ((Bill) afterObject).getTime();
                } else if (afterObject instanceof TransferInfo) {
                    afterTime = ((TransferInfo) afterObject).getTime();
                } else if (afterObject instanceof ReimbOrRefund) {
                    afterTime = ((ReimbOrRefund) afterObject).getTime();
                } else {
                    if (((StockInfo) afterObject).getType() == 2) {
                        afterTime = ((StockInfo) afterObject).getDoTime();
                    } else {
                        afterTime = ((StockInfo) afterObject).getEndTime();
                    }
                }
                if (!TimeUtils.millis2String(showTime, "yyyy-MM-dd").equals(TimeUtils.millis2String(afterTime, "yyyy-MM-dd"))) {
                    isLast = true;
                }
            }
            if (isFirst && isLast) {
                baseViewHolder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_one);
            } else if (isFirst) {
                baseViewHolder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_top);
            } else if (isLast) {
                baseViewHolder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_bottom);
            } else {
                baseViewHolder.setBackgroundResource(R.id.bill_layout, R.drawable.shape_bg_main_bill_middle);
            }
        } else {
            // Set gone explicitly so a recycled holder that showed a header does not keep it.
            baseViewHolder.setGone(R.id.time_layout, true);
        }
        // 显示详细账单时间
        if (SettingAction.isShowBillTime()) {
            baseViewHolder.setVisible(R.id.time, true);
            baseViewHolder.setText(R.id.time, TimeUtils.millis2String(showTime, "HH:mm"));
        } else {
            baseViewHolder.setGone(R.id.time, true);
        }
        super.convert(baseViewHolder, o);
    }

    /**
     * 更新当日支出收入总额
     *
     * @param time 时间
     */
    private void updateDaySums(long time, TextView income, TextView pay, int position) {
        List<Object> allObjectList = getData();
        double payNumber = 0;
        double incomeNumber = 0;
        // Starts at the header row, so only rows of this day at or after position count; the scan
        // stops at the first Bill of another day, while TransferInfo, ReimbOrRefund and StockInfo
        // rows are passed over without adding or stopping.
        for (int i = position; i < getItemCount(); i++) {
            // getItemCount() may count more rows than the data list holds, so indexes past the list are
            // skipped.
            if (i >= allObjectList.size()) {
                continue;
            }
            Object object = allObjectList.get(i);
            if (object instanceof Bill) {
                Bill bill = (Bill) object;
                if (!TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd").equals(TimeUtils.millis2String(time, "yyyy-MM-dd"))) {
                    break;
                }

                // A grouped bill counts with its group's total and parent category only in group
                // mode, when notSelf() is false and it is not shown as itself; if the group lookup
                // returns null, the bill's own cost and category are used.
                if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf() && groupMode && !bill.isDisplayAsSelf()) {
                    BillGroup groupInfo = BillGroupUtils.getGroupByBillId(bill.getBillId());
                    double number = Math.abs(groupInfo != null ? groupInfo.getTotalNumber() : bill.getCost());
                    int categoryId = groupInfo != null ? groupInfo.getParentCategoryId() : bill.getParentCategoryId();
                    // Amounts are absolute and sorted only by parent category: the income id adds
                    // to income, any other id to pay, e.g. costs -30 and 12.5 in other categories
                    // give pay 42.5.
                    if (categoryId == CategoryDefaults.INCOME_CATEGORY_ID) {
                        incomeNumber += number;
                    } else {
                        payNumber += number;
                    }
                } else {
                    if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                        incomeNumber += Math.abs(bill.getCost());
                    } else {
                        payNumber += Math.abs(bill.getCost());
                    }
                }
            }
        }
        // Both totals are written even when zero, so a recycled header never keeps another day's
        // sums.
        income.setText(MoneyFormatUtils.formatMoneyCompact(incomeNumber));
        pay.setText(MoneyFormatUtils.formatMoneyCompact(payNumber));
    }
}
