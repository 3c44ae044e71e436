/*
 * Receives the result of the week setting dialog opened by a tap. onDelete removes the module from
 * the owner's adapter. update rebinds the row at the holder's layout position as read at callback
 * time, so convert redraws the chart and title.
 */
package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

class WeekSettingClickCallback implements BaseModuleSettingDialog.DismissCallback {
    final WeekModuleProvider owner;
    final BaseViewHolder holder;
    final CustomModule module;

    WeekSettingClickCallback(WeekModuleProvider owner, BaseViewHolder holder, CustomModule module) {
        this.owner = owner;
        this.holder = holder;
        this.module = module;
    }

    @Override
    public void onDelete() {
        owner.getAdapter().remove(module);
    }

    @Override
    public void update() {
        owner.getAdapter().notifyItemChanged(holder.getLayoutPosition());
    }
}
