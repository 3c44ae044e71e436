/*
 * Binds popup rows of bill tips, each showing only the tip's content text.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.AddBillTip;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class BillTipPopupAdapter extends BaseQuickAdapter<AddBillTip, BaseViewHolder> {

    public BillTipPopupAdapter(List<AddBillTip> data) {
        super(R.layout.item_bill_tip_popup, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull AddBillTip item) {
        holder.setText(R.id.item_text, item.getContent());
    }

}
