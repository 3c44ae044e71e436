package com.welrovel.bill.database.entity;

/**
 * AddBillTip
 */
public class AddBillTip extends BaseLitePal {

    private String content;

    private int userId;

    private long updateTime;

    private int addBillTip;

    private int times;

    public AddBillTip() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
