package com.welrovel.bill.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A bill read from another app's screen, a voice or text input or an AI answer, before it is
 * saved: amount (number) and category type as text ("parent-child"), the accounts by name, the
 * tag ids. It is handed to the add-bill screens as a Parcelable.
 */
public class BillInfo implements Parcelable {

    private String number;
    private boolean income;
    private boolean transfer;
    private String type;
    private int parentCategoryId;
    private int childCategoryId;
    private String remark;
    private boolean containRemark;
    private String shopName;
    private String asset;
    private String fromAsset;
    private String toAsset;
    private String origin;
    private long time;
    private String discount;
    private double discountNumber;
    private double serviceCharge;
    private List<Long> tagList;
    private String message;
    private boolean notIntoBudget;
    private boolean notIntoTotal;

    public BillInfo() {
    }

    /**
     * Order must match writeToParcel.
     */
    protected BillInfo(Parcel in) {
        number = in.readString();
        income = in.readByte() != 0;
        transfer = in.readByte() != 0;
        type = in.readString();
        parentCategoryId = in.readInt();
        childCategoryId = in.readInt();
        remark = in.readString();
        containRemark = in.readByte() != 0;
        shopName = in.readString();
        asset = in.readString();
        fromAsset = in.readString();
        toAsset = in.readString();
        origin = in.readString();
        time = in.readLong();
        discount = in.readString();
        discountNumber = in.readDouble();
        serviceCharge = in.readDouble();
        if (in.readByte() != 0) {
            tagList = new ArrayList<>();
            in.readList(tagList, Long.class.getClassLoader());
        }
        message = in.readString();
        notIntoBudget = in.readByte() != 0;
        notIntoTotal = in.readByte() != 0;
    }

    public static final Creator<BillInfo> CREATOR = new Creator<BillInfo>() {
        @Override
        public BillInfo createFromParcel(Parcel in) {
            return new BillInfo(in);
        }

        @Override
        public BillInfo[] newArray(int size) {
            return new BillInfo[size];
        }
    };

    /**
     * The key that tells a bill read twice from the same screen from a new one: empty without an
     * amount, so such a bill is never recorded.
     */
    public String getAutoRepeatString() {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        return origin + "|" + number + "|" + income + "|" + transfer + "|" + shopName + "|" + remark + "|" + asset;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isIncome() {
        return income;
    }

    public void setIncome(boolean income) {
        this.income = income;
    }

    public boolean isTransfer() {
        return transfer;
    }

    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public int getChildCategoryId() {
        return childCategoryId;
    }

    public void setChildCategoryId(int childCategoryId) {
        this.childCategoryId = childCategoryId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isContainRemark() {
        return containRemark;
    }

    public void setContainRemark(boolean containRemark) {
        this.containRemark = containRemark;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public String getFromAsset() {
        return fromAsset;
    }

    public void setFromAsset(String fromAsset) {
        this.fromAsset = fromAsset;
    }

    public String getToAsset() {
        return toAsset;
    }

    public void setToAsset(String toAsset) {
        this.toAsset = toAsset;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public double getDiscountNumber() {
        return discountNumber;
    }

    public void setDiscountNumber(double discountNumber) {
        this.discountNumber = discountNumber;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public List<Long> getTagList() {
        return tagList;
    }

    public void setTagList(List<Long> tagList) {
        this.tagList = tagList;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isNotIntoBudget() {
        return notIntoBudget;
    }

    public void setNotIntoBudget(boolean notIntoBudget) {
        this.notIntoBudget = notIntoBudget;
    }

    public boolean isNotIntoTotal() {
        return notIntoTotal;
    }

    public void setNotIntoTotal(boolean notIntoTotal) {
        this.notIntoTotal = notIntoTotal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeByte((byte) (income ? 1 : 0));
        dest.writeByte((byte) (transfer ? 1 : 0));
        dest.writeString(type);
        dest.writeInt(parentCategoryId);
        dest.writeInt(childCategoryId);
        dest.writeString(remark);
        dest.writeByte((byte) (containRemark ? 1 : 0));
        dest.writeString(shopName);
        dest.writeString(asset);
        dest.writeString(fromAsset);
        dest.writeString(toAsset);
        dest.writeString(origin);
        dest.writeLong(time);
        dest.writeString(discount);
        dest.writeDouble(discountNumber);
        dest.writeDouble(serviceCharge);
        dest.writeByte((byte) (tagList != null ? 1 : 0));
        if (tagList != null) {
            dest.writeList(tagList);
        }
        dest.writeString(message);
        dest.writeByte((byte) (notIntoBudget ? 1 : 0));
        dest.writeByte((byte) (notIntoTotal ? 1 : 0));
    }

}
