/*
 * Presents ExportAsset entries as a multi-select list. Each row shows the asset name and its
 * transfer count, and a tap toggles a tick and adds the item to selectedAssets or removes it. On
 * every bind the tick is redrawn from selectedAssets. The getter and setter let callers read or
 * replace the selection.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.ExportAsset;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ExportChoiceAdapter extends BaseQuickAdapter<ExportAsset, BaseViewHolder> {

    /**
     * Holds the chosen items in the order they were tapped, and uses equals for contains and
     * remove.
     */
    private List<ExportAsset> selectedAssets = new ArrayList<>();

    public ExportChoiceAdapter(List<ExportAsset> data) {
        super(R.layout.item_export_choice_book, data);
    }

    private void toggleAssetSelection(BaseViewHolder holder, ExportAsset item, View view) {
        // The tick's current visibility stands for the selection state, which holds because
        // convert sets the tick from selectedAssets on every bind.
        if (holder.findView(R.id.tick).getVisibility() == View.VISIBLE) {
            selectedAssets.remove(item);
            holder.setGone(R.id.tick, true);
        } else {
            selectedAssets.add(item);
            holder.setVisible(R.id.tick, true);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ExportAsset item) {
        holder.setText(R.id.name, item.getAssetName());
        // For example, a transfer count of 12 gives "共12条数据".
        holder.setText(R.id.num, "共" + item.getTransferCount() + "条数据");

        if (selectedAssets.contains(item)) {
            holder.setVisible(R.id.tick, true);
        } else {
            holder.setGone(R.id.tick, true);
        }

        holder.findView(R.id.total_layout).setOnClickListener(v -> toggleAssetSelection(holder, item, v));
    }

    /**
     * Returns the live list, so later taps change what the caller holds.
     */
    public List<ExportAsset> getSelectedAssets() {
        return selectedAssets;
    }

    public void setSelectedAssets(List<ExportAsset> selectedAssets) {
        // The given list is kept as it is, and later taps add to it and remove from it.
        this.selectedAssets = selectedAssets;
        notifyDataSetChanged();
    }
}
