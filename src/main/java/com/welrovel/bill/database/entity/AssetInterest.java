/*
 * Stores a fee rule for an asset: a strategy code from the TYPE_BY_ constants, with a count, an
 * amount, start and end times and an interest figure kept beside it. It is persisted with LitePal
 * and is Parcelable. getTypeName turns the stored code into a display label, and the Parcel
 * constructor, writeToParcel and readFromParcel share one field order.
 */
package com.welrovel.bill.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetInterest extends BaseLitePal implements Parcelable {

    // 免年费策略
    public static final int TYPE_BY_FREE = 0;
    /**
     * The five codes run from 0 to 4. setType accepts any int, and values outside this range are
     * shown with the TYPE_BY_FREE label.
     */
    public static final int TYPE_BY_TIMES = 1;
    public static final int TYPE_BY_COST = 2;
    public static final int TYPE_BY_DATA = 3;
    public static final int TYPE_BY_NO = 4;

    private int userId;

    private long updateTime;

    private long assetInterestId;

    private long assetId;

    /**
     * A freshly constructed object starts at TYPE_BY_FREE; unparceling overwrites this with the
     * written value.
     */
    private int type = 0;

    private long startTime;

    /**
     * New objects start at 5, and unparceling replaces this with whatever was written.
     */
    private int times = 5;

    private double cost;

    private long endTime;

    private double interest;

    public AssetInterest() {
    }

    /**
     * Reads in writeToParcel order. The ints type and times and the double cost sit between longs,
     * so a misplaced read would mix int, long and double values.
     */
    protected AssetInterest(Parcel in) {
        userId = in.readInt();
        updateTime = in.readLong();
        assetInterestId = in.readLong();
        assetId = in.readLong();
        type = in.readInt();
        startTime = in.readLong();
        times = in.readInt();
        cost = in.readDouble();
        endTime = in.readLong();
        interest = in.readDouble();
    }

    public static final Creator<AssetInterest> CREATOR = new Creator<AssetInterest>() {
        @Override
        public AssetInterest createFromParcel(Parcel in) {
            return new AssetInterest(in);
        }

        @Override
        public AssetInterest[] newArray(int size) {
            return new AssetInterest[size];
        }
    };

    public long getAssetId() {
        return assetId;
    }

    public long getAssetInterestId() {
        return assetInterestId;
    }

    public double getCost() {
        return cost;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getInterest() {
        return interest;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTimes() {
        return times;
    }

    public int getType() {
        return type;
    }

    /**
     * Checks the codes in a chain and returns a fixed label. The final else gives any unlisted
     * code the TYPE_BY_FREE label, so type 7 shows the same text as type 0.
     */
    public String getTypeName() {
        if (type == TYPE_BY_FREE) {
            return "永久免费";
        } else if (type == TYPE_BY_NO) {
            return "永久收取";
        } else if (type == TYPE_BY_TIMES) {
            return "消费次数免年费";
        } else if (type == TYPE_BY_COST) {
            return "消费金额免年费";
        } else if (type == TYPE_BY_DATA) {
            return "指定日期内免年费";
        } else {
            return "永久免费";
        }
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

    public void setAssetInterestId(long assetInterestId) {
        this.assetInterestId = assetInterestId;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(userId);
        parcel.writeLong(updateTime);
        parcel.writeLong(assetInterestId);
        parcel.writeLong(assetId);
        parcel.writeInt(type);
        parcel.writeLong(startTime);
        parcel.writeInt(times);
        parcel.writeDouble(cost);
        parcel.writeLong(endTime);
        parcel.writeDouble(interest);
    }

    /**
     * Refills this object with the constructor's read sequence, which also replaces the field
     * defaults for type and times.
     */
    public void readFromParcel(Parcel in) {
        userId = in.readInt();
        updateTime = in.readLong();
        assetInterestId = in.readLong();
        assetId = in.readLong();
        type = in.readInt();
        startTime = in.readLong();
        times = in.readInt();
        cost = in.readDouble();
        endTime = in.readLong();
        interest = in.readDouble();
    }
}
