/*
 * Shows each string of the list as the text of one item_dialog_list row, with no click handling of
 * its own; all state lives in the data list passed in.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;

import androidx.annotation.NonNull;

import java.util.List;

/**
 *  字符串列表
 */
public class StringListAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<String, BaseViewHolder> {

    public StringListAdapter(List<String> data) {
        super(R.layout.item_dialog_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull String s) {
        holder.setText(R.id.content, s);
    }
}
