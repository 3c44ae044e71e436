package com.welrovel.bill.entity;

/**
 * CalendarWidgetDay
 */
public class CalendarWidgetDay {

    private int day;

    public CalendarWidgetDay() {
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
