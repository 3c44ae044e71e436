package com.welrovel.bill.manager;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.Version;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import retrofit2.Response;

/**
 * 启动时检查新版本，每天最多提示一次。
 */
public class AppUpdateManager {

    private static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

    private static AppUpdateManager instance;

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    /**
     * Asks the server for the latest version, as the about page does, and offers the download when
     * its version code is higher than the installed one. The check time is kept in ConfigSetting's
     * lastCheckUpdateTime.
     */
    public void checkUpdate(FragmentActivity activity) {
        ConfigSetting setting = SettingAction.getConfigSetting();
        if (setting == null || System.currentTimeMillis() - setting.getLastCheckUpdateTime() < CHECK_INTERVAL) {
            return;
        }
        setting.setLastCheckUpdateTime(System.currentTimeMillis());
        SettingAction.saveSetting(setting);
        HttpManager.getInstance().getVersion(new MyCallback<CommonBaseJson<Version>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<Version>> response) {
                if (response.body() == null || response.body().getCode() != 0) {
                    return;
                }
                Version version = response.body().getResult();
                if (version == null || version.getVersionCode() <= AppUtils.getAppVersionCode()
                        || activity.isFinishing()) {
                    return;
                }
                CommonDialog.newInstance("新版本", version.getUpdateContent().replace("\\n", "\n"), "去下载", "忽略")
                        .setListener(new CommonDialog.DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show(activity.getSupportFragmentManager(), "update");
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }
}
