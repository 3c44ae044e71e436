/*
 * Receives the notification-permission answer for the repayment reminder's master switch and
 * applies it to both the stored settings and the activity's views. Granting saves the master flag
 * as on, enables the sub-items, and on the first grant ever also checks all four sub-switches;
 * denial resets the switch, flag and sub-items to off.
 */
package com.welrovel.bill.activity.setting;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.manager.AuthManager;

class NotificationPermissionCallback implements AuthManager.NotificationCallback {

    final RepaymentRemindSettingActivity activity;

    NotificationPermissionCallback(RepaymentRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        SettingAction.setRepaymentRemindEnabled(true);
        activity.updateEnabledState(true);
        // 首次开启时默认打开全部子项提醒
        if (!SettingAction.isRepaymentRemindInitialized()) {
            SettingAction.setRepaymentRemindInitialized(true);
            // Each setChecked runs that switch's listener, which saves its flag as true.
            activity.switchCreditRemind.setChecked(true);
            activity.switchLoanRemind.setChecked(true);
            activity.switchDebtRemind.setChecked(true);
            activity.switchDepositRemind.setChecked(true);
        }
    }

    @Override
    public void onDenied() {
        ToastUtils.showShort("通知栏权限已被禁用，无法开启还款提醒");
        // setCheckedNoEvent keeps the master's listener from running again, so no second
        // permission request or duplicate save is triggered.
        activity.switchRepaymentRemind.setCheckedNoEvent(false);
        SettingAction.setRepaymentRemindEnabled(false);
        activity.updateEnabledState(false);
    }
}
