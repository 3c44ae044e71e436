/*
 * Stores the date ranges the user picked as a history list, with at most one row per start and end
 * pair.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.DateHistory;

import java.util.List;

import org.litepal.LitePal;

public class DateHistoryAction {

    public static void saveDateHistory(long startTime, long endTime) {
        saveDateHistoryWithRemark(startTime, endTime, "");
    }

    public static void saveDateHistoryWithRemark(long startTime, long endTime, String remark) {
        // 更新内容
        String[] whereArgs = {"startTime = ? and endTime = ?", String.valueOf(startTime), String.valueOf(endTime)};
        // Deleting the same range before saving gives it the newest id, so the id-descending order
        // of getAllDateHistory puts it first.
        LitePal.deleteAll(DateHistory.class, whereArgs);
        DateHistory dateHistory = new DateHistory(startTime, endTime, remark);
        dateHistory.save();
    }

    public static List<DateHistory> getAllDateHistory() {
        return LitePal.order("id desc").find(DateHistory.class);
    }
}
