/*
 * Carries a transfer between two assets: source and target asset ids, amount, service charge,
 * remark and a module type code. It implements Parcelable so it can be passed between Android
 * components. writeToParcel, the Parcel constructor and readFromParcel must all use the same field
 * order: long, long, String, double, double, int.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ModuleTransfer implements Parcelable {

    // 转出资产
    private long fromAssetId;
    // 转入资产
    private long toAssetId;
    // 备注
    private String remark;
    // 转账金额
    private double cost;
    // 手续费
    private double serviceCharge;
    // 模块 类型
    private int type;

    public ModuleTransfer() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * without the other shifts every later value into the wrong field.
     */
    protected ModuleTransfer(Parcel in) {
        fromAssetId = in.readLong();
        toAssetId = in.readLong();
        remark = in.readString();
        cost = in.readDouble();
        serviceCharge = in.readDouble();
        type = in.readInt();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild objects from a parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<ModuleTransfer> CREATOR = new Creator<ModuleTransfer>() {
        @Override
        public ModuleTransfer createFromParcel(Parcel in) {
            return new ModuleTransfer(in);
        }

        @Override
        public ModuleTransfer[] newArray(int size) {
            return new ModuleTransfer[size];
        }
    };

    public double getCost() {
        return cost;
    }

    public long getFromAssetId() {
        return fromAssetId;
    }

    public String getRemark() {
        return remark;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public long getToAssetId() {
        return toAssetId;
    }

    public int getType() {
        return type;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setFromAssetId(long fromAssetId) {
        this.fromAssetId = fromAssetId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setToAssetId(long toAssetId) {
        this.toAssetId = toAssetId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fromAssetId);
        dest.writeLong(toAssetId);
        dest.writeString(remark);
        dest.writeDouble(cost);
        dest.writeDouble(serviceCharge);
        dest.writeInt(type);
    }

    /**
     * Repeats the Parcel constructor's reads so an existing instance can be refilled in place; it
     * must change in step with writeToParcel too.
     */
    public void readFromParcel(Parcel in) {
        fromAssetId = in.readLong();
        toAssetId = in.readLong();
        remark = in.readString();
        cost = in.readDouble();
        serviceCharge = in.readDouble();
        type = in.readInt();
    }
}
