/*
 * Shows a small drop-down menu of asset actions under an anchor view. Each item handler either
 * starts an activity through ActivityLauncher or shows a dialog fragment, and then closes the
 * menu. The context must be an AppCompatActivity for the two dialog items, because they cast it to
 * reach the support fragment manager.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.AssetHideActivity;
import com.welrovel.bill.activity.asset.AssetSearchActivity;
import com.welrovel.bill.activity.asset.TotalFixedDepositActivity;
import com.welrovel.bill.activity.setting.RepaymentRemindSettingActivity;
import com.welrovel.bill.activity.statistics.AssetSankeyActivity;
import com.welrovel.bill.activity.statistics.AssetsStatisticsActivity;
import com.welrovel.bill.dialog.AssetMoreDataDialog;
import com.welrovel.bill.dialog.AssetShowDialog;
import com.welrovel.bill.utils.ActivityLauncher;

public class AssetMenuPopupManager {

    private PopupWindow popupWindow;

    private ViewGroup popupView;

    private Context context;

    public AssetMenuPopupManager(Context context) {
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        popupView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_asset_menu, null);
        ButterKnife.bind(this, popupView);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Being focusable with a background and outside touches means a tap outside the menu or
        // the back key closes it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * 关闭悬浮窗
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @OnClick(R.id.asset_book)
    void assetBook() {
        AssetShowDialog dialog = AssetShowDialog.newInstance();
        // The cast throws ClassCastException if the manager was built with a context that is not
        // an AppCompatActivity.
        dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "assetBook");
        dismiss();
    }

    @OnClick(R.id.asset_hide)
    void assetHide() {
        ActivityLauncher.startActivity(context, AssetHideActivity.class);
        dismiss();
    }

    @OnClick(R.id.asset_sankey)
    void assetSankey() {
        ActivityLauncher.startActivity(context, AssetSankeyActivity.class);
        dismiss();
    }

    @OnClick(R.id.asset_search)
    void assetSearch() {
        ActivityLauncher.startActivity(context, AssetSearchActivity.class);
        dismiss();
    }

    @OnClick(R.id.asset_statistics)
    void assetStatistics() {
        ActivityLauncher.startActivity(context, AssetsStatisticsActivity.class);
        dismiss();
    }

    /**
     * This item only closes the menu; no other action is tied to it here.
     */
    @OnClick(R.id.assets_into_total)
    void assetsIntoTotal() {
        dismiss();
    }

    /**
     * 判断悬浮窗的状态
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 让悬浮窗显示在控件的正下方
     */
    public void show(View view) {
        // Dismissing first matters because PopupWindow ignores showAsDropDown while it is already
        // showing. This way a repeated call reopens the menu at the new anchor. The 10dp negative
        // offset pulls the menu up over the anchor's bottom edge.
        dismiss();
        popupWindow.showAsDropDown(view, 0, -ConvertUtils.dp2px(10));
    }

    @OnClick(R.id.repayment_remind)
    void repaymentRemind() {
        ActivityLauncher.startActivity(context, RepaymentRemindSettingActivity.class);
        dismiss();
    }

    @OnClick(R.id.fixed_deposit)
    void fixedDeposit() {
        ActivityLauncher.startActivity(context, TotalFixedDepositActivity.class);
        dismiss();
    }

    @OnClick(R.id.more_data)
    void moreData() {
        AssetMoreDataDialog assetMoreDataDialog = AssetMoreDataDialog.newInstance();
        assetMoreDataDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "more_data");
        dismiss();
    }

}
