/*
 * Pairs a CategoryShare with a collected flag and the sharer's nickname and avatar strings. The
 * nested share is held by reference and stays null until setCategoryShare is called.
 */
package com.welrovel.bill.http.entity;

public class CategoryShareDetail {

    private CategoryShare categoryShare;

    /** 是否收藏 */
    private boolean collect;
    /** 用户昵称 */
    private String userName;
    /** 用户头像 */
    private String userHead;

    /**
     * Returns the stored reference itself, so edits made through it change this detail's share.
     */
    public CategoryShare getCategoryShare() {
        return categoryShare;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCategoryShare(CategoryShare categoryShare) {
        this.categoryShare = categoryShare;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
