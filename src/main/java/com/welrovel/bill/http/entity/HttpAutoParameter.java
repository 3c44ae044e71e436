package com.welrovel.bill.http.entity;

/**
 * An automatic-bookkeeping rule as the sync service stores it; tags travel as a JSON array of ids.
 */
public class HttpAutoParameter {

    private long autoParameterId;
    private int userId;
    private long updateTime;
    private String remark;
    private String billRemark;
    private boolean useDefaultRemark;
    private int parentCategoryId;
    private int childCategoryId;
    private long assetId;
    private long bookId;
    private long reimbursementId;
    private boolean notIntoBudget;
    private boolean notIntoTotal;
    private String tags;

    public long getAutoParameterId() {
        return autoParameterId;
    }

    public void setAutoParameterId(long autoParameterId) {
        this.autoParameterId = autoParameterId;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBillRemark() {
        return billRemark;
    }

    public void setBillRemark(String billRemark) {
        this.billRemark = billRemark;
    }

    public boolean isUseDefaultRemark() {
        return useDefaultRemark;
    }

    public void setUseDefaultRemark(boolean useDefaultRemark) {
        this.useDefaultRemark = useDefaultRemark;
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

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getReimbursementId() {
        return reimbursementId;
    }

    public void setReimbursementId(long reimbursementId) {
        this.reimbursementId = reimbursementId;
    }

    public boolean isNotIntoBudget() {
        return notIntoBudget;
    }

    public void setNotIntoBudget(boolean notIntoBudget) {
        this.notIntoBudget = notIntoBudget;
    }

    public boolean isNotIntoTotal() {
        return notIntoTotal;
    }

    public void setNotIntoTotal(boolean notIntoTotal) {
        this.notIntoTotal = notIntoTotal;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
