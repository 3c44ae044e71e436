/*
 * Holds one fixed-deposit record, stored through LitePal via BaseLitePal and passed between
 * Android components as a Parcelable. Fields are filled by setters or rebuilt from a Parcel.
 * writeToParcel, the Parcel constructor and readFromParcel walk the same eleven fields in the same
 * order, and that shared order is the parcel format.
 */
package com.welrovel.bill.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetFixedDeposit extends BaseLitePal implements Parcelable {

    private int userId;

    private long updateTime;

    private long fixedDepositId;

    private long assetId;

    // 对应账单
    private long billId;

    // 存款金额
    private double depositNum;

    // 存款利率
    private double depositRate;

    // 存款期限
    private int depositTerm;

    // 期限单位
    private String termUnit;

    // 开始时间
    private long startTime;

    // 备注
    private String remark;

    public AssetFixedDeposit() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names. Swapping two reads of the same type, such as assetId and billId (both longs),
     * would silently swap their values, and a type mismatch would shift every later read.
     */
    protected AssetFixedDeposit(Parcel in) {
        userId = in.readInt();
        updateTime = in.readLong();
        fixedDepositId = in.readLong();
        assetId = in.readLong();
        billId = in.readLong();
        depositNum = in.readDouble();
        depositRate = in.readDouble();
        depositTerm = in.readInt();
        // readString returns null when null was written, so termUnit and remark may be null after
        // unparceling.
        termUnit = in.readString();
        startTime = in.readLong();
        remark = in.readString();
    }

    /**
     * Static Creator that the Android framework looks up by name to rebuild instances; it
     * delegates to the Parcel constructor.
     */
    public static final Creator<AssetFixedDeposit> CREATOR = new Creator<AssetFixedDeposit>() {
        @Override
        public AssetFixedDeposit createFromParcel(Parcel in) {
            return new AssetFixedDeposit(in);
        }

        @Override
        public AssetFixedDeposit[] newArray(int size) {
            return new AssetFixedDeposit[size];
        }
    };

    public long getAssetId() {
        return assetId;
    }

    public long getBillId() {
        return billId;
    }

    public double getDepositNum() {
        return depositNum;
    }

    public double getDepositRate() {
        return depositRate;
    }

    public int getDepositTerm() {
        return depositTerm;
    }

    public long getFixedDepositId() {
        return fixedDepositId;
    }

    public String getRemark() {
        return remark;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTermUnit() {
        return termUnit;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public void setDepositNum(double depositNum) {
        this.depositNum = depositNum;
    }

    public void setDepositRate(double depositRate) {
        this.depositRate = depositRate;
    }

    public void setDepositTerm(int depositTerm) {
        this.depositTerm = depositTerm;
    }

    public void setFixedDepositId(long fixedDepositId) {
        this.fixedDepositId = fixedDepositId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTermUnit(String termUnit) {
        this.termUnit = termUnit;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(userId);
        parcel.writeLong(updateTime);
        parcel.writeLong(fixedDepositId);
        parcel.writeLong(assetId);
        parcel.writeLong(billId);
        parcel.writeDouble(depositNum);
        parcel.writeDouble(depositRate);
        parcel.writeInt(depositTerm);
        parcel.writeString(termUnit);
        parcel.writeLong(startTime);
        parcel.writeString(remark);
    }

    /**
     * Refills an existing instance using the same sequence as the constructor; both must stay in
     * step with writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        userId = in.readInt();
        updateTime = in.readLong();
        fixedDepositId = in.readLong();
        assetId = in.readLong();
        billId = in.readLong();
        depositNum = in.readDouble();
        depositRate = in.readDouble();
        depositTerm = in.readInt();
        termUnit = in.readString();
        startTime = in.readLong();
        remark = in.readString();
    }
}
