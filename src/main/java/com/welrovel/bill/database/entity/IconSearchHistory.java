/*
 * Holds one icon search keyword for a user, with equality and hashing based on the keyword alone,
 * so hash-based collections treat two histories with the same key as one entry whatever their
 * userId.
 */
package com.welrovel.bill.database.entity;

import androidx.annotation.Nullable;

public class IconSearchHistory extends BaseLitePal {

    private String searchKey;

    private int userId;

    public IconSearchHistory() {
    }

    public IconSearchHistory(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public boolean equals (@Nullable Object obj) {
        // Returns false for null or any other type. hashCode is overridden to match.
        if (!(obj instanceof IconSearchHistory)) {
            return false;
        }
        IconSearchHistory another = (IconSearchHistory)obj;
        // Only searchKey is compared, so records with the same keyword and different userId values
        // are equal.
        return searchKey.equals(another.getSearchKey());
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0, and a non-null key hashes like the String, matching the key-only
        // comparison in equals.
        return searchKey == null ? 0 : searchKey.hashCode();
    }

    public String getSearchKey() {
        return searchKey;
    }

    public int getUserId() {
        return userId;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
