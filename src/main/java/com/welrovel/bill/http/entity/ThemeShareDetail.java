/*
 * Bundles one ThemeShare with its author's nickname and avatar and a flag saying whether it has
 * been collected. It only stores and returns these values, and it is not Parcelable itself even
 * though the ThemeShare it holds is.
 */
package com.welrovel.bill.http.entity;

public class ThemeShareDetail {
    /**
     * 主题分享信息
     */
    private ThemeShare themeShare;

    /**
     * 作者昵称
     */
    private String userName;

    /**
     * 作者头像
     */
    private String userHead;

    /**
     * 是否已经收藏
     */
    private boolean collect;

    /**
     * Returns the held ThemeShare itself, not a copy, so changes made through it affect this
     * detail. It is null until set.
     */
    public ThemeShare getThemeShare() {
        return themeShare;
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

    /**
     * Defaults to false when this method is never called.
     */
    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setThemeShare(ThemeShare themeShare) {
        this.themeShare = themeShare;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
