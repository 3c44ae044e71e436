package com.welrovel.bill.database.entity;

/**
 * A transfer between two assets. toCost is the amount in the receiving asset's currency, 0 when it
 * is the same.
 */
public class Transfer extends BaseLitePal {

    private int userId;

    private long updateTime;

    private long transferId;

    private long fromAssetId;

    private long toAssetId;

    private double cost;

    private double toCost;

    private double serviceCharge;

    private int billId;

    private long time;

    private String remark;

    public Transfer() {
    }

    /**
     * The amount in the currency of the given asset: toCost for the receiving asset when it is
     * set, otherwise cost.
     */
    public double getCurrencyCost(long assetId) {
        if (assetId == toAssetId && toCost != 0) {
            return toCost;
        }
        return cost;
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

    public long getTransferId() {
        return transferId;
    }

    public void setTransferId(long transferId) {
        this.transferId = transferId;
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

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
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
}
