/*
 * Shows a message in a full-screen, centred popup with cancel and confirm buttons. The text is set
 * once in the constructor. confirm calls ConfirmListener.onConfirm when a listener is set and then
 * dismisses; cancel only dismisses.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;

/**
 * 通用提示弹窗
 */
public class CommonTipPopupManager {
    @BindView(R.id.content)
    TextView contentView;
    private Context context;

    private ViewGroup rootView;

    private PopupWindow popupWindow;

    private ConfirmListener listener;


    public CommonTipPopupManager(Context context, String msg) {
        init(context, msg);
    }

    private void init(Context context, String msg) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_common_check, null);
        // 绑定view
        ButterKnife.bind(this, rootView);
        // The MATCH_PARENT by WRAP_CONTENT given here is replaced by the setWidth and setHeight
        // calls below, so the popup fills the window.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可触摸
        popupWindow.setTouchable(true);
        // 设置可以获取焦点
        popupWindow.setFocusable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.blackAlpha25)));
        // 设置可点击外部关闭
        popupWindow.setOutsideTouchable(true);
        // Allows the soft keyboard to show while the popup has focus.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // A panel window type attaches the tip to the anchor's window and needs no extra
        // permission.
        popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        popupWindow.update();
        // 设置提示信息
        contentView.setText(msg);
    }

    
    /**
     * Guarded by isShowing, so calling it on a closed popup does nothing.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // The listener runs before dismiss, so it still sees the popup as showing.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Skipped for a null anchor or one not attached to a window. The message is not reset between
     * shows.
     */
    public void show(View targetView) {
        if (targetView != null && targetView.isAttachedToWindow()) {
            popupWindow.showAtLocation(targetView, Gravity.CENTER, 0, 0);
        }
    }

    public interface ConfirmListener {
        /**
         * 确认
         */
        void onConfirm();

    }
}
