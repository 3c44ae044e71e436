package com.welrovel.bill.database.entity;

/**
 * Lend
 */
public class Lend extends BaseLitePal {

    private long assetId;

    private int billId;

    private boolean generalServiceBill;

    private double fromCost;

    private double interest;

    private long inTime;

    private long outTime;

    private String remark;

    private double number;

    private long repaymentAssetId;

    private int type;

    private int lendId;

    private int userId;

    private long updateTime;

    private long createTime;

    private long time;

    public Lend() {
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public boolean isGeneralServiceBill() {
        return generalServiceBill;
    }

    public void setGeneralServiceBill(boolean generalServiceBill) {
        this.generalServiceBill = generalServiceBill;
    }

    public double getFromCost() {
        return fromCost;
    }

    public void setFromCost(double fromCost) {
        this.fromCost = fromCost;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public long getRepaymentAssetId() {
        return repaymentAssetId;
    }

    public void setRepaymentAssetId(long repaymentAssetId) {
        this.repaymentAssetId = repaymentAssetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLendId() {
        return lendId;
    }

    public void setLendId(int lendId) {
        this.lendId = lendId;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
