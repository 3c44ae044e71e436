package com.welrovel.bill.database.entity;

/**
 * A colour the user picked recently.
 */
public class ColorHistory extends BaseLitePal {

    private int userId;

    private int color;

    public ColorHistory() {
    }

    public ColorHistory(int color) {
        this.color = color;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
