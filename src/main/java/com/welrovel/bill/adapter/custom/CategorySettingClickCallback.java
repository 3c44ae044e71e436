/*
 * Receives the result of the category setting dialog opened by a tap. onDelete removes the module
 * from the owner's adapter. update asks the adapter to rebind the row at the holder's layout
 * position as read at callback time, so convert recomputes the title, amount and period label.
 */
package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

class CategorySettingClickCallback implements BaseModuleSettingDialog.DismissCallback {
    final CategoryModuleProvider owner;
    final BaseViewHolder holder;
    final CustomModule module;

    CategorySettingClickCallback(CategoryModuleProvider owner, BaseViewHolder holder, CustomModule module) {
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
