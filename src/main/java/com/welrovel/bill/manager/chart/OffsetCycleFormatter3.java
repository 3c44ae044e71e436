/*
 * Labels every second axis value (0, 2, 4, …) with value + offset, wrapping once past cycleLength,
 * and leaves the other values blank.
 */
package com.welrovel.bill.manager.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 通用偏移周期轴标签格式化器：按周期数循环显示，偶数位置显示数字
 */
class OffsetCycleFormatter3 extends ValueFormatter {

    final int offset;
    final int cycleLength;

    OffsetCycleFormatter3(int offset, int cycleLength) {
        this.offset = offset;
        this.cycleLength = cycleLength;
    }

    @Override
    public String getFormattedValue(float value) {
        // With offset 10 and cycleLength 31, value 24 gives "3" (34 - 31), and value 3 gives "".
        if ((value + 1) % 2 != 0) {
            int dayOfMonth = ((int) value) + offset;
            if (dayOfMonth > cycleLength) {
                dayOfMonth -= cycleLength;
            }
            return "" + dayOfMonth;
        }
        return "";
    }
}
