/*
 * Keeps export settings in a Parcelable: four integer check types, a start and end time, and two
 * lists of integers. The Parcel order is fixed as four ints, two longs, then the out list and the
 * in list. writeToParcel, the Parcel constructor and readFromParcel must all follow that order.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TransferExportCache implements Parcelable {

    private int dateCheckType;

    private int transferOutCheckType;

    private int transferInCheckType;

    private int sendCheckType;

    private long startTime;

    private long endTime;

    /**
     * The no-argument constructor leaves both lists null until a setter is called. Reading from a
     * Parcel always assigns a freshly allocated list to each one.
     */
    private ArrayList<Integer> transferOutList;

    private ArrayList<Integer> transferInList;

    public TransferExportCache() {
    }

    /**
     * Each list is allocated before readList runs, because readList adds elements to a list it is
     * given rather than creating one. The Integer class loader is passed for the boxed values.
     */
    protected TransferExportCache(Parcel in) {
        dateCheckType = in.readInt();
        transferOutCheckType = in.readInt();
        transferInCheckType = in.readInt();
        sendCheckType = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        transferOutList = new ArrayList<>();
        in.readList(transferOutList, Integer.class.getClassLoader());
        transferInList = new ArrayList<>();
        in.readList(transferInList, Integer.class.getClassLoader());
    }

    public static final Creator<TransferExportCache> CREATOR = new Creator<TransferExportCache>() {
        @Override
        public TransferExportCache createFromParcel(Parcel in) {
            return new TransferExportCache(in);
        }

        @Override
        public TransferExportCache[] newArray(int size) {
            return new TransferExportCache[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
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

    public int getTransferInCheckType() {
        return transferInCheckType;
    }

    public ArrayList<Integer> getTransferInList() {
        return transferInList;
    }

    public int getTransferOutCheckType() {
        return transferOutCheckType;
    }

    public ArrayList<Integer> getTransferOutList() {
        return transferOutList;
    }

    /**
     * Repeats the constructor's reads so an existing instance can be refilled in place. It must be
     * called on a Parcel positioned at the start of data written by writeToParcel. Any field added
     * to one of the three Parcel methods must be added to the other two at the same position.
     */
    public void readFromParcel(Parcel in) {
        dateCheckType = in.readInt();
        transferOutCheckType = in.readInt();
        transferInCheckType = in.readInt();
        sendCheckType = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        transferOutList = new ArrayList<>();
        in.readList(transferOutList, Integer.class.getClassLoader());
        transferInList = new ArrayList<>();
        in.readList(transferInList, Integer.class.getClassLoader());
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

    public void setTransferInCheckType(int transferInCheckType) {
        this.transferInCheckType = transferInCheckType;
    }

    public void setTransferInList(ArrayList<Integer> transferInList) {
        this.transferInList = transferInList;
    }

    public void setTransferOutCheckType(int transferOutCheckType) {
        this.transferOutCheckType = transferOutCheckType;
    }

    public void setTransferOutList(ArrayList<Integer> transferOutList) {
        this.transferOutList = transferOutList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dateCheckType);
        dest.writeInt(transferOutCheckType);
        dest.writeInt(transferInCheckType);
        dest.writeInt(sendCheckType);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        // writeList records the element count ahead of the values, which tells readList on the
        // reading side how many elements to take.
        dest.writeList(transferOutList);
        dest.writeList(transferInList);
    }
}
