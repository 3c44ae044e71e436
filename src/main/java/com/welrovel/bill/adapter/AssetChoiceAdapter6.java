/*
 * Lists assets with icon and name and lets the user pick several by tapping rows. Selection lives
 * only in selectedAssets. convert paints a highlight background on rows whose asset is in that
 * list and clears it otherwise. A tap toggles membership and then asks for that row to be rebound,
 * so the highlight follows.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

public class AssetChoiceAdapter6 extends BaseQuickAdapter<Asset, BaseViewHolder> {

    private List<Asset> selectedAssets = new ArrayList<>();

    public AssetChoiceAdapter6(List<Asset> data) {
        super(R.layout.item_group_asset_choice_popup, data);
    }

    /**
     * 处理资产项点击
     */
    private void toggleAsset(Asset asset, BaseViewHolder helper, View v) {
        if (selectedAssets.contains(asset)) {
            selectedAssets.remove(asset);
        } else {
            selectedAssets.add(asset);
        }
        // Rebinding this position runs convert again, and that is what redraws the background;
        // changing the list alone shows nothing.
        notifyItemChanged(helper.getLayoutPosition());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Asset item) {
        ImageUtils.setIconImageForVip(getContext(), helper.getView(R.id.icon), item.getCurrentIcon());
        helper.setText(R.id.name, item.getAssetName());
        if (selectedAssets.contains(item)) {
            helper.findView(R.id.item_layout).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_type_select_5));
        } else {
            helper.findView(R.id.item_layout).setBackground(null);
        }
        helper.findView(R.id.item_layout).setOnClickListener(v -> toggleAsset(item, helper, v));
    }

    public List<Asset> getSelectedAssets() {
        return selectedAssets;
    }

    /**
     * Replaces the list reference without refreshing, so rows change only when they are next
     * bound.
     */
    public void setSelectedAssets(List<Asset> selectedAssets) {
        this.selectedAssets = selectedAssets;
    }
}
