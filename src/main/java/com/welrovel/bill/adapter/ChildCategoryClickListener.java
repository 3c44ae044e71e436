/*
 * Holds the five values that a row click needs and passes them, together with the view that was
 * clicked, to ChildCategoryAdapter.onExpandClick. The fields are final, so an instance stays tied
 * to the category and holder it was built with, and a row that is bound to another category needs
 * a new listener.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.database.entity.ChildCategory;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Forwards a click to ChildCategoryAdapter.onExpandClick together with the row's adapter,
 * helper, category, holder and list.
 */
public final class ChildCategoryClickListener implements View.OnClickListener {
    public final ChildCategoryAdapter adapter;
    /**
     * The field named helper holds the ChildCategoryAdapter3 that is passed as the first argument
     * of onExpandClick.
     */
    public final ChildCategoryAdapter3 helper;
    public final ChildCategory category;
    public final BaseViewHolder holder;
    public final SwipeRecyclerView recyclerView;

    public ChildCategoryClickListener(ChildCategoryAdapter adapter, ChildCategoryAdapter3 itemTouchHelper, ChildCategory category, BaseViewHolder baseViewHolder, SwipeRecyclerView recyclerView) {
        this.adapter = adapter;
        this.helper = itemTouchHelper;
        this.category = category;
        this.holder = baseViewHolder;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(View view) {
        adapter.onExpandClick(helper, category, holder, recyclerView, view);
    }
}
