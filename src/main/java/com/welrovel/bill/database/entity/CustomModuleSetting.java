/*
 * Stores two display flags, whether to draw line-style icons and whether to hide cards, as table
 * fields with plain accessors; both read false until set.
 */
package com.welrovel.bill.database.entity;

public class CustomModuleSetting extends BaseLitePal {

    /**************************** 数据库表字段begin ***********************/

    // 是否显示线条图标
    private boolean lineIcon;
    // 是否隐藏卡片
    private boolean hideCard;

    /**************************** 数据库表字段end ***********************/

    public boolean isHideCard() {
        return hideCard;
    }

    public boolean isLineIcon() {
        return lineIcon;
    }

    public void setHideCard(boolean hideCard) {
        this.hideCard = hideCard;
    }

    public void setLineIcon(boolean lineIcon) {
        this.lineIcon = lineIcon;
    }
}
