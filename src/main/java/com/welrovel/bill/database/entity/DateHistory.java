package com.welrovel.bill.database.entity;

/**
 * A date range the user picked, with its label.
 */
public class DateHistory extends BaseLitePal {

    private long startTime;

    private long endTime;

    private String name;

    public DateHistory() {
    }

    public DateHistory(long startTime, long endTime, String name) {
        this.startTime = startTime;
        this.endTime = endTime;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
