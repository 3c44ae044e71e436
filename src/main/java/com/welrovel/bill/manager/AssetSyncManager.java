/*
 * Keeps the current user's server-side assets mirrored locally through a chain of two HTTP calls
 * guarded by the static syncing flag. syncAssetsIfLoggedIn checks the sync setting, a logged-in
 * user and existing local assets, then queues startSyncIfIdle, which claims the flag and asks the
 * server for its latest asset timestamp. compareSyncTime weighs that timestamp against a local
 * marker and only then fetches newer assets for AssetRepository. Every branch that ends the chain,
 * on success or failure, clears syncing so a later call can start again.
 */
package com.welrovel.bill.manager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.DataUpdateAction;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpAsset;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import java.util.List;

import retrofit2.Response;

/**
 * 资产数据同步管理器，负责从服务器拉取资产数据并同步到本地数据库
 */
public class AssetSyncManager {
    
    private static final String TAG = "h";

    /**
     * Set to true only inside the synchronized startSyncIfIdle, and cleared from the HTTP
     * callbacks and compareSyncTime; volatile so a clear written there is seen by the next check.
     */
    public static volatile boolean syncing = false;
    
    /**
     * 请求服务器端的最后更新时间
     */
    private static void requestLastSyncTime() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        HttpManager.getInstance().getAssetLastTime(userId, new MyCallback<CommonBaseJson<Long>>() {
            @Override
            public void onFailure(Throwable throwable) {
                syncing = false;
            }
            
            @Override
            public void onResponse(Response<CommonBaseJson<Long>> response) {
                // An empty body or any non-zero code ends the chain here without touching local
                // data.
                if (response.body() == null || response.body().getCode() != 0) {
                    syncing = false;
                    return;
                }
                compareSyncTime(userId, response.body().getResult());
            }
        });
    }
    
    /**
     * 从服务器获取资产数据
     */
    private static void fetchAssets(int userId, long maxUpdateTime) {
        HttpManager.getInstance().getAsset(userId, maxUpdateTime, new MyCallback<CommonBaseJson<List<HttpAsset>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<HttpAsset>>> response) {
                if (response.body() != null && response.body().getCode() == 0) {
                    AssetRepository.syncAssetsFromServer(response.body().getResult());
                } else if (response.body() != null && "token_error".equals(response.body().getMsg())) {
                    ToastUtils.showShort("同步账户数据失败");
                }
                syncing = false;
            }
            
            @Override
            public void onFailure(Throwable throwable) {
                syncing = false;
                ToastUtils.showShort("同步账户数据失败");
            }
        });
    }
    
    /**
     * 同步服务器端的创建的账户数据到客户端（仅在未同步时启动）
     */
    private static synchronized void startSyncIfIdle() {
        // Check and set happen under the class lock, so two concurrent callers start at most one
        // request chain.
        if (!syncing) {
            syncing = true;
            requestLastSyncTime();
        }
        LogUtils.e(TAG, "startSync:" + syncing);
    }

    /**
     * 同步账户数据（如果需要）
     */
    public static void syncAssetsIfLoggedIn() {
        if (!SettingAction.isSyncEnabled()) {
            return;
        }
        if (MyApplication.getInstance().getCurrentUser() == null) {
            return;
        }
        if (!AssetRepository.hasAssets()) {
            return;
        }
        AppExecutors.executeCached(AssetSyncManager::startSyncIfIdle);
    }

    private static void compareSyncTime(int userId, long time) {
        long maxUpdateTimeCloud = time;
        long maxUpdateTimeLocaltion = AssetRepository.getMaxUpdateTime(userId);
        // The type-6 marker decides the fetch, not the asset table's own maximum read above, which
        // is only logged: cloud 1000 against marker 800 fetches with 800, while cloud 800 ends the
        // run.
        long dbTime = DataUpdateAction.getMaxUpdateTimeForType(6);
        LogUtils.e(TAG, "timeRemote:" + TimeUtils.millis2String(maxUpdateTimeCloud), "timeLast:" + TimeUtils.millis2String(maxUpdateTimeLocaltion));
        // 云端的同步时间大于缓存的同步时间
        if (maxUpdateTimeCloud > dbTime) {
            fetchAssets(userId, dbTime);
        } else {
            syncing = false;
        }
    }
}
