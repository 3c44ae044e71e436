/*
 * Renders each String of the list as the content text of an item_dialog_sort row, with no click or
 * selection handling of its own.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;

import androidx.annotation.NonNull;

import java.util.List;

public class SortDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SortDialogAdapter(List<String> data) {
        super(R.layout.item_dialog_sort, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull String s) {
        holder.setText(R.id.content, s);
    }
}
