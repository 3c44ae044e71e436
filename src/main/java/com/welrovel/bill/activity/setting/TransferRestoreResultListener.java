/*
 * Reports the result of a restore started by ConfirmTransferRestoreListener. Errors are shown as
 * the raw message from BackupManager, with no prefix.
 */
package com.welrovel.bill.activity.setting;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.BackupManager;

/**
 * Same steps as a local restore: clear CacheDiskStaticUtils, set isRestoreData to true, then run AppUtils.exitApp after 2 s.
 */
class TransferRestoreResultListener implements BackupManager.BackupCallback {
    final ConfirmTransferRestoreListener confirmListener;

    TransferRestoreResultListener(ConfirmTransferRestoreListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess() {
        ToastUtils.showShort("恢复成功，即将关闭应用，重启后生效");
        // The clear must come before the put, or the isRestoreData flag would be wiped. The 2 s
        // delay lets the toast show before exit.
        CacheDiskStaticUtils.clear();
        CacheDiskStaticUtils.put("isRestoreData", Boolean.TRUE);
        AppExecutors.postToMainDelayed(AppUtils::exitApp, 2000);
    }

    @Override
    public void onError(String error) {
        ToastUtils.showShort(error);
    }
}
