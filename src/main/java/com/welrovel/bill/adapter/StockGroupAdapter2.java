/*
 * Binds each StockParent into an item_stock_group row. Only the name view is filled, and this
 * adapter keeps no selection or click state.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.StockParent;

import androidx.annotation.NonNull;

import java.util.List;

public class StockGroupAdapter2 extends BaseQuickAdapter<StockParent, BaseViewHolder> {

    public StockGroupAdapter2(List<StockParent> data) {
        super(R.layout.item_stock_group, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull StockParent stockParent) {
        holder.setText(R.id.name, stockParent.getName());
    }
}
