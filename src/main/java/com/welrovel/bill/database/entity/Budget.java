package com.welrovel.bill.database.entity;

import com.blankj.utilcode.util.TimeUtils;

/**
 * A budget: a month's budget (year, month) or, with type 1, one over a custom period.
 */
public class Budget extends BaseLitePal {

    private int userId;

    private long updateTime;

    private long budgetId;

    private long bookId;

    private int type;

    private String budgetName;

    private int year;

    private int month;

    private long startTime;

    private long endTime;

    private double num;

    private double addNum;

    private int positionWeight;

    public Budget() {
    }

    /**
     * The budget's period as shown in lists, for example "2024年01月25日 - 2024年02月24日".
     */
    public String getTimeInfo() {
        return TimeUtils.millis2String(startTime, "yyyy年MM月dd日") + " - " + TimeUtils.millis2String(endTime, "yyyy年MM月dd日");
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

    public long getBudgetId() {
        return budgetId;
    }

    public void setBudgetId(long budgetId) {
        this.budgetId = budgetId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBudgetName() {
        return budgetName;
    }

    public void setBudgetName(String budgetName) {
        this.budgetName = budgetName;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public double getAddNum() {
        return addNum;
    }

    public void setAddNum(double addNum) {
        this.addNum = addNum;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }
}
