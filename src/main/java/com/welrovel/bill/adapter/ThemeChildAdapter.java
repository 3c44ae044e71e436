/*
 * Lays out theme choices as a two-column grid of cards. Each bind sizes the card, sets its name
 * and picks a cover source from the theme key and id. It tints only the self_add cover, shows a
 * VIP badge for VIP themes, and marks the card whose key or id matches ThemeAction.getLastTheme().
 * Every visual state is set on every bind, so recycled holders start clean.
 */
package com.welrovel.bill.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.ThemeAction;
import com.welrovel.bill.entity.ThemeChild;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.GlideUtils;
import com.welrovel.bill.view.RoundRectCornerImageView;

import androidx.annotation.NonNull;

import java.util.List;

public class ThemeChildAdapter extends BaseQuickAdapter<ThemeChild, BaseViewHolder> {
    public ThemeChildAdapter(List<ThemeChild> data) {
        super(R.layout.item_theme_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ThemeChild themeChild) {
        ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each card gets half of the screen width left after 30dp of spacing; on a 1080px screen
        // at density 3, 30dp is 90px, so each card is (1080 - 90) / 2 = 495px wide.
        int width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F)) / 2;
        layoutParams.width = width;
        layoutParams.bottomMargin = ConvertUtils.dp2px(10.0F);
        baseViewHolder.findView(R.id.parent_layout).setLayoutParams(layoutParams);
        baseViewHolder.setText(R.id.name, themeChild.getName());
        // Branch order matters: a "default" theme always gets bg_main even with a nonzero id. Any
        // other nonzero id loads its cover through AppHelper, and only themes with id 0 reach the
        // night_black or mipmap cases.
        if (themeChild.getTheme().equals("default")) {
            GlideUtils.getRequestManager(getContext())
                    .load(R.mipmap.bg_main)
                    .into((RoundRectCornerImageView) baseViewHolder.findView(R.id.cover));
        } else if (themeChild.getThemeId() != 0) {
            AppHelper.loadIconImage(themeChild.getCover(), (RoundRectCornerImageView) baseViewHolder.findView(R.id.cover));
        } else if (themeChild.getTheme().equals("night_black")) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(ConvertUtils.dp2px(5.0F));
            drawable.setColor(ContextCompat.getColor(getContext(), R.color.black));
            baseViewHolder.setImageDrawable(R.id.cover, drawable);
        } else {
            // Here the cover string is looked up as a mipmap resource name rather than loaded as
            // an image path.
            baseViewHolder.setImageResource(R.id.cover, AppHelper.getMipmapIdByName(getContext(), themeChild.getCover()));
        }
        // 自定义的颜色使用手动染色
        if (themeChild.getTheme().equals("self_add")) {
            ((ImageView)baseViewHolder.findView(R.id.cover))
                    .setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(getContext(), R.color.iconTint));
        } else {
            ((ImageView)baseViewHolder.findView(R.id.cover))
                    .setImageTintList(null);
        }
        if (themeChild.isVip()) {
            baseViewHolder.setVisible(R.id.vip_icon, true);
        } else {
            baseViewHolder.setGone(R.id.vip_icon, true);
        }
        baseViewHolder.setGone(R.id.select_layout, true);
        // The last theme is compared both as a key and as an id string, so a stored value "12"
        // selects the theme whose id is 12.
        if (ThemeAction.getLastTheme().equals(themeChild.getTheme())
                || ThemeAction.getLastTheme().equals(themeChild.getThemeId() + "")) {
            baseViewHolder.setVisible(R.id.select_layout, true);
        }
    }
}
