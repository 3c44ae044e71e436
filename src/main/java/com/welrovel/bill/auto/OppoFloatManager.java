/*
 * Shows and hides a tiny 2 by 5 dp overlay window holding an OppoFloatTempLayout at the right edge
 * of the screen, four fifths of the way down. A singleton keeps the last context passed to
 * getInstance and uses it both for the window service and to build the view. show does nothing
 * while the view is attached or without overlay permission. hide removes the view and forgets it,
 * so the next show builds a fresh one.
 */
package com.welrovel.bill.auto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.utils.floatPermission.FloatWindowPermissionUtils;

public class OppoFloatManager {

    private final String TAG = OppoFloatManager.class.getSimpleName();

    /**
     * Replaced on every getInstance call, so window lookups and new views use the most recent
     * caller's context.
     */
    private Context context;
    private WindowManager.LayoutParams layoutParams;
    private OppoFloatTempLayout floatLayout;

    private static OppoFloatManager instance;

    public static OppoFloatManager getInstance(Context context) {
        if (instance == null) {
            instance = new OppoFloatManager(context);
        }
        instance.setContext(context);
        return instance;
    }

    private OppoFloatManager(Context context) {
        this.context = context;
    }

    /**
     * True only while the held view is attached; a view already handed to addView but not yet
     * attached reads as not showing.
     */
    public boolean isShowing() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager != null && floatLayout != null && floatLayout.isAttachedToWindow();
    }

    public void hide() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && floatLayout != null && floatLayout.isAttachedToWindow()) {
            // Clearing the field makes the next show inflate a new layout.
            windowManager.removeView(floatLayout);
            floatLayout = null;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show() {
        if (isShowing()) {
            return;
        }
        // Nothing is shown without the overlay permission.
        if (!FloatWindowPermissionUtils.hasOverlayPermission()) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            // Example: at density 3 the window is 6 by 15 px, and on a 1080 px wide screen x is
            // 1074, flush with the right edge.
            layoutParams.width = ConvertUtils.dp2px(2f);
            layoutParams.height = ConvertUtils.dp2px(5f);
            layoutParams.x = ScreenUtils.getScreenWidth() - layoutParams.width;
            // A first show places the view at four fifths of the screen height; later shows use
            // the branch below, which keeps the same height.
            layoutParams.y = (ScreenUtils.getScreenHeight() / 5 * 4);
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.RGBA_8888;
        } else {
            layoutParams.width = ConvertUtils.dp2px(2f);
            layoutParams.height = ConvertUtils.dp2px(5f);
            layoutParams.x = (ScreenUtils.getScreenWidth()) - layoutParams.width;
            layoutParams.y = (ScreenUtils.getScreenHeight() / 5 * 4);
        }
        if (floatLayout == null) {
            floatLayout = new OppoFloatTempLayout(context);
        }
        if (windowManager == null) {
            return;
        }
        // addView throws IllegalStateException when the view already has a parent; that case is
        // only logged and the existing window is kept.
        try {
            windowManager.addView(floatLayout, layoutParams);
        } catch (IllegalStateException e) {
            Log.d(TAG, "view has already been added to the window mManager.");
        }
    }
}
