/*
 * Shows tags as coloured chips for filtering, with two pseudo-tags picked out by id: -1 toggles
 * all and -2 toggles untagged. Each has its own on/off flag, drawn at full or 40 percent opacity,
 * and a tap flips the flag, redraws that row and notifies the listener with null. A tap on a real
 * tag passes that tag to the listener and leaves selection state to the caller. Real tags take
 * their colour from TagRepository.tagColors by day and the colour value 0 at night.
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

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TagSelectAdapter3 extends BaseQuickAdapter<Tag, BaseViewHolder> {
    private boolean allSelected;

    private boolean untaggedSelected;

    public TagSelectAdapter3(List<Tag> data) {
        super(R.layout.item_bill_info_tag, data);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull Tag item) {
        helper.setText(R.id.tag_name, item.getTagName());
        helper.findView(R.id.total_layout).setOnClickListener(v -> handleTagClick(item, helper, v));
        // The two pseudo-tags return early, so the alpha reset and colour lookup for real tags
        // below never apply to them.
        if (item.getTagId() == -1) {
            if (MyApplication.getInstance().isNightMode()) {
                TagViews.applyTagColor((TextView) helper.findView(R.id.tag_name), 0);
            } else {
                TagViews.applyTagColor((TextView) helper.findView(R.id.tag_name), SkinCompatResources.getColor(getContext(), R.color.colorSwipeTwo));
            }

            if (allSelected) {
                helper.findView(R.id.tag_name).setAlpha(1f);
            } else {
                helper.findView(R.id.tag_name).setAlpha(0.4f);
            }
            return;
        } else if (item.getTagId() == -2) {
            if (MyApplication.getInstance().isNightMode()) {
                TagViews.applyTagColor((TextView) helper.findView(R.id.tag_name), 0);
            } else {
                TagViews.applyTagColor((TextView) helper.findView(R.id.tag_name), SkinCompatResources.getColor(getContext(), R.color.colorSwipeThree));
            }

            if (untaggedSelected) {
                helper.findView(R.id.tag_name).setAlpha(1f);
            } else {
                helper.findView(R.id.tag_name).setAlpha(0.4f);
            }

            return;
        }

        // Alpha is reset to 1 because a recycled view may come from a pseudo-tag row dimmed to
        // 0.4.
        helper.findView(R.id.tag_name).setAlpha(1f);
        // Night mode and tags with no stored colour both fall back to the colour value 0 passed to
        // TagViews.applyTagColor.
        if (TagRepository.tagColors.containsKey(item.getTagId()) && !MyApplication.getInstance().isNightMode()) {
            TagViews.applyTagColor((TextView) helper.findView(R.id.tag_name), TagRepository.tagColors.get(item.getTagId()));
        } else {
            TagViews.applyTagColor((TextView) helper.findView(R.id.tag_name), 0);
        }
    }

    private void handleTagClick(Tag item, BaseViewHolder helper, View v) {
        if (item.getTagId() == -1) {
            allSelected = !allSelected;
            // Only the tapped row is redrawn, because only its opacity depends on the flag just
            // flipped.
            notifyItemChanged(helper.getAdapterPosition());
            listener.onTagSelected(null);
        } else if (item.getTagId() == -2) {
            untaggedSelected = !untaggedSelected;
            notifyItemChanged(helper.getAdapterPosition());
            listener.onTagSelected(null);
        } else {
            // 标签点击事件
            if (listener != null) {
                listener.onTagSelected(item);
            }
        }
    }

    /**
     * Sets the flag without redrawing, so callers must refresh the list before the -1 row shows
     * the new state; setUntaggedSelected behaves the same for the -2 row.
     */
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setUntaggedSelected(boolean untaggedSelected) {
        this.untaggedSelected = untaggedSelected;
    }

    public boolean isUntaggedSelected() {
        return untaggedSelected;
    }

    private TagClickListener listener;
    public void setOnTagClickListener(TagClickListener listener){
        this.listener = listener;
    }
    public interface TagClickListener{
        public abstract void onTagSelected(Tag tag);
    }
}
