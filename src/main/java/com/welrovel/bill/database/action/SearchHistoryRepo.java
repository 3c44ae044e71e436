/*
 * Keeps the current user's search keys, one row per key, with the most recent search listed first.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.SearchHistory;

import java.util.List;

import org.litepal.LitePal;

public class SearchHistoryRepo {

    public static void saveSearchHistory(SearchHistory searchHistory) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        // Looks for an earlier row with the same key for this user.
        SearchHistory history = LitePal.where("searchKey = ? and userId = ?", searchHistory.getSearchKey(), userId + "").findFirst(SearchHistory.class);
        if (history == null) {
            searchHistory.setUserId(userId);
            searchHistory.save();
        } else {
            // The old row is deleted and the new one inserted, so the key gets a new row id, which
            // places it first in findSearchHistories' id-descending order.
            history.delete();
            searchHistory.setUserId(userId);
            searchHistory.save();
        }
    }

    public static void clearSearchHistory() {
        // Deletes rows one at a time, and only the current user's rows.
        List<SearchHistory> searchHistories = SearchHistoryRepo.findSearchHistories();
        if (searchHistories != null) {
            for (SearchHistory searchHistory : searchHistories) {
                searchHistory.delete();
            }
        }
    }

    public static List<SearchHistory> findSearchHistories() {
        // Highest id first, which means the most recently saved key comes first.
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").order("id desc").find(SearchHistory.class);
    }
}
