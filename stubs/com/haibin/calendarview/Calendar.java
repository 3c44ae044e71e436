// Stand-in for com.haibin calendarview's Calendar: one date of the calendar (month 1-12), with its lunar text and week-end/today flags.
package com.haibin.calendarview;

import java.io.Serializable;

public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private boolean currentMonth = true;
    private String lunar;
    private String solarTerm;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
        lunar = null;
        solarTerm = null;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
        lunar = null;
        solarTerm = null;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
        lunar = null;
        solarTerm = null;
    }

    /** Local midnight at the start of this date. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    public String getLunar() {
        if (lunar == null) {
            lunar = LunarCalendar.getLunarText(year, month, day);
        }
        return lunar;
    }

    public String getSolarTerm() {
        if (solarTerm == null) {
            solarTerm = LunarCalendar.getSolarTerm(year, month, day);
        }
        return solarTerm;
    }

    public boolean isWeekend() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        int week = c.get(java.util.Calendar.DAY_OF_WEEK);
        return week == java.util.Calendar.SATURDAY || week == java.util.Calendar.SUNDAY;
    }

    /** Whether the date belongs to the month the grid shows. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return now.get(java.util.Calendar.YEAR) == year && now.get(java.util.Calendar.MONTH) + 1 == month
                && now.get(java.util.Calendar.DAY_OF_MONTH) == day;
    }

    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.year = year;
        c.month = month;
        c.day = day;
        return c;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return other.year == year && other.month == month && other.day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
