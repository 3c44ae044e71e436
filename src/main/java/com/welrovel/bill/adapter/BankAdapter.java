/*
 * Binds each Bank in the list to an item_bank row, showing its name as text and loading its icon
 * into the row's icon view through ImageUtils.setIconImageForVip.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.Bank;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class BankAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Bank, BaseViewHolder> {

    public BankAdapter(List<Bank> data) {
        super(R.layout.item_bank, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Bank bank) {
        holder.setText(R.id.name, bank.getName());
        ImageUtils.setIconImageForVip(getContext(), holder.findView(R.id.icon), bank.getIcon());
    }

}
