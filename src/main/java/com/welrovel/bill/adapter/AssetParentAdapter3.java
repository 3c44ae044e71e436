/*
 * Binds asset group names and colours one highlighted group: white in night mode and the primary
 * colour otherwise, with all other rows black. If no name has been set, the row bound at adapter
 * position 0 is highlighted and its name is stored, so later binds match by name.
 * setHighlightedName replaces the name and rebinds every row.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.AssetParent;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AssetParentAdapter3 extends com.chad.library.adapter.base.BaseQuickAdapter<AssetParent, BaseViewHolder> {

    /**
     * 高亮的分组名称
     */
    private String highlightedName;

    public AssetParentAdapter3(List<AssetParent> data) {
        super(R.layout.item_asset_group, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull AssetParent assetParent) {
        // Example: with no name set, binding position 0 named "Cash" stores "Cash"; any later row
        // named "Cash" also takes the highlight colour through the name check.
        if (TextUtils.isEmpty(highlightedName) && baseViewHolder.getAdapterPosition() == 0) {
            if (MyApplication.getInstance().isNightMode()) {
                baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.textColorWhite));
            } else {
                baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            }
            highlightedName = assetParent.getName();
        } else if (!TextUtils.isEmpty(highlightedName) && highlightedName.equals(assetParent.getName())){
            if (MyApplication.getInstance().isNightMode()) {
                baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.textColorWhite));
            } else {
                baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            }
        } else {
            baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.black));
        }
        baseViewHolder.setText(R.id.name, assetParent.getName());
    }

    public void setHighlightedName(String highlightedName) {
        this.highlightedName = highlightedName;
        // A full refresh is needed so the previously highlighted row goes back to black.
        notifyDataSetChanged();
    }
}
