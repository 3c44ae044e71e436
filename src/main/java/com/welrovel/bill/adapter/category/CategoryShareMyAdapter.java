/*
 * Lists CategoryShare items with cover, name and collect count. Tapping a row opens
 * CategoryShareCodeActivity for that share. The menu button opens a popup whose edit item shows
 * CategoryShareTypeDialog and redraws the row when it reports an update, and whose delete item
 * sends a delete request by share code, with DeleteShareCallback removing the row on success. The
 * holder is carried along so the row's current layout position is used when a reply comes.
 */
package com.welrovel.bill.adapter.category;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.category.CategoryShareCodeActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.CategoryShareTypeDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.CategoryShare;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.view.CategoryCoverView;

import androidx.annotation.NonNull;

import java.util.List;

public class CategoryShareMyAdapter extends BaseQuickAdapter<CategoryShare, BaseViewHolder> {

    public CategoryShareMyAdapter(List<CategoryShare> list) {
        super(R.layout.item_category_share_my, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull CategoryShare categoryShare) {
        // Concatenation passes the count as text rather than as a string resource id.
        baseViewHolder.setText(R.id.collect_num, "" + categoryShare.getCollectNum());
        baseViewHolder.setText(R.id.share_name, categoryShare.getName());
        CategoryCoverView categoryCoverView = (CategoryCoverView) baseViewHolder.findView(R.id.share_cover);
        categoryCoverView.setData(categoryShare.getShareInfo());
        // Set on each bind so recycled rows capture the share they now show.
        baseViewHolder.findView(R.id.btn_menu).setOnClickListener(v -> onMenuClick(baseViewHolder, categoryShare, v));
        baseViewHolder.findView(R.id.total_layout).setOnClickListener(v -> openShareCode(categoryShare, v));
    }

    /**
     * 菜单点击
     */
    private void onMenuClick(BaseViewHolder baseViewHolder, CategoryShare categoryShare, View view) {
        showShareMenu(baseViewHolder, view, categoryShare);
    }

    /**
     * 修改
     */
    private void refreshItem(BaseViewHolder baseViewHolder) {
        // Uses the holder's position at the time of the update, so a row that has moved is still
        // the one redrawn.
        notifyItemChanged(baseViewHolder.getLayoutPosition());
    }


    /**
     * 打开分享码
     */
    private void openShareCode(CategoryShare share, View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CategoryShare.class.getSimpleName(), share);
        ActivityLauncher.startActivityWithExtras(getContext(), CategoryShareCodeActivity.class, bundle);
    }


    // ==========================  menu ==========================

    /**
     * 展示菜单
     */
    private void showShareMenu(BaseViewHolder baseViewHolder, View view, CategoryShare share) {
        // A new popup is built for each tap, inflated from category_share_my_menu.
        CustomMenuPopupManager menuPopupManager = new CustomMenuPopupManager(getContext());
        menuPopupManager.inflateMenu(R.menu.category_share_my_menu);
        menuPopupManager.setListener(item -> onMenuItemClick(share, baseViewHolder, item));
        menuPopupManager.showAt(view);
    }

    /**
     * 菜单点击
     */
    private boolean onMenuItemClick(CategoryShare share, BaseViewHolder baseViewHolder, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.edit) {
            // getContext() has to be an AppCompatActivity context here, or the cast fails.
            CategoryShareTypeDialog.newInstance()
                    .setShare(share)
                    .setUpdateListener(() -> refreshItem(baseViewHolder))
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "share_type");
        } else if (itemId == R.id.delete) {
            // The request is keyed by the current user's id and the share code, not the share id.
            HttpManager.getInstance()
                    .deleteCategoryShare(MyApplication.getInstance().getCurrentUser().getId(),
                            share.getShareCode(),
                            new DeleteShareCallback(this, baseViewHolder));
        }
        // Returns true for every menu item, handled or not.
        return true;
    }
}
