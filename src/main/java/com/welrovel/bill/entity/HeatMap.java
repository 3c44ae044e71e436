/*
 * Holds pay and income totals for one year and month. The month value is stored as given, with no
 * range check, and all fields default to zero.
 */
package com.welrovel.bill.entity;

public class HeatMap {

    private int year;

    private int month;

    private double pay;

    private double income;

    public double getIncome() {
        return income;
    }

    public int getMonth() {
        return month;
    }

    public double getPay() {
        return pay;
    }

    public int getYear() {
        return year;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
