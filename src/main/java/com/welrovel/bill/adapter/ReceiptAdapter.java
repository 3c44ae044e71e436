/*
 * Lists the items of a receipt, each row showing its name, its count prefixed with x, and its cost
 * formatted by MoneyFormatUtils.formatMoney.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.ReceiptInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class ReceiptAdapter extends BaseQuickAdapter<ReceiptInfo, BaseViewHolder> {

    public ReceiptAdapter(List<ReceiptInfo> data) {
        super(R.layout.item_receipt_bill, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull ReceiptInfo item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.num, "x" + item.getNum());
        helper.setText(R.id.cost, MoneyFormatUtils.formatMoney(item.getCost()));
    }
}
