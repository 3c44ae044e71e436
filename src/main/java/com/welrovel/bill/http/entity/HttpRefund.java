/*
 * Keeps a refund amount for one bill id as a mutable bean. addRefundNum and reduceRefundNum change
 * refundNum in place, while setRefundNum replaces it outright.
 */
package com.welrovel.bill.http.entity;

/**
 * 账单退款记录
 */
public class HttpRefund {

    private long refundId;
    private int billId;
    private double refundNum;
    private String refundInfos;
    private int userId;
    private long updateTime;

    /**
     * Adds to the running total: starting from 10.0, addRefundNum(2.5) leaves 12.5. There is no
     * bound or sign check, so a negative argument lowers the total.
     */
    public void addRefundNum(double num) {
        this.refundNum += num;
    }

    public int getBillId() {
        return billId;
    }

    public long getRefundId() {
        return refundId;
    }

    public String getRefundInfos() {
        return refundInfos;
    }

    public double getRefundNum() {
        return refundNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Subtracts with no floor, so reduceRefundNum(15) on 12.5 leaves -2.5. Double arithmetic can
     * also leave tiny residues: 0.3 minus 0.1 and then minus 0.2 gives about -2.8E-17 rather than
     * 0.
     */
    public void reduceRefundNum(double num) {
        this.refundNum -= num;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    public void setRefundInfos(String refundInfos) {
        this.refundInfos = refundInfos;
    }

    public void setRefundNum(double refundNum) {
        this.refundNum = refundNum;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
