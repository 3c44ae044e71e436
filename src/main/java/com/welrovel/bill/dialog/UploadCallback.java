/*
 * Handles the result of uploading a built year summary. On failure it shows a toast. On any
 * response it opens the year summary screen with the summary's user token and then closes the
 * owning YearInfoDialog. Both paths close the loading dialog first.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.activity.YearInfoActivity;
import com.welrovel.bill.entity.YearInfo;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.ActivityLauncher;

import retrofit2.Response;

/**
 * 账单上传回调
 */
class UploadCallback extends MyCallback<CommonBaseJson<String>> {

    /**
     * The owning dialog supplies the activity to launch from and is dismissed after the launch.
     */
    final YearInfoDialog dialog;
    final LoadingDialog loadingDialog;
    final YearInfo yearInfo;

    UploadCallback(YearInfoDialog dialog, LoadingDialog loadingDialog, YearInfo yearInfo) {
        this.dialog = dialog;
        this.loadingDialog = loadingDialog;
        this.yearInfo = yearInfo;
    }

    @Override
    public void onFailure(Throwable t) {
        ToastUtils.showShort("上传数据失败");
        loadingDialog.dismissDelayed();
    }

    @Override
    public void onResponse(Response<CommonBaseJson<String>> response) {
        // Every response reaches this branch whatever its body holds, so closing the loading
        // dialog comes first and navigation always follows.
        loadingDialog.dismissDelayed();
        // 跳转展示页
        Bundle bundle = new Bundle();
        bundle.putString("token", yearInfo.getUserToken());
        ActivityLauncher.startActivityWithExtras(dialog.getActivity(), YearInfoActivity.class, bundle);
        dialog.dismiss();

    }
}
