/*
 * Shows each string of its list as the text of one popup row, with no click handling or state of
 * its own.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;

import androidx.annotation.NonNull;

import java.util.List;

public class TagPopupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TagPopupAdapter(List<String> data) {
        super(R.layout.item_select_tag_popup, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull String s) {
        holder.setText(R.id.item_text, s);
    }

}
