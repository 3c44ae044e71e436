/*
 * Shows bill tags as clickable labels and forwards each click to an optional listener. Text colour
 * comes from TagRepository.tagColors, keyed by tag id.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;

import java.util.List;

public class BillInfoTagAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    private OnTagClickListener listener;

    public BillInfoTagAdapter(List<Tag> data) {
        super(R.layout.item_bill_info_tag, data);
    }

    private void onTagClick(Tag tag, View view) {
        // With no listener set, clicks do nothing.
        if (listener != null) {
            listener.onTagClick(tag);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Tag tag) {
        holder.setText(R.id.tag_name, tag.getTagName());
        holder.findView(R.id.total_layout).setOnClickListener(view -> onTagClick(tag, view));
        // A stored colour is used only when one exists for this tag and night mode is off. In
        // every other case 0 is passed to applyTagColor.
        if (TagRepository.tagColors.containsKey(tag.getTagId()) && !MyApplication.getInstance().isNightMode()) {
            TagViews.applyTagColor((TextView) holder.findView(R.id.tag_name), TagRepository.tagColors.get(tag.getTagId()));
        } else {
            TagViews.applyTagColor((TextView) holder.findView(R.id.tag_name), 0);
        }
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(Tag tag);
    }

}
