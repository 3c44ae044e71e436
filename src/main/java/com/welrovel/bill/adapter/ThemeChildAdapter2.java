/*
 * Shows each theme choice with its name, a color swatch, a VIP badge and a selected marker.
 */
package com.welrovel.bill.adapter;

import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.ThemeAction;
import com.welrovel.bill.entity.ThemeChild;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.view.RoundRectCornerImageView;

import app.config.ThemeConfig;

import androidx.annotation.NonNull;

import java.util.List;

/**
 *  主题子项
 */
public class ThemeChildAdapter2 extends com.chad.library.adapter.base.BaseQuickAdapter<ThemeChild, BaseViewHolder> {

    public ThemeChildAdapter2(List<ThemeChild> data) {
        super(R.layout.item_simple_theme_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ThemeChild themeChild) {
        holder.setText(R.id.name, themeChild.getName());

        AppHelper.getColorIdByName(getContext(), themeChild.getCover());
        // The swatch is a plain rectangle with 10dp rounded corners, filled with the color
        // ThemeConfig maps to the theme rather than an image loaded from the cover field.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(ConvertUtils.dp2px(10.0F));
        drawable.setColor(ThemeConfig.colorForTheme(themeChild.getTheme()));
        ((RoundRectCornerImageView) holder.findView(R.id.cover)).setImageDrawable(drawable);
        if (themeChild.isVip()) {
            holder.setVisible(R.id.vip_icon, true);
        } else {
            holder.setGone(R.id.vip_icon, true);
        }
        // Hidden first, then shown only for the theme equal to ThemeAction.getLastTheme(), so a
        // recycled row never keeps a stale selected marker.
        holder.setGone(R.id.select_layout, true);
        if (ThemeAction.getLastTheme().equals(themeChild.getTheme())) {
            holder.setVisible(R.id.select_layout, true);
        }
    }

}
