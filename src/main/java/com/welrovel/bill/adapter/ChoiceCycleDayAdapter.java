/*
 * Shows day strings as tappable cells and keeps a multi-selection in selectedItems, which both
 * binding and taps read and change. A tap restyles its own holder directly without notifying the
 * adapter. setSelectedItems swaps the list and rebinds every row. Selection matches by string
 * equality, so two cells with equal text are selected together.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCycleDayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * getSelectedItems returns this same list, not a copy, so callers see later taps.
     */
    private List<String> selectedItems = new ArrayList<>();

    public ChoiceCycleDayAdapter(List<String> data) {
        super(R.layout.item_choice_cycle_day, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull String item) {
        holder.setText(R.id.text_content, item);

        // 处理选中状态样式
        if (selectedItems.contains(item)) {
            holder.setBackgroundResource(R.id.background, R.drawable.shape_circle_primary);
            holder.setTextColorRes(R.id.text_content, R.color.white);
        } else {
            holder.setBackgroundResource(R.id.background, R.color.translate);
            holder.setTextColorRes(R.id.text_content, R.color.darkGrey);
        }

        // The listener is replaced on each bind, so it always toggles the item currently bound to
        // this holder.
        holder.findView(R.id.background).setOnClickListener(v -> toggleSelection(item, holder, v));
    }

    private void toggleSelection(String item, BaseViewHolder holder, View v) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
            holder.setBackgroundResource(R.id.background, R.color.translate);
            holder.setTextColorRes(R.id.text_content, R.color.darkGrey);
        } else {
            selectedItems.add(item);
            holder.setBackgroundResource(R.id.background, R.drawable.shape_circle_primary);
            holder.setTextColorRes(R.id.text_content, R.color.white);
        }
    }

    public List<String> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Stores the caller's list itself, so from here on the adapter and the caller share one list.
     */
    public void setSelectedItems(List<String> selectedItems) {
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }
}
