package com.welrovel.bill.entity;

/**
 * A cell of the calendar widget; day 0 is an empty cell.
 */
public class CalendarWidgetDay {

    private int year;

    private int month;

    private int day;

    public CalendarWidgetDay() {
    }

    public CalendarWidgetDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
