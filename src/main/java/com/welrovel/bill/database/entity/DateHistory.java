package com.welrovel.bill.database.entity;

/**
 * DateHistory
 */
public class DateHistory extends BaseLitePal {

    private String name;

    private long startTime;

    private long endTime;

    public DateHistory() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
