package com.welrovel.bill.entity;

import java.util.List;

/**
 * The file list that a device sends when moving its data to this one.
 */
public class TransferData {

    private List<String> fileList;

    public TransferData() {
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }
}
