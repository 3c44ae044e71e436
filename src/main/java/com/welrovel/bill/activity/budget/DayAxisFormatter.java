/*
 * Labels month-chart x indexes with day numbers: the index plus startDay, minus maxDay once it
 * passes maxDay. Odd indexes such as 1, 3 and 5 get empty labels.
 */
package com.welrovel.bill.activity.budget;

import com.github.mikephil.charting.formatter.ValueFormatter;

class DayAxisFormatter extends ValueFormatter {
    final int startDay;
    final int maxDay;

    DayAxisFormatter(int startDay, int maxDay) {
        this.startDay = startDay;
        this.maxDay = maxDay;
    }

    @Override
    public String getFormattedValue(float value) {
        if ((value + 1) % 2 == 0) {
            return "";
        }

        int day = (int) value + startDay;
        if (day > maxDay) {
            day = day - maxDay;
        }
        return day + "";
    }

}
