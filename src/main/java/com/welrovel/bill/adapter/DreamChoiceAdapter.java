/*
 * Shows each Dream entry with its name, an optional remark and an icon loaded through ImageUtils.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class DreamChoiceAdapter extends BaseQuickAdapter<Dream, BaseViewHolder> {

    public DreamChoiceAdapter(List<Dream> data) {
        super(R.layout.item_dream_choice, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Dream item) {
        helper.setText(R.id.dream_name, item.getDreamName());
        // TextUtils.isEmpty is true for both null and empty text, so either case removes the
        // remark view entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(item.getRemark())) {
            helper.setGone(R.id.dream_remark, true);
        } else {
            helper.setVisible(R.id.dream_remark, true);
            helper.setText(R.id.dream_remark, item.getRemark());
        }
        ImageUtils.setIconImageForVip(getContext(), helper.findView(R.id.dream_image), item.getIconUrl());
    }
}
