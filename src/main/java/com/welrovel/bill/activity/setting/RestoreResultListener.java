package com.welrovel.bill.activity.setting;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.d_2;
import com.blankj.utilcode.util.g_2;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.BackupManager;

/**
 * After a successful restore, g_2 is cleared and isRestoreData is set to true, then d_2.a runs 2 s
 * later so the toast can be read first.
 */
class RestoreResultListener implements BackupManager.BackupCallback {
    final ConfirmRestoreListener confirmListener;

    RestoreResultListener(ConfirmRestoreListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess() {
        ToastUtils.V("恢复成功，即将关闭应用，重启后生效");
        g_2.a();
        g_2.Z("isRestoreData", Boolean.TRUE);
        AppExecutors.postToMainDelayed(d_2::a, 2000);
    }

    @Override
    public void onError(String error) {
        ToastUtils.V(error);
    }
}
