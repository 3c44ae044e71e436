package com.welrovel.bill.database.entity;

/**
 * A search the user made.
 */
public class SearchHistory extends BaseLitePal {

    private int userId;

    private String searchKey;

    public SearchHistory() {
    }

    public SearchHistory(String searchKey) {
        this.searchKey = searchKey;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
