/*
 * Finds, creates and saves ThemeSelf rows in LitePal, matched by exact theme name.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.ThemeSelf;

import org.litepal.LitePal;

public class ThemeSelfRepository {

    public static ThemeSelf createThemeSelf(String themeName) {
        ThemeSelf themeSelf = new ThemeSelf();
        themeSelf.setThemeName(themeName);
        themeSelf.save();
        return themeSelf;
    }

    /**
     * Returns the first stored row with this name, creating and saving a new one only when none
     * exists, so repeated calls reuse the same row.
     */
    public static ThemeSelf getOrCreateThemeSelf(String themeName) {
        ThemeSelf themeSelf = LitePal.where("themeName = ?", themeName).findFirst(ThemeSelf.class);
        if (themeSelf == null) {
            return createThemeSelf(themeName);
        }
        return themeSelf;
    }

    public static void saveThemeSelf(ThemeSelf themeSelf) {
        themeSelf.save();
    }
}
