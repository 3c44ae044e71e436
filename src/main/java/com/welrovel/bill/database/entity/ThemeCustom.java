/*
 * Holds one customised theme: background paths for the home, my and asset pages, a name, a primary
 * colour, per-page font colours, an owner id, an update time, a theme id and a use count. It
 * extends BaseLitePal and implements Android's Parcelable, so one object can be kept through that
 * base class and also passed between components inside a Parcel. writeToParcel and the Parcel
 * constructor form a pair that must keep the same field order, and Android rebuilds instances
 * through the CREATOR field. copy() makes a new instance from the display fields only, leaving the
 * name and the bookkeeping numbers behind.
 */
package com.welrovel.bill.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeCustom extends BaseLitePal implements Parcelable {

    private String homePath;

    private String myPath;

    private String assetPath;

    private String themeName;

    // 主色调
    private int primaryColor;

    // 首页
    private int homeFontMainColor;
    private int homeFontTitleColor;
    private int homeFontNumColor;

    // 我的
    private int myFontNicknameColor;
    private int myFontDayNumColor;

    // 资产
    private int assetFontMainColor;
    private int assetFontTitleColor;
    private int assetFontNumColor;

    // 用户id
    private int userId;

    private long updateTime;

    // 主题id
    private long themeId;

    // 使用次数
    private int usedNum;

    /**
     * No-argument constructor leaves every string null and every number 0; copy() builds on it and
     * then fills fields through the setters.
     */
    public ThemeCustom() {
    }


    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel writes them: four
     * strings, ten ints, two longs, then one int. Parcel values carry no field names, so adding,
     * removing or reordering a read here without the same change in writeToParcel shifts every
     * later value into the wrong field.
     */
    protected ThemeCustom(Parcel in) {
        homePath = in.readString();
        myPath = in.readString();
        assetPath = in.readString();
        themeName = in.readString();
        primaryColor = in.readInt();
        homeFontMainColor = in.readInt();
        homeFontTitleColor = in.readInt();
        homeFontNumColor = in.readInt();
        myFontNicknameColor = in.readInt();
        myFontDayNumColor = in.readInt();
        assetFontMainColor = in.readInt();
        assetFontTitleColor = in.readInt();
        assetFontNumColor = in.readInt();
        userId = in.readInt();
        updateTime = in.readLong();
        themeId = in.readLong();
        usedNum = in.readInt();
    }

    /**
     * Parcelable requires a public static field named CREATOR; Android calls createFromParcel to
     * rebuild an instance and newArray when it needs a typed array.
     */
    public static final Creator<ThemeCustom> CREATOR = new Creator<ThemeCustom>() {
        @Override
        public ThemeCustom createFromParcel(Parcel in) {
            return new ThemeCustom(in);
        }

        @Override
        public ThemeCustom[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new ThemeCustom[size];
        }
    };

    /**
     * Builds a new ThemeCustom holding the same three background paths and nine colour values.
     * themeName, userId, updateTime, themeId and usedNum are not copied, so the result has a null
     * name and 0 for those four numbers; set them afterwards if the copy must keep them. The path
     * strings are the same String objects as in this instance.
     */
    public ThemeCustom copy() {
        ThemeCustom themeCustom = new ThemeCustom();
        themeCustom.setHomePath(this.homePath);
        themeCustom.setAssetPath(this.assetPath);
        themeCustom.setMyPath(this.myPath);
        themeCustom.setPrimaryColor(this.primaryColor);
        themeCustom.setHomeFontMainColor(this.homeFontMainColor);
        themeCustom.setHomeFontTitleColor(this.homeFontTitleColor);
        themeCustom.setHomeFontNumColor(this.homeFontNumColor);
        themeCustom.setAssetFontMainColor(this.assetFontMainColor);
        themeCustom.setAssetFontTitleColor(this.assetFontTitleColor);
        themeCustom.setAssetFontNumColor(this.assetFontNumColor);
        themeCustom.setMyFontDayNumColor(this.myFontDayNumColor);
        themeCustom.setMyFontNicknameColor(this.myFontNicknameColor);
        return themeCustom;
    }

    public int getAssetFontMainColor() {
        return assetFontMainColor;
    }

    public int getAssetFontNumColor() {
        return assetFontNumColor;
    }

    public int getAssetFontTitleColor() {
        return assetFontTitleColor;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int getHomeFontMainColor() {
        return homeFontMainColor;
    }

    public int getHomeFontNumColor() {
        return homeFontNumColor;
    }

    public int getHomeFontTitleColor() {
        return homeFontTitleColor;
    }

    public String getHomePath() {
        return homePath;
    }

    public int getMyFontDayNumColor() {
        return myFontDayNumColor;
    }

    public int getMyFontNicknameColor() {
        return myFontNicknameColor;
    }

    public String getMyPath() {
        return myPath;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public long getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public int getUserId() {
        return userId;
    }

    public void setAssetFontMainColor(int assetFontMainColor) {
        this.assetFontMainColor = assetFontMainColor;
    }

    public void setAssetFontNumColor(int assetFontNumColor) {
        this.assetFontNumColor = assetFontNumColor;
    }

    public void setAssetFontTitleColor(int assetFontTitleColor) {
        this.assetFontTitleColor = assetFontTitleColor;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setHomeFontMainColor(int homeFontMainColor) {
        this.homeFontMainColor = homeFontMainColor;
    }

    public void setHomeFontNumColor(int homeFontNumColor) {
        this.homeFontNumColor = homeFontNumColor;
    }

    public void setHomeFontTitleColor(int homeFontTitleColor) {
        this.homeFontTitleColor = homeFontTitleColor;
    }

    public void setHomePath(String homePath) {
        this.homePath = homePath;
    }

    public void setMyFontDayNumColor(int myFontDayNumColor) {
        this.myFontDayNumColor = myFontDayNumColor;
    }

    public void setMyFontNicknameColor(int myFontNicknameColor) {
        this.myFontNicknameColor = myFontNicknameColor;
    }

    public void setMyPath(String myPath) {
        this.myPath = myPath;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields; a null path or name prints as 'null' inside the quotes.
        return "ThemeCustom{" +
                "homePath='" + homePath + '\'' +
                ", myPath='" + myPath + '\'' +
                ", assetPath='" + assetPath + '\'' +
                ", themeName='" + themeName + '\'' +
                ", primaryColor=" + primaryColor +
                ", homeFontMainColor=" + homeFontMainColor +
                ", homeFontTitleColor=" + homeFontTitleColor +
                ", homeFontNumColor=" + homeFontNumColor +
                ", myFontNicknameColor=" + myFontNicknameColor +
                ", myFontDayNumColor=" + myFontDayNumColor +
                ", assetFontMainColor=" + assetFontMainColor +
                ", assetFontTitleColor=" + assetFontTitleColor +
                ", assetFontNumColor=" + assetFontNumColor +
                ", userId=" + userId +
                ", updateTime=" + updateTime +
                ", themeId=" + themeId +
                ", usedNum=" + usedNum +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and numbers, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seventeen fields in the fixed order the Parcel constructor reads them; flags
        // is not consulted. writeString accepts null and readString gives null back, so an unset
        // path or name survives the round trip.
        dest.writeString(homePath);
        dest.writeString(myPath);
        dest.writeString(assetPath);
        dest.writeString(themeName);
        dest.writeInt(primaryColor);
        dest.writeInt(homeFontMainColor);
        dest.writeInt(homeFontTitleColor);
        dest.writeInt(homeFontNumColor);
        dest.writeInt(myFontNicknameColor);
        dest.writeInt(myFontDayNumColor);
        dest.writeInt(assetFontMainColor);
        dest.writeInt(assetFontTitleColor);
        dest.writeInt(assetFontNumColor);
        dest.writeInt(userId);
        // updateTime and themeId are longs and must be read back with readLong; mixing int and
        // long reads would misalign usedNum and anything after it.
        dest.writeLong(updateTime);
        dest.writeLong(themeId);
        dest.writeInt(usedNum);
    }
}
