/*
 * Reads and writes two custom module display flags on the first CustomModuleSetting row, creating
 * and saving an empty row whenever none exists. Nothing is cached, so each call queries the
 * database again.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.CustomModuleSetting;

import org.litepal.LitePal;

public class CustomModuleSettingAction {

    /**
     * The new row holds only the entity's defaults, so the first read of either flag returns that
     * default.
     */
    public static CustomModuleSetting createSetting() {
        CustomModuleSetting customModuleSetting = new CustomModuleSetting();
        customModuleSetting.save();
        return customModuleSetting;
    }

    public static CustomModuleSetting findSetting() {
        return LitePal.findFirst(CustomModuleSetting.class);
    }

    public static boolean isHideCard2() {
        CustomModuleSetting customModuleSetting = findSetting();
        if (customModuleSetting == null) {
            customModuleSetting = createSetting();
        }
        return customModuleSetting.isHideCard();
    }

    public static boolean isLineIcon2() {
        CustomModuleSetting customModuleSetting = findSetting();
        if (customModuleSetting == null) {
            customModuleSetting = createSetting();
        }
        return customModuleSetting.isLineIcon();
    }

    /**
     * Setters create the row when it is missing, then save the changed flag.
     */
    public static void setHideCard(boolean hideCard) {
        CustomModuleSetting setting = findSetting();
        if (setting == null) {
            setting = createSetting();
        }
        setting.setHideCard(hideCard);
        setting.save();
    }

    public static void setLineIcon(boolean lineIcon) {
        CustomModuleSetting setting = findSetting();
        if (setting == null) {
            setting = createSetting();
        }
        setting.setLineIcon(lineIcon);
        setting.save();
    }
}
