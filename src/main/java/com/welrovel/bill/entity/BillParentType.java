/*
 * Aggregates the bills under one parent category. addBill collects the bills, and addBillNum and
 * addCost build the count and total separately. The percent, year-on-year, period-on-period and
 * same-period figures are never derived here; callers store them through setters. The natural
 * order puts larger costs first.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.Bill;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class BillParentType implements Comparable<BillParentType> {
    /**
     * The category id, name, icon and income flag are plain values set by callers.
     */
    private int parentCategoryId;
    private String parentCategoryName;
    private String iconUrl;
    private int billNum;
    private boolean income;
    // 分类的总金额
    private double cost;
    // 在统计范围内的总分类收支的占比
    private double percent;
    // 同比
    private double yearOnYearRate;
    // 同比金额
    private double yearOnYearDiff;
    // 环比
    private double rate;
    // 环比金额
    private double rateDiff;
    private double samePeriodRate;
    private double samePeriodDiff;
    private List<Bill> billList;

    @Override
    public int compareTo(@NonNull BillParentType o) {
        // Returns 1 when the other cost is larger, so higher costs sort first: costs 30 and 80
        // sort as 80, 30. Testing the sign of the difference keeps a gap such as 0.4 from being
        // cut to 0, which casting the difference to int would do. Equal costs, and any comparison
        // involving NaN, return 0.
        if (o.getCost() - this.cost > 0) {
            return 1;
        }else if (o.getCost() - this.cost < 0) {
            return -1;
        }
        return 0;
    }

    public void addBill(Bill bill) {
        // billList starts null and is only created on the first addBill. getBillList therefore
        // returns null until a bill is added or setBillList is called.
        if (this.billList == null) {
            this.billList = new ArrayList<>();
        }
        this.billList.add(bill);
    }

    public void addBillNum() {
        // addBill does not touch billNum, so the count matches the list size only if callers call
        // both methods.
        this.billNum += 1;
    }

    public void addCost(double cost) {
        // Adds the absolute value: addCost(-20) then addCost(5) gives a cost of 25. setCost stores
        // the raw value instead.
        this.cost = this.cost + Math.abs(cost);
    }

    public List<Bill> getBillList() {
        return billList;
    }

    public int getBillNum() {
        return billNum;
    }

    public double getCost() {
        return cost;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public double getPercent() {
        return percent;
    }

    public double getRate() {
        return rate;
    }

    public double getRateDiff() {
        return rateDiff;
    }

    public double getSamePeriodDiff() {
        return samePeriodDiff;
    }

    public double getSamePeriodRate() {
        return samePeriodRate;
    }

    public double getYearOnYearDiff() {
        return yearOnYearDiff;
    }

    public double getYearOnYearRate() {
        return yearOnYearRate;
    }

    public boolean isIncome() {
        return income;
    }

    public void setBillList(List<Bill> billList) {
        this.billList = billList;
    }

    public void setBillNum(int billNum) {
        this.billNum = billNum;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIncome(boolean income) {
        this.income = income;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setRateDiff(double rateDiff) {
        this.rateDiff = rateDiff;
    }

    public void setSamePeriodDiff(double samePeriodDiff) {
        this.samePeriodDiff = samePeriodDiff;
    }

    public void setSamePeriodRate(double samePeriodRate) {
        this.samePeriodRate = samePeriodRate;
    }

    public void setYearOnYearDiff(double yearOnYearDiff) {
        this.yearOnYearDiff = yearOnYearDiff;
    }

    public void setYearOnYearRate(double yearOnYearRate) {
        this.yearOnYearRate = yearOnYearRate;
    }
}
