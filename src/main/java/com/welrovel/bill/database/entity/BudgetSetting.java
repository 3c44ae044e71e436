/*
 * Holds a user's budget options: two independent on/off flags and an int style code. There are
 * only getters and setters, with no logic.
 */
package com.welrovel.bill.database.entity;

public class BudgetSetting extends BaseLitePal {

    /**
     * 自动拨入预算
     */
    private boolean autoAddBudget;

    /**
     * 自动回收预算
     */
    private boolean autoReduceBudget;

    /**
     * 预算进度样式
     */
    private int progressStyle;

    public boolean isAutoAddBudget() {
        return autoAddBudget;
    }

    public void setAutoAddBudget(boolean autoAddBudget) {
        this.autoAddBudget = autoAddBudget;
    }

    public boolean isAutoReduceBudget() {
        return autoReduceBudget;
    }

    public void setAutoReduceBudget(boolean autoReduceBudget) {
        this.autoReduceBudget = autoReduceBudget;
    }

    public int getProgressStyle() {
        return progressStyle;
    }

    /**
     * Any int is stored as given. No range or allowed values are checked here.
     */
    public void setProgressStyle(int progressStyle) {
        this.progressStyle = progressStyle;
    }
}
