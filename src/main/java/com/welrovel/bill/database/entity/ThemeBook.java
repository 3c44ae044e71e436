/*
 * Links one account book, by accountBookId, to a theme by name. Both fields are plain get and set
 * with no lookup of either side.
 */
package com.welrovel.bill.database.entity;

public class ThemeBook extends BaseLitePal {

    private long accountBookId;

    private String themeName;

    public long getAccountBookId() {
        return accountBookId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
