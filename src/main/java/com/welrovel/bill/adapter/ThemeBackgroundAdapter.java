/*
 * Shows theme background choices as tiles and marks the one saved in settings. An empty URL draws
 * a plain grey shape with the name label visible. A backgroundId of -1 means a built-in image,
 * looked up as a mipmap by the URL string and tinted with iconTint. Any other id loads the URL
 * through ImageUtils without tint. The select overlay is shown only when SettingAction's current
 * theme background id equals this tile's id.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.ThemeBackground;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ThemeBackgroundAdapter extends BaseQuickAdapter<ThemeBackground, BaseViewHolder> {

    public ThemeBackgroundAdapter(List<ThemeBackground> backgroundList) {
        super(R.layout.item_theme_background, backgroundList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ThemeBackground background) {
        LogUtils.d("sssss", background.getUrl());
        // Each branch sets background, image and tint explicitly, so a recycled tile never keeps
        // the previous tile's tint or label state.
        if (TextUtils.isEmpty(background.getUrl())) {
            baseViewHolder.setVisible(R.id.name, true);
            baseViewHolder.findView(R.id.cover).setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.transparent));
            ((ImageView) baseViewHolder.findView(R.id.cover)).setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_bg_gray));
            ((ImageView) baseViewHolder.findView(R.id.cover)).setImageTintList(null);
        } else {
            baseViewHolder.setGone(R.id.name, true);
            baseViewHolder.findView(R.id.cover).setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.transparent));
            // The URL is a resource name here, resolved through AppHelper.getMipmapIdByName.
            if (background.getBackgroundId() == -1) {
                baseViewHolder.setImageResource(R.id.cover, AppHelper.getMipmapIdByName(getContext(), background.getUrl()));
                ((ImageView) baseViewHolder.findView(R.id.cover)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.iconTint));
            } else {
                LogUtils.d("sssss", background.getUrl());
                ImageUtils.setIconImageForVip(getContext(), ((ImageView) baseViewHolder.findView(R.id.cover)), background.getUrl());
                ((ImageView) baseViewHolder.findView(R.id.cover)).setImageTintList(null);
            }
        }
        // Read fresh from settings on each bind, so after the saved id changes, a refresh moves
        // the overlay.
        if (SettingAction.getThemeBackgroundId() == background.getBackgroundId()) {
            baseViewHolder.setVisible(R.id.select_layout, true);
        } else {
            baseViewHolder.setGone(R.id.select_layout, true);
        }
    }
}
