package com.welrovel.bill.entity;

import java.util.List;

/**
 * TransferData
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
