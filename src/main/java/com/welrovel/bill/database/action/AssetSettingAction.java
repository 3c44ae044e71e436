/*
 * Reads and writes app-wide asset settings kept in the first AssetSetting row. Every getter and
 * setter loads that row fresh and creates a default row with both auto-hide flags off when none
 * exists, so callers never need to create it first. Setters save the changed row back at once, and
 * nothing is cached or filtered by user.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.AssetSetting;

import org.litepal.LitePal;

public class AssetSettingAction {

    public static AssetSetting createDefaultSetting() {
        // Stores a new row with both auto-hide flags set to false; currency and last check time
        // keep the entity's initial values.
        AssetSetting assetSetting = new AssetSetting();
        assetSetting.setAutoHideReimbursement(false);
        assetSetting.setAutoHideStock(false);
        assetSetting.save();
        return assetSetting;
    }

    public static AssetSetting loadSetting() {
        // Returns null when no row exists. The methods below replace null with a newly created
        // default row.
        return LitePal.findFirst(AssetSetting.class);
    }

    public static String getCurrency2() {
        // Reading can write: the first call on an empty table inserts the default row.
        AssetSetting assetSetting = loadSetting();
        if (assetSetting == null) {
            assetSetting = createDefaultSetting();
        }
        return assetSetting.getCurrency();
    }

    public static long getLastCheckTime2() {
        AssetSetting assetSetting = loadSetting();
        if (assetSetting == null) {
            assetSetting = createDefaultSetting();
        }
        return assetSetting.getLastCheckTime();
    }

    public static boolean isAutoHideReimbursement2() {
        AssetSetting assetSetting = loadSetting();
        if (assetSetting == null) {
            assetSetting = createDefaultSetting();
        }
        return assetSetting.isAutoHideReimbursement();
    }

    public static boolean isAutoHideStock2() {
        AssetSetting assetSetting = loadSetting();
        if (assetSetting == null) {
            assetSetting = createDefaultSetting();
        }
        return assetSetting.isAutoHideStock();
    }

    public static void setAutoHideReimbursement(boolean autoHideReimbursement) {
        AssetSetting assetSetting = loadSetting();
        if (assetSetting == null) {
            assetSetting = createDefaultSetting();
        }
        assetSetting.setAutoHideReimbursement(autoHideReimbursement);
        assetSetting.save();
    }

    public static void setAutoHideStock(boolean autoHideStock) {
        AssetSetting assetSetting = loadSetting();
        if (assetSetting == null) {
            assetSetting = createDefaultSetting();
        }
        assetSetting.setAutoHideStock(autoHideStock);
        assetSetting.save();
    }

    public static void setCurrency(String currency) {
        AssetSetting assetSetting = loadSetting();
        if (assetSetting == null) {
            assetSetting = createDefaultSetting();
        }
        assetSetting.setCurrency(currency);
        assetSetting.save();
    }

    public static void setLastCheckTime(long lastCheckTime) {
        // Stores the timestamp exactly as given; no unit conversion happens here.
        AssetSetting assetSetting = loadSetting();
        if (assetSetting == null) {
            assetSetting = createDefaultSetting();
        }
        assetSetting.setLastCheckTime(lastCheckTime);
        assetSetting.save();
    }
}
