package com.welrovel.bill.database.entity;

/**
 * A category left out of the budget.
 */
public class BudgetHide extends BaseLitePal {

    private int userId;

    private long updateTime;

    private int budgetHideId;

    private int parentCategoryId;

    private int childCategoryId;

    public BudgetHide() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getBudgetHideId() {
        return budgetHideId;
    }

    public void setBudgetHideId(int budgetHideId) {
        this.budgetHideId = budgetHideId;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public int getChildCategoryId() {
        return childCategoryId;
    }

    public void setChildCategoryId(int childCategoryId) {
        this.childCategoryId = childCategoryId;
    }
}
