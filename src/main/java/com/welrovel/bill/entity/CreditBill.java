/*
 * Represents one credit statement period: a running total, an instalment total and a service-cost
 * total, two lists of line items, plus the period's time bounds and repayment details. The add and
 * reduce helpers route each sum through BigDecimal built from Double.toString, so repeated
 * additions of two-decimal amounts keep their decimal value instead of drifting. compareTo orders
 * instances newest first by time. Instances cross Android component boundaries as a Parcel, and
 * the Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CreditBill implements Comparable<CreditBill>, Parcelable {
    private String inDate;
    private long time;
    private String title;
    private double number;
    /**
     * Running total kept apart from number; it grows through addInstalmentNumber as instalment
     * entries are collected.
     */
    private double instalmentNumber;
    private int year;
    private int month;
    private long maxTime;
    private long minTime;
    private boolean current;
    private long assetId;
    private String repaymentDay;
    private double remindNumber;
    // 手续费/年费
    private double serviceCost;
    private double remainServiceCost;
    /**
     * Stays null until addBill or setBillInfoList runs, so readers must handle a null list.
     */
    private List<CreditBillInfo> billInfoList;

    /**
     * Filled the same lazy way as billInfoList, but through addInstalment.
     */
    private List<CreditBillInfo> instalmentInfoList;

    public List<CreditBillInfo> getInstalmentInfoList() {
        return instalmentInfoList;
    }

    public void setInstalmentInfoList(List<CreditBillInfo> instalmentInfoList) {
        this.instalmentInfoList = instalmentInfoList;
    }

    /**
     * Creates the list on first use, so callers can append without initialising it first.
     */
    public void addInstalment(CreditBillInfo creditBillInfo) {
        if (instalmentInfoList == null) {
            instalmentInfoList = new ArrayList<>();
        }
        instalmentInfoList.add(creditBillInfo);
    }

    public double getInstalmentNumber() {
        return instalmentNumber;
    }

    public void setInstalmentNumber(double instalmentNumber) {
        this.instalmentNumber = instalmentNumber;
    }

    /**
     * Double.toString yields the shortest decimal form, so adding 0.2 to 0.1 stores 0.3 rather
     * than 0.30000000000000004, which is what plain double addition would give.
     */
    public void addInstalmentNumber(double instalmentNumber) {
        BigDecimal b1 = new BigDecimal(Double.toString(this.instalmentNumber));
        BigDecimal b2 = new BigDecimal(Double.toString(instalmentNumber));
        this.instalmentNumber = b1.add(b2).doubleValue();
    }

    public String getInDate() {
        return inDate;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    /**
     * Same exact-decimal addition as addInstalmentNumber; for example 100.1 plus 200.2 stores
     * 300.3.
     */
    public void addNumber(double number) {
        BigDecimal b1 = new BigDecimal(Double.toString(this.number));
        BigDecimal b2 = new BigDecimal(Double.toString(number));
        this.number = b1.add(b2).doubleValue();
    }

    /**
     * Subtracts without any floor, so the total can become negative; for example 50.5 minus 80
     * gives -29.5.
     */
    public void reduceNumber(double number) {
        BigDecimal b1 = new BigDecimal(Double.toString(this.number));
        BigDecimal b2 = new BigDecimal(Double.toString(number));
        this.number = b1.subtract(b2).doubleValue();
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public List<CreditBillInfo> getBillInfoList() {
        return billInfoList;
    }

    public void setBillInfoList(List<CreditBillInfo> billInfoList) {
        this.billInfoList = billInfoList;
    }

    /**
     * Lazily creates billInfoList, then appends, keeping insertion order.
     */
    public void addBill(CreditBillInfo billInfo) {
        if (billInfoList == null) {
            billInfoList = new ArrayList<>();
        }
        billInfoList.add(billInfo);
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public String getRepaymentDay() {
        return repaymentDay;
    }

    public void setRepaymentDay(String repaymentDay) {
        this.repaymentDay = repaymentDay;
    }

    public double getRemindNumber() {
        return remindNumber;
    }

    public void setRemindNumber(double remindNumber) {
        this.remindNumber = remindNumber;
    }

    public double getServiceCost() {
        return serviceCost;
    }

    public void setServiceCost(double serviceCost) {
        this.serviceCost = serviceCost;
    }

    /**
     * Accumulates serviceCost with the same exact-decimal addition as addNumber.
     */
    public void addServiceCost(double serviceCost) {
        BigDecimal b1 = new BigDecimal(Double.toString(this.serviceCost));
        BigDecimal b2 = new BigDecimal(Double.toString(serviceCost));
        this.serviceCost = b1.add(b2).doubleValue();
    }

    public double getRemainServiceCost() {
        return remainServiceCost;
    }

    public void setRemainServiceCost(double remainServiceCost) {
        this.remainServiceCost = remainServiceCost;
    }

    @Override
    public String toString() {
        return "CreditBill{" +
                ", title='" + title + '\'' +
                ", number=" + number +
                ", remindNumber=" + remindNumber +
                ", instalmentNumber=" + instalmentNumber +
                ", year=" + year +
                ", month=" + month +
                ", assetId=" + assetId +
                ", repaymentDay='" + repaymentDay + '\'' +
                '}';
    }

    /**
     * Sorts descending by time. The sign of the long difference is mapped to ±1 rather than cast
     * to int, because a cast would truncate large gaps. For example, this.time 2000 and o.time
     * 1000 give a diff of -1000, so the result is -1 and this sorts first. Equal times return 0,
     * so a stable sort keeps their original order.
     */
    @Override
    public int compareTo(@NonNull CreditBill o) {
        long diff = o.time - this.time;
        if (diff > 0) {
            return 1;
        } else if (diff < 0){
            return -1;
        } else {
            return 0;
        }
    }

    public CreditBill() {
    }

    /**
     * Reads fields in the exact sequence writeToParcel writes them; any reordering or insertion in
     * one method must be mirrored in the other or every later field shifts.
     */
    protected CreditBill(Parcel in) {
        inDate = in.readString();
        time = in.readLong();
        title = in.readString();
        number = in.readDouble();
        instalmentNumber = in.readDouble();
        year = in.readInt();
        month = in.readInt();
        maxTime = in.readLong();
        minTime = in.readLong();
        // The boolean travels as a single byte: 1 for true, 0 for false.
        current = in.readByte() != 0;
        assetId = in.readLong();
        repaymentDay = in.readString();
        remindNumber = in.readDouble();
        serviceCost = in.readDouble();
        // Both lists are rebuilt with CreditBillInfo.CREATOR, matching the writeTypedList calls,
        // so element order is preserved.
        billInfoList = in.createTypedArrayList(CreditBillInfo.CREATOR);
        instalmentInfoList = in.createTypedArrayList(CreditBillInfo.CREATOR);
    }

    public static final Creator<CreditBill> CREATOR = new Creator<CreditBill>() {
        @Override
        public CreditBill createFromParcel(Parcel in) {
            return new CreditBill(in);
        }

        @Override
        public CreditBill[] newArray(int size) {
            return new CreditBill[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inDate);
        dest.writeLong(time);
        dest.writeString(title);
        dest.writeDouble(number);
        dest.writeDouble(instalmentNumber);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeLong(maxTime);
        dest.writeLong(minTime);
        dest.writeByte((byte) (current ? 1 : 0));
        dest.writeLong(assetId);
        dest.writeString(repaymentDay);
        dest.writeDouble(remindNumber);
        dest.writeDouble(serviceCost);
        // The two typed lists are written last and in this order, because the reader consumes them
        // in the same sequence.
        dest.writeTypedList(billInfoList);
        dest.writeTypedList(instalmentInfoList);
    }
}
