/*
 * Checks asset balances on a background thread by replaying each asset's history of changes.
 * checkAssets copies the given list and queues it on a single-thread executor. verifyHistories
 * then picks the earliest record per asset, ignoring fix records. verifyAssetHistory starts from
 * the balance before that record and adds each later change, resetting at edit, create or fix
 * records. If a recorded balance disagrees, and the asset is unchanged since the check began, it
 * appends a fix record and writes the replayed balance to the asset.
 */
package com.welrovel.bill.manager;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.database.action.AssetHistoryRepo;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetHistory;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 资产余额校验，发现差额时追加多设备修正记录
 */
public class CheckAssetManager {

    private static final String TAG = "CheckAssetManager";

    /**
     * Amounts are rounded to two decimals, so a one-cent gap (0.01) counts as a mismatch while
     * smaller floating-point noise does not.
     */
    private static final double DIFF_TOLERANCE = 0.009;

    private static final String ASSET_EDIT_CONTENT = "资产账户编辑";
    private static final String ASSET_CREATE_CONTENT = "资产账户创建";
    /**
     * Marker written into the change content of the correction records this class saves, and used
     * to recognise them later.
     */
    private static final String MULTI_DEVICE_FIX_CONTENT = "多设备资产修正";

    public static CheckAssetManager instance;

    /**
     * One worker thread, so queued checks run one at a time in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static CheckAssetManager getInstance() {
        if (instance == null) {
            instance = new CheckAssetManager();
        }
        return instance;
    }

    private boolean isMultiDeviceFix(String content) {
        return MULTI_DEVICE_FIX_CONTENT.equals(content);
    }

    /**
     * These records carry a balance set directly rather than a change amount, so the replay takes
     * their currentNum as its new base.
     */
    private boolean isAssetChange(String changeContent) {
        return ASSET_EDIT_CONTENT.equals(changeContent)
                || ASSET_CREATE_CONTENT.equals(changeContent)
                || MULTI_DEVICE_FIX_CONTENT.equals(changeContent);
    }

    private void runCheck(List<AssetHistory> histories) {
        verifyHistories(histories);
    }

    /**
     * 检查资产信息
     */
    public void checkAssets(List<AssetHistory> histories) {
        if (SettingAction.isAssetCheckClosed() || histories == null || histories.isEmpty()) {
            return;
        }
        LogUtils.e(TAG, "start CheckAssetManager");
        // The queued task works on this copy, so changes to the caller's list after the call do
        // not alter the check.
        List<AssetHistory> snapshot = new ArrayList<>(histories);
        executor.execute(() -> runCheck(snapshot));
    }

    /**
     * Orders by time, then assetHistoryId, then id; a negative result means a comes first.
     * Example: equal times, assetHistoryIds 5 and 7, so the record with 5 is earlier.
     */
    private int compareHistory(AssetHistory a, AssetHistory b) {
        int timeCompare = Long.compare(a.getTime(), b.getTime());
        if (timeCompare != 0) {
            return timeCompare;
        }
        int assetHistoryIdCompare = Long.compare(a.getAssetHistoryId(), b.getAssetHistoryId());
        if (assetHistoryIdCompare != 0) {
            return assetHistoryIdCompare;
        }
        return Long.compare(a.getId(), b.getId());
    }

    private void verifyHistories(List<AssetHistory> histories) {
        // Checked again because the task can run after the setting was switched off.
        if (SettingAction.isAssetCheckClosed()) {
            return;
        }
        // 每个资产只保留最早的一条记录作为校验起点
        HashMap<Long, AssetHistory> earliestHistories = new HashMap<>();
        for (AssetHistory history : histories) {
            if (history == null || isMultiDeviceFix(history.getChangeContent())) {
                continue;
            }
            AssetHistory existed = earliestHistories.get(history.getAssetId());
            // A record replaces the stored one only if strictly earlier; on a full tie the first
            // record seen stays.
            if (existed != null && compareHistory(history, existed) >= 0) {
                continue;
            }
            earliestHistories.put(history.getAssetId(), history);
        }
        for (AssetHistory earliest : earliestHistories.values()) {
            verifyAssetHistory(earliest);
        }
    }

    private void verifyAssetHistory(AssetHistory triggerHistory) {
        Asset triggerAsset = AssetRepository.findAssetById(triggerHistory.getAssetId());
        if (triggerAsset == null) {
            return;
        }
        LogUtils.e(TAG, "开始校验 " + triggerAsset.getAssetName());
        // Snapshot of update time and balance, used after the replay to detect a write made while
        // the check ran.
        long triggerUpdateTime = triggerAsset.getUpdateTime();
        double triggerAssetNumber = MoneyFormatUtils.roundTo2Decimals(triggerAsset.getAssetNumber());

        List<AssetHistory> trailingHistories = AssetHistoryRepo.findAssetHistoriesAfter(triggerHistory);
        if (trailingHistories == null || trailingHistories.isEmpty()) {
            return;
        }
        boolean hasPunch = false;
        AssetHistory previousHistory = AssetHistoryRepo.findPreviousOf(triggerHistory);
        // With no earlier record, the replay starts from 0.
        double calculateNumber = previousHistory == null ? 0 : MoneyFormatUtils.roundTo2Decimals(previousHistory.getCurrentNum());
        for (AssetHistory history : trailingHistories) {
            if (history == null) {
                continue;
            }
            // 存在资产账户编辑
            if (isAssetChange(history.getChangeContent())) {
                LogUtils.e(TAG, TimeUtils.millis2String(history.getTime()) + "存在资产账户编辑，当前账户金额：" + MoneyFormatUtils.roundTo2Decimals(history.getCurrentNum()));
                calculateNumber = MoneyFormatUtils.roundTo2Decimals(history.getCurrentNum());
                continue;
            }
            // Example: base 100.00 and change -30.00 replay to 70.00. If the record says 70.00 it
            // matches; if it says 80.00 the gap of 10 flags a mismatch.
            calculateNumber = MoneyFormatUtils.roundTo2Decimals(calculateNumber + history.getChangeNum());
            double currentBalance = MoneyFormatUtils.roundTo2Decimals(history.getCurrentNum());
            double diff = Math.abs(calculateNumber - currentBalance);
            if (diff > DIFF_TOLERANCE) {
                LogUtils.e(TAG, TimeUtils.millis2String(history.getTime()) + history.getChangeContent() + " 校验金额：" + calculateNumber);
                hasPunch = true;
            } else {
                calculateNumber = currentBalance;
            }
        }

        if (!hasPunch) {
            return;
        }

        Asset currentAsset = AssetRepository.findAssetById(triggerHistory.getAssetId());
        if (currentAsset == null) {
            return;
        }
        double currentBalanceOfAsset = MoneyFormatUtils.roundTo2Decimals(currentAsset.getAssetNumber());
        // Either a new update time or a balance moved by more than the tolerance means another
        // write happened, and no correction is made.
        boolean isTriggerAssetChanged = currentAsset.getUpdateTime() != triggerUpdateTime
                || Math.abs(currentBalanceOfAsset - triggerAssetNumber) > DIFF_TOLERANCE;

        if (isTriggerAssetChanged) {
            LogUtils.e(TAG, "跳过修正，账户金额已变化：" + currentAsset.getAssetName());
            return;
        }
        double roundedNumber = MoneyFormatUtils.roundTo2Decimals(calculateNumber);
        // A mismatch seen mid-history still writes nothing if the final replayed balance agrees
        // with the stored one.
        double diff = roundedNumber - currentBalanceOfAsset;
        if (Math.abs(diff) > DIFF_TOLERANCE) {
            // Example: replayed 65.00 against stored 70.00 gives a fix record with changeNum -5.00
            // and currentNum 65.00, then the asset is set to 65.00.
            AssetHistory tailFixHistory = new AssetHistory();
            tailFixHistory.setAssetId(currentAsset.getAssetId());
            tailFixHistory.setChangeNum(diff);
            tailFixHistory.setCurrentNum(roundedNumber);
            tailFixHistory.setChangeContent(MULTI_DEVICE_FIX_CONTENT);
            AssetHistoryRepo.saveAssetHistory(tailFixHistory);

            currentAsset.setAssetNumber(roundedNumber);
            AssetRepository.saveAssetAndNotify(currentAsset);
            LogUtils.e(TAG, "修正金额：" + roundedNumber);
        }
    }
}
