/*
 * Reads and writes the UserInfo rows owned by the signed-in user, matched by myId, and keeps two
 * static caches keyed by userId: display names and remarks. getUserName fills these caches lazily
 * through reloadUserCache and returns a remark in preference to the name.
 */
package com.welrovel.bill.database.action;

import android.text.TextUtils;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.UserInfo;

import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

public class UserInfoActions {

    public static HashMap<Integer, String > userNames = new HashMap<>();

    /**
     * Only users with a non-empty remark get an entry.
     */
    public static HashMap<Integer, String > userRemarks = new HashMap<>();

    /**
        * 查询用户列表
     * @return 用户列表
     */
    public static List<UserInfo> getUsers() {
        // Only userId, name and remark are loaded; getMyUsers loads full rows.
        return LitePal.select("userId", "name", "remark")
                .where("myId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .find(UserInfo.class);
    }

    /**
     * 查询我的所有添加的用户列表
     * @return 用户列表
     */
    public static List<UserInfo> getMyUsers() {
        return LitePal.where("myId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .find(UserInfo.class);
    }

    /**
     * 保存用户信息
     * @param userInfo 用户信息
     */
    public static void saveUser(UserInfo userInfo) {
        // An upsert keyed by the pair (userId, myId).
        UserInfo query = LitePal.where("userId = ? and myId = ?",
                        "" + userInfo.getUserId(),
                        "" + MyApplication.getInstance().getCurrentUser().getId())
                        .findFirst(UserInfo.class);
        if (query == null) {
            userInfo.setMyId(MyApplication.getInstance().getCurrentUser().getId());
            userInfo.save();
        } else {
            // Reusing the found row id makes save() update that row instead of inserting a second
            // one.
            userInfo.assignBaseObjId(query.getId());
            // An incoming empty remark keeps the stored one, so a save without a remark does not
            // erase it.
            if (!TextUtils.isEmpty(query.getRemark()) && TextUtils.isEmpty(userInfo.getRemark())) {
                userInfo.setRemark(query.getRemark());
            }
            userInfo.setMyId(query.getMyId());
            userInfo.save();
        }
    }

    /**
            * 根据名称获取用户id
     * @param name 名称
     */
    public static int getUserIdByName(String name) {
        // Filtered by myId, so only the current user's list is searched; 0 when absent.
        UserInfo userInfo = LitePal.where("name = ? and myId = ?", name,
                        "" + MyApplication.getInstance().getCurrentUser().getId())
                        .findFirst(UserInfo.class);
        // Returns 0 when no row matches the name.
        return userInfo != null ? userInfo.getUserId() : 0;
    }

    public static void reloadUserCache() {
        List<UserInfo> users = getUsers();
        // Both caches are cleared first, so users no longer in the query drop out even if the
        // query yields null.
        userNames.clear();
        userRemarks.clear();
        if (users == null) {
            return;
        }
        for (UserInfo userInfo : users) {
            userNames.put(userInfo.getUserId(), userInfo.getName());
            if (!TextUtils.isEmpty(userInfo.getRemark())) {
                userRemarks.put(userInfo.getUserId(), userInfo.getRemark());
            }
        }
    }

    /**
     * 获取用户名称
     * @param userId 用户id
     * @return 用户名称
     */
    public static String getUserName(int userId) {
        // Lazy load: an empty name cache triggers a reload before the remark is checked.
        if (userNames == null || userNames.size() == 0) {
            reloadUserCache();
        }
        // A remark wins over the name; null when the user is in neither cache.
        if (userRemarks.containsKey(userId)) {
            return userRemarks.get(userId);
        }
        if (userNames.containsKey(userId)) {
            return userNames.get(userId);
        }
        return null;
    }

}
