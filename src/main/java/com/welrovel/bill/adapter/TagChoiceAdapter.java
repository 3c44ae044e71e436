/*
 * Displays each Tag's name in the item_choice_tag layout, without setting any click handling or
 * selection state.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Tag;

import androidx.annotation.NonNull;

import java.util.List;

public class TagChoiceAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    public TagChoiceAdapter(List<Tag> data) {
        super(R.layout.item_choice_tag, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Tag tag) {
        holder.setText(R.id.name, tag.getTagName());
    }
}
