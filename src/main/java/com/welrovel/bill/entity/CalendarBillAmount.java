/*
 * Data for one calendar cell: day number, pay and income totals, a lunar date label and a
 * timestamp. Unlike BillMonth there are no add methods, so the setters simply overwrite.
 */
package com.welrovel.bill.entity;

public class CalendarBillAmount {
    // 当前的年份天
    private int day;
    // 支出
    private double pay;
    // 收入
    private double income;
    // 农历
    private String lunar;
    // 时间
    private long time;

    public int getDay() {
        return day;
    }

    public double getIncome() {
        return income;
    }

    public String getLunar() {
        return lunar;
    }

    public double getPay() {
        return pay;
    }

    public long getTime() {
        return time;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
