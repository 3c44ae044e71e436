/*
 * Dismiss callback for the setting dialog opened by long press on a dream module. On delete it
 * removes the module from the shared list adapter; on update it rebinds the row at the holder's
 * current layout position so the edits show.
 */
package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

class DreamLongClickSettingCallback implements BaseModuleSettingDialog.DismissCallback {
    final DreamModuleAdapter adapter;
    final BaseViewHolder holder;
    final CustomModule module;

    DreamLongClickSettingCallback(DreamModuleAdapter adapter, BaseViewHolder baseViewHolder, CustomModule customModule) {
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
