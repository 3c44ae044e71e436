/*
 * Uploads asset records to the server one at a time per asset id, and holds back edits that arrive
 * while an upload is running. saveAsset and queueAsset both convert the asset, then, holding the
 * lock on the shared states map, either start an upload or park the snapshot as pendingAsset.
 * uploadAsset sends the snapshot, and finishUpload, called from the HTTP callback, either sends
 * the latest pending snapshot or resets the state. A per-asset version number ties each HTTP
 * callback to the upload that started it, and an upload older than 60 seconds counts as stale and
 * can be replaced. Callbacks and further uploads run outside the lock.
 */
package com.welrovel.bill.manager;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.CurdHistoryRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpAsset;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class AssetUpdater {

    /**
     * Age in milliseconds after which a running upload is treated as stuck, so a new call may
     * start over it.
     */
    private static final long EXPIRE_MS = 60_000;

    /**
     * Per-asset upload bookkeeping, read and written only while holding the lock on states. dirty
     * builds up across queueAsset calls until the upload chain ends, and version rises on every
     * start or finish so that late callbacks can be recognised.
     */
    private static class SyncState {
        boolean uploading;
        boolean dirty;
        HttpAsset pendingAsset;
        Runnable onDone;
        long version;
        long lastUploadTime;
    }

    /**
     * getState creates entries on demand, and nothing here removes them.
     */
    private static final Map<Long, SyncState> states = new HashMap<>();

    private AssetUpdater() {
    }

    /**
     * 丢弃指定账户的待上传数据
     */
    public static void discardPending(long assetId) {
        synchronized (states) {
            SyncState state = states.get(assetId);
            if (state != null) {
                state.pendingAsset = null;
            }
        }
    }

    /**
     * 上传账户，已有未过期的上传时直接执行回调
     *
     * @param onDone 上传结束后的回调，可为 null
     */
    public static void saveAsset(Asset asset, Runnable onDone) {
        // A null asset still completes the caller's callback, so callers are never left waiting.
        if (asset == null) {
            runIfNotNull(onDone);
            return;
        }
        final HttpAsset httpAsset = AssetRepository.toHttpAsset(asset);
        final long id = asset.getAssetId();

        boolean start;
        Runnable prevCallback = null;
        long version = 0;
        synchronized (states) {
            SyncState s = getState(id);
            // Example: an upload that started at t=1000 ms and is still marked uploading at
            // t=62000 ms is stale, so this call starts a new upload and takes over.
            start = !s.uploading || isStale(s);
            if (start) {
                if (s.uploading) {
                    // The version check in finishUpload will ignore the superseded upload's
                    // response, so its onDone is captured here and run after the new upload has
                    // been sent.
                    prevCallback = s.onDone;
                }
                s.uploading = true;
                s.pendingAsset = null;
                s.onDone = onDone;
                // The version passed to uploadAsset; only a response carrying this number is acted
                // on.
                version = ++s.version;
                s.lastUploadTime = System.currentTimeMillis();
            } else {
                s.pendingAsset = httpAsset;
            }
        }

        // While a recent upload is still running, this snapshot waits as the queued one and its
        // callback runs at once.
        if (!start) {
            runIfNotNull(onDone);
            return;
        }
        uploadAsset(id, httpAsset, version);
        runIfNotNull(prevCallback);
    }


    /**
     * 上传账户，已有未过期的上传时暂存，待其成功后再上传
     *
     * @param dirty true 表示上传失败时需要提示
     */
    public static void queueAsset(Asset asset, boolean dirty) {
        if (asset == null) {
            return;
        }
        HttpAsset httpAsset = AssetRepository.toHttpAsset(asset);
        final long id = asset.getAssetId();

        boolean shouldUpload;
        Runnable prevDone = null;
        long version = 0;
        synchronized (states) {
            SyncState state = getState(id);
            // OR-ing keeps the failure tip armed if any queued call in the current chain asked for
            // it.
            state.dirty |= dirty;

            if (state.uploading && !isStale(state)) {
                state.pendingAsset = httpAsset;
                shouldUpload = false;
            } else {
                shouldUpload = true;
                if (state.uploading) {
                    prevDone = state.onDone;
                }
                state.uploading = true;
                state.pendingAsset = null;
                // Uploads started from the queue carry no completion callback.
                state.onDone = null;
                version = ++state.version;
                state.lastUploadTime = System.currentTimeMillis();
            }
        }

        if (!shouldUpload) {
            return;
        }
        uploadAsset(id, httpAsset, version);
        runIfNotNull(prevDone);
    }

    private static void uploadAsset(long id, HttpAsset asset, long version) {
        HttpManager.getInstance().addOrUpdateAsset(asset, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                finishUpload(id, false, version);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // Success means a parsed body with code 0; a null body or any other code counts as
                // failure.
                final boolean ok = response.body() != null && response.body().getCode() == 0;
                finishUpload(id, ok, version);
            }
        });
    }

    /**
     * 处理上传完成，有 pendingAsset 则继续上传
     */
    private static void finishUpload(long id, boolean ok, long version) {
        Runnable done = null;
        HttpAsset next = null;
        boolean prevDirty = false;
        long nextVersion = 0;
        synchronized (states) {
            SyncState s = states.get(id);
            // A missing state or a newer version means this response belongs to a superseded
            // upload, so nothing changes and no callback runs.
            if (s == null || s.version != version) {
                return;
            }
            prevDirty = s.dirty;
            done = s.onDone;
            s.onDone = null;

            // Only a successful upload goes on to the queued snapshot; on failure the else branch
            // drops that snapshot and clears dirty.
            if (ok && s.pendingAsset != null) {
                next = s.pendingAsset;
                s.pendingAsset = null;
                nextVersion = ++s.version;
                // Refreshing the start time restarts the 60-second expiry window for the chained
                // upload.
                s.lastUploadTime = System.currentTimeMillis();
                // uploading 保持 true
            } else {
                s.uploading = false;
                s.dirty = false;
                s.pendingAsset = null;
                ++s.version; // 版本号递增，使旧回调失效
                nextVersion = 0;
                // Zero keeps isStale false until the next upload starts.
                s.lastUploadTime = 0;
            }
        }
        if (next != null) {
            uploadAsset(id, next, nextVersion);
        } else if (ok) {
            // Runs only when the chain ends successfully with nothing queued; the asset id is
            // narrowed to int for this call.
            CurdHistoryRepository.deleteActionHistory(6, 1, (int) id);
        }
        // dirty 上传失败时提示
        if (!ok && prevDirty && SettingAction.isSyncEnabled() && SettingAction.isUploadTipEnabled()) {
            ToastUtils.showShort("上传账户数据失败");
        }
        // The finished upload's onDone runs last, after any chained upload has been sent.
        runIfNotNull(done);
    }

    private static boolean isStale(SyncState s) {
        // A lastUploadTime of 0 means no running window, so such a state is never stale.
        return s.uploading
                && s.lastUploadTime > 0
                && System.currentTimeMillis() - s.lastUploadTime > EXPIRE_MS;
    }

    private static SyncState getState(long id) {
        SyncState s = states.get(id);
        if (s == null) {
            s = new SyncState();
            states.put(id, s);
        }
        return s;
    }

    private static void runIfNotNull(Runnable r) {
        if (r != null) {
            r.run();
        }
    }

}
