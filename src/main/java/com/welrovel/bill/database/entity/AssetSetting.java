/*
 * Holds asset-wide settings persisted by LitePal: a last check timestamp, a currency string and
 * two flags for automatically hiding reimbursement and stock entries. It is not Parcelable. A new
 * instance starts with a null currency, a zero time and both flags false.
 */
package com.welrovel.bill.database.entity;

public class AssetSetting extends BaseLitePal {

    private long lastCheckTime;

    private String currency;

    private boolean autoHideReimbursement;

    private boolean autoHideStock;

    public String getCurrency() {
        return currency;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public boolean isAutoHideReimbursement() {
        return autoHideReimbursement;
    }

    public boolean isAutoHideStock() {
        return autoHideStock;
    }

    public void setAutoHideReimbursement(boolean autoHideReimbursement) {
        this.autoHideReimbursement = autoHideReimbursement;
    }

    public void setAutoHideStock(boolean autoHideStock) {
        this.autoHideStock = autoHideStock;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }
}
