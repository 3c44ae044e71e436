/*
 * Collects per-tag statistics for display: income and pay amounts alongside totals, a bill count,
 * child tags, a colour and the Tag entity itself. Every field is set independently. tagId, tagName
 * and tag are not checked against each other, and childTag is not derived from childTags. Sorting
 * a list of these with compareTo puts higher weights first.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.Tag;

import java.util.List;

public class TagInfo implements Comparable<TagInfo> {

    private double income;

    private double pay;

    private double totalIncome;

    private double totalPay;

    private long tagId;

    /**
     * Exposed as isParent() and setParent(boolean); it is stored as given and not inferred from
     * childTags.
     */
    private boolean isParent;

    // 此标签及子标签账单总数
    private int billNum;

    // 该标签下的子标签集合
    private List<Tag> childTags;

    // 权重，用于排序
    private int weight;

    private String tagName;

    // 拥有子标签的数目
    private int childTag;

    private Tag tag;

    /**
     * Kept as the int it was given, and 0 when it was never set.
     */
    private int color;

    @Override
    public int compareTo(TagInfo o) {
        // Reversing the operands gives descending order. With weights 10 and 4, the weight-10 tag
        // compares as 4 - 10 = -6, so it sorts ahead.
        return o.getWeight() - weight;
    }

    public int getBillNum() {
        return billNum;
    }

    public int getChildTag() {
        return childTag;
    }

    public List<Tag> getChildTags() {
        return childTags;
    }

    public int getColor() {
        return color;
    }

    public double getIncome() {
        return income;
    }

    public double getPay() {
        return pay;
    }

    public Tag getTag() {
        return tag;
    }

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public double getTotalPay() {
        return totalPay;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setBillNum(int billNum) {
        this.billNum = billNum;
    }

    public void setChildTag(int childTag) {
        this.childTag = childTag;
    }

    public void setChildTags(List<Tag> childTags) {
        this.childTags = childTags;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalPay(double totalPay) {
        this.totalPay = totalPay;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
