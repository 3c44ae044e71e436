/*
 * Wraps a platform Dialog that shows a spinner and a message with animated trailing dots, and
 * builds it once from the constructor. show records when the dialog appeared. dismissDelayed uses
 * that time to keep the dialog visible for at least 300 ms before closing it, posting a deferred
 * close through AppExecutors when needed. setMessage changes the text on the calling thread, while
 * updateMessage posts the same change to the main thread. The context must be an Activity, since
 * show and both close paths cast it to check isFinishing.
 */
package com.welrovel.bill.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.AppExecutors;

import net.frakbot.jumpingbeans.JumpingBeans;

import skin.support.content.res.SkinCompatResources;

public class LoadingDialog {
    private Dialog dialog;
    private TextView messageView;
    private View contentView;
    private Context context;
    /**
     * 记录弹窗显示时间
     */
    private long startTime;

    public LoadingDialog(Context context) {
        this.context = context;
        build();
    }

    /**
     * Uses the same guard as show, so nothing happens once the host Activity is finishing.
     * dismissDelayed posts this as its deferred close.
     */
    private void dismissIfShowing() {
        if (context == null || ((Activity) context).isFinishing() || dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Runs on the main thread through updateMessage. An empty string falls back to the default
     * loading text, and requestLayout lets the wrapped window resize for a longer or shorter
     * message.
     */
    private void applyMessage(String message) {
        if ("".equals(message)) {
            messageView.setText(R.string.loading_default_msg);
        } else {
            messageView.setText(message);
        }
        contentView.requestLayout();
    }

    /**
     * Inflates the layout, tints the spinner with the current skin's primary text color and
     * creates a fresh Dialog. Calling it again replaces contentView, messageView and dialog, so
     * later calls act only on the newest dialog.
     */
    public LoadingDialog build() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        SpinKitView spinKit = (SpinKitView) contentView.findViewById(R.id.spin_kit);
        spinKit.setColor(SkinCompatResources.getColor(context, R.color.textColorPrimary));
        messageView = contentView.findViewById(R.id.loading_text);
        messageView.setText(R.string.loading_default_msg);
        // Adds animated dots after whatever text the view holds, including text set later by
        // setMessage or updateMessage.
        JumpingBeans.with(messageView).appendJumpingDots().build();
        dialog = new Dialog(context, R.style.LoadingDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        // The back key may cancel the dialog, but taps outside it do not.
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        // The content width is fixed at ConvertUtils.dp2px(300) while the window wraps it.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(ConvertUtils.dp2px(300.0F), WindowManager.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * 延时关闭加载弹窗
     */
    public void dismissDelayed() {
        // Enforces a minimum display time of 300 ms. If the dialog appeared 120 ms ago, the close
        // is posted to run 180 ms later. At exactly 300 ms the else branch still runs, with a
        // delay of 0.
        try {
            if (context == null || ((Activity) context).isFinishing() || dialog == null) {
                return;
            }
            if (dialog.isShowing()) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 300) {
                    dialog.dismiss();
                } else {
                    // The deferred close checks the Activity and the showing state again, since
                    // either may change during the wait.
                    AppExecutors.postToMainDelayed(() -> dismissIfShowing(), 300 - duration);
                }
            }
        } catch (Exception e) {

        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    /**
     * Follows the same text rules as applyMessage but runs on the caller's thread, so call it from
     * the main thread. It returns this for chaining after construction.
     */
    public LoadingDialog setMessage(String message) {
        if ("".equals(message)) {
            messageView.setText(R.string.loading_default_msg);
        } else {
            messageView.setText(message);
        }
        contentView.requestLayout();
        return this;
    }

    /**
     * 动态更新文字内容（安全地在非主线程调用）
     * @param message 要显示的文字
     */
    public void updateMessage(String message) {
        AppExecutors.postToMain(() -> applyMessage(message));
    }

    public void show() {
        if (context == null || ((Activity) context).isFinishing() || dialog == null) {
            return;
        }
        // startTime is reset only when the dialog actually opens, so calling show again while it
        // is visible does not extend the 300 ms window.
        if (!dialog.isShowing()) {
            dialog.show();
            startTime = System.currentTimeMillis();
        }
    }
}
