/*
 * Lists assets for export with their transfer counts, labelled as outgoing or incoming by the
 * constructor flag. The user can tick any number of them; the ticks are kept in selectedAssets,
 * which the caller can read or replace.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.ExportAsset;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ExportAssetChoiceAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ExportAsset, BaseViewHolder> {
    /**
     * Membership is tested with contains and remove, so it depends on ExportAsset equality.
     */
    private List<ExportAsset> selectedAssets = new ArrayList<>();

    private boolean transferOut = false;

    public ExportAssetChoiceAdapter(List<ExportAsset> data, boolean transferOut) {
        super(R.layout.item_export_choice_book, data);
        this.transferOut = transferOut;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ExportAsset exportAsset) {
        baseViewHolder.setText(R.id.name, exportAsset.getAssetName());
        // Example: a count of 5 with transferOut true reads "共5条转出".
        baseViewHolder.setText(R.id.num, "共" + exportAsset.getTransferCount() + "条" + (transferOut ? "转出" : "转入"));
        if (selectedAssets.contains(exportAsset)) {
            baseViewHolder.setVisible(R.id.tick, true);
        } else {
            baseViewHolder.setGone(R.id.tick, true);
        }
        baseViewHolder.findView(R.id.total_layout).setOnClickListener(v -> {
            onItemToggle(baseViewHolder, exportAsset, v);
        });
    }

    private void onItemToggle(BaseViewHolder baseViewHolder, ExportAsset exportAsset, View view) {
        // The toggle reads the tick's current visibility, not the list, so the view and the list
        // agree only as long as convert set the tick from the list.
        if (baseViewHolder.findView(R.id.tick).getVisibility() == View.VISIBLE) {
            selectedAssets.remove(exportAsset);
            baseViewHolder.setGone(R.id.tick, true);
        } else {
            selectedAssets.add(exportAsset);
            baseViewHolder.setVisible(R.id.tick, true);
        }
    }

    public List<ExportAsset> getSelectedAssets() {
        return selectedAssets;
    }

    /**
     * All rows are rebound so the ticks match the new selection.
     */
    public void setSelectedAssets(List<ExportAsset> selectedAssets) {
        this.selectedAssets = selectedAssets;
        notifyDataSetChanged();
    }
}
