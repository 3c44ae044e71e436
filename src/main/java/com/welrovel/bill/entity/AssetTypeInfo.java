package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A kind of asset offered when adding one: name, icon and asset type.
 */
public class AssetTypeInfo implements Parcelable {

    private String name;

    private String icon;

    private int type;

    public AssetTypeInfo() {
    }

    public AssetTypeInfo(String name, String icon, int type) {
        this.name = name;
        this.icon = icon;
        this.type = type;
    }

    protected AssetTypeInfo(Parcel in) {
        name = in.readString();
        icon = in.readString();
        type = in.readInt();
    }

    public static final Creator<AssetTypeInfo> CREATOR = new Creator<AssetTypeInfo>() {
        @Override
        public AssetTypeInfo createFromParcel(Parcel in) {
            return new AssetTypeInfo(in);
        }

        @Override
        public AssetTypeInfo[] newArray(int size) {
            return new AssetTypeInfo[size];
        }
    };

    public AssetTypeInfo copy() {
        return new AssetTypeInfo(name, icon, type);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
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
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(type);
    }
}
