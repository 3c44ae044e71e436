/*
 * Binds each Asset to one row of a pop-up choice list: the icon comes from the asset's current
 * icon via ImageUtils, and the label is the asset name.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class AssetChoiceAdapter extends BaseQuickAdapter<Asset, BaseViewHolder> {
    public AssetChoiceAdapter(List<Asset> assetList) {
        super(R.layout.item_asset_choice_four_child_popup, assetList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Asset asset) {
        // The icon is loaded by name through ImageUtils rather than set from a resource id, so
        // custom icons and built-in ones use the same call.
        ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.asset_icon), asset.getCurrentIcon());
        baseViewHolder.setText(R.id.asset_name, asset.getAssetName());
    }
}
