/*
 * Applies a new name from the rename dialog to a stock group. Every stock asset in the group gets
 * the new group name and is saved, and the AssetWeight stored under the old name is renamed. The
 * group itself and its row are updated last. Empty input and dismissal do nothing.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.AssetWeight;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.entity.StockAssetInfo;
import com.welrovel.bill.entity.StockParent;

class GroupRenameListener implements BottomEditDialog.BottomEditListener {
    final StockParentAdapter adapter;
    final BaseViewHolder holder;
    final StockParent parent;

    GroupRenameListener(StockParentAdapter stockParentAdapter, StockParent stockParent, BaseViewHolder holder) {
        this.adapter = stockParentAdapter;
        this.parent = stockParent;
        this.holder = holder;
    }

    @Override
    public void onSave(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (this.parent.getStockList() != null) {
                for (StockAssetInfo stockAssetInfo : this.parent.getStockList()) {
                    stockAssetInfo.getStockAsset().setGroupName(name);
                    StockAssetAction.saveAndNotify(stockAssetInfo.getStockAsset());
                }
            }
            // The lookup uses the old name, so it has to run before parent.setName below.
            AssetWeight assetWeight = AssetWeightRepository.findWeightByName(this.parent.getName());
            if (assetWeight != null) {
                assetWeight.setName(name);
                AssetWeightRepository.saveWeight(assetWeight);
            }
            this.parent.setName(name);
            // The row is refreshed at the holder's current layout position, read when the save
            // happens.
            this.adapter.notifyItemChanged(this.holder.getLayoutPosition());
        }
    }

    @Override
    public void onDismiss(String name) {

    }
}
