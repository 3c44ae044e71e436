/*
 * Binds parent categories in a multi-select list: each row shows a name, an icon and a tick, and a
 * parent with children gets a nested child list that expands by changing the row height. Selection
 * lives in two public lists, selectedParents and selectedChildren. selectedChildren is handed by
 * reference to each nested ChildCategoryChoiceAdapter, so ticking a parent adds or removes all its
 * children and the nested list redraws. selectAll replaces both lists and sets allSelected; the
 * children of ticked parents are then collected as each row binds.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CategoryChoiceAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ParentCategory, BaseViewHolder> {

    /**
     * Membership is tested with contains and remove, so it depends on ParentCategory equality.
     */
    public List<ParentCategory> selectedParents = new ArrayList<>();

    /**
     * This list object is passed to every nested child adapter; replacing it through
     * setSelectedChildren or selectAll reaches only the rows bound after that.
     */
    public List<ChildCategory> selectedChildren = new ArrayList<>();

    /**
     * Set only by selectAll; while true, binding a ticked parent with children copies those
     * children into selectedChildren.
     */
    public boolean allSelected = false;

    public CategoryChoiceAdapter(List<ParentCategory> data) {
        super(R.layout.item_parent_category_choice, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ParentCategory parentCategory) {
        baseViewHolder.setText(R.id.category_name, parentCategory.getCategoryName());
        // 分类图标
        ImageView categoryIcon = (ImageView) baseViewHolder.getView(R.id.category_icon);
        ImageUtils.setIconImageForVip(getContext(), categoryIcon, parentCategory.getIconUrl());
        // 选择框
        ImageView checkBox = (ImageView) baseViewHolder.findView(R.id.check_box);
        if (selectedParents.contains(parentCategory)) {
            checkBox.setImageResource(R.mipmap.ic_check);
        } else {
            checkBox.setImageResource(R.mipmap.ic_not_check);
        }
        // A recycled row may still be expanded from its previous category, so it starts collapsed.
        ViewGroup.LayoutParams rowParams = baseViewHolder.getView(R.id.total_layout).getLayoutParams();
        // 40dp is the collapsed height; animateExpand treats any height above 50dp as expanded.
        rowParams.height = ConvertUtils.dp2px(40);
        baseViewHolder.getView(R.id.total_layout).setLayoutParams(rowParams);
        baseViewHolder.setImageResource(R.id.arrow, R.mipmap.ic_more);
        // Children are queried again on every bind.
        List<ChildCategory> childCategories = ChildCategoryHelper.queryByParent(parentCategory.getCategoryId());
        if (childCategories != null && childCategories.size() > 0) {
            // 有子分类的父分类
            baseViewHolder.setVisible(R.id.arrow, true);
            RecyclerView childList = (RecyclerView) baseViewHolder.findView(R.id.child_list);
            childList.setLayoutManager(new LinearLayoutManager(getContext()));
            ChildCategoryChoiceAdapter adapter = new ChildCategoryChoiceAdapter(new ArrayList<>());
            // While allSelected is true and this parent is still ticked, each bind puts this bind's
            // children into selectedChildren in place of any earlier copies with the same id.
            if (allSelected && selectedParents.contains(parentCategory)) {
                for (ChildCategory child : childCategories) {
                    // Example: if parent A with children 1 and 2 binds twice, each pass removes
                    // the earlier 1 and 2 before adding them, so each appears once.
                    selectedChildren.removeIf(c -> c.getCategoryId() == child.getCategoryId());
                    selectedChildren.add(child);
                }
            }
            // Both a parent tick and a tap inside the nested list change this same shared list.
            adapter.setSelectedCategories(selectedChildren);
            childList.setAdapter(adapter);
            adapter.setList(childCategories);
            baseViewHolder.findView(R.id.total_layout).setOnClickListener(view -> {
                onParentExpandClick(baseViewHolder, childList, view);
            });
            checkBox.setOnClickListener(v -> {
                onParentCheckClick(parentCategory, checkBox, childCategories, adapter, v);
            });
        } else {
            // 无子分类的父分类
            baseViewHolder.setGone(R.id.arrow, true);
            checkBox.setOnClickListener(v -> {
                onLeafCheckClick(parentCategory, checkBox, v);
            });
            baseViewHolder.findView(R.id.total_layout).setOnClickListener(view -> {
                onLeafTotalClick(parentCategory, checkBox, view);
            });
        }
    }

    private void onParentExpandClick(BaseViewHolder baseViewHolder, RecyclerView childList, View v) {
        View layout = baseViewHolder.getView(R.id.total_layout);
        animateExpand(layout, childList, baseViewHolder.getView(R.id.arrow));
    }

    private void onParentCheckClick(ParentCategory parent, ImageView checkBox, List<ChildCategory> childCategories, ChildCategoryChoiceAdapter adapter, View v) {
        if (!selectedParents.contains(parent)) {
            selectedParents.add(parent);
            // 设置选中子分类
            checkBox.setImageResource(R.mipmap.ic_check);
            // Ticking adds all of this parent's children; unticking removes each of them.
            selectedChildren.addAll(childCategories);
        } else {
            selectedParents.remove(parent);
            checkBox.setImageResource(R.mipmap.ic_not_check);
            // 取消选中子分类
            selectedChildren.removeAll(childCategories);
        }
        // Redraws the nested list so its ticks follow the new selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * Parents without children are selected as a whole: tapping the tick here or the whole row in
     * onLeafTotalClick toggles the same membership.
     */
    private void onLeafCheckClick(ParentCategory parent, ImageView checkBox, View v) {
        if (!selectedParents.contains(parent)) {
            selectedParents.add(parent);
            checkBox.setImageResource(R.mipmap.ic_check);
        } else {
            selectedParents.remove(parent);
            checkBox.setImageResource(R.mipmap.ic_not_check);
        }
    }

    /**
     * Same toggle as onLeafCheckClick, bound to the whole row.
     */
    private void onLeafTotalClick(ParentCategory parent, ImageView checkBox, View v) {
        if (!selectedParents.contains(parent)) {
            selectedParents.add(parent);
            checkBox.setImageResource(R.mipmap.ic_check);
        } else {
            selectedParents.remove(parent);
            checkBox.setImageResource(R.mipmap.ic_not_check);
        }
    }

    /**
     * 父分类层级展开
     */
    private void animateExpand(View target, View view, ImageView arrow) {
        // A duration of zero makes the height change happen at once.
        HeightAnimation heightAnimation = new HeightAnimation(target);
        heightAnimation.setDuration(0);
        // The cast requires total_layout to be the item's root view inside the RecyclerView.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) target.getLayoutParams();
        // Above 50dp counts as expanded and collapses to 40dp. Otherwise the child list is
        // measured at screen width with free height, and the row grows to 40dp plus that height.
        // Example at density 3: 40dp is 120px, and a 300px child list gives 420px; that is above
        // 150px, so the next tap collapses it.
        if (layoutParams.height > ConvertUtils.dp2px(50)) {
            heightAnimation.setHeightRange(layoutParams.height, ConvertUtils.dp2px(40));
            arrow.setImageResource(R.mipmap.ic_more);
        } else {
            view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(),
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            heightAnimation.setHeightRange(layoutParams.height, ConvertUtils.dp2px(40) + view.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_more_down);
        }
        target.startAnimation(heightAnimation);
    }

    public List<ChildCategory> getSelectedChildren() {
        return selectedChildren;
    }

    public List<ParentCategory> getSelectedParents() {
        return selectedParents;
    }

    public void setSelectedChildren(List<ChildCategory> selectedChildren) {
        this.selectedChildren = selectedChildren;
    }

    public void setSelectedParents(List<ParentCategory> selectedParents) {
        this.selectedParents = selectedParents;
    }

    /**
     * 全部选择/取消选择
     *
     * @param select 是否选择
     */
    public void selectAll(boolean select) {
        if (select) {
            // Copies the current data as selected parents; selectedChildren starts empty and is
            // filled as each ticked parent binds while allSelected is true.
            selectedParents = new ArrayList<>(getData());
            selectedChildren = new ArrayList<>();
            allSelected = true;
        } else {
            selectedParents = new ArrayList<>();
            selectedChildren = new ArrayList<>();
            allSelected = false;
        }
        notifyDataSetChanged();
    }
}
