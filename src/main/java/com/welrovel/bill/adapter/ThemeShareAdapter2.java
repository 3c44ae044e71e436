/*
 * Shows shared themes with a pageable list (LoadMoreModule). Each row shows the share's name, the
 * sharer, a cover image taken from the share's JSON, and a collect count with a collect toggle. A
 * tap on the row opens ThemeShareInfoActivity with the ThemeShare as an extra. A tap on the
 * collect area sends a collect or un-collect request, and the collecting flag limits the whole
 * adapter to one such request at a time.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.theme.share.ThemeShareInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.ThemeShare;
import com.welrovel.bill.http.entity.ThemeShareDetail;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.view.RoundRectCornerImageView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ThemeShareAdapter2 extends BaseQuickAdapter<ThemeShareDetail, BaseViewHolder> implements LoadMoreModule {
    /**
     * Created on the first bind and reused for all rows.
     */
    Gson gson;
    /**
     * Package-visible so that the request callbacks can clear it. CollectCallback resets it on
     * every outcome.
     */
    boolean collecting = false;

    public ThemeShareAdapter2(List<ThemeShareDetail> data) {
        super(R.layout.item_theme_share_item, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull ThemeShareDetail detail) {
        holder.setText(R.id.share_name, detail.getThemeShare().getName());
        holder.setText(R.id.user_name, detail.getUserName() + "的分享");
        if (gson == null) {
            gson = new Gson();
        }
        // The share info is parsed as a ThemeCustom JSON. A null result skips the cover image.
        ThemeCustom themeCustom = gson.fromJson(detail.getThemeShare().getShareInfo(), ThemeCustom.class);
        if (themeCustom != null) {
            AppHelper.loadIconImage(themeCustom.getHomePath(), (RoundRectCornerImageView) holder.findView(R.id.share_cover));
        }
        holder.setText(R.id.collect_num, detail.getThemeShare().getCollectNum() + "");
        // The icon and its skin tint both follow the collect state, so a rebind after a callback
        // updates the row.
        if (detail.isCollect()) {
            holder.setImageResource(R.id.collect_icon, R.mipmap.ic_collect);
            ((ImageView) holder.findView(R.id.collect_icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.red));
        } else {
            holder.setImageResource(R.id.collect_icon, R.mipmap.ic_not_collect);
            ((ImageView) holder.findView(R.id.collect_icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.iconTint));
        }
        holder.findView(R.id.total_layout).setOnClickListener(v -> openShareInfo(detail, v));
        holder.findView(R.id.collect_layout).setOnClickListener(v -> toggleCollect(detail, holder, v));
    }

    private void openShareInfo(ThemeShareDetail detail, View v) {
        Bundle bundle = new Bundle();
        // The extra's key is the simple class name "ThemeShare".
        bundle.putParcelable(ThemeShare.class.getSimpleName(), detail.getThemeShare());
        ActivityLauncher.startActivityWithExtras(getContext(), ThemeShareInfoActivity.class, bundle);
    }

    private void toggleCollect(ThemeShareDetail detail, BaseViewHolder holder, View v) {
        // Taps made while any request from this adapter is pending are dropped, even taps on other
        // rows.
        if (collecting) {
            return;
        }
        collecting = true;
        // The current state picks the request: a collected share is un-collected, and any other
        // share is collected.
        if (detail.isCollect()) {
            HttpManager.getInstance().cancelCollectThemeShare(MyApplication.getInstance().getCurrentUser().getId(), detail.getThemeShare().getId(), new CancelCollectCallback(this, detail, holder));
        } else {
            HttpManager.getInstance().collectThemeShare(MyApplication.getInstance().getCurrentUser().getId(), detail.getThemeShare().getId(), new CollectCallback(this, detail, holder));
        }
    }

}
