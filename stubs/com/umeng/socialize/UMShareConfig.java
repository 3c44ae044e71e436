// Stand-in for Umeng share's UMShareConfig (not served).
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
