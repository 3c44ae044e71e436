/*
 * Handles the reply to the clear-and-resync cloud wipe. A null body or a message other than
 * 'success' only shows a toast, while success calls checkCloudVip on the stored activity to start
 * cloud backup again.
 */
package com.welrovel.bill.activity.setting;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

class CloudClearCallback extends MyCallback<CommonBaseJson<String>> {
    final BackupActivity backupActivity;

    CloudClearCallback(BackupActivity backupActivity) {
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
        backupActivity.checkCloudVip();
    }
}
