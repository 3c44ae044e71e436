/*
 * Shows each ParentCategory as a titled section holding a nested 6-column grid of its icons, built
 * with a fresh CategoryIconAdapter on every bind and given this adapter's icon listener.
 */
package com.welrovel.bill.adapter.category;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.http.entity.ParentCategory;

import androidx.annotation.NonNull;

import java.util.List;

public class ParentCategoryAdapter extends BaseQuickAdapter<ParentCategory, BaseViewHolder> {

    private CategoryIconAdapter.OnIconClickListener itemClickListener;

    public ParentCategoryAdapter(List<ParentCategory> list) {
        super(R.layout.item_category_icon_info_all, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ParentCategory parentCategory) {
        baseViewHolder.setText(R.id.icon_name, parentCategory.getName());
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.findView(R.id.icon_list);
        CategoryIconAdapter categoryIconAdapter = new CategoryIconAdapter(parentCategory.getCategoryInfoList());
        // The listener is handed over only at bind time, so it must be set before rows bind; rows
        // already shown keep the one they got until rebound.
        if (itemClickListener != null) {
            categoryIconAdapter.setItemClickListener(itemClickListener);
        }
        // A new layout manager and adapter replace the previous ones on recycled rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recyclerView.setAdapter(categoryIconAdapter);
    }

    /**
     * 点击图标选中事件
     */
    public void setItemClickListener(CategoryIconAdapter.OnIconClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
