package com.welrovel.bill.entity;

/**
 * A backup file offered for restoring, newest first.
 */
public class BackupFile implements Comparable<BackupFile> {

    private String name;

    private String path;

    private long size;

    private long date;

    private String dateStr;

    public BackupFile() {
    }

    @Override
    public int compareTo(BackupFile o) {
        return Long.compare(o.date, date);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
