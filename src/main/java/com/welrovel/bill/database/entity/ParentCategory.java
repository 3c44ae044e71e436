package com.welrovel.bill.database.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-level category. categoryType 1 marks the built-in ones, 2 those the user added.
 */
public class ParentCategory extends BaseLitePal {

    private int userId;

    private long updateTime;

    private int categoryId;

    private String categoryName;

    private String iconUrl;

    private String iconUrlNight;

    private int categoryType;

    private int positionWeight;

    private boolean hide;

    private List<Long> hideBook = new ArrayList<>();

    public ParentCategory() {
    }

    /**
     * A built-in category (categoryType 1).
     */
    public ParentCategory(int categoryId, String categoryName, String iconUrl) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.iconUrl = iconUrl;
        this.categoryType = 1;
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

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public List<Long> getHideBook() {
        return hideBook;
    }

    public void setHideBook(List<Long> hideBook) {
        this.hideBook = hideBook;
    }
}
