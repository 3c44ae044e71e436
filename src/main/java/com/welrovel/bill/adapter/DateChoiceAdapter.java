/*
 * Binds each DateHistory's name to a text view and styles it through TagViews.applyTagColor.
 */
package com.welrovel.bill.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.DateHistory;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;

import java.util.List;

public class DateChoiceAdapter extends BaseQuickAdapter<DateHistory, BaseViewHolder> {
    public DateChoiceAdapter(List<DateHistory> data) {
        super(R.layout.item_choice_date, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull DateHistory dateHistory) {
        holder.setText(R.id.date_name, dateHistory.getName());
        TextView textView = holder.findView(R.id.date_name);
        // The same fixed argument is passed for every row, so the styling does not vary by
        // position.
        TagViews.applyTagColor(textView, 0);
    }
}
