/*
 * Holds two totals, the amount reimbursed and the amount not yet reimbursed, and implements
 * Parcelable so they can be passed between Android components. The Parcel constructor and
 * readFromParcel read the two doubles in the same order writeToParcel writes them, reimbursed
 * first.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReimbursementCacheInfo implements Parcelable {

    // 已报销
    private double reimbursementNum;
    // 未报销
    private double notReimbursementNum;

    public ReimbursementCacheInfo() {
    }

    /**
     * Swapping these two reads would silently exchange the totals, because both are doubles and no
     * error would show.
     */
    protected ReimbursementCacheInfo(Parcel in) {
        reimbursementNum = in.readDouble();
        notReimbursementNum = in.readDouble();
    }

    public static final Creator<ReimbursementCacheInfo> CREATOR = new Creator<ReimbursementCacheInfo>() {
        @Override
        public ReimbursementCacheInfo createFromParcel(Parcel in) {
            return new ReimbursementCacheInfo(in);
        }

        @Override
        public ReimbursementCacheInfo[] newArray(int size) {
            return new ReimbursementCacheInfo[size];
        }
    };

    public double getNotReimbursementNum() {
        return notReimbursementNum;
    }

    public double getReimbursementNum() {
        return reimbursementNum;
    }

    /**
     * Refills an existing instance in place; it mirrors the Parcel constructor and must change
     * along with it and writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        reimbursementNum = in.readDouble();
        notReimbursementNum = in.readDouble();
    }

    public void setNotReimbursementNum(double notReimbursementNum) {
        this.notReimbursementNum = notReimbursementNum;
    }

    public void setReimbursementNum(double reimbursementNum) {
        this.reimbursementNum = reimbursementNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(reimbursementNum);
        dest.writeDouble(notReimbursementNum);
    }
}
