package com.welrovel.bill.entity;

/**
 * SearchCategory
 */
public class SearchCategory {

    private int categoryType;

    private int categoryId;

    private String categoryName;

    private int parentId;

    private int childParentId;

    public SearchCategory() {
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getChildParentId() {
        return childParentId;
    }

    public void setChildParentId(int childParentId) {
        this.childParentId = childParentId;
    }
}
