/*
 * Reads and writes the auto-bookkeeping settings kept in one AutoSetting row, taking the first row
 * found and creating one with defaults when the table is empty. Every getter and setter goes
 * through a static cached instance that loadSetting fills on first use. Setters change that
 * instance and save it at once. loadSetting and createDefaultSetting neither read nor update the
 * cache, so an object they return is separate from the cached one.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.AutoSetting;

import org.litepal.LitePal;

/**
 * 自动记账设置
 */
public class AutoSettingAction {

    /**
     * Lazily loaded copy shared by all accessors. Once set, it is not reloaded here, so changes
     * saved through other AutoSetting objects are not seen.
     */
    private static AutoSetting autoSetting;

    /**
     * 创建并保存默认的自动记账设置
     */
    public static AutoSetting createDefaultSetting() {
        // Only these six values are set; every other field keeps the entity's own default when the
        // row is first saved.
        AutoSetting setting = new AutoSetting();
        // 设置默认值
        setting.setAutoWindowStyle(AutoSetting.STYLE_ONE);
        setting.setBillBudgetShow(true);
        setting.setBillTotalShow(true);
        setting.setAddRemark(true);
        setting.setShowNotify(true);
        setting.setScreenshotDelete(true);
        setting.save();
        return setting;
    }

    /**
     * 查询自动记账设置（如果不存在则创建默认配置）
     */
    public static AutoSetting loadSetting() {
        // Takes the first row with no ordering, so any further rows are ignored.
        AutoSetting setting = LitePal.findFirst(AutoSetting.class);
        if (setting == null) {
            setting = createDefaultSetting();
        }
        return setting;
    }

    /**
     * Each accessor repeats the null check so that any of them can be the first call; whichever
     * runs first loads or creates the row.
     */
    public static int getAutoTimes() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.getAutoTimes();
    }

    /**
     * Returns STYLE_ONE when the row was made by createDefaultSetting and not changed since.
     */
    public static int getAutoWindowStyle() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.getAutoWindowStyle();
    }

    /**
     * Returns whatever was last passed to setDefaultAsset; createDefaultSetting does not set this
     * field.
     */
    public static long getDefaultAsset() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.getDefaultAsset();
    }

    public static boolean isAccountBookChoice() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isAccountBookChoice();
    }

    public static boolean isAddRemark() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isAddRemark();
    }

    public static boolean isAutoAdd() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isAutoAdd();
    }

    public static boolean isAutoRepeatCheck() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isAutoRepeatCheck();
    }

    public static boolean isAutoTip() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isAutoTip();
    }

    public static boolean isBillBudgetShow() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isBillBudgetShow();
    }

    public static boolean isBillTotalShow() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isBillTotalShow();
    }

    /**
     * Reads a differently named flag on the entity than this method's own name.
     */
    public static boolean isUpdateNotifyEnabled() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isMiuiNotify();
    }

    public static boolean isOppoFloat() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isOppoFloat();
    }

    public static boolean isScreenshotAi() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isScreenshotAi();
    }

    public static boolean isScreenshotDelete() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isScreenshotDelete();
    }

    public static boolean isScreenshotTip() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isScreenshotTip();
    }

    public static boolean isShowNotify() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        return autoSetting.isShowNotify();
    }

    /**
     * Setters write through: the cached object is changed and saved in the same call, so the
     * stored row and the cache hold the same values.
     */
    public static void setAccountBookChoice(boolean accountBookChoice) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setAccountBookChoice(accountBookChoice);
        autoSetting.save();
    }

    public static void setAddRemark(boolean addRemark) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setAddRemark(addRemark);
        autoSetting.save();
    }

    public static void setAutoAdd(boolean autoAdd) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setAutoAdd(autoAdd);
        autoSetting.save();
    }

    public static void setAutoRepeatCheck(boolean autoRepeatCheck) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setAutoRepeatCheck(autoRepeatCheck);
        autoSetting.save();
    }

    public static void setAutoTip(boolean autoTip) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setAutoTip(autoTip);
        autoSetting.save();
    }

    /**
     * Any int is stored as given, with no check against the AutoSetting style constants.
     */
    public static void setAutoWindowStyle(int autoWindowStyle) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setAutoWindowStyle(autoWindowStyle);
        autoSetting.save();
    }

    public static void setBillBudgetShow(boolean billBudgetShow) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setBillBudgetShow(billBudgetShow);
        autoSetting.save();
    }

    public static void setBillTotalShow(boolean billTotalShow) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setBillTotalShow(billTotalShow);
        autoSetting.save();
    }

    public static void setDefaultAsset(long defaultAsset) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setDefaultAsset(defaultAsset);
        autoSetting.save();
    }

    public static void setOppoFloat(boolean oppoFloat) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setOppoFloat(oppoFloat);
        autoSetting.save();
    }

    public static void setScreenshotAi(boolean screenshotAi) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setScreenshotAi(screenshotAi);
        autoSetting.save();
    }

    public static void setScreenshotDelete(boolean screenshotDelete) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setScreenshotDelete(screenshotDelete);
        autoSetting.save();
    }

    public static void setScreenshotTip(boolean screenshotTip) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setScreenshotTip(screenshotTip);
        autoSetting.save();
    }

    public static void setShowNotify(boolean showNotify) {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setShowNotify(showNotify);
        autoSetting.save();
    }

    /**
     * Read-modify-write on the cached copy: a count of n becomes n + 1 and is saved.
     */
    public static void incrementAutoTimes() {
        if (autoSetting == null) {
            autoSetting = loadSetting();
        }
        autoSetting.setAutoTimes(autoSetting.getAutoTimes() + 1);
        autoSetting.save();
    }
}
