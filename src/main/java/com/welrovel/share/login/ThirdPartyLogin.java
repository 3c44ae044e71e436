package com.welrovel.share.login;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welrovel.share.ShareHelper;

import java.util.Map;

/**
 * Sign-in through the share SDK: it authorizes with the platform (ShareHelper's config asks for
 * that before user info is fetched) and hands the platform's user fields to the listener. Results
 * that come back to the host activity are handed on through onActivityResult.
 */
public class ThirdPartyLogin {

    public void loginQq(Activity activity, ThirdPartyLoginListener listener) {
        login(activity, SHARE_MEDIA.QQ, listener);
    }

    public void loginWechat(Activity activity, ThirdPartyLoginListener listener) {
        login(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    public void loginSina(Activity activity, ThirdPartyLoginListener listener) {
        login(activity, SHARE_MEDIA.SINA, listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ShareHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    private void login(Activity activity, SHARE_MEDIA platform, ThirdPartyLoginListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                listener.onComplete(data);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                listener.onError(action);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                listener.cancel();
            }
        });
    }
}
