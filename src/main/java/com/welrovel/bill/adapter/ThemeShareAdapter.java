/*
 * Lists theme shares the user has collected and lets them open a share or cancel the collect.
 * Binding parses each share's shareInfo JSON into a ThemeCustom to get the cover image path.
 * Cancelling sends a request through HttpManager. The isCollecting flag, cleared by
 * CancelCollectCallback, allows only one cancel request in flight.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ThemeShareAdapter extends BaseQuickAdapter<ThemeShareDetail, BaseViewHolder> {

    /**
     * Created on the first bind and then reused for every row.
     */
    Gson gson;
    boolean isCollecting = false;

    public ThemeShareAdapter(List<ThemeShareDetail> data) {
        super(R.layout.item_theme_share_item, data);
    }

    private void openThemeShareInfo(ThemeShareDetail themeShareDetail, View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ThemeShare.class.getSimpleName(), themeShareDetail.getThemeShare());
        ActivityLauncher.startActivityWithExtras(getContext(), ThemeShareInfoActivity.class, bundle);
    }

    /**
     * Taps while a request is pending are ignored, and isCollecting stays set until
     * CancelCollectCallback gets a reply or a failure.
     */
    private void cancelCollect(ThemeShareDetail themeShareDetail, BaseViewHolder holder, View v) {
        if (isCollecting) {
            return;
        }
        isCollecting = true;
        // The callback reads the share at the holder's layout position when it is built, which is
        // the row that was tapped.
        HttpManager.getInstance().cancelCollectThemeShare(MyApplication.getInstance().getCurrentUser().getId(), themeShareDetail.getThemeShare().getId()
                , new CancelCollectCallback(this, holder));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ThemeShareDetail themeShareDetail) {
        AppHelper.loadRoundImage(getContext(), themeShareDetail.getUserHead(), holder.findView(R.id.photo_image));
        holder.setText(R.id.share_name, themeShareDetail.getThemeShare().getName());
        holder.setText(R.id.user_name, themeShareDetail.getUserName() + "的分享");
        if (gson == null) {
            gson = new Gson();
        }
        // When fromJson returns null, the cover is not loaded and keeps whatever image the reused
        // holder already shows.
        ThemeCustom themeCustom = gson.fromJson(themeShareDetail.getThemeShare().getShareInfo(), ThemeCustom.class);
        if (themeCustom != null) {
            AppHelper.loadIconImage(themeCustom.getHomePath(), holder.findView(R.id.share_cover));
        }
        holder.setText(R.id.collect_num, themeShareDetail.getThemeShare().getCollectNum() + "");
        // Every row shows the collect icon tinted red, whatever the item's own collect state.
        holder.setImageResource(R.id.collect_icon, R.mipmap.ic_collect);
        ImageView collectIcon = holder.findView(R.id.collect_icon);
        collectIcon.setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.red));
        holder.findView(R.id.total_layout).setOnClickListener(v -> openThemeShareInfo(themeShareDetail, v));
        holder.findView(R.id.collect_layout).setOnClickListener(v -> cancelCollect(themeShareDetail, holder, v));
    }
}
