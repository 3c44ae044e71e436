/*
 * Dismiss callback for the repayment card's settings dialog when the dialog was opened by long
 * press. Deleting removes the held module from the provider's adapter, and an update asks the
 * adapter to redraw that row.
 */
package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

// 长按设置回调
class RepaymentSettingAltCallback implements BaseModuleSettingDialog.DismissCallback {
    final RepaymentModuleProvider provider;
    final BaseViewHolder holder;
    final CustomModule module;

    RepaymentSettingAltCallback(RepaymentModuleProvider provider,
                                     BaseViewHolder holder, CustomModule module) {
        this.provider = provider;
        this.holder = holder;
        this.module = module;
    }

    @Override
    public void onDelete() {
        this.provider.getAdapter().remove(this.module);
    }

    @Override
    public void update() {
        // The position is taken from the holder when the dialog reports, so it follows the row
        // even if the row has moved since the press.
        this.provider.getAdapter().notifyItemChanged(this.holder.getLayoutPosition());
    }
}
