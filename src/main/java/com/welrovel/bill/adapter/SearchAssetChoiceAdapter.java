/*
 * Shows assets as a checklist, ticking those in selectedAssets. Membership uses List.contains and
 * remove, so it depends on Asset.equals. toggleAsset and setSelectedAssets change the selection
 * without refreshing rows, so the caller must notify the adapter afterwards. setAllSelected
 * refreshes all rows itself.
 */
package com.welrovel.bill.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SearchAssetChoiceAdapter extends BaseQuickAdapter<Asset, BaseViewHolder> {

    private List<Asset> selectedAssets = new ArrayList<>();

    public SearchAssetChoiceAdapter(List<Asset> data) {
        super(R.layout.item_search_choice_asset, data);
    }

    /**
     * A null asset is ignored. Any other asset flips its membership, so toggling twice leaves the
     * selection as it was.
     */
    public void toggleAsset(Asset asset) {
        if (asset != null) {
            if (selectedAssets.contains(asset)) {
                selectedAssets.remove(asset);
            } else {
                selectedAssets.add(asset);
            }
        }
    }

    /**
     * 设置全部选中状态
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setAllSelected(boolean allSelected) {
        if (allSelected) {
            // Copies the current data into a new list, so later changes to the data do not change
            // the selection.
            selectedAssets = new ArrayList<>(getData());
        } else {
            selectedAssets = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Asset asset) {
        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), asset.getCurrentIcon());

        String name = asset.getAssetName();
        if (!TextUtils.isEmpty(asset.getSimpleName())) {
            name = name + "(" + asset.getSimpleName() + ")";
        }
        holder.setText(R.id.name, name);

        // A non-empty remark always wins. Without one, types 6 and 7 get a fixed short label and
        // other types hide the remark view.
        if (TextUtils.isEmpty(asset.getRemark())) {
            if (asset.getAssetType() == 6) {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, "借出");
            } else if (asset.getAssetType() == 7) {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, "借入");
            } else {
                holder.setGone(R.id.remark, true);
            }
        } else {
            holder.setGone(R.id.remark, false);
            holder.setText(R.id.remark, asset.getRemark());
        }

        // The tick is set in both cases because rows are recycled.
        if (selectedAssets.contains(asset)) {
            holder.setVisible(R.id.tick, true);
        } else {
            holder.setVisible(R.id.tick, false);
        }

    }

    public List<Asset> getSelectedAssets() {
        return selectedAssets;
    }

    public void setSelectedAssets(List<Asset> selectedAssets) {
        this.selectedAssets = selectedAssets;
    }
}
