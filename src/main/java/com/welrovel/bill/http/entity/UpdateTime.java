/*
 * Holds one long per data table, each recording when that table was last updated, for up to thirty
 * tables. Every value starts at 0 and is only stored and returned through its getter and setter,
 * with no comparison or check. Callers read and write each table's time on its own; the class has
 * no method that updates or compares several at once.
 */
package com.welrovel.bill.http.entity;

public class UpdateTime {

    /**
     * 上一次账本表更新时间
     */
    private long accountBookUpdateTime;

    /**
     * 上一次资产历史表更新时间
     */
    private long assetHistoryTime;

    /**
     * 上一次资产表更新时间
     */
    private long assetUpdateTime;

    /**
     * 上一次预算表更新时间
     */
    private long budgetUpdateTime;

    /**
     * 上一次分类表更新时间
     */
    private long childCategoryUpdateTime;

    /**
     * 上一次父分类表更新时间
     */
    private long parentCategoryUpdateTime;

    /**
     * 上一次报销表更新时间
     */
    private long reimbursementUpdateTime;

    /**
     * 上一次标签表更新时间
     */
    private long tagUpdateTime;

    /**
     * 上一次记录表更新时间
     */
    private long billUpdateTime;

    /**
     * 上一次资金流向更新时间
     */
    private long assetIncomeTime;

    /**
     * 上一次Ai记账分类表更新时间
     */
    private long aiTypeUpdateTime;

    /**
     * 上一次模块表更新时间
     */
    private long moduleBillTime;

    /**
     * 上一次账单导入进度表更新时间
     */
    private long billImportUpdateTime;

    /**
     * 上一次账单附件表更新时间
     */
    private long billFileTime;

    /**
     * 上一次定期表更新时间
     */
    private long cycleTime;

    /**
     * 上一次分期表更新时间
     */
    private long instalmentTime;

    /**
     * 上一次转账表更新时间
     */
    private long transferTime;

    /**
     * 上一次普通退款表更新时间
     */
    private long refundTime;

    /**
     * 上一次借款表更新时间
     */
    private long loanTime;

    /**
     * 上一次贷款表更新时间
     */
    private long lendTime;

    /**
     * 上一次自动记账参数表更新时间
     */
    private long autoParameterTime;

    /**
     * 上一次导入参数表更新时间
     */
    private long importParameterTime;

    /**
     * 上一次股票表更新时间
     */
    private long stockInfoTime;

    /**
     * 上一次股票资产表更新时间
     */
    private long stockAssetTime;

    /**
     * 上一次自定义主题表更新时间
     */
    private long themeCustomTime;

    /**
     * 上一次分类预算表更新时间
     */
    private long categoryBudgetTime;

    /**
     * 上一次周期预算隐藏表更新时间
     */
    private long budgetHideTime;

    /**
     * 上一次通用图标表更新时间
     */
    private long commonIconTime;

    /**
     * 上一次首页banner表更新时间
     */
    private long homeBannerTime;

    /**
     * 上一次夙愿表更新时间
     */
    private long dreamTime;

    /**
     * The getters are listed in alphabetical order of field name, not in the order the fields are
     * declared.
     */
    public long getAccountBookUpdateTime() {
        return accountBookUpdateTime;
    }

    public long getAiTypeUpdateTime() {
        return aiTypeUpdateTime;
    }

    public long getAssetHistoryTime() {
        return assetHistoryTime;
    }

    public long getAssetIncomeTime() {
        return assetIncomeTime;
    }

    public long getAssetUpdateTime() {
        return assetUpdateTime;
    }

    public long getAutoParameterTime() {
        return autoParameterTime;
    }

    public long getBillFileTime() {
        return billFileTime;
    }

    public long getBillImportUpdateTime() {
        return billImportUpdateTime;
    }

    /**
     * Returns the time kept for the bill record table. It is separate from billImportUpdateTime
     * and billFileTime.
     */
    public long getBillUpdateTime() {
        return billUpdateTime;
    }

    public long getBudgetHideTime() {
        return budgetHideTime;
    }

    public long getBudgetUpdateTime() {
        return budgetUpdateTime;
    }

    public long getCategoryBudgetTime() {
        return categoryBudgetTime;
    }

    /**
     * childCategoryUpdateTime and parentCategoryUpdateTime are kept apart, so updating one of the
     * two category tables leaves the other's time unchanged.
     */
    public long getChildCategoryUpdateTime() {
        return childCategoryUpdateTime;
    }

    public long getCommonIconTime() {
        return commonIconTime;
    }

    public long getCycleTime() {
        return cycleTime;
    }

    /**
     * dreamTime is declared last among the fields but sits alphabetically here among the getters.
     */
    public long getDreamTime() {
        return dreamTime;
    }

    public long getHomeBannerTime() {
        return homeBannerTime;
    }

    public long getImportParameterTime() {
        return importParameterTime;
    }

    public long getInstalmentTime() {
        return instalmentTime;
    }

    public long getLendTime() {
        return lendTime;
    }

    public long getLoanTime() {
        return loanTime;
    }

    public long getModuleBillTime() {
        return moduleBillTime;
    }

    public long getParentCategoryUpdateTime() {
        return parentCategoryUpdateTime;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public long getReimbursementUpdateTime() {
        return reimbursementUpdateTime;
    }

    public long getStockAssetTime() {
        return stockAssetTime;
    }

    public long getStockInfoTime() {
        return stockInfoTime;
    }

    public long getTagUpdateTime() {
        return tagUpdateTime;
    }

    public long getThemeCustomTime() {
        return themeCustomTime;
    }

    public long getTransferTime() {
        return transferTime;
    }

    /**
     * The setters also follow alphabetical order. Each one only assigns its value: a negative
     * number or one lower than the current value is stored as given.
     */
    public void setAccountBookUpdateTime(long accountBookUpdateTime) {
        this.accountBookUpdateTime = accountBookUpdateTime;
    }

    public void setAiTypeUpdateTime(long aiTypeUpdateTime) {
        this.aiTypeUpdateTime = aiTypeUpdateTime;
    }

    public void setAssetHistoryTime(long assetHistoryTime) {
        this.assetHistoryTime = assetHistoryTime;
    }

    public void setAssetIncomeTime(long assetIncomeTime) {
        this.assetIncomeTime = assetIncomeTime;
    }

    public void setAssetUpdateTime(long assetUpdateTime) {
        this.assetUpdateTime = assetUpdateTime;
    }

    public void setAutoParameterTime(long autoParameterTime) {
        this.autoParameterTime = autoParameterTime;
    }

    public void setBillFileTime(long billFileTime) {
        this.billFileTime = billFileTime;
    }

    public void setBillImportUpdateTime(long billImportUpdateTime) {
        this.billImportUpdateTime = billImportUpdateTime;
    }

    public void setBillUpdateTime(long billUpdateTime) {
        this.billUpdateTime = billUpdateTime;
    }

    public void setBudgetHideTime(long budgetHideTime) {
        this.budgetHideTime = budgetHideTime;
    }

    public void setBudgetUpdateTime(long budgetUpdateTime) {
        this.budgetUpdateTime = budgetUpdateTime;
    }

    public void setCategoryBudgetTime(long categoryBudgetTime) {
        this.categoryBudgetTime = categoryBudgetTime;
    }

    public void setChildCategoryUpdateTime(long childCategoryUpdateTime) {
        this.childCategoryUpdateTime = childCategoryUpdateTime;
    }

    public void setCommonIconTime(long commonIconTime) {
        this.commonIconTime = commonIconTime;
    }

    /**
     * cycleTime, instalmentTime, transferTime and refundTime each belong to their own table and
     * are set one at a time.
     */
    public void setCycleTime(long cycleTime) {
        this.cycleTime = cycleTime;
    }

    public void setDreamTime(long dreamTime) {
        this.dreamTime = dreamTime;
    }

    public void setHomeBannerTime(long homeBannerTime) {
        this.homeBannerTime = homeBannerTime;
    }

    public void setImportParameterTime(long importParameterTime) {
        this.importParameterTime = importParameterTime;
    }

    public void setInstalmentTime(long instalmentTime) {
        this.instalmentTime = instalmentTime;
    }

    public void setLendTime(long lendTime) {
        this.lendTime = lendTime;
    }

    public void setLoanTime(long loanTime) {
        this.loanTime = loanTime;
    }

    /**
     * The field is moduleBillTime with no Update in its name. Callers have to use this exact name.
     */
    public void setModuleBillTime(long moduleBillTime) {
        this.moduleBillTime = moduleBillTime;
    }

    public void setParentCategoryUpdateTime(long parentCategoryUpdateTime) {
        this.parentCategoryUpdateTime = parentCategoryUpdateTime;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    public void setReimbursementUpdateTime(long reimbursementUpdateTime) {
        this.reimbursementUpdateTime = reimbursementUpdateTime;
    }

    public void setStockAssetTime(long stockAssetTime) {
        this.stockAssetTime = stockAssetTime;
    }

    public void setStockInfoTime(long stockInfoTime) {
        this.stockInfoTime = stockInfoTime;
    }

    public void setTagUpdateTime(long tagUpdateTime) {
        this.tagUpdateTime = tagUpdateTime;
    }

    public void setThemeCustomTime(long themeCustomTime) {
        this.themeCustomTime = themeCustomTime;
    }

    /**
     * The last setter. Adding a table means adding a field with its own getter and setter, because
     * nothing here loops over the fields.
     */
    public void setTransferTime(long transferTime) {
        this.transferTime = transferTime;
    }
}
