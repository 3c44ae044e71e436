/*
 * Renders debt account choices with an icon, a name and a credit limit. The name gets the short
 * name in parentheses when one exists. The limit line is shown for every asset except the
 * placeholder with id -1.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 债务账户选择框
 */
public class CreditAssetChoiceAdapter extends BaseQuickAdapter<Asset, BaseViewHolder> {
    public CreditAssetChoiceAdapter(List<Asset> data) {
        super(R.layout.item_credit_asset_choice, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Asset asset) {
        ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.icon), asset.getCurrentIcon());
        String assetName = asset.getAssetName();
        if (!TextUtils.isEmpty(asset.getSimpleName())) {
            assetName = assetName + "(" + asset.getSimpleName() + ")";
        }
        baseViewHolder.setText(R.id.name, assetName);
        // Id -1 marks a placeholder row without a limit; the else branch makes the view visible
        // again because recycled views may have been hidden by that row.
        if (asset.getAssetId() == -1) {
            baseViewHolder.setGone(R.id.quota_num, true);
        } else {
            baseViewHolder.setVisible(R.id.quota_num, true);
            // The text is the label "额度：" (limit) followed by formatMoney of the total quota, so
            // 5000 shows the label plus formatMoney(5000).
            baseViewHolder.setText(R.id.quota_num, "额度：" + MoneyFormatUtils.formatMoney(asset.getTotalQuota()));
        }
    }
}
