/*
 * Binds a list of tag ids into tag chips, looking each name up in TagRepository's name map and
 * tinting the chip with the tag's stored colour in day mode, or passing 0 otherwise.
 */
package com.welrovel.bill.adapter.tag;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;

import java.util.List;

public class BillTagIdAdapter extends BaseQuickAdapter<Long, BaseViewHolder> {

    public BillTagIdAdapter(List<Long> data) {
        super(R.layout.item_bill_tag, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Long tagId) {
        // Rows are recycled, so the container is made visible again on every bind.
        baseViewHolder.setVisible(R.id.total_layout, true);
        baseViewHolder.setText(R.id.tag_name, TagRepository.getTagNameMap().get(tagId));
        // Night mode ignores stored colours, and ids without an entry in tagColors also fall back
        // to 0.
        if (TagRepository.tagColors.containsKey(tagId) && !MyApplication.getInstance().isNightMode()) {
            TagViews.applyTagColor(baseViewHolder.findView(R.id.tag_name), TagRepository.tagColors.get(tagId));
        } else {
            TagViews.applyTagColor(baseViewHolder.findView(R.id.tag_name), 0);
        }
    }
}
