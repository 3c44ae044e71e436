package com.welrovel.bill.database.entity;

/**
 * Transfer
 */
public class Transfer extends BaseLitePal {

    private long fromAssetId;

    private long toAssetId;

    private double cost;

    private double toCost;

    private int billId;

    private double serviceCharge;

    private long time;

    private String remark;

    private long transferId;

    private int userId;

    private long updateTime;

    public Transfer() {
    }

    public long getFromAssetId() {
        return fromAssetId;
    }

    public void setFromAssetId(long fromAssetId) {
        this.fromAssetId = fromAssetId;
    }

    public long getToAssetId() {
        return toAssetId;
    }

    public void setToAssetId(long toAssetId) {
        this.toAssetId = toAssetId;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getToCost() {
        return toCost;
    }

    public void setToCost(double toCost) {
        this.toCost = toCost;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getTransferId() {
        return transferId;
    }

    public void setTransferId(long transferId) {
        this.transferId = transferId;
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
}
