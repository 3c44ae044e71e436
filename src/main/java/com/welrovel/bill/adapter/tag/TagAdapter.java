/*
 * Binds tags as coloured chips and forwards clicks and long clicks on each chip to an optional
 * TagClickListener; with no listener set, taps do nothing.
 */
package com.welrovel.bill.adapter.tag;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    /**
     * Null until setListener is called; both handlers check for it.
     */
    private TagClickListener listener;

    public TagAdapter(List<Tag> data) {
        super(R.layout.item_tag, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Tag tag) {
        baseViewHolder.setText(R.id.tag_name, tag.getTagName());
        // Stored colours apply only in day mode; otherwise 0 is passed, the same value used for
        // tags without an entry.
        if (TagRepository.tagColors.containsKey(tag.getTagId()) && !MyApplication.getInstance().isNightMode()) {
            TagViews.applyTagColor(baseViewHolder.findView(R.id.tag_name), TagRepository.tagColors.get(tag.getTagId()));
        } else {
            TagViews.applyTagColor(baseViewHolder.findView(R.id.tag_name), 0);
        }

        baseViewHolder.findView(R.id.total_layout).setOnClickListener(v -> {
            onItemClick(tag, v);
        });
        baseViewHolder.findView(R.id.total_layout).setOnLongClickListener(v -> {
            return onItemLongClick(tag, v);
        });
    }

    private void onItemClick(Tag tag, View v) {
        if (listener != null) {
            listener.onTagClick(tag);
        }
    }

    /**
     * Returns true even without a listener, so the long press is always consumed and no click
     * follows it.
     */
    private boolean onItemLongClick(Tag tag, View v) {
        if (listener != null) {
            listener.onTagLongClick(tag);
        }
        return true;
    }

    public void setListener(TagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the same Tag instance that was bound to the row.
     */
    public interface TagClickListener {
        void onTagClick(Tag tag);

        void onTagLongClick(Tag tag);
    }
}
