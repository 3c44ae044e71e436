package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.ConfigSetting;

import org.litepal.LitePal;

/**
 * 应用设置。All values live in the single ConfigSetting row, which DatabaseInitializer creates at
 * start-up. The row is cached after the first load; every setter writes it straight back.
 */
public class SettingAction {

    private static ConfigSetting configSetting;

    /**
     * 查询配置对象，不存在时返回null
     */
    public static ConfigSetting getConfigSetting() {
        if (configSetting == null) {
            configSetting = LitePal.findFirst(ConfigSetting.class);
        }
        return configSetting;
    }

    /**
     * 保存配置对象
     */
    public static void saveSetting(ConfigSetting setting) {
        setting.save();
        configSetting = setting;
    }

    /**
     * Before the row exists, reads answer the entity's defaults.
     */
    private static ConfigSetting setting() {
        ConfigSetting setting = getConfigSetting();
        return setting != null ? setting : new ConfigSetting();
    }

    /**
     * 当前用户是否为会员
     */
    public static boolean isVip() {
        return MyApplication.getInstance().getCurrentUser() != null && MyApplication.getInstance().getCurrentUser().isVip();
    }

    public static void acceptUserAgreement() {
        ConfigSetting s = setting();
        s.setAgreeAgreement(true);
        saveSetting(s);
    }

    /** 当前账本的行id **/
    public static long getCurrentBookId() {
        return setting().getAccountBookId();
    }

    public static void setCurrentBookId(long value) {
        ConfigSetting s = setting();
        s.setAccountBookId(value);
        saveSetting(s);
    }

    /** 默认资产：-2 不使用默认资产，0 未设置 **/
    public static long getDefaultAssetId() {
        return setting().getDefaultAsset();
    }

    public static void setDefaultAssetId(long value) {
        ConfigSetting s = setting();
        s.setDefaultAsset(value);
        saveSetting(s);
    }

    public static String getDefaultAssetName() {
        return setting().defaultAssetName;
    }

    /** 上次使用的资产 **/
    public static long getLastAssetId() {
        return setting().getLastAssetId();
    }

    public static void setLastAssetId(long value) {
        ConfigSetting s = setting();
        s.setLastAssetId(value);
        saveSetting(s);
    }

    public static int getAssetChoiceMode() {
        return setting().getAssetChoiceMode();
    }

    public static void setAssetChoiceMode(int value) {
        ConfigSetting s = setting();
        s.setAssetChoiceMode(value);
        saveSetting(s);
    }

    public static int getAssetViewMode() {
        return setting().getPopupAssetChoiceMode();
    }

    public static void setAssetViewMode(int value) {
        ConfigSetting s = setting();
        s.setPopupAssetChoiceMode(value);
        saveSetting(s);
    }

    /** 隐藏资产金额 **/
    public static boolean isNumHidden() {
        return setting().isHideAssetNum();
    }

    public static void setNumHidden(boolean value) {
        ConfigSetting s = setting();
        s.setHideAssetNum(value);
        saveSetting(s);
    }

    /** 隐藏报销，且不计入总额 **/
    public static boolean isReimbursementHidden() {
        return setting().isHideReimbursement();
    }

    public static boolean isLendHidden() {
        return setting().isHideLend();
    }

    /** 隐藏理财，且不计入总额 **/
    public static boolean isStockHidden() {
        return setting().isHideStock();
    }

    public static boolean isIncludeHidden() {
        return setting().includeHidden;
    }

    public static boolean isAssetIconEnabled() {
        return setting().isShowAssetIcon();
    }

    /** 记账时的资产余额提示 **/
    public static boolean isShowBalanceTip() {
        return setting().isAssetTip();
    }

    /** 远程同步 **/
    public static boolean isSyncEnabled() {
        return setting().isRemote();
    }

    public static void setSyncEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setRemote(value);
        saveSetting(s);
    }

    /** 云端备份 **/
    public static boolean isCloudBackupEnabled() {
        return setting().isCloudDataRestore();
    }

    public static void setCloudBackupEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setCloudDataRestore(value);
        saveSetting(s);
    }

    /** 自动上传附件 **/
    public static boolean isFileAutoSync() {
        return setting().isUploadFileAuto();
    }

    public static void setFileAutoSync(boolean value) {
        ConfigSetting s = setting();
        s.setUploadFileAuto(value);
        saveSetting(s);
    }

    public static boolean isManyDeviceEnabled() {
        return setting().isManyDevice();
    }

    public static void setManyDeviceEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setManyDevice(value);
        saveSetting(s);
    }

    public static boolean isUploadTipShown() {
        return setting().isFileUploadTip();
    }

    public static void setUploadTipShown(boolean value) {
        ConfigSetting s = setting();
        s.setFileUploadTip(value);
        saveSetting(s);
    }

    public static boolean isUploadTipEnabled() {
        return setting().uploadFailTip;
    }

    public static int getWebdavBackupNum() {
        return setting().getWebdavBackupNum();
    }

    public static void setWebdavBackupNum(int value) {
        ConfigSetting s = setting();
        s.setWebdavBackupNum(value);
        saveSetting(s);
    }

    /** 备份目录 **/
    public static void savePath(String value) {
        ConfigSetting s = setting();
        s.setBackupPath(value);
        saveSetting(s);
    }

    public static String getVerifyToken() {
        return setting().getLastToken();
    }

    public static void setVerifyToken(String value) {
        ConfigSetting s = setting();
        s.setLastToken(value);
        saveSetting(s);
    }

    public static void saveEmail(String value) {
        ConfigSetting s = setting();
        s.setEmail(value);
        saveSetting(s);
    }

    public static String getLoginEmail() {
        return setting().loginEmail;
    }

    public static void saveLoginEmail(String value) {
        ConfigSetting s = setting();
        s.loginEmail = value;
        saveSetting(s);
    }

    /** 加密后的登录密码 **/
    public static String getSecretKey() {
        return setting().getLastP();
    }

    public static void setSecretKey(String value) {
        ConfigSetting s = setting();
        s.setLastP(value);
        saveSetting(s);
    }

    public static boolean isUserAgreementAccepted() {
        return setting().isAgreeAgreement();
    }

    /** 密码锁 **/
    public static boolean isFingerprintEnabled() {
        return setting().isLock();
    }

    public static void setFingerprintEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setLock(value);
        saveSetting(s);
    }

    public static boolean isAnalyticsEnabled() {
        return setting().analytics;
    }

    /** 本位币，未设置时为人民币 **/
    public static String getCurrencyCode() {
        ConfigSetting s = setting();
        return TextUtils.isEmpty(s.getCurrentCurrency()) ? "CNY" : s.getCurrentCurrency();
    }

    /** 多币种 **/
    public static boolean isMultiCurrencyEnabled() {
        return setting().isUseCurrency();
    }

    /** 记账时上次选择的币种 **/
    public static String getSelectedCurrencyCode() {
        return setting().getLastCurrency();
    }

    public static void setSelectedCurrencyCode(String value) {
        ConfigSetting s = setting();
        s.setLastCurrency(value);
        saveSetting(s);
    }

    public static long getCurrencyUpdateTime() {
        return setting().getLastCurrencyUpdateTime();
    }

    public static void setCurrencyUpdateTime(long value) {
        ConfigSetting s = setting();
        s.setLastCurrencyUpdateTime(value);
        saveSetting(s);
    }

    public static int getAddBillMode() {
        return setting().addBillMode;
    }

    /** 转账模式：0 金额加手续费，其他值自定义到账金额 **/
    public static int getTransferMode() {
        return setting().getTransferMode();
    }

    public static void setTransferMode(int value) {
        ConfigSetting s = setting();
        s.setTransferMode(value);
        saveSetting(s);
    }

    public static int getNumberKeyboardType() {
        return setting().getKeyboardSort();
    }

    /** 备注历史提示 **/
    public static boolean isRemarkTipEnabled() {
        return setting().isRemarkHistory();
    }

    public static void setRemarkTipEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setRemarkHistory(value);
        saveSetting(s);
    }

    public static boolean isRemarkAutoFillEnabled() {
        return setting().isRemarkMain();
    }

    /** 账单只显示二级分类 **/
    public static boolean isChildCategoryOnly() {
        return setting().childCategoryOnly;
    }

    /** 编辑账单时可切换账本 **/
    public static boolean canSwitchBook() {
        return setting().switchBook;
    }

    public static boolean isShowWordTip() {
        return setting().isAddBillWord();
    }

    public static boolean isBillWordTipClosed() {
        return setting().isCloseAddBillTip();
    }

    public static void setBillWordTipClosed(boolean value) {
        ConfigSetting s = setting();
        s.setCloseAddBillTip(value);
        saveSetting(s);
    }

    public static boolean isLocationEnabled() {
        return setting().isLocation();
    }

    public static boolean isHapticFeedbackEnabled() {
        return setting().isVibrator();
    }

    public static int getSpeechBtnPosition() {
        return setting().speechBtnPosition;
    }

    public static int getBottomMenuMode() {
        return setting().bottomMenuMode;
    }

    public static int getDefaultBillDay() {
        return setting().defaultBillDay;
    }

    public static boolean isQuickAddBillEnabled() {
        return setting().isQuickAddBill();
    }

    public static void setQuickAddBillEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setQuickAddBill(value);
        saveSetting(s);
    }

    public static boolean isQuickAddAiBillEnabled() {
        return setting().isQuickAddAiBill();
    }

    public static void setQuickAddAiBillEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setQuickAddAiBill(value);
        saveSetting(s);
    }

    /** 悬浮球记账 **/
    public static boolean isFloatAddBillEnabled() {
        return setting().isQuickFloatAddBill();
    }

    public static void setFloatAddBillEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setQuickFloatAddBill(value);
        saveSetting(s);
    }

    public static boolean isAddModuleBillEnabled() {
        return setting().isQuickAddModuleBill();
    }

    public static void setAddModuleBillEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setQuickAddModuleBill(value);
        saveSetting(s);
    }

    public static boolean isFloatBallHidden() {
        return setting().isHideFloatBall();
    }

    public static int getFloatBallPosition() {
        return setting().getFloatBallPosition();
    }

    public static void setFloatBallPosition(int value) {
        ConfigSetting s = setting();
        s.setFloatBallPosition(value);
        saveSetting(s);
    }

    /** 悬浮球纵向位置占屏幕高度的比例，0 未设置 **/
    public static float getFloatBallYRatio() {
        return setting().getLastFloatPosition();
    }

    public static void setFloatBallYRatio(float value) {
        ConfigSetting s = setting();
        s.setLastFloatPosition(value);
        saveSetting(s);
    }

    /** 快捷设置磁贴打开的页面 **/
    public static int getTileType() {
        return setting().getTileType();
    }

    public static void setTileType(int value) {
        ConfigSetting s = setting();
        s.setTileType(value);
        saveSetting(s);
    }

    public static boolean isAutoBillEnabled() {
        return setting().isAutoBill();
    }

    public static void setAutoBillEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setAutoBill(value);
        saveSetting(s);
    }

    public static boolean isShowAutoCloseTip() {
        return setting().isAutoJumpAccessibility();
    }

    public static void setShowAutoCloseTip(boolean value) {
        ConfigSetting s = setting();
        s.setAutoJumpAccessibility(value);
        saveSetting(s);
    }

    public static boolean isAutoLogEnabled() {
        return setting().isAutoLog();
    }

    public static void setAutoLogEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setAutoLog(value);
        saveSetting(s);
    }

    public static boolean isShowBillTime() {
        return setting().isShowTime();
    }

    /** 账单列表：1 详细模式，其他值简洁模式 **/
    public static int getBillMode() {
        return setting().getBillMode();
    }

    public static void setBillMode(int value) {
        ConfigSetting s = setting();
        s.setBillMode(value);
        saveSetting(s);
    }

    public static int getBillListType() {
        return setting().getBillModeCalendar();
    }

    public static boolean isAlwaysShowSecondLayout() {
        return setting().alwaysShowSecondLayout;
    }

    public static int getFileLayoutType() {
        return setting().fileLayoutType;
    }

    public static boolean isOldCostEnabled() {
        return setting().isShowOldCost();
    }

    /** 收支颜色：0 支出红收入绿，1 互换 **/
    public static int getMoneyColorMode() {
        return setting().getNumColor();
    }

    public static int getFontSize() {
        return setting().getFontSize();
    }

    public static void setFontSize(int value) {
        ConfigSetting s = setting();
        s.setFontSize(value);
        saveSetting(s);
    }

    public static int getThemeBackgroundId() {
        return setting().getLastBackground();
    }

    public static String getLauncherIcon() {
        return setting().getAppLogo();
    }

    public static void setLauncherIcon(String value) {
        ConfigSetting s = setting();
        s.setAppLogo(value);
        saveSetting(s);
    }

    public static int getNavStyle() {
        return setting().getNavigationStyle();
    }

    public static boolean isShowNavLabel() {
        return setting().isNavigationFont();
    }

    public static int getToolbarPosition() {
        return setting().toolbarPosition;
    }

    public static boolean isShowAddButton() {
        return setting().isManualBtnPosition();
    }

    public static int getPullRefreshMode() {
        return setting().getHomePullType();
    }

    public static boolean isBudgetShownOnHome() {
        return setting().isShowBudget();
    }

    public static boolean isDoubleBackExit() {
        return setting().isExitCheck();
    }

    public static boolean isRemoveTaskOnExit() {
        return setting().isRemoveRecent();
    }

    public static boolean isOnlyCurrentBookTag() {
        return setting().isShowBookTag();
    }

    public static void setOnlyCurrentBookTag(boolean value) {
        ConfigSetting s = setting();
        s.setShowBookTag(value);
        saveSetting(s);
    }

    public static boolean isFilterByBook() {
        return setting().isShowBookCategory();
    }

    public static void setFilterByBook(boolean value) {
        ConfigSetting s = setting();
        s.setShowBookCategory(value);
        saveSetting(s);
    }

    public static boolean isHideButton() {
        return setting().hideButton;
    }

    public static void setHideButton(boolean value) {
        ConfigSetting s = setting();
        s.hideButton = value;
        saveSetting(s);
    }

    public static int getRecordDayType() {
        return setting().getDayNumMode();
    }

    public static void saveRecordDayType(int value) {
        ConfigSetting s = setting();
        s.setDayNumMode(value);
        saveSetting(s);
    }

    public static int getWeekStart() {
        return setting().getCalendarWeekStart();
    }

    public static void setWeekStart(int value) {
        ConfigSetting s = setting();
        s.setCalendarWeekStart(value);
        saveSetting(s);
    }

    public static int getMonthStartDay() {
        return setting().getMonthStart();
    }

    public static boolean isLunarHidden() {
        return setting().isCloseLunar();
    }

    public static void setLunarHidden(boolean value) {
        ConfigSetting s = setting();
        s.setCloseLunar(value);
        saveSetting(s);
    }

    /** 日历与资产中显示还款 **/
    public static boolean isShowRepaymentBill() {
        return setting().isShowRepayment();
    }

    public static void setShowRepaymentBill(boolean value) {
        ConfigSetting s = setting();
        s.setShowRepayment(value);
        saveSetting(s);
    }

    /** 日历中显示定期到期 **/
    public static boolean isShowFixedDepositBill() {
        return setting().isShowFixedDeposit();
    }

    public static void setShowFixedDepositBill(boolean value) {
        ConfigSetting s = setting();
        s.setShowFixedDeposit(value);
        saveSetting(s);
    }

    public static boolean isCalendarHotMode() {
        return setting().isCalendarHotMode();
    }

    public static void setCalendarHotMode(boolean value) {
        ConfigSetting s = setting();
        s.setCalendarHotMode(value);
        saveSetting(s);
    }

    public static int getCalendarHotType() {
        return setting().getCalendarHotType();
    }

    public static void setCalendarHotType(int value) {
        ConfigSetting s = setting();
        s.setCalendarHotType(value);
        saveSetting(s);
    }

    /** 日历热力背景及其类型，由日历菜单设置 **/
    public static boolean isShowCalendarBackground() {
        return setting().isCalendarHotMode();
    }

    public static int getCalendarBackgroundType() {
        return setting().getCalendarHotType();
    }

    public static int getCalendarMode() {
        return setting().calendarMode;
    }

    public static boolean isRepaymentRemindEnabled() {
        return setting().isRepaymentRemind();
    }

    public static void setRepaymentRemindEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setRepaymentRemind(value);
        saveSetting(s);
    }

    public static boolean isRepaymentRemindInitialized() {
        return setting().isRepaymentRemindInited();
    }

    public static void setRepaymentRemindInitialized(boolean value) {
        ConfigSetting s = setting();
        s.setRepaymentRemindInited(value);
        saveSetting(s);
    }

    public static boolean isCreditRemindEnabled() {
        return setting().isCreditRemind();
    }

    public static void setCreditRemindEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setCreditRemind(value);
        saveSetting(s);
    }

    public static boolean isLoanRemindEnabled() {
        return setting().isLoanRemind();
    }

    public static void setLoanRemindEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setLoanRemind(value);
        saveSetting(s);
    }

    public static boolean isDebtRemindEnabled() {
        return setting().isDebtRemind();
    }

    public static void setDebtRemindEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setDebtRemind(value);
        saveSetting(s);
    }

    public static boolean isDepositRemindEnabled() {
        return setting().isDepositRemind();
    }

    public static void setDepositRemindEnabled(boolean value) {
        ConfigSetting s = setting();
        s.setDepositRemind(value);
        saveSetting(s);
    }

    public static int getRemindAdvanceDays() {
        return setting().getRemindAdvanceDays();
    }

    public static void setRemindAdvanceDays(int value) {
        ConfigSetting s = setting();
        s.setRemindAdvanceDays(value);
        saveSetting(s);
    }

    public static boolean isAssetCheckClosed() {
        return setting().isCloseAssetCheck();
    }

    public static void setAssetCheckClosed(boolean value) {
        ConfigSetting s = setting();
        s.setCloseAssetCheck(value);
        saveSetting(s);
    }

    public static boolean isBackupTipClosed() {
        return setting().isCloseBackupTip();
    }

    public static void setBackupTipClosed(boolean value) {
        ConfigSetting s = setting();
        s.setCloseBackupTip(value);
        saveSetting(s);
    }

    public static boolean isCommentTipClosed() {
        return setting().isCloseCommentTip();
    }

    public static void setCommentTipClosed(boolean value) {
        ConfigSetting s = setting();
        s.setCloseCommentTip(value);
        saveSetting(s);
    }

    /** 评价提示从首次使用时间起算 **/
    public static long getCommentTipTime() {
        return setting().getFirstUseTime();
    }

    public static boolean isYearInfoTipClosed() {
        return setting().isCloseYearInfoTip();
    }

    public static void setYearInfoTipClosed(boolean value) {
        ConfigSetting s = setting();
        s.setCloseYearInfoTip(value);
        saveSetting(s);
    }

    public static boolean isBillGroupTipShown() {
        return setting().isBillGroupTip();
    }

    public static void setBillGroupTipShown(boolean value) {
        ConfigSetting s = setting();
        s.setBillGroupTip(value);
        saveSetting(s);
    }

    public static boolean isHomeAddGuideShown() {
        return setting().isHomeGuide();
    }

    public static void setHomeAddGuideShown(boolean value) {
        ConfigSetting s = setting();
        s.setHomeGuide(value);
        saveSetting(s);
    }

    public static boolean isAssetAddGuideShown() {
        return setting().isAssetGuide();
    }

    public static void setAssetAddGuideShown(boolean value) {
        ConfigSetting s = setting();
        s.setAssetGuide(value);
        saveSetting(s);
    }

    public static boolean isBillGuideShown() {
        return setting().isBillGuide();
    }

    public static boolean isFollowGuideShown() {
        return setting().isJumpGuide();
    }

    public static void setFollowGuideShown(boolean value) {
        ConfigSetting s = setting();
        s.setJumpGuide(value);
        saveSetting(s);
    }

    public static int getHomeBillStyle() {
        return setting().homeBillStyle;
    }

    public static void setHomeBillStyleDefault(boolean value) {
        ConfigSetting s = setting();
        s.homeBillStyleDefault = value;
        saveSetting(s);
    }

    public static void setBookFeatureEnabled(boolean value) {
        ConfigSetting s = setting();
        s.bookFeature = value;
        saveSetting(s);
    }

    public static void setAssetFeatureEnabled(boolean value) {
        ConfigSetting s = setting();
        s.assetFeature = value;
        saveSetting(s);
    }

    public static void setCategoryFeatureEnabled(boolean value) {
        ConfigSetting s = setting();
        s.categoryFeature = value;
        saveSetting(s);
    }

    public static void setMemberFeatureEnabled(boolean value) {
        ConfigSetting s = setting();
        s.memberFeature = value;
        saveSetting(s);
    }

    public static void setMigrationFlagA(boolean value) {
        ConfigSetting s = setting();
        s.migrationFlagA = value;
        saveSetting(s);
    }

    public static void setMigrationFlagB(boolean value) {
        ConfigSetting s = setting();
        s.migrationFlagB = value;
        saveSetting(s);
    }

    public static void setDefaultAccountBookEnabled(boolean value) {
        ConfigSetting s = setting();
        s.defaultAccountBook = value;
        saveSetting(s);
    }

    public static void setNavigationEnabled(boolean value) {
        ConfigSetting s = setting();
        s.navigation = value;
        saveSetting(s);
    }

    public static void setSettingStep(int value) {
        ConfigSetting s = setting();
        s.settingStep = value;
        saveSetting(s);
    }

    public static void setStatisticsType(int value) {
        ConfigSetting s = setting();
        s.statisticsType = value;
        saveSetting(s);
    }

    public static void setMonthlyStatisticsType(int value) {
        ConfigSetting s = setting();
        s.monthlyStatisticsType = value;
        saveSetting(s);
    }

    public static void setLastSyncTime(long value) {
        ConfigSetting s = setting();
        s.lastSyncTime = value;
        saveSetting(s);
    }

    public static void setDataUpdateStamp(long value) {
        ConfigSetting s = setting();
        s.dataUpdateStamp = value;
        saveSetting(s);
    }

    public static long getLastBookId() {
        return setting().lastBookId;
    }
}
