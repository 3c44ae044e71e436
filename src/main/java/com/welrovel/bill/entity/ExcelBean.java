/*
 * Holds one row of bill data as plain strings, one field per column, read and written through
 * matching getter and setter pairs. No field is parsed or checked here: cost and date stay as
 * text, and every field starts as null until it is set. toString gives a one-line dump for
 * logging.
 */
package com.welrovel.bill.entity;

public class ExcelBean {
    /*
    日期 类型 金额 所属分类 资产 账本 报销状态
    标签 文件1 文件2 文件3 所属人
     */
    private String date;
    private String remark;
    private String type;
    /**
     * Amount is kept as a string, so any numeric parsing or sign handling happens outside this
     * class, and an empty or non-numeric value is stored as is.
     */
    private String cost;
    /**
     * parentType and childType are two independent fields; nothing here requires childType to
     * belong to parentType, or either of them to be set.
     */
    private String parentType;
    private String childType;
    private String assetName;
    private String bookName;
    /**
     * reimbursementName and reimbursementNum are set separately, so one can be null while the
     * other holds a value.
     */
    private String reimbursementName;
    private String reimbursementNum;
    /**
     * Tags are kept as one string; any splitting into separate tags is left to the code that reads
     * it.
     */
    private String tags;
    /**
     * Five separate file slots; an unused slot stays null, and nothing here moves later values
     * into an earlier empty slot.
     */
    private String fileOne;
    private String fileTwo;
    private String fileThree;
    private String fileFour;
    private String fileFive;
    /**
     * Each fileXLocal field pairs by name with the fileX field above it, but the two are set
     * independently and this class does not keep them in step.
     */
    private String fileOneLocal;
    private String fileTwoLocal;
    private String fileThreeLocal;
    private String fileFourLocal;
    private String fileFiveLocal;
    private String userName;

    /**
     * These further columns follow the same pattern: free text, no defaults and no checks.
     */
    private String address;
    private String refundNum;
    private String currencyInfo;
    private String discountNum;
    private String otherInfo;
    private String reimbursementInfo;

    /**
     * Getters return the stored value unchanged, including null for any column that was never set.
     */
    public String getAddress() {
        return address;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getBookName() {
        return bookName;
    }

    public String getChildType() {
        return childType;
    }

    public String getCost() {
        return cost;
    }

    public String getCurrencyInfo() {
        return currencyInfo;
    }

    public String getDate() {
        return date;
    }

    public String getDiscountNum() {
        return discountNum;
    }

    public String getFileFive() {
        return fileFive;
    }

    public String getFileFiveLocal() {
        return fileFiveLocal;
    }

    public String getFileFour() {
        return fileFour;
    }

    public String getFileFourLocal() {
        return fileFourLocal;
    }

    public String getFileOne() {
        return fileOne;
    }

    public String getFileOneLocal() {
        return fileOneLocal;
    }

    public String getFileThree() {
        return fileThree;
    }

    public String getFileThreeLocal() {
        return fileThreeLocal;
    }

    public String getFileTwo() {
        return fileTwo;
    }

    public String getFileTwoLocal() {
        return fileTwoLocal;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getParentType() {
        return parentType;
    }

    public String getRefundNum() {
        return refundNum;
    }

    public String getReimbursementInfo() {
        return reimbursementInfo;
    }

    public String getReimbursementName() {
        return reimbursementName;
    }

    public String getReimbursementNum() {
        return reimbursementNum;
    }

    public String getRemark() {
        return remark;
    }

    public String getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Setters store the value they are given without trimming, so an empty string and null stay
     * distinct.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCurrencyInfo(String currencyInfo) {
        this.currencyInfo = currencyInfo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDiscountNum(String discountNum) {
        this.discountNum = discountNum;
    }

    public void setFileFive(String fileFive) {
        this.fileFive = fileFive;
    }

    public void setFileFiveLocal(String fileFiveLocal) {
        this.fileFiveLocal = fileFiveLocal;
    }

    public void setFileFour(String fileFour) {
        this.fileFour = fileFour;
    }

    public void setFileFourLocal(String fileFourLocal) {
        this.fileFourLocal = fileFourLocal;
    }

    public void setFileOne(String fileOne) {
        this.fileOne = fileOne;
    }

    public void setFileOneLocal(String fileOneLocal) {
        this.fileOneLocal = fileOneLocal;
    }

    public void setFileThree(String fileThree) {
        this.fileThree = fileThree;
    }

    public void setFileThreeLocal(String fileThreeLocal) {
        this.fileThreeLocal = fileThreeLocal;
    }

    public void setFileTwo(String fileTwo) {
        this.fileTwo = fileTwo;
    }

    public void setFileTwoLocal(String fileTwoLocal) {
        this.fileTwoLocal = fileTwoLocal;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public void setRefundNum(String refundNum) {
        this.refundNum = refundNum;
    }

    public void setReimbursementInfo(String reimbursementInfo) {
        this.reimbursementInfo = reimbursementInfo;
    }

    public void setReimbursementName(String reimbursementName) {
        this.reimbursementName = reimbursementName;
    }

    public void setReimbursementNum(String reimbursementNum) {
        this.reimbursementNum = reimbursementNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Builds the text by plain concatenation, so a null field prints as the word null. otherInfo
     * and reimbursementInfo are not included, and remark appears after reimbursementNum rather
     * than in field order.
     */
    @Override
    public String toString() {
        return "ExcelBean{" +
                "date='" + date + '\'' +
                ", type='" + type + '\'' +
                ", cost='" + cost + '\'' +
                ", parentType='" + parentType + '\'' +
                ", childType='" + childType + '\'' +
                ", assetName='" + assetName + '\'' +
                ", bookName='" + bookName + '\'' +
                ", reimbursementName='" + reimbursementName + '\'' +
                ", reimbursementNum='" + reimbursementNum + '\'' +
                ", remark='" + remark + '\'' +
                ", tags='" + tags + '\'' +
                ", fileOne='" + fileOne + '\'' +
                ", fileTwo='" + fileTwo + '\'' +
                ", fileThree='" + fileThree + '\'' +
                ", fileFour='" + fileFour + '\'' +
                ", fileFive='" + fileFive + '\'' +
                ", fileOneLocal='" + fileOneLocal + '\'' +
                ", fileTwoLocal='" + fileTwoLocal + '\'' +
                ", fileThreeLocal='" + fileThreeLocal + '\'' +
                ", fileFourLocal='" + fileFourLocal + '\'' +
                ", fileFiveLocal='" + fileFiveLocal + '\'' +
                ", userName='" + userName + '\'' +
                ", address='" + address + '\'' +
                ", refundNum='" + refundNum + '\'' +
                ", currencyInfo='" + currencyInfo + '\'' +
                ", discountNum='" + discountNum + '\'' +
                '}';
    }
}
