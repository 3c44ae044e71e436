/*
 * Holds one entry tied to a bill id as a mutable bean. It keeps ids, two asset ids, creation and
 * update times, an amount, a text field and an end flag, each set and read unchanged with no
 * checks between them.
 */
package com.welrovel.bill.http.entity;

/**
 * 账单报销记录
 */
public class HttpReimbursement {

    private long reimbursementId;
    private int billId;
    /**
     * createTime and updateTime are independent longs. Nothing here stamps either automatically,
     * so both stay 0 until set.
     */
    private long createTime;
    private long updateTime;
    private int userId;
    private long assetId;
    /**
     * reimbursementNum is a double and reimbursementNumbers a String. Neither setter updates the
     * other, so the two can disagree if a caller changes only one.
     */
    private double reimbursementNum;

    /**
     * false on a new object until setEnd(true) is called.
     */
    private boolean end;

    /**
     * A separate long from assetId; the class keeps both and never compares them.
     */
    private long reimbursementAssetId;

    private String reimbursementNumbers;

    public long getAssetId() {
        return assetId;
    }

    public int getBillId() {
        return billId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getReimbursementAssetId() {
        return reimbursementAssetId;
    }

    public long getReimbursementId() {
        return reimbursementId;
    }

    public double getReimbursementNum() {
        return reimbursementNum;
    }

    public String getReimbursementNumbers() {
        return reimbursementNumbers;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isEnd() {
        return end;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setReimbursementAssetId(long reimbursementAssetId) {
        this.reimbursementAssetId = reimbursementAssetId;
    }

    public void setReimbursementId(long reimbursementId) {
        this.reimbursementId = reimbursementId;
    }

    public void setReimbursementNum(double reimbursementNum) {
        this.reimbursementNum = reimbursementNum;
    }

    public void setReimbursementNumbers(String reimbursementNumbers) {
        this.reimbursementNumbers = reimbursementNumbers;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
