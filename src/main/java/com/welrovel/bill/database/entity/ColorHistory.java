package com.welrovel.bill.database.entity;

/**
 * ColorHistory
 */
public class ColorHistory extends BaseLitePal {

    private int color;

    private int userId;

    public ColorHistory() {
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
