/*
 * Click listener for one parent-category row. It keeps the row's adapter, child adapter, category,
 * holder and list, and on a click forwards all of them, plus the clicked view, to
 * ParentCategoryAdapter2.onParentClick. Every field is final, so each listener stays bound to the
 * row values it was created with.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.ParentCategory;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * 父分类点击事件监听器
 */
public final class ParentCategoryClickListener implements View.OnClickListener {
    public final ParentCategoryAdapter2 adapter;
    public final ChildCategoryAdapter3 childHelper;
    public final ParentCategory category;
    public final BaseViewHolder holder;
    public final SwipeRecyclerView recyclerView;

    public ParentCategoryClickListener(ParentCategoryAdapter2 adapter, ChildCategoryAdapter3 childHelper, ParentCategory category, BaseViewHolder holder, SwipeRecyclerView recyclerView) {
        this.adapter = adapter;
        this.childHelper = childHelper;
        this.category = category;
        this.holder = holder;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.onParentClick(this.childHelper, this.category, this.holder, this.recyclerView, v);
    }
}
