// Stand-in for Umeng share's PlatformConfig (not served): no share platform SDK here takes the keys.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setAlipay(String appId) {
    }

    public static void setDing(String appKey) {
    }
}
