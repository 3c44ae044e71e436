/*
 * Shows tags with check boxes and tracks the checked ones in selectedTags, using each tag's own
 * check flag as the source of truth. When expandable, a tag row that has visible children builds a
 * nested, non-expandable TagSelectAdapter4 for them. That row's click then expands or collapses
 * the row instead of toggling its check. The nested adapter reports each child toggle to this
 * adapter's updateSelected, so checked children also enter the parent's selectedTags. Children
 * seen across all bound rows are collected in childTags. setExcludedTags resets that state and
 * must run before any expandable row binds.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.utils.HeightAnimation;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TagSelectAdapter4 extends BaseQuickAdapter<Tag, BaseViewHolder> {

    private OnTagCheckListener checkListener;

    // 选中的数据
    private List<Tag> selectedTags = new ArrayList<>();

    /**
     * Children found in this list are dropped before a nested list is built.
     */
    private List<Tag> excludedTags;

    /**
     * Null until setExcludedTags creates it; expandable rows with children call contains on it.
     */
    private List<Tag> childTags;

    private boolean expandable = false;

    public TagSelectAdapter4(List<Tag> data) {
        super(R.layout.item_popup_tag, data);
    }

    /**
     * Flips the tag's flag first, then syncs the selection. The tag is added only if it belongs to
     * this adapter's own data, and removed only when it is now unchecked.
     */
    private void onTagChecked(Tag tag, BaseViewHolder holder, View view) {
        tag.setCheck(!tag.isCheck());
        if (selectedTags.contains(tag) && !tag.isCheck()) {
            selectedTags.remove(tag);
        } else if (tag.isCheck() && getData().contains(tag)) {
            selectedTags.add(tag);
        }
        if (tag.isCheck()) {
            holder.setImageResource(R.id.check_box, R.mipmap.ic_check);
        } else {
            holder.setImageResource(R.id.check_box, R.mipmap.ic_not_check);
        }
        if (checkListener != null) {
            checkListener.onTagCheck(tag);
        }
    }

    /**
     * Makes selectedTags match tag.isCheck(). Both convert and nested adapters call this. Calling
     * it repeatedly for the same tag does not add duplicates.
     */
    private void updateSelected(Tag tag) {
        if (selectedTags.contains(tag)){
            if (!tag.isCheck()) {
                selectedTags.remove(tag);
            }
        } else {
            if (tag.isCheck()) {
                selectedTags.add(tag);
            }
        }
    }

    public void setCheckListener(OnTagCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Replaces the exclusion list (null becomes empty) and clears childTags and selectedTags.
     */
    public void setExcludedTags(List<Tag> excludedTags) {
        this.childTags = new ArrayList<>();
        if (excludedTags == null) {
            this.excludedTags = new ArrayList<>();
        } else {
            this.excludedTags = excludedTags;
        }
        selectedTags = new ArrayList<>();
    }

    private void onExpandClick(Tag parentTag, BaseViewHolder holder, RecyclerView childList, View view) {
        View totalLayout = holder.getView(R.id.total_layout);
        ImageView arrow = holder.getView(R.id.arrow);
        animateExpand(parentTag, totalLayout, childList, arrow);
    }

    private void animateExpand(Tag parentTag, View totalLayout, View childList, ImageView arrow) {
        HeightAnimation animation = new HeightAnimation(totalLayout);
        // With duration 0, the height change takes effect at once.
        animation.setDuration(0);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) totalLayout.getLayoutParams();
        // A row at or below 50dp is treated as collapsed. The child list is measured with the
        // screen width as its limit and unlimited height, and the row grows to 40dp plus that
        // height. Example at density 3: a 120 px row with a 300 px child list grows to 420 px. A
        // taller row shrinks back to 40dp.
        if (layoutParams.height <= SizeUtils.dp2px(50)) {
            childList.measure(
                    View.MeasureSpec.makeMeasureSpec(
                            ScreenUtils.getScreenWidth(),
                            View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED));

            animation.setHeightRange(layoutParams.height, SizeUtils.dp2px(50 - 10) + childList.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_more_down);
        } else {
            animation.setHeightRange(layoutParams.height, SizeUtils.dp2px(50 - 10));
            arrow.setImageResource(R.mipmap.ic_more);
        }
        totalLayout.startAnimation(animation);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Tag tag) {
        holder.setText(R.id.tag_name, tag.getTagName());
        if (tag.isCheck()) {
            holder.setImageResource(R.id.check_box, R.mipmap.ic_check);
        } else {
            holder.setImageResource(R.id.check_box, R.mipmap.ic_not_check);
        }
        // Running this during bind adds tags that arrive already checked to the selection without
        // a click.
        updateSelected(tag);
        View.OnClickListener onClickListener = view -> onTagChecked(tag, holder, view);
        holder.findView(R.id.check_box).setOnClickListener(onClickListener);
        holder.findView(R.id.total_layout).setOnClickListener(onClickListener);

        // Non-expandable rows keep the toggle click set just above.
        if (!expandable) {
            holder.setGone(R.id.arrow, true);
            return;
        }
        // 子标签
        List<Tag> tagChild = TagRepository.getVisibleChildTags(tag.getTagId());
        if (tagChild == null || tagChild.isEmpty()) {
            holder.setGone(R.id.arrow, true);
            return;
        }
        if (excludedTags != null) {
            // removeAll edits the list the repository returned.
            tagChild.removeAll(excludedTags);
        }
        if (tagChild.isEmpty()) {
            holder.setGone(R.id.arrow, true);
            return;
        }

        // 有子标签
        holder.setVisible(R.id.arrow, true);
        // Children are appended on each bind, skipping any already collected, so a row that is
        // rebound does not add the same children again.
        for (Tag child : tagChild) {
            if (!childTags.contains(child)) {
                childTags.add(child);
            }
        }
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.child_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        TagSelectAdapter4 tagSelectAdapter = new TagSelectAdapter4(new ArrayList<>());
        tagSelectAdapter.setExpandable(false);
        // Child toggles are routed into this adapter's selection.
        tagSelectAdapter.setCheckListener(this::updateSelected);
        recyclerView.setAdapter(tagSelectAdapter);
        tagSelectAdapter.setList(tagChild);

        // 点击展开或收起子标签
        holder.findView(R.id.total_layout).setOnClickListener(v -> onExpandClick(tag, holder, recyclerView, v));
    }

    /**
     * Returns the live list.
     */
    public List<Tag> getChildTags() {
        return childTags;
    }

    public List<Tag> getSelectedTags() {
        return selectedTags;
    }

    public interface OnTagCheckListener {

        void onTagCheck(Tag tag);

    }

}
