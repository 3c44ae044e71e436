/*
 * Renders filter names as chips where tapping a chip selects it and tapping the selected chip
 * again clears it, so at most one name is selected at a time. The selected chip gets white text on
 * the primary background and the rest get grey text on the plain filter background. Selection is
 * kept by name, and setSelectedName lets callers preset or clear it.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;

import androidx.annotation.NonNull;

import java.util.List;

public class SearchFilterAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Null means nothing is selected; because equals is called on the row's string, a null value
     * matches no row.
     */
    private String selectedName;

    public SearchFilterAdapter2(List<String> data) {
        super(R.layout.item_search_filter, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull String item) {
        holder.setText(R.id.name, item);
        if (item.equals(selectedName)) {
            holder.setTextColorRes(R.id.name, R.color.white);
            holder.setBackgroundResource(R.id.total_layout, R.drawable.selectable_item_primary_background);
        } else {
            holder.setTextColorRes(R.id.name, R.color.grey);
            holder.setBackgroundResource(R.id.total_layout, R.drawable.bg_search_filter);
        }
        holder.findView(R.id.total_layout).setOnClickListener(view -> toggleSelection(item, view));
    }

    private void toggleSelection(String name, View view) {
        if (name.equals(selectedName)) {
            selectedName = null;
        } else {
            selectedName = name;
        }
        notifyDataSetChanged();
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
        notifyDataSetChanged();
    }
}
