// Stand-in for FingerprintIdentify (com.wei.android.lib:fingerprintidentify, not served): this host has no fingerprint sensor, so fingerprints are reported as not available.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {

    public FingerprintIdentify(Context context) {
    }

    public void setSupportAndroidL(boolean supportAndroidL) {
    }

    public void setExceptionListener(BaseFingerprint.ExceptionListener listener) {
    }

    public void init() {
    }

    public boolean isFingerprintEnable() {
        return false;
    }

    /** Without a usable sensor there is nothing to identify, so the listener is never called. */
    public void startIdentify(int maxAvailableTimes, BaseFingerprint.IdentifyListener listener) {
    }

    public void cancelIdentify() {
    }
}
