/*
 * Holds four maxima for a set of records (largest expense, largest income, largest positive
 * balance and largest debt); it only stores the numbers, which stay at zero until a caller sets
 * them.
 */
package com.welrovel.bill.entity;

public class MaxAmount {

    // 最大支出
    private double pay;
    // 最大收入
    private double income;
    // 最大余额
    private double positiveBalance;
    // 最大负债
    private double negativeBalance;

    public double getIncome() {
        return income;
    }

    public double getNegativeBalance() {
        return negativeBalance;
    }

    public double getPay() {
        return pay;
    }

    public double getPositiveBalance() {
        return positiveBalance;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setNegativeBalance(double negativeBalance) {
        this.negativeBalance = negativeBalance;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public void setPositiveBalance(double positiveBalance) {
        this.positiveBalance = positiveBalance;
    }

    /**
     * Prints all four fields with their names, so logs show which maximum is which.
     */
    @Override
    public String toString() {
        return "MaxAmount{" +
                "pay=" + pay +
                ", income=" + income +
                ", positiveBalance=" + positiveBalance +
                ", negativeBalance=" + negativeBalance +
                '}';
    }
}
