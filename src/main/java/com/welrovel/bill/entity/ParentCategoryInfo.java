package com.welrovel.bill.entity;

/**
 * A first-level category offered for choice.
 */
public class ParentCategoryInfo {

    private int categoryId;

    private String categoryName;

    private boolean income;

    public ParentCategoryInfo() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isIncome() {
        return income;
    }

    public void setIncome(boolean income) {
        this.income = income;
    }
}
