package com.welrovel.bill.database.entity;

/**
 * The user's notes for a month's statistics.
 */
public class StatisticsContent extends BaseLitePal {

    private int userId;

    private long updateTime;

    private long statisticsContentId;

    private int year;

    private int month;

    private String content;

    public StatisticsContent() {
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

    public long getStatisticsContentId() {
        return statisticsContentId;
    }

    public void setStatisticsContentId(long statisticsContentId) {
        this.statisticsContentId = statisticsContentId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
