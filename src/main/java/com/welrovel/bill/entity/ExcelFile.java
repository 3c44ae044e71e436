package com.welrovel.bill.entity;

import java.util.Objects;

/**
 * A spreadsheet file found on the device for import, newest first.
 */
public class ExcelFile implements Comparable<ExcelFile> {

    private String name;

    private String path;

    private long size;

    private long date;

    private String dateStr;

    private String from;

    public ExcelFile() {
    }

    @Override
    public int compareTo(ExcelFile o) {
        return Long.compare(o.date, date);
    }

    /**
     * The same file is the same path.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ExcelFile && Objects.equals(path, ((ExcelFile) obj).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
