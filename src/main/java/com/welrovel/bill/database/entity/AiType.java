package com.welrovel.bill.database.entity;

/**
 * A learnt mapping from recognised text to a category.
 */
public class AiType extends BaseLitePal {

    private int userId;

    private long updateTime;

    private long aiTypeId;

    private String content;

    private int parentCategoryId;

    private int childCategoryId;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
