// Stand-in for Umeng share's UMShareAPI (not served): no share or sign-in platform answers on this host.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /** No platform's sign-in SDK is on this host: every sign-in fails, and nobody is signed in. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new IllegalStateException("no " + platform + " sign-in on this host"));
    }

    /** No platform screen was started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
