/*
 * Shows a list of week label strings, putting each string unchanged into the week_text view of an
 * item_week row.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;

import androidx.annotation.NonNull;

import java.util.List;

public class WeekAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public WeekAdapter(List<String> data) {
        super(R.layout.item_week, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull String s) {
        baseViewHolder.setText(R.id.week_text, s);
    }
}
