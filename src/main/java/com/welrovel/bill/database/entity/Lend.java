package com.welrovel.bill.database.entity;

/**
 * A lend, borrow, collection or repayment record (type 1 to 4) of a debt asset.
 */
public class Lend extends BaseLitePal {

    private int userId;

    private long updateTime;

    private int lendId;

    private int type;

    private long assetId;

    private long repaymentAssetId;

    private int billId;

    private boolean generalServiceBill;

    private double number;

    // the amount in the repayment asset's currency, 0 when it is the same
    private double fromCost;

    private double interest;

    private long outTime;

    private long inTime;

    private long createTime;

    private String remark;

    public Lend() {
    }

    /**
     * The amount in the currency of the given asset: fromCost for the repayment asset when it
     * is set, otherwise number.
     */
    public double getCurrencyCost(long assetId) {
        if (assetId == repaymentAssetId && fromCost != 0) {
            return fromCost;
        }
        return number;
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

    public int getLendId() {
        return lendId;
    }

    public void setLendId(int lendId) {
        this.lendId = lendId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public long getRepaymentAssetId() {
        return repaymentAssetId;
    }

    public void setRepaymentAssetId(long repaymentAssetId) {
        this.repaymentAssetId = repaymentAssetId;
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

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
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

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
