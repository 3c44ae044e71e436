/*
 * Accumulates per-tag totals: income and pay sums, a bill count and the Bill objects themselves,
 * and sorts by that count. Each counter moves on its own, so a caller adding a bill must also call
 * addBillNum and addIncome or addPay itself.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.Bill;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TagParentType implements Comparable<TagParentType>{
    private long tagId;
    private String tagName;
    private double income;
    private double pay;
    private int billNum;

    private List<Bill> billList;

    /**
     * Creates the list on first use; billNum is left unchanged, so the count and the list size can
     * differ.
     */
    public void addBill(Bill bill) {
        if (billList == null) {
            billList = new ArrayList<>();
        }
        billList.add(bill);
    }

    public void addBillNum() {
        billNum++;
    }

    /**
     * Math.abs makes the sign of cost irrelevant, so addIncome(-20) and addIncome(20) both raise
     * income by 20; addPay works the same way.
     */
    public void addIncome(double cost) {
        income = income + Math.abs(cost);
    }

    public void addPay(double cost) {
        pay = pay + Math.abs(cost);
    }

    /**
     * Never returns null: if no list exists yet, an empty one is created and kept, so later adds
     * go into the returned list.
     */
    public List<Bill> getBillList() {
        if (billList == null) {
            billList = new ArrayList<>();
        }
        return billList;
    }

    public int getBillNum() {
        return billNum;
    }

    public double getIncome() {
        return income;
    }

    public double getPay() {
        return pay;
    }

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setBillList(List<Bill> billList) {
        this.billList = billList;
    }

    public void setBillNum(int billNum) {
        this.billNum = billNum;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    // Orders by bill count, largest first.
    @Override
    public int compareTo(@NonNull TagParentType o) {
        // With counts 7 and 3, the tag with 7 gets 3 - 7 = -4, so it sorts ahead of the tag with
        // 3.
        return o.getBillNum() - this.billNum;
    }
}
