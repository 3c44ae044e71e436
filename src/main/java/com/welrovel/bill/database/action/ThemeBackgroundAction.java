/*
 * Manages user-added backgrounds: each row gets a random backgroundId unique across the table and
 * points at a file that is removed together with the row.
 */
package com.welrovel.bill.database.action;

import static com.blankj.utilcode.util.FileUtils.delete;

import com.welrovel.bill.database.entity.ThemeBackground;

import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

public class ThemeBackgroundAction {

    /**
     * 保存自定义背景
     */
    public static void saveBackground(ThemeBackground themeBackground) {
        // 0 means no id yet; an existing id is kept, and the update time is refreshed on every
        // save.
        if (themeBackground.getBackgroundId() == 0) {
            themeBackground.setBackgroundId(generateBackgroundId());
        }
        themeBackground.setUpdateTime(System.currentTimeMillis());
        themeBackground.save();
    }

    /**
     * 删除背景
     */
    public static void deleteBackground(ThemeBackground themeBackground) {
        // The file at the stored url path is removed before the database row.
        delete(themeBackground.getUrl());
        themeBackground.delete();
    }

    /**
     * 生成随机背景主题id
     */
    public static int generateBackgroundId() {
        // Draws from [0, Integer.MAX_VALUE) until no stored background has that id, with no
        // per-user filter.
        Random random = new Random();
        int id = random.nextInt((Integer.MAX_VALUE));
        while (true) {
            if (!LitePal.isExist(ThemeBackground.class, "backgroundId = ?", id + "")) {
                break;
            } else {
                id = random.nextInt((Integer.MAX_VALUE));
            }
        }
        return id;
    }

    /**
     * 查找背景
     */
    public static ThemeBackground findBackground(long id) {
        return LitePal.where("backgroundId = ?", id + "")
                .findFirst(ThemeBackground.class);
    }

    /**
     * 查找所有背景数据
     */
    public static List<ThemeBackground> listBackgrounds() {
        // Most recently inserted rows come first.
        return LitePal.order("id desc").find(ThemeBackground.class);
    }
}
