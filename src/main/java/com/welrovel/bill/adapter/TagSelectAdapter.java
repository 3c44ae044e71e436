/*
 * Lists tags with a check icon each and keeps the selection in checkedTags, which check-box
 * clicks, row clicks, child-tag callbacks and selectAll all change. When expandable, each bind
 * loads the tag's visible child tags, drops excluded ones, shows them in a nested wrapping list
 * and records them in childTags. In that case a row click expands or collapses the nested list
 * instead of toggling the check. resetTags should run before new data is bound, so that childTags,
 * the exclusions and the selection start empty.
 */
package com.welrovel.bill.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.utils.HeightAnimation;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TagSelectAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {
    /**
     * When false, no child tags are looked up and every row hides its arrow.
     */
    private boolean expandable = false;

    /**
     * 选中的标签
     */
    private List<Tag> checkedTags = new ArrayList<>();

    /**
     * 子标签列表
     */
    private List<Tag> childTags;

    /**
     * 指定排除的标签
     */
    private List<Tag> excludedTags;

    /**
     * 标签选中状态改变监听
     */
    private OnTagCheckListener tagCheckListener;

    public TagSelectAdapter(List<Tag> data) {
        super(R.layout.item_dialog_tag, data);
    }

    /**
     * Returns the live list, which stays null until resetTags first runs.
     */
    public List<Tag> getChildTags() {
        return childTags;
    }

    public List<Tag> getCheckedTags() {
        return checkedTags;
    }

    /**
     * 标签复选框点击事件
     */
    private void onCheckBoxClick(Tag tag, ImageView checkBox, View view) {
        // The listener is called before checkedTags changes, so it sees the state from before this
        // toggle.
        if (tagCheckListener != null) {
            tagCheckListener.onTagChecked(tag);
        }

        // Toggling depends on Tag equality: contains and remove match by equals, and remove
        // deletes the first equal element.
        if (checkedTags.contains(tag)) {
            // 取消选中
            checkedTags.remove(tag);
            checkBox.setImageResource(R.mipmap.ic_not_check);
        } else {
            // 选中
            checkedTags.add(tag);
            checkBox.setImageResource(R.mipmap.ic_check);
        }
    }

    /**
     * 整行点击事件
     */
    private void onRowClick(Tag tag, ImageView checkBox, View view) {
        // Behaves exactly like the check-box click, so the whole row works as a larger touch
        // target.
        if (tagCheckListener != null) {
            tagCheckListener.onTagChecked(tag);
        }

        if (checkedTags.contains(tag)) {
            // 取消选中
            checkedTags.remove(tag);
            checkBox.setImageResource(R.mipmap.ic_not_check);
        } else {
            // 选中
            checkedTags.add(tag);
            checkBox.setImageResource(R.mipmap.ic_check);
        }
    }

    /**
     * 子标签选中状态同步到选中列表
     */
    private void syncChildTag(Tag childTag) {
        // Takes the child tag's own isCheck flag as the truth. A checked child that is missing is
        // added, an unchecked child that is present is removed, and no duplicate is added.
        if (checkedTags.contains(childTag)) {
            if (!childTag.isCheck()) {
                checkedTags.remove(childTag);
            }
        } else {
            if (childTag.isCheck()) {
                checkedTags.add(childTag);
            }
        }
    }

    /**
     * 子标签列表展开/收起
     */
    private void toggleChildList(BaseViewHolder holder, RecyclerView childList, View view) {
        View totalLayout = holder.getView(R.id.total_layout);
        ImageView image = holder.getView(R.id.arrow);
        animateExpand(totalLayout, childList, image);
    }

    /**
     * 执行展开收起动画
     * 当前高度不超过50dp时展开，否则收起
     */
    private void animateExpand(View totalLayout, View childList, ImageView image) {
        // A duration of 0 makes the height change at once rather than animating.
        HeightAnimation animation = new HeightAnimation(totalLayout);
        animation.setDuration(0);

        // The start height is read from the row's layout params, which are cast on the assumption
        // that the row sits directly in a RecyclerView.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) totalLayout.getLayoutParams();
        // A row no taller than 50dp counts as collapsed. Expanding measures the child list at no
        // more than the screen width with free height. The target is 40dp plus that height, so a
        // 120px list at density 2 gives 80 + 120 = 200px. Collapsing returns to 40dp.
        if (totalLayout.getMeasuredHeight() <= ConvertUtils.dp2px(50)) {
            // 展开
            childList.measure(
                    View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            animation.setHeightRange(params.height, ConvertUtils.dp2px(40) + childList.getMeasuredHeight());
            image.setImageResource(R.mipmap.ic_more_down);
        } else {
            // 收起
            animation.setHeightRange(params.height, ConvertUtils.dp2px(40));
            image.setImageResource(R.mipmap.ic_more);
        }
        totalLayout.startAnimation(animation);
    }

    public void setOnTagCheckListener(OnTagCheckListener tagCheckListener) {
        this.tagCheckListener = tagCheckListener;
    }

    /**
     * 手动设置选中的标签
     */
    public void setCheckedTags(List<Tag> checkedTags) {
        // Stores the caller's list itself, so later toggles change the caller's list too.
        this.checkedTags = checkedTags;
    }

    /**
     * 设置列表是否支持展开（true则检测是否有子标签，如果有则可以展开，如果没有子标签则不能展开）
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * 重置数据
     * @param excludedId 指定排除的子标签
     */
    public void resetTags(List<Tag> excludedId) {
        // Call before refreshing data: convert collects child tags into childTags on every bind, so
        // without a reset stale child tags remain.
        childTags = new ArrayList<>();
        // A null exclusion list becomes empty; a non-null one is copied, so later changes by the
        // caller have no effect.
        if (excludedId == null) {
            excludedTags = new ArrayList<>();
        } else {
            excludedTags = new ArrayList<>(excludedId);
        }
        checkedTags = new ArrayList<>();
    }

    /**
     * 全选/取消全选
     */
    @SuppressLint("NotifyDataSetChanged")
    public void selectAll(boolean isSelectAll) {
        // Selecting all takes the top-level data plus the collected child tags. Those are only
        // children of rows already bound, so children of rows never shown are not selected.
        if (isSelectAll) {
            checkedTags = new ArrayList<>(getData());
            checkedTags.addAll(new ArrayList<>(childTags));
        } else {
            checkedTags = new ArrayList<>();
        }
        // A full refresh is needed so every visible check icon and nested list is rebound from the
        // new selection.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Tag tag) {
        holder.setText(R.id.tag_name, tag.getTagName());

        ImageView checkBox = (ImageView) holder.findView(R.id.check_box);
        // The icon is recomputed on every bind, because a recycled row may still show another
        // tag's state.
        if (checkedTags.contains(tag)) {
            checkBox.setImageResource(R.mipmap.ic_check);
        } else {
            checkBox.setImageResource(R.mipmap.ic_not_check);
        }

        checkBox.setOnClickListener(v -> onCheckBoxClick(tag, checkBox, v));
        holder.findView(R.id.total_layout).setOnClickListener(v -> onRowClick(tag, checkBox, v));

        if (expandable) {
            // 支持展开，查找子标签
            List<Tag> childTags = TagRepository.getVisibleChildTags(tag.getTagId());
            if (childTags == null
                    || childTags.isEmpty()) {
                // 没有子标签列表，不显示展开/收起箭头
                holder.setGone(R.id.arrow, true);
                // Returning early keeps the check-toggling row click from the step above, so a tag
                // without children can still be selected by tapping its row.
                return;
            }

            // 移除指定的排除标签项
            if (excludedTags != null) {
                // Excluded tags are removed by equals, so a tag that matches an excluded one never
                // appears in the nested list.
                childTags.removeAll(excludedTags);
            }

            if (childTags.isEmpty()) {
                // 没有子标签列表，不显示展开/收起箭头
                holder.setGone(R.id.arrow, true);
                return;
            }

            holder.setVisible(R.id.arrow, true);
            // 子标签列表
            for (Tag childTag : childTags) {
                // Each child's check flag is set from the current selection before the child
                // adapter is built, so the nested list shows the real state.
                childTag.setCheck(checkedTags.contains(childTag));
                // Collected without duplicates, because the same child can be bound again when
                // rows are recycled.
                if (!this.childTags.contains(childTag)) {
                    this.childTags.add(childTag);
                }
            }
            // 设置布局样式
            RecyclerView childList = (RecyclerView) holder.findView(R.id.child_list);
            childList.setLayoutManager(
                    new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP)
            );
            // A new child adapter is built on every bind, so the nested list always reflects this
            // tag's filtered children.
            TagGridChildAdapter childAdapter = new TagGridChildAdapter(childTags);
            childAdapter.setCheckListener(tagCheck -> {
                // 同步子标签选中情况
                syncChildTag(tagCheck);
            });
            childList.setAdapter(childAdapter);
            // Replaces the row click set above: rows with children expand or collapse instead of
            // toggling their own check.
            holder.findView(R.id.total_layout).setOnClickListener(v -> toggleChildList(holder, childList, v));
        } else {
            // 不需要展开，不显示展开/收起箭头
            holder.setGone(R.id.arrow, true);
        }
    }

    public interface OnTagCheckListener {
        void onTagChecked(Tag tag);
    }

}
