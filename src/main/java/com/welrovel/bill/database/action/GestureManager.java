/*
 * Stores and reads a per-user gesture lock record through LitePal, keyed by the current user's id
 * from the application singleton. Each method looks up the first Gesture row with that userId.
 * Saving updates the found row or creates one, while both readers fall back to an unsaved,
 * disabled record when none exists.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Gesture;

import java.util.List;

import org.litepal.LitePal;

/**
 * 手势密码管理类
 */
public class GestureManager {

    /**
     * 保存手势密码
     * @param enable 是否启用手势密码
     * @param password 手势密码
     */
    public static void saveGesture(boolean enable, List<Integer> password) {
        int id = MyApplication.getInstance().getCurrentUser().getId();
        // LitePal's where takes string arguments, hence the id is concatenated into a string.
        Gesture gesture = LitePal.where("userId = ?", "" + id).findFirst(Gesture.class);
        if (gesture == null) {
            gesture = new Gesture();
            gesture.setUserId(id);
        }
        gesture.setUseGesture(enable);
        gesture.setPassword(password);
        // Updates the row loaded above, or inserts the newly built one.
        gesture.save();
    }

    /**
     * 获取手势密码
     * @return 手势密码
     */
    public static Gesture getGesture() {
        int id = MyApplication.getInstance().getCurrentUser().getId();
        Gesture gesture = LitePal.where("userId = ?", "" + id).findFirst(Gesture.class);
        // This default is never saved, so reading creates no database row.
        if (gesture == null) {
            gesture = new Gesture();
            gesture.setUserId(id);
            gesture.setUseGesture(false);
        }
        return gesture;
    }

    /**
     * 当前用户是否启用手势密码
     */
    public static boolean isGestureEnabled() {
        int id = MyApplication.getInstance().getCurrentUser().getId();
        Gesture gesture = LitePal.where("userId = ?", "" + id).findFirst(Gesture.class);
        if (gesture == null) {
            gesture = new Gesture();
            gesture.setUserId(id);
            gesture.setUseGesture(false);
        }
        // Yields false when the user has no stored row.
        return gesture.isUseGesture();
    }
}
