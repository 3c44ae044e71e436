/*
 * Dismiss callback for the debt settings dialog opened by a tap in click mode 1. It keeps the
 * provider, holder and module so it can later drop the module from the outer list or re-bind its
 * row.
 */
package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

class AssetDebtSettingCallbackOne implements BaseModuleSettingDialog.DismissCallback {
    final AssetDebtModuleAdapter adapter;
    final BaseViewHolder holder;
    final CustomModule module;

    AssetDebtSettingCallbackOne(AssetDebtModuleAdapter adapter, BaseViewHolder holder, CustomModule module) {
        this.adapter = adapter;
        this.holder = holder;
        this.module = module;
    }

    @Override 
    public void onDelete() {
        this.adapter.getAdapter().remove(this.module);
    }

    /**
     * The holder's position is read when the dialog reports the update, not when the callback was
     * built, so it follows any move of the row in between.
     */
    @Override 
    public void update() {
        this.adapter.getAdapter().notifyItemChanged(this.holder.getLayoutPosition());
    }
}
