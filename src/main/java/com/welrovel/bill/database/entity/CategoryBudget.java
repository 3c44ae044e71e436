package com.welrovel.bill.database.entity;

/**
 * A category's share of a budget.
 */
public class CategoryBudget extends BaseLitePal {

    private int userId;

    private long updateTime;

    private int categoryBudgetId;

    private long budgetId;

    private long bookId;

    private int parentCategory;

    private int childCategory;

    private int year;

    private int month;

    private double num;

    private double addNum;

    private int positionWeight;

    public CategoryBudget() {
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

    public int getCategoryBudgetId() {
        return categoryBudgetId;
    }

    public void setCategoryBudgetId(int categoryBudgetId) {
        this.categoryBudgetId = categoryBudgetId;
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

    public int getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(int parentCategory) {
        this.parentCategory = parentCategory;
    }

    public int getChildCategory() {
        return childCategory;
    }

    public void setChildCategory(int childCategory) {
        this.childCategory = childCategory;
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
