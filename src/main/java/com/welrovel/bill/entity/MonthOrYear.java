package com.welrovel.bill.entity;

/**
 * MonthOrYear
 */
public class MonthOrYear {

    private int year;

    private int month;

    private String name;

    public MonthOrYear() {
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
