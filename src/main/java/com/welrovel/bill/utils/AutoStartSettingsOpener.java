package com.welrovel.bill.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * Opens the ROM's app launch (auto-start) manager, or the app details page where the ROM has none.
 */
public class AutoStartSettingsOpener {

    public static void openForHuawei(Activity activity) {
        open(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
    }

    public static void openForHonor(Activity activity) {
        open(activity, "com.hihonor.systemmanager", "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
    }

    private static void open(Activity activity, String packageName, String className) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            OppoSettingsUtils.openAppInfoSettings(activity);
        }
    }
}
