/*
 * Turns axis positions into weekday names, and the bar-mode setting is read again on every label.
 */
package com.welrovel.bill.manager.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.welrovel.bill.database.action.StatisticsSettingAction;
import com.welrovel.bill.utils.DateUtils;

/**
 * 周视图轴标签：显示星期几，模式 0 时以今天为最后一位并显示“今天”
 */
class WeekLabelFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        if (StatisticsSettingAction.getBarMode() == 0) {
            int currentDay = DateUtils.getDayOfWeek(System.currentTimeMillis());
            // Position 7 is today, so with currentDay 3, value 5 gives weekday 1 and value 2 gives
            // -2 + 7 = 5.
            int dayOfWeek = currentDay - (7 - (int) value);
            if (dayOfWeek <= 0) {
                dayOfWeek += 7;
            }
            if ((int) value == 7) {
                return "今天";
            }
            return DateUtils.getWeekdayName(dayOfWeek);
        } else {
            // Positions are shifted by one, so value 0 is weekday 1, and value 7 wraps from 8 back
            // to 1.
            int dayOfWeek = ((int) value + 1);
            if (dayOfWeek == 8) {
                dayOfWeek = 1;
            }
            return DateUtils.getWeekdayName(dayOfWeek);
        }
    }
}
