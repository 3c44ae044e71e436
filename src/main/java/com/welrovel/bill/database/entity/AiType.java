package com.welrovel.bill.database.entity;

/**
 * AiType
 */
public class AiType extends BaseLitePal {

    private int userId;

    private long updateTime;

    private long aiTypeId;

    private int parentCategoryId;

    private int childCategoryId;

    private String content;

    public AiType() {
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

    public long getAiTypeId() {
        return aiTypeId;
    }

    public void setAiTypeId(long aiTypeId) {
        this.aiTypeId = aiTypeId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
