/*
 * Holds a single line item inside a credit statement: title, remark, amount, icon name, an int id
 * and a millisecond date. compareTo sorts items newest first by date. The Parcelable methods write
 * and read the six fields in one fixed order, which lets CreditBill carry lists of these through
 * typed-list parceling.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.TimeUtils;

import androidx.annotation.NonNull;

public class CreditBillInfo implements Comparable<CreditBillInfo>, Parcelable {
    private String title;
    private String remark;
    private double number;
    private String icon;
    private int billId;
    /**
     * Epoch milliseconds; compareTo sorts on it and toString formats it.
     */
    private long date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "CreditBillInfo{" +
                "title='" + title + '\'' +
                ", remark='" + remark + '\'' +
                ", number=" + number +
                ", icon='" + icon + '\'' +
                ", billId=" + billId +
                ", date=" + TimeUtils.millis2String(date) +
                '}';
    }

    public static final Creator<CreditBillInfo> CREATOR = new Creator<CreditBillInfo>() {
        @Override
        public CreditBillInfo createFromParcel(Parcel in) {
            return new CreditBillInfo(in);
        }

        @Override
        public CreditBillInfo[] newArray(int size) {
            return new CreditBillInfo[size];
        }
    };

    @Override
    public int compareTo(@NonNull CreditBillInfo o) {
        long diff = o.date - this.date;
        if (diff > 0) {
            return 1;
        } else if (diff < 0){
            return -1;
        } else {
            return 0;
        }
    }

    public CreditBillInfo() {
    }

    /**
     * Field order must stay identical to writeToParcel: title, remark, number, icon, billId, date.
     */
    protected CreditBillInfo(Parcel in) {
        title = in.readString();
        remark = in.readString();
        number = in.readDouble();
        icon = in.readString();
        billId = in.readInt();
        date = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(remark);
        dest.writeDouble(number);
        dest.writeString(icon);
        dest.writeInt(billId);
        dest.writeLong(date);
    }
}
