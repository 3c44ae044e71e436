/*
 * The parts the cycle editors (CycleTransferActivity, CycleStockActivity) share: converting a
 * cycle's date rule to and from the CycleDate that CycleDateDialog edits, asking for the end rule
 * (never, after a number of records, on a date), the pickers of the start date, time of day and
 * date rule, and the start date and time of day, which the
 * cycle keeps as lastAddTime (the end of the day before the first record) and addTime.
 */
package com.welrovel.bill.activity.cycle;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.CycleDateDialog;
import com.welrovel.bill.entity.CycleDate;
import com.welrovel.bill.entity.CycleEnd;
import com.welrovel.bill.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;

class CycleEditHelper {

    private CycleEditHelper() {
    }

    /** A new cycle: monthly on today's day, never ending, starting today at the current time. */
    static void initNewCycle(Cycle cycle, int cycleType) {
        long now = System.currentTimeMillis();
        cycle.setCycleType(cycleType);
        cycle.setDateMode(CycleDate.MODE_EVERY_MONTH);
        cycle.setMonthDay(DateUtils.getDayOfMonth(now));
        cycle.setMsg("每月（" + DateUtils.getDayOfMonth(now) + "日）");
        cycle.setEndMode(CycleEnd.END_MODE_NEVER);
        cycle.setAddTime(now);
        setStartDay(cycle, now);
    }

    static CycleDate toCycleDate(Cycle cycle) {
        CycleDate date = new CycleDate(cycle.getMsg(), cycle.getDateMode());
        date.setMonth(cycle.getMonth());
        date.setMonthDay(cycle.getMonthDay());
        date.setWeekday(cycle.getWeekday());
        date.setMonthDays(cycle.getMonthDays());
        date.setWeekdays(cycle.getWeekdays());
        date.setMonthLast(cycle.isMonthLast());
        date.setNum(cycle.getNum());
        return date;
    }

    static void applyCycleDate(Cycle cycle, CycleDate date) {
        cycle.setMsg(date.getMsg());
        cycle.setDateMode(date.getMode());
        cycle.setMonth(date.getMonth());
        cycle.setMonthDay(date.getMonthDay());
        cycle.setWeekday(date.getWeekday());
        cycle.setMonthDays(date.getMonthDays() == null ? new ArrayList<>() : date.getMonthDays());
        cycle.setWeekdays(date.getWeekdays() == null ? new ArrayList<>() : date.getWeekdays());
        cycle.setMonthLast(date.isMonthLast());
        cycle.setNum(date.getNum());
    }

    /** The first record is due on this day: the next date is looked for after lastAddTime. */
    static void setStartDay(Cycle cycle, long day) {
        cycle.setLastAddTime(DateUtils.getDayEndTime(DateUtils.shiftDays(day, -1)));
    }

    static long getStartDay(Cycle cycle) {
        return DateUtils.getStartOfDayOf(DateUtils.shiftDays(cycle.getLastAddTime(), 1));
    }

    static String endText(Cycle cycle) {
        if (cycle.getEndMode() == CycleEnd.END_MODE_TIMES) {
            return "重复" + cycle.getCycleTimes() + "次后结束";
        } else if (cycle.getEndMode() == CycleEnd.END_MODE_DATE) {
            return TimeUtils.millis2String(cycle.getCycleEndDate(), "yyyy年MM月dd日") + "结束";
        }
        return "永不结束";
    }

    static void showStartDay(Cycle cycle, TextView startView, TextView timeView) {
        startView.setText(TimeUtils.millis2String(getStartDay(cycle), "yyyy年MM月dd日"));
        timeView.setText(TimeUtils.millis2String(cycle.getAddTime() == 0 ? System.currentTimeMillis() : cycle.getAddTime(), "HH:mm"));
    }

    static void chooseEnd(AppCompatActivity activity, Cycle cycle, TextView endView) {
        CommonListDialog.newInstance(new ArrayList<>(Arrays.asList("永不结束", "按次数结束", "按日期结束"))).setListener(position -> {
            if (position == 0) {
                cycle.setEndMode(CycleEnd.END_MODE_NEVER);
                endView.setText(endText(cycle));
            } else if (position == 1) {
                new BottomEditDialog(activity, "重复次数", "", "请输入重复次数", InputType.TYPE_CLASS_NUMBER)
                        .setSaveVisible(true)
                        .setCallback(new BottomEditDialog.BottomEditListener() {
                            @Override
                            public void onSave(String text) {
                                if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text) || text.length() > 4 || Integer.parseInt(text) <= 0) {
                                    ToastUtils.showShort("请输入有效的次数");
                                    return;
                                }
                                cycle.setEndMode(CycleEnd.END_MODE_TIMES);
                                cycle.setCycleTimes(Integer.parseInt(text));
                                endView.setText(endText(cycle));
                            }

                            @Override
                            public void onDismiss(String text) {
                            }
                        }).show();
            } else {
                ChoiceDateDialog.newInstance(cycle.getCycleEndDate() == 0 ? System.currentTimeMillis() : cycle.getCycleEndDate(), false, false)
                        .setDateSelectListener((day, time) -> {
                            if (time != 0) {
                                cycle.setEndMode(CycleEnd.END_MODE_DATE);
                                cycle.setCycleEndDate(DateUtils.getDayEndTime(time));
                                endView.setText(endText(cycle));
                            }
                        })
                        .show(activity.getSupportFragmentManager(), "cycleEnd");
            }
        }).show(activity.getSupportFragmentManager(), "cycleEndMode");
    }

    static void chooseStartDay(AppCompatActivity activity, Cycle cycle, TextView cycleStartTime, TextView cycleAddTime) {
        ChoiceDateDialog.newInstance(getStartDay(cycle), false, false)
                .setDateSelectListener((day, time) -> {
                    if (time != 0) {
                        setStartDay(cycle, time);
                        showStartDay(cycle, cycleStartTime, cycleAddTime);
                    }
                })
                .show(activity.getSupportFragmentManager(), "startDay");
    }

    static void chooseAddTime(AppCompatActivity activity, Cycle cycle, TextView cycleStartTime, TextView cycleAddTime) {
        ChoiceDateDialog.newInstance(cycle.getAddTime() == 0 ? System.currentTimeMillis() : cycle.getAddTime(), false, true)
                .setDateSelectListener((day, time) -> {
                    if (time != 0) {
                        cycle.setAddTime(time);
                        showStartDay(cycle, cycleStartTime, cycleAddTime);
                    }
                })
                .show(activity.getSupportFragmentManager(), "addTime");
    }

    static void chooseCycleDate(AppCompatActivity activity, Cycle cycle, TextView cycleDataText) {
        CycleDateDialog.newInstance(getStartDay(cycle), toCycleDate(cycle))
                .setListener(new CycleDateDialog.SelectListener() {
                    @Override
                    public void onSelected(CycleDate date) {
                        applyCycleDate(cycle, date);
                        cycleDataText.setText(cycle.getMsg());
                    }

                    @Override
                    public void cancel() {
                    }
                })
                .show(activity.getSupportFragmentManager(), "cycleDate");
    }
}
