/*
 * Labels bar x positions with days of the billing period, leaving even positions blank; odd
 * position 9 with start day 25 in a 31-day period gives 33 - 31 = 2.
 */
package com.welrovel.bill.manager.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

class AxisLabelFormatter extends ValueFormatter {

    private int count;
    private int step;

    AxisLabelFormatter(int step, int count) {
        this.step = step;
        this.count = count;
    }

    @Override
    public String getFormattedValue(float value) {
        if (value % 2 == 0) {
            return "";
        } else {
            // 从账单周期起始日开始计数，超过当月天数后回到下月
            int day = (int) value + step - 1;
            if (day > count) {
                day = day - count;
            }
            return day+"";
        }
    }
}
