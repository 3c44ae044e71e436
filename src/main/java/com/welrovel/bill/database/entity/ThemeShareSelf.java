/*
 * Pairs a shared theme's id, a long, with an int share code; it extends BaseLitePal and adds only
 * plain accessors.
 */
package com.welrovel.bill.database.entity;

/**
 * 主题分享
 *
 */
public class ThemeShareSelf extends BaseLitePal {

    // 分享主题id
    private long themeId;

    // 分享码
    private int shareCode;

    public int getShareCode() {
        return shareCode;
    }

    public long getThemeId() {
        return themeId;
    }

    public void setShareCode(int shareCode) {
        this.shareCode = shareCode;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }
}
