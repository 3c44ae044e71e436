/*
 * Stores export filter choices: four integer check types, a start and end time, and two lists of
 * integer ids. It can travel between Android components as a Parcelable. The Parcel constructor,
 * writeToParcel and readFromParcel use the same order: four ints, two longs, then the asset list
 * and the type list.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LendExportCache implements Parcelable {

    private int dateCheckType;
    private int lendCheckType;
    private int typeCheckType;
    private int sendCheckType;
    private long startTime;
    private long endTime;
    /**
     * Both lists are null on a default-constructed instance until a setter runs. After a read from
     * a Parcel, each is a fresh ArrayList.
     */
    private ArrayList<Integer> assetList;
    private ArrayList<Integer> typeList;

    public LendExportCache() {
    }

    protected LendExportCache(Parcel in) {
        dateCheckType = in.readInt();
        lendCheckType = in.readInt();
        typeCheckType = in.readInt();
        sendCheckType = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        // A new list is created before readList fills it, so the field is never null after
        // reading. The class loader of Integer is used to read the Integer elements.
        assetList = new ArrayList<Integer>();
        in.readList(assetList, Integer.class.getClassLoader());
        typeList = new ArrayList<Integer>();
        in.readList(typeList, Integer.class.getClassLoader());
    }

    public static final Creator<LendExportCache> CREATOR = new Creator<LendExportCache>() {
        @Override
        public LendExportCache createFromParcel(Parcel in) {
            return new LendExportCache(in);
        }

        @Override
        public LendExportCache[] newArray(int size) {
            return new LendExportCache[size];
        }
    };

    public int getDateCheckType() {
        return dateCheckType;
    }

    public void setDateCheckType(int dateCheckType) {
        this.dateCheckType = dateCheckType;
    }

    public int getLendCheckType() {
        return lendCheckType;
    }

    public void setLendCheckType(int lendCheckType) {
        this.lendCheckType = lendCheckType;
    }

    public int getTypeCheckType() {
        return typeCheckType;
    }

    public void setTypeCheckType(int typeCheckType) {
        this.typeCheckType = typeCheckType;
    }

    public int getSendCheckType() {
        return sendCheckType;
    }

    public void setSendCheckType(int sendCheckType) {
        this.sendCheckType = sendCheckType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public ArrayList<Integer> getAssetList() {
        return assetList;
    }

    /**
     * The given list is stored as it is, so later changes the caller makes to it show up here.
     */
    public void setAssetList(ArrayList<Integer> assetList) {
        this.assetList = assetList;
    }

    public ArrayList<Integer> getTypeList() {
        return typeList;
    }

    public void setTypeList(ArrayList<Integer> typeList) {
        this.typeList = typeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The asset list must be written before the type list, because both reading paths fill
     * assetList first.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dateCheckType);
        dest.writeInt(lendCheckType);
        dest.writeInt(typeCheckType);
        dest.writeInt(sendCheckType);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeList(assetList);
        dest.writeList(typeList);
    }

    /**
     * Replaces both lists with new ones instead of adding to the old ones, so repeated reads do
     * not gather duplicates.
     */
    public void readFromParcel(Parcel in) {
        dateCheckType = in.readInt();
        lendCheckType = in.readInt();
        typeCheckType = in.readInt();
        sendCheckType = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        assetList = new ArrayList<Integer>();
        in.readList(assetList, Integer.class.getClassLoader());
        typeList = new ArrayList<Integer>();
        in.readList(typeList, Integer.class.getClassLoader());
    }
}
