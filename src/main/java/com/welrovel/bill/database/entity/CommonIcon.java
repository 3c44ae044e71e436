package com.welrovel.bill.database.entity;

/**
 * CommonIcon
 */
public class CommonIcon extends BaseLitePal {

    private String name;

    private String url;

    private String urlNight;

    private int type;

    private int userId;

    private long updateTime;

    public CommonIcon() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlNight() {
        return urlNight;
    }

    public void setUrlNight(String urlNight) {
        this.urlNight = urlNight;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
