/*
 * Describes when a repeat stops: an end mode code, a repeat count and an end timestamp. The three
 * END_MODE constants are the named values for endMode. The object is parceled as int, int, long in
 * that order.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CycleEnd implements Parcelable {

    // 结束模式
    // 不结束
    public static int END_MODE_NEVER = 1;

    // 重复次数
    public static int END_MODE_TIMES = 2;

    // 指定日期
    public static int END_MODE_DATE = 3;

    /**
     * The no-argument constructor leaves this at 0, which matches none of the three END_MODE
     * values until setEndMode is called.
     */
    private int endMode;

    private int cycleTimes;

    /**
     * Held as a long timestamp and parceled with writeLong and readLong.
     */
    private long cycleEndDate;

    public CycleEnd() {
    }

    public int getEndMode() {
        return endMode;
    }

    public void setEndMode(int endMode) {
        this.endMode = endMode;
    }

    public int getCycleTimes() {
        return cycleTimes;
    }

    public void setCycleTimes(int cycleTimes) {
        this.cycleTimes = cycleTimes;
    }

    public long getCycleEndDate() {
        return cycleEndDate;
    }

    public void setCycleEndDate(long cycleEndDate) {
        this.cycleEndDate = cycleEndDate;
    }

    public static final Creator<CycleEnd> CREATOR = new Creator<CycleEnd>() {
        @Override
        public CycleEnd createFromParcel(Parcel in) {
            return new CycleEnd(in);
        }

        @Override
        public CycleEnd[] newArray(int size) {
            return new CycleEnd[size];
        }
    };

    /**
     * Reads endMode, cycleTimes and cycleEndDate in the same order writeToParcel writes them.
     */
    protected CycleEnd(Parcel in) {
        endMode = in.readInt();
        cycleTimes = in.readInt();
        cycleEndDate = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(endMode);
        dest.writeInt(cycleTimes);
        dest.writeLong(cycleEndDate);
    }
}
