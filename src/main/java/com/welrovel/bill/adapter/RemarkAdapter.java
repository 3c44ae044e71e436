/*
 * Shows the remark of each entry in a popup list. The data is untyped, and Bill, Transfer and Lend
 * rows each show their own object's remark.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.Transfer;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 备注适配器
 */
public class RemarkAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Object, BaseViewHolder> {

    public RemarkAdapter(List<Object> data) {
        super(R.layout.item_select_remark_popup, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Object o) {
        // Any other type leaves the row's text unchanged, including text left over from a previous
        // bind of a recycled row.
        if (o instanceof Bill) {
            baseViewHolder.setText(R.id.item_text, ((Bill) o).getRemark());
        } else if (o instanceof Transfer) {
            baseViewHolder.setText(R.id.item_text, ((Transfer) o).getRemark());
        } else if (o instanceof Lend) {
            baseViewHolder.setText(R.id.item_text, ((Lend) o).getRemark());
        }
    }
}
