package com.welrovel.bill.http.entity;

/**
 * A tag as the sync service stores it; hideBooks is a JSON array of the book ids it is hidden in.
 */
public class HttpTag {

    private long tagId;
    private String tagName;
    private int userId;
    private long updateTime;
    private int color;
    private long parentTagId;
    private int positionWeight;
    private boolean hide;
    private String hideBooks;

    public HttpTag() {
    }

    public HttpTag(String tagName, int userId, long updateTime, long tagId) {
        this.tagName = tagName;
        this.userId = userId;
        this.updateTime = updateTime;
        this.tagId = tagId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public long getParentTagId() {
        return parentTagId;
    }

    public void setParentTagId(long parentTagId) {
        this.parentTagId = parentTagId;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public String getHideBooks() {
        return hideBooks;
    }

    public void setHideBooks(String hideBooks) {
        this.hideBooks = hideBooks;
    }
}
