/*
 * Shows, places and removes a 45dp floating ball in a system overlay window, and animates the
 * add-bill overlay away. One shared instance holds the latest Context, a reused
 * WindowManager.LayoutParams and the current FloatIconLayout. showFloatBall fills the params from
 * the saved side and height ratio and adds the view; removeFloatBall detaches it and drops the
 * reference so the next show builds a new view.
 */
package com.welrovel.bill.manager;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.view.floatView.FloatAddBillLayout;
import com.welrovel.bill.view.floatView.FloatIconLayout;

public class FloatBallManager {

    private final String tag = FloatBallManager.class.getSimpleName();

    private Context context;

    /**
     * Created on the first show and reused; later shows refresh only size and position.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Null until the first show and again after removeFloatBall detaches it.
     */
    private FloatIconLayout floatIconLayout;

    private static FloatBallManager instance;

    /**
     * Each call replaces the stored context, so later window lookups use the latest caller's
     * context.
     */
    public static FloatBallManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatBallManager(context);
        }
        instance.setContext(context);
        return instance;
    }

    private FloatBallManager(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 悬浮球是否正在显示
     */
    public boolean isFloatBallShowing() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && floatIconLayout != null) {
            // Showing means attached to a window; a removed or never-made ball reports false.
            return floatIconLayout.isAttachedToWindow();
        }
        return false;
    }

    /**
     * 移除桌面悬浮球
     */
    public void removeFloatBall() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && floatIconLayout != null) {
            if (floatIconLayout.isAttachedToWindow()) {
                windowManager.removeView(floatIconLayout);
                // Cleared only after removal, so the next show builds a new FloatIconLayout; a
                // view not attached is kept.
                floatIconLayout = null;
            }
        }
    }

    /**
     * 隐藏添加账单
     */
    public void hideAddBillLayout(FloatAddBillLayout floatAddBillLayout) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null || floatAddBillLayout == null || !floatAddBillLayout.isAttachedToWindow()) {
            return;
        }
        // Over 300 ms the value goes from 0 to 1: background alpha fades from 1 to 0 while the
        // content slides down one full screen height.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        int height = ScreenUtils.getScreenHeight();
        valueAnimator.addUpdateListener(animation -> {
            Float value = (Float) animation.getAnimatedValue();
            floatAddBillLayout.background.setAlpha(1 - value);
            floatAddBillLayout.contentLayout.setTranslationY(height * value);
            // On the last frame the value is exactly 1 and the overlay is removed; the attachment
            // check avoids removing a view already gone.
            if (value == 1) {
                if (windowManager != null && floatAddBillLayout.isAttachedToWindow()) {
                    windowManager.removeView(floatAddBillLayout);
                }
            }
        });
        valueAnimator.setDuration(300).start();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showFloatBall() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = ConvertUtils.dp2px(45);
            layoutParams.height = ConvertUtils.dp2px(45);
            // Right side is the default: x = screen width minus ball width, such as 1080 - 135 =
            // 945 px when 45dp is 135 px.
            if (SPStaticUtils.getBoolean("floatBallRight", true)) {
                layoutParams.x = ScreenUtils.getScreenWidth() - layoutParams.width;
            } else {
                layoutParams.x = 0;
            }
            // A ratio of 0 centres the ball vertically; otherwise y = height × ratio, such as 2400
            // × 0.25 = 600.
            if (SettingAction.getFloatBallYRatio() == 0) {
                layoutParams.y = ScreenUtils.getScreenHeight() / 2;
            } else {
                layoutParams.y = (int) (ScreenUtils.getScreenHeight() * SettingAction.getFloatBallYRatio());
            }
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            // Not focusable and not touch modal, so touches outside the ball reach the apps below.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            layoutParams.format = PixelFormat.RGBA_8888;
        } else {
            layoutParams.width = ConvertUtils.dp2px(45);
            layoutParams.height = ConvertUtils.dp2px(45);
            if (SPStaticUtils.getBoolean("floatBallRight", true)) {
                layoutParams.x = ScreenUtils.getScreenWidth() - layoutParams.width;
            } else {
                layoutParams.x = 0;
            }
            if (SettingAction.getFloatBallYRatio() == 0) {
                layoutParams.y = ScreenUtils.getScreenHeight() / 2;
            } else {
                layoutParams.y = (int) (ScreenUtils.getScreenHeight() * SettingAction.getFloatBallYRatio());
            }
        }
        if (floatIconLayout == null) {
            floatIconLayout = new FloatIconLayout(context);
            floatIconLayout.setWindowManager(windowManager);
        }
        // The params are given to the view once; it is the same object on later shows.
        if (floatIconLayout.getFloatBallParams() == null) {
            floatIconLayout.setFloatBallParams(layoutParams);
        }
        if (windowManager != null) {
            try {
                // addView throws IllegalStateException when the ball is already attached; that
                // case is logged and scheduleHide is not called again.
                windowManager.addView(floatIconLayout, layoutParams);
                floatIconLayout.scheduleHide();
            } catch (IllegalStateException e) {
                Log.d(tag, "view has already been added to the window mManager.");
            }
        }
    }
}
