/*
 * Treats any non-zero vipType of the current user as VIP and shows VipTipDialog under the tag
 * "open_vip".
 */
package com.welrovel.bill.manager;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.VipTipDialog;

public class VipManager {

    public static void checkVipAndShow(AppCompatActivity activity, String source, String des) {
        // A VIP user gets the auth-failure toast here. Only a user with vipType 0 sees the dialog,
        // and only while the activity is not destroyed.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            ToastUtils.showShort("鉴权失败，会员已过期或网络异常");
        } else {
            if(!activity.isDestroyed()) {
                VipTipDialog vipTipDialog = VipTipDialog.newInstance(source, des);
                vipTipDialog.show(activity.getSupportFragmentManager(), "open_vip");
            }
        }
    }

    public static boolean isVip() {
        return MyApplication.getInstance().getCurrentUser().vipType != 0;
    }

    /**
     * Shows the dialog without checking the VIP status or whether the activity is destroyed.
     */
    public static void showVipTip(AppCompatActivity activity, String source, String des) {
        VipTipDialog vipTipDialog = VipTipDialog.newInstance(source, des);
        vipTipDialog.show(activity.getSupportFragmentManager(), "open_vip");
    }

}
