/*
 * Callback for the add-bill dialog opened by ReimbursementAssetInfoActivity. Dismissing the dialog
 * shows the floating add button again, and complete does nothing.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import com.welrovel.bill.dialog.AddBillDialog;

/**
 * 添加账单弹窗关闭时重新显示悬浮按钮
 */
class AddBillCallback implements AddBillDialog.Callback2 {

    private final ReimbursementAssetInfoActivity activity;

    AddBillCallback(ReimbursementAssetInfoActivity activity) {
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
