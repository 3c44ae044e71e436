/*
 * Opens the remaining-quota input for a credit asset's header, but only outside edit mode and only
 * when a positive current quota is set. The dialog accepts unsigned decimals only. Input goes on
 * to RemainQuotaInputListener.
 */
package com.welrovel.bill.activity.asset;

import android.text.InputType;
import android.view.View;

import com.welrovel.bill.R;
import com.welrovel.bill.dialog.CommonInputDialog;

/** Quota-remaining row click in {@link AssetInfoActivity}. */
class QuotaRemainClickListener implements View.OnClickListener {

    /**
     * RemainQuotaInputListener and QuotaAdjustConfirmListener reach the asset and fragment manager
     * through this reference.
     */
    final AssetInfoActivity activity;

    QuotaRemainClickListener(AssetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.billEditManager.isEditMode() || !(activity.asset.getCurrentQuota() > 0)) {
            return;
        }
        CommonInputDialog.newInstanceWithType("剩余额度",
                        "请输入剩余额度",
                        activity.getString(R.string.confirm),
                        activity.getString(R.string.cancel),
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setListener(new RemainQuotaInputListener(this))
                .show(activity.getSupportFragmentManager(), "tip");
    }
}
