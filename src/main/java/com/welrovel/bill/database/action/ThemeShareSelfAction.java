/*
 * Stores and removes links between a theme id and a share code in a local LitePal table, with
 * lookups and deletes by either key. Adding does not look for an existing link, so one theme can
 * gain several rows, while findByThemeId returns only the first match.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.ThemeShareSelf;

import org.litepal.LitePal;

public class ThemeShareSelfAction {

    /**
     * 添加主题分享关联
     * @param themeId 主题ID
     * @param shareCode 分享码
     */
    public static void addThemeShare(long themeId, int shareCode) {
        ThemeShareSelf themeShareSelf = new ThemeShareSelf();
        themeShareSelf.setThemeId(themeId);
        themeShareSelf.setShareCode(shareCode);
        themeShareSelf.save();
    }

    /**
     * 根据分享码删除主题分享关联
     * @param shareCode 分享码
     */
    public static void deleteByShareCode(int shareCode) {
        // Removes every row with that share code, not just one; a code with no rows deletes
        // nothing.
        LitePal.deleteAll(ThemeShareSelf.class, "shareCode = ?", shareCode + "");
    }

    /**
     * 根据主题ID删除主题分享关联
     * @param themeId 主题ID
     */
    public static void deleteByThemeId(long themeId) {
        LitePal.deleteAll(ThemeShareSelf.class, "themeId = ?", themeId + "");
    }

    /**
     * 根据主题ID查找主题关联分享
     * @param themeId 主题ID
     */
    public static ThemeShareSelf findByThemeId(long themeId) {
        return LitePal.where("themeId = ?", themeId + "").findFirst(ThemeShareSelf.class);
    }

}
