package com.welrovel.bill.http.entity;

/**
 * One import run as the sync service stores it; billIds and transferIds travel as JSON arrays.
 */
public class HttpBillImport {

    private long importManagerId;
    private int userId;
    private long updateTime;
    private int importType;
    private String origin;
    private long createTime;
    private String billIds;
    private String transferIds;

    public long getImportManagerId() {
        return importManagerId;
    }

    public void setImportManagerId(long importManagerId) {
        this.importManagerId = importManagerId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getImportType() {
        return importType;
    }

    public void setImportType(int importType) {
        this.importType = importType;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getBillIds() {
        return billIds;
    }

    public void setBillIds(String billIds) {
        this.billIds = billIds;
    }

    public String getTransferIds() {
        return transferIds;
    }

    public void setTransferIds(String transferIds) {
        this.transferIds = transferIds;
    }
}
