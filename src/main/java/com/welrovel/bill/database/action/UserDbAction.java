/*
 * Stores the signed-in user as a UserDB row and copies it to and from the network User type field
 * by field; the userId column holds User.getId(). getUser and saveUser must list the same fields,
 * or a value is lost on the round trip.
 */
package com.welrovel.bill.database.action;

import android.database.Cursor;

import com.welrovel.bill.database.entity.UserDB;
import com.welrovel.bill.http.entity.User;

import org.litepal.LitePal;

public class UserDbAction {

    private static UserDbAction instance;

    /**
     * Creates one shared instance on the first call. The class holds no other state.
     */
    public static UserDbAction getInstance() {
        if (instance == null) {
            instance = new UserDbAction();
        }
        return instance;
    }

    public User getUser() {
        // Only the first row is read. An empty table gives null rather than an empty User.
        UserDB userDB = LitePal.findFirst(UserDB.class);
        if (userDB == null) {
            return null;
        }
        User user = new User(userDB.getToken(), userDB.getName(), userDB.getHeadImg(), userDB.getUserId());
        user.setRegisterTime(userDB.getRegisterTime());
        user.setVipTime(userDB.getVipTime());
        user.setVipType(userDB.getVipType());
        user.setWechatToken(userDB.getWechatToken());
        user.setWeiboToken(userDB.getWeiboToken());
        user.setQqToken(userDB.getQqToken());
        user.setWechatName(userDB.getWechatName());
        user.setWeiboName(userDB.getWeiboName());
        user.setQqName(userDB.getQqName());
        user.setEmail(userDB.getEmail());
        user.setPassword(userDB.getPassword());
        user.setPhone(userDB.getPhone());
        user.setEduStatus(userDB.getEduStatus());
        user.setLastLoginTime(userDB.getLastLoginTime());
        user.setSignInfo(userDB.getSignInfo());
        return user;
    }

    public Cursor getUserCursor() {
        // Raw SQL over the same table, returning at most one row; the caller owns the Cursor and
        // must close it.
        return LitePal.findBySQL("select * from userdb limit 1");
    }

    public void saveUser(User user) {
        // Passing null deletes every stored user.
        if (user == null) {
            clearUser();
            return;
        }
        // A row whose token matches is updated in place; otherwise a new row is inserted. Rows
        // with other tokens are not removed.
        UserDB userDB = LitePal.where("token = ?", user.getToken()).findFirst(UserDB.class);
        if (userDB == null) {
            userDB = new UserDB();
        }
        userDB.setHeadImg(user.getHeadImg());
        userDB.setName(user.getName());
        userDB.setToken(user.getToken());
        userDB.setVipTime(user.getVipTime());
        userDB.setVipType(user.getVipType());
        userDB.setRegisterTime(user.getRegisterTime());
        userDB.setUserId(user.getId());
        userDB.setWechatToken(user.getWechatToken());
        userDB.setWeiboToken(user.getWeiboToken());
        userDB.setQqToken(user.getQqToken());
        userDB.setWechatName(user.getWechatName());
        userDB.setWeiboName(user.getWeiboName());
        userDB.setQqName(user.getQqName());
        userDB.setEmail(user.getEmail());
        userDB.setPassword(user.getPassword());
        userDB.setPhone(user.getPhone());
        userDB.setEduStatus(user.getEduStatus());
        userDB.setLastLoginTime(user.getLastLoginTime());
        userDB.setSignInfo(user.getSignInfo());
        userDB.save();
    }

    public void clearUser() {
        LitePal.deleteAll(UserDB.class);
    }
}
