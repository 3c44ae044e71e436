/*
 * Counts imports in a single ImportSetting row, which is created on first use and then held in a
 * static field for later calls.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.ImportSetting;

import org.litepal.LitePal;

public class ImportSettingRepo {

    private static ImportSetting cachedSetting;

    public static void incrementImportTimes() {
        // Loaded only once. After that the cached object is used, so changes made to the row
        // elsewhere are not seen here.
        if (cachedSetting == null) {
            cachedSetting = findOrCreateSetting();
        }
        cachedSetting.setImportTimes(cachedSetting.getImportTimes() + 1);
        // Written back on every increment, so the count is kept in the database.
        cachedSetting.save();
    }

    public static int getImportTimes() {
        if (cachedSetting == null) {
            cachedSetting = findOrCreateSetting();
        }
        com.blankj.utilcode.util.LogUtils.e("sssss", cachedSetting.getImportTimes());
        return cachedSetting.getImportTimes();
    }

    public static ImportSetting findOrCreateSetting() {
        // Takes the first row with no user filter, so this setting is shared by all users.
        ImportSetting setting = LitePal.findFirst(ImportSetting.class);
        if (setting == null) {
            setting = createSetting();
        }
        return setting;
    }

    public static ImportSetting createSetting() {
        ImportSetting setting = new ImportSetting();
        setting.save();
        return setting;
    }
}
