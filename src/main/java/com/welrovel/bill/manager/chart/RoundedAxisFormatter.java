/*
 * Labels axis values as 1-based integers by rounding value + 1, so 0 gives "1" and 2.6 gives "4".
 */
package com.welrovel.bill.manager.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 轴标签：整数但不带尾缀（1, 2, 3...）
 */
class RoundedAxisFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return "" + Math.round(value + 1);
    }
}
