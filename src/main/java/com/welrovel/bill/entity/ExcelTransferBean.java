/*
 * Holds one transfer row for export: a numeric time used for ordering, text fields for date,
 * remark, type, amount and service charge, the assetFrom and assetIn values, and three file slots,
 * each paired with a local counterpart. Sorting a list of these puts the largest time first.
 */
package com.welrovel.bill.entity;

import androidx.annotation.NonNull;

public class ExcelTransferBean implements Comparable<ExcelTransferBean> {

    /**
     * This is the only field compareTo reads. date is separate text and is never consulted for
     * order, so the two can disagree.
     */
    private long time;

    private String date;

    private String remark;

    private String type;

    private String cost;

    private String fileOne;

    private String fileTwo;

    private String fileThree;

    /**
     * Each fileXLocal value is set apart from its fileX partner; nothing here keeps them
     * consistent or requires both.
     */
    private String fileOneLocal;

    private String fileTwoLocal;

    private String fileThreeLocal;

    private String assetFrom;

    private String assetIn;

    private String serviceCharge;

    /**
     * Orders by time, largest first: o.time 50 and time 80 give 50 - 80 < 0, so the result is -1
     * and this row goes before o. Ties return 0 and keep their relative order under a stable sort;
     * a null argument throws.
     */
    @Override
    public int compareTo(@NonNull ExcelTransferBean o) {
        if (o.time - time > 0) {
            return 1;
        } else if (o.time - time < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    public String getAssetFrom() {
        return assetFrom;
    }

    public String getAssetIn() {
        return assetIn;
    }

    public String getCost() {
        return cost;
    }

    public String getDate() {
        return date;
    }

    public String getFileOne() {
        return fileOne;
    }

    public String getFileOneLocal() {
        return fileOneLocal;
    }

    public String getFileThree() {
        return fileThree;
    }

    public String getFileThreeLocal() {
        return fileThreeLocal;
    }

    public String getFileTwo() {
        return fileTwo;
    }

    public String getFileTwoLocal() {
        return fileTwoLocal;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setAssetFrom(String assetFrom) {
        this.assetFrom = assetFrom;
    }

    public void setAssetIn(String assetIn) {
        this.assetIn = assetIn;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFileOne(String fileOne) {
        this.fileOne = fileOne;
    }

    public void setFileOneLocal(String fileOneLocal) {
        this.fileOneLocal = fileOneLocal;
    }

    public void setFileThree(String fileThree) {
        this.fileThree = fileThree;
    }

    public void setFileThreeLocal(String fileThreeLocal) {
        this.fileThreeLocal = fileThreeLocal;
    }

    public void setFileTwo(String fileTwo) {
        this.fileTwo = fileTwo;
    }

    public void setFileTwoLocal(String fileTwoLocal) {
        this.fileTwoLocal = fileTwoLocal;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
