/*
 * Lists active search filters by name, and tapping a filter's row removes that filter from the
 * adapter.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.SearchFilter;

import androidx.annotation.NonNull;

import java.util.List;

public class SearchFilterAdapter extends BaseQuickAdapter<SearchFilter, BaseViewHolder> {

    public SearchFilterAdapter(List<SearchFilter> data) {
        super(R.layout.item_search_filter, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull SearchFilter searchFilter) {
        holder.setText(R.id.name, searchFilter.getName());
        holder.findView(R.id.total_layout).setOnClickListener(v -> {
            onFilterClick(searchFilter, v);
        });
    }

    /**
     * Removal goes through BaseQuickAdapter.remove, which updates the data and refreshes the list.
     */
    private void onFilterClick(SearchFilter searchFilter, View v) {
        remove(searchFilter);
    }
}
