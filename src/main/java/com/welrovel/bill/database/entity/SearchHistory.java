package com.welrovel.bill.database.entity;

/**
 * SearchHistory
 */
public class SearchHistory extends BaseLitePal {

    private String searchKey;

    private int userId;

    public SearchHistory() {
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
