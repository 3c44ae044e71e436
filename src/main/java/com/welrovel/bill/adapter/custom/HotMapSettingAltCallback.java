package com.welrovel.bill.adapter.custom;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;

// 长按设置回调
class HotMapSettingAltCallback implements BaseModuleSettingDialog.DismissCallback {
    /**
     * Dialog callback for heat-map settings opened by a long press; same behaviour as the tap
     * callback.
     */
    final HotMapModuleProvider provider;
    final BaseViewHolder holder;
    final CustomModule module;

    HotMapSettingAltCallback(HotMapModuleProvider provider,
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
        // Redraws the row at the holder's current layout position.
        this.provider.getAdapter().notifyItemChanged(this.holder.getLayoutPosition());
    }
}
