/*
 * Dismiss callback for the repayment card's settings dialog when the dialog was opened by a tap. A
 * delete takes the held module out of the provider's adapter, and an update triggers a rebind so
 * the card shows the new settings.
 */
package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

/**
 * 模块改变的回调
 */
class RepaymentSettingCallback implements BaseModuleSettingDialog.DismissCallback {
    final RepaymentModuleProvider provider;
    final BaseViewHolder holder;
    final CustomModule module;

    RepaymentSettingCallback(RepaymentModuleProvider provider,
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
        // getLayoutPosition is read at dismissal time, so the rebind targets the row's present
        // slot rather than the slot it had when the dialog opened.
        this.provider.getAdapter().notifyItemChanged(this.holder.getLayoutPosition());
    }
}
