/*
 * Renames a stock group when the bottom edit dialog is saved with non-empty text. It writes the
 * new group name to every stock asset in the group, renames the matching asset weight record,
 * updates the group itself and redraws its row.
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

class GroupNameEditCallback implements BottomEditDialog.BottomEditListener {
    final StockParentAdapter2 adapter;
    final StockParent parent;
    final BaseViewHolder holder;

    GroupNameEditCallback(StockParentAdapter2 adapter, StockParent parent, BaseViewHolder holder) {
        this.adapter = adapter;
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void onSave(String content) {
        // Empty or null input changes nothing, so cancelling with a blank field keeps the old
        // name.
        if (!TextUtils.isEmpty(content)) {
            if (this.parent.getStockList() != null) {
                for (StockAssetInfo stockAsset : this.parent.getStockList()) {
                    stockAsset.getStockAsset().setGroupName(content);
                    StockAssetAction.saveAndNotify(stockAsset.getStockAsset());
                }
            }
            // This lookup must run before setName below, because the weight record is still stored
            // under the group's old name.
            AssetWeight assetWeight = AssetWeightRepository.findWeightByName(this.parent.getName());
            if (assetWeight != null) {
                assetWeight.setName(content);
                AssetWeightRepository.saveWeight(assetWeight);
            }
            this.parent.setName(content);
            // The position is read at save time, so the row that is redrawn is wherever the holder
            // sits when the dialog closes.
            adapter.notifyItemChanged(this.holder.getLayoutPosition());
        }
    }

    /**
     * Dismissing the dialog discards the typed text.
     */
    @Override
    public void onDismiss(String content) {
    }
}
