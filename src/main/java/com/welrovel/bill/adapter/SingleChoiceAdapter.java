/*
 * Single-choice list of strings where a tick marks the row at selectedPosition, which starts at 0
 * so the first option is ticked by default.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SingleChoiceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectedPosition = 0;

    public SingleChoiceAdapter(List<String> data) {
        super(R.layout.item_dialog_choice, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull String item) {
        if (helper.getLayoutPosition() == selectedPosition) {
            helper.setVisible(R.id.mode_one_tick, true);
        } else {
            helper.setVisible(R.id.mode_one_tick, false);
        }
        helper.setText(R.id.item, item);
    }

    /**
     * Redraws every row so the old tick is hidden and the new one shown, and a position outside
     * the list leaves no row ticked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
