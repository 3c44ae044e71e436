package com.welrovel.bill.database.entity;

import java.util.List;

/**
 * ParentCategory
 */
public class ParentCategory extends BaseLitePal {

    private int categoryId;

    private String categoryName;

    private String iconUrl;

    private String iconUrlNight;

    private int categoryType;

    private int positionWeight;

    private List<Long> hideBook;

    private boolean hide;

    private long updateTime;

    private int userId;

    private boolean delete;

    public ParentCategory() {
    }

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

    public List<Long> getHideBook() {
        return hideBook;
    }

    public void setHideBook(List<Long> hideBook) {
        this.hideBook = hideBook;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
