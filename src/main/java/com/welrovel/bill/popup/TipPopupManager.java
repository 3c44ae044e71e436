/*
 * Shows a short text tip in a popup below an anchor view. Each show call first closes any open
 * tip. A null or empty tip leaves nothing on screen, and a non-empty tip is set into the text view
 * and shown under the new anchor.
 */
package com.welrovel.bill.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrovel.bill.R;

/**
 * 提示信息弹窗
 *
 */
public class TipPopupManager {

    private PopupWindow popupWindow;

    private TextView tipText;

    /**
     * Set by show. A null anchor means the tip text is set but no window appears.
     */
    private View anchorView;

    public TipPopupManager(Activity activity) {
        setup(activity);
    }

    private void setup(Activity activity) {
        // 布局加载
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.popup_tip, null);
        // PopupWindow 配置
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // The tip ignores the soft keyboard. Together with focus and the outside-touch setting, it
        // closes on an outside touch or the back key.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // 设置一个透明的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        popupWindow.update();
        tipText = contentView.findViewById(R.id.tip);
    }

    private void showAtAnchor() {
        if (anchorView != null) {
            // 显示在 Anchor View 的下方
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(View anchorView, String tip) {
        // Closing first clears the old tip even when the new text is empty. It also matters
        // because an open PopupWindow ignores a second show request.
        dismiss();
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        this.anchorView = anchorView;
        tipText.setText(tip);
        showAtAnchor();
    }
}
