/*
 * Binds each SearchAction to a row with its text and an icon, taking getIconRes directly as a
 * drawable resource ID.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.SearchAction;

import androidx.annotation.NonNull;

import java.util.List;

public class SearchActionAdapter extends BaseQuickAdapter<SearchAction, BaseViewHolder> {

    public SearchActionAdapter(List<SearchAction> data) {
        super(R.layout.item_search_action, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull SearchAction searchAction) {
        holder.setText(R.id.text, searchAction.getText());
        holder.setImageResource(R.id.icon, searchAction.getIconRes());
    }
}
