/*
 * Carries one reimbursement entry for an account and turns it into a colon-separated record
 * through generalInfo; every other member is a plain accessor with no checks. Fields are filled
 * one by one through setters, so generalInfo reflects whatever was set last, and numbers that were
 * never set stay 0. The record always begins with assetId, the rounded reimbursementNum and time.
 * Remark and addNum are appended only when they are present.
 */
package com.welrovel.bill.entity;

import android.text.TextUtils;

import com.welrovel.bill.utils.MoneyFormatUtils;

public class ReimbursementInfo {
    private long assetId;
    private String assetName;
    // 账户所报销的总额
    private double reimbursementNum;
    // 收支情况
    private String info;
    // 时间
    private long time;
    // 备注
    private String remark;
    // 可以增加的额度
    private double addNum;
    // 所报销的账户在列表的位置
    private int position;

    /**
     * 生成需要记录的数据
     */
    public String generalInfo() {

        // TextUtils.isEmpty treats both null and "" as no remark, so a null remark is never
        // written out as the text null.
        if (TextUtils.isEmpty(remark)) {
            if (addNum == 0) {
                // With no remark and addNum exactly 0, the record has three fields, e.g.
                // 12:R:1000, where R is the rounded amount.
                return assetId + ":" + MoneyFormatUtils.roundTo2Decimals(reimbursementNum) + ":" + time;
            } else {
                // The empty slot between the two colons keeps addNum in the fifth field even
                // without a remark. For example, assetId 12 and time 1000 give 12:R:1000::A, where
                // R and A are the rounded amounts.
                return assetId + ":" +  MoneyFormatUtils.roundTo2Decimals(reimbursementNum) + ":" + time +":" + ":" + MoneyFormatUtils.roundTo2Decimals(addNum);
            }
        } else {
            if (addNum == 0) {
                return assetId + ":" + MoneyFormatUtils.roundTo2Decimals(reimbursementNum) + ":" + time + ":" + remark;
            } else {
                return assetId + ":" + MoneyFormatUtils.roundTo2Decimals(reimbursementNum) + ":" + time + ":" + remark + ":" + MoneyFormatUtils.roundTo2Decimals(addNum);
            }
        }
    }

    public double getAddNum() {
        return addNum;
    }

    public long getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getInfo() {
        return info;
    }

    public int getPosition() {
        return position;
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

    public void setAddNum(double addNum) {
        this.addNum = addNum;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPosition(int position) {
        this.position = position;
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

    @Override
    public String toString() {
        return "ReimbursementInfo{" +
                "assetId=" + assetId +
                ", assetName='" + assetName + '\'' +
                ", reimbursementNum=" + reimbursementNum +
                ", info='" + info + '\'' +
                ", time=" + time +
                ", remark='" + remark + '\'' +
                '}';
    }
}
