/*
 * Restores the float ball's add button when the asset screen's AddBillDialog is dismissed;
 * completion needs no action.
 */
package com.welrovel.bill.activity.asset;

import com.welrovel.bill.dialog.AddBillDialog;

/** {@code Callback2} for {@link AssetInfoActivity#showAddBillDialog}. */
class AddBillDismissListener implements AddBillDialog.Callback2 {

    final AssetInfoActivity activity;

    AddBillDismissListener(AssetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void complete() {
    }

    @Override
    public void dismiss() {
        activity.floatBall.showAddBtn();
    }
}
