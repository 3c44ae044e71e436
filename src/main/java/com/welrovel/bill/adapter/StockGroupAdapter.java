/*
 * Lists stock groups, one Asset per row, each showing only its group name.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Asset;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 股票分组适配器
 */
public class StockGroupAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Asset, BaseViewHolder> {

    public StockGroupAdapter(List<Asset> data) {
        super(R.layout.item_stock_group, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Asset groupAsset) {
        baseViewHolder.setText(R.id.name, groupAsset.getGroupName());
    }
}
