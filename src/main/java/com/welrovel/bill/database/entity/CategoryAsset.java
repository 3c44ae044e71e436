package com.welrovel.bill.database.entity;

/**
 * The asset last used with a category.
 */
public class CategoryAsset extends BaseLitePal {

    private int userId;

    private long updateTime;

    private int categoryAssetId;

    private int parentCategoryId;

    private int childCategoryId;

    private int assetId;

    public CategoryAsset() {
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

    public int getCategoryAssetId() {
        return categoryAssetId;
    }

    public void setCategoryAssetId(int categoryAssetId) {
        this.categoryAssetId = categoryAssetId;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public int getChildCategoryId() {
        return childCategoryId;
    }

    public void setChildCategoryId(int childCategoryId) {
        this.childCategoryId = childCategoryId;
    }

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }
}
