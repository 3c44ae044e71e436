/*
 * Lists the user's own theme shares with collect count, name, a cover image from the share's JSON
 * theme settings, and a notice when a share-to-all entry is not yet approved. Each row has a popup
 * menu. Delete calls the server and hands the result to ShareDeleteCallback, which removes the row
 * and posts a deletion event. Edit opens a dialog that refreshes the row on update, and tapping
 * the row opens the share code screen.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.theme.share.ThemeShareCodeActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.dialog.ThemeShareTypeDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.ThemeShare;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.view.RoundRectCornerImageView;

import androidx.annotation.NonNull;

import java.util.List;

public class MyThemeShareAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ThemeShare, BaseViewHolder> {

    /**
     * Created on first bind and reused for every later row, so parsing does not build a new Gson
     * each time.
     */
    Gson gson;

    public MyThemeShareAdapter(List<ThemeShare> data) {
        super(R.layout.item_theme_share_my, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ThemeShare themeShare) {
        holder.setText(R.id.collect_num, themeShare.getCollectNum() + "");
        holder.setText(R.id.share_name, themeShare.getName());
        // The notice shows only for a share meant for everyone that is not yet agreed; private
        // shares and approved ones hide it.
        if (!themeShare.isAgree() && themeShare.isShareAll()) {
            holder.setVisible(R.id.agree_info, true);
        } else {
            holder.setGone(R.id.agree_info, true);
        }
        if (gson == null) {
            gson = new Gson();
        }
        // A share whose info parses to null loads no cover.
        ThemeCustom themeCustom = gson.fromJson(themeShare.getShareInfo(), ThemeCustom.class);
        if (themeCustom != null) {
            AppHelper.loadIconImage(themeCustom.getHomePath(),
                    (RoundRectCornerImageView) holder.findView(R.id.share_cover));
        }
        holder.findView(R.id.btn_menu).setOnClickListener(v ->
                onMenuButtonClick(holder, themeShare, v));
        holder.findView(R.id.total_layout).setOnClickListener(v ->
                startShareCode(themeShare, v));
    }

    private void onMenuButtonClick(BaseViewHolder holder, ThemeShare themeShare, View menuView) {
        showShareMenu(holder, menuView, themeShare);
    }

    private void showShareMenu(BaseViewHolder holder, View menuView, ThemeShare themeShare) {
        CustomMenuPopupManager customMenuPopupManager = new CustomMenuPopupManager(getContext());
        customMenuPopupManager.inflateMenu(R.menu.category_share_my_menu);
        customMenuPopupManager.setListener(item ->
                onMenuItemSelected(themeShare, holder, item));
        customMenuPopupManager.showAt(menuView);
    }

    private boolean onMenuItemSelected(ThemeShare themeShare, BaseViewHolder holder, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.delete) {
            // The current user's id is read directly, so deletion needs a signed-in user. The row
            // is removed later by the callback, which looks up the share's current position in the
            // data list.
            HttpManager.getInstance().deleteThemeShare(MyApplication.getInstance().getCurrentUser().getId(),
                    themeShare.getShareCode(), new ShareDeleteCallback(this, holder, themeShare));
        } else if (itemId == R.id.edit) {
            // The dialog is shown on the context's support fragment manager, so this adapter must
            // be created with an AppCompatActivity context. On update, the row at the holder's
            // current layout position is redrawn.
            ThemeShareTypeDialog.newInstance()
                    .setThemeShare(themeShare)
                    .setUpdateListener(() -> removeItemAt(holder))
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(),
                            "share_type");
        }
        // Every selection, matched or not, reports as handled.
        return true;
    }

    private void removeItemAt(BaseViewHolder holder) {
        notifyItemChanged(holder.getLayoutPosition());
    }

    private void startShareCode(ThemeShare themeShare, View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ThemeShare.class.getSimpleName(), themeShare);
        ActivityLauncher.startActivityWithExtras(getContext(), ThemeShareCodeActivity.class, bundle);
    }
}
