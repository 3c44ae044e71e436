/*
 * Stores the colors a user has picked as a per-user history without duplicates. saveColorHistory
 * ignores a color the user already has, and findRecentColorHistories returns the seven newest rows
 * by descending id. deleteRecentColorHistories deletes only those seven, so older rows stay.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.ColorHistory;

import java.util.List;

import org.litepal.LitePal;

public class ColorHistoryAction {


    public static void saveColorHistory(ColorHistory colorHistory) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // The duplicate check compares the color value as text, scoped to the current user.
        ColorHistory history = LitePal.where("color = ? and userId = ?", colorHistory.getColor() + "",
                userId + "").findFirst(ColorHistory.class);
        if (history != null) {
            return;
        }
        colorHistory.setUserId(userId);
        colorHistory.save();
    }

    public static void deleteRecentColorHistories() {
        List<ColorHistory> recentColorHistories = findRecentColorHistories();
        // Each row is deleted separately through its own LitePal instance.
        if (recentColorHistories != null) {
            for (ColorHistory colorHistory : recentColorHistories) {
                colorHistory.delete();
            }
        }
    }


    public static List<ColorHistory> findRecentColorHistories() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Ordering by id descending treats the most recently inserted rows as the newest; at most
        // seven are returned.
        return LitePal.where("userId = ?", userId + "")
                .order("id desc")
                .limit(7)
                .find(ColorHistory.class);
    }


}
