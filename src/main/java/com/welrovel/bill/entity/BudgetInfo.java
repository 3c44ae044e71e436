/*
 * Pairs a Budget record with its amount and the pay total for its period. Both figures are stored
 * as set and are not derived here.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.Budget;

/**
 * 预算列表信息对象
 */
public class BudgetInfo {
    private Budget budget;// 预算对象
    /**
     * Kept apart from the Budget object and never checked against it.
     */
    private double budgetNum;// 预算金额
    private double payNum;// 周期内支出总计

    public Budget getBudget() {
        return budget;
    }

    public double getBudgetNum() {
        return budgetNum;
    }

    public double getPayNum() {
        return payNum;
    }

    public void setBudget(Budget budget) {
        this.budget = budget;
    }

    public void setBudgetNum(double budgetNum) {
        this.budgetNum = budgetNum;
    }

    public void setPayNum(double payNum) {
        this.payNum = payNum;
    }
}
