/*
 * Shows SearchHistory entries in the same row layout used for icon searches. Each row shows the
 * search key, and its clear button calls the entry's own delete before removing it from the
 * adapter.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.SearchHistory;

import androidx.annotation.NonNull;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistory, BaseViewHolder> {
    public SearchHistoryAdapter(List<SearchHistory> data) {
        super(R.layout.item_search_history, data);
    }

    /**
     * 删除搜索记录
     * @param searchHistory searchHistory
     * @param view view
     */
    private void deleteHistory(SearchHistory searchHistory, View view) {
        searchHistory.delete();
        // remove is given the item itself, so the adapter finds its position in the data list and
        // tells the list that row is gone.
        remove(searchHistory);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull SearchHistory searchHistory) {
        baseViewHolder.setText(R.id.text, searchHistory.getSearchKey());
        baseViewHolder.findView(R.id.clear).setOnClickListener(view -> deleteHistory(searchHistory, view));
    }
}
