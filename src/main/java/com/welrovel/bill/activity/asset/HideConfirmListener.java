/*
 * Confirm handler for the hide prompt: it marks the activity's current asset as hidden and saves
 * it, while cancel does nothing and the screen stays open.
 */
package com.welrovel.bill.activity.asset;

import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.dialog.CommonDialog;

class HideConfirmListener implements CommonDialog.DialogActionListener {
    final LendInfoActivity activity;

    HideConfirmListener(LendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.asset.setHide(true);
        AssetRepository.saveAssetAndNotify(activity.asset);
    }

    @Override
    public void cancel() {

    }
}
