// Stand-in for sign-in through the QQ, WeChat and Weibo SDKs, which this host doesn't have: every attempt fails with NO_PLATFORM and no one is signed in.
package com.welrovel.share.login;

import android.app.Activity;
import android.content.Intent;

import com.welrovel.share.ShareHelper;

/**
 * Starts a platform authorization and reports to the listener; results that come back to the host
 * activity are handed on through onActivityResult.
 */
public class ThirdPartyLogin {

    /** Error code when the platform's sign-in SDK is not present. */
    public static final int NO_PLATFORM = -1;

    public void loginQq(Activity activity, ThirdPartyLoginListener listener) {
        authorize(listener);
    }

    public void loginWechat(Activity activity, ThirdPartyLoginListener listener) {
        authorize(listener);
    }

    public void loginSina(Activity activity, ThirdPartyLoginListener listener) {
        authorize(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ShareHelper.getInstance().onActivityResult2(activity, requestCode, resultCode, data);
    }

    private void authorize(ThirdPartyLoginListener listener) {
        if (listener != null) {
            listener.onError(NO_PLATFORM);
        }
    }
}
