/*
 * Binds each CollectInfo to a row inflated from item_collect_content, copying its name, content
 * and used values into three text views.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.CollectInfo;

import androidx.annotation.NonNull;

import java.util.List;

public class CollectInfoAdapter extends BaseQuickAdapter<CollectInfo, BaseViewHolder> {

    public CollectInfoAdapter(List<CollectInfo> data) {
        super(R.layout.item_collect_content, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull CollectInfo item) {
        // All three fields are written on every bind, so a recycled row never keeps text from the
        // item it showed before.
        baseViewHolder.setText(R.id.info_name, item.getName());
        baseViewHolder.setText(R.id.info_content, item.getContent());
        baseViewHolder.setText(R.id.info_used, item.getUsed());
    }
}
