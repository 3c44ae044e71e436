/*
 * Shows a list of plain tag names in the same chip layout as the id-based adapter, always with
 * colour 0 because no tag id is available to look a colour up.
 */
package com.welrovel.bill.adapter.tag;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;

import java.util.List;

public class BillTagNameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BillTagNameAdapter(List<String> data) {
        super(R.layout.item_bill_tag, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull String tagName) {
        baseViewHolder.setText(R.id.tag_name, tagName);
        TagViews.applyTagColor(baseViewHolder.findView(R.id.tag_name), 0);
    }
}
