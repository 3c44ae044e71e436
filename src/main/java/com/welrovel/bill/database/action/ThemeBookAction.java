/*
 * Keeps one theme name per account book, keyed by the current account book's id.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.ThemeBook;

import org.litepal.LitePal;

public class ThemeBookAction {

    /**
     * Updates the current book's row or creates it; needs a current account book, since its id is
     * read before the lookup.
     */
    public static void saveThemeName(String themeName) {
        long accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
        ThemeBook themeBook = findThemeBook();
        if (themeBook == null) {
            themeBook = new ThemeBook();
            themeBook.setThemeName(themeName);
            themeBook.setAccountBookId(accountBookId);
            themeBook.save();
        } else {
            themeBook.setThemeName(themeName);
            themeBook.save();
        }
    }

    public static void deleteThemeBook() {
        // Clears the rows of every account book, not only the current one.
        LitePal.deleteAll(ThemeBook.class);
    }

    public static boolean hasThemeBook() {
        // True when any account book has a theme row.
        return LitePal.isExist(ThemeBook.class);
    }

    public static ThemeBook findThemeBook() {
        // With no current account book there is nothing to match, so null is returned.
        if (com.welrovel.bill.application.MyApplication.getInstance().getAccountBook() != null) {
            return LitePal.where("accountBookId = ?", MyApplication.getInstance().getAccountBook().getAccountBookId() + "").findFirst(ThemeBook.class);
        }
        return null;
    }

}
