/*
 * Fills one row of a free-versus-VIP feature table. The title is shown, then for each of the free
 * and VIP columns an empty content string shows that column's icon and hides its text. Non-empty
 * content shows the text and hides the icon.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.VipFunction;

import androidx.annotation.NonNull;

import java.util.List;

public class VipFunctionAdapter extends BaseQuickAdapter<VipFunction, BaseViewHolder> {

    public VipFunctionAdapter(List<VipFunction> vipFunctions) {
        super(R.layout.item_vip_function, vipFunctions);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull VipFunction vipFunction) {
        baseViewHolder.setText(R.id.title, vipFunction.getTitle());
        // Both views in each column are set on every bind, since a recycled row may have shown the
        // other state.
        if (TextUtils.isEmpty(vipFunction.getFreeContent())) {
            baseViewHolder.setVisible(R.id.free_icon, true);
            baseViewHolder.setGone(R.id.free_content, true);
        } else {
            baseViewHolder.setGone(R.id.free_icon, true);
            baseViewHolder.setVisible(R.id.free_content, true);
            baseViewHolder.setText(R.id.free_content, vipFunction.getFreeContent());
        }
        if (TextUtils.isEmpty(vipFunction.getVipContent())) {
            baseViewHolder.setVisible(R.id.vip_icon, true);
            baseViewHolder.setGone(R.id.vip_content, true);
        } else {
            baseViewHolder.setGone(R.id.vip_icon, true);
            baseViewHolder.setVisible(R.id.vip_content, true);
            baseViewHolder.setText(R.id.vip_content, vipFunction.getVipContent());
        }
    }
}
