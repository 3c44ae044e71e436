/*
 * Dismiss callback for the setting dialog opened by long press on a credit module. onDelete
 * removes the module from the shared list adapter, and update redraws the row at the holder's
 * current layout position, so convert runs again with the edited module.
 */
package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

class CreditLongClickSettingCallback implements BaseModuleSettingDialog.DismissCallback {
    final CreditAssetModuleAdapter adapter;
    final BaseViewHolder holder;
    final CustomModule module;

    CreditLongClickSettingCallback(CreditAssetModuleAdapter adapter, BaseViewHolder baseViewHolder, CustomModule customModule) {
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
