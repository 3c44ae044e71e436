package com.welrovel.bill.entity;

/**
 * A month's pay and income in a year report.
 */
public class BillYear {

    private double pay;

    private double income;

    public BillYear() {
    }

    public double getPay() {
        return pay;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }
}
