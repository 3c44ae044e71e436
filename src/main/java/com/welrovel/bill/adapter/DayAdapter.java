/*
 * Binds each string of the list straight into its row's day text, with no formatting or click
 * handling.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;

import androidx.annotation.NonNull;

import java.util.List;

public class DayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DayAdapter(List<String> data) {
        super(R.layout.item_day, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull String item) {
        helper.setText(R.id.day, item);
    }
}
