package com.welrovel.bill.entity;

/**
 * ParentCategoryInfo
 */
public class ParentCategoryInfo {

    private String categoryName;

    private int categoryId;

    private boolean income;

    public ParentCategoryInfo() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isIncome() {
        return income;
    }

    public void setIncome(boolean income) {
        this.income = income;
    }
}
