/*
 * Keeps backup settings as one LitePal row: a WebDAV address and login strings, two longs named
 * for the last OSS update (a time and a file length), and switches for local and remote automatic
 * backup. It is not Parcelable and has no logic beyond getters and setters. On a new instance the
 * strings are null, the longs zero and both switches false.
 */
package com.welrovel.bill.database.entity;

public class Backup extends BaseLitePal {

    private String webDAVUrl;

    private String webDAVUsername;

    private String webDAVPassword;

    private long lastOssUpdateUpdateTime;

    /**
     * Kept as a long, so file sizes beyond the int range are held without overflow.
     */
    private long lastOssFileLength;

    private boolean localAutoBackup;

    private boolean remoteAutoBackup;

    public long getLastOssFileLength() {
        return lastOssFileLength;
    }

    public long getLastOssUpdateUpdateTime() {
        return lastOssUpdateUpdateTime;
    }

    public String getWebDAVPassword() {
        return webDAVPassword;
    }

    public String getWebDAVUrl() {
        return webDAVUrl;
    }

    public String getWebDAVUsername() {
        return webDAVUsername;
    }

    public boolean isLocalAutoBackup() {
        return localAutoBackup;
    }

    public boolean isRemoteAutoBackup() {
        return remoteAutoBackup;
    }

    public void setLastOssFileLength(long lastOssFileLength) {
        this.lastOssFileLength = lastOssFileLength;
    }

    public void setLastOssUpdateUpdateTime(long lastOssUpdateUpdateTime) {
        this.lastOssUpdateUpdateTime = lastOssUpdateUpdateTime;
    }

    public void setLocalAutoBackup(boolean localAutoBackup) {
        this.localAutoBackup = localAutoBackup;
    }

    public void setRemoteAutoBackup(boolean remoteAutoBackup) {
        this.remoteAutoBackup = remoteAutoBackup;
    }

    public void setWebDAVPassword(String webDAVPassword) {
        this.webDAVPassword = webDAVPassword;
    }

    public void setWebDAVUrl(String webDAVUrl) {
        this.webDAVUrl = webDAVUrl;
    }

    public void setWebDAVUsername(String webDAVUsername) {
        this.webDAVUsername = webDAVUsername;
    }
}
