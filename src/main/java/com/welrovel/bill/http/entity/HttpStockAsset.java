/*
 * Carries one record as a mutable bean with no constructor logic, so a new instance has every
 * number at 0, every flag false and every String null until its setters run. Each getter returns
 * its field as last set, with no validation, rounding or cross-field updates. For example,
 * setPrimeNum adjusts neither primeCost nor offsetNum. Identifiers mix widths: stockAssetId,
 * bookId, updateTime and lastSyncTime are longs, while userId, assetType and positionWeight are
 * ints.
 */
package com.welrovel.bill.http.entity;

public class HttpStockAsset {
    private int assetType;
    private boolean hide;
    private int positionWeight;
    private long stockAssetId;
    private String code;
    private String name;
    private String remark;
    /**
     * primeCost, primeNum, offsetNum and historyIncome are doubles, so decimal values are stored
     * approximately. Any sum or product over them can carry small binary rounding errors.
     */
    private double primeCost;
    private double primeNum;
    private double offsetNum;
    private int userId;
    private long updateTime;
    /**
     * monetary, hide, intoTotalAsset, upDownToTotal and addBill are separate booleans, and the
     * class never sets one from another.
     */
    private boolean monetary;

    private String groupName;

    /**
     * Changed only through setLastSyncTime; reading it never refreshes it. A value of 0 means
     * nothing has set it, or that it was set to 0.
     */
    private long lastSyncTime;

    private long bookId;

    private double historyIncome;

    private boolean intoTotalAsset;

    private boolean upDownToTotal;

    private boolean addBill;

    /**
     * showBook and groupName are free Strings with no format check, null on a fresh object.
     */
    private String showBook;


    public int getAssetType() {
        return assetType;
    }

    public long getBookId() {
        return bookId;
    }

    public String getCode() {
        return code;
    }

    public String getGroupName() {
        return groupName;
    }

    public double getHistoryIncome() {
        return historyIncome;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public String getName() {
        return name;
    }

    public double getOffsetNum() {
        return offsetNum;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public double getPrimeCost() {
        return primeCost;
    }

    public double getPrimeNum() {
        return primeNum;
    }

    public String getRemark() {
        return remark;
    }

    public String getShowBook() {
        return showBook;
    }

    public long getStockAssetId() {
        return stockAssetId;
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

    public boolean isHide() {
        return hide;
    }

    public boolean isIntoTotalAsset() {
        return intoTotalAsset;
    }

    public boolean isMonetary() {
        return monetary;
    }

    public boolean isUpDownToTotal() {
        return upDownToTotal;
    }

    public void setAddBill(boolean addBill) {
        this.addBill = addBill;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setHistoryIncome(double historyIncome) {
        this.historyIncome = historyIncome;
    }

    public void setIntoTotalAsset(boolean intoTotalAsset) {
        this.intoTotalAsset = intoTotalAsset;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setMonetary(boolean monetary) {
        this.monetary = monetary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffsetNum(double offsetNum) {
        this.offsetNum = offsetNum;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }

    public void setPrimeCost(double primeCost) {
        this.primeCost = primeCost;
    }

    public void setPrimeNum(double primeNum) {
        this.primeNum = primeNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShowBook(String showBook) {
        this.showBook = showBook;
    }

    public void setStockAssetId(long stockAssetId) {
        this.stockAssetId = stockAssetId;
    }

    public void setUpDownToTotal(boolean upDownToTotal) {
        this.upDownToTotal = upDownToTotal;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
