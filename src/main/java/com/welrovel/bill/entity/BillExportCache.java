/*
 * Carries the choices for a bill export across Android components as a Parcelable: three int
 * selection codes, a start and end timestamp, and a list of AccountBook entries. The parcel
 * constructor used by CREATOR and readFromParcel both read fields in the order writeToParcel
 * writes them: three ints, two longs, then the typed list. A field added to one of the three
 * methods must be added at the same position in the others.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrovel.bill.database.entity.AccountBook;

import java.util.ArrayList;

public class BillExportCache implements Parcelable {
    /**
     * The three check-type codes are plain ints with no range check here.
     */
    private int dateCheckType;
    private int bookCheckType;
    private int sendCheckType;
    /**
     * Start and end are stored as given; nothing here checks that start comes before end.
     */
    private long startTime;
    private long endTime;
    private ArrayList<AccountBook> bookList;

    public BillExportCache() {
    }

    protected BillExportCache(Parcel in) {
        dateCheckType = in.readInt();
        bookCheckType = in.readInt();
        sendCheckType = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        // createTypedArrayList rebuilds each AccountBook through its CREATOR. A null bookList is
        // written as a null marker by writeTypedList, so it comes back null rather than empty.
        bookList = in.createTypedArrayList(AccountBook.CREATOR);
    }

    public static final Creator<BillExportCache> CREATOR = new Creator<BillExportCache>() {
        @Override
        public BillExportCache createFromParcel(Parcel in) {
            return new BillExportCache(in);
        }

        @Override
        public BillExportCache[] newArray(int size) {
            return new BillExportCache[size];
        }
    };

    public int getBookCheckType() {
        return bookCheckType;
    }

    public ArrayList<AccountBook> getBookList() {
        return bookList;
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

    /**
     * Refills an existing instance in the same read order as the parcel constructor. It must stay
     * in step with writeToParcel.
     */
    public void readFromParcel(Parcel dest) {
        dateCheckType = dest.readInt();
        bookCheckType = dest.readInt();
        sendCheckType = dest.readInt();
        startTime = dest.readLong();
        endTime = dest.readLong();
        bookList = dest.createTypedArrayList(AccountBook.CREATOR);
    }

    public void setBookCheckType(int bookCheckType) {
        this.bookCheckType = bookCheckType;
    }

    public void setBookList(ArrayList<AccountBook> bookList) {
        this.bookList = bookList;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout: the date, book and send codes, then start and end,
        // then the list last.
        dest.writeInt(this.dateCheckType);
        dest.writeInt(this.bookCheckType);
        dest.writeInt(this.sendCheckType);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeTypedList(this.bookList);
    }
}
