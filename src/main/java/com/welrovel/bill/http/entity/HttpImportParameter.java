/*
 * Holds a mutable set of values: an id, a user id, an update time and five free-text fields, each
 * getter returning exactly what its setter last stored. No constructor is declared, so a new
 * instance has importParameterId, updateTime and userId at 0 and every String null. Readers must
 * therefore handle null text.
 */
package com.welrovel.bill.http.entity;

public class HttpImportParameter {

    private long importParameterId;
    /**
     * parentCategory, childCategory, asset and tags are plain Strings; the class does not parse,
     * trim or validate them.
     */
    private String parentCategory;
    private String childCategory;
    private String asset;
    private String tags;
    private String remark;
    private long updateTime;
    private int userId;

    public String getAsset() {
        return asset;
    }

    public String getChildCategory() {
        return childCategory;
    }

    public long getImportParameterId() {
        return importParameterId;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    public String getRemark() {
        return remark;
    }

    public String getTags() {
        return tags;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setChildCategory(String childCategory) {
        this.childCategory = childCategory;
    }

    public void setImportParameterId(long importParameterId) {
        this.importParameterId = importParameterId;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
