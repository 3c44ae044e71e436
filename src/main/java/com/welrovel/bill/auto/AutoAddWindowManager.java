/*
 * Keeps one full-screen overlay window at a time for the add layouts, through a lazily created
 * singleton that shares one WindowManager, one set of layout parameters and one list of tracked
 * views. The add methods return early while any tracked view is still on screen; otherwise they
 * store the dismiss callback, track the view and add it to the window. The remove methods take the
 * view off the window, drop it from the list, then run the callback and clear it. detachAutoLayout
 * only takes the view off the window, so the list entry stays and getTopAutoLayout can still
 * return it.
 */
package com.welrovel.bill.auto;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.utils.MediaFileUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoAddWindowManager {
    private final String TAG = AutoAddWindowManager.class.getSimpleName();

    /**
     * Fetched from the application instance the first time getWindowManager needs it, then reused.
     */
    private WindowManager windowManager;
    /**
     * Built once by initLayoutParams and shared by every overlay this manager adds.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Views added through addAutoLayout and addFirstLayout, newest last; getTopAutoLayout reads
     * the last entry and hasAttachedViews scans all of them.
     */
    private List<View> views;
    /**
     * Callback of the overlay currently shown; a remove method runs it at most once and then sets
     * it to null.
     */
    private DismissCallback dismissCallback;

    private static AutoAddWindowManager instance;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops a thread that waited on the lock from building a second one.
     */
    public static AutoAddWindowManager getInstance() {
        if (instance == null) {
            synchronized (AutoAddWindowManager.class) {
                if (instance == null) {
                    instance = new AutoAddWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * @deprecated 已废弃，请使用 {@link #getInstance()} 代替
     * <p>该方法已不再使用 Context 参数，建议直接调用 {@link #getInstance()}</p>
     */
    @Deprecated
    public static AutoAddWindowManager getInstanceWithContext(Context context) {
        return getInstance();
    }

    private AutoAddWindowManager() {
        views = new ArrayList<>();
    }

    /**
     * Returns null only if the system service lookup does, and every public method below then
     * returns without doing anything.
     */
    private WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Fades the background in and slides the content up from one screen height below, over 500 ms.
     * Unlike addAutoLayout, it neither puts the view in the list nor sets a callback. Example: at
     * animated value 0.25 on a 2000 px tall screen, alpha is 0.25 and the content sits 1500 px
     * down.
     */
    public void showAutoLayout(AutoAddLayout autoAddLayout) {
        WindowManager windowManager = getWindowManager();
        if (layoutParams == null) {
            initLayoutParams();
        }
        // One overlay at a time: if any tracked view still has a parent or is attached, nothing is
        // animated or added.
        if (windowManager == null || hasAttachedViews()) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        int screenHeight = ScreenUtils.getScreenHeight();
        valueAnimator.addUpdateListener(animation -> {
            Float animatedValue = (Float) animation.getAnimatedValue();
            autoAddLayout.background.setAlpha(animatedValue);
            autoAddLayout.contentLayout.setTranslationY(screenHeight * (1 - animatedValue));
        });
        valueAnimator.setDuration(500).start();
        try {
            windowManager.addView(autoAddLayout, layoutParams);
        } catch (Exception e) {
            views.remove(autoAddLayout);
        }
    }

    /**
     * Tracks the layout and shows it full screen, recording the callback that a later removeView
     * or removeAutoLayout runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addAutoLayout(AutoAddLayout autoAddLayout, DismissCallback dismissCallback) {
        MediaFileUtils.logAutoMessage("add auto view");
        WindowManager windowManager = getWindowManager();
        if (layoutParams == null) {
            initLayoutParams();
        }
        // While another overlay is shown this one is not, and the shown one keeps its callback.
        if (windowManager == null || hasAttachedViews()) {
            return;
        }
        this.dismissCallback = dismissCallback;
        // The view goes into the list before addView so the entry exists as soon as the window
        // holds it; on failure it is taken back out so hasAttachedViews and getTopAutoLayout never
        // see a view that did not show.
        views.add(autoAddLayout);
        try {
            LogUtils.e(TAG, "add AutoAddLayout");
            windowManager.addView(autoAddLayout, layoutParams);
        } catch (Exception e) {
            Log.d(TAG, "view has already been added to the window mManager.");
            views.remove(autoAddLayout);
        }
    }

    /**
     * Same flow as addAutoLayout for the first-use layout; since it shares the list,
     * getTopAutoLayout returns null while this layout is the newest entry.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addFirstLayout(FirstAddLayout firstAddLayout, DismissCallback dismissCallback) {
        WindowManager windowManager = getWindowManager();
        if (layoutParams == null) {
            initLayoutParams();
        }
        if (windowManager == null || hasAttachedViews()) {
            return;
        }
        this.dismissCallback = dismissCallback;
        views.add(firstAddLayout);
        try {
            windowManager.addView(firstAddLayout, layoutParams);
        } catch (Exception e) {
            Log.d(TAG, "view has already been added to the window mManager.");
            views.remove(firstAddLayout);
        }
    }

    /**
     * 最后添加的 view 为 AutoAddLayout 时返回它，否则返回 null
     */
    public AutoAddLayout getTopAutoLayout() {
        if (views == null || views.isEmpty()) {
            return null;
        }
        View view = views.get(views.size() - 1);
        if (view instanceof AutoAddLayout) {
            return (AutoAddLayout) view;
        }
        return null;
    }

    public List<View> getViews() {
        return views;
    }

    /**
     * Testing the parent as well as attachment makes a view count as shown right after addView,
     * before its attach has been dispatched.
     */
    public boolean hasAttachedViews() {
        if (views.isEmpty()) {
            return false;
        }
        for (View view : views) {
            if (view != null && (view.getParent() != null || view.isAttachedToWindow())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Full-screen overlay drawn above other apps; FLAG_NOT_TOUCH_MODAL passes touches outside the
     * window to what lies below, FLAG_WATCH_OUTSIDE_TOUCH still reports them as outside events,
     * and RGBA_8888 keeps translucent pixels.
     */
    public void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.flags =  WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.RGBA_8888;
    }

    /**
     * Acts only on an attached view, so a view that has a parent but is not yet attached stays in
     * place; the callback runs and is cleared only when a view is actually removed.
     */
    public void removeView(View view) {
        WindowManager windowManager = getWindowManager();
        if (windowManager == null || view == null) {
            return;
        }
        if (view.isAttachedToWindow()) {
            windowManager.removeView(view);
            views.remove(view);
            if (dismissCallback != null) {
                dismissCallback.dismiss();
                dismissCallback = null;
            }
        }
    }

    public void removeAutoLayout(AutoAddLayout autoAddLayout) {
        WindowManager windowManager = getWindowManager();
        if (windowManager == null || autoAddLayout == null) {
            return;
        }
        // 即使 isAttachedToWindow 返回 false，只要父容器存在就尝试移除
        if (autoAddLayout.isAttachedToWindow() || autoAddLayout.getParent() != null) {
            // A removeView failure is swallowed so the list entry and the callback are still
            // cleaned up.
            try {
                windowManager.removeView(autoAddLayout);
            } catch (Exception ignored) {
            }
            views.remove(autoAddLayout);
            if (dismissCallback != null) {
                dismissCallback.dismiss();
                dismissCallback = null;
            }
        }
    }

    /**
     * Takes the view off the window but leaves its list entry and the dismiss callback untouched,
     * so no dismiss runs here.
     */
    public void detachAutoLayout(AutoAddLayout autoAddLayout) {
        WindowManager windowManager = getWindowManager();
        if (windowManager == null || autoAddLayout == null || !autoAddLayout.isAttachedToWindow()) {
            return;
        }
        windowManager.removeView(autoAddLayout);
    }

    /**
     * Run once when a tracked overlay is removed through removeView or removeAutoLayout.
     */
    public interface DismissCallback{
        void dismiss();
    }
}
