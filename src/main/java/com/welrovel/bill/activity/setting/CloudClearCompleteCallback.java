/*
 * Handles the reply to the plain cloud wipe sent by BackupActivity.clearCloudData. Success needs a
 * body whose message is exactly 'success'; anything else, or a network failure, only shows a
 * toast. On success the local history and update records are cleared, and cloud backup is turned
 * off if it was on.
 */
package com.welrovel.bill.activity.setting;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.database.action.CurdHistoryRepository;
import com.welrovel.bill.database.action.DataUpdateAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

/**
 * 云清除回调（清除历史记录和更新记录后关闭云同步）
 */
class CloudClearCompleteCallback extends MyCallback<CommonBaseJson<String>> {
    final BackupActivity backupActivity;

    CloudClearCompleteCallback(BackupActivity backupActivity) {
        this.backupActivity = backupActivity;
    }

    @Override
    public void onFailure(Throwable t) {
        ToastUtils.showShort("清除数据失败");
    }

    @Override
    public void onResponse(Response<CommonBaseJson<String>> response) {
        if (response.body() == null || !"success".equals(response.body().getMsg())) {
            ToastUtils.showShort("清除数据失败");
            return;
        }
        // 清除本地记录
        CurdHistoryRepository.clearHistory();
        DataUpdateAction.clearDataUpdates();

        if (SettingAction.isCloudBackupEnabled()) {
            // 关闭云同步
            SettingAction.setCloudBackupEnabled(false);
            // The activity's remoteListener stays attached, so this also fires
            // onRemoteChanged(false), which writes the already-disabled setting again.
            backupActivity.switchRemote.setChecked(false);
            ToastUtils.showShort("清除数据成功，已关闭云备份");
        } else {
            ToastUtils.showShort("清除数据成功");
        }
    }
}
