/*
 * Records one contribution toward a dream: when it happened, how much was added, the dream amount,
 * and a text label for how it was added. It is a plain holder with a single all-field constructor
 * and setters, and it has no Parcelable support.
 */
package com.welrovel.bill.entity;

public class DreamLog {
    // 时间
    private long time;
    // 添加的金额
    private double addNum;
    // 梦想金额
    private double dreamNum;
    // 添加方式
    private String addType;

    /**
     * The argument order is time, addNum, dreamNum, addType; the two adjacent doubles are easy to
     * swap by mistake.
     */
    public DreamLog(long time, double addNum, double dreamNum, String addType) {
        this.time = time;
        this.addNum = addNum;
        this.dreamNum = dreamNum;
        this.addType = addType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getAddNum() {
        return addNum;
    }

    public void setAddNum(double addNum) {
        this.addNum = addNum;
    }

    public double getDreamNum() {
        return dreamNum;
    }

    public void setDreamNum(double dreamNum) {
        this.dreamNum = dreamNum;
    }

    public String getAddType() {
        return addType;
    }

    public void setAddType(String addType) {
        this.addType = addType;
    }
}
