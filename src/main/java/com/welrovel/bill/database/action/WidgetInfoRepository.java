/*
 * Stores one WidgetInfo row per widget id in LitePal, replacing the existing row when a widget is
 * saved again.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.WidgetInfo;

import org.litepal.LitePal;

public class WidgetInfoRepository {

    public static void saveWidgetInfo(WidgetInfo widgetInfo) {
        // Reusing the old row's id makes save() update that row in place, so each widgetId keeps a
        // single row.
        WidgetInfo oldWidgetInfo = findWidgetInfo(widgetInfo.getWidgetId());
        if (oldWidgetInfo != null) {
            widgetInfo.assignBaseObjId(oldWidgetInfo.getId());
        }
        widgetInfo.save();
    }

    public static void deleteWidgetInfo(int widgetId) {
        LitePal.deleteAll(WidgetInfo.class, "widgetId = ?", widgetId + "");
    }

    public static WidgetInfo findWidgetInfo(int widgetId) {
        return LitePal.where("widgetId = ?", widgetId + "")
                .findFirst(WidgetInfo.class);
    }

}
