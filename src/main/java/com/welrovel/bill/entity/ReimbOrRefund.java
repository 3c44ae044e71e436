/*
 * Represents one reimbursement or refund entry, told apart by the TYPE_REIMBURSEMENT and
 * TYPE_REFUND codes and tied to an asset, a time, one bill id and an optional list of further bill
 * ids. Entries sort newest first, and two entries count as equal when their asset id and time
 * match, whatever their amounts. It implements Parcelable, and the Parcel constructor,
 * readFromParcel and writeToParcel share one field order.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 报销或退款
 */
public class ReimbOrRefund implements Comparable<ReimbOrRefund>, Parcelable {

    /**
     * Values meant for the type field; nothing in this class checks that type holds one of them.
     */
    public static final int TYPE_REIMBURSEMENT = 1;
    public static final int TYPE_REFUND = 2;

    // 资产
    private long assetId;
    // 金额
    private double num;
    // 时间
    private long time;
    // 关联账单
    private long billId;
    // 类型
    private int type;
    // 备注
    private String remark;
    // 当前资产剩余额度
    private double assetNum;
    // 当前开销剩余面额
    private double costNum;
    // 关联的多个账单
    private List<Long> billIds;
    // 关联的数据id
    private long dataId;
    // 更新时原始的json数据
    private String jsonStr;

    public ReimbOrRefund() {
    }

    /**
     * Reads in writeToParcel's order. billIds is set to a fresh ArrayList before readList fills
     * it, so after a parcel round trip the list is never null, even if it was null when written.
     */
    protected ReimbOrRefund(Parcel in) {
        assetId = in.readLong();
        num = in.readDouble();
        time = in.readLong();
        billId = in.readLong();
        type = in.readInt();
        remark = in.readString();
        assetNum = in.readDouble();
        costNum = in.readDouble();
        billIds = new ArrayList<>();
        in.readList(billIds, Long.class.getClassLoader());
        dataId = in.readLong();
        jsonStr = in.readString();
    }

    public static final Creator<ReimbOrRefund> CREATOR = new Creator<ReimbOrRefund>() {
        @Override
        public ReimbOrRefund createFromParcel(Parcel in) {
            return new ReimbOrRefund(in);
        }

        @Override
        public ReimbOrRefund[] newArray(int size) {
            return new ReimbOrRefund[size];
        }
    };

    /**
     * Sorts by time in descending order by comparing the other entry's time first. With this.time
     * 200 and o.time 100, Long.compare(100, 200) is negative, so this entry sorts before the older
     * one. Equal times give 0 regardless of asset.
     */
    @Override
    public int compareTo(ReimbOrRefund o) {
        return Long.compare(o.getTime(), time);
    }

    /**
     * Creates the list on first use, so it also works after the no-argument constructor; duplicate
     * ids are appended, not filtered.
     */
    public void addBillId(long billId) {
        if (billIds == null) {
            billIds = new ArrayList<>();
        }
        billIds.add(billId);
    }

    /**
     * Compares only assetId and time, so two entries with different amounts, types or bills but
     * the same asset and moment are equal, and a HashSet or a map keyed by them keeps just one of
     * them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReimbOrRefund that = (ReimbOrRefund) o;
        return assetId == that.assetId &&
                time == that.time;
    }

    public long getAssetId() {
        return assetId;
    }

    public double getAssetNum() {
        // 未设置时回退到金额
        if (assetNum == 0) {
            return num;
        }
        return assetNum;
    }

    public long getBillId() {
        return billId;
    }

    /**
     * Returns the live list, not a copy; it is null until addBillId, setBillIds or a parcel read
     * has set it.
     */
    public List<Long> getBillIds() {
        return billIds;
    }

    public double getCostNum() {
        return costNum;
    }

    public long getDataId() {
        return dataId;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public double getNum() {
        return num;
    }

    public String getRemark() {
        return remark;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    /**
     * Hashes the same fields that equals compares, assetId and time, so equal records hash
     * alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(assetId, time);
    }

    /**
     * Same reads in the same order as the Parcel constructor, refilling this instance in place.
     */
    public void readFromParcel(Parcel in) {
        assetId = in.readLong();
        num = in.readDouble();
        time = in.readLong();
        billId = in.readLong();
        type = in.readInt();
        remark = in.readString();
        assetNum = in.readDouble();
        costNum = in.readDouble();
        billIds = new ArrayList<>();
        in.readList(billIds, Long.class.getClassLoader());
        dataId = in.readLong();
        jsonStr = in.readString();
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setAssetNum(double assetNum) {
        this.assetNum = assetNum;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public void setBillIds(List<Long> billIds) {
        this.billIds = billIds;
    }

    public void setCostNum(double costNum) {
        this.costNum = costNum;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints only six fields; assetNum, costNum, billIds, dataId and jsonStr are left out of the
     * text.
     */
    @Override
    public String toString() {
        return "ReimbOrRefund{" +
                "assetId=" + assetId +
                ", num=" + num +
                ", time=" + time +
                ", billId=" + billId +
                ", type=" + type +
                ", remark='" + remark + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(assetId);
        dest.writeDouble(num);
        dest.writeLong(time);
        dest.writeLong(billId);
        dest.writeInt(type);
        dest.writeString(remark);
        dest.writeDouble(assetNum);
        dest.writeDouble(costNum);
        dest.writeList(billIds);
        dest.writeLong(dataId);
        dest.writeString(jsonStr);
    }
}
