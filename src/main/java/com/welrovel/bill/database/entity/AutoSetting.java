/*
 * Bundles the automatic bookkeeping options, persisted as one LitePal row. It holds switches for
 * adding, duplicate checking, remarks, reminders, notification and popup display and screenshot
 * handling, plus a default asset id, a check frequency and a window style. It only stores values,
 * and every accessor is a plain get or set. A new instance starts with every switch false and with
 * autoTimes, autoWindowStyle and defaultAsset at zero.
 */
package com.welrovel.bill.database.entity;

public class AutoSetting extends BaseLitePal {

    /**
     *  自动记账时，自动选择当前账本
     */
    public boolean accountBookChoice;

    /**
     * 自动记账开关，是否开启自动记账
     */
    private boolean autoAdd;

    /**
     * 是否开启重复记账检查
     */
    private boolean autoRepeatCheck;

    /**
     *  重复记账检查频率，次/天
     */
    public int autoTimes;

    /**
     * 自动记账时，添加备注
     */
    private boolean addRemark;

    /**
     * 自动记账默认资产
     */
    private long defaultAsset;

    /**
     * 是否开启自动提醒
     */
    private boolean autoTip;

    /**
     * 自动记账成功，辅助开启悬浮窗
     */
    private boolean oppoFloat;

    /**
     * miui通知
     */
    private boolean miuiNotify;

    /**
     * 自动记账成功，显示积攒的账单总数
     */
    private boolean billTotalShow;

    /**
     * 自动记账成功，显示预算和结算差
     */
    private boolean billBudgetShow;

    /**
     * 自动记账显示样式
     */
    private int autoWindowStyle;

    /**
     * These are int codes 0 and 1, the same type as autoWindowStyle, which starts at 0, equal to
     * STYLE_ONE. Because they are static constants, they are not per-row state.
     */
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    /**
     * 自动记账成功，通知栏显示标记
     */
    private boolean showNotify;

    /**
     * 是否开启截图自动记账
     */
    private boolean screenshotAi;

    /**
     * 是否开启截图自动删除
     */
    private boolean screenshotDelete;

    /**
     * 是否开启截图提醒
     */
    private boolean screenshotTip;

    /**
     * autoTimes is a public field, so this getter may return a value written directly to the field
     * rather than through setAutoTimes.
     */
    public int getAutoTimes() {
        return autoTimes;
    }

    public int getAutoWindowStyle() {
        return autoWindowStyle;
    }

    /**
     * Returns an asset id, which stays 0 on a new instance until setDefaultAsset is called.
     */
    public long getDefaultAsset() {
        return defaultAsset;
    }

    /**
     * accountBookChoice is also public, so this getter and direct field access are two ways to
     * read the same value.
     */
    public boolean isAccountBookChoice() {
        return accountBookChoice;
    }

    public boolean isAddRemark() {
        return addRemark;
    }

    public boolean isAutoAdd() {
        return autoAdd;
    }

    public boolean isAutoRepeatCheck() {
        return autoRepeatCheck;
    }

    public boolean isAutoTip() {
        return autoTip;
    }

    public boolean isBillBudgetShow() {
        return billBudgetShow;
    }

    public boolean isBillTotalShow() {
        return billTotalShow;
    }

    public boolean isMiuiNotify() {
        return miuiNotify;
    }

    public boolean isOppoFloat() {
        return oppoFloat;
    }

    public boolean isScreenshotAi() {
        return screenshotAi;
    }

    public boolean isScreenshotDelete() {
        return screenshotDelete;
    }

    public boolean isScreenshotTip() {
        return screenshotTip;
    }

    public boolean isShowNotify() {
        return showNotify;
    }

    public void setAccountBookChoice(boolean accountBookChoice) {
        this.accountBookChoice = accountBookChoice;
    }

    public void setAddRemark(boolean addRemark) {
        this.addRemark = addRemark;
    }

    public void setAutoAdd(boolean autoAdd) {
        this.autoAdd = autoAdd;
    }

    public void setAutoRepeatCheck(boolean autoRepeatCheck) {
        this.autoRepeatCheck = autoRepeatCheck;
    }

    /**
     * Stores the count without any range check; zero or negative values are kept as given.
     */
    public void setAutoTimes(int autoTimes) {
        this.autoTimes = autoTimes;
    }

    public void setAutoTip(boolean autoTip) {
        this.autoTip = autoTip;
    }

    /**
     * Takes any int, though only 0 and 1 have named constants, STYLE_ONE and STYLE_TWO.
     */
    public void setAutoWindowStyle(int autoWindowStyle) {
        this.autoWindowStyle = autoWindowStyle;
    }

    public void setBillBudgetShow(boolean billBudgetShow) {
        this.billBudgetShow = billBudgetShow;
    }

    public void setBillTotalShow(boolean billTotalShow) {
        this.billTotalShow = billTotalShow;
    }

    public void setDefaultAsset(long defaultAsset) {
        this.defaultAsset = defaultAsset;
    }

    public void setMiuiNotify(boolean miuiNotify) {
        this.miuiNotify = miuiNotify;
    }

    public void setOppoFloat(boolean oppoFloat) {
        this.oppoFloat = oppoFloat;
    }

    public void setScreenshotAi(boolean screenshotAi) {
        this.screenshotAi = screenshotAi;
    }

    public void setScreenshotDelete(boolean screenshotDelete) {
        this.screenshotDelete = screenshotDelete;
    }

    public void setScreenshotTip(boolean screenshotTip) {
        this.screenshotTip = screenshotTip;
    }

    public void setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
    }

}
