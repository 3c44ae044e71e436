/*
 * Holds the figures of a statistics summary for sharing: a date, income and pay totals, a record
 * count, the top spending category with its amount and count, and a share URL. Every amount and
 * count except billNum is stored as a String, so whatever fills this object decides the
 * formatting. The class itself does no arithmetic, and billNum is 0 if never set.
 */
package com.welrovel.bill.entity;

public class StatisticsShare {

    // 日期
    private String date;
    // 收入
    private String income;
    // 支出
    private String pay;
    // 共多少笔记录
    private int billNum;
    // 支出最多的类别
    private String category;
    // 支出最多的类别金额
    private String categoryCost;
    // 支出最多的类别数目
    private String categoryNum;

    /**
     * Set separately from the figures; nothing here builds, checks or derives the URL.
     */
    private String shareUrl;

    public int getBillNum() {
        return billNum;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryCost() {
        return categoryCost;
    }

    public String getCategoryNum() {
        return categoryNum;
    }

    public String getDate() {
        return date;
    }

    public String getIncome() {
        return income;
    }

    public String getPay() {
        return pay;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setBillNum(int billNum) {
        this.billNum = billNum;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryCost(String categoryCost) {
        this.categoryCost = categoryCost;
    }

    public void setCategoryNum(String categoryNum) {
        this.categoryNum = categoryNum;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
