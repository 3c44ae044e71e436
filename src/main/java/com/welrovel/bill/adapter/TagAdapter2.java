/*
 * Shows tags as a tree. Every row that has visible child tags holds its own nested TagAdapter2 for
 * those children, built fresh on each bind, and an arrow that expands or collapses the row by
 * changing its height. Rows without children show no arrow and are fixed at 40dp. Selecting a row
 * at any depth reports the tag through the one listener handed down to each nested adapter.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.utils.HeightAnimation;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter2 extends com.chad.library.adapter.base.BaseQuickAdapter<Tag, BaseViewHolder> {

    /**
     * Copied into each nested adapter when its parent row binds, so it should be set before the
     * list is shown; setting it later does not reach child adapters already bound.
     */
    private OnTagSelectListener listener;

    public TagAdapter2(List<Tag> data) {
        super(R.layout.item_dialog_choice_tag, data);
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Tag tag) {
        holder.setText(R.id.tag_name, tag.getTagName());

        List<Tag> children = TagRepository.getVisibleChildTags(tag.getTagId());
        if (children != null && children.size() > 0) {
            holder.setVisible(R.id.arrow, true);
            RecyclerView childList = holder.findView(R.id.child_list);
            childList.setLayoutManager(new LinearLayoutManager(getContext()));
            TagAdapter2 childAdapter = new TagAdapter2(new ArrayList<>());
            childList.setAdapter(childAdapter);
            childAdapter.setList(children);
            childAdapter.setOnTagSelectListener(listener);

            holder.findView(R.id.total_layout).setOnClickListener(v ->
                    onParentTagClick(tag, v));
            holder.findView(R.id.arrow).setOnClickListener(v ->
                    onArrowClick(holder, childList, v));
        } else {
            holder.setGone(R.id.arrow, true);
            // The reset matters for recycled rows: a view that once showed children has its nested
            // adapter dropped and its height forced back to 40dp.
            RecyclerView childList = holder.getView(R.id.child_list);
            childList.setAdapter(null);
            View layout = holder.getView(R.id.total_layout);
            layout.getLayoutParams().height = ConvertUtils.dp2px(40.0F);
            layout.requestLayout();
            holder.findView(R.id.total_layout).setOnClickListener(v ->
                    onLeafTagClick(tag, v));
        }
    }

    private void onParentTagClick(Tag tag, View v) {
        if (listener != null) {
            listener.onTagSelected(tag);
        }
    }

    private void onLeafTagClick(Tag tag, View v) {
        if (listener != null) {
            listener.onTagSelected(tag);
        }
    }

    private void onArrowClick(BaseViewHolder holder, RecyclerView childList, View arrowView) {
        toggleExpand(holder.getView(R.id.total_layout), childList,
                (ImageView) holder.getView(R.id.arrow));
    }

    private void toggleExpand(View layout, View childList, ImageView arrow) {
        HeightAnimation heightAnimation = new HeightAnimation(layout);
        // A zero duration makes the height jump straight to the target.
        heightAnimation.setDuration(0);
        // The cast requires total_layout to be the item's root view inside the RecyclerView.
        // Heights at or under 50dp count as collapsed, since collapsed rows are 40dp.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
        if (layoutParams.height <= ConvertUtils.dp2px(50.0F)) {
            // Width is capped at the value from ScreenUtils.getScreenWidth() and height is left unbounded, so the
            // measured height covers every child row.
            childList.measure(
                    View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            // Expanded height is the child list's measured height plus the 40dp header. On a
            // screen where 40dp is 120px, child rows measuring 120px give 240px.
            heightAnimation.setHeightRange(layoutParams.height,
                    childList.getMeasuredHeight() + ConvertUtils.dp2px(40.0F));
            arrow.setImageResource(R.mipmap.ic_more_down);
        } else {
            heightAnimation.setHeightRange(layoutParams.height, ConvertUtils.dp2px(40.0F));
            arrow.setImageResource(R.mipmap.ic_more);
        }
        layout.startAnimation(heightAnimation);
    }


    public interface OnTagSelectListener {
        void onTagSelected(Tag tag);
    }
}
