/*
 * Groups BillFile records under one time value. Both fields start unset (0 and null), and
 * setFileList stores the given list itself rather than a copy.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.BillFile;

import java.util.List;

public class FileGallery {

    /**
     * 图片统计时间
     */
    private long time;

    /**
     * 当前时间图片记录文件列表
     */
    private List<BillFile> fileList;

    public List<BillFile> getFileList() {
        return fileList;
    }

    public long getTime() {
        return time;
    }

    public void setFileList(List<BillFile> fileList) {
        this.fileList = fileList;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
