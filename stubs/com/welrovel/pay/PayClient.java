// Stand-in for the WeChat Pay and Alipay payment SDKs (not served): a billing service; no payment is made and every request answers unpaid.
package com.welrovel.pay;

import android.app.Activity;

public final class PayClient {

    public static final int CHANNEL_WECHAT = 0;

    public static final int CHANNEL_ALIPAY = 1;

    public interface PayCallback {
        void onResult(boolean paid, String message);
    }

    private PayClient() {
    }

    /**
     * Would open the payment app for the order; here it reports on the main thread that the order
     * was not paid.
     */
    public static void pay(Activity activity, int channel, String orderId, double amount, PayCallback callback) {
        activity.runOnUiThread(() -> callback.onResult(false, "支付服务不可用"));
    }
}
