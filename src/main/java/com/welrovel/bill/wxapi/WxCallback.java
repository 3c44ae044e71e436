/*
 * Listener for an operation's outcome: onSuccess, or onError with a message.
 */
package com.welrovel.bill.wxapi;

public interface WxCallback {

    void onSuccess();

    void onError(String errMsg);

}
