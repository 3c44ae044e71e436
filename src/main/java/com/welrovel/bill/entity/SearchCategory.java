package com.welrovel.bill.entity;

import java.util.Objects;

/**
 * A category offered in search: categoryType 1 for a first-level, 2 for a second-level category.
 */
public class SearchCategory {

    private int categoryId;

    private String categoryName;

    private int categoryType;

    private int parentId;

    private int childParentId;

    public SearchCategory() {
    }

    public SearchCategory(int categoryId, String categoryName, int categoryType) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryType = categoryType;
    }

    /**
     * The same category is the same id at the same level.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchCategory)) {
            return false;
        }
        SearchCategory category = (SearchCategory) obj;
        return categoryId == category.categoryId && categoryType == category.categoryType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(categoryId, categoryType);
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

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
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
