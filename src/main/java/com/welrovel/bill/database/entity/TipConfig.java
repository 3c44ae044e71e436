/*
 * Holds eighteen boolean flags, one for each pop-up hint: tags, reimbursement, cycle bills,
 * categories, account books, automatic bookkeeping, generation rules, the dream widget, modules,
 * category types, stocks, backup, assets, lending and home loans. It extends BaseLitePal and has
 * only getters and setters, with no logic linking one flag to another. Every flag is false in a
 * newly constructed object. Sixteen flags end in TipClose; the two home-page automatic-bookkeeping
 * flags do not, so their accessors have no Close form.
 */
package com.welrovel.bill.database.entity;

/**
 * 弹窗配置
 *
 */
public class TipConfig extends BaseLitePal {
    // 画像标签提示
    private boolean tagTipClose;
    // 是否不再提示报销功能
    private boolean reimbursementTipClose;
    // 是否不再提示周期账单提示
    private boolean cycleTipClose;
    // 分类提示
    private boolean categoryTipClose;
    // 账本提示
    private boolean accountBookTipClose;
    // 自动记账默认提示
    private boolean autoTipClose;
    // 自动记账首页默认提示
    private boolean homeAutoTip;
    // 自动记账首页华为提示
    private boolean homeHuaweiTip;
    // 默认生成规则提示
    private boolean autoParameterTipClose;
    // 梦想小窗配置提示
    private boolean dreamTipClose;
    // 模块化功能提示
    private boolean moduleTipClose;
    // 设置中分类类型提示
    private boolean categoryTypeTipClose;
    // 设置中首页分类类型提示
    private boolean categoryTypeHomeTipClose;
    // 股票设置提示
    private boolean stockTipClose;
    // 备份设置提示
    private boolean backupTipClose;
    // 资产设置提示
    private boolean assetTipClose;
    // 借出设置提示
    private boolean lendTipClose;
    // 房贷设置提示
    private boolean homeLoanTipClose;

    public boolean isAccountBookTipClose() {
        return accountBookTipClose;
    }

    public boolean isAssetTipClose() {
        return assetTipClose;
    }

    /**
     * Independent of isAutoTipClose; closing one automatic-bookkeeping hint does not change the
     * other.
     */
    public boolean isAutoParameterTipClose() {
        return autoParameterTipClose;
    }

    public boolean isAutoTipClose() {
        return autoTipClose;
    }

    public boolean isBackupTipClose() {
        return backupTipClose;
    }

    public boolean isCategoryTipClose() {
        return categoryTipClose;
    }

    /**
     * Separate from isCategoryTypeTipClose; the two category-type flags are stored and changed
     * independently.
     */
    public boolean isCategoryTypeHomeTipClose() {
        return categoryTypeHomeTipClose;
    }

    public boolean isCategoryTypeTipClose() {
        return categoryTypeTipClose;
    }

    public boolean isCycleTipClose() {
        return cycleTipClose;
    }

    public boolean isDreamTipClose() {
        return dreamTipClose;
    }

    /**
     * Returns the stored flag unchanged; unlike the sixteen TipClose flags, this name has no Close
     * suffix, and the code here does not say whether true means the hint is shown or closed.
     */
    public boolean isHomeAutoTip() {
        return homeAutoTip;
    }

    /**
     * Same as isHomeAutoTip: a plain flag whose name does not say whether true hides or shows the
     * hint.
     */
    public boolean isHomeHuaweiTip() {
        return homeHuaweiTip;
    }

    public boolean isHomeLoanTipClose() {
        return homeLoanTipClose;
    }

    public boolean isLendTipClose() {
        return lendTipClose;
    }

    public boolean isModuleTipClose() {
        return moduleTipClose;
    }

    public boolean isReimbursementTipClose() {
        return reimbursementTipClose;
    }

    public boolean isStockTipClose() {
        return stockTipClose;
    }

    public boolean isTagTipClose() {
        return tagTipClose;
    }

    public void setAccountBookTipClose(boolean accountBookTipClose) {
        this.accountBookTipClose = accountBookTipClose;
    }

    public void setAssetTipClose(boolean assetTipClose) {
        this.assetTipClose = assetTipClose;
    }

    public void setAutoParameterTipClose(boolean autoParameterTipClose) {
        this.autoParameterTipClose = autoParameterTipClose;
    }

    public void setAutoTipClose(boolean autoTipClose) {
        this.autoTipClose = autoTipClose;
    }

    public void setBackupTipClose(boolean backupTipClose) {
        this.backupTipClose = backupTipClose;
    }

    public void setCategoryTipClose(boolean categoryTipClose) {
        this.categoryTipClose = categoryTipClose;
    }

    public void setCategoryTypeHomeTipClose(boolean categoryTypeHomeTipClose) {
        this.categoryTypeHomeTipClose = categoryTypeHomeTipClose;
    }

    public void setCategoryTypeTipClose(boolean categoryTypeTipClose) {
        this.categoryTypeTipClose = categoryTypeTipClose;
    }

    public void setCycleTipClose(boolean cycleTipClose) {
        this.cycleTipClose = cycleTipClose;
    }

    public void setDreamTipClose(boolean dreamTipClose) {
        this.dreamTipClose = dreamTipClose;
    }

    /**
     * Sets only homeAutoTip; the other home-page flag and autoTipClose stay as they are.
     */
    public void setHomeAutoTip(boolean homeAutoTip) {
        this.homeAutoTip = homeAutoTip;
    }

    public void setHomeHuaweiTip(boolean homeHuaweiTip) {
        this.homeHuaweiTip = homeHuaweiTip;
    }

    public void setHomeLoanTipClose(boolean homeLoanTipClose) {
        this.homeLoanTipClose = homeLoanTipClose;
    }

    public void setLendTipClose(boolean lendTipClose) {
        this.lendTipClose = lendTipClose;
    }

    public void setModuleTipClose(boolean moduleTipClose) {
        this.moduleTipClose = moduleTipClose;
    }

    public void setReimbursementTipClose(boolean reimbursementTipClose) {
        this.reimbursementTipClose = reimbursementTipClose;
    }

    public void setStockTipClose(boolean stockTipClose) {
        this.stockTipClose = stockTipClose;
    }

    public void setTagTipClose(boolean tagTipClose) {
        this.tagTipClose = tagTipClose;
    }
}
