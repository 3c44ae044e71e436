/*
 * Verifies the user's identity and reports the outcome through AuthCallback as succeeded, failed
 * or cancelled. On Android 9 and later, authenticate asks BiometricManager whether a strong
 * biometric or the device credential can be used, and if so shows the system BiometricPrompt. When
 * that check fails, or on older versions, it falls back to the FingerprintIdentify library with a
 * FingerIdentifyDialog. Some failures on either path store the fingerprint setting as disabled in
 * SettingAction. The context passed in must be an AppCompatActivity, because both paths cast it to
 * show their UI.
 */
package com.welrovel.bill.manager;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.dialog.FingerIdentifyDialog;
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintAuthManager {

    private static FingerprintAuthManager instance;

    public static FingerprintAuthManager getInstance() {
        if (instance == null) {
            instance = new FingerprintAuthManager();
        }
        return instance;
    }

    /**
     * Receives the outcome; every call site checks it for null, so passing null still runs the
     * prompt and its toasts but reports nothing.
     */
    public interface AuthCallback {

        void onSucceeded();

        void onFailed();

        void cancel();

    }

    /**
     * Count of rejected biometric attempts for the current prompt; instance state on the
     * singleton, reset to 0 each time a BiometricPrompt is built.
     */
    int failCount = 0;

    public void authenticate(Context context, AuthCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
//            检查是否可以进行生物识别验证
            BiometricManager biometricManager = BiometricManager.from(context);
            // The two authenticators are combined, so a device that only has a PIN, pattern or
            // password can still report success here.
            switch (biometricManager.canAuthenticate(BiometricManager.Authenticators.DEVICE_CREDENTIAL | BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                case BiometricManager.BIOMETRIC_SUCCESS:
                    failCount = 0;
//                    构建一个弹窗
                    BiometricPrompt.PromptInfo promptInfo =
                            new BiometricPrompt.PromptInfo.Builder()
                                    .setTitle("身份验证")
                                    .setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL | BiometricManager.Authenticators.BIOMETRIC_STRONG)
                                    .build();
//                    回调
                    BiometricPrompt.AuthenticationCallback authenticationCallback = new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            super.onAuthenticationError(errorCode, errString);
                            LogUtils.e("errorCode:" + errorCode);
                            ToastUtils.showShort("验证失败:" + errString);

                            // Error code 11 also stores the fingerprint setting as disabled, in
                            // addition to the failure report below.
                            if (errorCode == 11) {
                                SettingAction.setFingerprintEnabled(false);
                            }

                            // A user cancel is reported as a cancel. Every other error is reported
                            // as a failure.
                            if (errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
                                if (callback != null) {
                                    callback.cancel();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed();
                                }
                            }

                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                            // The first three rejections are only counted while the prompt stays
                            // open. From the fourth on, failCount stays at 3, so each further
                            // rejection shows a toast and calls onFailed again.
                            if (failCount < 3) {
                                failCount++;
                            } else {
//                                告知外面
                                ToastUtils.showShort("验证失败");
                                if (callback != null) {
                                    callback.onFailed();
                                }
                            }
                        }

                        @Override
                        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            if (callback != null) {
                                callback.onSucceeded();
                            }
                        }
                    };
//                    弹窗
                    BiometricPrompt biometricPrompt = new BiometricPrompt((AppCompatActivity) context
                            , context.getMainExecutor()
                            , authenticationCallback);
                    // The constructor above casts the context to AppCompatActivity, so a
                    // non-activity context throws before this point. Context.getMainExecutor
                    // exists from API 28, which the outer version check ensures, and delivers the
                    // callbacks on the main thread.
                    biometricPrompt.authenticate(promptInfo);
                    break;
                // Any other availability result from canAuthenticate goes to the library path
                // instead of failing.
                default:
//                    不可用时使用指纹识别库验证
                    showFingerprintDialog(context, callback);
            }
        } else {
//            安卓9以下使用指纹识别库验证
            showFingerprintDialog(context, callback);
        }
    }

    /**
     * Reports an error raised while FingerprintIdentify initialises as a failure, after a toast.
     */
    private static void onInitError(AuthCallback callback, Throwable error) {
        ToastUtils.showShort("指纹验证初始化失败");
        if (callback != null) {
            callback.onFailed();
        }
    }

    /**
     * Runs when the user dismisses the dialog: it stops the library's identification and then
     * reports a cancel.
     */
    private static void onDialogCancel(FingerprintIdentify fingerprintIdentify, AuthCallback callback) {
        fingerprintIdentify.cancelIdentify();
        ToastUtils.showShort("取消指纹验证");
        if (callback != null) {
            callback.cancel();
        }
    }

    private void showFingerprintDialog(Context context, AuthCallback callback) {
        FingerprintIdentify fingerprintIdentify = new FingerprintIdentify(context);
        fingerprintIdentify.setSupportAndroidL(true);
        // The listener is set before init, so errors raised during init reach onInitError.
        fingerprintIdentify.setExceptionListener(error -> onInitError(callback, error));
        fingerprintIdentify.init();
        // isFingerprintEnable is read after init. When it is false, no dialog is shown, the
        // setting is disabled and failure is reported.
        if (fingerprintIdentify.isFingerprintEnable()) {
//            初始化弹窗
            FingerIdentifyDialog dialog = FingerIdentifyDialog.newInstance()
                    .setListener(() -> onDialogCancel(fingerprintIdentify, callback));

            dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "finger");

            // 3 is passed as the library's attempt limit. Mismatches go to onNotMatch, which does
            // nothing, so the dialog stays up until success, final failure, device lock or user
            // cancel.
            fingerprintIdentify.startIdentify(3, new BaseFingerprint.IdentifyListener() {

                @Override
                public void onNotMatch(int errorCode) {

                }

                @Override
                public void onFailed(boolean isDeviceLocked) {
                    // Each final outcome dismisses the dialog before calling back.
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onFailed();
                    }
                    ToastUtils.showShort("指纹验证失败");
                }

                @Override
                public void onSucceed() {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onSucceeded();
                    }
                }

                @Override
                public void onStartFailedByDeviceLocked() {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onFailed();
                    }
                    ToastUtils.showShort("设备锁定，指纹验证失败");
                }
            });

        } else {
            ToastUtils.showShort("指纹不可用或指纹尚未注册");
            SettingAction.setFingerprintEnabled(false);
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

}
