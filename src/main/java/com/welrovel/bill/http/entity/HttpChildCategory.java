/*
 * Holds one child category as a mutable bean. The default constructor leaves numbers at 0, flags
 * false and strings null. Each setter stores its argument unchanged with no checks, so negatives
 * or null from a caller or deserializer are kept as given. No field is computed from another:
 * parentCategoryId and parentChildCategoryId, for instance, are independent ints, and changing one
 * leaves the other as it was. toString builds a readable dump of the fields.
 */
package com.welrovel.bill.http.entity;

public class HttpChildCategory {

    private int categoryId;
    private String categoryName;
    private String iconUrl;
    private String iconUrlNight;
    /**
     * Kept apart from parentChildCategoryId; the class never copies one into the other or compares
     * them.
     */
    private int parentCategoryId;
    private int userId;
    /**
     * A long, so values above the int limit of 2,147,483,647 fit; the class itself gives the
     * number no unit.
     */
    private long updateTime;
    private int categoryType;
    private int positionWeight;
    /**
     * hide and delete are separate flags, both false on a new object, and setting one does not
     * touch the other. hideBooks is plain text whose format this class never checks.
     */
    private boolean hide;
    private String hideBooks;
    private boolean delete;
    private int parentChildCategoryId;

    public int getParentChildCategoryId() {
        return parentChildCategoryId;
    }

    public void setParentChildCategoryId(int parentChildCategoryId) {
        this.parentChildCategoryId = parentChildCategoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public String getHideBooks() {
        return hideBooks;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlNight() {
        return iconUrlNight;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isHide() {
        return hide;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setHideBooks(String hideBooks) {
        this.hideBooks = hideBooks;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconUrlNight(String iconUrlNight) {
        this.iconUrlNight = iconUrlNight;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists each field in declaration order except parentChildCategoryId, so two objects that
        // differ only in that field print the same text. String fields are wrapped in single
        // quotes, and a null one prints as null inside them.
        return "HttpChildCategory{" +
                "categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", iconUrlNight='" + iconUrlNight + '\'' +
                ", parentCategoryId=" + parentCategoryId +
                ", userId=" + userId +
                ", updateTime=" + updateTime +
                ", categoryType=" + categoryType +
                ", positionWeight=" + positionWeight +
                ", hide=" + hide +
                ", hideBooks='" + hideBooks + '\'' +
                ", delete=" + delete +
                '}';
    }
}
