/*
 * Describes one rule for applying a tag automatically: the tag to apply and match conditions on
 * amount range, device, assets, address and remark keywords, categories, reimbursement types and
 * account books. Conditions are stored as raw values and delimited strings; no matching logic
 * lives here, and nothing checks that ranges or lists are well formed.
 */
package com.welrovel.bill.http.entity;

public class HttpAutoTag {

    private long autoTagId;
    /** 标签id */
    private long tagId;
    /** 特定最小金额 */
    private double minNum;
    /** 特定最大金额 */
    private double maxNum;
    /** 设备名称 */
    private String deviceName;
    /** 特定资产集合 用逗号分割 */
    private String assetList;
    /** 地址包含关键字 用逗号分割 */
    private String addressKey;
    /** 备注包含关键字 用逗号分割 */
    private String remarkKey;
    /** 一级分类id集合 */
    private String parentCategoryList;
    /** 二级分类id集合 */
    private String childCategoryList;
    /** 支出类型集合 */
    private String reimbursementList;
    /** 更新时间 */
    private long updateTime;
    /** 用户id */
    private int userId;
    /** 账本id集合 */
    private String accountBookList;

    public String getAccountBookList() {
        return accountBookList;
    }

    public String getAddressKey() {
        return addressKey;
    }

    public String getAssetList() {
        return assetList;
    }

    public long getAutoTagId() {
        return autoTagId;
    }

    public String getChildCategoryList() {
        return childCategoryList;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public double getMaxNum() {
        return maxNum;
    }

    public double getMinNum() {
        return minNum;
    }

    public String getParentCategoryList() {
        return parentCategoryList;
    }

    public String getReimbursementList() {
        return reimbursementList;
    }

    public String getRemarkKey() {
        return remarkKey;
    }

    public long getTagId() {
        return tagId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAccountBookList(String accountBookList) {
        this.accountBookList = accountBookList;
    }

    public void setAddressKey(String addressKey) {
        this.addressKey = addressKey;
    }

    public void setAssetList(String assetList) {
        this.assetList = assetList;
    }

    public void setAutoTagId(long autoTagId) {
        this.autoTagId = autoTagId;
    }

    public void setChildCategoryList(String childCategoryList) {
        this.childCategoryList = childCategoryList;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMaxNum(double maxNum) {
        this.maxNum = maxNum;
    }

    public void setMinNum(double minNum) {
        this.minNum = minNum;
    }

    public void setParentCategoryList(String parentCategoryList) {
        this.parentCategoryList = parentCategoryList;
    }

    public void setReimbursementList(String reimbursementList) {
        this.reimbursementList = reimbursementList;
    }

    public void setRemarkKey(String remarkKey) {
        this.remarkKey = remarkKey;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
