/*
 * Registers each share platform's keys with PlatformConfig when the application starts, reading
 * them from protected getters that subclasses override to supply their own values. Registration
 * runs inside super.onCreate, so an override is called before any code that follows
 * super.onCreate() in a subclass's own onCreate. Overrides must therefore return their values
 * without relying on state set up there.
 */
package com.welrovel.share;

import android.app.Application;

import com.umeng.socialize.PlatformConfig;

public class ShareApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PlatformConfig.setWeixin(getWeixinAppId(), getWeixinAppSecret());
        PlatformConfig.setSinaWeibo(getSinaWeiboAppKey(), getSinaWeiboAppSecret(), getSinaWeiboRedirectUrl());
        PlatformConfig.setQQZone(getQQZoneAppId(), getQQZoneAppKey());
        PlatformConfig.setAlipay(getAlipayKey());
        PlatformConfig.setDing(getDingKey());
    }

    protected String getWeixinAppId() {
        return "";
    }

    protected String getWeixinAppSecret() {
        return "";
    }

    protected String getSinaWeiboAppKey() {
        return "";
    }

    protected String getSinaWeiboAppSecret() {
        return "";
    }

    protected String getSinaWeiboRedirectUrl() {
        return "";
    }

    protected String getQQZoneAppId() {
        return "";
    }

    protected String getQQZoneAppKey() {
        return "";
    }

    protected String getAlipayKey() {
        return "";
    }

    protected String getDingKey() {
        return "";
    }
}
