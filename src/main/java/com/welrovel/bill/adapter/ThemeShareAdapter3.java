/*
 * Shows shared themes with the sharer's avatar and name, the theme name, a cover image and the
 * collect count. The cover path comes from the share's stored JSON, parsed into a ThemeCustom by
 * one Gson that is built lazily and reused across binds. Tapping a row opens
 * ThemeManagerInfoActivity with the ThemeShare parcelled into the extras.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.theme.share.ThemeManagerInfoActivity;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.http.entity.ThemeShare;
import com.welrovel.bill.http.entity.ThemeShareDetail;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.view.RoundImage.RoundedImageView;
import com.welrovel.bill.view.RoundRectCornerImageView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ThemeShareAdapter3 extends BaseQuickAdapter<ThemeShareDetail, BaseViewHolder> {

    Gson gson;

    public ThemeShareAdapter3(List<ThemeShareDetail> data) {
        super(R.layout.item_theme_share_item, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull ThemeShareDetail item) {
        AppHelper.loadRoundImage(getContext(), item.getUserHead(), (RoundedImageView) helper.findView(R.id.photo_image));
        helper.setText(R.id.share_name, item.getThemeShare().getName());
        helper.setText(R.id.user_name, item.getUserName() + "的分享");
        if (gson == null) {
            gson = new Gson();
        }
        // Gson returns null for null JSON input, which the check below skips, while malformed JSON
        // makes this call throw JsonSyntaxException.
        ThemeCustom themeCustom = gson.fromJson(item.getThemeShare().getShareInfo(), ThemeCustom.class);
        if (themeCustom != null) {
            AppHelper.loadIconImage(themeCustom.getHomePath(), (RoundRectCornerImageView) helper.findView(R.id.share_cover));
        }

        // Concatenating with an empty string turns the numeric count into text for setText.
        helper.setText(R.id.collect_num, item.getThemeShare().getCollectNum() + "");
        helper.setImageResource(R.id.collect_icon, R.mipmap.ic_collect);
        ((ImageView) helper.findView(R.id.collect_icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.red));

        helper.findView(R.id.total_layout).setOnClickListener(v -> onShareClick(item, v));
    }

    private void onShareClick(ThemeShareDetail item, View v) {
        Bundle bundle = new Bundle();
        // The key is the class's simple name, so the receiving activity must read the parcelable
        // under that same key.
        bundle.putParcelable(ThemeShare.class.getSimpleName(), item.getThemeShare());
        ActivityLauncher.startActivityWithExtras(getContext(), ThemeManagerInfoActivity.class, bundle);
    }

}
