package com.welrovel.bill.http.entity;

/**
 * A top-level category as the sync service stores it; hideBooks is a JSON array of book ids.
 */
public class HttpParentCategory {

    private int categoryId;
    private String categoryName;
    private String iconUrl;
    private String iconUrlNight;
    private int userId;
    private long updateTime;
    private int categoryType;
    private int positionWeight;
    private boolean hide;
    private String hideBooks;
    private boolean delete;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrlNight() {
        return iconUrlNight;
    }

    public void setIconUrlNight(String iconUrlNight) {
        this.iconUrlNight = iconUrlNight;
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

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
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

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
