/*
 * Keeps the current user's asset history entries in the local LitePal store and mirrors every
 * change to the server through HttpManager. Single saves and deletes are pushed right away. When a
 * push fails or the server answers with a non-success code, a CurdHistory row is written so the
 * change stays pending. startSync reads all of the user's entries into the shared static list and
 * index, then uploads them in batches on a cached executor; each response schedules the next batch
 * until the index passes the end of the list. saveAssetHistories merges server copies, skipping
 * entries with pending local changes, and hands the saved ones to CheckAssetManager a second
 * later.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.manager.CheckAssetManager;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AssetHistory;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class AssetHistoryRepo {

    /**
     * Snapshot of the user's entries taken by startSync; uploadNextBatch and continueSync read it,
     * so startSync must have run before either of them.
     */
    private static List<AssetHistory> pendingHistories;
    /**
     * Position of the next entry to upload. It only moves forward, so a batch whose request failed
     * is not sent again in the same sync run.
     */
    private static int syncIndex;

    public static void startSync() {
        pendingHistories = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").find(AssetHistory.class);
        // With an empty result no batch is scheduled and the sync ends here.
        if (pendingHistories != null && pendingHistories.size() > 0) {
            syncIndex = 0;
            scheduleBatchSync();
        }
    }

    private static void scheduleBatchSync() {
        // Runs off the calling thread. The network callbacks re-enter here through continueSync,
        // forming a chain that stops when uploadNextBatch finds the index at the end of the list.
        AppExecutors.executeCached(AssetHistoryRepo::uploadNextBatch);
    }

    static void continueSync() {
        scheduleBatchSync();
    }

    public static void saveAssetHistory(AssetHistory assetHistory) {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        assetHistory.setTime(System.currentTimeMillis());
        assetHistory.setUserId(userId);
        assetHistory.setUpdateTime(System.currentTimeMillis());
        // The id is assigned before the save, so the local row, the pushed copy and any pending
        // record all carry the same id.
        assetHistory.setAssetHistoryId(generateAssetHistoryId());
        assetHistory.save();
        // Called after the local save, so the entry stays stored even if the request fails; a
        // failure only adds a pending record.
        uploadAssetHistory(assetHistory);
    }

    public static void uploadAssetHistory(AssetHistory assetHistory) {
        HttpManager.getInstance().addOrUpdateAssetHistory(assetHistory, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A missing body counts as a failure, just like a non-success code.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordModification(assetHistory);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordModification(assetHistory);
            }
        });
    }

    /**
     * The id is narrowed to int for CurdHistory.typeId; ids from generateAssetHistoryId fit
     * because they are below Integer.MAX_VALUE.
     */
    public static void recordModification(AssetHistory assetHistory) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_ASSET_HISTORY);
        curdHistory.setTypeId((int) assetHistory.getAssetHistoryId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    public static void deleteAssetHistoryById(int assetHistoryId) {
        String where = " userId = ? and assetHistoryId = ?";
        // Removes the local row and any pending record for it, without sending anything to the
        // server.
        LitePal.deleteAll(AssetHistory.class, where, MyApplication.getInstance().getCurrentUser().getId() + "", assetHistoryId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_ASSET_HISTORY, assetHistoryId);
    }

    public static void saveAssetHistories(List<AssetHistory> assetHistories) {
        List<AssetHistory> savedHistories = new ArrayList<>();
        for (AssetHistory assetHistory : assetHistories) {
            CurdHistory curdHistory = new CurdHistory(CurdHistory.TYPE_ASSET_HISTORY, (int) assetHistory.getAssetHistoryId(), assetHistory.getUserId());
            CurdHistory linkedHistory = CurdHistoryRepository.findHistoryMatch(curdHistory);
            // A pending local change means the local copy has not reached the server yet, so the
            // incoming copy is ignored rather than allowed to overwrite it.
            if (linkedHistory != null) {
                continue;
            }
            AssetHistory localAssetHistory = AssetHistoryRepo.findAssetHistoryById(assetHistory.getAssetHistoryId());
            if (localAssetHistory == null) {
                assetHistory.save();
                savedHistories.add(assetHistory);
            } else if (localAssetHistory.getUpdateTime() < assetHistory.getUpdateTime()) {
                // Reusing the local row's database id makes save() update that row instead of
                // inserting a duplicate.
                assetHistory.assignBaseObjId(localAssetHistory.getId());
                assetHistory.save();
                savedHistories.add(assetHistory);
            }
        }
        if (!savedHistories.isEmpty()) {
            // The delayed task gets its own copy of the list of entries that were inserted or
            // replaced.
            List<AssetHistory> notifyList = new ArrayList<>(savedHistories);
            // CheckAssetManager receives those entries on the main thread after 1000 ms.
            AppExecutors.postToMainDelayed(() -> dispatchSavedHistories(notifyList), 1000);
        }
    }

    public static void deleteAssetHistoriesByAsset(long assetId) {
        // Read before deleting, so that each removed entry can still be sent to the server.
        List<AssetHistory> assetHistories = findAssetHistoriesByAsset(assetId);
        String where = "userId = ? and assetId = ?";
        LitePal.deleteAll(AssetHistory.class, where, MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "");
        if (assetHistories != null) {
            for (AssetHistory assetHistory : assetHistories) {
                pushDeleteAssetHistory(assetHistory);
            }
        }
    }

    public static void removeAssetHistory(AssetHistory assetHistory) {
        assetHistory.delete();
        pushDeleteAssetHistory(assetHistory);
    }

    private static void pushDeleteAssetHistory(AssetHistory assetHistory) {
        HttpManager.getInstance().deleteAssetHistory(assetHistory, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    // Unlike recordModification, this queues a delete action, so the server
                    // removal stays pending.
                    recordCreation(assetHistory);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                recordCreation(assetHistory);
            }
        });
    }

    private static void recordCreation(AssetHistory assetHistory) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_ASSET_HISTORY);
        curdHistory.setTypeId((int) assetHistory.getAssetHistoryId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    private static void dispatchSavedHistories(List<AssetHistory> assetHistories) {
        CheckAssetManager.getInstance().checkAssets(assetHistories);
    }

    public static int generateAssetHistoryId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        // Candidates lie in 0 to Integer.MAX_VALUE - 1. Uniqueness is checked only among the
        // current user's entries, with one query per draw until an unused id turns up.
        int candidate = random.nextInt(Integer.MAX_VALUE);
        while (true) {
            boolean exists = LitePal.isExist(AssetHistory.class, "userId = ? and assetHistoryId = ?", userId + "", candidate + "");
            if (!exists) {
                return candidate;
            }
            candidate = random.nextInt(Integer.MAX_VALUE);
        }
    }

    public static List<AssetHistory> findAssetHistoriesByAsset(long assetId) {
        // Newest entry first.
        return LitePal.where("userId = ? and assetId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "").order("time desc").find(AssetHistory.class);
    }

    public static AssetHistory findAssetHistoryById(long assetHistoryId) {
        return LitePal.where("userId = ? and assetHistoryId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", assetHistoryId + "").findFirst(AssetHistory.class);
    }

    public static List<AssetHistory> findAssetHistoriesUpdatedAfter(long updateTime) {
        // Strictly greater, so entries whose updateTime equals the argument are left out.
        return LitePal.where("userId = ? and updateTime > ?", MyApplication.getInstance().getCurrentUser().getId() + "", updateTime + "").find(AssetHistory.class);
    }

    public static List<AssetHistory> findAssetHistoriesInRange(long startTime, long assetId) {
        // Ordered by time and then by id, so entries that share a timestamp keep a stable order.
        return LitePal.where("userId = ? and time >= ? and assetId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", startTime + "", assetId + "")
                .order("time asc, assetHistoryId asc").find(AssetHistory.class);
    }

    public static List<AssetHistory> findAssetHistoriesAfter(AssetHistory assetHistory) {
        // Uses the ordering key (time, assetHistoryId), and the >= includes the given entry
        // itself. For an entry at time 5 with id 7, the entries (5,7), (5,9) and (6,1) match,
        // while (5,3) does not.
        String where = "userId = ? and assetId = ? and (time > ? or (time = ? and assetHistoryId >= ?))";
        return LitePal.where(where,
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        assetHistory.getAssetId() + "",
                        assetHistory.getTime() + "",
                        assetHistory.getTime() + "",
                        assetHistory.getAssetHistoryId() + "")
                .order("time asc, assetHistoryId asc").find(AssetHistory.class);
    }

    public static int countAssetHistories() {
        return LitePal.where("userId = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(AssetHistory.class);
    }

    public static long getMaxUpdateTime(int userId) {
        // Scoped to the userId passed in, not to the current user.
        return LitePal.where("userId = ?",
                        userId + "")
                .max(AssetHistory.class, "updateTime", long.class);
    }

    /**
     * Latest entry strictly before the given time; among equal times, the highest id wins.
     */
    public static AssetHistory findLatestBefore(long time, long assetId) {
        return LitePal.where("userId = ? and time < ? and assetId = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        time + "",
                        assetId + "")
                .order("time desc, assetHistoryId desc")
                .findFirst(AssetHistory.class);
    }

    public static AssetHistory findPreviousOf(AssetHistory assetHistory) {
        // Strict counterpart of findAssetHistoriesAfter. For the entry (5,7), the entry (5,3) and
        // anything earlier qualify, and the first row by time desc, id desc is returned.
        String where = "userId = ? and assetId = ? and (time < ? or (time = ? and assetHistoryId < ?))";
        return LitePal.where(where,
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        assetHistory.getAssetId() + "",
                        assetHistory.getTime() + "",
                        assetHistory.getTime() + "",
                        assetHistory.getAssetHistoryId() + "")
                .order("time desc, assetHistoryId desc")
                .findFirst(AssetHistory.class);
    }

    private static void uploadNextBatch() {
        // The list is exhausted, so no further upload is scheduled and the chain ends.
        if (syncIndex >= pendingHistories.size()) {
            return;
        }
        List<AssetHistory> batch = new ArrayList<>();
        while (syncIndex < pendingHistories.size()) {
            batch.add(pendingHistories.get(syncIndex));
            syncIndex++;
            // The size is checked after adding, so a batch closes at 101 entries. For example, 250
            // pending entries go out as 101, 101 and 48.
            if (batch.size() > 100) {
                break;
            }
        }
        uploadBatch(batch);
    }

    private static void uploadBatch(List<AssetHistory> batch) {
        // Sends a copy, so the request list is separate from batch, which handleBatchResponse
        // still reads.
        HttpManager.getInstance().addOrUpdateAssetHistoryList(new ArrayList<>(batch), new MyCallback<CommonBaseJson<List<AssetHistory>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<AssetHistory>>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    // The database work for the reply is moved off the callback thread.
                    AppExecutors.executeCached(() -> handleBatchResponse(response, batch));
                } else {
                    // A non-success reply still advances to the next batch; the entries of this
                    // batch keep whatever pending records they already had.
                    continueSync();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                continueSync();
            }
        });
    }

    private static void handleBatchResponse(Response<CommonBaseJson<List<AssetHistory>>> response, List<AssetHistory> batch) {
        // Entries returned by the server stay pending; the others are cleared from the pending history
        List<AssetHistory> resultList = response.body().getResult();
        // Each returned entry gets an add-or-update pending record, even if it had none before.
        if (resultList != null && resultList.size() > 0) {
            for (AssetHistory assetHistory : resultList) {
                recordModification(assetHistory);
            }
        }
        for (AssetHistory history : batch) {
            // Uses List.contains, so AssetHistory equality decides which of the sent entries count
            // as returned by the server.
            if (resultList != null && resultList.contains(history)) {
                continue;
            }
            // Clears the pending record of each entry the server did not return.
            CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_ASSET_HISTORY, history.getAssetHistoryId());
        }
        // The next batch is scheduled only after all pending records for this one are written.
        continueSync();
    }
}
