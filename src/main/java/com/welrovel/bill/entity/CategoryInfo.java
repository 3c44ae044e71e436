/*
 * A category with a day icon, an optional night icon and child categories. Fields marked @Expose
 * are meant for Gson, and the whole object travels as a Parcelable. Equality and hashing use only
 * name, icon and iconNight. getShowIcon picks the icon to show from the night-mode state.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welrovel.bill.application.MyApplication;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import skin.support.utils.SkinPreference;

public class CategoryInfo implements Parcelable {
    @Expose
    private String name;
    @Expose
    private String icon;
    // 夜间模式图标
    @Expose
    private String iconNight;
    @Expose
    private List<CategoryInfo> childList;
    private boolean choice;// 是否被选中

    public CategoryInfo(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    public CategoryInfo(String name, String icon, String iconNight) {
        this.name = name;
        this.icon = icon;
        this.iconNight = iconNight;
    }

    protected CategoryInfo(Parcel in) {
        // Reads name, icon, iconNight, children, then choice, the order writeToParcel writes them.
        // childList is always a new list afterwards: a null list is written as a -1 count, and
        // readList then adds nothing, so null comes back as empty.
        name = in.readString();
        icon = in.readString();
        iconNight = in.readString();
        childList = new ArrayList<>();
        in.readList(childList, CategoryInfo.class.getClassLoader());
        choice = in.readByte() != 0;
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };

    public void addChild(CategoryInfo categoryInfo) {
        // Creates the list on first use, since the String constructors leave childList null.
        if (childList == null) {
            childList = new ArrayList<>();
        }
        childList.add(categoryInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object o) {
        // Ignores childList and choice. Two entries with the same name and icons are equal
        // whatever their children or selection, and hashCode uses the same three fields to stay
        // consistent.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CategoryInfo that = (CategoryInfo) o;
        return Objects.equals(name, that.name) && Objects.equals(icon, that.icon) && Objects.equals(iconNight, that.iconNight);
    }

    public List<CategoryInfo> getChildList() {
        return childList;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconNight() {
        return iconNight;
    }


    public String getName() {
        return name;
    }

    public String getShowIcon() {
        // Returns the night icon only when a SkinPreference instance exists, the app is in night
        // mode and iconNight is non-empty. For example, night mode with an empty iconNight still
        // returns icon.
        if (SkinPreference.getInstance() != null && MyApplication.getInstance().isNightMode() && !TextUtils.isEmpty(iconNight)) {
            return iconNight;
        }
        return icon;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, icon, iconNight);
    }

    public boolean isChoice() {
        return choice;
    }

    public void readFromParcel(Parcel in) {
        // Same read order as the parcel constructor; both must stay in step with writeToParcel.
        name = in.readString();
        icon = in.readString();
        iconNight = in.readString();
        childList = new ArrayList<>();
        in.readList(childList, CategoryInfo.class.getClassLoader());
        choice = in.readByte() != 0;
    }

    public void setChildList(List<CategoryInfo> childList) {
        this.childList = childList;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(iconNight);
        // Each child is written as a Parcelable through the generic list writer. Reading passes
        // CategoryInfo's class loader so the children can be rebuilt.
        dest.writeList(childList);
        dest.writeByte((byte) (choice ? 1 : 0));
    }
}
