/*
 * One chart point: a string key that labels it, plus the pay and the remaining budget at that
 * point.
 */
package com.welrovel.bill.entity;

/**
 * 用于折线图的数据存储
 */
public class BudgetLineValue {

    /**
     * Stored, not computed from pay; nothing here keeps the two values consistent.
     */
    private double budgetRemain;
    private String key;
    private double pay;

    public double getBudgetRemain() {
        return budgetRemain;
    }

    public String getKey() {
        return key;
    }

    public double getPay() {
        return pay;
    }

    public void setBudgetRemain(double budgetRemain) {
        this.budgetRemain = budgetRemain;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }
}
