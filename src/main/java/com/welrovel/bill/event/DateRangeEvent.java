package com.welrovel.bill.event;

/**
 * EventBus event: a date range chosen in DateSettingActivity, with its display name.
 */
public class DateRangeEvent {

    private final long startTime;

    private final long endTime;

    private String dateName;

    public DateRangeEvent(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public String getLabel() {
        return dateName;
    }
}
