/*
 * Callback activity for the share library, inheriting all behaviour from WXCallbackActivity.
 */
package com.welrovel.bill.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
