/*
 * Holds one shared theme record (id, owner, share data, code, collect count, name, time and two
 * flags) and implements Android's Parcelable so it can pass between components. writeToParcel
 * writes the nine fields in a fixed order, and both the Parcel constructor and readFromParcel read
 * them back in that same order. The two boolean flags travel as single bytes. CREATOR is the
 * factory that the Parcelable mechanism uses to rebuild instances.
 */
package com.welrovel.bill.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeShare implements Parcelable {

    /**
     * 主键
     */
    private int id;

    /**
     * 分享用户id
     */
    private int userId;

    /**
     * 分享数据
     */
    private String shareInfo;

    /**
     * Written to a parcel as one byte, 1 or 0. On reading, any nonzero byte counts as true.
     */
    private boolean shareAll;

    /**
     * 分享码
     */
    private int shareCode;

    /**
     * 收藏数
     */
    private int collectNum;

    /**
     * 分享的名称
     */
    private String name;

    /**
     * 分享时间
     */
    private long shareTime;

    /**
     * Sent as a byte in last position, after shareTime. The reading side must take it last as
     * well.
     */
    private boolean agree;

    /**
     * Creates an empty record where the ints and the long are 0, the booleans are false and the
     * strings are null. The fields are then filled through the setters.
     */
    public ThemeShare() {
    }

    /**
     * The reads must match writeToParcel one for one. Moving or adding a field on only one side
     * shifts every value after it. For example, swapping the readInt for userId with the one for
     * id would silently put each value in the other field.
     */
    protected ThemeShare(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        shareInfo = in.readString();
        shareAll = in.readByte() != 0;
        shareCode = in.readInt();
        collectNum = in.readInt();
        name = in.readString();
        shareTime = in.readLong();
        agree = in.readByte() != 0;
    }

    /**
     * Static and named CREATOR, which is how the Parcelable mechanism finds it. createFromParcel
     * hands off to the Parcel constructor.
     */
    public static final Creator<ThemeShare> CREATOR = new Creator<ThemeShare>() {
        @Override
        public ThemeShare createFromParcel(Parcel in) {
            return new ThemeShare(in);
        }

        @Override
        public ThemeShare[] newArray(int size) {
            // Returns an array of the requested size in which every element is still null.
            return new ThemeShare[size];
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

    public boolean isAgree() {
        return agree;
    }

    public boolean isShareAll() {
        return shareAll;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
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
     * Returns 0, meaning the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the same fields in the same order as the Parcel constructor, but into an existing
     * object. Any change to the parcel layout has to be made here as well as in the constructor
     * and in writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        id = source.readInt();
        userId = source.readInt();
        shareInfo = source.readString();
        shareAll = source.readByte() != 0;
        shareCode = source.readInt();
        collectNum = source.readInt();
        name = source.readString();
        shareTime = source.readLong();
        agree = source.readByte() != 0;
    }
    /**
     * Writes the fields in the order id, userId, shareInfo, shareAll, shareCode, collectNum, name,
     * shareTime, agree. Both readers depend on this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeString(shareInfo);
        // A boolean becomes the byte 1 for true or 0 for false. The readers turn it back by
        // comparing it with 0.
        dest.writeByte((byte) (shareAll ? 1 : 0));
        dest.writeInt(shareCode);
        dest.writeInt(collectNum);
        dest.writeString(name);
        dest.writeLong(shareTime);
        dest.writeByte((byte) (agree ? 1 : 0));
    }
}
