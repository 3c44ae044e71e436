/*
 * Stores, for one permission string, the time it was last checked, as a plain record with getters
 * and setters.
 */
package com.welrovel.bill.database.entity;

/**
 * 检查权限的记录
 */
public class PermissionHistory extends BaseLitePal {
    /**
     * 权限
     */
    private String permission;

    /**
     * 上次检查的时间
     */
    private long lastCheckTime;

    /**
     * Returns whatever long was last set, or 0 if none was set.
     */
    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public String getPermission() {
        return permission;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
