/*
 * Describes one shared expense-category set (sharer, share code, payload string, collect count,
 * name and share time) and lets Android pass it between components as a Parcel. writeToParcel
 * writes the eight fields in a fixed order, and both the Parcel constructor and readFromParcel
 * read them back in that same order. The three must stay aligned, since a Parcel keeps no field
 * names and a swapped pair silently shifts every later value.
 */
package com.welrovel.bill.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryShare implements Parcelable {
    private int id;
    private int userId;
    private String shareInfo;
    private boolean shareAll;
    private int shareCode;
    /**
     * 收藏人数
     */
    private int collectNum;
    /**
     * 支出分类分享名称
     */
    private String name;
    /**
     * 分享时间
     */
    private long shareTime;

    /**
     * Empty constructor for building an instance by hand before filling it through the setters.
     */
    public CategoryShare() {
    }

    protected CategoryShare(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        shareInfo = in.readString();
        // Booleans travel as one byte: true is written as 1, and any nonzero byte reads back as
        // true.
        shareAll = in.readByte() != 0;
        shareCode = in.readInt();
        collectNum = in.readInt();
        name = in.readString();
        shareTime = in.readLong();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Creator<CategoryShare> CREATOR = new Creator<CategoryShare>() {
        @Override
        public CategoryShare createFromParcel(Parcel in) {
            return new CategoryShare(in);
        }

        @Override
        public CategoryShare[] newArray(int size) {
            return new CategoryShare[size];
        }
    };

    public int getCollectNum() {
        return collectNum;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getShareCode() {
        return shareCode;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public long getShareTime() {
        return shareTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isShareAll() {
        return shareAll;
    }

    /**
     * Refills an existing instance from a Parcel in the same field order as the constructor, so
     * any change to the layout must be made here too.
     */
    public void readFromParcel(Parcel in) {
        // 从 Parcel 中读取字段
        id = in.readInt();
        userId = in.readInt();
        shareInfo = in.readString();
        shareAll = in.readByte() != 0;
        shareCode = in.readInt();
        collectNum = in.readInt();
        name = in.readString();
        shareTime = in.readLong();
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareAll(boolean shareAll) {
        this.shareAll = shareAll;
    }

    public void setShareCode(int shareCode) {
        this.shareCode = shareCode;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeString(shareInfo);
        dest.writeByte((byte) (shareAll ? 1 : 0));
        dest.writeInt(shareCode);
        dest.writeInt(collectNum);
        dest.writeString(name);
        dest.writeLong(shareTime);
    }
}
