/*
 * Dismiss callback for a budget card's settings dialog when the dialog was opened by a plain tap.
 * Deletion drops the held module from the provider's adapter, and an update makes the adapter
 * redraw the card.
 */
package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

/**
 * 模块改变的回调
 */
class BudgetSettingCallback implements BaseModuleSettingDialog.DismissCallback {
    final BudgetModuleProvider provider;
    final BaseViewHolder holder;
    final CustomModule module;

    BudgetSettingCallback(BudgetModuleProvider provider,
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
        // getLayoutPosition is evaluated at dismissal time, so it reflects the row's current place
        // in the list.
        this.provider.getAdapter().notifyItemChanged(this.holder.getLayoutPosition());
    }
}
