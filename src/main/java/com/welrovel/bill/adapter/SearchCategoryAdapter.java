/*
 * Binds category rows with a check box. Rows that can have children load them from
 * ChildCategoryHelper and host a nested SearchCategoryAdapter in their own child_list, forming a
 * tree of adapters. Every level shares one selectedCategories list by reference, so ticking a box
 * at any depth edits the list the caller reads through getSelectedCategories. Selection changes
 * bubble upward: each child adapter's listener refreshes its parent row's select-all label, then
 * fires the parent's own listener. setSelectedCategories must be called before rows bind, since
 * convert and the toggles call contains on it.
 */
package com.welrovel.bill.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.entity.SearchCategory;
import com.welrovel.bill.utils.HeightAnimation;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoryAdapter extends BaseQuickAdapter<SearchCategory, BaseViewHolder> {
    /**
     * Membership uses contains and remove, so it depends on SearchCategory's equals. Rows rebuilt
     * from ChildCategory on each bind match earlier entries only if equals compares their fields.
     */
    private List<SearchCategory> selectedCategories;
    /**
     * Runs after any selection change at this level; on nested adapters it is set by the parent
     * row.
     */
    private Runnable changeListener;  // 钩子变量
    /**
     * The enclosing row's total_layout, set only on nested adapters; onChildToggleClick adjusts
     * its height when an inner row expands or collapses.
     */
    private View parentLayout;

    public SearchCategoryAdapter(List<SearchCategory> data) {
        super(R.layout.item_dialog_tag, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull SearchCategory item) {
        holder.setText(R.id.tag_name, item.getCategoryName());

        ImageView checkBox = (ImageView) holder.findView(R.id.check_box);

        if (selectedCategories.contains(item)) {
            checkBox.setImageResource(R.mipmap.ic_check);
        } else {
            checkBox.setImageResource(R.mipmap.ic_not_check);
        }
        // 为复选框添加点击事件
        checkBox.setOnClickListener(v -> {
            toggleCheckBox(item, checkBox, v);
        });
        // For rows that end up with children, this listener is replaced further down. Tapping such
        // a row then expands it, and only the check box selects it.
        holder.findView(R.id.total_layout).setOnClickListener(v -> {
            toggleRow(item, checkBox, v);
        });

        // A row skips the child lookup unless its categoryType is 1, or its parentId is
        // CategoryDefaults.INCOME_CATEGORY_ID with childParentId 0. Child rows built below have
        // type 2, so they can reach the lookup only through the second condition.
        if (item.getCategoryType() != 1 && !(item.getParentId() == CategoryDefaults.INCOME_CATEGORY_ID
                && item.getChildParentId() == 0)) {
            holder.setGone(R.id.arrow, true);
            holder.setGone(R.id.choice_all, true);
        } else {
            List<ChildCategory> childCategories;
            // Three queries by position in the tree: the row whose own id is INCOME_CATEGORY_ID, a
            // row whose parentId is that id, or any other row. Each is scoped to the current
            // account book.
            if (item.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                childCategories = ChildCategoryHelper.listVisibleDefaultRootChildren(
                        MyApplication.getInstance().getAccountBook().getAccountBookId());
            } else if (item.getParentId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                childCategories = ChildCategoryHelper.listVisibleByParentChildForBook(
                        item.getCategoryId(),
                        MyApplication.getInstance().getAccountBook().getAccountBookId());
            } else {
                childCategories = ChildCategoryHelper.listVisibleInParentForBook(
                        item.getCategoryId(),
                        MyApplication.getInstance().getAccountBook().getAccountBookId());
            }

            if (!childCategories.isEmpty()) {
                holder.setVisible(R.id.arrow, true);

                List<SearchCategory> data = new ArrayList<>();
                for (ChildCategory childCategory : childCategories) {
                    SearchCategory searchCategory = new SearchCategory();
                    searchCategory.setCategoryId(childCategory.getCategoryId());
                    searchCategory.setCategoryName(childCategory.getCategoryName());
                    searchCategory.setParentId(childCategory.getParentCategoryId());
                    searchCategory.setChildParentId(childCategory.getParentChildCategoryId());
                    // Type 2 marks these as child rows for the check at the top of convert.
                    searchCategory.setCategoryType(2);
                    data.add(searchCategory);
                }
                RecyclerView childList = (RecyclerView) holder.findView(R.id.child_list);
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                childList.setLayoutManager(manager);
                // A fresh child adapter is built on every bind, so child rows are recreated
                // whenever this row rebinds.
                SearchCategoryAdapter adapter = new SearchCategoryAdapter(new ArrayList<>());
                adapter.setParentLayout(holder.getView(R.id.total_layout));
                childList.setAdapter(adapter);
                // Passing the same list object keeps this level and the child level editing one
                // selection.
                adapter.setSelectedCategories(selectedCategories);
                adapter.setList(data);
                // 设置全选
                TextView choiceAll = (TextView) holder.findView(R.id.choice_all);
                choiceAll.setVisibility(View.VISIBLE);
                choiceAll.setText(isAllSelected(data) ? "取消全选" : "全选");  // 初始化按钮文本
                // 设置钩子，根据子 adapter 的选中情况更新按钮文本
                adapter.setChangeListener(() -> {
                    updateSelectAllText(choiceAll, data);  // 实时更新按钮文本
                });
                choiceAll.setOnClickListener(v -> {
                    onSelectAllClick(data, choiceAll, adapter, v);
                });
                holder.findView(R.id.total_layout).setOnClickListener(v -> {
                    onChildToggleClick(holder, childList, v);
                });
            } else {
                holder.setGone(R.id.arrow, true);
                holder.setGone(R.id.choice_all, true);
            }
        }
    }

    // 判断给定列表是否全部选中
    private boolean isAllSelected(List<SearchCategory> allItems) {
        // Null or empty lists count as not all selected, so a group with no children never shows
        // 取消全选.
        if (allItems == null || allItems.isEmpty()) return false;

        for (SearchCategory item : allItems) {
            if (!selectedCategories.contains(item)) {
                return false;  // 只要有一个未选中，即视为未全选
            }
        }
        return true;  // 所有项目都被选中
    }

    // 更新全选按钮的文字
    private void updateSelectAllText(TextView choiceAll, List<SearchCategory> allItems) {
        if (isAllSelected(allItems)) {
            choiceAll.setText("取消全选");
        } else {
            choiceAll.setText("全选");
        }
        // 手动触发钩子通知，以便同步子 adapter 的状态变化
        notifySelectionChanged();
    }

    /**
     * Toggles membership and swaps the icon directly rather than rebinding the row; toggleRow does
     * the same for a tap on the row.
     */
    private void toggleCheckBox(SearchCategory item, ImageView checkBox, View v) {
        if (selectedCategories.contains(item)) {
            selectedCategories.remove(item);
            checkBox.setImageResource(R.mipmap.ic_not_check);
        } else {
            selectedCategories.add(item);
            checkBox.setImageResource(R.mipmap.ic_check);
        }
        // 手动触发钩子通知
        notifySelectionChanged();
    }

    private void toggleRow(SearchCategory item, ImageView checkBox, View v) {
        // 切换选中状态
        if (selectedCategories.contains(item)) {
            selectedCategories.remove(item);
            checkBox.setImageResource(R.mipmap.ic_not_check);
        } else {
            selectedCategories.add(item);
            checkBox.setImageResource(R.mipmap.ic_check);
        }
        // 手动触发钩子通知
        notifySelectionChanged();
    }

    /**
     * If every child is already selected, each one is removed; otherwise only the missing ones are
     * added, so existing entries are not duplicated. For children A, B, C with only B selected, A
     * and C are added and the label becomes 取消全选.
     */
    private void onSelectAllClick(List<SearchCategory> allItems, TextView choiceAll, SearchCategoryAdapter adapter, View v) {
        if (isAllSelected(allItems)) {
            // 如果已经全选，则取消全选
            for (SearchCategory item : allItems) {
                selectedCategories.remove(item);
            }
            choiceAll.setText("全选");  // 更新按钮文本
        } else {
            // 如果未全选，则全选
            for (SearchCategory item : allItems) {
                if (!selectedCategories.contains(item)) {
                    selectedCategories.add(item);
                }
            }
            choiceAll.setText("取消全选");  // 更新按钮文本
        }

        // 刷新子 adapter
        adapter.notifyDataSetChanged();
        // 手动触发钩子通知，以便同步子 adapter 的状态变化
        notifySelectionChanged();
    }

    private void onChildToggleClick(BaseViewHolder holder, RecyclerView childList, View v) {
        // Uses the row's laid-out height to choose the direction. Under 50dp means collapsed, so
        // the target is 40dp plus the child list's measured height; otherwise it is 40dp.
        int beforeHeight = holder.getView(R.id.total_layout).getHeight();
        int afterHeight = 0;
        if (beforeHeight < ConvertUtils.dp2px(50)) {
            childList.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            afterHeight = ConvertUtils.dp2px(40) + childList.getMeasuredHeight();
        } else {
            afterHeight = ConvertUtils.dp2px(40);
        }
        animateToggle(holder.getView(R.id.total_layout), childList, holder.getView(R.id.arrow));
        // Only nested adapters have a parentLayout; the enclosing row's explicit height is shifted
        // by the same change. For example, a 500px parent whose inner row goes from 120px to 420px
        // becomes 500 − 120 + 420 = 800px.
        if (parentLayout != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) parentLayout.getLayoutParams();
            layoutParams.height = layoutParams.height - beforeHeight + afterHeight;
            parentLayout.setLayoutParams(layoutParams);
        }
    }

    private void notifySelectionChanged() {
        if (changeListener != null) {
            changeListener.run();
        }
    }

    /**
     * Decides from the layout-param height rather than the laid-out height, expanding when it is
     * at most 50dp. The zero duration applies the new height at once.
     */
    private void animateToggle(View totalLayout, View childList, ImageView arrow) {
        HeightAnimation animation = new HeightAnimation(totalLayout);
        animation.setDuration(0);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) totalLayout.getLayoutParams();
        if (layoutParams.height <= ConvertUtils.dp2px(50)) {
            childList.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            animation.setHeightRange(layoutParams.height, ConvertUtils.dp2px(40) + childList.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_more_down);
        } else {
            animation.setHeightRange(layoutParams.height, ConvertUtils.dp2px(40));
            arrow.setImageResource(R.mipmap.ic_more);
        }
        totalLayout.startAnimation(animation);
    }

    /**
     * Returns the live shared list, not a copy, so later toggles show up in it.
     */
    public List<SearchCategory> getSelectedCategories() {
        return selectedCategories;
    }


    // 设置外部传入的钩子
    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    public void setSelectedCategories(List<SearchCategory> selectedCategories) {
        this.selectedCategories = selectedCategories;
    }

    public void setParentLayout(View parentLayout) {
        this.parentLayout = parentLayout;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectAllChildren(boolean selectAll) {
        if (selectAll) {
            // 添加所有项及其子类到 selectedCategories
            selectedCategories = new ArrayList<>(getData());
            for (SearchCategory parent : getData()) {
                List<ChildCategory> children = ChildCategoryHelper.queryByParent(parent.getCategoryId());
                for (ChildCategory child : children) {
                    // 将 ChildCategory 转为 SearchCategory
                    SearchCategory childSearchCategory = new SearchCategory();
                    childSearchCategory.setCategoryId(child.getCategoryId());
                    childSearchCategory.setCategoryName(child.getCategoryName());
                    childSearchCategory.setParentId(child.getParentCategoryId());
                    childSearchCategory.setChildParentId(child.getParentChildCategoryId());
                    childSearchCategory.setCategoryType(2);
                    selectedCategories.add(childSearchCategory);
                }
            }
        } else {
            // 清空所有选中项
            selectedCategories = new ArrayList<>();
        }
        // 刷新 adapter
        notifyDataSetChanged();
    }

}
