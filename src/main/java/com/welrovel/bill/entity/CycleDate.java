/*
 * Describes a repeat rule: a mode code, a display message, and whichever of month, single or list
 * month days and weekdays, the month-last flag and num the mode needs. The constructors are told
 * apart only by parameter types and order, so (int, int, String) seeds monthDays while (int,
 * String, int) seeds weekdays. The single monthDay and weekday fields are set only by the
 * four-argument constructor or by setters. The object is parceled field by field, and unparceling
 * always allocates both lists, so they are non-null afterwards.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CycleDate implements Parcelable {

    // 循环模式
    public static int MODE_SELF = -1;

    public static int MODE_EVERY_DAY = 1;

    public static int MODE_EVERY_WEEK = 2;

    public static int MODE_EVERY_MONTH = 3;

    public static int MODE_EVERY_YEAR = 4;

    public static int MODE_EVERY_WORK_DAY = 5;

    // 含调休的工作日
    public static int MODE_EVERY_WORK_DAY_LEGAL = 6;

    // 每n天
    public static int MODE_EVERY_DAY_NUM = 7;

    // 法定节假日
    public static int MODE_EVERY_LEGAL_HOLIDAYS = 8;

    private String msg;
    private int mode;

    private int month;
    private int monthDay;
    private int weekday;

    /**
     * Multi-value selections; the single-day constructors seed these as one-element lists rather
     * than setting monthDay or weekday.
     */
    private List<Integer> monthDays;
    private List<Integer> weekdays;

    /**
     * Separate flag beside monthDays, stored independently of the list contents.
     */
    private boolean monthLast;

    private int num;

    public CycleDate() {
    }

    public CycleDate(String msg, int mode) {
        this.msg = msg;
        this.mode = mode;
    }

    public CycleDate(String msg, int mode, int month) {
        this.msg = msg;
        this.mode = mode;
        this.month = month;
    }

    /**
     * Stores monthDay as the sole element of monthDays and leaves the monthDay field at 0.
     */
    public CycleDate(int mode, int monthDay, String msg) {
        this.msg = msg;
        this.mode = mode;
        this.monthDays = new ArrayList<>();
        this.monthDays.add(monthDay);
    }

    /**
     * Stores weekday as the sole element of weekdays and leaves the weekday field at 0.
     */
    public CycleDate(int mode, String msg, int weekday) {
        this.msg = msg;
        this.mode = mode;
        this.weekdays = new ArrayList<>();
        this.weekdays.add(weekday);
    }

    /**
     * Fills the scalar month and monthDay fields, while both lists stay null until set.
     */
    public CycleDate(String msg, int mode, int month, int monthDay) {
        this.msg = msg;
        this.mode = mode;
        this.month = month;
        this.monthDay = monthDay;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMonthDay() {
        return monthDay;
    }

    public void setMonthDay(int monthDay) {
        this.monthDay = monthDay;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public List<Integer> getMonthDays() {
        return monthDays;
    }

    public void setMonthDays(List<Integer> monthDays) {
        this.monthDays = monthDays;
    }

    public List<Integer> getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(List<Integer> weekdays) {
        this.weekdays = weekdays;
    }

    public boolean isMonthLast() {
        return monthLast;
    }

    public void setMonthLast(boolean monthLast) {
        this.monthLast = monthLast;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public static final Creator<CycleDate> CREATOR = new Creator<CycleDate>() {
        @Override
        public CycleDate createFromParcel(Parcel in) {
            return new CycleDate(in);
        }

        @Override
        public CycleDate[] newArray(int size) {
            return new CycleDate[size];
        }
    };

    @Override
    public String toString() {
        return "CycleDate{" +
                "msg='" + msg + '\'' +
                ", mode=" + mode +
                ", month=" + month +
                ", monthDay=" + monthDay +
                ", weekday=" + weekday +
                ", monthDays=" + monthDays +
                ", weekdays=" + weekdays +
                ", monthLast=" + monthLast +
                ", num=" + num +
                '}';
    }

    /**
     * Must read in the order writeToParcel writes: msg, mode, month, monthDay, weekday, monthDays,
     * weekdays, monthLast, num.
     */
    protected CycleDate(Parcel in) {
        msg = in.readString();
        mode = in.readInt();
        month = in.readInt();
        monthDay = in.readInt();
        weekday = in.readInt();
        monthDays = new ArrayList<>();
        // readList fills the freshly allocated list in place, using Integer's class loader for the
        // boxed elements.
        in.readList(monthDays, Integer.class.getClassLoader());
        weekdays = new ArrayList<>();
        in.readList(weekdays, Integer.class.getClassLoader());
        monthLast = in.readByte() != 0;
        num = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeInt(mode);
        dest.writeInt(month);
        dest.writeInt(monthDay);
        dest.writeInt(weekday);
        dest.writeList(monthDays);
        dest.writeList(weekdays);
        // monthLast is sent as a byte, 1 or 0, and read back by testing for non-zero.
        dest.writeByte((byte) (monthLast ? 1 : 0));
        dest.writeInt(num);
    }
}
