/*
 * Keeps running pay and income totals and can travel between Android components as a Parcelable.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BillAmount implements Parcelable {
    private double pay;
    private double income;

    public BillAmount() {
    }

    public BillAmount(double pay, double income) {
        this.pay = pay;
        this.income = income;
    }

    /**
     * Reads pay then income, the same order writeToParcel writes them. Swapping either side would
     * swap the two totals on the receiving end.
     */
    protected BillAmount(Parcel in) {
        pay = in.readDouble();
        income = in.readDouble();
    }

    public static final Creator<BillAmount> CREATOR = new Creator<BillAmount>() {
        @Override
        public BillAmount createFromParcel(Parcel in) {
            return new BillAmount(in);
        }

        @Override
        public BillAmount[] newArray(int size) {
            return new BillAmount[size];
        }
    };

    public void addIncome(double income) {
        // Adds the absolute value, so any signed amount grows the total: from 10, addIncome(-3)
        // gives 13, not 7.
        this.income = this.income + Math.abs(income);
    }

    public void addPay(double pay) {
        this.pay = this.pay + Math.abs(pay);
    }

    public double getIncome() {
        return income;
    }

    public double getPay() {
        return pay;
    }

    /**
     * Unlike the add methods, the setters store the value as given, sign included.
     */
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
        dest.writeDouble(pay);
        dest.writeDouble(income);
    }
}
