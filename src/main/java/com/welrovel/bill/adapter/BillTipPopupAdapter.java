package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.AddBillTip;

import i9.d_2;

import java.util.List;

/**
 * Shows each tip's content as a single text row in the popup.
 */
public class BillTipPopupAdapter extends BaseQuickAdapter<AddBillTip, BaseViewHolder> {

    public BillTipPopupAdapter(List<AddBillTip> data) {
        super(R.layout.item_bill_tip_popup, data);
    }

    @Override
    protected void convert(@d_2 BaseViewHolder holder, @d_2 AddBillTip item) {
        holder.setText(R.id.item_text, item.getContent());
    }

}
