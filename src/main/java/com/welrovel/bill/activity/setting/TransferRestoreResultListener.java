package com.welrovel.bill.activity.setting;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.d_2;
import com.blankj.utilcode.util.g_2;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.BackupManager;

/**
 * Same steps as a local restore: clear g_2, set isRestoreData to true, then run d_2.a after 2 s.
 */
class TransferRestoreResultListener implements BackupManager.BackupCallback {
    final ConfirmTransferRestoreListener confirmListener;

    TransferRestoreResultListener(ConfirmTransferRestoreListener confirmListener) {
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
