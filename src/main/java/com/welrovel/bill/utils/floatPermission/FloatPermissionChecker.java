package com.welrovel.bill.utils.floatPermission;

import android.os.Build;
import android.text.TextUtils;

/**
 * ROM checks for the overlay windows and the screenshot watcher.
 */
public class FloatPermissionChecker {

    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || !TextUtils.isEmpty(SystemPropertiesReader.getProperty("ro.build.flyme.version"));
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Flyme saves screenshots as Screenshots/S<date>... instead of Screenshot_<date>. */
    public static boolean usesScreenshotsFolder() {
        return isMeizu();
    }

    /** On Flyme the screenshot preview covers the lower part of the screen, so the overlay sits mid-height. */
    public static boolean useCenteredPosition() {
        return isMeizu();
    }
}
