/*
 * Shows stock search results, one row per match with its name and code, and sets no click handling
 * here.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.StockSearchInfo;

import androidx.annotation.NonNull;

import java.util.List;

public class StockSearchAdapter extends BaseQuickAdapter<StockSearchInfo, BaseViewHolder> {

    public StockSearchAdapter(List<StockSearchInfo> data) {
        super(R.layout.item_select_stock_popup, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull StockSearchInfo item) {
        helper.setText(R.id.name, item.getName());
        // The code is wrapped in parentheses, so a code of 123 shows as (123).
        helper.setText(R.id.code, "(" + item.getCode() + ")");
    }
}
