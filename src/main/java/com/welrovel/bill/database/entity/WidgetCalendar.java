/*
 * Records a widget id together with its last update time, set by the constructor and changeable
 * later through setters.
 */
package com.welrovel.bill.database.entity;

/**
 * 日历小窗更新时间
 *
 */
public class WidgetCalendar extends BaseLitePal {

    // 小窗id
    private int widgetId;

    // 更新时间
    private long updateTime;

    /**
     * Takes both values at once; no other constructor is declared.
     */
    public WidgetCalendar(int widgetId, long updateTime) {
        this.widgetId = widgetId;
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }
}
