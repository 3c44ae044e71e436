/*
 * Stores a link between two bills by their int bill ids, plus an update time and an owning user
 * id. There are only getters and setters, with no logic.
 */
package com.welrovel.bill.database.entity;

/**
 * 账单关联数据存储
 */
public class BillRelated extends BaseLitePal {

    /**
     * id
     */
    private long relatedId;

    /**
     * An int, the same type as Bill.billId.
     */
    private int oneBillId;

    /**
     * Nothing orders the pair, so a record with ids (a, b) and one with (b, a) are distinct.
     */
    private int twoBillId;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 用户id
     */
    private int userId;

    public long getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(long relatedId) {
        this.relatedId = relatedId;
    }

    public int getOneBillId() {
        return oneBillId;
    }

    public void setOneBillId(int oneBillId) {
        this.oneBillId = oneBillId;
    }

    public int getTwoBillId() {
        return twoBillId;
    }

    public void setTwoBillId(int twoBillId) {
        this.twoBillId = twoBillId;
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
