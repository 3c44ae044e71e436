/*
 * Receives the result of the asset setting dialog opened by a tap. onDelete removes the module
 * from the owner's adapter. update asks the adapter to rebind the row at the holder's layout
 * position as read at callback time, so convert redraws it with the edited settings.
 */
package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

class AssetSettingClickCallback implements BaseModuleSettingDialog.DismissCallback {
    final AssetModuleProvider owner;
    final BaseViewHolder holder;
    final CustomModule module;

    AssetSettingClickCallback(AssetModuleProvider owner, BaseViewHolder holder, CustomModule module) {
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
