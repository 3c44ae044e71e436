/*
 * Renders child-category cells and highlights the one whose id equals selectedType. While binding,
 * it also records the layout position of the first cell found with that id, so a click handler can
 * later refresh that cell by index. The click handler in AutoChildCategoryProvider then updates
 * selectedType and selectedPosition itself.
 */
package com.welrovel.bill.adapter.auto;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AutoChildTypeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Compared by value with each bound id; the default 0 highlights an id of 0 until
     * setSelectedType is called.
     */
    private int selectedType;

    /**
     * -1 means no highlighted cell has been bound yet. convert only fills it while it is still -1;
     * after that, only setSelectedPosition changes it.
     */
    private int selectedPosition = -1;

    public AutoChildTypeAdapter(List<Integer> data) {
        super(R.layout.item_auto_bill_child_type, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull Integer child) {
        holder.setText(R.id.name, ChildCategoryHelper.nameById.get(child));
        // Both branches set background, text color, typeface and alpha, because recycled holders
        // keep whatever style the previous item left.
        if (child == selectedType) {
            if (selectedPosition == -1) {
                selectedPosition = holder.getLayoutPosition();
            }
            holder.findView(R.id.icon).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_type_select));
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.colorPrimaryText));
            ((TextView) holder.findView(R.id.name)).setTypeface(null, Typeface.BOLD);
            holder.findView(R.id.icon).setAlpha(1f);
            holder.findView(R.id.name).setAlpha(1f);
        } else {
            if (MyApplication.getInstance().isNightMode()) {
                holder.findView(R.id.icon).setBackground(null);
            } else {
                holder.findView(R.id.icon).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_type_normal));
            }
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
            ((TextView) holder.findView(R.id.name)).setTypeface(null, Typeface.NORMAL);
            // Unselected cells are dimmed by using AutoCategoryPagerAdapter.ITEM_SCALE as their
            // alpha, while the selected cell is drawn at full alpha.
            holder.findView(R.id.icon).setAlpha(AutoCategoryPagerAdapter.ITEM_SCALE);
            holder.findView(R.id.name).setAlpha(AutoCategoryPagerAdapter.ITEM_SCALE);
        }
        ImageUtils.setIconImageForVip(MyApplication.getInstance(), (ImageView) holder.getView(R.id.icon), ChildCategoryHelper.getIconUrlById(child));
        if (child == selectedType && MyApplication.getInstance().isNightMode()) {
            // 判断是否是线条图标
            if (ChildCategoryHelper.getIconUrlById(child).startsWith("ic_") || ChildCategoryHelper.getIconUrlById(child).startsWith("lineIcon/")) {
                ((ImageView) holder.getView(R.id.icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not notify the adapter; cells pick up the new value only when they are rebound.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
