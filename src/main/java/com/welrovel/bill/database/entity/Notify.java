/*
 * Stores a single int notifyId and no other state of its own.
 */
package com.welrovel.bill.database.entity;

public class Notify extends BaseLitePal {

    private int notifyId;

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }
}
