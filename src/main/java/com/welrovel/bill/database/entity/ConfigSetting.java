/*
 * Holds the app's configuration as one entity object: account book and asset ids, display toggles,
 * guide and tip flags, reminder options, backup names, and timestamps. Private fields are reached
 * through plain getters and setters, and public fields are read and written directly. LitePal
 * @Column annotations give SQL default values to some columns. The object can also cross Android
 * component boundaries as a Parcelable. writeToParcel writes a fixed sequence of 54 values, and
 * both the Parcel constructor and readFromParcel read that sequence back in the same order, so
 * those three lists must always change together.
 */
package com.welrovel.bill.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.annotation.Column;

/**
 * Extends BaseLitePal and implements Parcelable by hand, with a fixed field order. Only 54 of the
 * fields travel in a parcel. On the receiving side every other field keeps the value its
 * declaration gives, such as navigationStyle = 1 or switchBook = true, not the sender's value.
 */
public class ConfigSetting extends BaseLitePal implements Parcelable {

    public ConfigSetting() {
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel, reached through CREATOR. Field
     * initializers run before this body, so fields not read here, such as defaultAsset,
     * keyboardSort or the public fields, end up with their declared defaults. Reads are positional
     * because a Parcel holds no field names. Adding, removing or reordering a read without the
     * same change in writeToParcel and readFromParcel shifts every later value onto the wrong
     * field.
     */
    protected ConfigSetting(Parcel in) {
        // The first value is the 8-byte account book id, matching the first writeLong in
        // writeToParcel.
        accountBookId = in.readLong();
        email = in.readString();
        // Booleans travel as one byte each. Any nonzero byte reads as true, so the 1 written for
        // true comes back true and the 0 comes back false.
        agreeAgreement = in.readByte() != 0;
        location = in.readByte() != 0;
        remote = in.readByte() != 0;
        lock = in.readByte() != 0;
        vibrator = in.readByte() != 0;
        categorySimple = in.readByte() != 0;
        uploadFileAuto = in.readByte() != 0;
        // Each read's type must match its write. lastAssetId was written with writeLong, so
        // reading it as an int would shift the start of every following value.
        lastAssetId = in.readLong();
        floatBallPosition = in.readInt();
        floatBallAction = in.readInt();
        calendarWeekStart = in.readInt();
        numColor = in.readInt();
        homePullType = in.readInt();
        autoBill = in.readByte() != 0;
        autoJumpAccessibility = in.readByte() != 0;
        jumpGuide = in.readByte() != 0;
        quickAddBill = in.readByte() != 0;
        quickAddAiBill = in.readByte() != 0;
        quickFloatAddBill = in.readByte() != 0;
        quickAddModuleBill = in.readByte() != 0;
        exitCheck = in.readByte() != 0;
        manualBtnPosition = in.readByte() != 0;
        removeRecent = in.readByte() != 0;
        homeGuide = in.readByte() != 0;
        assetGuide = in.readByte() != 0;
        billGuide = in.readByte() != 0;
        // readString returns null where a null string was written, so lastToken, email,
        // autoBackUpName, backupPath and lastCurrency can all arrive as null.
        lastToken = in.readString();
        monthStart = in.readInt();
        autoBackUpName = in.readString();
        lastCheckDeleteTime = in.readLong();
        showCalendar = in.readByte() != 0;
        showAsset = in.readByte() != 0;
        showStatistics = in.readByte() != 0;
        hideReimbursement = in.readByte() != 0;
        hideLend = in.readByte() != 0;
        hideStock = in.readByte() != 0;
        showBudget = in.readByte() != 0;
        transferMode = in.readInt();
        firstUseTime = in.readLong();
        remarkHistory = in.readByte() != 0;
        showRepayment = in.readByte() != 0;
        autoLog = in.readByte() != 0;
        backupPath = in.readString();
        remarkMain = in.readByte() != 0;
        // This long sits between the remarkMain and useCurrency bytes in all three lists. Moving
        // it in only one list would make the later booleans and strings read from the wrong
        // offsets.
        lastCurrencyUpdateTime = in.readLong();
        useCurrency = in.readByte() != 0;
        lastCurrency = in.readString();
        hideAssetNum = in.readByte() != 0;
        assetChoiceMode = in.readInt();
        reimbursementChoiceMode = in.readInt();
        popupAssetChoiceMode = in.readInt();
        // showTime is the last of the 54 values and nothing is read after it. Any new parceled
        // field has to be appended here and at the end of writeToParcel and readFromParcel
        // together.
        showTime = in.readByte() != 0;
    }

    /** 账本id **/
    private long accountBookId;

    /** 当前账本 - 默认资产  **/
    private long defaultAsset;

    /** 是否同意用户协议 **/
    private boolean agreeAgreement = false;

    /** 是否开启定位 **/
    @Column(defaultValue = "0")
    private boolean location;

    /** 是否开启远程记账 **/
    @Column(defaultValue = "0")
    private boolean remote;

    /** 是否开启密码锁 **/
    @Column(defaultValue = "0")
    private boolean lock;

    /** 快捷记账震动反馈 **/
    @Column(defaultValue = "1")
    private boolean vibrator;

    /** 快捷选择简洁模式 **/
    @Column(defaultValue = "0")
    private boolean categorySimple;

    /** 还款提醒 **/
    @Column(defaultValue = "0")
    private boolean repaymentRemind;

    /** 是否已经初始化还款提醒 **/
    @Column(defaultValue = "0")
    private boolean repaymentRemindInited;

    /** 记账键盘排序 **/
    private int keyboardSort;

    /** 账单信用卡还款记录提醒 **/
    @Column(defaultValue = "0")
    private boolean creditRemind;

    /** 账单借入提醒 **/
    @Column(defaultValue = "0")
    private boolean loanRemind;

    /** 账单借出提醒 **/
    @Column(defaultValue = "0")
    private boolean debtRemind;

    /** 账单存款提醒 **/
    @Column(defaultValue = "0")
    private boolean depositRemind;

    /** 提醒提前天数 **/
    @Column(defaultValue = "3")
    private int remindAdvanceDays = 3;


    /** 是否启用云端远程备份 **/
    private boolean cloudDataRestore;
    /** 是否启用本地备份 **/
    private boolean localDataRestore;

    /** 设置密码的邮箱 **/
    private String email;

    /** 是否允许上传文件开关 **/
    @Column(defaultValue = "0")
    private boolean uploadFileAuto;

    /** 备份成功提示 **/
    private boolean closeBackupTip;

    /** 备份文件名称 **/
    private String autoBackUpName;

    /** 最后删除过期数据时间 **/
    private long lastCheckDeleteTime;

    /** 检查更新时间 **/
    private long lastCheckUpdateTime;

    /** 上次使用的资产 **/
    private long lastAssetId;

    /** 悬浮球位置 **/
    private int floatBallPosition;
    /** 悬浮球位置 **/
    private float lastFloatPosition;
    /** 悬浮球动作 **/
    private int floatBallAction;

    private boolean assetTip;
    private boolean billGroupTip;
    private boolean closeCommentTip;
    private boolean closeYearInfoTip;
    private boolean addBillWord;
    private boolean blurApp;
    private boolean hideFloatBall;
    private boolean fileUploadTip;
    private int homePullType;
    private int tileType;
    private boolean closeLunar;
    private boolean closeAssetCheck;
    private boolean closeAddBillTip;
    private int calendarHotType;
    private boolean calendarHotMode;
    private int dayNumMode;
    /**
     * setMonthStart stores any int with no range check. The value is parceled as an int between
     * lastToken and autoBackUpName.
     */
    private int monthStart;
    private int yimuType;
    private int calendarWeekStart;
    private int miuiNotifyClickType;
    private String appLogo;
    /**
     * Boolean columns in this class use "0" or "1" as defaultValue. This flag and every annotated
     * boolean from here down to billGuide are also parceled, in declaration order.
     */
    @Column(defaultValue = "0")
    private boolean autoBill;
    /**
     * Unlike the flags around it, the column default is "1". The Java field still starts false on
     * a new object, so the two defaults differ until the field is set.
     */
    @Column(defaultValue = "1")
    private boolean autoJumpAccessibility;
    @Column(defaultValue = "0")
    private boolean jumpGuide;
    @Column(defaultValue = "0")
    private boolean quickAddBill;

    @Column(defaultValue = "0")
    private boolean quickAddAiBill;

    @Column(defaultValue = "0")
    private boolean quickFloatAddBill;

    @Column(defaultValue = "0")
    private boolean quickAddModuleBill;
    @Column(defaultValue = "0")
    private boolean exitCheck;

    @Column(defaultValue = "0")
    private boolean manualBtnPosition;
    @Column(defaultValue = "0")
    private boolean removeRecent;

    @Column(defaultValue = "0")
    private boolean homeGuide;
    @Column(defaultValue = "0")
    private boolean assetGuide;
    @Column(defaultValue = "0")
    private boolean billGuide;

    /**
     * May be null. Parcel carries a null string through unchanged, and toString prints it as
     * 'null'.
     */
    private String lastToken;
    private int numColor;
    private boolean showCalendar;
    private boolean showAsset;
    private boolean showStatistics;
    private boolean hideReimbursement;
    private boolean hideLend;
    private boolean hideStock;
    private boolean showBudget;
    private int transferMode;
    private long firstUseTime;
    private boolean remarkHistory;
    private boolean showRepayment;
    private boolean autoLog;
    private String backupPath;
    private boolean remarkMain;
    private long lastCurrencyUpdateTime;
    private boolean useCurrency;
    private String lastCurrency;
    private boolean hideAssetNum;
    private int assetChoiceMode;
    private int reimbursementChoiceMode;
    private int popupAssetChoiceMode;
    private String lastP;
    private int webdavBackupNum;
    /**
     * navigationStyle starts at 1 and navigationFont at true on new objects. Neither is parceled,
     * so a copy received through a parcel also shows these starting values rather than the
     * sender's.
     */
    private int navigationStyle = 1;
    private boolean navigationFont = true;
    private int lastBackground;
    private boolean showBookTag;
    private boolean showBookCategory;
    private int fontSize;
    private boolean showFixedDeposit;
    private boolean showAssetIcon;
    private boolean showOldCost;
    /**
     * currentCurrency is not parceled, while lastCurrency is. On the receiving side of a parcel,
     * currentCurrency is therefore null.
     */
    private String currentCurrency;
    private boolean stockTotalIncomeHide;
    private boolean manyDevice;
    private int billModeCalendar;
    private int billMode;
    /**
     * The last private field and the last value in the parcel. The fields declared after this line
     * are public and none of them are parceled.
     */
    private boolean showTime;

    /*
     * Settings read and written through SettingAction that have no column above. Public fields
     * are columns like the private ones.
     */
    /** 记账入口：0 先定位再弹出记账窗口，其他值打开记账页面 **/
    public int addBillMode;
    /** 日历金额背景及其类型（0 结余、1 收入、2 支出） **/
    public boolean calendarBackground;
    /**
     * No initializer, so it starts at 0, the first type in the list above.
     */
    public int calendarBackgroundType;
    /** 底部菜单模式，0 无底部菜单 **/
    public int bottomMenuMode;
    /** 日期选择日历模式 **/
    public int calendarMode;
    /** 默认资产名称，按id找不到默认资产时使用 **/
    public String defaultAssetName = "";
    /** 全局默认账单日 **/
    public int defaultBillDay = 1;
    /** 附件显示方式，1 列表显示 **/
    public int fileLayoutType;
    /** 语音按钮位置：0 右侧、1 居中、2 左侧 **/
    public int speechBtnPosition;
    /** 工具栏位置，0 顶部 **/
    public int toolbarPosition;
    /** 账单总是显示第二行 **/
    public boolean alwaysShowSecondLayout;
    /** 统计分析 **/
    public boolean analytics;
    /** 股票合计包含隐藏的股票 **/
    public boolean includeHidden;
    /** 自定义模块隐藏按钮 **/
    public boolean hideButton;
    /** 账户数据上传失败提示 **/
    public boolean uploadFailTip = true;
    /** 登录邮箱 **/
    public String loginEmail;
    /** 账单只显示二级分类名称 **/
    public boolean childCategoryOnly;
    /** 编辑账单时可切换账本 **/
    public boolean switchBook = true;
    /** Values that database upgrade steps read or write. **/
    public int homeBillStyle;
    /**
     * These public fields have no getters or setters and are absent from both toString and the
     * parcel. They start at false or 0 on every new or unparceled object.
     */
    public boolean homeBillStyleDefault;
    public boolean bookFeature;
    public boolean assetFeature;
    public boolean categoryFeature;
    public boolean memberFeature;
    public boolean migrationFlagA;
    public boolean migrationFlagB;
    public boolean defaultAccountBook;
    public boolean navigation;
    public int settingStep;
    public int statisticsType;
    public int monthlyStatisticsType;
    /**
     * lastSyncTime, dataUpdateStamp and lastBookId are longs. Like the other public fields, they
     * are dropped when the object crosses a parcel and come back as 0.
     */
    public long lastSyncTime;
    public long dataUpdateStamp;
    public long lastBookId;

    /**
     * Android looks up this public static CREATOR field by name when unparceling. createFromParcel
     * defers to the Parcel constructor, so all field-order rules live there and in writeToParcel.
     */
    public static final Creator<ConfigSetting> CREATOR = new Creator<ConfigSetting>() {
        @Override
        public ConfigSetting createFromParcel(Parcel in) {
            return new ConfigSetting(in);
        }

        @Override
        public ConfigSetting[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the caller to fill.
            return new ConfigSetting[size];
        }
    };

    /**
     * None of the accessors that follow validate, convert or save. A setter changes only this
     * in-memory object, and nothing in these methods writes the change to the database or to
     * another process.
     */
    public long getAccountBookId() {
        return accountBookId;
    }

    public boolean isAgreeAgreement() {
        return agreeAgreement;
    }

    public boolean isLocation() {
        return location;
    }

    public boolean isRemote() {
        return remote;
    }

    public boolean isLock() {
        return lock;
    }

    /**
     * Stores the flag on this object only. The lock column's "0" default applies only where the
     * database fills the column itself.
     */
    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isVibrator() {
        return vibrator;
    }

    /**
     * fileUploadTip is not parceled, so a copy built from a parcel always reads false here.
     */
    public boolean isFileUploadTip() {
        return fileUploadTip;
    }

    public int getHomePullType() {
        return homePullType;
    }

    public boolean isUploadFileAuto() {
        return uploadFileAuto;
    }

    public boolean isCloudDataRestore() {
        return cloudDataRestore;
    }

    public boolean isLocalDataRestore() {
        return localDataRestore;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isCloseBackupTip() {
        return closeBackupTip;
    }

    public String getAutoBackUpName() {
        return autoBackUpName;
    }

    public long getLastCheckDeleteTime() {
        return lastCheckDeleteTime;
    }

    public long getLastCheckUpdateTime() {
        return lastCheckUpdateTime;
    }

    public void setLastCheckUpdateTime(long lastCheckUpdateTime) {
        this.lastCheckUpdateTime = lastCheckUpdateTime;
    }

    /**
     * Returns the id stored in defaultAsset. The field is not parceled, so an unparceled copy
     * returns 0. The public defaultAssetName is a separate value, kept on its own.
     */
    public long getDefaultAsset() {
        return defaultAsset;
    }

    public long getLastAssetId() {
        return lastAssetId;
    }

    /**
     * floatBallPosition is an int that is parceled, while lastFloatPosition is a float that is
     * not. The two are stored independently, and neither setter touches the other.
     */
    public int getFloatBallPosition() {
        return floatBallPosition;
    }

    public boolean isAssetTip() {
        return assetTip;
    }

    public boolean isBillGroupTip() {
        return billGroupTip;
    }

    public boolean isAddBillWord() {
        return addBillWord;
    }

    public boolean isBlurApp() {
        return blurApp;
    }

    public boolean isHideFloatBall() {
        return hideFloatBall;
    }

    public int getTileType() {
        return tileType;
    }

    public boolean isCloseLunar() {
        return closeLunar;
    }

    public boolean isCloseAssetCheck() {
        return closeAssetCheck;
    }

    public boolean isCloseAddBillTip() {
        return closeAddBillTip;
    }

    public int getCalendarHotType() {
        return calendarHotType;
    }

    public boolean isCalendarHotMode() {
        return calendarHotMode;
    }

    public int getDayNumMode() {
        return dayNumMode;
    }

    public int getMonthStart() {
        return monthStart;
    }

    public int getYimuType() {
        return yimuType;
    }

    public int getCalendarWeekStart() {
        return calendarWeekStart;
    }

    public String getLastToken() {
        return lastToken;
    }

    public int getNumColor() {
        return numColor;
    }

    public long getFirstUseTime() {
        return firstUseTime;
    }

    public boolean isShowBudget() {
        return showBudget;
    }

    public boolean isCategorySimple() {
        return categorySimple;
    }

    public int getTransferMode() {
        return transferMode;
    }

    public boolean isRemarkHistory() {
        return remarkHistory;
    }

    public boolean isShowRepayment() {
        return showRepayment;
    }

    public boolean isAutoLog() {
        return autoLog;
    }

    public String getBackupPath() {
        return backupPath;
    }

    public boolean isRemarkMain() {
        return remarkMain;
    }

    public long getLastCurrencyUpdateTime() {
        return lastCurrencyUpdateTime;
    }

    public boolean isUseCurrency() {
        return useCurrency;
    }

    public String getLastCurrency() {
        return lastCurrency;
    }

    public void setAgreeAgreement(boolean agreeAgreement) {
        this.agreeAgreement = agreeAgreement;
    }

    public boolean isAssetGuide() {
        return assetGuide;
    }

    public boolean isBillGuide() {
        return billGuide;
    }

    public void setBillGuide(boolean billGuide) {
        this.billGuide = billGuide;
    }

    public boolean isShowCalendar() {
        return showCalendar;
    }

    public boolean isShowAsset() {
        return showAsset;
    }

    public boolean isShowStatistics() {
        return showStatistics;
    }

    public boolean isHideReimbursement() {
        return hideReimbursement;
    }

    public boolean isHideLend() {
        return hideLend;
    }

    public boolean isHideStock() {
        return hideStock;
    }

    public boolean isHideAssetNum() {
        return hideAssetNum;
    }

    public int getAssetChoiceMode() {
        return assetChoiceMode;
    }

    public int getReimbursementChoiceMode() {
        return reimbursementChoiceMode;
    }

    public int getPopupAssetChoiceMode() {
        return popupAssetChoiceMode;
    }

    public String getLastP() {
        return lastP;
    }

    /**
     * Setting a new book id does not change defaultAsset or lastAssetId; each id is stored on its
     * own.
     */
    public void setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
    }

    public void setDefaultAsset(long defaultAsset) {
        this.defaultAsset = defaultAsset;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }
    public int getWebdavBackupNum() {
        return webdavBackupNum;
    }
    /**
     * manyDevice is neither parceled nor included in toString, so it can only be seen through this
     * getter on the original object.
     */
    public boolean isManyDevice() {
        return manyDevice;
    }
    public int getBillModeCalendar() {
        return billModeCalendar;
    }
    public int getBillMode() {
        return billMode;
    }
    public boolean isShowTime() {
        return showTime;
    }
    public void setVibrator(boolean vibrator) {
        this.vibrator = vibrator;
    }

    public void setLastToken(String lastToken) {
        this.lastToken = lastToken;
    }

    public void setMonthStart(int monthStart) {
        this.monthStart = monthStart;
    }

    public void setAutoBackUpName(String autoBackUpName) {
        this.autoBackUpName = autoBackUpName;
    }

    public void setLastCheckDeleteTime(long lastCheckDeleteTime) {
        this.lastCheckDeleteTime = lastCheckDeleteTime;
    }


    public void setCloudDataRestore(boolean cloudDataRestore) {
        this.cloudDataRestore = cloudDataRestore;
    }

    public void setLocalDataRestore(boolean localDataRestore) {
        this.localDataRestore = localDataRestore;
    }

    public void setUploadFileAuto(boolean uploadFileAuto) {
        this.uploadFileAuto = uploadFileAuto;
    }

    public void setCloseBackupTip(boolean closeBackupTip) {
        this.closeBackupTip = closeBackupTip;
    }

    public void setLastAssetId(long lastAssetId) {
        this.lastAssetId = lastAssetId;
    }

    public void setFloatBallPosition(int floatBallPosition) {
        this.floatBallPosition = floatBallPosition;
    }

    public void setAssetTip(boolean assetTip) {
        this.assetTip = assetTip;
    }

    public void setBillGroupTip(boolean billGroupTip) {
        this.billGroupTip = billGroupTip;
    }

    public void setAddBillWord(boolean addBillWord) {
        this.addBillWord = addBillWord;
    }

    public void setBlurApp(boolean blurApp) {
        this.blurApp = blurApp;
    }

    public void setHideFloatBall(boolean hideFloatBall) {
        this.hideFloatBall = hideFloatBall;
    }

    public void setFileUploadTip(boolean fileUploadTip) {
        this.fileUploadTip = fileUploadTip;
    }

    public void setHomePullType(int homePullType) {
        this.homePullType = homePullType;
    }

    public void setTileType(int tileType) {
        this.tileType = tileType;
    }

    public void setCloseLunar(boolean closeLunar) {
        this.closeLunar = closeLunar;
    }

    public void setCloseAssetCheck(boolean closeAssetCheck) {
        this.closeAssetCheck = closeAssetCheck;
    }

    public void setCloseAddBillTip(boolean closeAddBillTip) {
        this.closeAddBillTip = closeAddBillTip;
    }

    public void setCalendarHotType(int calendarHotType) {
        this.calendarHotType = calendarHotType;
    }

    public void setCalendarHotMode(boolean calendarHotMode) {
        this.calendarHotMode = calendarHotMode;
    }

    public void setDayNumMode(int dayNumMode) {
        this.dayNumMode = dayNumMode;
    }

    public void setYimuType(int yimuType) {
        this.yimuType = yimuType;
    }

    public void setCalendarWeekStart(int calendarWeekStart) {
        this.calendarWeekStart = calendarWeekStart;
    }

    public int getFloatBallAction() {
        return floatBallAction;
    }

    public void setFloatBallAction(int floatBallAction) {
        this.floatBallAction = floatBallAction;
    }

    public float getLastFloatPosition() {
        return lastFloatPosition;
    }

    public void setLastFloatPosition(float lastFloatPosition) {
        this.lastFloatPosition = lastFloatPosition;
    }

    public int getMiuiNotifyClickType() {
        return miuiNotifyClickType;
    }

    public void setMiuiNotifyClickType(int miuiNotifyClickType) {
        this.miuiNotifyClickType = miuiNotifyClickType;
    }

    public boolean isCloseCommentTip() {
        return closeCommentTip;
    }

    public void setCloseCommentTip(boolean closeCommentTip) {
        this.closeCommentTip = closeCommentTip;
    }

    public boolean isCloseYearInfoTip() {
        return closeYearInfoTip;
    }

    public void setCloseYearInfoTip(boolean closeYearInfoTip) {
        this.closeYearInfoTip = closeYearInfoTip;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public boolean isAutoBill() {
        return autoBill;
    }

    public void setAutoBill(boolean autoBill) {
        this.autoBill = autoBill;
    }

    public boolean isAutoJumpAccessibility() {
        return autoJumpAccessibility;
    }

    public void setAutoJumpAccessibility(boolean autoJumpAccessibility) {
        this.autoJumpAccessibility = autoJumpAccessibility;
    }

    public boolean isJumpGuide() {
        return jumpGuide;
    }

    public void setJumpGuide(boolean jumpGuide) {
        this.jumpGuide = jumpGuide;
    }

    public boolean isQuickAddBill() {
        return quickAddBill;
    }

    public void setQuickAddBill(boolean quickAddBill) {
        this.quickAddBill = quickAddBill;
    }

    public boolean isQuickFloatAddBill() {
        return quickFloatAddBill;
    }

    public boolean isQuickAddAiBill() {
        return quickAddAiBill;
    }

    public void setQuickAddAiBill(boolean quickAddAiBill) {
        this.quickAddAiBill = quickAddAiBill;
    }

    public void setQuickFloatAddBill(boolean quickFloatAddBill) {
        this.quickFloatAddBill = quickFloatAddBill;
    }

    public boolean isQuickAddModuleBill() {
        return quickAddModuleBill;
    }

    public void setQuickAddModuleBill(boolean quickAddModuleBill) {
        this.quickAddModuleBill = quickAddModuleBill;
    }

    public boolean isExitCheck() {
        return exitCheck;
    }

    public void setExitCheck(boolean exitCheck) {
        this.exitCheck = exitCheck;
    }

    public boolean isManualBtnPosition() {
        return manualBtnPosition;
    }

    public void setManualBtnPosition(boolean manualBtnPosition) {
        this.manualBtnPosition = manualBtnPosition;
    }

    public void setNumColor(int numColor) {
        this.numColor = numColor;
    }

    public void setShowCalendar(boolean showCalendar) {
        this.showCalendar = showCalendar;
    }

    public void setShowAsset(boolean showAsset) {
        this.showAsset = showAsset;
    }

    public void setShowStatistics(boolean showStatistics) {
        this.showStatistics = showStatistics;
    }

    public void setHideReimbursement(boolean hideReimbursement) {
        this.hideReimbursement = hideReimbursement;
    }

    public void setHideLend(boolean hideLend) {
        this.hideLend = hideLend;
    }

    public void setHideStock(boolean hideStock) {
        this.hideStock = hideStock;
    }

    public void setShowBudget(boolean showBudget) {
        this.showBudget = showBudget;
    }

    public void setTransferMode(int transferMode) {
        this.transferMode = transferMode;
    }

    public void setCategorySimple(boolean categorySimple) {
        this.categorySimple = categorySimple;
    }

    public void setFirstUseTime(long firstUseTime) {
        this.firstUseTime = firstUseTime;
    }

    public void setRemarkHistory(boolean remarkHistory) {
        this.remarkHistory = remarkHistory;
    }

    public void setShowRepayment(boolean showRepayment) {
        this.showRepayment = showRepayment;
    }

    public boolean isRemoveRecent() {
        return removeRecent;
    }

    public void setRemoveRecent(boolean removeRecent) {
        this.removeRecent = removeRecent;
    }

    public boolean isHomeGuide() {
        return homeGuide;
    }

    public void setHomeGuide(boolean homeGuide) {
        this.homeGuide = homeGuide;
    }

    public void setAutoLog(boolean autoLog) {
        this.autoLog = autoLog;
    }

    public void setBackupPath(String backupPath) {
        this.backupPath = backupPath;
    }

    public void setRemarkMain(boolean remarkMain) {
        this.remarkMain = remarkMain;
    }

    public void setLastCurrencyUpdateTime(long lastCurrencyUpdateTime) {
        this.lastCurrencyUpdateTime = lastCurrencyUpdateTime;
    }

    public void setUseCurrency(boolean useCurrency) {
        this.useCurrency = useCurrency;
    }

    public void setLastCurrency(String lastCurrency) {
        this.lastCurrency = lastCurrency;
    }

    public void setAssetGuide(boolean assetGuide) {
        this.assetGuide = assetGuide;
    }

    public void setHideAssetNum(boolean hideAssetNum) {
        this.hideAssetNum = hideAssetNum;
    }

    public void setAssetChoiceMode(int assetChoiceMode) {
        this.assetChoiceMode = assetChoiceMode;
    }

    public void setReimbursementChoiceMode(int reimbursementChoiceMode) {
        this.reimbursementChoiceMode = reimbursementChoiceMode;
    }

    public void setPopupAssetChoiceMode(int popupAssetChoiceMode) {
        this.popupAssetChoiceMode = popupAssetChoiceMode;
    }

    public void setLastP(String lastP) {
        this.lastP = lastP;
    }

    public void setWebdavBackupNum(int webdavBackupNum) {
        this.webdavBackupNum = webdavBackupNum;
    }
    public int getNavigationStyle() {
        return navigationStyle;
    }

    public void setNavigationStyle(int navigationStyle) {
        this.navigationStyle = navigationStyle;
    }

    public boolean isNavigationFont() {
        return navigationFont;
    }

    public void setNavigationFont(boolean navigationFont) {
        this.navigationFont = navigationFont;
    }

    public int getLastBackground() {
        return lastBackground;
    }

    public void setLastBackground(int lastBackground) {
        this.lastBackground = lastBackground;
    }

    public boolean isShowBookTag() {
        return showBookTag;
    }

    public void setShowBookTag(boolean showBookTag) {
        this.showBookTag = showBookTag;
    }

    public boolean isShowBookCategory() {
        return showBookCategory;
    }

    public void setShowBookCategory(boolean showBookCategory) {
        this.showBookCategory = showBookCategory;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isShowFixedDeposit() {
        return showFixedDeposit;
    }

    public void setShowFixedDeposit(boolean showFixedDeposit) {
        this.showFixedDeposit = showFixedDeposit;
    }

    public boolean isShowAssetIcon() {
        return showAssetIcon;
    }

    public void setShowAssetIcon(boolean showAssetIcon) {
        this.showAssetIcon = showAssetIcon;
    }

    public boolean isShowOldCost() {
        return showOldCost;
    }

    public void setShowOldCost(boolean showOldCost) {
        this.showOldCost = showOldCost;
    }

    public String getCurrentCurrency() {
        return currentCurrency;
    }

    public void setCurrentCurrency(String currentCurrency) {
        this.currentCurrency = currentCurrency;
    }

    public boolean isStockTotalIncomeHide() {
        return stockTotalIncomeHide;
    }

    public void setStockTotalIncomeHide(boolean stockTotalIncomeHide) {
        this.stockTotalIncomeHide = stockTotalIncomeHide;
    }

    public void setManyDevice(boolean manyDevice) {
        this.manyDevice = manyDevice;
    }

    /**
     * Not parceled and not in toString, so a copy received through a parcel has 0 here.
     */
    public int getKeyboardSort() {
        return keyboardSort;
    }

    public void setKeyboardSort(int keyboardSort) {
        this.keyboardSort = keyboardSort;
    }

    public void setBillModeCalendar(int billModeCalendar) {
        this.billModeCalendar = billModeCalendar;
    }

    public void setBillMode(int billMode) {
        this.billMode = billMode;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public boolean isCreditRemind() {
        return creditRemind;
    }

    public void setCreditRemind(boolean creditRemind) {
        this.creditRemind = creditRemind;
    }

    public boolean isLoanRemind() {
        return loanRemind;
    }

    public void setLoanRemind(boolean loanRemind) {
        this.loanRemind = loanRemind;
    }

    public boolean isDebtRemind() {
        return debtRemind;
    }

    public void setDebtRemind(boolean debtRemind) {
        this.debtRemind = debtRemind;
    }

    public boolean isDepositRemind() {
        return depositRemind;
    }

    public void setDepositRemind(boolean depositRemind) {
        this.depositRemind = depositRemind;
    }

    /**
     * Starts at 3 on new objects, the same number as the column's defaultValue, so here the Java
     * and column defaults agree. It is not parceled, so an unparceled copy also reads 3.
     */
    public int getRemindAdvanceDays() {
        return remindAdvanceDays;
    }

    /**
     * Accepts any int, including 0 or negative values, with no range check here.
     */
    public void setRemindAdvanceDays(int remindAdvanceDays) {
        this.remindAdvanceDays = remindAdvanceDays;
    }

    public boolean isRepaymentRemind() {
        return repaymentRemind;
    }

    public void setRepaymentRemind(boolean repaymentRemind) {
        this.repaymentRemind = repaymentRemind;
    }

    /**
     * Not parceled, so after unparceling this reads false whatever the sender held.
     */
    public boolean isRepaymentRemindInited() {
        return repaymentRemindInited;
    }

    public void setRepaymentRemindInited(boolean repaymentRemindInited) {
        this.repaymentRemindInited = repaymentRemindInited;
    }

    /**
     * Builds a one-line text from only part of the fields. defaultAsset, floatBallAction,
     * quickFloatAddBill, quickAddModuleBill, lastCurrency and every public field are left out, so
     * the output is not a full dump of the object.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes. A null value prints as 'null', which looks
        // the same as a string holding those four letters.
        return "ConfigSetting{" +
                "accountBookId=" + accountBookId +
                ", email='" + email + '\'' +
                ", agreeAgreement=" + agreeAgreement +
                ", location=" + location +
                ", remote=" + remote +
                ", lock=" + lock +
                ", vibrator=" + vibrator +
                ", categorySimple=" + categorySimple +
                ", uploadFileAuto=" + uploadFileAuto +
                ", lastAssetId=" + lastAssetId +
                ", floatBallPosition=" + floatBallPosition +
                ", calendarWeekStart=" + calendarWeekStart +
                ", numColor=" + numColor +
                ", homePullType=" + homePullType +
                ", autoBill=" + autoBill +
                ", autoJumpAccessibility=" + autoJumpAccessibility +
                ", jumpGuide=" + jumpGuide +
                ", quickAddBill=" + quickAddBill +
                ", quickAddAiBill=" + quickAddAiBill +
                ", exitCheck=" + exitCheck +
                ", manualBtnPosition=" + manualBtnPosition +
                ", removeRecent=" + removeRecent +
                ", homeGuide=" + homeGuide +
                ", assetGuide=" + assetGuide +
                ", billGuide=" + billGuide +
                ", lastToken='" + lastToken + '\'' +
                ", monthStart=" + monthStart +
                ", autoBackUpName='" + autoBackUpName + '\'' +
                ", lastCheckDeleteTime=" + lastCheckDeleteTime +
                ", showCalendar=" + showCalendar +
                ", showAsset=" + showAsset +
                ", showStatistics=" + showStatistics +
                ", hideReimbursement=" + hideReimbursement +
                ", hideLend=" + hideLend +
                ", hideStock=" + hideStock +
                ", showBudget=" + showBudget +
                ", transferMode=" + transferMode +
                ", firstUseTime=" + firstUseTime +
                ", remarkHistory=" + remarkHistory +
                ", showRepayment=" + showRepayment +
                ", autoLog=" + autoLog +
                ", backupPath='" + backupPath + '\'' +
                ", remarkMain=" + remarkMain +
                '}';
    }

    /**
     * Returns 0 to declare that the parcel holds no file descriptors. Only primitives and strings
     * are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 54 values in a fixed order: 5 longs, 5 strings, 10 ints and 34 booleans as bytes. The
     * Parcel constructor and readFromParcel read the same order, and flags is not read. Fields not
     * listed here, such as defaultAsset, the reminder flags and the public fields, are not sent at
     * all.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(accountBookId);
        dest.writeString(email);
        // true is written as 1 and false as 0, and the readers treat any nonzero byte as true.
        dest.writeByte((byte) (agreeAgreement ? 1 : 0));
        dest.writeByte((byte) (location ? 1 : 0));
        dest.writeByte((byte) (remote ? 1 : 0));
        dest.writeByte((byte) (lock ? 1 : 0));
        dest.writeByte((byte) (vibrator ? 1 : 0));
        dest.writeByte((byte) (categorySimple ? 1 : 0));
        dest.writeByte((byte) (uploadFileAuto ? 1 : 0));
        dest.writeLong(lastAssetId);
        dest.writeInt(floatBallPosition);
        dest.writeInt(floatBallAction);
        dest.writeInt(calendarWeekStart);
        dest.writeInt(numColor);
        dest.writeInt(homePullType);
        dest.writeByte((byte) (autoBill ? 1 : 0));
        dest.writeByte((byte) (autoJumpAccessibility ? 1 : 0));
        dest.writeByte((byte) (jumpGuide ? 1 : 0));
        dest.writeByte((byte) (quickAddBill ? 1 : 0));
        // quickAddAiBill sits between quickAddBill and quickFloatAddBill here and in both readers.
        // Moving it in only one place would swap these flags on the receiving side.
        dest.writeByte((byte)(quickAddAiBill ? 1 :0));
        dest.writeByte((byte) (quickFloatAddBill ? 1 : 0));
        dest.writeByte((byte) (quickAddModuleBill ? 1 : 0));
        dest.writeByte((byte) (exitCheck ? 1 : 0));
        dest.writeByte((byte) (manualBtnPosition ? 1 : 0));
        dest.writeByte((byte) (removeRecent ? 1 : 0));
        dest.writeByte((byte) (homeGuide ? 1 : 0));
        dest.writeByte((byte) (assetGuide ? 1 : 0));
        dest.writeByte((byte) (billGuide ? 1 : 0));
        // writeString accepts null, so a null lastToken is carried and read back as null.
        dest.writeString(lastToken);
        dest.writeInt(monthStart);
        dest.writeString(autoBackUpName);
        dest.writeLong(lastCheckDeleteTime);
        dest.writeByte((byte) (showCalendar ? 1 : 0));
        dest.writeByte((byte) (showAsset ? 1 : 0));
        dest.writeByte((byte) (showStatistics ? 1 : 0));
        dest.writeByte((byte) (hideReimbursement ? 1 : 0));
        dest.writeByte((byte) (hideLend ? 1 : 0));
        dest.writeByte((byte) (hideStock ? 1 : 0));
        dest.writeByte((byte) (showBudget ? 1 : 0));
        dest.writeInt(transferMode);
        dest.writeLong(firstUseTime);
        dest.writeByte((byte) (remarkHistory ? 1 : 0));
        dest.writeByte((byte) (showRepayment ? 1 : 0));
        dest.writeByte((byte) (autoLog ? 1 : 0));
        dest.writeString(backupPath);
        dest.writeByte((byte) (remarkMain ? 1 : 0));
        dest.writeLong(lastCurrencyUpdateTime);
        dest.writeByte((byte) (useCurrency ? 1 : 0));
        dest.writeString(lastCurrency);
        dest.writeByte((byte) (hideAssetNum ? 1 : 0));
        dest.writeInt(assetChoiceMode);
        dest.writeInt(reimbursementChoiceMode);
        dest.writeInt(popupAssetChoiceMode);
        // The last value written; both readers stop right after reading showTime.
        dest.writeByte((byte) (showTime ? 1 : 0));
    }

    /**
     * Refills this existing object from a parcel, reading in the Parcel constructor's order from
     * the parcel's current position. Only the 54 parceled fields are overwritten. Every other
     * field, including the public ones, keeps what this object held before the call, whereas the
     * constructor path resets them to their declared defaults.
     */
    public void readFromParcel(Parcel source) {
        // Must be the first read and must see the layout writeToParcel produced. A parcel written
        // in any other order yields misplaced values rather than an error.
        accountBookId = source.readLong();
        email = source.readString();
        agreeAgreement = source.readByte() != 0;
        location = source.readByte() != 0;
        remote = source.readByte() != 0;
        lock = source.readByte() != 0;
        vibrator = source.readByte() != 0;
        categorySimple = source.readByte() != 0;
        uploadFileAuto = source.readByte() != 0;
        lastAssetId = source.readLong();
        floatBallPosition = source.readInt();
        floatBallAction = source.readInt();
        calendarWeekStart = source.readInt();
        numColor = source.readInt();
        homePullType = source.readInt();
        autoBill = source.readByte() != 0;
        autoJumpAccessibility = source.readByte() != 0;
        jumpGuide = source.readByte() != 0;
        quickAddBill = source.readByte() != 0;
        quickAddAiBill = source.readByte() != 0;
        quickFloatAddBill = source.readByte() != 0;
        quickAddModuleBill = source.readByte() != 0;
        exitCheck = source.readByte() != 0;
        manualBtnPosition = source.readByte() != 0;
        removeRecent = source.readByte() != 0;
        homeGuide = source.readByte() != 0;
        assetGuide = source.readByte() != 0;
        billGuide = source.readByte() != 0;
        lastToken = source.readString();
        monthStart = source.readInt();
        autoBackUpName = source.readString();
        lastCheckDeleteTime = source.readLong();
        showCalendar = source.readByte() != 0;
        showAsset = source.readByte() != 0;
        showStatistics = source.readByte() != 0;
        hideReimbursement = source.readByte() != 0;
        hideLend = source.readByte() != 0;
        hideStock = source.readByte() != 0;
        showBudget = source.readByte() != 0;
        transferMode = source.readInt();
        firstUseTime = source.readLong();
        remarkHistory = source.readByte() != 0;
        showRepayment = source.readByte() != 0;
        autoLog = source.readByte() != 0;
        backupPath = source.readString();
        remarkMain = source.readByte() != 0;
        lastCurrencyUpdateTime = source.readLong();
        useCurrency = source.readByte() != 0;
        lastCurrency = source.readString();
        hideAssetNum = source.readByte() != 0;
        assetChoiceMode = source.readInt();
        reimbursementChoiceMode = source.readInt();
        popupAssetChoiceMode = source.readInt();
        // The final read. A value added to writeToParcel must also be read after this line, and
        // after the last read in the Parcel constructor.
        showTime = source.readByte() != 0;
    }
}
