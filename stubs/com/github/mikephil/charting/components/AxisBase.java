// Stand-in for MPAndroidChart's AxisBase: labels, grid lines, axis line and range of one axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected ValueFormatter valueFormatter;
    protected int axisLineColor = Color.GRAY;
    protected int gridColor = Color.rgb(220, 220, 220);
    protected boolean customMinimum;
    protected boolean customMaximum;
    public float mAxisMinimum;
    public float mAxisMaximum;

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = false;
    }

    /** With force the labels are spread evenly over the whole range, ends included. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label of a value, through the formatter when one is set. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getAxisLabel(value, this);
        }
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100f) / 100f);
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        mAxisMaximum = max;
    }

    public boolean isAxisMinCustom() {
        return customMinimum;
    }

    public void resetAxisMinimum() {
        customMinimum = false;
    }

    public void resetAxisMaximum() {
        customMaximum = false;
    }

    /** Sets the range from the data's minimum and maximum unless a bound was set; adds 10 % room on free ends. */
    public void calculate(float dataMin, float dataMax) {
        float min = customMinimum ? mAxisMinimum : dataMin;
        float max = customMaximum ? mAxisMaximum : dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max += 1f;
            min -= customMinimum ? 0f : 1f;
            range = Math.abs(max - min);
        }
        mAxisMinimum = customMinimum ? min : min - range * 0.1f;
        mAxisMaximum = customMaximum ? max : max + range * 0.1f;
    }
}
