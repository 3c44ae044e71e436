/*
 * Holds one stock-trade row for export as text fields plus a numeric time, and orders rows by that
 * time so the largest value comes first when sorted. Only time affects ordering; doTime and
 * endTime are plain strings that compareTo ignores.
 */
package com.welrovel.bill.entity;

import androidx.annotation.NonNull;

public class ExcelStockInfoBean implements Comparable<ExcelStockInfoBean> {

    /**
     * Sort key for compareTo; set it with setTime before sorting, otherwise it stays 0 and the row
     * sorts after every row with a positive time.
     */
    private long time;

    private String doTime;

    private String remark;

    private String type;

    private String cost;

    private String totalCost;

    private String asset;

    private String stockAsset;

    private String stockCode;

    private String num;

    private String endTime;

    private String serviceCharge;

    private String infoStatus;



    /**
     * Returns 1 when the other row's time is larger, so larger times sort first: with this.time
     * 100 and o.time 200, 200 - 100 > 0 gives 1, which places this row after o. Equal times give
     * 0, and a stable sort such as Collections.sort then keeps their input order. A null argument
     * throws on o.time.
     */
    @Override
    public int compareTo(@NonNull ExcelStockInfoBean o) {
        if (o.time - time > 0) {
            return 1;
        } else if (o.time - time < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    public String getAsset() {
        return asset;
    }

    public String getCost() {
        return cost;
    }

    public String getDoTime() {
        return doTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getInfoStatus() {
        return infoStatus;
    }

    public String getNum() {
        return num;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public String getStockAsset() {
        return stockAsset;
    }

    public String getStockCode() {
        return stockCode;
    }

    public long getTime() {
        return time;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getType() {
        return type;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setDoTime(String doTime) {
        this.doTime = doTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInfoStatus(String infoStatus) {
        this.infoStatus = infoStatus;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setStockAsset(String stockAsset) {
        this.stockAsset = stockAsset;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public void setType(String type) {
        this.type = type;
    }

}
