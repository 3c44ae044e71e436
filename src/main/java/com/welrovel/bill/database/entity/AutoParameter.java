package com.welrovel.bill.database.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bill settings applied to automatically recorded bills whose remark matches.
 */
public class AutoParameter extends BaseLitePal {

    private int userId;

    private long updateTime;

    private long autoParameterId;

    private String remark;

    private String billRemark;

    private boolean useDefaultRemark;

    private int parentCategoryId;

    private int childCategoryId;

    private long assetId;

    private long bookId;

    private List<Long> tags = new ArrayList<>();

    private long reimbursementId;

    private boolean notIntoBudget;

    private boolean notIntoTotal;

    public AutoParameter() {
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

    public long getAutoParameterId() {
        return autoParameterId;
    }

    public void setAutoParameterId(long autoParameterId) {
        this.autoParameterId = autoParameterId;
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

    public List<Long> getTags() {
        return tags;
    }

    public void setTags(List<Long> tags) {
        this.tags = tags;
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
}
