/*
 * Records, per user and book, the time of the last delete or update for one kind of data, chosen
 * by type.
 */
package com.welrovel.bill.database.entity;

/**
 * 上次删除或更新时间
 */
public class DataUpdate extends BaseLitePal {

    // 用户id
    private int userId;

    // 账本id
    private long bookId;

    /**
     * Holds the time of that last delete or update.
     */
    private long updateTime;

    /**
     * The negative constants mark last-delete and last-update records, and the positive ones (1,
     * 6, 26, 27) name data kinds; the values are not contiguous.
     */
    private int type;

    // 最后一次删除标识
    public static final int TYPE_LAST_DELETE = -1;

    // 最后一次更新标识
    public static final int TYPE_LAST_UPDATE = -2;

    // 账单
    public static final int TYPE_BILL = 1;

    // 资产
    public static final int TYPE_ASSET = 6;

    // 共享账本账单
    public static final int TYPE_SHARE_BILL = 26;

    // 共享账本账单删除
    public static final int TYPE_DELETE_SHARE_BILL = 27;

    public long getBookId() {
        return bookId;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
