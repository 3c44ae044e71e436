/*
 * Formats chart axis values as day-of-cycle labels, and only values whose value + 1 is not a
 * multiple of 2, such as 0, 2 and 4, get a label. The start offset comes from the month-start-day
 * setting.
 */
package com.welrovel.bill.manager.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.welrovel.bill.database.action.SettingAction;

/**
 * 通用偏移周期轴标签格式化器：按周期数循环显示，偶数位置显示数字
 */
class OffsetCycleFormatter extends ValueFormatter {

    /**
     * The setting is read once, when the instance is built, and 0 is treated as 1.
     */
    int startOffset = SettingAction.getMonthStartDay() == 0 ? 1 : SettingAction.getMonthStartDay();
    int cycleLength;

    OffsetCycleFormatter(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    @Override
    public String getFormattedValue(float value) {
        // With startOffset 5 and cycleLength 30, value 0 gives "5", 28 gives "3" (33 - 30), and 1
        // gives "".
        if ((value + 1) % 2 != 0) {
            int dayOfMonth = ((int) value) + startOffset;
            if (dayOfMonth > cycleLength) {
                dayOfMonth -= cycleLength;
            }
            return "" + dayOfMonth;
        }
        return "";
    }
}
