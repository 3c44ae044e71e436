package com.welrovel.bill.database.entity;

/**
 * The icon the user chose for a fixed item (transfer, refund, ...), by type.
 */
public class CommonIcon extends BaseLitePal {

    private int userId;

    private long updateTime;

    private int type;

    private String name;

    private String url;

    private String urlNight;

    public CommonIcon() {
    }

    public CommonIcon(int type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
}
