/*
 * Holds the filters of a search and carries them across Android components as a Parcelable. The
 * filters are a custom time range, amount bounds kept as strings, remark and address text, and six
 * lists of SearchFilter. writeToParcel and the two readers, the Parcel constructor and
 * readFromParcel, must walk the fields in the same order: two longs, four strings, six typed
 * lists, then address. address comes last and is read only when bytes remain, so a parcel that
 * ends after the lists still reads and leaves address null.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchCache implements Parcelable {
    // 自定义时间
    private long startTime;
    private long endTime;
    // 最小最大金额
    private String minNum;
    private String maxNum;
    // 备注搜索
    private String remark;
    // 检查项目
    private String checkItem;
    // 所属账本
    private List<SearchFilter> bookList;
    // 账户
    private List<SearchFilter> assetList;
    // 类型
    private List<SearchFilter> typeList;
    // 标签
    private List<SearchFilter> tagList;
    // 成员
    private List<SearchFilter> memberList;
    // 报销对象
    private List<SearchFilter> reimbursementList;
    // 地址
    private String address;

    public SearchCache() {

    }

    /**
     * Used by CREATOR, this reads in exactly the order writeToParcel writes. Inserting or moving a
     * field means changing writeToParcel, this constructor and readFromParcel together.
     */
    protected SearchCache(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        minNum = in.readString();
        maxNum = in.readString();
        remark = in.readString();
        checkItem = in.readString();
        // The six lists are read in the order book, asset, type, tag, member, reimbursement, each
        // rebuilt as a new ArrayList through SearchFilter.CREATOR.
        bookList = in.createTypedArrayList(SearchFilter.CREATOR);
        assetList = in.createTypedArrayList(SearchFilter.CREATOR);
        typeList = in.createTypedArrayList(SearchFilter.CREATOR);
        tagList = in.createTypedArrayList(SearchFilter.CREATOR);
        memberList = in.createTypedArrayList(SearchFilter.CREATOR);
        reimbursementList = in.createTypedArrayList(SearchFilter.CREATOR);
        // dataAvail counts the unread bytes. If the parcel ends after the lists, there is no
        // address to read and the field keeps its default of null.
        if (in.dataAvail() > 0) {
            this.address = in.readString();
        }
    }

    /**
     * Android uses this creator to rebuild single instances and arrays when unparcelling; newArray
     * only allocates and leaves each slot null.
     */
    public static final Creator<SearchCache> CREATOR = new Creator<SearchCache>() {
        @Override
        public SearchCache createFromParcel(Parcel in) {
            return new SearchCache(in);
        }

        @Override
        public SearchCache[] newArray(int size) {
            return new SearchCache[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are among the parcelled contents.
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public List<SearchFilter> getAssetList() {
        return assetList;
    }

    public List<SearchFilter> getBookList() {
        return bookList;
    }

    public String getCheckItem() {
        return checkItem;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public List<SearchFilter> getMemberList() {
        return memberList;
    }

    public String getMinNum() {
        return minNum;
    }

    public List<SearchFilter> getReimbursementList() {
        return reimbursementList;
    }

    public String getRemark() {
        return remark;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<SearchFilter> getTagList() {
        return tagList;
    }

    public List<SearchFilter> getTypeList() {
        return typeList;
    }

    /**
     * Repeats the constructor's read sequence on an existing instance and replaces every field
     * with fresh list objects, so it too must stay in step with writeToParcel. When no bytes
     * remain after the lists, address keeps its previous value rather than being cleared.
     */
    public void readFromParcel(Parcel in) {
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.minNum = in.readString();
        this.maxNum = in.readString();
        this.remark = in.readString();
        this.checkItem = in.readString();
        this.bookList = in.createTypedArrayList(SearchFilter.CREATOR);
        this.assetList = in.createTypedArrayList(SearchFilter.CREATOR);
        this.typeList = in.createTypedArrayList(SearchFilter.CREATOR);
        this.tagList = in.createTypedArrayList(SearchFilter.CREATOR);
        this.memberList = in.createTypedArrayList(SearchFilter.CREATOR);
        this.reimbursementList = in.createTypedArrayList(SearchFilter.CREATOR);
        if (in.dataAvail() > 0) {
            this.address = in.readString();
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAssetList(List<SearchFilter> assetList) {
        this.assetList = assetList;
    }

    public void setBookList(List<SearchFilter> bookList) {
        this.bookList = bookList;
    }

    public void setCheckItem(String checkItem) {
        this.checkItem = checkItem;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public void setMemberList(List<SearchFilter> memberList) {
        this.memberList = memberList;
    }

    public void setMinNum(String minNum) {
        this.minNum = minNum;
    }

    public void setReimbursementList(List<SearchFilter> reimbursementList) {
        this.reimbursementList = reimbursementList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTagList(List<SearchFilter> tagList) {
        this.tagList = tagList;
    }

    public void setTypeList(List<SearchFilter> typeList) {
        this.typeList = typeList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the fixed order the readers expect. Writing address last is what lets the
        // readers treat it as optional.
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(minNum);
        dest.writeString(maxNum);
        dest.writeString(remark);
        dest.writeString(checkItem);
        dest.writeTypedList(bookList);
        dest.writeTypedList(assetList);
        dest.writeTypedList(typeList);
        dest.writeTypedList(tagList);
        dest.writeTypedList(memberList);
        dest.writeTypedList(reimbursementList);
        dest.writeString(address);
    }
}
