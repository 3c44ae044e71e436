package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.WidgetCalendar;

import org.litepal.LitePal;

/**
 * Local storage of calendar data for home-screen widgets, keyed by widgetId.
 */
public class WidgetCalendarAction {

    /**
     * 保存小组件日历数据
     *
     * @param widgetCalendar 数据
     */
    public static void saveWidgetCalendar(WidgetCalendar widgetCalendar) {
        widgetCalendar.save();
    }

    /**
     * 是否存在小组件日历数据
     *
     * @param widgetId   小组件 id
     * @param updateTime 更新时间
     * @return 是否存在
     */
    public static boolean existsWidgetCalendar(int widgetId, long updateTime) {
        // True only when a row matches both the widget and that exact updateTime.
        return LitePal.where("widgetId = ? and updateTime = ?",
                widgetId + "",
                updateTime + "").count(WidgetCalendar.class) > 0;
    }

    /**
     * 查找小组件日历
     *
     * @param widgetId 小组件id
     * @return 日历数据
     */
    public static WidgetCalendar findWidgetCalendar(int widgetId) {
        // Returns the first match only, or null when the widget has none.
        return LitePal.where("widgetId = ?", widgetId + "").findFirst(WidgetCalendar.class);
    }

}
