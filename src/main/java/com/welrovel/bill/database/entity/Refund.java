/*
 * Tracks refunds against one bill for a user, using a running refundNum total and a list of JSON
 * strings, each parsed as RefundInfo and kept newest first. addRefundNum and reduceRefundNum
 * adjust the total, and addRefundInfo records entries. getRestoreNum returns either the total or,
 * when the asset amount is 0, a sum recomputed from the stored entries.
 */
package com.welrovel.bill.database.entity;

import com.google.gson.Gson;
import com.welrovel.bill.entity.RefundInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;

public class Refund extends BaseLitePal {

    /**
     * With index = true, LitePal creates a database index on userId; billId below is indexed the
     * same way.
     */
    @Column(index = true)
    private int userId;

    private long updateTime;
    private long refundId;

    @Column(index = true)
    private int billId;
    private double refundNum;
    /**
     * {@link com.welrovel.bill.entity.RefundInfo}
     */
    private List<String> refundInfos;

    public void addRefundInfo(String refundInfo) {
        if (refundInfos == null) {
            refundInfos = new ArrayList<>();
        }
        // Entries are inserted at the front, so the list runs from newest to oldest; the list
        // itself is created on first use.
        refundInfos.add(0, refundInfo);
    }

    public void addRefundNum(double num) {
        refundNum = refundNum + num;
    }

    public int getBillId() {
        return billId;
    }

    public long getRefundId() {
        return refundId;
    }

    public List<String> getRefundInfos() {
        return refundInfos;
    }

    public double getRefundNum() {
        return refundNum;
    }

    /**
     * Returns the stored total when assetNum is non-zero or there is no entry list. When assetNum
     * is 0, it parses each entry and adds the absolute currentRestoreNum, or the absolute assetNum
     * if both currentRestoreNum and relatedBillId are 0. Example: one entry with currentRestoreNum
     * -30 and one with 0, relatedBillId 0 and assetNum -20 give 30 + 20 = 50. An empty list gives
     * 0, not the stored total.
     */
    public double getRestoreNum(double assetNum) {
        if (assetNum == 0) {
            Gson gson = new Gson();
            if (refundInfos != null) {
                double refundNum = 0;
                for (int i = 0; i < refundInfos.size(); i++) {
                    RefundInfo refundInfo = gson.fromJson(refundInfos.get(i), RefundInfo.class);
                    if (refundInfo.getCurrentRestoreNum() != 0 || refundInfo.getRelatedBillId() != 0) {
                        refundNum += Math.abs(refundInfo.getCurrentRestoreNum());
                    } else {
                        refundNum += Math.abs(refundInfo.getAssetNum());
                    }
                }
                return refundNum;
            }
            return this.refundNum;
        }
        return this.refundNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void reduceRefundNum(double num) {
        refundNum = refundNum - num;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    public void setRefundInfos(List<String> refundInfos) {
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

    @Override
    public String toString() {
        return "Refund{" +
                "userId=" + userId +
                ", updateTime=" + updateTime +
                ", refundId=" + refundId +
                ", billId=" + billId +
                ", refundNum=" + refundNum +
                ", refundInfos=" + MoneyFormatUtils.joinStrings(refundInfos) +
                '}';
    }
}
