/*
 * Shows a list of icon names, each drawn through ImageUtils.setIconImageForVip, and reports a
 * tapped row's name to the single registered IconSelectListener. Rows do nothing on tap until
 * setOnIconSelectedListener is called, because clicks are dropped while no listener is set.
 */
package com.welrovel.bill.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AccountBookIconAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AccountBookIconAdapter(List<String> data) {
        super(R.layout.item_account_book_icon, data);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull String item) {
        ImageUtils.setIconImageForVip(getContext(), (ImageView) helper.getView(R.id.icon), item);
        ((ImageView) helper.getView(R.id.icon)).setImageTintList(null);
        helper.findView(R.id.total_layout).setOnClickListener(v -> handleIconClick(item, v));
    }

    private void handleIconClick(String item, View v) {
        if (listener != null) {
            listener.onIconSelected(item);
        }
    }

    private IconSelectListener listener;

    public void setOnIconSelectedListener(IconSelectListener listener) {
        this.listener = listener;
    }

    public interface IconSelectListener {
        void onIconSelected(String iconName);
    }
}
