package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chosen search condition: a book (id, userId), asset, tag or member (id), or a category
 * (parentId, childId).
 */
public class SearchFilter implements Parcelable {

    private int id;

    private String name;

    private int userId;

    private int parentId;

    private int childId;

    public SearchFilter() {
    }

    public SearchFilter(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public SearchFilter(int id, String name, int userId) {
        this.id = id;
        this.name = name;
        this.userId = userId;
    }

    public SearchFilter(String name, int parentId, int childId) {
        this.name = name;
        this.parentId = parentId;
        this.childId = childId;
    }

    protected SearchFilter(Parcel in) {
        id = in.readInt();
        name = in.readString();
        userId = in.readInt();
        parentId = in.readInt();
        childId = in.readInt();
    }

    public static final Creator<SearchFilter> CREATOR = new Creator<SearchFilter>() {
        @Override
        public SearchFilter createFromParcel(Parcel in) {
            return new SearchFilter(in);
        }

        @Override
        public SearchFilter[] newArray(int size) {
            return new SearchFilter[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(userId);
        dest.writeInt(parentId);
        dest.writeInt(childId);
    }
}
