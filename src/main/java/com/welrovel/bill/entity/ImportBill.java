/*
 * Holds one bill record being imported as editable fields: text, category names and ids, asset,
 * book, amount, time and some flags. It can pass between Android components as a Parcelable, and
 * copy gives an independent instance to edit. The Parcel constructor, writeToParcel and
 * readFromParcel share one field order. Both booleans are written as a byte, 1 for true and 0 for
 * false.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImportBill implements Parcelable {
    private String remark;
    private String childType;
    private String parentType;
    private String assetName;
    private String bookName;
    private String tags;
    /**
     * Both ids start at -1 instead of 0, so an id that was never set is different from any
     * non-negative value.
     */
    private int childId = -1;
    private int parentId = -1;
    /**
     * The amount is kept as a String, not a number.
     */
    private String num;
    private long time;
    private boolean repeat;
    private int startY;
    private int endY;
    private String imagePath;
    private boolean moneyNoChange = false;
    private String originRemark;
    private String address;
    private double discountNumber;

    public ImportBill() {
    }

    /**
     * Sets every field on a new instance through its setter. Strings are shared, which is harmless
     * because they are immutable. originRemark is copied raw rather than through its getter, so an
     * empty value stays empty in the copy instead of taking the remark.
     */
    public ImportBill copy() {
        ImportBill importBill = new ImportBill();
        importBill.setAssetName(assetName);
        importBill.setTags(tags);
        importBill.setChildType(childType);
        importBill.setParentType(parentType);
        importBill.setBookName(bookName);
        importBill.setChildId(childId);
        importBill.setEndY(endY);
        importBill.setImagePath(imagePath);
        importBill.setMoneyNoChange(moneyNoChange);
        importBill.setNum(num);
        importBill.setParentId(parentId);
        importBill.setRemark(remark);
        importBill.setRepeat(repeat);
        importBill.setStartY(startY);
        importBill.setTime(time);
        importBill.setOriginRemark(originRemark);
        importBill.setAddress(address);
        importBill.setDiscountNumber(discountNumber);
        return importBill;
    }

    /**
     * Reads in the same order that writeToParcel writes. A byte other than 0 is read as true.
     */
    protected ImportBill(Parcel in) {
        remark = in.readString();
        childType = in.readString();
        parentType = in.readString();
        assetName = in.readString();
        bookName = in.readString();
        tags = in.readString();
        childId = in.readInt();
        parentId = in.readInt();
        num = in.readString();
        time = in.readLong();
        repeat = in.readByte() != 0;
        startY = in.readInt();
        endY = in.readInt();
        imagePath = in.readString();
        moneyNoChange = in.readByte() != 0;
        originRemark = in.readString();
        address = in.readString();
        discountNumber = in.readDouble();
    }

    public static final Creator<ImportBill> CREATOR = new Creator<ImportBill>() {
        @Override
        public ImportBill createFromParcel(Parcel in) {
            return new ImportBill(in);
        }

        @Override
        public ImportBill[] newArray(int size) {
            return new ImportBill[size];
        }
    };

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getEndY() {
        return endY;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isMoneyNoChange() {
        return moneyNoChange;
    }

    public void setMoneyNoChange(boolean moneyNoChange) {
        this.moneyNoChange = moneyNoChange;
    }

    /**
     * Falls back to remark when originRemark is null or empty. For example, originRemark "" with
     * remark "lunch" returns "lunch".
     */
    public String getOriginRemark() {
        if (TextUtils.isEmpty(originRemark)) {
            return remark;
        }
        return originRemark;
    }

    public void setOriginRemark(String originRemark) {
        this.originRemark = originRemark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDiscountNumber() {
        return discountNumber;
    }

    public void setDiscountNumber(double discountNumber) {
        this.discountNumber = discountNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this order must be mirrored in the Parcel constructor and in readFromParcel.
     * Otherwise later fields are read from the wrong offsets.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remark);
        dest.writeString(childType);
        dest.writeString(parentType);
        dest.writeString(assetName);
        dest.writeString(bookName);
        dest.writeString(tags);
        dest.writeInt(childId);
        dest.writeInt(parentId);
        dest.writeString(num);
        dest.writeLong(time);
        dest.writeByte((byte) (repeat ? 1 : 0));
        dest.writeInt(startY);
        dest.writeInt(endY);
        dest.writeString(imagePath);
        dest.writeByte((byte) (moneyNoChange ? 1 : 0));
        dest.writeString(originRemark);
        dest.writeString(address);
        dest.writeDouble(discountNumber);
    }

    /**
     * Overwrites every field of an existing instance, using the same order as writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        remark = in.readString();
        childType = in.readString();
        parentType = in.readString();
        assetName = in.readString();
        bookName = in.readString();
        tags = in.readString();
        childId = in.readInt();
        parentId = in.readInt();
        num = in.readString();
        time = in.readLong();
        repeat = in.readByte() != 0;
        startY = in.readInt();
        endY = in.readInt();
        imagePath = in.readString();
        moneyNoChange = in.readByte() != 0;
        originRemark = in.readString();
        address = in.readString();
        discountNumber = in.readDouble();
    }
}
