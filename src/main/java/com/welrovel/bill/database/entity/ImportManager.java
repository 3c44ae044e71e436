package com.welrovel.bill.database.entity;

import java.util.List;

/**
 * ImportManager
 */
public class ImportManager extends BaseLitePal {

    private String origin;

    private long createTime;

    private List<Integer> billIdList;

    private int importType;

    private List<Long> transferIdList;

    private int userId;

    private long updateTime;

    private long importManagerId;

    public ImportManager() {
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

    public List<Integer> getBillIdList() {
        return billIdList;
    }

    public void setBillIdList(List<Integer> billIdList) {
        this.billIdList = billIdList;
    }

    public int getImportType() {
        return importType;
    }

    public void setImportType(int importType) {
        this.importType = importType;
    }

    public List<Long> getTransferIdList() {
        return transferIdList;
    }

    public void setTransferIdList(List<Long> transferIdList) {
        this.transferIdList = transferIdList;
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

    public long getImportManagerId() {
        return importManagerId;
    }

    public void setImportManagerId(long importManagerId) {
        this.importManagerId = importManagerId;
    }
}
