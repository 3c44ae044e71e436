/*
 * Binds parent categories as collapsible rows, each holding a five-column grid of its child
 * categories plus added "add" and "other" entries. Expanded parents are kept in a list, so a row's
 * open or shut state survives recycling. Each bind snaps the row to its stored state with a
 * zero-length animation. A tap on the header animates the row to the other state and updates the
 * list.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.ImageUtils;

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

public class ParentCategoryAdapter extends BaseQuickAdapter<ParentCategory, BaseViewHolder> {

    /**
     * Membership is checked with contains and remove, so it follows ParentCategory.equals.
     */
    private List<ParentCategory> expandedParents = new ArrayList<>();

    public ParentCategoryAdapter(List<ParentCategory> data) {
        super(R.layout.item_choice_type_parent, data);
    }

    /**
     * Marks a parent as open; the change shows when that row is next bound.
     */
    public void addExpandedCategory(ParentCategory category) {
        expandedParents.add(category);
    }

    @Override
    protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder holder, @org.jetbrains.annotations.NotNull ParentCategory item) {
        holder.setText(R.id.type_name, item.getCategoryName());
        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), item.getIconUrl());
        RecyclerView recyclerView = holder.findView(R.id.child_type);
        recyclerView.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.backgroundLight));
        // A new layout manager and child adapter are built on every bind, so the grid always
        // reflects the current child categories.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        List<ChildCategory> childCategories = buildChildCategories(item);
        recyclerView.setAdapter(new ChildCategoryAdapter(childCategories));
        holder.findView(R.id.parent_layout).setOnClickListener(v -> onParentArrowClick(item, holder, recyclerView, v));

        if (expandedParents.contains(item)) {
            setArrowState(holder.getView(R.id.total_layout), recyclerView, holder.getView(R.id.arrow), true);
        } else {
            setArrowState(holder.getView(R.id.total_layout), recyclerView, holder.getView(R.id.arrow), false);
        }
    }

    private List<ChildCategory> buildChildCategories(ParentCategory parentCategory) {
        List<ChildCategory> childCategories = ChildCategoryHelper.listByParentForCurrentBook(parentCategory.getCategoryId());
        if (childCategories == null) {
            childCategories = new ArrayList<>();
        }
        // The add entry has id -1 and goes last. The other entry has id -2 and goes first, but
        // only when no entry already has that exact name. E.g. children A and B become other, A,
        // B, add.
        ChildCategory add = new ChildCategory();
        add.setCategoryName(getContext().getString(R.string.add));
        add.setCategoryId(-1);
        add.setIconUrl("ic_category_add");
        add.setParentCategoryId(parentCategory.getCategoryId());
        childCategories.add(add);
        boolean isAddOther = false;
        for (ChildCategory childCategory : childCategories) {
            if (childCategory.getCategoryName().equals("其他")) {
                isAddOther = true;
                break;
            }
        }
        if (!isAddOther) {
            ChildCategory other = new ChildCategory();
            other.setCategoryName("其他");
            other.setCategoryId(-2);
            other.setIconUrl("ic_parent_other");
            other.setParentCategoryId(parentCategory.getCategoryId());
            childCategories.add(0, other);
        }
        return childCategories;
    }

    private void onParentArrowClick(ParentCategory parentCategory, BaseViewHolder holder, RecyclerView recyclerView, View v) {
        toggleExpandParent(parentCategory, holder.getView(R.id.total_layout), recyclerView, holder.getView(R.id.arrow));
    }

    private void toggleExpandParent(ParentCategory category, View parent, View target, ImageView icon) {
        HeightAnimation animator = new HeightAnimation(parent);
        animator.setDuration(300);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) parent.getLayoutParams();
        // Open or shut is judged from the layout params height, not the measured height: at most
        // 80dp counts as collapsed. Opening animates to 60dp plus the grid's measured height at
        // screen width; closing returns to 60dp. The expanded list is updated before the animation
        // starts.
        if (layoutParams.height <= ConvertUtils.dp2px(80)) {
            target.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int end = ConvertUtils.dp2px(60) + target.getMeasuredHeight();
            animator.setHeightRange(layoutParams.height, end);
            icon.setImageResource(R.mipmap.ic_bottom);
            expandedParents.add(category);
        } else {
            expandedParents.remove(category);
            int end = ConvertUtils.dp2px(60);
            animator.setHeightRange(layoutParams.height, end);
            icon.setImageResource(R.mipmap.ic_right);
        }
        parent.startAnimation(animator);
    }

    /**
     * Uses the same target heights as the tap toggle but with duration 0, so a bound row jumps
     * straight to its stored state. It leaves the expanded list unchanged.
     */
    private void setArrowState(View parent, View target, final ImageView icon, boolean isOpen) {
        // 初始化动画效果
        HeightAnimation animator = new HeightAnimation(parent);
        animator.setDuration(0);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) parent.getLayoutParams();
        if (isOpen) {
            target.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int end = ConvertUtils.dp2px(60) + target.getMeasuredHeight();
            animator.setHeightRange(layoutParams.height, end);
            icon.setImageResource(R.mipmap.ic_bottom);
        } else {
            int end = ConvertUtils.dp2px(60);
            animator.setHeightRange(layoutParams.height, end);
            icon.setImageResource(R.mipmap.ic_right);
        }
        parent.startAnimation(animator);
    }


}
