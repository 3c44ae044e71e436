/*
 * Groups the statistics page's display preferences. Nine hide flags switch individual charts off,
 * including the tag bill chart. Three ints hold the tag type for the month, year and mood views,
 * and further fields hold a module position, two time-range modes and a custom start and end
 * window for tag statistics. Each getter returns its field and each setter stores its argument
 * unchecked. A new object therefore shows every chart (all flags false), reports both modes as 0
 * and has a 0-to-0 tag window.
 */
package com.welrovel.bill.database.entity;

public class StatisticsSetting extends BaseLitePal {
    // 收支时间范围
    public static final int BAR_MODE_RECENT = 0;
    /**
     * BAR_MODE_RECENT is 0, the int default, so a barMode that was never set reads as the recent
     * range.
     */
    public static final int BAR_MODE_WEEK = 1;

    // 标签统计时间范围
    public static final int TAG_MODE_RECENT = 0;
    /**
     * TAG_MODE_RECENT is also 0, so an unset tagMode likewise reads as the recent range.
     */
    public static final int TAG_MODE_WEEK = 1;

    /**
     * 隐藏心情分布统计
     */
    private boolean hideSelfBill;

    /**
     * 隐藏资产状况统计
     */
    private boolean hideSelfAsset;

    /**
     * 是否隐藏预算统计图
     */
    private boolean hideBudgetPie;

    /**
     * 是否隐藏资产统计图
     */
    private boolean hideAssetPie;

    /**
     * 是否隐藏月收支统计图
     */
    private boolean hideMonthBar;

    /**
     * 年收支统计图
     */
    private boolean hideYearBar;

    /**
     * 月结余走势
     */
    private boolean hideMonthLine;

    /**
     * 年结余走势
     */
    private boolean hideYearLine;

    /**
     * 月标签统计类型
     */
    private int monthTagType;

    /**
     * 年标签统计类型
     */
    private int yearTagType;

    /**
     * 心情账单统计类型
     */
    private int selfTagType;

    /**
     * 是否隐藏标签账单图表
     */
    private boolean hideTagBill;

    /**
     * 统计页面模块位置
     */
    private int statisticsPosition;

    /**
     * 收支
     */
    private int barMode;

    /**
     * 标签柱状图
     */
    private int tagMode;

    /**
     * 标签时间范围
     */
    private long tagStatisticsStartTime;

    /**
     * Closes the tag window that tagStatisticsStartTime opens. The two setters work separately, so
     * keeping the end at or after the start is left to the caller.
     */
    private long tagStatisticsEndTime;

    /**
     * Compare the result with BAR_MODE_RECENT or BAR_MODE_WEEK; any other int set earlier is
     * returned exactly as it was stored.
     */
    public int getBarMode() {
        return barMode;
    }

    public int getMonthTagType() {
        return monthTagType;
    }

    public int getSelfTagType() {
        return selfTagType;
    }

    public int getStatisticsPosition() {
        return statisticsPosition;
    }

    public int getTagMode() {
        return tagMode;
    }

    public long getTagStatisticsEndTime() {
        return tagStatisticsEndTime;
    }

    public long getTagStatisticsStartTime() {
        return tagStatisticsStartTime;
    }

    public int getYearTagType() {
        return yearTagType;
    }

    public boolean isHideAssetPie() {
        return hideAssetPie;
    }

    public boolean isHideBudgetPie() {
        return hideBudgetPie;
    }

    public boolean isHideMonthBar() {
        return hideMonthBar;
    }

    public boolean isHideMonthLine() {
        return hideMonthLine;
    }

    public boolean isHideSelfAsset() {
        return hideSelfAsset;
    }

    public boolean isHideSelfBill() {
        return hideSelfBill;
    }

    public boolean isHideTagBill() {
        return hideTagBill;
    }

    public boolean isHideYearBar() {
        return hideYearBar;
    }

    public boolean isHideYearLine() {
        return hideYearLine;
    }

    /**
     * Stores any int without checking it against the BAR_MODE constants.
     */
    public void setBarMode(int barMode) {
        this.barMode = barMode;
    }

    public void setHideAssetPie(boolean hideAssetPie) {
        this.hideAssetPie = hideAssetPie;
    }

    public void setHideBudgetPie(boolean hideBudgetPie) {
        this.hideBudgetPie = hideBudgetPie;
    }

    public void setHideMonthBar(boolean hideMonthBar) {
        this.hideMonthBar = hideMonthBar;
    }

    public void setHideMonthLine(boolean hideMonthLine) {
        this.hideMonthLine = hideMonthLine;
    }

    public void setHideSelfAsset(boolean hideSelfAsset) {
        this.hideSelfAsset = hideSelfAsset;
    }

    public void setHideSelfBill(boolean hideSelfBill) {
        this.hideSelfBill = hideSelfBill;
    }

    public void setHideTagBill(boolean hideTagBill) {
        this.hideTagBill = hideTagBill;
    }

    public void setHideYearBar(boolean hideYearBar) {
        this.hideYearBar = hideYearBar;
    }

    public void setHideYearLine(boolean hideYearLine) {
        this.hideYearLine = hideYearLine;
    }

    public void setMonthTagType(int monthTagType) {
        this.monthTagType = monthTagType;
    }

    public void setSelfTagType(int selfTagType) {
        this.selfTagType = selfTagType;
    }

    public void setStatisticsPosition(int statisticsPosition) {
        this.statisticsPosition = statisticsPosition;
    }

    /**
     * Stores any int; only TAG_MODE_RECENT and TAG_MODE_WEEK have a meaning defined in this class.
     */
    public void setTagMode(int tagMode) {
        this.tagMode = tagMode;
    }

    public void setTagStatisticsEndTime(long tagStatisticsEndTime) {
        this.tagStatisticsEndTime = tagStatisticsEndTime;
    }

    public void setTagStatisticsStartTime(long tagStatisticsStartTime) {
        this.tagStatisticsStartTime = tagStatisticsStartTime;
    }

    /**
     * Like monthTagType and selfTagType, this type has no constants defined here, so callers
     * decide which values are valid.
     */
    public void setYearTagType(int yearTagType) {
        this.yearTagType = yearTagType;
    }
}
