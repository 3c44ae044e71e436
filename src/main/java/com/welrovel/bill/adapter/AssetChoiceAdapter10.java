/*
 * Fills one asset choice row per Asset: the icon comes from the asset's current icon, the name is
 * shown as is, and the amount text is chosen in convert from the asset's id, type and quota.
 */
package com.welrovel.bill.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

public class AssetChoiceAdapter10 extends BaseQuickAdapter<Asset, BaseViewHolder> {

    public AssetChoiceAdapter10(List<Asset> data) {
        super(R.layout.item_asset_choice_four_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Asset asset) {
        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.asset_icon), asset.getCurrentIcon());
        holder.setText(R.id.asset_name, asset.getAssetName());
        // An id of -1 marks a row that has no amount, so the number is hidden. The else branch
        // sets it visible again because a recycled holder may still be hidden from an earlier row.
        if (asset.getAssetId() == -1) {
            holder.setVisible(R.id.asset_num, false);
        } else {
            holder.setVisible(R.id.asset_num, true);
            // For type 2 the remaining quota is shown only when the current quota is nonzero.
            // Otherwise the fixed not-set text replaces a misleading 0.00.
            if (asset.getAssetType() == 2) {
                if (asset.getCurrentQuota() != 0) {
                    holder.setText(R.id.asset_num, MoneyFormatUtils.formatDecimal2(asset.getRemainderQuota()));
                } else {
                    holder.setText(R.id.asset_num, "额度未设置");
                }
            } else {
                holder.setText(R.id.asset_num, MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
            }
        }
    }
}
