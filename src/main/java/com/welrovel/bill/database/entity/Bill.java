/*
 * Holds one bill record, with the column annotations coming from LitePal. It is also Parcelable,
 * so a Bill can be passed between Android components. The category text is built from static name
 * maps held by other classes. Tags are kept as a list of tag ids with no duplicates. Currency is
 * stored as one "symbol amount" string: the setter normalises it, and three getters split it back
 * apart. Equality and hashing use billId alone. The field order must match exactly across
 * writeToParcel, readFromParcel and the Parcel constructor.
 */
package com.welrovel.bill.database.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.litepal.annotation.Column;

/**
 * 账单信息
 */
public class Bill extends BaseLitePal implements Parcelable {

    /**
     * 手动记账
     */
    public static final int TYPE_MANUAL = 2;

    /**
     * 记账周期
     */
    public static final int TYPE_CYCLE = 4;

    /**
     * 导入账单
     */
    public static final int TYPE_IMPORT = 3;

    /**
     * AI记账
     */
    public static final int TYPE_AI = 1;

    /**
     * 自动记账
     */
    public static final int TYPE_AUTO = 5;

    /**
     * 收支模块
     */
    public static final int TYPE_MODULE = 6;

    /**
     * 一级分类id
     */
    private int parentCategoryId;
    /**
     * 二级分类id
     */
    private int childCategoryId;
    /**
     * 备注
     */
    private String remark;
    /**
     * 金额
     */
    private double cost;
    /**
     * 消费时间
     */
    private long time;

    /**
     * 记入资产的时间
     */
    private long inAssetTime;

    /**
     * 记录时间
     */
    private long recordTime;

    /**
     * 消费地点名称
     */
    private String poiAddress;

    /**
     * 消费地点地址
     */
    private String totalAddress;

    /**
     * 账单来源类型 1-AI记账 2-手动记账 3-导入 4-周期生成 5-自动记账 6-收支模块
     */
    private int billType;

    /**
     * 用户id
     */
    @Column(index = true)
    private int userId;

    /**
     * 账本id
     */
    @Column(index = true)
    private long bookId;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 账单id
     */
    @Column(index = true)
    private int billId;

    /**
     * 资产id
     */
    private long assetId;

    /**
     * 是否是报销账单
     */
    private boolean reimbursement;

    /**
     * 是否报销完成
     */
    private boolean reimbursementEnd;

    /**
     * 标签id集合
     */
    private List<Long> tags = new ArrayList<>();

    /**
     * 该账单是由哪位用户生成
     */
    private int fromUserId;

    /**
     * 账单分享信息
     */
    private String billShareInfo;

    /**
     * 不计入收支
     */
    private boolean notIntoTotal;

    /**
     * 不计入预算
     */
    private boolean notIntoBudget;

    /**
     * 货币信息，格式为"符号 数值"
     */
    private String currencyInfo;

    /**
     * 货币转化后的金额
     */
    private double currencyAssetNumber;

    /**
     * 优惠金额
     */
    private double discountNumber;

    /**
     * 优惠后的货币金额
     */
    private double currencyDiscountNumber;

    /**
     * 是否协作账本中，以自己的名义记账
     */
    @Column(ignore = true)
    private boolean displayAsSelf;

    /**
     * Leaves every field at its default. Tags start as the empty list from the field initializer,
     * not null, so addTag and tagListToString see an empty list.
     */
    public Bill() {
    }

    /**
     * Builds "parent-child" when the child id is in ChildCategoryHelper.nameById. The parent part
     * comes from MoneyFormatUtils.getCategoryName. Otherwise it returns only the parent name from
     * ParentCategoryActions.categoryNames, which is null when the parent id is not in that map
     * either.
     */
    public String getCategoryString() {
        // Checking containsKey first means a child id missing from nameById falls through to the
        // parent-only lookup, instead of joining a null child name.
        if (ChildCategoryHelper.nameById.containsKey(childCategoryId)) {
            String childCategory = ChildCategoryHelper.nameById.get(childCategoryId);
            String categoryName = MoneyFormatUtils.getCategoryName(parentCategoryId, childCategoryId);
            // With a parent name "A" and a child name "B", the result is "A-B".
            return categoryName + "-" + childCategory;
        }
        return ParentCategoryActions.categoryNames.get(parentCategoryId);
    }

    /**
     * Each Tag goes through addTag by its getTagId, so ids already held, or repeated within the
     * argument, are skipped. A null argument changes nothing.
     */
    public void addTags(List<Tag> tags) {
        if (tags != null) {
            for (Tag tag : tags) {
                addTag(tag.getTagId());
            }
        }
    }

    /**
     * Returns true only when the id was appended. When tags is null (for example after
     * setTags(null)), a new list is created first. Example: tags [4], addTag(4) returns false,
     * then addTag(9) returns true and tags becomes [4, 9].
     */
    public boolean addTag(Long tagId) {
        if (tags != null && tags.contains(tagId)) {
            return false;
        }
        if (tags == null) {
            tags = new ArrayList<>();
        }

        if (!tags.contains(tagId)) {
            tags.add(tagId);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Each id is followed by a comma. For example, [5, 7] gives "5,7," and an empty list gives "".
     * A null list prints as the literal text "null".
     */
    private String tagListToString() {
        if (tags == null) {
            return "null";
        } else {
            StringBuilder buffer = new StringBuilder();
            for (Long tagId : tags) {
                buffer.append(tagId.longValue()).append(",");
            }
            return buffer.toString();
        }
    }

    /**
     * Prints only a subset of fields, and formats time through TimeUtils.millis2String. Currency, asset time, book
     * and user ids are not shown.
     */
    @Override
    public String toString() {
        return "Bill{" +
                "parentCategoryId=" + parentCategoryId +
                ", childCategoryId=" + childCategoryId +
                ", remark='" + remark + '\'' +
                ", cost=" + cost +
                ", time=" + TimeUtils.millis2String(time) +
                ", billId=" + billId +
                ", assetId=" + assetId +
                ", reimbursement=" + reimbursement +
                ", reimbursementEnd=" + reimbursementEnd +
                ", tags=" + tagListToString() +
                ", fromUserId=" + fromUserId +
                ", billShareInfo=" + billShareInfo +
                ", notIntoBudget=" + notIntoBudget +
                ", notIntoTotal=" + notIntoTotal +
                '}';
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

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getInAssetTime() {
        return inAssetTime;
    }

    public void setInAssetTime(long inAssetTime) {
        this.inAssetTime = inAssetTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public String getTotalAddress() {
        return totalAddress;
    }

    public void setTotalAddress(String totalAddress) {
        this.totalAddress = totalAddress;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public boolean isReimbursement() {
        return reimbursement;
    }

    public void setReimbursement(boolean reimbursement) {
        this.reimbursement = reimbursement;
        // Clearing reimbursement also clears reimbursementEnd, while setting it to true leaves
        // reimbursementEnd as it was. setReimbursementEnd has no such check, so calling
        // setReimbursementEnd(true) and then setReimbursement(false) ends with both false.
        if (!reimbursement) {
            reimbursementEnd = false;
        }
    }

    public boolean isReimbursementEnd() {
        return reimbursementEnd;
    }

    public void setReimbursementEnd(boolean reimbursementEnd) {
        this.reimbursementEnd = reimbursementEnd;
    }

    /**
     * Returns the live list, so changes made through it bypass the duplicate filtering done by
     * addTag and setTags.
     */
    public List<Long> getTags() {
        return tags;
    }

    public void setTags(List<Long> tags) {
        // Duplicates are removed and first-seen order is kept. For example, [3, 1, 3, 2] becomes
        // [3, 1, 2]. The result is a new ArrayList, so the caller's list is not the one stored.
        // Null is stored as null, and addTag later recreates the list.
        if (tags != null) {
            LinkedHashSet<Long> longSet = new LinkedHashSet<>(tags);
            tags = new ArrayList<>();
            tags.addAll(longSet);
        }
        this.tags = tags;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getBillShareInfo() {
        return billShareInfo;
    }

    public void setBillShareInfo(String billShareInfo) {
        this.billShareInfo = billShareInfo;
    }

    /**
     * 是否不是当前用户记的账单
     */
    public boolean notSelf() {
        // If fromUserId is set, it decides the result; otherwise userId does. With current user 7:
        // userId 9 and fromUserId 0 gives true; userId 9 and fromUserId 7 gives false; fromUserId
        // 5 gives true whatever userId is.
        if (userId != MyApplication.getInstance().getCurrentUser().getId() && fromUserId == 0) {
            return true;
        }
        return fromUserId != 0 && fromUserId != MyApplication.getInstance().getCurrentUser().getId();
    }

    public boolean isNotIntoTotal() {
        return notIntoTotal;
    }

    public void setNotIntoTotal(boolean notIntoTotal) {
        this.notIntoTotal = notIntoTotal;
    }

    public boolean isNotIntoBudget() {
        return notIntoBudget;
    }

    public void setNotIntoBudget(boolean notIntoBudget) {
        this.notIntoBudget = notIntoBudget;
    }

    public String getCurrencyInfo() {
        return currencyInfo;
    }

    public void setCurrencyInfo(String currencyInfo) {
        // Only a string that splits on single spaces into exactly two parts, the second numeric,
        // is rewritten. For example, "USD 12.5" becomes "USD " plus
        // MoneyFormatUtils.formatDecimal2(12.5). Anything else, including null and "", is stored
        // unchanged.
        if (!TextUtils.isEmpty(currencyInfo)) {
            String[] info = currencyInfo.split(" ");
            if (info.length == 2 && MoneyFormatUtils.isNumeric(info[1])) {
                currencyInfo = info[0] + " " + MoneyFormatUtils.formatDecimal2(Double.parseDouble(info[1]));
            }
        }

        this.currencyInfo = currencyInfo;
    }

    public double getCurrencyAssetNumber() {
        return currencyAssetNumber;
    }

    public void setCurrencyAssetNumber(double currencyAssetNumber) {
        this.currencyAssetNumber = currencyAssetNumber;
    }

    public double getCurrencyCost() {
        // Falls back to cost when no converted amount or no currency string is set. For example,
        // cost 100, currencyAssetNumber 14.2 and currencyInfo "USD 14.2" gives 14.2. With
        // currencyAssetNumber 0 it gives 100.
        if (currencyAssetNumber == 0 || TextUtils.isEmpty(currencyInfo)) {
            return cost;
        }
        return currencyAssetNumber;
    }

    public double getDiscountNumber() {
        return discountNumber;
    }

    public void setDiscountNumber(double discountNumber) {
        this.discountNumber = discountNumber;
    }

    public double getCurrencyDiscountNumber() {
        return currencyDiscountNumber;
    }

    public void setCurrencyDiscountNumber(double currencyDiscountNumber) {
        this.currencyDiscountNumber = currencyDiscountNumber;
    }

    public boolean isDisplayAsSelf() {
        return displayAsSelf;
    }

    public void setDisplayAsSelf(boolean displayAsSelf) {
        this.displayAsSelf = displayAsSelf;
    }

    public String getSymbol() {
        // The amount part is not checked for being numeric. "USD 12.50" gives "USD", while
        // "12.50", "" or null gives null.
        String money = currencyInfo;
        if (!TextUtils.isEmpty(money)) {
            String[] parts = money.split(" ");
            if (parts.length == 2) {
                return parts[0];
            }
        }
        return null;
    }

    /**
     * Returns 0 for an unset string, a string without exactly two parts, or a non-numeric amount
     * such as "USD abc". A return of 0 therefore cannot be told apart from an actual zero amount.
     */
    public double getSymbolNum() {
        String money = currencyInfo;
        if (!TextUtils.isEmpty(money)) {
            String[] parts = money.split(" ");
            if (parts.length == 2 && MoneyFormatUtils.isNumeric(parts[1])) {
                return MoneyFormatUtils.parseDoubleSafe(parts[1]);
            }
        }
        return 0;
    }

    /**
     * A well-formed "symbol amount" is rebuilt with MoneyFormatUtils.formatMoney. Otherwise the
     * raw currencyInfo is returned as stored, which may be null.
     */
    public String getShowCurrencyInfo() {
        String money = currencyInfo;
        if (!TextUtils.isEmpty(money)) {
            String[] parts = money.split(" ");
            if (parts.length == 2 && MoneyFormatUtils.isNumeric(parts[1])) {
                return parts[0] + " " + MoneyFormatUtils.formatMoney(Double.parseDouble(parts[1]));
            }
        }
        return money;
    }

    @Override
    public boolean equals(Object obj) {
        // Only billId is compared. Two Bills with the same billId but a different cost or remark
        // are equal. Because of the getClass comparison, an instance of a subclass never equals a
        // plain Bill.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Bill bill = (Bill) obj;
        return billId == bill.getBillId();
    }

    @Override
    public int hashCode() {
        // Returning billId keeps this consistent with equals, so hash-based sets and maps hold one
        // Bill per billId.
        return billId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout. readFromParcel and Bill(Parcel) read fields in
        // the same sequence, so a new field must be added at the same position in all three.
        // Booleans are written as bytes 1/0. displayAsSelf is not written.
        dest.writeInt(this.parentCategoryId);
        dest.writeInt(this.childCategoryId);
        dest.writeString(this.remark);
        dest.writeDouble(this.cost);
        dest.writeLong(this.time);
        dest.writeLong(this.inAssetTime);
        dest.writeLong(this.recordTime);
        dest.writeString(this.poiAddress);
        dest.writeString(this.totalAddress);
        dest.writeInt(this.billType);
        dest.writeInt(this.userId);
        dest.writeLong(this.bookId);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.billId);
        dest.writeLong(this.assetId);
        dest.writeByte(this.reimbursement ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reimbursementEnd ? (byte) 1 : (byte) 0);
        // The tags list is read back through readList into a fresh ArrayList, using Long's class
        // loader.
        dest.writeList(this.tags);
        dest.writeInt(this.fromUserId);
        dest.writeString(this.billShareInfo);
        dest.writeByte(this.notIntoTotal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.notIntoBudget ? (byte) 1 : (byte) 0);
        dest.writeString(this.currencyInfo);
        dest.writeDouble(this.currencyAssetNumber);
        dest.writeDouble(this.discountNumber);
        dest.writeDouble(this.currencyDiscountNumber);
    }

    /**
     * Refills an existing instance in place, overwriting every parceled field. displayAsSelf keeps
     * whatever value it had before.
     */
    public void readFromParcel(Parcel source) {
        this.parentCategoryId = source.readInt();
        this.childCategoryId = source.readInt();
        this.remark = source.readString();
        this.cost = source.readDouble();
        this.time = source.readLong();
        this.inAssetTime = source.readLong();
        this.recordTime = source.readLong();
        this.poiAddress = source.readString();
        this.totalAddress = source.readString();
        this.billType = source.readInt();
        this.userId = source.readInt();
        this.bookId = source.readLong();
        this.updateTime = source.readLong();
        this.billId = source.readInt();
        this.assetId = source.readLong();
        this.reimbursement = source.readByte() != 0;
        this.reimbursementEnd = source.readByte() != 0;
        // A new list replaces the current one, so tags already held are dropped rather than having
        // the parceled ids appended to them.
        this.tags = new ArrayList<>();
        source.readList(this.tags, Long.class.getClassLoader());
        this.fromUserId = source.readInt();
        this.billShareInfo = source.readString();
        this.notIntoTotal = source.readByte() != 0;
        this.notIntoBudget = source.readByte() != 0;
        this.currencyInfo = source.readString();
        this.currencyAssetNumber = source.readDouble();
        this.discountNumber = source.readDouble();
        this.currencyDiscountNumber = source.readDouble();
    }

    /**
     * Used by CREATOR. It reads in the same order as writeToParcel, and leaves displayAsSelf at
     * false because that field is not in the parcel.
     */
    protected Bill(Parcel in) {
        this.parentCategoryId = in.readInt();
        this.childCategoryId = in.readInt();
        this.remark = in.readString();
        this.cost = in.readDouble();
        this.time = in.readLong();
        this.inAssetTime = in.readLong();
        this.recordTime = in.readLong();
        this.poiAddress = in.readString();
        this.totalAddress = in.readString();
        this.billType = in.readInt();
        this.userId = in.readInt();
        this.bookId = in.readLong();
        this.updateTime = in.readLong();
        this.billId = in.readInt();
        this.assetId = in.readLong();
        this.reimbursement = in.readByte() != 0;
        this.reimbursementEnd = in.readByte() != 0;
        this.tags = new ArrayList<>();
        in.readList(this.tags, Long.class.getClassLoader());
        this.fromUserId = in.readInt();
        this.billShareInfo = in.readString();
        this.notIntoTotal = in.readByte() != 0;
        this.notIntoBudget = in.readByte() != 0;
        this.currencyInfo = in.readString();
        this.currencyAssetNumber = in.readDouble();
        this.discountNumber = in.readDouble();
        this.currencyDiscountNumber = in.readDouble();
    }

    /**
     * Android looks up this public static CREATOR to rebuild Bills from a Parcel. newArray
     * supplies correctly typed arrays for parceled Bill arrays.
     */
    public static final Parcelable.Creator<Bill> CREATOR = new Parcelable.Creator<Bill>() {
        @Override
        public Bill createFromParcel(Parcel source) {
            return new Bill(source);
        }

        @Override
        public Bill[] newArray(int size) {
            return new Bill[size];
        }
    };
}
