/*
 * A tree node for category icons. Each node holds ids, an icon, a name and income and restore
 * flags, and it can hold a list of child nodes of its own type.
 */
package com.welrovel.bill.entity;

import java.util.List;

public class CategoryIconType {
    private boolean restore;// 是否用于还原使用
    private boolean income;

    private int parentCategoryId;
    private int categoryId;
    private String icon;
    private String name;
    /**
     * Each child can hold its own list, so the tree can nest to any depth. The list is null until
     * set.
     */
    private List<CategoryIconType> categoryIconTypeList;

    public List<CategoryIconType> getCategoryIconTypeList() {
        return categoryIconTypeList;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public boolean isIncome() {
        return income;
    }

    public boolean isRestore() {
        return restore;
    }

    public void setCategoryIconTypeList(List<CategoryIconType> categoryIconTypeList) {
        this.categoryIconTypeList = categoryIconTypeList;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIncome(boolean income) {
        this.income = income;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public void setRestore(boolean restore) {
        this.restore = restore;
    }

    @Override
    public String toString() {
        // Leaves out categoryIconTypeList, so printing a node never walks its children.
        return "CategoryIconType{" +
                "restore=" + restore +
                ", income=" + income +
                ", parentCategoryId=" + parentCategoryId +
                ", categoryId=" + categoryId +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
