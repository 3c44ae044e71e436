package com.welrovel.bill.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.m0_2;
import com.blankj.utilcode.util.m_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.ChildCategoryManager;
import com.welrovel.bill.utils.ImageUtils;

import i9.d_2;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

/**
 * Shows category choices in fixed tiles, five per screen width; -998 marks the "add" tile instead
 * of a category id.
 */
public class BillTypeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int selectedType;

    public BillTypeAdapter(List<Integer> data) {
        super(R.layout.item_bill_type, data);
    }

    @Override
    protected void convert(@d_2 BaseViewHolder holder, @d_2 Integer item) {
        // Fresh layout params are set on every bind so each tile is exactly one fifth of the
        // screen wide, whatever the item layout says.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // For example, a 1080px wide screen gives 216px tiles.
        layoutParams.width = m0_2.e() / 5;
        layoutParams.height = m_2.w(67);
        layoutParams.topMargin = m_2.w(5);
        layoutParams.bottomMargin = m_2.w(5);
        holder.findView(R.id.total_layout).setLayoutParams(layoutParams);
        if (item == -998) {
            holder.setText(R.id.name, "新增");
            ImageUtils.setIconImageForVip(D0(),
                    (ImageView) holder.getView(R.id.icon), "ic_add_asset");
            holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_normal);
            // The add tile is never drawn as selected, so its colours are reset here in case the
            // holder was recycled from a selected tile.
            holder.setTextColor(R.id.name, SkinCompatResources.c(D0(),R.color.textColorBlack));
            ((ImageView)holder.getView(R.id.icon)).setImageTintList(SkinCompatResources.e(D0(), R.color.textColorBlack));
        } else {
            holder.setText(R.id.name, ChildCategoryManager.nameById.get(item));
            // Only the tile whose id matches selectedType is drawn bold and highlighted;
            // setSelectedType does not refresh the list by itself.
            if (item == selectedType) {
                holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_select);
                holder.setTextColor(R.id.name, SkinCompatResources.c(D0(),R.color.colorPrimaryText));
                ((TextView) holder.findView(R.id.name)).setTypeface(null, Typeface.BOLD);
            } else {
                holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_normal);
                holder.setTextColor(R.id.name, SkinCompatResources.c(D0(),R.color.textColorBlack));
                ((TextView) holder.findView(R.id.name)).setTypeface(null, Typeface.NORMAL);
            }
            ImageUtils.setIconImageForVip(D0(),
                    (ImageView) holder.getView(R.id.icon), ChildCategoryManager.getIconUrlById(item));
        }
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }
}
