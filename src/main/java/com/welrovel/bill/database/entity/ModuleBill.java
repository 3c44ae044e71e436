package com.welrovel.bill.database.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A bill template (module) that fills in a new bill or transfer.
 */
public class ModuleBill extends BaseLitePal {

    private int userId;

    private long updateTime;

    private long moduleBillId;

    private int moduleType;

    private long bookId;

    private long assetId;

    private long fromAssetId;

    private long toAssetId;

    private int parentCategoryId;

    private int childCategoryId;

    private double cost;

    private double serviceCharge;

    private String remark;

    private List<Long> tags = new ArrayList<>();

    private List<Long> files = new ArrayList<>();

    private long reimbursementId;

    private boolean repayment;

    private boolean notIntoTotal;

    private boolean notIntoBudget;

    private boolean moduleLock;

    private int positionWeight;

    public ModuleBill() {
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

    public long getModuleBillId() {
        return moduleBillId;
    }

    public void setModuleBillId(long moduleBillId) {
        this.moduleBillId = moduleBillId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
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

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Long> getTags() {
        return tags;
    }

    public void setTags(List<Long> tags) {
        this.tags = tags;
    }

    public List<Long> getFiles() {
        return files;
    }

    public void setFiles(List<Long> files) {
        this.files = files;
    }

    public long getReimbursementId() {
        return reimbursementId;
    }

    public void setReimbursementId(long reimbursementId) {
        this.reimbursementId = reimbursementId;
    }

    public boolean isRepayment() {
        return repayment;
    }

    public void setRepayment(boolean repayment) {
        this.repayment = repayment;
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

    public boolean isModuleLock() {
        return moduleLock;
    }

    public void setModuleLock(boolean moduleLock) {
        this.moduleLock = moduleLock;
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }
}
