/*
 * Lists shared category sets with a name, author, cover, collect count and collect toggle, and
 * supports paging through LoadMoreModule. A row tap normally opens CategoryShareInfoActivity with
 * the CategoryShare as a parcelable extra. In icon-select mode, it opens an icon picker dialog
 * instead, and the picked icon is forwarded to iconSelectListener. A collect tap sends a collect
 * or uncollect request for the current user. The single requestInFlight flag, shared by all rows,
 * drops further collect taps until the request's callback clears it.
 */
package com.welrovel.bill.adapter.category;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.category.CategoryShareInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.ChoiceShareIconDialog;
import com.welrovel.bill.entity.CategoryInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.CategoryShare;
import com.welrovel.bill.http.entity.CategoryShareDetail;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.view.CategoryCoverView;

import java.util.List;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

public class CategoryShareAdapter2 extends BaseQuickAdapter<CategoryShareDetail, BaseViewHolder> implements LoadMoreModule {

    public interface OnIconSelectListener {
        void onIconSelected(CategoryInfo iconInfo);
    }

    /**
     * Defaults to false, which makes row taps open the detail screen.
     */
    boolean iconSelectMode;
    public OnIconSelectListener iconSelectListener;
    // set while a collect or uncollect request is pending
    boolean requestInFlight = false;

    public CategoryShareAdapter2(List<CategoryShareDetail> data) {
        super(R.layout.item_category_share_item, data);
    }

    /**
     * The request is chosen by the row's isCollect state at tap time. The callback gets the detail
     * and holder so it can update the model and rebind the row.
     */
    private void onCollectClick(CategoryShareDetail detail, BaseViewHolder holder, View view) {
        // Any second collect tap, on any row, is ignored while a request is pending.
        if (requestInFlight) return;
        requestInFlight = true;
        if (detail.isCollect()) {
            HttpManager.getInstance().cancelCollectCategoryShare(
                    MyApplication.getInstance().getCurrentUser().getId(),
                    detail.getCategoryShare().getId(),
                    new CancelCollectCallback(this, detail, holder)
            );
        } else {
            HttpManager.getInstance().collectCategoryShare(
                    MyApplication.getInstance().getCurrentUser().getId(),
                    detail.getCategoryShare().getId(),
                    new CollectShareCallback(this, detail, holder)
            );
        }
    }

    private void onIconChosen(CategoryInfo categoryInfo) {
        if (iconSelectListener != null) {
            iconSelectListener.onIconSelected(categoryInfo);
        }
    }

    /**
     * The branch is chosen by iconSelectMode when the tap happens, not when the row was bound.
     */
    private void onItemClick(CategoryShareDetail detail, View view) {
        if (iconSelectMode) {
            ChoiceShareIconDialog.newInstance()
                    .setShareData(detail.getCategoryShare())
                    .setOnIconSelectedListener(this::onIconChosen)
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "choiceIcon");
        } else {
            Bundle bundle = new Bundle();
            // The extra is keyed by CategoryShare's simple class name, so the receiving activity
            // must read it with the same key.
            bundle.putParcelable(CategoryShare.class.getSimpleName(), detail.getCategoryShare());
            ActivityLauncher.startActivityWithExtras(getContext(),
                    CategoryShareInfoActivity.class,
                    bundle);
        }
    }

    public void setIconSelectListener(OnIconSelectListener iconSelectListener) {
        this.iconSelectListener = iconSelectListener;
    }

    public void setIconSelectMode(boolean iconSelectMode) {
        this.iconSelectMode = iconSelectMode;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull CategoryShareDetail item) {
        helper.setText(R.id.share_name, item.getCategoryShare().getName());
        helper.setText(R.id.user_name, item.getUserName() + "的分享");
        ((CategoryCoverView) helper.findView(R.id.share_cover)).setData(item.getCategoryShare().getShareInfo());
        // Concatenating with an empty string passes text; passing a numeric count directly could
        // pick the setText overload that takes a string resource id.
        helper.setText(R.id.collect_num, item.getCategoryShare().getCollectNum() + "");
        // Both branches set the image and the tint, so a recycled row does not keep the previous
        // row's collect look.
        if (item.isCollect()) {
            helper.setImageResource(R.id.collect_icon, R.mipmap.ic_collect);
            ((ImageView) helper.findView(R.id.collect_icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.red));
        } else {
            helper.setImageResource(R.id.collect_icon, R.mipmap.ic_not_collect);
            ((ImageView) helper.findView(R.id.collect_icon)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.iconTint));
        }
        helper.findView(R.id.total_layout).setOnClickListener(view -> {
            onItemClick(item, view);
        });
        helper.findView(R.id.collect_layout).setOnClickListener(view -> {
            onCollectClick(item, helper, view);
        });
    }
}
