package com.welrovel.share.login;

import java.util.Map;

/**
 * Result of a third-party sign-in: the platform's user fields (screen_name, openid, unionid, id,
 * accessToken), an error code, or a cancel.
 */
public interface ThirdPartyLoginListener {

    void onError(int errorCode);

    void onComplete(Map<String, String> response);

    void cancel();
}
