/*
 * Binds each tag string to a single text view in the bill-info tag layout.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;

import androidx.annotation.NonNull;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TagAdapter(List<String> data) {
        super(R.layout.item_bill_info_tag, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull String tagName) {
        // The string is shown as it is, with no click handling.
        baseViewHolder.setText(R.id.tag_name, tagName);
    }
}
