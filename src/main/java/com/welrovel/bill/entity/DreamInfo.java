/*
 * Wraps a Dream database entity together with day counts and a current amount, so the set can be
 * passed between Android components in one Parcel. The class computes nothing itself: callers fill
 * every number through the setters. The nested Dream is written with writeParcelable and read back
 * with Dream's class loader, so Dream has to be Parcelable.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrovel.bill.database.entity.Dream;

public class DreamInfo implements Parcelable {
    private Dream dream;
    private int pastDay;
    private int remainderDay;
    private int needDay;
    /**
     * Amount held as a double; it is copied as is, with no exact-decimal handling like
     * CreditBill's.
     */
    private double currentNum;

    public Dream getDream() {
        return dream;
    }

    public void setDream(Dream dream) {
        this.dream = dream;
    }

    public int getPastDay() {
        return pastDay;
    }

    public void setPastDay(int pastDay) {
        this.pastDay = pastDay;
    }

    public int getRemainderDay() {
        return remainderDay;
    }

    public void setRemainderDay(int remainderDay) {
        this.remainderDay = remainderDay;
    }

    public int getNeedDay() {
        return needDay;
    }

    public void setNeedDay(int needDay) {
        this.needDay = needDay;
    }

    public double getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(double currentNum) {
        this.currentNum = currentNum;
    }

    public static final Creator<DreamInfo> CREATOR = new Creator<DreamInfo>() {
        @Override
        public DreamInfo createFromParcel(Parcel in) {
            return new DreamInfo(in);
        }

        @Override
        public DreamInfo[] newArray(int size) {
            return new DreamInfo[size];
        }
    };

    public DreamInfo() {
    }

    protected DreamInfo(Parcel in) {
        // Uses Dream's class loader to find its CREATOR; a null dream written by writeParcelable
        // comes back as null.
        dream = in.readParcelable(Dream.class.getClassLoader());
        pastDay = in.readInt();
        remainderDay = in.readInt();
        needDay = in.readInt();
        currentNum = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags down to the nested Dream, then writes the three day counts and
        // currentNum in the order the constructor reads them.
        dest.writeParcelable(dream, flags);
        dest.writeInt(pastDay);
        dest.writeInt(remainderDay);
        dest.writeInt(needDay);
        dest.writeDouble(currentNum);
    }
}
