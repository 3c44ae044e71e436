package com.welrovel.bill.database.entity;

/**
 * The theme in use and the times of automatic night mode.
 */
public class Theme extends BaseLitePal {

    private int mode;

    private String startTime;

    private String endTime;

    private String lastTheme;

    public Theme() {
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
}
