/*
 * Records one refund against an asset: the amount, how much is still unrefunded, when it happened,
 * the remaining balances of the asset and of the linked expense, the related bill id and the
 * amounts already restored. It implements Parcelable, and the Parcel constructor, readFromParcel
 * and writeToParcel all walk the same twelve fields in the same order, jsonStr included.
 * getCurrentRestoreNum chooses between the two restored amounts; the other methods only get and
 * set.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 退款信息
 */
public class RefundInfo implements Parcelable {

    // 资产id
    private long assetId;
    // 退款金额
    private double number;
    // 当前未退款金额
    private double currentNumber;
    // 备注
    private String remark;
    // 发生时间
    private long time;
    // 当前资产剩余额度
    private double assetNum;
    // 当前开销剩余面额
    private double costNum;
    private long inTime;
    // 关联的账单id
    private long relatedBillId;
    // 已经被还款的金额
    private double restoreNum;
    // 已经被还款开销的金额
    private double restoreCostNum;

    // 更新时原始的json
    @Expose(serialize = false, deserialize = false)
    private String jsonStr;

    public RefundInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes: long, double, double, String, long, double,
     * double, long, long, double, double, String. A change to either side must be mirrored in the
     * other.
     */
    protected RefundInfo(Parcel in) {
        assetId = in.readLong();
        number = in.readDouble();
        currentNumber = in.readDouble();
        remark = in.readString();
        time = in.readLong();
        assetNum = in.readDouble();
        costNum = in.readDouble();
        inTime = in.readLong();
        relatedBillId = in.readLong();
        restoreNum = in.readDouble();
        restoreCostNum = in.readDouble();
        jsonStr = in.readString();
    }

    /**
     * Android finds this field by name to rebuild RefundInfo objects from a parcel and to size
     * arrays of them.
     */
    public static final Creator<RefundInfo> CREATOR = new Creator<RefundInfo>() {
        @Override
        public RefundInfo createFromParcel(Parcel in) {
            return new RefundInfo(in);
        }

        @Override
        public RefundInfo[] newArray(int size) {
            return new RefundInfo[size];
        }
    };

    public long getAssetId() {
        return assetId;
    }

    public double getAssetNum() {
        return assetNum;
    }

    public double getCostNum() {
        return costNum;
    }

    public double getCurrentNumber() {
        return currentNumber;
    }

    /**
     * Returns restoreNum when it is non-zero and otherwise falls back to restoreCostNum. For
     * example, restoreNum 0 and restoreCostNum 30 give 30, while restoreNum 20 gives 20 whatever
     * restoreCostNum holds. A restoreNum of exactly zero therefore cannot be told apart from an
     * unset one.
     */
    public double getCurrentRestoreNum() {
        if (restoreNum == 0) {
            return restoreCostNum;
        } else {
            return restoreNum;
        }
    }

    public long getInTime() {
        return inTime;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public double getNumber() {
        return number;
    }

    public long getRelatedBillId() {
        return relatedBillId;
    }

    public String getRemark() {
        return remark;
    }

    public double getRestoreCostNum() {
        return restoreCostNum;
    }

    public double getRestoreNum() {
        return restoreNum;
    }

    public long getTime() {
        return time;
    }

    /**
     * Refills this instance from a parcel with the same reads as the Parcel constructor; keep the
     * two readers and writeToParcel in step.
     */
    public void readFromParcel(Parcel in) {
        assetId = in.readLong();
        number = in.readDouble();
        currentNumber = in.readDouble();
        remark = in.readString();
        time = in.readLong();
        assetNum = in.readDouble();
        costNum = in.readDouble();
        inTime = in.readLong();
        relatedBillId = in.readLong();
        restoreNum = in.readDouble();
        restoreCostNum = in.readDouble();
        jsonStr = in.readString();
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setAssetNum(double assetNum) {
        this.assetNum = assetNum;
    }

    public void setCostNum(double costNum) {
        this.costNum = costNum;
    }

    public void setCurrentNumber(double currentNumber) {
        this.currentNumber = currentNumber;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public void setRelatedBillId(long relatedBillId) {
        this.relatedBillId = relatedBillId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRestoreCostNum(double restoreCostNum) {
        this.restoreCostNum = restoreCostNum;
    }

    public void setRestoreNum(double restoreNum) {
        this.restoreNum = restoreNum;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Prints every field including jsonStr, so the whole stored JSON text ends up in any log that
     * uses this.
     */
    @Override
    public String toString() {
        return "RefundInfo{" +
                "assetId=" + assetId +
                ", number=" + number +
                ", currentNumber=" + currentNumber +
                ", remark='" + remark + '\'' +
                ", time=" + time +
                ", assetNum=" + assetNum +
                ", costNum=" + costNum +
                ", inTime=" + inTime +
                ", relatedBillId=" + relatedBillId +
                ", restoreNum=" + restoreNum +
                ", restoreCostNum=" + restoreCostNum +
                ", jsonStr='" + jsonStr + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve fields in the fixed order both readers expect; writeString accepts null
     * for remark and jsonStr.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(assetId);
        dest.writeDouble(number);
        dest.writeDouble(currentNumber);
        dest.writeString(remark);
        dest.writeLong(time);
        dest.writeDouble(assetNum);
        dest.writeDouble(costNum);
        dest.writeLong(inTime);
        dest.writeLong(relatedBillId);
        dest.writeDouble(restoreNum);
        dest.writeDouble(restoreCostNum);
        dest.writeString(jsonStr);
    }
}
