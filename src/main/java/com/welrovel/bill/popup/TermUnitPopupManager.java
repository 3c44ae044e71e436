/*
 * Shows a two-item dropdown below an anchor, reports the chosen unit through UnitSelectListener,
 * and then closes. showAt remembers the anchor. Switching to a different anchor closes the old
 * popup before opening under the new one; repeating the same anchor just asks to show again.
 */
package com.welrovel.bill.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;

/**
 * 管理分期单位的弹出菜单。
 * 该类用于显示一个弹出菜单，允许用户选择“月”或“年”作为分期周期的单位。
 */
public class TermUnitPopupManager {

    /**
     * 持有弹出菜单实例。
     */
    private PopupWindow popupWindow;

    /**
     * 关联弹出菜单显示位置的锚点视图。
     */
    private View anchorView;

    /**
     * 单位选择的回调接口。
     */
    private UnitSelectListener listener;

    /**
     * 构造函数，初始化弹出菜单视图。
     *
     * @param activity 调用上下文，通常为当前活动实例。
     */
    public TermUnitPopupManager(Activity activity) {
        initView(activity);
    }

    /**
     * 初始化弹出菜单的视图和行为。
     *
     * @param activity 调用上下文，用于加载布局和绑定视图。
     */
    private void initView(Activity activity) {
        // The content view is not kept in a field. After binding, only the popup holds it.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.popup_term_unit, null);
        ButterKnife.bind(this, contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // The popup does not interact with the soft keyboard and may be drawn over it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * 显示弹出菜单在锚点视图的正下方。
     */
    private void showAtAnchor() {
        // Does nothing before the first showAt supplies an anchor.
        if (anchorView != null) {
            // With no offsets, the popup's top-left corner sits at the anchor's bottom-left
            // corner. A call made while the popup is already showing is ignored by PopupWindow.
            popupWindow.showAsDropDown(anchorView);
        }
    }

    /**
     * 关闭弹出菜单。
     */
    public void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置单位选择监听器。
     *
     * @param listener 监听器实例，用于接收选择结果。
     */
    public void setOnUnitSelectListener(UnitSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 在指定锚点显示弹出菜单。
     *
     * @param anchorView 显示位置的锚点视图
     */
    public void showAt(View anchorView) {
        // Compares references, so only a different view object counts as a new anchor.
        if (anchorView != this.anchorView) {
            dismissPopup();
            this.anchorView = anchorView;
        }
        showAtAnchor();
    }

    /**
     * 选择分期单位为月。
     * 触发单位选择回调，并关闭弹出菜单。
     * 由 @OnClick(R.id.tv_month) 事件绑定调用。
     */
    @OnClick(R.id.tv_month)
    void month() {
        // Reports before dismissing, so the listener runs while the popup is still showing.
        listener.onUnitSelected("月");
        dismissPopup();
    }

    /**
     * 选择分期单位为年。
     * 触发单位选择回调，并关闭弹出菜单。
     * 由 @OnClick(R.id.tv_year) 事件绑定调用。
     */
    @OnClick(R.id.tv_year)
    void year() {
        // Same order as month: report first, then close.
        listener.onUnitSelected("年");
        dismissPopup();
    }

    /**
     * 定义单位选择的回调接口。
     */
    public interface UnitSelectListener {
        /**
         * 当用户选择分期单位时触发的回调方法。
         *
         * @param unit 用户选择的单位，值为“月”或“年”。
         */
        void onUnitSelected(String unit);
    }
}
