/*
 * Holds one monetary asset record as plain fields (a long id, a code, a name, a boolean flag, a
 * user id and two long times), each with a getter and setter. No method derives or checks
 * anything.
 */
package com.welrovel.bill.database.entity;

public class AssetMonetary extends BaseLitePal{

    private long assetMonetaryId;

    private String code;

    private String name;

    private boolean addBill;

    private int userId;

    private long lastSyncTime;

    private long updateTime;

    public long getAssetMonetaryId() {
        return assetMonetaryId;
    }

    public String getCode() {
        return code;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public String getName() {
        return name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isAddBill() {
        return addBill;
    }

    /**
     * Each setter stores its argument exactly as given, so a null code or name and zero or
     * negative ids and times are kept unchanged.
     */
    public void setAddBill(boolean addBill) {
        this.addBill = addBill;
    }

    public void setAssetMonetaryId(long assetMonetaryId) {
        this.assetMonetaryId = assetMonetaryId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
