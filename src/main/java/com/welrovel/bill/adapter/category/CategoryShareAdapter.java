/*
 * Lists category shares, each with the sharer's avatar and name, a cover, and a collect count
 * beside a red collect icon. Tapping a row opens CategoryShareInfoActivity or, in edit mode, a
 * ChoiceShareIconDialog whose picked icon goes to iconSelectListener. Tapping the collect area
 * sends a cancel-collect request whose CancelCollectCallback removes the row on success. The
 * requesting flag lets only one such request run at a time.
 */
package com.welrovel.bill.adapter.category;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.category.CategoryShareInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.ChoiceShareIconDialog;
import com.welrovel.bill.entity.CategoryInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.CategoryShare;
import com.welrovel.bill.http.entity.CategoryShareDetail;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.view.CategoryCoverView;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CategoryShareAdapter extends BaseQuickAdapter<CategoryShareDetail, BaseViewHolder> {

    /**
     * Public and also settable through setIconSelectListener; while null, picked icons are
     * dropped.
     */
    public OnIconSelectListener iconSelectListener;

    // 当前形式是否为编辑模式
    boolean editMode;

    // 当前是否正在请求取消收藏
    boolean requesting = false;

    public CategoryShareAdapter(List<CategoryShareDetail> list) {
        super(R.layout.item_category_share_item, list);
    }

    public void setIconSelectListener(OnIconSelectListener iconSelectListener) {
        this.iconSelectListener = iconSelectListener;
    }

    /**
     * Only sets the flag; onShareClick reads it at tap time, so a change applies to every row
     * without rebinding.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull CategoryShareDetail categoryShareDetail) {
        RoundedImageView head = (RoundedImageView) baseViewHolder.findView(R.id.photo_image);
        AppHelper.loadRoundImage(getContext(), categoryShareDetail.getUserHead(), head);
        baseViewHolder.setText(R.id.share_name, categoryShareDetail.getCategoryShare().getName());
        baseViewHolder.setText(R.id.user_name, categoryShareDetail.getUserName() + "的分享");
        CategoryCoverView categoryCoverView = (CategoryCoverView) baseViewHolder.findView(R.id.share_cover);
        categoryCoverView.setData(categoryShareDetail.getCategoryShare().getShareInfo());
        // The empty-string concatenation passes text; a bare int would be taken by setText as a
        // string resource id.
        baseViewHolder.setText(R.id.collect_num, "" + categoryShareDetail.getCategoryShare().getCollectNum());
        baseViewHolder.setImageResource(R.id.collect_icon, R.mipmap.ic_collect);
        ((ImageView) baseViewHolder.findView(R.id.collect_icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.red));

        // Set on each bind so the listeners capture the item the recycled row now shows.
        baseViewHolder.findView(R.id.total_layout).setOnClickListener(v -> onShareClick(categoryShareDetail, v));
        baseViewHolder.findView(R.id.collect_layout).setOnClickListener(v -> cancelCollect(categoryShareDetail, baseViewHolder, v));
    }


    /**
     * 取消收藏
     */
    private void cancelCollect(CategoryShareDetail categoryShareDetail, BaseViewHolder baseViewHolder, View v) {
        // Taps while a request is pending are ignored; CancelCollectCallback clears the flag on
        // response or failure.
        if (requesting) {
            return;
        }
        requesting = true;
        // The callback is built before the request and reads the row's item by the holder's
        // current position.
        HttpManager.getInstance()
                .cancelCollectCategoryShare(MyApplication.getInstance().getCurrentUser().getId(),
                        categoryShareDetail.getCategoryShare().getId(),
                        new CancelCollectCallback(this, baseViewHolder));
    }

    /**
     * 分享点击
     */
    private void onShareClick(CategoryShareDetail categoryShareDetail, View v) {
        if (editMode) {
            // getContext() must be an AppCompatActivity to reach its fragment manager.
            ChoiceShareIconDialog.newInstance()
                    .setShareData(categoryShareDetail.getCategoryShare())
                    .setOnIconSelectedListener(this::onIconSelected)
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "choiceIcon");
        } else {
            Bundle bundle = new Bundle();
            // The share goes under its class's simple name, the key the receiving activity must
            // read.
            bundle.putParcelable(CategoryShare.class.getSimpleName(), categoryShareDetail.getCategoryShare());
            ActivityLauncher.startActivityWithExtras(getContext(), CategoryShareInfoActivity.class, bundle);
        }
    }

    /**
     * 图标被选中
     *
     * @param categoryInfo 分享中的图标信息
     */
    private void onIconSelected(CategoryInfo categoryInfo) {
        // With no listener, the picked icon is dropped.
        if (iconSelectListener != null) {
            iconSelectListener.onSelect(categoryInfo);
        }
    }

    public interface OnIconSelectListener {
        void onSelect(CategoryInfo categoryInfo);
    }
}
