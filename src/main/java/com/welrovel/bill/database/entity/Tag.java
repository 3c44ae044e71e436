/*
 * Represents a tag with a name, color, parent tag id, ordering weight, hidden flag and the ids of
 * the books it is hidden in. Identity rests on tagName alone, so sets and maps treat two tags with
 * the same name but different tagId or userId as one element. The check flag is kept only on the
 * in-memory object.
 */
package com.welrovel.bill.database.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;

public class Tag extends BaseLitePal {

    private int userId;

    private long updateTime;

    private long tagId;

    private String tagName;

    private int color;

    private long parentTagId;

    private int positionWeight;

    private boolean hide;

    // 隐藏账本
    private List<Long> hideBook;

    /**
     * ignore = true keeps LitePal from mapping this field, so a tag read back from the database
     * starts with check false.
     */
    @Column(ignore = true)
    private boolean check;

    public Tag() {

    }

    public Tag(String tagName) {
        this.tagName = tagName;
    }

    public Tag(String tagName, int userId, long updateTime) {
        this.tagName = tagName;
        this.userId = userId;
        this.updateTime = updateTime;
    }

    /**
     * Sets only the name and id; userId and updateTime stay 0.
     */
    public Tag(String tagName, long tagId) {
        this.tagName = tagName;
        this.tagId = tagId;
    }

    /**
     * Equality uses only tagName: a null tagName equals only another null tagName, null or a
     * non-Tag object is never equal, and hashCode follows tagName to match.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tag)) {
            return false;
        }
        String otherName = ((Tag) obj).getTagName();
        return tagName == null ? otherName == null : tagName.equals(otherName);
    }

    /**
     * Equal names give equal hashes, as HashMap and HashSet need. Because setTagName changes the
     * hash, rename a tag only while it is outside such collections.
     */
    @Override
    public int hashCode() {
        return tagName == null ? 0 : tagName.hashCode();
    }

    public int getColor() {
        return color;
    }

    /**
     * A null list is replaced with a new empty ArrayList that is kept, so additions to the
     * returned list stay on this tag.
     */
    public List<Long> getHideBook() {
        if (hideBook == null) {
            hideBook = new ArrayList<>();
        }
        return hideBook;
    }

    public long getParentTagId() {
        return parentTagId;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isHide() {
        return hide;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    /**
     * Stores the list itself. Null is allowed because getHideBook swaps it for an empty list on
     * the next read.
     */
    public void setHideBook(List<Long> hideBook) {
        this.hideBook = hideBook;
    }

    public void setParentTagId(long parentTagId) {
        this.parentTagId = parentTagId;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
