/*
 * Dismiss callback for the debt settings dialog opened by a long press in click mode 2. Delete
 * removes the module from the outer adapter, and update re-binds the row at its current position.
 */
package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

class AssetDebtSettingCallbackTwo implements BaseModuleSettingDialog.DismissCallback {
    final AssetDebtModuleAdapter adapter;
    final BaseViewHolder holder;
    final CustomModule module;

    AssetDebtSettingCallbackTwo(AssetDebtModuleAdapter adapter, BaseViewHolder holder, CustomModule module) {
        this.adapter = adapter;
        this.holder = holder;
        this.module = module;
    }

    @Override 
    public void onDelete() {
        this.adapter.getAdapter().remove(this.module);
    }

    /**
     * notifyItemChanged makes the outer adapter bind this row again, so convert re-reads the asset
     * from the repository.
     */
    @Override 
    public void update() {
        this.adapter.getAdapter().notifyItemChanged(this.holder.getLayoutPosition());
    }
}
