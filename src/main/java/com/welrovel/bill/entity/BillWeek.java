/*
 * One day's pay and income within a week. The natural order is by day number.
 */
package com.welrovel.bill.entity;

import androidx.annotation.NonNull;

public class BillWeek implements Comparable<BillWeek> {
    private int day;

    private double pay;

    private double income;

    @Override
    public int compareTo(@NonNull BillWeek o) {
        // day 1 against day 5 returns -4, so the list sorts in ascending day order.
        return this.day - o.getDay();
    }

    public void addIncome(double income) {
        // Takes the absolute value, so negative amounts still raise the total.
        this.income = this.income + Math.abs(income);
    }

    public void addPay(double pay) {
        this.pay = this.pay + Math.abs(pay);
    }

    public int getDay() {
        return day;
    }

    public double getIncome() {
        return income;
    }

    public double getPay() {
        return pay;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }
}
