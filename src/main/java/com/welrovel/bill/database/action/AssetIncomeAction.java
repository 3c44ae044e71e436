/*
 * Keeps the current user's asset incomes in the local LitePal store and mirrors each change to the
 * server through HttpManager. Local writes happen first and the matching network call is then
 * started asynchronously. When an upload fails, a CurdHistory entry of type TYPE_ASSET_INCOME is
 * saved so the change can be retried later. mergeAssetIncomes skips any remote row that still has
 * such a pending entry, so unsent local edits are not overwritten by server data. Every query is
 * scoped by userId, and almost all of them read it from the current user.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AssetIncome;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.DateUtils;

import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class AssetIncomeAction {

    /**
     * 保存账户收益
     */
    public static void saveAssetIncome(AssetIncome assetIncome) {
        // The owner and timestamp are always overwritten here, so callers cannot save an income
        // for another user or keep an old updateTime.
        assetIncome.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        assetIncome.setUpdateTime(System.currentTimeMillis());
        // An id of 0 marks a new income that gets a fresh random id. A nonzero id means an
        // existing income, and other stored incomes of the same asset are then reconciled against
        // it.
        if (assetIncome.getAssetIncomeId() == 0) {
            assetIncome.setAssetIncomeId(generateAssetIncomeId());
        } else {
            // 检查数据库是否存在重复收益
            List<AssetIncome> assetIncomes = findAssetIncomesByAssetId(assetIncome.getAssetId());
            if (assetIncomes != null && assetIncomes.size() > 0) {
                for (AssetIncome income : assetIncomes) {
                    // A row with the same id is the stored copy of this income; taking its base id
                    // makes save() update that row instead of inserting another.
                    if (assetIncome.getAssetIncomeId() == income.getAssetIncomeId()) {
                        assetIncome.assignBaseObjId(income.getId());
                    } else {
                        // A row with a different id under the same asset is removed locally and on
                        // the server, so after the save only this income's id remains for the
                        // asset.
                        deleteAssetIncome2(income);
                    }
                }
            }
        }
        assetIncome.save();
        // The push is asynchronous, so the local row is already saved whatever the server answers;
        // failures only leave a history entry.
        pushAssetIncome(assetIncome);
    }

    /**
     * Records a pending server delete, with action type ACTION_TYPE_DELETE, for an income whose
     * remote deletion failed. The income id is narrowed to int to fit the history typeId.
     */
    private static void recordCreateHistory(AssetIncome assetIncome) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_ASSET_INCOME);
        curdHistory.setTypeId((int) assetIncome.getAssetIncomeId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 合并账户收益
     */
    public static void mergeAssetIncomes(List<AssetIncome> remoteAssetIncomes) {
        for (AssetIncome assetIncome : remoteAssetIncomes) {
            // A matching history entry means a local change or delete for this income is still
            // waiting to be sent, so the remote copy is ignored to avoid undoing it.
            CurdHistory history = CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_ASSET_INCOME, (int) assetIncome.getAssetIncomeId(), assetIncome.getUserId()));
            if (history != null) {
                continue;
            }
            AssetIncome localAssetIncome = findAssetIncomeById(assetIncome.getAssetIncomeId());
            // Remote rows unknown locally are inserted as they are. Known rows are replaced only
            // when the remote updateTime is strictly newer, so equal timestamps keep the local
            // copy.
            if (localAssetIncome == null) {
                assetIncome.save();
            } else if (localAssetIncome.getUpdateTime() < assetIncome.getUpdateTime()) {
                assetIncome.assignBaseObjId(localAssetIncome.getId());
                assetIncome.save();
            }
        }
    }

    /**
     * Works like pushAssetIncome but also clears the pending history entry on success, which makes
     * it suitable for retrying queued changes.
     */
    public static void uploadAssetIncome(AssetIncome assetIncome) {
        HttpManager.getInstance().addOrUpdateAssetIncome(assetIncome ,new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(assetIncome);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(assetIncome);
                } else {
                    // Success removes every pending history entry for this income id, so it is not
                    // uploaded again.
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_ASSET_INCOME, assetIncome.getAssetIncomeId());
                }
            }
        });
    }

    /**
     * 同步账户收益
     */
    public static void pushAssetIncome(AssetIncome assetIncome) {
        HttpManager.getInstance().addOrUpdateAssetIncome(assetIncome ,new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(assetIncome);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(assetIncome);
                }
            }
        });
    }

    /**
     * Queues an ACTION_TYPE_ADD_OR_UPDATE history entry so a later sync can resend this income.
     */
    private static void recordUpdateHistory(AssetIncome assetIncome) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_ASSET_INCOME);
        curdHistory.setTypeId((int) assetIncome.getAssetIncomeId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }


    /**
     * Deletes only locally, matching by the current user and income id, and drops any queued
     * history for that id; no server request is made.
     */
    public static void deleteAssetIncomeById(int assetIncomeId) {
        LitePal.deleteAll(AssetIncome.class, " userId = ? and assetIncomeId = ?", "" + MyApplication.getInstance().getCurrentUser().getId(), "" + assetIncomeId);
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_ASSET_INCOME, assetIncomeId);
    }


    /**
     * Deletes the local row through its LitePal instance, then asks the server to delete it, which
     * queues a history entry if the request fails.
     */
    public static void deleteAssetIncome2(AssetIncome assetIncome) {
        assetIncome.delete();
        deleteRemoteAssetIncome(assetIncome);
    }


    /**
     * Removes every income of the asset for the current user, one row at a time, so each row gets
     * its own remote delete and its own failure history.
     */
    public static void deleteAssetIncomesByAssetId(long assetId) {
        List<AssetIncome> assetIncomes = findAssetIncomesByAssetId(assetId);
        if (assetIncomes != null && assetIncomes.size() > 0) {
            for (AssetIncome assetIncome : assetIncomes) {
                assetIncome.delete();
                deleteRemoteAssetIncome(assetIncome);
            }
        }
    }


    private static void deleteRemoteAssetIncome(AssetIncome assetIncome) {
        HttpManager.getInstance().deleteAssetIncome(assetIncome, new MyCallback<CommonBaseJson<String>>() {

            @Override
            public void onFailure(Throwable t) {
                recordCreateHistory(assetIncome);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordCreateHistory(assetIncome);
                }
            }
        });
    }

    /**
     * 生成账户收益id
     */
    public static int generateAssetIncomeId() {
        // Draws ids from 0 to Integer.MAX_VALUE - 1 and redraws until no stored income of the
        // current user uses that id; uniqueness is checked only per user and only against local
        // rows.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int assetIncomeId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(AssetIncome.class, "userId = ? and assetIncomeId = ?", "" + userId, "" + assetIncomeId)) {
            assetIncomeId = random.nextInt(Integer.MAX_VALUE);
        }
        return assetIncomeId;
    }

    /**
     * 查找未同步到远程的账户收益
     * 忽略 当前时间 减1天
     */
    public static List<AssetIncome> findUnsyncedAssetIncomes() {
        // Selects rows whose lastSyncTime is before the end of the day one day back from now. The
        // trailing group by inside the condition collapses the result to one row per assetId.
        return LitePal.where("userId = ? and lastSyncTime < ? group by assetId", "" + MyApplication.getInstance().getCurrentUser().getId(),
                "" + DateUtils.getDayEndTime(DateUtils.shiftDays(System.currentTimeMillis(), -1)))
                .find(AssetIncome.class);
    }


    public static AssetIncome findFirstByAssetId(long assetId) {
        return LitePal.where("userId = ? and assetId = ?", "" + MyApplication.getInstance().getCurrentUser().getId(), "" + assetId)
                .findFirst(AssetIncome.class);
    }

    /**
     * 查找指定账户收益
     */
    public static AssetIncome findAssetIncomeById(long id) {
        return LitePal.where("userId = ? and assetIncomeId = ?", "" + MyApplication.getInstance().getCurrentUser().getId(), "" + id)
                .findFirst(AssetIncome.class);
    }

    /**
     * 查找指定账户收益
     */
    public static List<AssetIncome> findAssetIncomesByAssetId(long assetId) {
        return LitePal.where("userId = ? and assetId = ?", "" + MyApplication.getInstance().getCurrentUser().getId(), "" + assetId)
                .find(AssetIncome.class);
    }

    /**
     * 账户收益数量
     */
    public static int countAssetIncomes() {
        // Counts all stored incomes of the current user, whatever their sync state.
        return LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .count(AssetIncome.class);
    }

    /**
     * 获取指定时间后的账户收益
     */
    public static List<AssetIncome> findAssetIncomesUpdatedAfter(long time) {
        // The comparison is strict, so passing the latest known updateTime returns only later
        // changes.
        return LitePal.where("userId = ? and updateTime > ?", "" + MyApplication.getInstance().getCurrentUser().getId(), "" + time)
                .find(AssetIncome.class);
    }

    /**
     * 查询用户账户收益数量
     */
    public static int countUserAssetIncomes() {
        // Runs the same query as countAssetIncomes.
        return LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .count(AssetIncome.class);
    }

    /**
     * 查询最新更新时间
     * @param userId 用户id
     */
    public static long findLatestUpdateTime(int userId) {
        // Uses the given userId rather than the current user, so it can be called for any account.
        return LitePal.where("userId = ?", "" + userId)
                .max(AssetIncome.class, "updateTime", long.class);
    }

    /**
     * 保存并同步账户收益
     */
    public static void saveAndPushAssetIncome(AssetIncome assetIncome) {
        // Unlike saveAssetIncome, this neither sets userId nor assigns an id or reconciles other
        // incomes of the asset; it only refreshes updateTime, saves and pushes.
        assetIncome.setUpdateTime(System.currentTimeMillis());
        assetIncome.save();
        pushAssetIncome(assetIncome);
    }

    /**
     * The returned number is how many uploads were started, not how many succeeded, because each
     * upload finishes later in its callback.
     */
    public static int uploadAllAssetIncomes() {
        List<AssetIncome> assetIncomes = LitePal.where("userId = ?", "" + MyApplication.getInstance().getCurrentUser().getId())
                .find(AssetIncome.class);
        for (AssetIncome assetIncome : assetIncomes) {
            uploadAssetIncome(assetIncome);
        }
        return assetIncomes.size();
    }
}
