/*
 * A plain holder with no validation: every field starts at zero or null and changes only through
 * its setter.
 */
package com.welrovel.bill.entity;

/**
 * 用于保存账单的拆分信息
 * 拆分分类 拆分资产 拆分金额 拆分备注
 */
public class BillSplit {
    /**
     * Category ids are ints, while asset and book ids are longs.
     */
    private int parentCategory;
    private int childCategory;
    private long asset;
    /**
     * num carries no sign rule; unlike the add methods of the other entity classes, nothing here
     * takes its absolute value.
     */
    private double num;
    /**
     * Stays null if never set.
     */
    private String remark;
    private long bookId;

    public long getAsset() {
        return asset;
    }

    public long getBookId() {
        return bookId;
    }

    public int getChildCategory() {
        return childCategory;
    }

    public double getNum() {
        return num;
    }

    public int getParentCategory() {
        return parentCategory;
    }

    public String getRemark() {
        return remark;
    }

    public void setAsset(long asset) {
        this.asset = asset;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setChildCategory(int childCategory) {
        this.childCategory = childCategory;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public void setParentCategory(int parentCategory) {
        this.parentCategory = parentCategory;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
