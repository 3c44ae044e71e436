/*
 * Receives the result of the week setting dialog opened by a long press in detail mode. onDelete
 * drops the module from the owner's adapter. update rebinds the row at the holder's layout
 * position as read when the callback fires, so the chart is redrawn.
 */
package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

class WeekSettingLongClickCallback implements BaseModuleSettingDialog.DismissCallback {
    final WeekModuleProvider owner;
    final BaseViewHolder holder;
    final CustomModule module;

    WeekSettingLongClickCallback(WeekModuleProvider owner, BaseViewHolder holder, CustomModule module) {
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
