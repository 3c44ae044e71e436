/*
 * Manages one 170 by 70 dp overlay at the right edge of the screen that holds a ScreenshotAddView.
 * Its content slides in from the right on show and, when hide is animated, slides out before the
 * window is removed. A singleton keeps the latest context, and initLayoutParams, called by each
 * show, fetches the window service and builds the parameters once. The shown view is kept in a
 * field so updateStatus and hide can reach it, and show builds a new view only when none is
 * attached.
 */
package com.welrovel.bill.auto;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.utils.floatPermission.FloatPermissionChecker;

public class ScreenshotAddManager {

    private final String TAG = ScreenshotAddManager.class.getSimpleName();

    /**
     * Replaced on each getInstance call after the first, so a new view is created with the most
     * recent caller's context.
     */
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ScreenshotAddView view;

    private static ScreenshotAddManager instance;

    public static ScreenshotAddManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenshotAddManager(context);
        } else {
            instance.setContext(context);
        }
        return instance;
    }

    private ScreenshotAddManager(Context context) {
        this.context = context;
    }

    /**
     * Slides the content right by up to viewWidth and removes the window on the frame where the
     * value is exactly 1. Example: at value 0.5 with 230 dp at density 2, the content sits 230 px
     * to the right.
     */
    private void onHideAnimationUpdate(int viewWidth, ValueAnimator valueAnimator) {
        Float animatedValue = (Float) valueAnimator.getAnimatedValue();
        view.contentLayout.setTranslationX(viewWidth * animatedValue);
        if (animatedValue == 1 && windowManager != null && view != null && view.isAttachedToWindow()) {
            windowManager.removeView(view);
        }
    }

    /**
     * Moves the content from 230 dp to the right back to 0; that distance is wider than the 170 dp
     * window, so the content starts fully outside it.
     */
    private void onShowAnimationUpdate(ValueAnimator value) {
        Float animatedValue = (Float) value.getAnimatedValue();
        int viewWidth = ConvertUtils.dp2px(230f);
        view.contentLayout.setTranslationX(viewWidth * (1f - animatedValue));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initLayoutParams() {
        // Fetched on every call from the application context, while hide's fallback uses the
        // stored context.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.width = ConvertUtils.dp2px(170f);
            layoutParams.height = ConvertUtils.dp2px(70f);
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.x = ScreenUtils.getScreenWidth() - layoutParams.width;
            // Example: on a 2000 px tall screen at density 3, the top is 1000 - 180 = 820 px when
            // centered, and 1500 - 180 = 1320 px otherwise.
            if (FloatPermissionChecker.useCenteredPosition()) {
                layoutParams.y = (ScreenUtils.getScreenHeight() / 2) - ConvertUtils.dp2px(60f);
            } else {
                layoutParams.y = (ScreenUtils.getScreenHeight() / 4 * 3) - ConvertUtils.dp2px(60f);
            }
        }
    }

    public boolean isShowing() {
        return view != null && view.isAttachedToWindow();
    }

    /**
     * Without animation the view is removed at once if attached; with animation the removal waits
     * for the last frame of a 250 ms slide in onHideAnimationUpdate. Any exception is ignored.
     */
    public void hide(boolean hasAnim) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (windowManager == null || view == null) {
            return;
        }
        try {
            if (hasAnim) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                int viewWidth = ConvertUtils.dp2px(230f);
                valueAnimator.addUpdateListener(animation -> onHideAnimationUpdate(viewWidth, animation));
                valueAnimator.setDuration(250).start();
            } else if (view.isAttachedToWindow()) {
                windowManager.removeView(view);
            }
        } catch (Exception ignore) {
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when no view is attached, so a status sent before show or after hide is
     * dropped.
     */
    public void updateStatus(String status) {
        if (view != null && view.isAttachedToWindow()) {
            view.setStatus(status);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show(ScreenshotAddView.ScreenshotAddCallback callback) {
        if (view != null && view.isAttachedToWindow()) {
            // 保证view唯一性
            return;
        }
        // Must run before the window check, because this is the call that sets windowManager.
        initLayoutParams();
        if (windowManager == null) {
            return;
        }
        try {
            // A new view is built on each show, replacing whatever the field held before.
            view = new ScreenshotAddView(context);
            view.setCallback(callback);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.addUpdateListener(this::onShowAnimationUpdate);
            valueAnimator.setDuration(250).start();
            windowManager.addView(view, layoutParams);
        } catch (Exception e) {
            Log.d(TAG, "view has already been added to the window mManager.");
        }
    }
}
