/*
 * Persists which in-app tips the user has closed, using one stored TipConfig row cached in a
 * static field. Every getter and setter first makes sure cachedConfig is filled through
 * loadConfig. loadConfig reads the first row with LitePal, or creates and saves a default one.
 * Setters change one flag on the cached object and save the whole row immediately, so a closed tip
 * stays closed after a restart. Reads after the first are served from memory without touching the
 * database.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.TipConfig;

import org.litepal.LitePal;

public class TipConfigHelper {

    /**
     * Shared by all accessors. It is set once from loadConfig and afterwards changed only through
     * the setters here, so the cache and the saved row hold the same values.
     */
    private static TipConfig cachedConfig;

    /**
     * Shows the write-through pattern. Called with true on a fresh install, it first inserts the
     * default row through loadConfig, then sets the flag and saves the row again.
     */
    public static void setCategoryTypeHomeTipClose(boolean categoryTypeHomeTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setCategoryTypeHomeTipClose(categoryTypeHomeTipClose);
        cachedConfig.save();
    }

    public static void setCategoryTypeTipClose(boolean categoryTypeTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setCategoryTypeTipClose(categoryTypeTipClose);
        cachedConfig.save();
    }

    /**
     * Saving happens even when the flag already holds the given value, so each call costs one
     * database write.
     */
    public static void setCycleTipClose(boolean cycleTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setCycleTipClose(cycleTipClose);
        cachedConfig.save();
    }

    public static void setDreamTipClose(boolean dreamTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setDreamTipClose(dreamTipClose);
        cachedConfig.save();
    }

    public static void setHomeAutoTip(boolean homeAutoTip) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setHomeAutoTip(homeAutoTip);
        cachedConfig.save();
    }

    public static void setHomeHuaweiTip(boolean homeHuaweiTip) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setHomeHuaweiTip(homeHuaweiTip);
        cachedConfig.save();
    }

    public static void setHomeLoanTipClose(boolean homeLoanTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setHomeLoanTipClose(homeLoanTipClose);
        cachedConfig.save();
    }

    public static void setLendTipClose(boolean lendTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setLendTipClose(lendTipClose);
        cachedConfig.save();
    }

    public static void setModuleTipClose(boolean moduleTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setModuleTipClose(moduleTipClose);
        cachedConfig.save();
    }

    public static void setReimbursementTipClose(boolean reimbursementTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setReimbursementTipClose(reimbursementTipClose);
        cachedConfig.save();
    }

    public static void setStockTipClose(boolean stockTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setStockTipClose(stockTipClose);
        cachedConfig.save();
    }

    public static void setTagTipClose(boolean tagTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setTagTipClose(tagTipClose);
        cachedConfig.save();
    }


    /**
     * Only the home category-type tip starts out closed; every other flag keeps whatever value
     * TipConfig has on construction. The row is saved before returning, so loadConfig finds it
     * next time instead of inserting another.
     */
    public static TipConfig createDefaultConfig() {
        TipConfig config = new TipConfig();
        config.setCategoryTypeHomeTipClose(true);
        config.save();
        return config;
    }

    /**
     * Returns the existing first row or a new default one, and leaves assigning cachedConfig to
     * the caller.
     */
    public static TipConfig loadConfig() {
        TipConfig config = LitePal.findFirst(TipConfig.class);
        if (config == null) {
            config = createDefaultConfig();
        }
        return config;
    }

    /**
     * Getters return the cached flag. The first call to any of them may read or create the row,
     * and later calls do not reach the database.
     */
    public static boolean isAccountBookTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isAccountBookTipClose();
    }

    public static boolean isAssetTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isAssetTipClose();
    }

    public static boolean isAutoParameterTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isAutoParameterTipClose();
    }

    public static boolean isAutoTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isAutoTipClose();
    }

    public static boolean isBackupTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isBackupTipClose();
    }

    public static boolean isCategoryTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isCategoryTipClose();
    }

    /**
     * Returns true on a fresh install, because createDefaultConfig sets this flag before saving.
     */
    public static boolean isCategoryTypeHomeTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isCategoryTypeHomeTipClose();
    }

    public static boolean isCategoryTypeTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isCategoryTypeTipClose();
    }

    public static boolean isCycleTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isCycleTipClose();
    }

    public static boolean isDreamTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isDreamTipClose();
    }

    /**
     * The flag is read back unchanged from the row, so its meaning is whatever setHomeAutoTip last
     * stored.
     */
    public static boolean isHomeAutoTip() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isHomeAutoTip();
    }

    public static boolean isHomeHuaweiTip() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isHomeHuaweiTip();
    }

    public static boolean isHomeLoanTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isHomeLoanTipClose();
    }

    public static boolean isLendTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isLendTipClose();
    }

    public static boolean isModuleTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isModuleTipClose();
    }

    public static boolean isReimbursementTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isReimbursementTipClose();
    }

    public static boolean isStockTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isStockTipClose();
    }

    public static boolean isTagTipClose() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isTagTipClose();
    }

    /**
     * Saving after each single change makes each change durable on its own, so several changes in
     * a row cost one write each.
     */
    public static void setAccountBookTipClose(boolean accountBookTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setAccountBookTipClose(accountBookTipClose);
        cachedConfig.save();
    }

    public static void setAssetTipClose(boolean assetTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setAssetTipClose(assetTipClose);
        cachedConfig.save();
    }

    public static void setAutoParameterTipClose(boolean autoParameterTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setAutoParameterTipClose(autoParameterTipClose);
        cachedConfig.save();
    }

    public static void setAutoTipClose(boolean autoTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setAutoTipClose(autoTipClose);
        cachedConfig.save();
    }

    public static void setBackupTipClose(boolean backupTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setBackupTipClose(backupTipClose);
        cachedConfig.save();
    }

    /**
     * Like the other setters, it returns nothing and saves the whole row, not just this field.
     */
    public static void setCategoryTipClose(boolean categoryTipClose) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setCategoryTipClose(categoryTipClose);
        cachedConfig.save();
    }

}
