/*
 * Lists top-level tags with a check box each. When a tag has visible child tags that are not
 * excluded, the row also gets an expandable flexbox grid backed by TagGridChildAdapter.
 * checkedTags gathers checked tags from both levels: top-level ones through convert and check box
 * clicks, child ones through the child adapter's listener into updateCheckedTag. getCheckedTags
 * returns that list. resetTags clears this state and sets the exclusion list; exclusions take
 * effect on the next bind.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TagGridAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    /**
     * Kept in step with each tag's isCheck flag. The contains checks stop the same tag from being
     * added twice.
     */
    private List<Tag> checkedTags = new ArrayList<>();

    /**
     * Children of every row that shows a grid are appended on each bind, so binding a row again
     * adds its children once more.
     */
    private List<Tag> expandedTags = new ArrayList<>();

    /**
     * Stays null until resetTags runs, and null means no children are filtered out.
     */
    private List<Tag> excludeTags;

    public TagGridAdapter(List<Tag> list) {
        super(R.layout.item_popup_tag_grid, list);
    }

    /**
     * Called by the child adapter after a child tag is toggled. It adds the tag when checked and
     * absent, and removes it when unchecked and present.
     */
    private void updateCheckedTag(Tag tag) {
        if (checkedTags.contains(tag)) {
            if (!tag.isCheck()) {
                checkedTags.remove(tag);
            }
        } else {
            if (tag.isCheck()) {
                checkedTags.add(tag);
            }
        }
    }

    private void toggleChildList(BaseViewHolder holder, RecyclerView childList, View v) {
        toggleVisibility(holder.getView(R.id.total_layout), childList, (ImageView) holder.getView(R.id.arrow));
    }

    /**
     * Visibility of the grid alone decides the direction, and the arrow icon follows it.
     */
    private void toggleVisibility(View layout, View childList, ImageView arrowImage) {
        if (childList.getVisibility() == View.VISIBLE) {
            childList.setVisibility(View.GONE);
            arrowImage.setImageResource(R.mipmap.ic_more);
        } else {
            childList.setVisibility(View.VISIBLE);
            arrowImage.setImageResource(R.mipmap.ic_more_down);
        }
    }

    /**
     * The flag is flipped first, and the list is then updated from the new value. A newly checked
     * tag is added only if it belongs to this adapter's top-level data. The icon is updated in
     * place without a rebind.
     */
    private void onCheckBoxClick(Tag tag, BaseViewHolder holder, View v) {
        tag.setCheck(!tag.isCheck());
        if (checkedTags.contains(tag) && !tag.isCheck()) {
            checkedTags.remove(tag);
        } else if (tag.isCheck() && getData().contains(tag)) {
            checkedTags.add(tag);
        }
        if (tag.isCheck()) {
            holder.setImageResource(R.id.check_box, R.mipmap.ic_check);
        } else {
            holder.setImageResource(R.id.check_box, R.mipmap.ic_not_check);
        }
    }

    /**
     * A null argument becomes an empty exclusion list; otherwise the given list is kept by
     * reference.
     */
    public void resetTags(List<Tag> tags) {
        expandedTags = new ArrayList<>();
        if (tags == null) {
            excludeTags = new ArrayList<>();
        } else {
            excludeTags = tags;
        }

        checkedTags = new ArrayList<>();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Tag tag) {
        holder.setText(R.id.tag_name, tag.getTagName());
        if (tag.isCheck()) {
            holder.setImageResource(R.id.check_box, R.mipmap.ic_check);
        } else {
            holder.setImageResource(R.id.check_box, R.mipmap.ic_not_check);
        }
        // Re-syncing on bind picks up tags whose isCheck was already set before they were first
        // shown.
        if (checkedTags.contains(tag)) {
            if (!tag.isCheck()) {
                checkedTags.remove(tag);
            }
        } else {
            if (tag.isCheck()) {
                checkedTags.add(tag);
            }
        }
        holder.findView(R.id.check_box).setOnClickListener(v -> onCheckBoxClick(tag, holder, v));
        // Children are fetched on every bind. With none, the arrow and grid are hidden and the row
        // click is cleared, so a recycled row never toggles a stale grid.
        List<Tag> childList = TagRepository.getVisibleChildTags(tag.getTagId());
        if (childList == null || childList.isEmpty()) {
            holder.setGone(R.id.arrow, true);
            holder.setGone(R.id.child_list, true);
            holder.getView(R.id.total_layout).setOnClickListener(null);
            return;
        }
        if (excludeTags != null) {
            // removeAll changes the fetched list itself. If exclusion empties it, the row is
            // treated like a tag with no children.
            childList.removeAll(excludeTags);
        }
        if (childList.isEmpty()) {
            holder.setGone(R.id.arrow, true);
            holder.setGone(R.id.child_list, true);
            holder.getView(R.id.total_layout).setOnClickListener(null);
            return;
        }
        holder.setVisible(R.id.arrow, true);
        expandedTags.addAll(childList);
        RecyclerView childListView = (RecyclerView) holder.findView(R.id.child_list);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        childListView.setLayoutManager(layoutManager);
        TagGridChildAdapter adapter = new TagGridChildAdapter(childList);
        adapter.setCheckListener(this::updateCheckedTag);
        childListView.setAdapter(adapter);
        // The grid's visibility is not reset here; only clicks on total_layout toggle it.
        holder.findView(R.id.total_layout).setOnClickListener(v -> toggleChildList(holder, childListView, v));
    }

    public List<Tag> getCheckedTags() {
        return checkedTags;
    }
}
