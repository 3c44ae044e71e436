/*
 * Counts bills and sums their pay and income. The add methods only ever grow their figure, while
 * the setters overwrite it.
 */
package com.welrovel.bill.entity;

public class BillNumber {
    private int billNum;
    private double pay;
    private double income;

    public void addBillNum() {
        // Raises the count by one per call; a new object starts at zero.
        this.billNum = this.billNum + 1;
    }

    public void addIncome(double income) {
        // Takes the absolute value, so addIncome(-50) and addIncome(50) both add 50.
        this.income = this.income + Math.abs(income);
    }

    public void addPay(double pay) {
        this.pay = this.pay + Math.abs(pay);
    }

    public int getBillNum() {
        return billNum;
    }

    public double getIncome() {
        return income;
    }

    public double getPay() {
        return pay;
    }

    public void setBillNum(int billNum) {
        this.billNum = billNum;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }
}
