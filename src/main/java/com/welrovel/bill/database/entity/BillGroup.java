/*
 * Plain LitePal-backed holder for a group of bills, with no logic beyond getters and setters. It
 * keeps the member bill ids, tag, file and asset id lists, the group's amounts and its category
 * pair. Setters store the caller's list objects as they are, with no copying or filtering.
 */
package com.welrovel.bill.database.entity;

import java.util.List;

public class BillGroup extends BaseLitePal {

    /**
     * 账单分组id
     */
    private long billGroupId;

    /**
     * 账单id列表
     */
    private List<Integer> billList;

    /**
     * 标签列表
     */
    private List<Long> tagList;

    /**
     * 附件列表
     */
    private List<Long> fileList;

    /**
     * 资产列表
     */
    private List<Long> assetList;

    /**
     * 金额
     */
    private double totalNumber;

    /**
     * 退款金额
     */
    private double refundNum;

    /**
     * 报销金额
     */
    private double reimbursementNum;

    /**
     * 优惠金额
     */
    private double discountNum;

    /**
     * 币种
     */
    private String currency;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 用户id
     */
    private int userId;

    /**
     * 账本id
     */
    private long bookId;

    /**
     * 一级分类id
     */
    private int parentCategoryId;

    /**
     * 二级分类id
     */
    private int childCategoryId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 第一个账单的id
     */
    private int firstBillId;

    /**
     * 是否为资产合并
     */
    private boolean assetGroup;

    public long getBillGroupId() {
        return billGroupId;
    }

    public void setBillGroupId(long billGroupId) {
        this.billGroupId = billGroupId;
    }

    /**
     * The ids are Integer, the same int type as Bill.billId and firstBillId. The list stays null
     * until set, unlike Bill.tags, which starts empty.
     */
    public List<Integer> getBillList() {
        return billList;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show through here.
     * Duplicates are kept, unlike Bill.setTags.
     */
    public void setBillList(List<Integer> billList) {
        this.billList = billList;
    }

    /**
     * Holds Long ids, like Bill.tags, but nothing here removes duplicates. It is null until set.
     */
    public List<Long> getTagList() {
        return tagList;
    }

    public void setTagList(List<Long> tagList) {
        this.tagList = tagList;
    }

    /**
     * Null until set. Nothing in this class reads or checks the ids.
     */
    public List<Long> getFileList() {
        return fileList;
    }

    public void setFileList(List<Long> fileList) {
        this.fileList = fileList;
    }

    /**
     * Nothing here derives the total from billList. It is a stored value and is not recomputed
     * when the list changes.
     */
    public double getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(double totalNumber) {
        this.totalNumber = totalNumber;
    }

    /**
     * Like the total, the refund, reimbursement and discount amounts are stored values that this
     * class never computes or cross-checks.
     */
    public double getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(double refundNum) {
        this.refundNum = refundNum;
    }

    public double getReimbursementNum() {
        return reimbursementNum;
    }

    public void setReimbursementNum(double reimbursementNum) {
        this.reimbursementNum = reimbursementNum;
    }

    public double getDiscountNum() {
        return discountNum;
    }

    public void setDiscountNum(double discountNum) {
        this.discountNum = discountNum;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Not checked against billList. It may name a bill that is not in that list.
     */
    public int getFirstBillId() {
        return firstBillId;
    }

    public void setFirstBillId(int firstBillId) {
        this.firstBillId = firstBillId;
    }

    /**
     * Holds Long ids, matching the type of Bill.assetId. It is null until set.
     */
    public List<Long> getAssetList() {
        return assetList;
    }

    public void setAssetList(List<Long> assetList) {
        this.assetList = assetList;
    }

    /**
     * Nothing in this class ties this flag to the contents of assetList.
     */
    public boolean isAssetGroup() {
        return assetGroup;
    }

    public void setAssetGroup(boolean assetGroup) {
        this.assetGroup = assetGroup;
    }
}
