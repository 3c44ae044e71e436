/*
 * Holds one day's label with its pay and income totals. The no-argument constructor leaves week
 * null and both amounts at 0 until they are set.
 */
package com.welrovel.bill.entity;

public class WidgetDay {

    private String week;
    private double pay;
    private double income;

    /**
     * Argument order is week, pay, then income.
     */
    public WidgetDay(String week, double pay, double income) {
        this.week = week;
        this.pay = pay;
        this.income = income;
    }

    public WidgetDay() {
    }

    public double getIncome() {
        return income;
    }

    public double getPay() {
        return pay;
    }

    public String getWeek() {
        return week;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
