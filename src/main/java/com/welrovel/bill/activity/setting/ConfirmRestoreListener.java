/*
 * Confirm handler for the dialog offered after a single-file transfer download. Confirming
 * restores that path as a local backup, reported through RestoreResultListener, and cancelling
 * does nothing.
 */
package com.welrovel.bill.activity.setting;

import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.utils.BackupManager;

/**
 * 恢复备份确认回调
 */
class ConfirmRestoreListener implements CommonDialog.DialogActionListener {
    final BackupActivity backupActivity;
    final String backupPath;

    ConfirmRestoreListener(BackupActivity backupActivity, String backupPath) {
        this.backupActivity = backupActivity;
        this.backupPath = backupPath;
    }

    @Override
    public void onConfirm() {
        BackupManager.restoreLocalBackup(backupPath, new RestoreResultListener(this));
    }

    @Override
    public void cancel() {

    }
}
