/*
 * Lists cycle-date choices and marks the selected one with a tick. Choices are matched by
 * comparing message text.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.CycleDate;

import androidx.annotation.NonNull;

import java.util.List;

public class CycleDateAdapter extends BaseQuickAdapter<CycleDate, BaseViewHolder> {

    private CycleDate selectedDate;

    public CycleDateAdapter(List<CycleDate> data) {
        super(R.layout.item_dialog_choice, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull CycleDate cycleDate) {
        // Matching uses getMsg, so every item whose text equals the selected message is ticked.
        // setSelectedDate must run before rows bind, because selectedDate is dereferenced here.
        if (cycleDate.getMsg().equals(selectedDate.getMsg())) {
            holder.setVisible(R.id.mode_one_tick, true);
        } else {
            holder.setVisible(R.id.mode_one_tick, false);
        }
        holder.setText(R.id.item, cycleDate.getMsg());
    }

    public void setSelectedDate(CycleDate selectedDate) {
        this.selectedDate = selectedDate;
        // Rebinds every row so the tick moves to the new choice.
        notifyDataSetChanged();
    }

}
