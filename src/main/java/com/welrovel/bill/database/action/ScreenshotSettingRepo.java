/*
 * Reads and writes the screenshot options kept in one ScreenshotSetting row: the asset id linked
 * to each payment app, plus the auto tip and auto delete flags. Each accessor looks the row up
 * again and creates a default row if it is missing, so callers never handle null, and each setter
 * saves at once.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.ScreenshotSetting;

import org.litepal.LitePal;

public class ScreenshotSettingRepo {

    public static void setAlipayAssetId(long assetId) {
        // No caching: each call queries the store, so values set elsewhere are seen immediately.
        ScreenshotSetting setting = findSetting();
        if (setting == null) {
            setting = createDefaultSetting();
        }
        setting.setAlipayAssetId(assetId);
        setting.save();
    }

    public static long getAlipayAssetId2() {
        // A missing row is created and saved here, so even a read can write to the database.
        ScreenshotSetting setting = findSetting();
        if (setting == null) {
            setting = createDefaultSetting();
        }
        // Returns 0 on a freshly created row.
        return setting.getAlipayAssetId();
    }

    public static void setWechatAssetId(long assetId) {
        ScreenshotSetting setting = findSetting();
        if (setting == null) {
            setting = createDefaultSetting();
        }
        setting.setWechatAssetId(assetId);
        setting.save();
    }

    public static long getWechatAssetId2() {
        ScreenshotSetting setting = findSetting();
        if (setting == null) {
            setting = createDefaultSetting();
        }
        return setting.getWechatAssetId();
    }

    public static void setUnionAssetId(long assetId) {
        ScreenshotSetting setting = findSetting();
        if (setting == null) {
            setting = createDefaultSetting();
        }
        setting.setUnionAssetId(assetId);
        setting.save();
    }

    public static long getUnionAssetId2() {
        ScreenshotSetting setting = findSetting();
        if (setting == null) {
            setting = createDefaultSetting();
        }
        return setting.getUnionAssetId();
    }

    public static void setAutoTip(boolean isAutoTip) {
        ScreenshotSetting setting = findSetting();
        if (setting == null) {
            setting = createDefaultSetting();
        }
        setting.setAutoTip(isAutoTip);
        setting.save();
    }

    public static boolean isAutoTip2() {
        ScreenshotSetting setting = findSetting();
        if (setting == null) {
            setting = createDefaultSetting();
        }
        // Returns false on a freshly created row.
        return setting.isAutoTip();
    }

    public static boolean isAutoDelete2() {
        ScreenshotSetting setting = findSetting();
        if (setting == null) {
            setting = createDefaultSetting();
        }
        // This flag is only read in this class; no setter for it appears here.
        return setting.isAutoDelete();
    }

    public static ScreenshotSetting createDefaultSetting() {
        // The Alipay and WeChat asset ids start at 0 and both flags at false. The row is saved
        // before it is returned, so later findSetting calls find it.
        ScreenshotSetting setting = new ScreenshotSetting();
        setting.setAlipayAssetId(0L);
        setting.setWechatAssetId(0L);
        setting.setAutoTip(false);
        setting.setAutoDelete(false);
        setting.save();
        return setting;
    }

    public static ScreenshotSetting findSetting() {
        // First row with no user filter, so the setting is shared by all users.
        return LitePal.findFirst(ScreenshotSetting.class);
    }
}
