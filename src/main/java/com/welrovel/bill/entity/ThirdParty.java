/*
 * Carries the result of a third-party sign-in: an open id, an access token and a type string, plus
 * optional channel, name and signInfo. Fields are public and also have getters and setters, so
 * both routes read and write the same value.
 */
package com.welrovel.bill.entity;

public class ThirdParty {
    /**
     * QQ
     */
    public static final String TYPE_QQ = "QQ";

    /**
     * The constructor stores any type string it is given; it does not check that the string
     * matches one of these three constants.
     */
    public static final String TYPE_WECHAT = "WECHAT";

    public static final String TYPE_WEIBO = "WEIBO";

    public String openId;
    public String channel;
    public String accessToken;
    public String type;

    public String name;
    public String signInfo;

    /**
     * channel, name and signInfo are not parameters, so they stay null until their setters are
     * called.
     */
    public ThirdParty(String openId, String accessToken, String type) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.type = type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public String getType() {
        return type;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
