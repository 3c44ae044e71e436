/*
 * Describes a rule for attaching a tag automatically, keyed by tagId. The rule holds lists of
 * parent and child category ids and of asset, reimbursement and account book ids, along with
 * remark and address keywords, a device name and a numeric range. It is persisted with LitePal and
 * passed between components as a Parcelable. The five lists are written with writeList and read
 * back into fresh ArrayList instances. writeToParcel, the Parcel constructor and readFromParcel
 * all handle them in the same order.
 */
package com.welrovel.bill.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AutoTag extends BaseLitePal implements Parcelable {

    // 用户id
    private int userId;

    // 更新时间
    private long updateTime;

    // 自动标签id
    private long autoTagId;

    // 标签id
    private long tagId;

    // 父类别
    private List<Integer> parentCategoryList;

    // 二级分类
    private List<Integer> childCategoryList;

    // 资产
    private List<Long> assetList;

    // 报销
    private List<Long> reimbursementList;

    // 账本
    private List<Long> accountBookList;

    // 备注关键字
    private String remarkKey;

    // 地址关键字
    private String addressKey;

    // 设备
    private String deviceName;

    /**
     * minNum and maxNum are independent doubles, and nothing here requires minNum to be at most
     * maxNum.
     */
    private double minNum;

    private double maxNum;

    public AutoTag() {
    }

    /**
     * Each list field gets a new ArrayList before readList fills it, so after a successful read
     * every list is non-null.
     */
    protected AutoTag(Parcel in) {
        userId = in.readInt();
        updateTime = in.readLong();
        autoTagId = in.readLong();
        tagId = in.readLong();
        parentCategoryList = new ArrayList<>();
        // The two category lists hold Integer ids and the other three hold Long ids; each class
        // loader passed matches the list's declared element type.
        in.readList(parentCategoryList, Integer.class.getClassLoader());
        childCategoryList = new ArrayList<>();
        in.readList(childCategoryList, Integer.class.getClassLoader());
        assetList = new ArrayList<>();
        in.readList(assetList, Long.class.getClassLoader());
        reimbursementList = new ArrayList<>();
        in.readList(reimbursementList, Long.class.getClassLoader());
        accountBookList = new ArrayList<>();
        in.readList(accountBookList, Long.class.getClassLoader());
        remarkKey = in.readString();
        addressKey = in.readString();
        deviceName = in.readString();
        minNum = in.readDouble();
        maxNum = in.readDouble();
    }

    /**
     * Creator the framework calls to rebuild AutoTag objects; it routes through the Parcel
     * constructor.
     */
    public static final Creator<AutoTag> CREATOR = new Creator<AutoTag>() {
        @Override
        public AutoTag createFromParcel(Parcel in) {
            return new AutoTag(in);
        }

        @Override
        public AutoTag[] newArray(int size) {
            return new AutoTag[size];
        }
    };

    /**
     * The list getters return the stored list itself, so a caller that adds or removes ids changes
     * this entity's list directly.
     */
    public List<Long> getAccountBookList() {
        return accountBookList;
    }

    public String getAddressKey() {
        return addressKey;
    }

    public List<Long> getAssetList() {
        return assetList;
    }

    public long getAutoTagId() {
        return autoTagId;
    }

    public List<Integer> getChildCategoryList() {
        return childCategoryList;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public double getMaxNum() {
        return maxNum;
    }

    public double getMinNum() {
        return minNum;
    }

    public List<Integer> getParentCategoryList() {
        return parentCategoryList;
    }

    public List<Long> getReimbursementList() {
        return reimbursementList;
    }

    public String getRemarkKey() {
        return remarkKey;
    }

    public long getTagId() {
        return tagId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and accepts null; a null set here
     * stays null until readFromParcel replaces it.
     */
    public void setAccountBookList(List<Long> accountBookList) {
        this.accountBookList = accountBookList;
    }

    public void setAddressKey(String addressKey) {
        this.addressKey = addressKey;
    }

    public void setAssetList(List<Long> assetList) {
        this.assetList = assetList;
    }

    public void setAutoTagId(long autoTagId) {
        this.autoTagId = autoTagId;
    }

    public void setChildCategoryList(List<Integer> childCategoryList) {
        this.childCategoryList = childCategoryList;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMaxNum(double maxNum) {
        this.maxNum = maxNum;
    }

    public void setMinNum(double minNum) {
        this.minNum = minNum;
    }

    public void setParentCategoryList(List<Integer> parentCategoryList) {
        this.parentCategoryList = parentCategoryList;
    }

    public void setReimbursementList(List<Long> reimbursementList) {
        this.reimbursementList = reimbursementList;
    }

    public void setRemarkKey(String remarkKey) {
        this.remarkKey = remarkKey;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(userId);
        parcel.writeLong(updateTime);
        parcel.writeLong(autoTagId);
        parcel.writeLong(tagId);
        // writeList stores each element with its own type marker, which lets readList restore the
        // boxed Integer and Long values.
        parcel.writeList(parentCategoryList);
        parcel.writeList(childCategoryList);
        parcel.writeList(assetList);
        parcel.writeList(reimbursementList);
        parcel.writeList(accountBookList);
        parcel.writeString(remarkKey);
        parcel.writeString(addressKey);
        parcel.writeString(deviceName);
        parcel.writeDouble(minNum);
        parcel.writeDouble(maxNum);
    }

    /**
     * Replaces every field and swaps each list for a new ArrayList, so list references previously
     * returned by the getters no longer reflect this object.
     */
    public void readFromParcel(Parcel in) {
        userId = in.readInt();
        updateTime = in.readLong();
        autoTagId = in.readLong();
        tagId = in.readLong();
        parentCategoryList = new ArrayList<>();
        in.readList(parentCategoryList, Integer.class.getClassLoader());
        childCategoryList = new ArrayList<>();
        in.readList(childCategoryList, Integer.class.getClassLoader());
        assetList = new ArrayList<>();
        in.readList(assetList, Long.class.getClassLoader());
        reimbursementList = new ArrayList<>();
        in.readList(reimbursementList, Long.class.getClassLoader());
        accountBookList = new ArrayList<>();
        in.readList(accountBookList, Long.class.getClassLoader());
        remarkKey = in.readString();
        addressKey = in.readString();
        deviceName = in.readString();
        minNum = in.readDouble();
        maxNum = in.readDouble();
    }
}
