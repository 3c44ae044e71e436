/*
 * Records an income source tied to an asset, with the time of its last sync and the last bill
 * produced for it. It is persisted through LitePal and passed between components as a Parcelable.
 * Its eight fields travel through a Parcel in one fixed order, shared by writeToParcel, the Parcel
 * constructor and readFromParcel.
 */
package com.welrovel.bill.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetIncome extends BaseLitePal implements Parcelable {

    // 用户id
    private int userId;

    // 更新时间
    private long updateTime;

    // 我的收益id
    private long assetIncomeId;

    // 我的收益基金名称
    private String name;

    // 我的收益基金id
    private String code;

    // 最后同步时间
    private long lastSyncTime;

    // 收益所属资产
    private long assetId;

    // 关联上一次生成的账单
    private long lastBill;

    public AssetIncome() {
    }

    /**
     * Mirrors writeToParcel field by field. name and code are the only strings, and each comes
     * back null if null was written.
     */
    protected AssetIncome(Parcel in) {
        userId = in.readInt();
        updateTime = in.readLong();
        assetIncomeId = in.readLong();
        name = in.readString();
        code = in.readString();
        lastSyncTime = in.readLong();
        assetId = in.readLong();
        lastBill = in.readLong();
    }

    /**
     * Creator the framework uses to rebuild AssetIncome objects, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<AssetIncome> CREATOR = new Creator<AssetIncome>() {
        @Override
        public AssetIncome createFromParcel(Parcel in) {
            return new AssetIncome(in);
        }

        @Override
        public AssetIncome[] newArray(int size) {
            return new AssetIncome[size];
        }
    };

    public long getAssetId() {
        return assetId;
    }

    public long getAssetIncomeId() {
        return assetIncomeId;
    }

    public String getCode() {
        return code;
    }

    public long getLastBill() {
        return lastBill;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public String getName() {
        return name;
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

    public void setAssetIncomeId(long assetIncomeId) {
        this.assetIncomeId = assetIncomeId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLastBill(long lastBill) {
        this.lastBill = lastBill;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(userId);
        parcel.writeLong(updateTime);
        parcel.writeLong(assetIncomeId);
        parcel.writeString(name);
        parcel.writeString(code);
        parcel.writeLong(lastSyncTime);
        parcel.writeLong(assetId);
        parcel.writeLong(lastBill);
    }

    /**
     * Uses the same read sequence as the Parcel constructor, applied to an existing object; change
     * both together whenever writeToParcel changes.
     */
    public void readFromParcel(Parcel in) {
        userId = in.readInt();
        updateTime = in.readLong();
        assetIncomeId = in.readLong();
        name = in.readString();
        code = in.readString();
        lastSyncTime = in.readLong();
        assetId = in.readLong();
        lastBill = in.readLong();
    }
}
