/*
 * Keeps export settings and moves them between Android components as a Parcelable. The settings
 * are four selection-mode ints, a start and end time, and two lists of selected asset and type ids
 * held as Integers. writeToParcel, the Parcel constructor and readFromParcel share one fixed
 * order: dateCheckType, stockCheckType, typeCheckType, sendCheckType, startTime, endTime,
 * assetList, typeList. That order differs from the order the fields are declared in, so any change
 * must be made in all three methods together.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StockExportCache implements Parcelable {
    // 资产筛选类型
    private int stockCheckType;
    // 分类筛选类型
    private int typeCheckType;
    // 日期筛选类型
    private int dateCheckType;
    // 发送类型
    private int sendCheckType;
    // 开始时间
    private long startTime;
    // 结束时间
    private long endTime;
    // 选中的账户
    private ArrayList<Integer> assetList;
    // 选中的类型
    private ArrayList<Integer> typeList;

    public StockExportCache() {

    }
    
    /**
     * Reads dateCheckType before stockCheckType to mirror writeToParcel, not the field
     * declarations. Swapping two of these int reads would not fail; it would silently exchange
     * their values.
     */
    protected StockExportCache(Parcel in) {
        dateCheckType = in.readInt();
        stockCheckType = in.readInt();
        typeCheckType = in.readInt();
        sendCheckType = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        // readList appends into the list it is given, so a new ArrayList is created first.
        // Integer's class loader is passed for reading the boxed elements.
        assetList = new ArrayList<>();
        in.readList(assetList, Integer.class.getClassLoader());
        typeList = new ArrayList<>();
        in.readList(typeList, Integer.class.getClassLoader());
    }

    /**
     * Creator Android uses to rebuild single instances and arrays; newArray leaves each slot null.
     */
    public static final Creator<StockExportCache> CREATOR = new Creator<StockExportCache>() {
        @Override
        public StockExportCache createFromParcel(Parcel in) {
            return new StockExportCache(in);
        }

        @Override
        public StockExportCache[] newArray(int size) {
            return new StockExportCache[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<Integer> getAssetList() {
        return assetList;
    }

    public int getDateCheckType() {
        return dateCheckType;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSendCheckType() {
        return sendCheckType;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStockCheckType() {
        return stockCheckType;
    }

    public int getTypeCheckType() {
        return typeCheckType;
    }

    public ArrayList<Integer> getTypeList() {
        return typeList;
    }

    /**
     * Applies the constructor's read sequence to an existing instance. The lists are replaced by
     * new ones rather than refilled, so lists previously handed out by getAssetList or getTypeList
     * keep their old contents.
     */
    public void readFromParcel(Parcel in) {
        this.dateCheckType = in.readInt();
        this.stockCheckType = in.readInt();
        this.typeCheckType = in.readInt();
        this.sendCheckType = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.assetList = new ArrayList<>();
        in.readList(assetList, Integer.class.getClassLoader());
        this.typeList = new ArrayList<>();
        in.readList(typeList, Integer.class.getClassLoader());
    }

    public void setAssetList(ArrayList<Integer> assetList) {
        this.assetList = assetList;
    }

    public void setDateCheckType(int dateCheckType) {
        this.dateCheckType = dateCheckType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSendCheckType(int sendCheckType) {
        this.sendCheckType = sendCheckType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStockCheckType(int stockCheckType) {
        this.stockCheckType = stockCheckType;
    }

    public void setTypeCheckType(int typeCheckType) {
        this.typeCheckType = typeCheckType;
    }

    public void setTypeList(ArrayList<Integer> typeList) {
        this.typeList = typeList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dateCheckType);
        dest.writeInt(stockCheckType);
        dest.writeInt(typeCheckType);
        dest.writeInt(sendCheckType);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        // writeList writes each element in generic form, which is what lets readList on the read
        // side restore the Integers using the class loader passed there.
        dest.writeList(assetList);
        dest.writeList(typeList);
    }
}
