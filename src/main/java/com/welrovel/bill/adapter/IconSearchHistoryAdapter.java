/*
 * Shows icon search history entries as rows that hold the search key and a clear button. Tapping
 * clear hands the entry to IconSearchHistoryAction.deleteSearchHistory and then removes it from
 * this adapter's list.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.IconSearchHistoryAction;
import com.welrovel.bill.database.entity.IconSearchHistory;

import androidx.annotation.NonNull;

import java.util.List;

public class IconSearchHistoryAdapter extends BaseQuickAdapter<IconSearchHistory, BaseViewHolder> {
    public IconSearchHistoryAdapter(List<IconSearchHistory> data) {
        super(R.layout.item_search_history, data);
    }

    /**
     * 删除搜索记录
     * @param iconSearchHistory iconSearchHistory
     * @param view view
     */
    private void deleteHistory(IconSearchHistory iconSearchHistory, View view) {
        // The stored record is deleted first, and only then is the item dropped from the adapter
        // data, so the row disappears after the delete call returns.
        IconSearchHistoryAction.deleteSearchHistory(iconSearchHistory);
        remove(iconSearchHistory);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull IconSearchHistory iconSearchHistory) {
        baseViewHolder.setText(R.id.text, iconSearchHistory.getSearchKey());
        // The listener is set again on each bind, so a recycled row's clear button acts on the
        // entry it shows now and not on an earlier one.
        baseViewHolder.findView(R.id.clear).setOnClickListener(view -> deleteHistory(iconSearchHistory, view));
    }
}
