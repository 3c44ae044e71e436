package com.welrovel.bill.database.entity;

/**
 * A remark word offered while adding a bill, with how often it was used.
 */
public class AddBillTip extends BaseLitePal {

    private int userId;

    private long updateTime;

    // id of the tip
    private int addBillTip;

    private String content;

    private int times;

    public AddBillTip() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getAddBillTip() {
        return addBillTip;
    }

    public void setAddBillTip(int addBillTip) {
        this.addBillTip = addBillTip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
