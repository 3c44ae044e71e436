/*
 * Binds each StockAsset to a choice row showing its name and code, plus a remark line only when
 * the remark is non-empty.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.StockAsset;

import androidx.annotation.NonNull;

import java.util.List;

public class StockChoiceAdapter extends BaseQuickAdapter<StockAsset, BaseViewHolder> {

    public StockChoiceAdapter(List<StockAsset> data) {
        super(R.layout.item_stock_choice, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull StockAsset stockAsset) {
        holder.setText(R.id.name, stockAsset.getName());
        holder.setText(R.id.code, stockAsset.getCode());
        // Both branches set visibility, because a recycled row may still have the remark hidden
        // from an earlier item.
        if (TextUtils.isEmpty(stockAsset.getRemark())) {
            holder.setGone(R.id.remark, true);
        } else {
            holder.setVisible(R.id.remark, true);
            holder.setText(R.id.remark, stockAsset.getRemark());
        }
    }
}
