/*
 * Renders a flat list of category ids as fixed-size tiles, with the name and icon looked up
 * through ChildCategoryHelper. The tile whose id equals selectedType gets the selected background,
 * bold primary text and full alpha; every other tile is dimmed by using
 * AutoCategoryPagerAdapter.ITEM_SCALE as alpha. Unlike the child-type adapter, it keeps no
 * selected position and has no night-mode branch, so icon backgrounds are the same in both modes
 * and no tint is applied.
 */
package com.welrovel.bill.adapter.auto;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AutoTypeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Defaults to 0, so an id of 0 is drawn as selected until setSelectedType runs.
     */
    private int selectedType;

    public AutoTypeAdapter(List<Integer> data) {
        super(R.layout.item_auto_bill_type, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull Integer type) {
        // 设置宽度
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        // Landscape halves the first term before subtracting the padding. For example, with a screen
        // width of 1080 and dp2px(20) = 60, portrait gives (1080 - 60) / 6 = 170, and landscape gives (540 -
        // 60) / 6 = 80. Integer division drops remainders.
        if (MyApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = (ScreenUtils.getScreenWidth() / 2 - ConvertUtils.dp2px(20)) / 6;
        } else {
            layoutParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20)) / 6;
        }
        // Height is fixed at 48dp with 5dp margins above and below, so with the computed width
        // every tile has the same size.
        layoutParams.height = ConvertUtils.dp2px(48);
        layoutParams.topMargin = ConvertUtils.dp2px(5);
        layoutParams.bottomMargin = ConvertUtils.dp2px(5);
        holder.findView(R.id.total_layout).setLayoutParams(layoutParams);

        holder.setText(R.id.name, ChildCategoryHelper.nameById.get(type));
        // The Integer is unboxed for the comparison. Both branches set the same properties, so
        // recycled holders are fully restyled.
        if (type == selectedType) {
            holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_select);
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.colorPrimaryText));
            ((TextView) holder.findView(R.id.name)).setTypeface(null, Typeface.BOLD);
            holder.findView(R.id.icon).setAlpha(1f);
            holder.findView(R.id.name).setAlpha(1f);
        } else {
            holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_normal);
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
            ((TextView) holder.findView(R.id.name)).setTypeface(null, Typeface.NORMAL);
            holder.findView(R.id.icon).setAlpha(AutoCategoryPagerAdapter.ITEM_SCALE);
            holder.findView(R.id.name).setAlpha(AutoCategoryPagerAdapter.ITEM_SCALE);
        }
        ImageUtils.setIconImageForVip(MyApplication.getInstance(), (ImageView) holder.getView(R.id.icon), ChildCategoryHelper.getIconUrlById(type));
    }

    /**
     * Does not notify the adapter; call notifyDataSetChanged or notifyItemChanged afterwards for
     * the highlight to move.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }
}
