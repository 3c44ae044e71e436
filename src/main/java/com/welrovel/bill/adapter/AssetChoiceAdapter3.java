/*
 * Binds each AssetListInfo row to a name, an icon and a check-box image, and keeps a list of the
 * rows the user has ticked. convert draws the check state from selectedItems and wires the row's
 * total_layout click to onItemCheckToggle. That method flips the state and swaps the image in
 * place without notifying the adapter. Callers read or replace the selection through the getter
 * and setter, and a replacement list only shows on rows bound after it.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.AssetListInfo;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择账户界面的账户列表
 */
public class AssetChoiceAdapter3 extends BaseQuickAdapter<AssetListInfo, BaseViewHolder> {

    /**
     * Membership is tested with contains, so it relies on AssetListInfo's equals; getSelectedItems
     * returns this same list, so callers see later toggles.
     */
    public List<AssetListInfo> selectedItems = new ArrayList<>();

    public AssetChoiceAdapter3(List<AssetListInfo> data) {
        super(R.layout.item_child_asset_choice, data);
    }


    private void onItemCheckToggle(AssetListInfo assetListInfo, ImageView ivCheckBox, View view) {
        // The new state is the opposite of current membership: an item already in the list becomes
        // unchecked and is removed, otherwise it becomes checked and is added.
        boolean isChecked = !selectedItems.contains(assetListInfo);
        if (isChecked) {
            ivCheckBox.setImageResource(R.mipmap.ic_check);
        } else {
            ivCheckBox.setImageResource(R.mipmap.ic_not_check);
        }
        if (isChecked && !selectedItems.contains(assetListInfo)) {
            selectedItems.add(assetListInfo);
        } else if (!isChecked) {
            selectedItems.remove(assetListInfo);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull AssetListInfo assetListInfo) {
        ImageView ivCheckBox = baseViewHolder.findView(R.id.check_box);

        baseViewHolder.setText(R.id.asset_name, assetListInfo.getName());
        ImageUtils.setIconImageForVip(getContext(), (ImageView) baseViewHolder.getView(R.id.asset_icon), assetListInfo.getIcon());

        if (selectedItems.contains(assetListInfo)) {
            ivCheckBox.setImageResource(R.mipmap.ic_check);
        } else {
            ivCheckBox.setImageResource(R.mipmap.ic_not_check);
        }

        // The listener captures this row's item and image view, and it is set again each time the
        // row is rebound.
        baseViewHolder.findView(R.id.total_layout).setOnClickListener(view -> {
            onItemCheckToggle(assetListInfo, ivCheckBox, view);
        });
    }

    public List<AssetListInfo> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Keeps the caller's list itself, so later toggles change that list; no refresh is triggered.
     */
    public void setSelectedItems(List<AssetListInfo> newAssetListInfos) {
        this.selectedItems = newAssetListInfos;
    }
}
