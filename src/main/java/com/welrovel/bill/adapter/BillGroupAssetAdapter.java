/*
 * Shows each string in the list as an icon by handing it, with the row's ImageView, to
 * ImageUtils.setIconImageForVip.
 */
package com.welrovel.bill.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class BillGroupAssetAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BillGroupAssetAdapter(List<String> data) {
        super(R.layout.item_bill_group_asset, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull String item) {
        // Nothing else is bound, so a row's look depends only on its string.
        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.image), item);
    }
}
