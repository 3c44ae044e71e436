/*
 * Keeps three separate start and end time pairs, for yearly category, tag and mood statistics.
 * Each setter writes one bound only, so changing a window takes two calls and the pair is half
 * updated between them.
 */
package com.welrovel.bill.database.entity;

public class StatisticsTime extends BaseLitePal {


    // 年分类统计时间
    private long categoryStartTime;

    private long categoryEndTime;

    // 标签统计时间
    private long tagStartTime;

    private long tagEndTime;

    // 心情统计时间
    private long selfStartTime;

    /**
     * An unset bound reads 0, so a window that was never saved comes back as 0 to 0 from both
     * getters.
     */
    private long selfEndTime;

    /**
     * The accessors are ordered by name, not by pair, so match start and end by their prefix.
     */
    public long getCategoryEndTime() {
        return categoryEndTime;
    }

    public long getCategoryStartTime() {
        return categoryStartTime;
    }

    public long getSelfEndTime() {
        return selfEndTime;
    }

    public long getSelfStartTime() {
        return selfStartTime;
    }

    public long getTagEndTime() {
        return tagEndTime;
    }

    public long getTagStartTime() {
        return tagStartTime;
    }

    public void setCategoryEndTime(long categoryEndTime) {
        this.categoryEndTime = categoryEndTime;
    }

    public void setCategoryStartTime(long categoryStartTime) {
        this.categoryStartTime = categoryStartTime;
    }

    public void setSelfEndTime(long selfEndTime) {
        this.selfEndTime = selfEndTime;
    }

    public void setSelfStartTime(long selfStartTime) {
        this.selfStartTime = selfStartTime;
    }

    public void setTagEndTime(long tagEndTime) {
        this.tagEndTime = tagEndTime;
    }

    public void setTagStartTime(long tagStartTime) {
        this.tagStartTime = tagStartTime;
    }
}
