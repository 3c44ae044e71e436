/*
 * Turns a remaining-quota entry into a new credit balance and applies it as chosen in the
 * generate-bill dialog. The balance is the remaining quota minus the total quota. When the asset
 * shares quota with another asset that can be found, that asset's balance is subtracted too.
 * onConfirm records the difference as a balance-adjust bill, while cancel overwrites the stored
 * balance and logs an AssetHistory entry; both redraw the header only when the rounded balance
 * changed.
 */
package com.welrovel.bill.activity.asset;

import android.text.TextUtils;

import com.welrovel.bill.database.action.AssetHistoryRepo;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetHistory;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CurrencyEditDialog;
import com.welrovel.bill.utils.MoneyFormatUtils;

import com.welrovel.bill.event.DataChangedEvent2;

import org.greenrobot.eventbus.EventBus;

/** User choice on whether to generate a balance-diff bill after quota edit. */
class QuotaAdjustConfirmListener implements CommonDialog.DialogActionListener {

    final RemainQuotaInputListener inputListener;

    /**
     * Already checked to be numeric and not above the asset's current quota.
     */
    final double inputAmount;

    QuotaAdjustConfirmListener(RemainQuotaInputListener inputListener, double inputAmount) {
        this.inputListener = inputListener;
        this.inputAmount = inputAmount;
    }

    /**
     * The converted amount takes the sign of the original difference: a change of -20 with
     * customChange 140 creates a bill of -140, with -20 passed as the original amount.
     */
    private void adjustCurrencyBill(double change, double autoChange, double customChange) {
        double finalChange = change > 0 ? customChange : customChange * -1;
        AssetRepository.createBalanceAdjustBill(
                inputListener.clickListener.activity.asset, finalChange, change);
    }

    @Override
    public void onConfirm() {
        double oldNumber = inputListener.clickListener.activity.asset.getAssetNumber();
        double newNumber;
        // Example: a quota of 10000 and 7000 remaining give a balance of -3000. If a shared-quota
        // asset holds -1000, the result is 7000 - (10000 + (-1000)) = -2000. A shared id that is
        // missing from the name map, or that finds no asset, falls back to the plain formula.
        if (inputListener.clickListener.activity.asset.getShareQuotaAsset() != 0
                && AssetRepository.getAssetNameMap()
                        .containsKey(inputListener.clickListener.activity.asset.getShareQuotaAsset())) {
            Asset quotaAsset = AssetRepository.findAssetById(
                    inputListener.clickListener.activity.asset.getShareQuotaAsset());
            if (quotaAsset != null) {
                newNumber = inputAmount
                        - (inputListener.clickListener.activity.asset.getCurrentQuota()
                                + quotaAsset.getAssetNumber());
            } else {
                newNumber = inputAmount
                        - inputListener.clickListener.activity.asset.getCurrentQuota();
            }
        } else {
            newNumber = inputAmount
                    - inputListener.clickListener.activity.asset.getCurrentQuota();
        }
        // When the old and new balances agree to 2 decimals, nothing is written and no event is
        // posted.
        if (MoneyFormatUtils.roundTo2Decimals(oldNumber) != MoneyFormatUtils.roundTo2Decimals(newNumber)) {
            double differAmount = newNumber - oldNumber;
            // A currency asset gets CurrencyEditDialog prefilled with abs(difference) × the
            // convertToCny factor, rounded to 2 decimals; the bill is created when that dialog
            // calls back.
            if (!TextUtils.isEmpty(inputListener.clickListener.activity.asset.getCurrency())) {
                CurrencyEditDialog.newInstance(
                                0,
                                MoneyFormatUtils.roundTo2Decimals(Math.abs(differAmount)
                                        * CurrencyAction.convertToCny(
                                                inputListener.clickListener.activity.asset.getCurrency())),
                                null,
                                null,
                                false)
                        .setListener((autoChange, customChange) -> adjustCurrencyBill(differAmount, autoChange, customChange))
                        .show(inputListener.clickListener.activity.getSupportFragmentManager(), "currencyEdit");
            } else {
                // Without a currency, the adjust bill takes the raw difference and 0 as the second
                // amount.
                AssetRepository.createBalanceAdjustBill(
                        inputListener.clickListener.activity.asset, differAmount, 0);
            }
            // Other screens are notified and the activity header is redrawn from the stored asset.
            EventBus.getDefault().post(new DataChangedEvent2());
            inputListener.clickListener.activity.refreshAssetView();
        }
    }

    @Override
    public void cancel() {
        // Uses the same balance formula as onConfirm but writes the result straight into the
        // asset.
        double oldNumber = inputListener.clickListener.activity.asset.getAssetNumber();
        if (inputListener.clickListener.activity.asset.getShareQuotaAsset() != 0
                && AssetRepository.getAssetNameMap()
                        .containsKey(inputListener.clickListener.activity.asset.getShareQuotaAsset())) {
            Asset quotaAsset = AssetRepository.findAssetById(
                    inputListener.clickListener.activity.asset.getShareQuotaAsset());
            if (quotaAsset != null) {
                inputListener.clickListener.activity.asset.setAssetNumber(
                        inputAmount
                                - (inputListener.clickListener.activity.asset.getCurrentQuota()
                                        + quotaAsset.getAssetNumber()));
            } else {
                inputListener.clickListener.activity.asset.setAssetNumber(
                        inputAmount
                                - inputListener.clickListener.activity.asset.getCurrentQuota());
            }
        } else {
            inputListener.clickListener.activity.asset.setAssetNumber(
                    inputAmount - inputListener.clickListener.activity.asset.getCurrentQuota());
        }
        // The asset is saved even when the value did not change; the history entry and refresh
        // happen only on a change at 2 decimals. Example: going from -3000 to -2000 logs a change
        // of 1000 and a current value of -2000.
        AssetRepository.saveAssetAndNotify(inputListener.clickListener.activity.asset);
        if (MoneyFormatUtils.roundTo2Decimals(oldNumber)
                != MoneyFormatUtils.roundTo2Decimals(
                        inputListener.clickListener.activity.asset.getAssetNumber())) {
            AssetHistory assetHistory = new AssetHistory();
            assetHistory.setAssetId(inputListener.clickListener.activity.asset.getAssetId());
            assetHistory.setChangeNum(
                    inputListener.clickListener.activity.asset.getAssetNumber() - oldNumber);
            assetHistory.setCurrentNum(
                    inputListener.clickListener.activity.asset.getAssetNumber());
            assetHistory.setChangeContent("编辑剩余额度后欠款调整");
            AssetHistoryRepo.saveAssetHistory(assetHistory);
            EventBus.getDefault().post(new DataChangedEvent2());
            inputListener.clickListener.activity.refreshAssetView();
        }
    }
}
