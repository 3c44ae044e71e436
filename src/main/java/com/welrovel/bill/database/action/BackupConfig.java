/*
 * Keeps the single backup settings row in a static cache: the first getter or setter called loads
 * it through loadBackup, which creates and saves a default row when the table is empty, and every
 * later call reuses that same object. Each setter writes its field and saves the row at once, so
 * changes persist without a separate commit step. getWebDavUrl also repairs the stored URL when it
 * is read, filling in the default and adding a trailing slash.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.welrovel.bill.database.entity.Backup;

import org.litepal.LitePal;

public class BackupConfig {

    /**
     * Default remote endpoint, used for new rows and whenever the stored URL is empty.
     */
    public static String defaultWebDavUrl = "https://dav.jianguoyun.com/dav/";

    /**
     * Loaded lazily by every accessor; loadBackup and createDefaultBackup do not fill it, so the
     * rows they return are separate objects from this one.
     */
    private static Backup cachedBackup;

    /**
     * New rows start with local automatic backup on and remote automatic backup off, and are saved
     * before being returned.
     */
    public static Backup createDefaultBackup() {
        Backup backup = new Backup();
        backup.setLocalAutoBackup(true);
        backup.setRemoteAutoBackup(false);
        backup.setWebDAVUrl(defaultWebDavUrl);
        backup.save();
        return backup;
    }

    /**
     * Returns the first stored row, or creates the default one when none exists, so callers never
     * get null.
     */
    public static Backup loadBackup() {
        Backup backup = LitePal.findFirst(Backup.class);
        if (backup == null) {
            backup = createDefaultBackup();
        }
        return backup;
    }

    public static long getLastOssFileLength() {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        return cachedBackup.getLastOssFileLength();
    }

    public static long getLastOssUpdateTime() {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        return cachedBackup.getLastOssUpdateUpdateTime();
    }

    public static String getWebDavPassword() {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        return cachedBackup.getWebDAVPassword();
    }

    public static String getWebDavUrl() {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        // An empty or null URL is replaced by the default and saved, so the check below always
        // sees text.
        if (TextUtils.isEmpty(cachedBackup.getWebDAVUrl())) {
            cachedBackup.setWebDAVUrl(defaultWebDavUrl);
            cachedBackup.save();
        }
        String url = cachedBackup.getWebDAVUrl();
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            cachedBackup.setWebDAVUrl(url + "/");
            cachedBackup.save();
        }
        return cachedBackup.getWebDAVUrl();
    }

    public static String getWebDavUsername() {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        return cachedBackup.getWebDAVUsername();
    }

    public static boolean isLocalAutoBackup() {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        return cachedBackup.isLocalAutoBackup();
    }

    public static boolean isRemoteAutoBackup() {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        return cachedBackup.isRemoteAutoBackup();
    }

    public static void setLastOssFileLength(long lastOssFileLength) {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        cachedBackup.setLastOssFileLength(lastOssFileLength);
        cachedBackup.save();
    }

    public static void setLastOssUpdateTime(long time) {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        cachedBackup.setLastOssUpdateUpdateTime(time);
        cachedBackup.save();
    }

    public static void setLocalAutoBackup(boolean localAutoBackup) {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        cachedBackup.setLocalAutoBackup(localAutoBackup);
        cachedBackup.save();
    }

    public static void setRemoteAutoBackup(boolean remoteAutoBackup) {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        cachedBackup.setRemoteAutoBackup(remoteAutoBackup);
        cachedBackup.save();
    }

    public static void setWebDavPassword(String password) {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        cachedBackup.setWebDAVPassword(password);
        cachedBackup.save();
    }

    public static void setWebDavUrl(String webDavUrl) {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        // Same trailing-slash rule as getWebDavUrl, applied before saving; webDavUrl must not be
        // null, since endsWith is called on it.
        if (!webDavUrl.endsWith("/")) {
            webDavUrl = webDavUrl + "/";
        }
        cachedBackup.setWebDAVUrl(webDavUrl);
        cachedBackup.save();
    }

    public static void setWebDavUsername(String username) {
        if (cachedBackup == null) {
            cachedBackup = loadBackup();
        }
        cachedBackup.setWebDAVUsername(username);
        cachedBackup.save();
    }
}
