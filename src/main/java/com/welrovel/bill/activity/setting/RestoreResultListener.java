package com.welrovel.bill.activity.setting;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.BackupManager;

/**
 * After a successful restore, CacheDiskStaticUtils is cleared and isRestoreData is set to true, then AppUtils.exitApp runs 2 s
 * later so the toast can be read first.
 */
class RestoreResultListener implements BackupManager.BackupCallback {
    final ConfirmRestoreListener confirmListener;

    RestoreResultListener(ConfirmRestoreListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess() {
        ToastUtils.showShort("恢复成功，即将关闭应用，重启后生效");
        CacheDiskStaticUtils.clear();
        CacheDiskStaticUtils.put("isRestoreData", Boolean.TRUE);
        AppExecutors.postToMainDelayed(AppUtils::exitApp, 2000);
    }

    @Override
    public void onError(String error) {
        ToastUtils.showShort(error);
    }
}
