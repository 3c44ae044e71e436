package com.welrovel.bill.database.entity;

/**
 * BudgetHide
 */
public class BudgetHide extends BaseLitePal {

    private int parentCategoryId;

    private int childCategoryId;

    private int userId;

    private long updateTime;

    private int budgetHideId;

    public BudgetHide() {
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
}
