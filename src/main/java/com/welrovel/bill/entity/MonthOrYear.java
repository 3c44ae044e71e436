package com.welrovel.bill.entity;

/**
 * A month, or a year, offered in the statistics period lists.
 */
public class MonthOrYear {

    private String name;

    private int year;

    private int month;

    public MonthOrYear() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
