/*
 * Running pay and income totals for a month, which can be passed through a Parcel and rebuilt by
 * CREATOR.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MonthAmount implements Parcelable {

    private double pay;
    private double income;

    public MonthAmount() {
    }

    /**
     * Adds the magnitude, so signed amounts all count upward: starting from zero, addIncome(-20)
     * then addIncome(5) leaves income at 25. The setters below store the value as given, sign
     * included.
     */
    public void addIncome(double income) {
        this.income += Math.abs(income);
    }

    public void addPay(double pay) {
        this.pay += Math.abs(pay);
    }

    public double getIncome() {
        return income;
    }

    public double getPay() {
        return pay;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, pay then income, must match the reads in the Parcel constructor, because the
        // doubles are read back by position.
        dest.writeDouble(this.pay);
        dest.writeDouble(this.income);
    }

    protected MonthAmount(Parcel in) {
        this.pay = in.readDouble();
        this.income = in.readDouble();
    }

    public static final Parcelable.Creator<MonthAmount> CREATOR = new Parcelable.Creator<MonthAmount>() {
        @Override
        public MonthAmount createFromParcel(Parcel source) {
            return new MonthAmount(source);
        }

        @Override
        public MonthAmount[] newArray(int size) {
            return new MonthAmount[size];
        }
    };
}
