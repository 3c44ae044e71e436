/*
 * Stores, per permission name, when that permission was last checked, using one LitePal row per
 * name that recordPermissionCheck creates or updates.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.PermissionHistory;

import org.litepal.LitePal;

public class PermissionHistoryAction {

    /**
     * This is the key under which checks of all-storage access are recorded.
     */
    public static String allStoragePermission = "all_storage";

    /**
     * 记录检查时间
     */
    public static void recordPermissionCheck(String permission) {
        // The existing row is reused when present, so repeated checks update a single row per
        // permission.
        PermissionHistory history = LitePal.where("permission = ?", permission).findFirst(PermissionHistory.class);
        if (history == null) {
            history = new PermissionHistory();
            history.setPermission(permission);
        }
        history.setLastCheckTime(System.currentTimeMillis());
        history.save();
    }

    /**
     * 上次检查权限的时间
     */
    public static long getLastCheckTime(String permission) {
        PermissionHistory history = LitePal.where("permission = ?", permission).findFirst(PermissionHistory.class);
        if (history == null) {
            // Zero means no check has been recorded for this permission.
            return 0;
        }
        return history.getLastCheckTime();
    }

}
