/*
 * Binds a multi-select category list in which each row has a checkbox and, when it has child
 * categories, an expandable nested list. Selection is held in two lists shared by all rows:
 * selectedCategories for ticked rows and selectedChildren for ticked children. The
 * selectedChildren list is handed by reference to every nested ChildCategoryChoiceAdapter. Ticking
 * a row that has children adds or removes all of them as well, while ticking a childless row
 * changes only that row. setSelectAll resets both lists, and the children of rows ticked that way
 * join selectedChildren only as those rows bind.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 父分类选择
 */
public class ParentCategoryChoiceAdapter extends BaseQuickAdapter<ChildCategory, BaseViewHolder> {
    /**
     * Membership checks use List.contains and List.remove, so they depend on ChildCategory's
     * equals.
     */
    public List<ChildCategory> selectedCategories = new ArrayList<>();
    /**
     * This same list object is given to each nested adapter's setSelectedCategories in convert.
     */
    public List<ChildCategory> selectedChildren = new ArrayList<>();
    /**
     * Set only by setSelectAll. While it is true, binding a ticked parent adds that parent's
     * children to selectedChildren.
     */
    public boolean selectAllMode = false;

    public ParentCategoryChoiceAdapter(List<ChildCategory> data) {
        super(R.layout.item_parent_category_choice, data);
    }

    public List<ChildCategory> getSelectedChildren() {
        return selectedChildren;
    }

    public List<ChildCategory> getSelectedCategories() {
        return selectedCategories;
    }

    /**
     * Replaces the reference, so nested adapters bound from now on receive the new list.
     */
    public void setSelectedChildren(List<ChildCategory> selectedChildren) {
        this.selectedChildren = selectedChildren;
    }

    public void setSelectedCategories(List<ChildCategory> selectedCategories) {
        this.selectedCategories = selectedCategories;
    }

    /**
     * Select all copies every row into selectedCategories but starts selectedChildren empty;
     * convert fills in children as rows bind. Deselect clears both lists. Either way, all rows are
     * rebound.
     */
    public void setSelectAll(boolean selectAll){
        if (selectAll) {
            selectedCategories = new ArrayList<>(getData());
            selectedChildren = new ArrayList<>();
            selectAllMode = true;
        } else {
            selectedCategories = new ArrayList<>();
            selectedChildren = new ArrayList<>();
            selectAllMode = false;
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull ChildCategory category) {
        holder.setText(R.id.category_name, category.getCategoryName());
        ImageView icon = holder.getView(R.id.category_icon);
        ImageUtils.setIconImageForVip(getContext(), icon, category.getIconUrl());

        ImageView check = holder.findView(R.id.check_box);
        if (selectedCategories.contains(category)) {
            check.setImageResource(R.mipmap.ic_check);
        } else {
            check.setImageResource(R.mipmap.ic_not_check);
        }
        // Each bind resets the row to 40dp and the plain arrow, so a recycled row never keeps
        // another row's expanded height.
        ViewGroup.LayoutParams rowParams = holder.getView(R.id.total_layout).getLayoutParams();
        rowParams.height = com.blankj.utilcode.util.ConvertUtils.dp2px(40.0F);
        holder.getView(R.id.total_layout).setLayoutParams(rowParams);
        holder.setImageResource(R.id.arrow, R.mipmap.ic_more);
        // Each bind builds a new nested adapter and fills it from a fresh query for this row's
        // children.
        List<ChildCategory> children = ChildCategoryHelper.listByParentChildId(category.getCategoryId());
        if (children == null || children.isEmpty()) {
            holder.setGone(R.id.arrow, true);
            // Without children, tapping either the checkbox or the whole row just toggles this
            // category.
            check.setOnClickListener(v -> toggleCheckOnly(category, check, v));
            holder.findView(R.id.total_layout).setOnClickListener(v -> toggleCheckFromTotal(category, check, v));
        } else {
            holder.setVisible(R.id.arrow, true);
            RecyclerView recyclerView = holder.findView(R.id.child_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ChildCategoryChoiceAdapter childCategoryChoiceAdapter = new ChildCategoryChoiceAdapter(new ArrayList<>());
            // In select-all mode each bind adds this ticked parent's children that are not yet
            // in selectedChildren.
            if (selectAllMode && selectedCategories.contains(category)) {
                addMissingChildren(children);
            }
            // Handed over after any select-all additions above, so the nested list shows them as
            // ticked.
            childCategoryChoiceAdapter.setSelectedCategories(selectedChildren);
            recyclerView.setAdapter(childCategoryChoiceAdapter);
            childCategoryChoiceAdapter.setList(children);
            View totalLayout = holder.findView(R.id.total_layout);
            // With children, tapping the row expands or collapses it, and only the checkbox ticks.
            totalLayout.setOnClickListener(v -> expandChildList(holder, recyclerView, v));
            check.setOnClickListener(v -> toggleCheckAll(category, check, children, childCategoryChoiceAdapter, v));
        }
    }

    // 展开显示子分类
    private void expandChildList(BaseViewHolder holder, RecyclerView recyclerView, View view) {
        View totalLayout = holder.getView(R.id.total_layout);
        ImageView arrow = holder.getView(R.id.arrow);
        animateExpand(totalLayout, recyclerView, arrow);
    }

    // 选中父分类及所有子分类
    private void toggleCheckAll(ChildCategory category, ImageView check, List<ChildCategory> children, ChildCategoryChoiceAdapter childCategoryChoiceAdapter, View view) {
        // Ticking adds the parent and all its children. Unticking removes the parent and every
        // entry equal to one of these children. The nested adapter is then redrawn to reflect the
        // change.
        if (!selectedCategories.contains(category)) {
            selectedCategories.add(category);
            check.setImageResource(R.mipmap.ic_check);
            addMissingChildren(children);
        } else {
            selectedCategories.remove(category);
            check.setImageResource(R.mipmap.ic_not_check);
            selectedChildren.removeAll(children);
        }
        childCategoryChoiceAdapter.notifyDataSetChanged();
    }

    private void addMissingChildren(List<ChildCategory> children) {
        // Children are queried again on each bind, so an earlier copy with the same id is
        // replaced rather than kept beside this one.
        for (ChildCategory child : children) {
            // Example: for children A(1) and B(2), with an older B(2) already selected, the list
            // ends with A and the new B, each id once.
            selectedChildren.removeIf(c -> c.getCategoryId() == child.getCategoryId());
            selectedChildren.add(child);
        }
    }

    // 仅选中父分类
    private void toggleCheckOnly(ChildCategory category, ImageView check, View view) {
        // Only the parent entry changes; nested children are not touched.
        if (!selectedCategories.contains(category)) {
            selectedCategories.add(category);
            check.setImageResource(R.mipmap.ic_check);
        } else {
            selectedCategories.remove(category);
            check.setImageResource(R.mipmap.ic_not_check);
        }
    }

    // 点击整个区域时选中父分类
    private void toggleCheckFromTotal(ChildCategory category, ImageView check, View view) {
        if (!selectedCategories.contains(category)) {
            selectedCategories.add(category);
            check.setImageResource(R.mipmap.ic_check);
        } else {
            selectedCategories.remove(category);
            check.setImageResource(R.mipmap.ic_not_check);
        }
    }

    /**
     * Toggles the row height. At or below 50dp the row counts as collapsed and grows to 40dp plus
     * the nested list's full measured height; above that it shrinks back to 40dp. A duration of 0
     * makes the change immediate. At density 2, 40dp is 80px and the threshold is 100px, so a
     * collapsed 80px row over a list measuring 300px grows to 380px.
     */
    private void animateExpand(View totalLayout, View recyclerView, ImageView arrow) {
        HeightAnimation animation = new HeightAnimation(totalLayout);
        animation.setDuration(0L);
        // The cast requires the row's layout params to be RecyclerView.LayoutParams, or it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) totalLayout.getLayoutParams();
        if (marginLayoutParams.height <= com.blankj.utilcode.util.ConvertUtils.dp2px(50.0F)) {
            // The list is measured with unbounded height and width up to the screen width, so its
            // full height is known before the row opens.
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST)
                    , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            animation.setHeightRange(marginLayoutParams.height, com.blankj.utilcode.util.ConvertUtils.dp2px(40.0F) + recyclerView.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_more_down);
        } else {
            animation.setHeightRange(marginLayoutParams.height, com.blankj.utilcode.util.ConvertUtils.dp2px(40.0F));
            arrow.setImageResource(R.mipmap.ic_more);
        }
        totalLayout.startAnimation(animation);
    }
}
