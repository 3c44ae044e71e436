/*
 * Records one change to a category pair as free text, with the time of the update and the user it
 * belongs to. There are only getters and setters.
 */
package com.welrovel.bill.database.entity;

/**
 * 分类修改历史
 */
public class CategoryModifyHistory extends BaseLitePal {

    /**
     * 一级分类id
     */
    private int parentCategoryId;

    /**
     * 二级分类id
     */
    private int childCategoryId;

    /**
     * 修改的信息内容
     */
    private String content;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 用户id
     */
    private int userId;

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    /**
     * An int, the same type as Bill.parentCategoryId and Bill.childCategoryId.
     */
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

    /**
     * Stored as given. No format for the text is parsed or checked here.
     */
    public void setContent(String content) {
        this.content = content;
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
}
