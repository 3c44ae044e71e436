package com.welrovel.bill.utils;

/**
 * Theme names as ThemeManager stores them.
 */
public class ThemeUtils {

    /** The built-in base theme is saved as "default". */
    public static boolean isDefaultTheme(String themeName) {
        return "default".equals(themeName);
    }
}
