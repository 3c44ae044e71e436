/*
 * Keeps one floating overlay view, CapitalFlowViewLayout, with its WindowManager layout params. It
 * shows the view as a 45dp square at the right edge of the screen, halfway down, and can remove
 * it. Every getInstance call replaces the stored Context, so the latest caller's context is used
 * for getSystemService and for creating a new view. showFloatView reuses the view and params
 * across calls. removeFloatView drops the view so the next show builds a new one, while the params
 * persist.
 */
package com.welrovel.bill.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.view.floatView.CapitalFlowViewLayout;

public class FloatBallManager2 {

    private final String TAG = FloatBallManager2.class.getSimpleName();
    private CapitalFlowViewLayout floatView;
    private WindowManager.LayoutParams layoutParams;
    private static FloatBallManager2 instance;
    private Context context;


    private FloatBallManager2(Context context) {
        this.context = context;
    }

    public static FloatBallManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new FloatBallManager2(context);
        }
        instance.updateContext(context);
        return instance;
    }

    public CapitalFlowViewLayout getFloatView() {
        return floatView;
    }


    public void removeFloatView() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Removes and forgets the view only while it is attached; otherwise the existing view
        // object is kept for reuse.
        if (windowManager != null && floatView != null && floatView.isAttachedToWindow()) {
            windowManager.removeView(floatView);
            floatView = null;

        }
    }

    // 更新使用的 Context
    public void updateContext(Context newContext) {
        this.context = newContext;
    }

    /**
     * 显示悬浮窗
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showFloatView(long assetId, long startTime, long endTime) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 设置LayoutParam
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            // Left/top gravity makes x and y offsets from the top-left corner. Example: on a
            // 1080px-wide screen where 45dp is 135px, x is 945, so the view sits flush with the
            // right edge.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = ConvertUtils.dp2px(45);
            layoutParams.height = ConvertUtils.dp2px(45);
            layoutParams.x = ScreenUtils.getScreenWidth() - layoutParams.width;
            layoutParams.y = ScreenUtils.getScreenHeight() / 2;
            // Overlay windows of this type need the user's permission to display over other apps.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

            // Touches outside the view go to the windows beneath, and the view never takes key
            // focus, so the app underneath keeps input.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.RGBA_8888;
        } else {
            // On later calls only size and position are reset to their defaults; type, flags and
            // format stay from the first call.
            layoutParams.width = ConvertUtils.dp2px(45);
            layoutParams.height = ConvertUtils.dp2px(45);
            layoutParams.x = ScreenUtils.getScreenWidth() - layoutParams.width;
            layoutParams.y = ScreenUtils.getScreenHeight() / 2;
        }

        if (floatView == null) {
            floatView = new CapitalFlowViewLayout(context);
            floatView.setWindowManager(windowManager);
        }

        // The params object is handed to the view once and then shared, so later changes to
        // layoutParams also reach the view.
        if (floatView.getFloatBallParams() == null) {
            floatView.setFloatBallParams(layoutParams);
        }

        // 显示悬浮窗视图
        if (windowManager != null) {
            try {
                // If the view is already added, addView throws and the range is set on the
                // view already shown.
                windowManager.addView(floatView, layoutParams);
                floatView.setAssetAndTimeRange(startTime, endTime, assetId);
                return;
            } catch (IllegalStateException e) {
                Log.d(TAG, "view has already been added to the window mManager.");
                floatView.setAssetAndTimeRange(startTime, endTime, assetId);
                return;
            }
        }
    }
}
