package com.welrovel.bill.database.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One import of bills or transfers, with the ids it created.
 */
public class ImportManager extends BaseLitePal {

    private int userId;

    private long updateTime;

    private long importManagerId;

    private int importType;

    private String origin;

    private long createTime;

    private List<Integer> billIdList = new ArrayList<>();

    private List<Long> transferIdList = new ArrayList<>();

    public ImportManager() {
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

    public List<Integer> getBillIdList() {
        return billIdList;
    }

    public void setBillIdList(List<Integer> billIdList) {
        this.billIdList = billIdList;
    }

    public List<Long> getTransferIdList() {
        return transferIdList;
    }

    public void setTransferIdList(List<Long> transferIdList) {
        this.transferIdList = transferIdList;
    }
}
