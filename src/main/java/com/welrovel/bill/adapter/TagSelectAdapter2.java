/*
 * Fills a popup list of tags, binding each tag's name into the row text; no selection state or
 * click handling is kept here.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Tag;

import androidx.annotation.NonNull;

import java.util.List;

public class TagSelectAdapter2 extends BaseQuickAdapter<Tag, BaseViewHolder> {

    public TagSelectAdapter2(List<Tag> data) {
        super(R.layout.item_select_tag_popup, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Tag item) {
        helper.setText(R.id.item_text, item.getTagName());
    }
}
