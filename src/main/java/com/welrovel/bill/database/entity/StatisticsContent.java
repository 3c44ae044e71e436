package com.welrovel.bill.database.entity;

/**
 * StatisticsContent
 */
public class StatisticsContent extends BaseLitePal {

    private String content;

    private int month;

    private int year;

    private long statisticsContentId;

    private int userId;

    private long updateTime;

    public StatisticsContent() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getStatisticsContentId() {
        return statisticsContentId;
    }

    public void setStatisticsContentId(long statisticsContentId) {
        this.statisticsContentId = statisticsContentId;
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
}
