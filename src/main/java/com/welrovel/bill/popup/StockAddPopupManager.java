/*
 * Presents a focusable dropdown of asset kinds that can be added. Five of the eight options open
 * AddStockActivity with an AssetTypeInfo parcel carrying a label, an icon name and a number. The
 * gold, monetary fund and custom entries open their own activities with no extras. Each handler
 * closes the menu after starting its activity. showMenu expects the context to be an
 * AppCompatActivity and does not show the menu once that activity is destroyed.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.stock.AddGoldActivity;
import com.welrovel.bill.activity.stock.AddMonetaryActivity;
import com.welrovel.bill.activity.stock.AddSelfStockActivity;
import com.welrovel.bill.activity.stock.AddStockActivity;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.utils.ActivityLauncher;

public class StockAddPopupManager {

    private Context context;
    private ViewGroup contentView;
    private PopupWindow popupWindow;

    public StockAddPopupManager(Context context) {
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_stock_add_menu, null);
        // Only click handlers are bound, because this class has no view fields.
        ButterKnife.bind(this, contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * 关闭弹窗
     */
    public void dismissMenu() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * A股市场
     */
    @OnClick(R.id.add_stock_cn_local)
    void addStockChina() {
        AssetTypeInfo typeInfo = new AssetTypeInfo("股票（沪深）", "ic_asset_gupiao", 21);
        Bundle bundle = new Bundle();
        // Stored under AssetTypeInfo's simple class name, which is the key a receiver must use to
        // read it back.
        bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), typeInfo);
        // Launched directly from the context, without requesting a result.
        ActivityLauncher.startActivityWithExtras(context, AddStockActivity.class, bundle);
        // Dismissed after launching, so the menu is gone when the user comes back.
        dismissMenu();
    }

    /**
     * 港股市场
     */
    @OnClick(R.id.add_stock_hk)
    void addStockHk() {
        AssetTypeInfo typeInfo = new AssetTypeInfo("港股", "ic_asset_gupiao", 22);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), typeInfo);
        ActivityLauncher.startActivityWithExtras(context, AddStockActivity.class, bundle);
        dismissMenu();
    }

    /**
     * 美股市场
     */
    @OnClick(R.id.add_stock_usa)
    void addStockUsa() {
        AssetTypeInfo typeInfo = new AssetTypeInfo("美股", "ic_asset_gupiao", 23);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), typeInfo);
        ActivityLauncher.startActivityWithExtras(context, AddStockActivity.class, bundle);
        dismissMenu();
    }

    /**
     * 基金市场
     */
    @OnClick(R.id.add_fund)
    void addFund() {
        // Opens the same activity as the stock entries. Only the label, icon name and number tell
        // them apart.
        AssetTypeInfo typeInfo = new AssetTypeInfo("基金", "ic_asset_jijin", 20);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), typeInfo);
        ActivityLauncher.startActivityWithExtras(context, AddStockActivity.class, bundle);
        dismissMenu();
    }

    @OnClick(R.id.add_future)
    void addFuture() {
        // Shares the fund entry's icon name but carries its own label and number.
        AssetTypeInfo typeInfo = new AssetTypeInfo("期货", "ic_asset_jijin", 24);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), typeInfo);
        ActivityLauncher.startActivityWithExtras(context, AddStockActivity.class, bundle);
        dismissMenu();
    }

    @OnClick(R.id.add_gold)
    void addGold() {

        // Gold opens its own screen and passes no asset info.
        ActivityLauncher.startActivity(context, AddGoldActivity.class);
        dismissMenu();
    }

    @OnClick(R.id.add_monetary_fund)
    void addMonetaryFund() {

        // The monetary fund screen is also started without extras.
        ActivityLauncher.startActivity(context, AddMonetaryActivity.class);
        dismissMenu();
    }

    /**
     * 自定义市场
     */
    @OnClick(R.id.add_self)
    void addSelf() {
        ActivityLauncher.startActivity(context, AddSelfStockActivity.class);
        dismissMenu();
    }

    /**
     * 检查菜单是否正在显示
     */
    public boolean isMenuShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 显示弹窗
     */
    public void showMenu(View anchor) {
        // The cast throws ClassCastException for any other context type. A destroyed activity has
        // no usable window to attach the popup to, so the show is skipped.
        if (context != null && !((AppCompatActivity) context).isDestroyed()) {
            // A showing PopupWindow ignores new show requests. Dismissing first lets a repeat call
            // move the menu to the new anchor.
            dismissMenu();
            // Offsets 10 dp right of the anchor and 10 dp up, overlapping the bottom of the
            // anchor.
            popupWindow.showAsDropDown(anchor, ConvertUtils.dp2px(10.0F), -ConvertUtils.dp2px(10.0F));
        }
    }
}
