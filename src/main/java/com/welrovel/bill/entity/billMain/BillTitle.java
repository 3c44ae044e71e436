/*
 * One date heading in the bill list. It holds the display date and weekday text, flags for today
 * and last day, a timestamp, and income and pay totals for that group.
 */
package com.welrovel.bill.entity.billMain;

//账单标题数据
public class BillTitle extends BaseMainBill {

    private String date;
    private String week;
    /**
     * These flags are set from outside; nothing in this class derives them from date or time.
     */
    private boolean today;
    private boolean lastDay;
    private double income;
    private double pay;
    private long time;

    /**
     * Accumulates magnitudes: pay entries of -30 and 12 passed to addPay give pay 42. setIncome
     * and setPay overwrite the total with the value as passed, so they reset the running sum.
     */
    public void addIncome(double income) {
        this.income += Math.abs(income);
    }

    public void addPay(double pay) {
        this.pay += Math.abs(pay);
    }

    public String getDate() {
        return date;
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

    public boolean isLastDay() {
        return lastDay;
    }

    public boolean isToday() {
        return today;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setLastDay(boolean lastDay) {
        this.lastDay = lastDay;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // Lists every field, with the date and week values in quotes.
        return "BillTitle{" +
                "date='" + date + '\'' +
                ", week='" + week + '\'' +
                ", today=" + today +
                ", lastDay=" + lastDay +
                ", income=" + income +
                ", pay=" + pay +
                ", time=" + time +
                '}';
    }
}
