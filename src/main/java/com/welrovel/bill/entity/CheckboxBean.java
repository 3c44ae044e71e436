/*
 * A labelled checkbox item with checked and editable flags that travels as a Parcelable. Equality
 * and hashing use only the content, so collections treat items with the same label as one item
 * whatever their flags.
 */
package com.welrovel.bill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class CheckboxBean implements Parcelable {
    private String content;
    private boolean check;

    /**
     * The two-argument constructor sets this to true; only the three-argument constructor or
     * setCanEdit can make an item read-only.
     */
    private boolean canEdit;
    protected CheckboxBean(Parcel in) {
        // Reads content, check, then canEdit, the same order writeToParcel writes them.
        content = in.readString();
        check = in.readByte() != 0;
        canEdit = in.readByte() != 0;
    }

    public CheckboxBean(String content, boolean check) {
        this.content = content;
        this.check = check;
        this.canEdit = true;
    }

    public CheckboxBean(String content, boolean check, boolean canEdit) {
        this.content = content;
        this.check = check;
        this.canEdit = canEdit;
    }

    public static final Creator<CheckboxBean> CREATOR = new Creator<CheckboxBean>() {
        @Override
        public CheckboxBean createFromParcel(Parcel in) {
            return new CheckboxBean(in);
        }

        @Override
        public CheckboxBean[] newArray(int size) {
            return new CheckboxBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * instanceof also rejects null; hashCode also uses content only, so equal items hash
     * alike.
     */
    @Override
    public boolean equals(Object o) {
        // Because only content is compared, a Set holds at most one bean per label: ("Tea", true)
        // and ("Tea", false) count as the same item.
        if (!(o instanceof CheckboxBean)) {
            return false;
        }
        CheckboxBean bean = (CheckboxBean) o;
        return Objects.equals(content, bean.getContent());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(content);
    }

    public String getContent() {
        return content;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isCheck() {
        return check;
    }

    public void readFromParcel(Parcel in) {
        // Same read order as the parcel constructor, so both must stay in step with writeToParcel.
        content = in.readString();
        check = in.readByte() != 0;
        canEdit = in.readByte() != 0;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        // Booleans go out as bytes 1 or 0. Reading treats any nonzero byte as true.
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeByte((byte) (canEdit ? 1 : 0));
    }
}
