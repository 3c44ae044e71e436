/*
 * Lists account books in a popup, where each row only shows the book's name in the shared popup
 * item layout.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.AccountBook;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 账本选择
 */
public class AccountBookPopupAdapter extends BaseQuickAdapter<AccountBook, BaseViewHolder> {

    public AccountBookPopupAdapter(List<AccountBook> data) {
        super(R.layout.item_select_tag_popup, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull AccountBook item) {
        // No click handling is set up here, so row clicks reach whatever listener the owner sets
        // on this adapter.
        holder.setText(R.id.item_text, item.getBookName());
    }
}
