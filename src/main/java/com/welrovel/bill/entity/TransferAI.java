/*
 * Holds one movement of an amount between two Asset objects, with time, remark and a type code.
 * There is no constructor of its own, so every field starts as null or 0 and is filled through
 * setters.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.Asset;

public class TransferAI {

    /**
     * Values for type. The default 0 matches neither constant, so an instance whose type was never
     * set is neither kind.
     */
    public static final int TYPE_TRANSFER = 1;

    public static final int TYPE_REPAYMENT = 2;

    private Asset fromAsset;
    private Asset toAsset;
    private double cost;
    private long time;
    private int type;
    private String remark;

    public double getCost() {
        return cost;
    }

    public Asset getFromAsset() {
        return fromAsset;
    }

    public String getRemark() {
        return remark;
    }

    public long getTime() {
        return time;
    }

    public Asset getToAsset() {
        return toAsset;
    }

    public int getType() {
        return type;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setFromAsset(Asset fromAsset) {
        this.fromAsset = fromAsset;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToAsset(Asset toAsset) {
        this.toAsset = toAsset;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Both assets are printed through their own toString, and only remark is wrapped in
        // quotes.
        return "TransferAI{" +
                "fromAsset=" + fromAsset +
                ", toAsset=" + toAsset +
                ", cost=" + cost +
                ", time=" + time +
                ", type=" + type +
                ", remark='" + remark + '\'' +
                '}';
    }
}
