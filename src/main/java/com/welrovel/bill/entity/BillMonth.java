/*
 * One day's pay and income totals. The natural order is by day number, so a list of them sorts by
 * day.
 */
package com.welrovel.bill.entity;

import androidx.annotation.NonNull;

public class BillMonth implements Comparable<BillMonth> {
    private int day;

    private double pay;

    private double income;


    @Override
    public int compareTo(@NonNull BillMonth o) {
        // Subtraction gives the sign of the order: day 3 against day 10 returns -7, so earlier
        // days sort first.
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
