/*
 * Carries one group of bills: shared categories and book, member bill ids as a delimited string,
 * and group money totals for amount, reimbursed, refunded and discount, plus files, tags, assets,
 * remark, currency and owner. The totals are stored fields, not sums computed from billList, so
 * whoever changes the member list must also rewrite them or they go stale. Every accessor is a
 * bare get or set with no checks.
 */
package com.welrovel.bill.http.entity;

public class HttpBillGroup {
    private long billGroupId;
    /** 一级分类id */
    private int parentCategoryId;
    /** 二级分类id */
    private int childCategoryId;
    /** 账本id */
    private long bookId;
    /** 总金额 */
    private double totalNumber;
    /** 首个账单id */
    private int firstBillId;
    /** 账单id集合 用,分割 */
    private String billList;
    /** 所有报销金额 */
    private double reimbursementNum;
    /** 所有退款金额 */
    private double refundNum;
    /** 折扣 */
    private double discountNum;
    /** 文件 */
    private String fileList;
    /** 标签集合 用,分割 */
    private String tagList;
    /** 资产集合 用,分割 */
    private String assetList;
    /** 备注 */
    private String remark;
    /**
     * Defaults to false and is only stored and returned here.
     */
    private boolean assetGroup;
    /** 用户id */
    private int userId;
    /** 更新时间 */
    private long updateTime;
    /** 货币代码 */
    private String currency;

    public String getAssetList() {
        return assetList;
    }

    public long getBillGroupId() {
        return billGroupId;
    }

    public String getBillList() {
        return billList;
    }

    public long getBookId() {
        return bookId;
    }

    public int getChildCategoryId() {
        return childCategoryId;
    }

    public String getCurrency() {
        return currency;
    }

    public double getDiscountNum() {
        return discountNum;
    }

    public String getFileList() {
        return fileList;
    }

    public int getFirstBillId() {
        return firstBillId;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public double getRefundNum() {
        return refundNum;
    }

    public double getReimbursementNum() {
        return reimbursementNum;
    }

    public String getRemark() {
        return remark;
    }

    public String getTagList() {
        return tagList;
    }

    public double getTotalNumber() {
        return totalNumber;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isAssetGroup() {
        return assetGroup;
    }

    public void setAssetGroup(boolean assetGroup) {
        this.assetGroup = assetGroup;
    }

    public void setAssetList(String assetList) {
        this.assetList = assetList;
    }

    public void setBillGroupId(long billGroupId) {
        this.billGroupId = billGroupId;
    }

    public void setBillList(String billList) {
        this.billList = billList;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setChildCategoryId(int childCategoryId) {
        this.childCategoryId = childCategoryId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDiscountNum(double discountNum) {
        this.discountNum = discountNum;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public void setFirstBillId(int firstBillId) {
        this.firstBillId = firstBillId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public void setRefundNum(double refundNum) {
        this.refundNum = refundNum;
    }

    public void setReimbursementNum(double reimbursementNum) {
        this.reimbursementNum = reimbursementNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public void setTotalNumber(double totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
