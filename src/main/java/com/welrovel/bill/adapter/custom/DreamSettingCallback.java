/*
 * Dismiss callback for the setting dialog opened by a tap on a dream module. It removes the module
 * from the list on delete and rebinds the row at the holder's current layout position on update,
 * the same as the long-press callback.
 */
package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

class DreamSettingCallback implements BaseModuleSettingDialog.DismissCallback {
    final DreamModuleAdapter adapter;
    final BaseViewHolder holder;
    final CustomModule module;

    DreamSettingCallback(DreamModuleAdapter adapter, BaseViewHolder baseViewHolder, CustomModule customModule) {
        this.adapter = adapter;
        this.holder = baseViewHolder;
        this.module = customModule;
    }

    @Override
    public void onDelete() {
        adapter.getAdapter().remove(module);
    }

    @Override
    public void update() {
        adapter.getAdapter().notifyItemChanged(holder.getLayoutPosition());
    }
}
