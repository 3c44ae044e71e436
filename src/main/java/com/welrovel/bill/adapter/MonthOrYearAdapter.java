/*
 * Shows a list of MonthOrYear entries where one row, chosen by adapter position, is drawn in the
 * primary text color with its check icon visible and every other row is grey with the icon hidden.
 * Callers look up a row with findPosition, pass it to setSelectedPosition, and read it back with
 * getSelectedItem.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.MonthOrYear;

import androidx.annotation.NonNull;

import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class MonthOrYearAdapter extends BaseQuickAdapter<MonthOrYear, BaseViewHolder> {

    /**
     * Index into getData() of the highlighted row; it starts at 0, so the first row counts as
     * selected until a caller sets another.
     */
    private int selectedPosition;

    public MonthOrYearAdapter(List<MonthOrYear> data) {
        super(R.layout.item_month_or_year, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull MonthOrYear item) {
        holder.setText(R.id.name, item.getName());
        if (holder.getLayoutPosition() == selectedPosition) {
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.colorPrimaryText));
            holder.setGone(R.id.choice_icon, false);
        } else {
            holder.setTextColorRes(R.id.name, R.color.grey);
            holder.setGone(R.id.choice_icon, true);
        }
    }

    public MonthOrYear getSelectedItem() {
        return getData().get(selectedPosition);
    }

    /**
     * Linear scan that returns the index of the first entry whose year and month both match, or -1
     * when no entry does.
     */
    public int findPosition(int year, int month) {
        int position = 0;
        for (MonthOrYear monthOrYear : getData()) {
            if (monthOrYear.getYear() == year && monthOrYear.getMonth() == month) {
                return position;
            }
            position++;
        }
        return -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        // The whole list is redrawn so the previously highlighted row also loses its color and
        // icon.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
