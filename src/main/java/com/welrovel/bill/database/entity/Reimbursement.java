package com.welrovel.bill.database.entity;

import java.util.List;

/**
 * Reimbursement
 */
public class Reimbursement extends BaseLitePal {

    private long assetId;

    private boolean end;

    private int billId;

    private List<String> reimbursementNumbers;

    private double reimbursementNum;

    private int userId;

    private long updateTime;

    private long reimbursementId;

    private long createTime;

    private long reimbursementAssetId;

    public Reimbursement() {
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public List<String> getReimbursementNumbers() {
        return reimbursementNumbers;
    }

    public void setReimbursementNumbers(List<String> reimbursementNumbers) {
        this.reimbursementNumbers = reimbursementNumbers;
    }

    public double getReimbursementNum() {
        return reimbursementNum;
    }

    public void setReimbursementNum(double reimbursementNum) {
        this.reimbursementNum = reimbursementNum;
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

    public long getReimbursementId() {
        return reimbursementId;
    }

    public void setReimbursementId(long reimbursementId) {
        this.reimbursementId = reimbursementId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getReimbursementAssetId() {
        return reimbursementAssetId;
    }

    public void setReimbursementAssetId(long reimbursementAssetId) {
        this.reimbursementAssetId = reimbursementAssetId;
    }
}
