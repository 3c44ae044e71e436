/*
 * Lists asset groups by name and colours the selected group's name: primary colour by day, white
 * at night, black for the rest. When no selection is set, binding the first row makes that row's
 * name the selection. Groups with no assets are greyed whether or not they are selected.
 * setSelectedName moves the highlight and redraws every row.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.AssetParent;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AssetGroupAdapter3 extends BaseQuickAdapter<AssetParent, BaseViewHolder> {

    private String selectedName;

    public AssetGroupAdapter3(List<AssetParent> data) {
        super(R.layout.item_popup_asset_group, data);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull AssetParent item) {
        // The first row bound with an empty selection highlights itself and also stores its name,
        // so later rows compare against it.
        if (TextUtils.isEmpty(selectedName) && helper.getAdapterPosition() == 0) {
            if (MyApplication.getInstance().isNightMode()) {
                helper.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.textColorWhite));
            } else {
                helper.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
            }
            selectedName = item.getName();
        } else {
            if (!TextUtils.isEmpty(selectedName) && selectedName.equals(item.getName())) {
                if (MyApplication.getInstance().isNightMode()) {
                    helper.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.textColorWhite));
                } else {
                    helper.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
                }
            } else {
                helper.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.black));
            }
        }
        helper.setText(R.id.name, item.getName());
        // Runs after the selection colour is set, so an empty or null asset list turns even the
        // selected name grey.
        if (item.getAssetList() == null || item.getAssetList().size() == 0) {
            helper.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.grey));
        }
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
        // A whole-list refresh is needed because the old and the new selected rows both change
        // colour.
        notifyDataSetChanged();
    }
}
