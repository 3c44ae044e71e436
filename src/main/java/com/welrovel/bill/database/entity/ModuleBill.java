package com.welrovel.bill.database.entity;

import java.util.List;

/**
 * ModuleBill
 */
public class ModuleBill extends BaseLitePal {

    private String remark;

    private double cost;

    private double serviceCharge;

    private long fromAssetId;

    private long toAssetId;

    private boolean moduleLock;

    private boolean repayment;

    private List<Long> files;

    private int moduleType;

    private List<Long> tags;

    private int parentCategoryId;

    private int childCategoryId;

    private long reimbursementId;

    private long bookId;

    private int userId;

    private boolean notIntoTotal;

    private long moduleBillId;

    private long assetId;

    private boolean notIntoBudget;

    private long updateTime;

    private int positionWeight;

    public ModuleBill() {
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public long getFromAssetId() {
        return fromAssetId;
    }

    public void setFromAssetId(long fromAssetId) {
        this.fromAssetId = fromAssetId;
    }

    public long getToAssetId() {
        return toAssetId;
    }

    public void setToAssetId(long toAssetId) {
        this.toAssetId = toAssetId;
    }

    public boolean isModuleLock() {
        return moduleLock;
    }

    public void setModuleLock(boolean moduleLock) {
        this.moduleLock = moduleLock;
    }

    public boolean isRepayment() {
        return repayment;
    }

    public void setRepayment(boolean repayment) {
        this.repayment = repayment;
    }

    public List<Long> getFiles() {
        return files;
    }

    public void setFiles(List<Long> files) {
        this.files = files;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public List<Long> getTags() {
        return tags;
    }

    public void setTags(List<Long> tags) {
        this.tags = tags;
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

    public long getReimbursementId() {
        return reimbursementId;
    }

    public void setReimbursementId(long reimbursementId) {
        this.reimbursementId = reimbursementId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isNotIntoTotal() {
        return notIntoTotal;
    }

    public void setNotIntoTotal(boolean notIntoTotal) {
        this.notIntoTotal = notIntoTotal;
    }

    public long getModuleBillId() {
        return moduleBillId;
    }

    public void setModuleBillId(long moduleBillId) {
        this.moduleBillId = moduleBillId;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public boolean isNotIntoBudget() {
        return notIntoBudget;
    }

    public void setNotIntoBudget(boolean notIntoBudget) {
        this.notIntoBudget = notIntoBudget;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }
}
