package com.welrovel.bill.http.entity;

/**
 * A bill as the sync service stores it. Tags travel as a JSON array of tag ids, billShareInfo as
 * JSON of the names a shared book shows; two HttpBills are the same bill when user and billId match.
 */
public class HttpBill {

    private int billId;
    private int billType;
    private long bookId;
    private int parentCategoryId;
    private int childCategoryId;
    private double cost;
    private String remark;
    private String tags;
    private long time;
    private long inAssetTime;
    private long recordTime;
    private String poiAddress;
    private String totalAddress;
    private long updateTime;
    private int userId;
    private long assetId;
    private boolean reimbursement;
    private boolean reimbursementEnd;
    private int fromUserId;
    private String billShareInfo;
    private boolean notIntoTotal;
    private boolean notIntoBudget;
    private String currencyInfo;
    private double currencyAssetNumber;
    private double discountNumber;
    private double currencyDiscountNumber;

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public int getChildCategoryId() {
        return childCategoryId;
    }

    public void setChildCategoryId(int childCategoryId) {
        this.childCategoryId = childCategoryId;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getInAssetTime() {
        return inAssetTime;
    }

    public void setInAssetTime(long inAssetTime) {
        this.inAssetTime = inAssetTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public String getTotalAddress() {
        return totalAddress;
    }

    public void setTotalAddress(String totalAddress) {
        this.totalAddress = totalAddress;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public boolean isReimbursement() {
        return reimbursement;
    }

    public void setReimbursement(boolean reimbursement) {
        this.reimbursement = reimbursement;
    }

    public boolean isReimbursementEnd() {
        return reimbursementEnd;
    }

    public void setReimbursementEnd(boolean reimbursementEnd) {
        this.reimbursementEnd = reimbursementEnd;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getBillShareInfo() {
        return billShareInfo;
    }

    public void setBillShareInfo(String billShareInfo) {
        this.billShareInfo = billShareInfo;
    }

    public boolean isNotIntoTotal() {
        return notIntoTotal;
    }

    public void setNotIntoTotal(boolean notIntoTotal) {
        this.notIntoTotal = notIntoTotal;
    }

    public boolean isNotIntoBudget() {
        return notIntoBudget;
    }

    public void setNotIntoBudget(boolean notIntoBudget) {
        this.notIntoBudget = notIntoBudget;
    }

    public String getCurrencyInfo() {
        return currencyInfo;
    }

    public void setCurrencyInfo(String currencyInfo) {
        this.currencyInfo = currencyInfo;
    }

    public double getCurrencyAssetNumber() {
        return currencyAssetNumber;
    }

    public void setCurrencyAssetNumber(double currencyAssetNumber) {
        this.currencyAssetNumber = currencyAssetNumber;
    }

    public double getDiscountNumber() {
        return discountNumber;
    }

    public void setDiscountNumber(double discountNumber) {
        this.discountNumber = discountNumber;
    }

    public double getCurrencyDiscountNumber() {
        return currencyDiscountNumber;
    }

    public void setCurrencyDiscountNumber(double currencyDiscountNumber) {
        this.currencyDiscountNumber = currencyDiscountNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HttpBill)) {
            return false;
        }
        HttpBill that = (HttpBill) o;
        return billId == that.billId && userId == that.userId;
    }

    @Override
    public int hashCode() {
        return 31 * billId + userId;
    }

}
