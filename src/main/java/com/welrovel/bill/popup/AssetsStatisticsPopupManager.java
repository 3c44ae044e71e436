/*
 * Shows a drop-down menu of six asset categories and reports the user's choice through
 * OnAssetSelectListener. The constructor inflates the menu layout, lets ButterKnife attach the
 * click handlers below, and wraps the layout in a focusable PopupWindow that also closes on
 * outside touches. Each handler passes one TYPE_ constant and a display title to the listener, if
 * one is set, and then closes the window. show may be called while the menu is already open.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;

/**
 *
 * 资产统计菜单
 *
 */
public class AssetsStatisticsPopupManager {

    /**
     * 总资产
     */
    public static final int TYPE_TOTAL_ASSET = 0;
    /**
     * 总负债
     */
    public static final int TYPE_TOTAL_DEBT = 1;
    /**
     * 普通资产
     */
    public static final int TYPE_NORMAL_ASSET = 2;
    /**
     * 报销资产
     */
    public static final int TYPE_REIMBURSEMENT_ASSET = 3;
    /**
     * 债务资产
     */
    public static final int TYPE_DEBT_ASSET = 4;
    /**
     * 理财资产
     */
    public static final int TYPE_STOCK_ASSET = 5;

    private Context context;

    private PopupWindow popupWindow;

    private ViewGroup contentView;

    /**
     * May be null; the menu items then just close the window without reporting anything.
     */
    private OnAssetSelectListener listener;

    public AssetsStatisticsPopupManager(Context context) {
        this.context = context;

        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent leaves size to the PopupWindow, which wraps the content in
        // both directions.
        contentView = (ViewGroup) (LayoutInflater.from(context).inflate(R.layout.popup_assets_statistics_menu, null));

        // Bind must run before any click can reach the handlers below, because the click listeners
        // are attached here.
        ButterKnife.bind(this, contentView);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Color 0 is fully transparent, so only the layout's own drawing shows around the menu.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        popupWindow.update();
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnAssetSelectListener {

        /**
         * type is one of the TYPE_ constants from 0 to 5, and title is the Chinese label passed
         * along with it.
         */
        void onAssetSelected(int type, String title);

    }

    /**
     * 负债
     */
    @OnClick(R.id.all_asset_debt)
    void allAssetDebt() {
        if (listener != null) {
            // The total-debt item reports TYPE_TOTAL_DEBT, which is 1, with the title 负资产.
            listener.onAssetSelected(TYPE_TOTAL_DEBT, "负资产");
        }
        // The window closes whether or not a listener is set, and this holds for every item.
        dismiss();
    }

    /**
     * 总资产
     */
    @OnClick(R.id.all_asset_not_debt)
    void allAssetNotDebt() {
        if (listener != null) {
            listener.onAssetSelected(TYPE_TOTAL_ASSET, "总资产");
        }
        dismiss();
    }

    /**
     * 是否展示中
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 设置监听器
     */
    public void setListener(OnAssetSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 债务资产
     */
    @OnClick(R.id.debt_asset)
    void debtAsset() {
        if (listener != null) {
            listener.onAssetSelected(TYPE_DEBT_ASSET, "债务资产");
        }
        dismiss();
    }

    /**
     * 展示
     *
     * @param anchor 锚点
     */
    public void show(View anchor) {
        // showAsDropDown does nothing while the window is already showing, so dismissing first
        // lets a repeated call reopen the menu at the new anchor.
        dismiss();
        // Moves the popup up by the value ConvertUtils.dp2px returns for 10, so it overlaps the anchor's bottom
        // edge.
        popupWindow.showAsDropDown(anchor, 0, -ConvertUtils.dp2px(10));
    }

    /**
     * 普通资产
     */
    @OnClick(R.id.normal_asset)
    void normalAsset() {
        if (listener != null) {
            listener.onAssetSelected(TYPE_NORMAL_ASSET, "普通资产");
        }
        dismiss();
    }

    /**
     * 报销资产
     */
    @OnClick(R.id.reimbursement_asset)
    void reimbursementAsset() {
        if (listener != null) {
            listener.onAssetSelected(TYPE_REIMBURSEMENT_ASSET, "报销资产");
        }
        dismiss();
    }

    /**
     * 理财资产
     */
    @OnClick(R.id.stock_asset)
    void stockAsset() {
        if (listener != null) {
            listener.onAssetSelected(TYPE_STOCK_ASSET, "理财资产");
        }
        dismiss();
    }
}
