/*
 * Shows tips in a dialog list, each with an optional title above its content.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.Tip;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TipAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Tip, BaseViewHolder> {

    public TipAdapter(List<Tip> data) {
        super(R.layout.item_dialog_tip, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Tip tip) {
        baseViewHolder.setText(R.id.title, tip.getTitle());
        // With no title, the title view is hidden and the content is black; with a title, the
        // content is dark grey under it. Both visibility and colour are set in each branch because
        // rows are recycled.
        if (TextUtils.isEmpty(tip.getTitle())) {
            baseViewHolder.setGone(R.id.title, true);
            baseViewHolder.setTextColor(R.id.content, SkinCompatResources.getColor(getContext(), R.color.black));
        } else {
            baseViewHolder.setVisible(R.id.title, true);
            baseViewHolder.setTextColor(R.id.content, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
        }
        baseViewHolder.setText(R.id.content, tip.getContent());
    }
}
