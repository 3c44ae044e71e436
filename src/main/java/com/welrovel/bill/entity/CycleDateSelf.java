/*
 * Represents one option for a custom repeat: a display label, an integer day-or-month value, and a
 * mode of week, month or year. getModeStr turns the mode into a Chinese prefix label. toString
 * returns only the label, so code that prints the object shows the label text.
 */
package com.welrovel.bill.entity;

public class CycleDateSelf {

    // 按周循环
    public static final int MODE_WEEK = 1;
    // 按月循环
    public static final int MODE_MONTH = 2;
    // 按年循环
    public static final int MODE_YEAR = 3;


    private String str;
    private int mode;
    private int dayOrMonth;

    public CycleDateSelf(String str, int dayOrMonth, int mode) {
        this.str = str;
        this.dayOrMonth = dayOrMonth;
        this.mode = mode;
    }

    /**
     * Returns the label for modes 1, 2 or 3; any other value, including 0, returns null, which
     * callers must handle.
     */
    public String getModeStr() {
        switch (mode) {
            case MODE_WEEK:
                return "每周";
            case MODE_MONTH:
                return "每月";
            case MODE_YEAR:
                return "每年";
            default:
                return null;

        }
    }

    public String getStr() {
        return str;
    }

    public int getDayOrMonth() {
        return dayOrMonth;
    }

    public int getMode() {
        return mode;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setDayOrMonth(int dayOrMonth) {
        this.dayOrMonth = dayOrMonth;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return str;
    }
}
