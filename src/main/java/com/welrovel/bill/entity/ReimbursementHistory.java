/*
 * Holds one row of reimbursement history: the asset id and name, the bill id with a text summary
 * of the bill, the reimbursed amount, a remark and a time. There is only the default constructor,
 * so each field stays zero or null until its setter is called. Nothing here checks that the name
 * belongs to the asset or that the summary belongs to the bill.
 */
package com.welrovel.bill.entity;

public class ReimbursementHistory {

    private long assetId;
    private String assetName;
    private long billId;
    private String billInfo;
    private double reimbursementNum;
    private String remark;
    private long time;

    public long getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public long getBillId() {
        return billId;
    }

    public String getBillInfo() {
        return billInfo;
    }

    public double getReimbursementNum() {
        return reimbursementNum;
    }

    public String getRemark() {
        return remark;
    }

    public long getTime() {
        return time;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public void setBillInfo(String billInfo) {
        this.billInfo = billInfo;
    }

    public void setReimbursementNum(double reimbursementNum) {
        this.reimbursementNum = reimbursementNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
