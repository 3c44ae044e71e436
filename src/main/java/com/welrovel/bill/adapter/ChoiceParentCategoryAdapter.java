/*
 * Lists parent categories, each with its icon and an inner five-column grid of child categories.
 * The child list is fetched from ChildCategoryHelper on every bind. Which query runs depends on
 * showAll, on type (0 or not), and on filterDate (0 or not). Clicks on the parent row and on child
 * cells are forwarded to an optional listener. The setters for type, showAll and filterDate do not
 * trigger a rebind, so set them before the list is shown or refresh the adapter yourself.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class ChoiceParentCategoryAdapter extends BaseQuickAdapter<ParentCategory, BaseViewHolder> {

    private OnCategoryClickListener listener;
    /**
     * 0 selects the plain per-parent queries; any other value is passed into the queries that take
     * a type.
     */
    private int type;
    /**
     * 0 means no date filter. Only the non-showAll branches read this value.
     */
    private long filterDate;

    /**
     * When true, the query ignores filterDate.
     */
    private boolean showAll = false;

    public ChoiceParentCategoryAdapter(List<ParentCategory> data) {
        super(R.layout.item_dialog_choice_parent_category, data);
    }

    public ChoiceParentCategoryAdapter(int type, List<ParentCategory> data) {
        super(R.layout.item_dialog_choice_parent_category, data);
        this.type = type;
    }

    private void onChildClick(ParentCategory category, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (listener != null) {
            // Position indexes the inner adapter's data, so each cast element is a ChildCategory
            // from the list built in convert.
            listener.onChildClick(category, (ChildCategory) adapter.getData().get(position));
        }
    }

    private void onParentClick(ParentCategory category, View view) {
        if (listener != null) {
            listener.onParentClick(category);
        }
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ParentCategory parentCategory) {
        holder.setText(R.id.parent_category, parentCategory.getCategoryName());
        // 图标
        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.category_icon), ParentCategoryActions.getCurrentIconUrl(parentCategory.getCategoryId()));
        // 列表
        RecyclerView list = holder.findView(R.id.data_list);
        List<ChildCategory> childCategories;
        // Resolves to one of six queries. For example, with showAll false, type 3 and filterDate
        // non-zero, the call is listVisibleSiblingsInBook(parentId, 3, filterDate). With showAll
        // true and type 0, the call is queryByParent(parentId).
        if (showAll) {
            if (type == 0) {
                childCategories = ChildCategoryHelper.queryByParent(parentCategory.getCategoryId());
            } else {
                childCategories = ChildCategoryHelper.queryByParentExcluding(parentCategory.getCategoryId(), type);
            }
        } else {
            if (type == 0) {
                if (filterDate != 0) {
                    childCategories = ChildCategoryHelper.listVisibleInParentForBook(parentCategory.getCategoryId(), filterDate);
                } else {
                    childCategories = ChildCategoryHelper.listByParentForCurrentBook(parentCategory.getCategoryId());
                }
            } else {
                if (filterDate != 0) {
                    childCategories = ChildCategoryHelper.listVisibleSiblingsInBook(parentCategory.getCategoryId(), type, filterDate);
                } else {
                    childCategories = ChildCategoryHelper.listVisibleSiblings(parentCategory.getCategoryId(), type);
                }
            }
        }
        // A null result and an empty result are treated alike: the grid is removed from layout,
        // not merely hidden.
        if (childCategories != null && !childCategories.isEmpty()) {
            holder.setVisible(R.id.data_list, true);
            // A fresh inner adapter and layout manager are built on every bind. A recycled row
            // therefore never keeps the previous parent's children.
            BaseQuickAdapter<ChildCategory, BaseViewHolder> adapter = new AssetChildTypeAdapter(childCategories);
            list.setLayoutManager(new GridLayoutManager(getContext(), 5));
            list.setAdapter(adapter);
            // Nested scrolling is disabled so the outer list handles scrolling.
            list.setNestedScrollingEnabled(false);
            adapter.setOnItemClickListener((adapter1, view, position) -> onChildClick(parentCategory, adapter1, view, position));
        } else {
            holder.setGone(R.id.data_list, true);
        }

        holder.findView(R.id.parent_category_layout).setOnClickListener(view -> onParentClick(parentCategory, view));
    }

    public interface OnCategoryClickListener {

        void onChildClick(ParentCategory parentCategory, ChildCategory childCategory);

        void onParentClick(ParentCategory parentCategory);

    }

    /**
     * Takes effect only on the next bind.
     */
    public void setFilterDate(long filterDate) {
        this.filterDate = filterDate;
    }
}
