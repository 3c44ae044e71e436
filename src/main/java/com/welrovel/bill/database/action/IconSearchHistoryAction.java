/*
 * Stores the current user's icon search keys in LitePal without duplicates, and lists or deletes
 * them with the newest first.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.IconSearchHistory;

import java.util.List;

import org.litepal.LitePal;

public class IconSearchHistoryAction {

    public static void addSearchHistory(IconSearchHistory iconSearchHistory) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        IconSearchHistory history = LitePal.where("searchKey = ? and userId = ?", iconSearchHistory.getSearchKey(),
                userId + "")
                .findFirst(IconSearchHistory.class);
        // A key the user already has is not saved again, so the older entry keeps its place in the
        // list; userId is set only on new entries.
        if (history == null) {
            iconSearchHistory.setUserId(userId);
            iconSearchHistory.save();
        }
    }

    public static void clearSearchHistory() {
        List<IconSearchHistory> iconSearchHistories = listSearchHistory();
        if (iconSearchHistories != null) {
            // Deletes the current user's rows one at a time.
            for (IconSearchHistory history : iconSearchHistories) {
                history.delete();
            }
        }
    }

    public static void deleteSearchHistory(IconSearchHistory history) {
        history.delete();
    }

    /**
     * Orders by database id descending, so the most recently added key comes first.
     */
    public static List<IconSearchHistory> listSearchHistory() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("id desc")
                .find(IconSearchHistory.class);
    }
}
