/*
 * Binds assets to the rows of an asset selection popup, showing only each asset's name and current
 * icon. Unlike the other asset adapters, it adds no short name, balance or placeholder handling.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class SelectAssetPopupAdapter extends BaseQuickAdapter<Asset, BaseViewHolder> {
    public SelectAssetPopupAdapter(List<Asset> data) {
        super(R.layout.item_select_asset_popup, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Asset asset) {
        baseViewHolder.setText(R.id.item_text, asset.getAssetName());
        // Uses setIconImageForVip, the same icon loader the other asset lists use, so icons look
        // the same across these choosers.
        ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.icon), asset.getCurrentIcon());
    }
}
