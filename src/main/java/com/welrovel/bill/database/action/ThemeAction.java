/*
 * Keeps the app's theme settings in a single database row: the mode, a start and an end time
 * stored as text such as "20:00", and the last theme name. Unlike BackupConfig there is no cache,
 * so each getter and setter reads the first row afresh and creates it with defaults when the table
 * is empty. Each setter saves straight away.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.welrovel.bill.database.entity.Theme;

import org.litepal.LitePal;

public class ThemeAction {

    public static String getThemeEndTime() {
        Theme theme = loadTheme();
        if (theme == null) {
            theme = createDefaultTheme();
        }
        return theme.getEndTime();
    }

    public static String getLastTheme() {
        Theme theme = loadTheme();
        if (theme == null) {
            theme = createDefaultTheme();
        }
        // An empty name is replaced by "default" on the returned object only; the row keeps its
        // stored value until a setter saves it.
        if (TextUtils.isEmpty(theme.getLastTheme())) {
            theme.setLastTheme("default");
        }
        return theme.getLastTheme();
    }

    public static int getThemeMode() {
        Theme theme = loadTheme();
        if (theme == null) {
            theme = createDefaultTheme();
        }
        return theme.getMode();
    }

    public static String getThemeStartTime() {
        Theme theme = loadTheme();
        if (theme == null) {
            theme = createDefaultTheme();
        }
        return theme.getStartTime();
    }

    /**
     * Never returns null: an empty table gets the default row from createDefaultTheme.
     */
    public static Theme loadTheme() {
        Theme theme = LitePal.findFirst(Theme.class);
        if (theme == null) {
            theme = createDefaultTheme();
        }
        return theme;
    }

    /**
     * Defaults are mode 0, start "20:00", end "7:00" and last theme "default"; the row is saved
     * before it is returned.
     */
    public static Theme createDefaultTheme() {
        Theme theme = new Theme();
        theme.setMode(0);
        theme.setStartTime("20:00");
        theme.setEndTime("7:00");
        theme.setLastTheme("default");
        theme.save();
        return theme;
    }

    public static void setThemeEndTime(String endTime) {
        Theme theme = loadTheme();
        if (theme == null) {
            theme = createDefaultTheme();
        }
        theme.setEndTime(endTime);
        theme.save();
    }

    public static void setLastTheme(String lastTheme) {
        Theme theme = loadTheme();
        if (theme == null) {
            theme = createDefaultTheme();
        }
        theme.setLastTheme(lastTheme);
        theme.save();
    }

    public static void setThemeMode(int mode) {
        Theme theme = loadTheme();
        if (theme == null) {
            theme = createDefaultTheme();
        }
        theme.setMode(mode);
        theme.save();
    }

    public static void setThemeStartTime(String startTime) {
        Theme theme = loadTheme();
        if (theme == null) {
            theme = createDefaultTheme();
        }
        theme.setStartTime(startTime);
        theme.save();
    }

    /**
     * Saves the caller's object as it is, with none of the default filling that the getters do.
     */
    public static void saveTheme(Theme theme) {
        theme.save();
    }
}
