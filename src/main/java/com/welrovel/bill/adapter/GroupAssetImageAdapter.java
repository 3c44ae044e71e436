/*
 * Displays a list of icon names as images, loading each row's string as the icon key into its
 * image view through ImageUtils.setIconImageForVip.
 */
package com.welrovel.bill.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class GroupAssetImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GroupAssetImageAdapter(List<String> data) {
        super(R.layout.item_bill_group_asset_big, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull String icon) {
        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.image), icon);
    }
}
