/*
 * Describes one shared custom module: owner id, name, share payload string, share code, collect
 * count, an agree flag and a share time. It has nearly the same fields as CategoryShare but no
 * Parcel read or write methods, so it cannot be put into a Parcel the way CategoryShare can. All
 * values are stored through bare setters without checks.
 */
package com.welrovel.bill.http.entity;

public class CustomModuleShare {
    private int id;

    private int userId;
    /**
     * 分享名称
     */
    private String name;
    /**
     * 分享信息
     */
    private String shareInfo;
    /**
     * 是否全部分享
     */
    private boolean shareAll;
    /**
     * 分享码
     */
    private int shareCode;

    /**
     * 收藏数量
     */
    private int collectNum;

    /**
     * Defaults to false, as shareAll does, until its setter is called.
     */
    private boolean agree;

    /**
     * A raw long with no unit fixed by this class; it reads 0 when never set.
     */
    private long shareTime;

    public int getCollectNum() {
        return collectNum;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * shareCode is an int, so a code written with leading zeros cannot keep them; 007 and 7 are
     * the same value here.
     */
    public int getShareCode() {
        return shareCode;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public long getShareTime() {
        return shareTime;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isAgree() {
        return agree;
    }

    public boolean isShareAll() {
        return shareAll;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareAll(boolean shareAll) {
        this.shareAll = shareAll;
    }

    public void setShareCode(int shareCode) {
        this.shareCode = shareCode;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
