/*
 * Confirm handler for the dialog shown after a multi-file transfer. Confirming restores the last
 * downloaded .db or .zip as a local backup through TransferRestoreResultListener, and cancelling
 * does nothing.
 */
package com.welrovel.bill.activity.setting;

import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.utils.BackupManager;

/**
 * 迁移数据确认回调
 */
class ConfirmTransferRestoreListener implements CommonDialog.DialogActionListener {
    final BackupActivity backupActivity;
    final String backupPath;

    ConfirmTransferRestoreListener(BackupActivity backupActivity, String backupPath) {
        this.backupActivity = backupActivity;
        this.backupPath = backupPath;
    }

    @Override
    public void onConfirm() {
        BackupManager.restoreLocalBackup(backupPath, new TransferRestoreResultListener(this));
    }

    @Override
    public void cancel() {

    }
}
