package com.welrovel.bill.database.entity;

/**
 * Theme
 */
public class Theme extends BaseLitePal {

    private String endTime;

    private String lastTheme;

    private int mode;

    private String startTime;

    public Theme() {
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLastTheme() {
        return lastTheme;
    }

    public void setLastTheme(String lastTheme) {
        this.lastTheme = lastTheme;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
