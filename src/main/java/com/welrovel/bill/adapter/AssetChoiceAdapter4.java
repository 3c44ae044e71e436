/*
 * Binds each Asset to a row showing its icon, name and an amount, and highlights the rows whose
 * asset is in a checked list supplied from outside. The amount depends on the asset: an id of -1
 * hides it. Type 2 shows the remaining quota, or a "quota not set" text when the current quota is
 * 0. Every other type shows the asset number. The checked list is only read while binding, so the
 * caller must refresh the list after changing it for highlights to update.
 */
package com.welrovel.bill.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AssetChoiceAdapter4 extends BaseQuickAdapter<Asset, BaseViewHolder> {
    /**
     * 选中的资产
     */
    private List<Asset> checkedAssets;

    public AssetChoiceAdapter4(List<Asset> data) {
        super(R.layout.item_group_asset_choice_four_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Asset asset) {
        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.asset_icon), asset.getCurrentIcon());
        holder.setText(R.id.asset_name, asset.getAssetName());
        if (asset.getAssetId() == -1) {
            // 不显示数值
            holder.setVisible(R.id.asset_num, false);
        } else {
            holder.setVisible(R.id.asset_num, true);
            if (asset.getAssetType() == 2) {
                // 信用卡
                if (asset.getCurrentQuota() != 0) {
                    holder.setText(R.id.asset_num, MoneyFormatUtils.formatDecimal2(asset.getRemainderQuota()));
                } else {
                    holder.setText(R.id.asset_num, "额度未设置");
                }
            } else {
                holder.setText(R.id.asset_num, MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
            }
        }
        // A null checked list counts as no selection, and membership uses Asset's equals. The
        // background is cleared in the else branch so a recycled row does not keep an earlier
        // highlight.
        if (checkedAssets != null && checkedAssets.contains(asset)) {
            holder.findView(R.id.total_layout).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_type_select_5));
        } else {
            holder.findView(R.id.total_layout).setBackground(null);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show on the
     * next bind.
     */
    public void setCheckedAssets(List<Asset> checkedAssets) {
        this.checkedAssets = checkedAssets;
    }

}
