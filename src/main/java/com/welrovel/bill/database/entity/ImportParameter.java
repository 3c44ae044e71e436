/*
 * Holds a set of import parsing parameters: a remark, parent and child category names, an asset
 * name and a list of tag ids, plus the owning userId, the last update time and its own id.
 * Categories and the asset are held by name as strings, while tags are held as Long ids. Apart
 * from toString, the class only stores values through plain getters and setters with no checks.
 */
package com.welrovel.bill.database.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入解析参数
 */
public class ImportParameter extends BaseLitePal {

    /**
     * 备注
     */
    private String remark;

    /**
     * 父级分类名
     */
    private String parentCategory;

    /**
     * 子分类名
     */
    private String childCategory;

    /**
     * 资产名
     */
    private String asset;

    /**
     * 标签列表
     */
    private List<Long> tags = new ArrayList<>();

    /**
     * 用户 id
     */
    private int userId;

    /**
     * 上次更新时间
     */
    private long updateTime;

    /**
     * id
     */
    private long importParameterId;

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

    /**
     * Returns the live list, not a copy, so a caller that adds or removes ids changes this
     * record's tags directly. It starts as an empty list but is null after setTags(null).
     */
    public List<Long> getTags() {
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

    /**
     * Stores the given list reference without copying, so later changes the caller makes to that
     * list show up here.
     */
    public void setTags(List<Long> tags) {
        this.tags = tags;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so a null value prints as 'null'. Tags
        // are printed with the list's own toString.
        return "ImportParameter{" +
                "remark='" + remark + '\'' +
                ", parentCategory='" + parentCategory + '\'' +
                ", childCategory='" + childCategory + '\'' +
                ", asset='" + asset + '\'' +
                ", tags=" + tags +
                ", userId=" + userId +
                ", updateTime=" + updateTime +
                ", importParameterId=" + importParameterId +
                '}';
    }
}
