package com.welrovel.bill.database.entity;

/**
 * One change of an asset's balance.
 */
public class AssetHistory extends BaseLitePal {

    private int userId;

    private long updateTime;

    private long assetHistoryId;

    private long assetId;

    private double changeNum;

    private double currentNum;

    private String changeContent;

    private long time;

    public AssetHistory() {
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

    public long getAssetHistoryId() {
        return assetHistoryId;
    }

    public void setAssetHistoryId(long assetHistoryId) {
        this.assetHistoryId = assetHistoryId;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public double getChangeNum() {
        return changeNum;
    }

    public void setChangeNum(double changeNum) {
        this.changeNum = changeNum;
    }

    public double getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(double currentNum) {
        this.currentNum = currentNum;
    }

    public String getChangeContent() {
        return changeContent;
    }

    public void setChangeContent(String changeContent) {
        this.changeContent = changeContent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
