/*
 * Shows a draggable floating button in an overlay window; after a drag it snaps to the nearest
 * side, and after a pause it fades to a half-hidden icon. The owner must pass the WindowManager
 * and the ball's LayoutParams through the setters before focus or touches reach the view, because
 * onWindowFocusChanged, the touch handling and the hide task all update that window.
 * onInterceptTouchEvent tells drags from taps. Taps reach edit, which adds the FloatAddBillLayout
 * as a second full-screen window with a 500 ms slide-in. A ChoiceEvent from the "float" source
 * opens that form and hands it file paths.
 */
package com.welrovel.bill.view.floatView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.module.ModuleManagerActivity;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.ChoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatIconLayout extends RelativeLayout {

    /**
     * Size of the ball in the units taken by ConvertUtils.dp2px. Snapping to an edge only happens once the
     * window width equals ConvertUtils.dp2px(ICON_SIZE).
     */
    public static final int ICON_SIZE = 45;
    /**
     * Also set by FloatIconLayout_ViewBinding, which routes its clicks to edit and its long clicks
     * to moduleBill.
     */
    @BindView(R.id.btn_edit)
    public ImageView btnEdit;
    private WindowManager windowManager;
    private WindowManager.LayoutParams floatBallParams;
    /**
     * Twice the platform's scaled touch slop, so a drag needs more movement than usual before it
     * starts; it is compared against view-local coordinates.
     */
    private int touchSlop;
    /**
     * Set on the first ACTION_MOVE past the slop and reset on every ACTION_DOWN; while true, moves
     * shift the window and ACTION_UP is intercepted.
     */
    private boolean isDragging;
    /**
     * Last raw screen positions; each ACTION_MOVE adds only the difference since the previous
     * event, then records the new values.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * The running edge-snap animation, kept so that a new snap or a detachment can cancel it.
     */
    private ValueAnimator moveAnimator;
    /**
     * 全屏悬浮窗
     */
    private WindowManager.LayoutParams fullScreenParams;
    /**
     * Touch-down position inside this view, used for the slop test and to limit where a drag may
     * start.
     */
    public float downY;
    public float downX;
    /**
     * Created in initView and replaced in edit when the night mode changes; it also receives the
     * files carried by ChoiceEvent.
     */
    private FloatAddBillLayout addBillLayout;
    /**
     * Lets onWindowFocusChanged size the window only the first time focus arrives.
     */
    private boolean pendingSizeInit = true;

    public FloatIconLayout(Context context) {
        super(context);
        initView();
    }

    public FloatIconLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatIconLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the ball layout into this view before binding, because the binding looks up
     * btn_edit among this view's children.
     */
    private void initView() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_float_icon, this);
        ButterKnife.bind(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
        addBillLayout = new FloatAddBillLayout(getContext());
    }

    /**
     * Maps the animated value 0..1 to background alpha and to a vertical offset. With screenHeight
     * 2000, a value of 0.25 gives alpha 0.25 and translation 1500, and a value of 1 leaves the
     * content at 0.
     */
    private void onBackgroundAnimationUpdate(int screenHeight, ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        addBillLayout.background.setAlpha(value);
        addBillLayout.contentLayout.setTranslationY(screenHeight * (1 - value));
    }

    /**
     * Interpolates linearly between start and end: with startX 500, endX 945 and t 0.5, x becomes
     * 722. Once the view is detached it cancels instead, since updateViewLayout needs the view to
     * still be in the window manager.
     */
    private void onMoveAnimationUpdate(int startX, int endX, int startY, int endY, ValueAnimator animation) {
        if (isAttachedToWindow()) {
            float t = (Float) animation.getAnimatedValue();
            floatBallParams.x = (int) (startX + (endX - startX) * t);
            floatBallParams.y = (int) (startY + (endY - startY) * t);
            windowManager.updateViewLayout(this, floatBallParams);
        } else {
            moveAnimator.cancel();
        }
    }

    /**
     * Runs 500 ms after onMessageEvent calls edit, the same length as the form's entry animation.
     */
    private void handleFloatEvent(ChoiceEvent event) {
        if (addBillLayout != null) {
            addBillLayout.attachFiles(event.getPaths());
        }
    }

    /**
     * Cancelling first keeps two animators from writing the same LayoutParams at once; the hide is
     * scheduled as soon as the animation starts, not after it ends.
     */
    private void animateToEdge(int startX, int endX, int startY, int endY) {
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        moveAnimator = ValueAnimator.ofFloat(0, 1);
        moveAnimator.setDuration(200);
        moveAnimator.addUpdateListener(animation -> onMoveAnimationUpdate(startX, endX, startY, endY, animation));
        moveAnimator.start();
        scheduleHide();
    }

    @OnClick(R.id.btn_edit)
    public void edit(View view) {
        // Nothing happens until setWindowManager has been called.
        if (windowManager != null) {
            if (fullScreenParams == null) {
                fullScreenParams = new WindowManager.LayoutParams();
                fullScreenParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                fullScreenParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                fullScreenParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                fullScreenParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                fullScreenParams.format = PixelFormat.RGBA_8888;
            }
            // Flags are reassigned on every open. NOT_TOUCH_MODAL passes touches outside the form
            // to the windows behind it, and WATCH_OUTSIDE_TOUCH still reports them to the form as
            // ACTION_OUTSIDE.
            fullScreenParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            // 已显示时保留当前表单
            if (addBillLayout != null && addBillLayout.isAttachedToWindow()) {
                return;
            }
            try {
                if (addBillLayout == null) {
                    addBillLayout = new FloatAddBillLayout(getContext());
                } else {
                    // The current uiMode is masked to its night bits before the comparison, so
                    // other uiMode bits cannot trigger a rebuild.
                    int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    // 深浅模式切换，重新构建布局
                    if (uiMode != addBillLayout.uiMode) {
                        addBillLayout = new FloatAddBillLayout(getContext());
                    } else {
                        // 重置布局
                        addBillLayout.initLayout();
                    }
                }
                // Started before addView. If anything in this block throws, the catch logs it and
                // shows a short toast, and the form is not added.
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                int screenHeight = ScreenUtils.getScreenHeight();
                animator.addUpdateListener(animation -> onBackgroundAnimationUpdate(screenHeight, animation));
                animator.setDuration(500).start();
                windowManager.addView(addBillLayout, fullScreenParams);
            } catch (Exception e) {
                LogUtils.e(e);
                ToastUtils.showShort("悬浮窗打开失败");
            }
        }
    }

    public WindowManager.LayoutParams getFloatBallParams() {
        return floatBallParams;
    }

    /**
     * Reads floatBallParams, so the params must be set before the first hide is scheduled.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            btnEdit.setAlpha(0.5f);
            // Chooses right or left by comparing the ball's x with half of ScreenUtils.getScreenWidth().
            if (floatBallParams.x > ScreenUtils.getScreenWidth() / 2) {
                btnEdit.setImageResource(R.mipmap.ic_float_hide_right);
            } else {
                btnEdit.setImageResource(R.mipmap.ic_float_hide_left);
            }
        }
    };

    /**
     * Each call posts hideRunnable again after 5000 ms; pending posts are removed only on
     * ACTION_DOWN.
     */
    public void scheduleHide() {
        AppExecutors.postToMainDelayed(hideRunnable, 5000);
    }

    @OnLongClick(R.id.btn_edit)
    public void moduleBill(View view) {
        ActivityUtils.startActivity(ModuleManagerActivity.class);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with attach and detach, so the ball receives ChoiceEvent only
        // while it is in a window, and EventBus never sees the same subscriber registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns true only on ACTION_UP after a drag, which takes the gesture from btnEdit so a drag
     * never ends in a click on it. Every other case returns false and leaves the event to the
     * button.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            // ACTION_DOWN brings the ball fully back into view and cancels any pending hide, so
            // the icon stays visible while it is touched.
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                this.downX = x;
                this.downY = y;
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                // 取消隐藏
                AppExecutors.removeMainCallback(hideRunnable);
                btnEdit.setAlpha(1f);
                btnEdit.setImageResource(R.mipmap.ic_float);
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动超过阈值则开始拖动
                if (!isDragging) {
                    // A drag starts only when the finger moves past touchSlop on either axis and
                    // the press began in the top 38 dp of this view. Cancelling the long press
                    // keeps a drag from opening the module manager.
                    if ((Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)
                            && downY <= ConvertUtils.dp2px(38)) {
                        isDragging = true;
                        btnEdit.cancelLongPress();
                    }
                } else if (isDragging) {
                    floatBallParams.x += (int) ev.getRawX() - lastRawX;
                    floatBallParams.y += (int) ev.getRawY() - lastRawY;

                    // Clamps the ball so it stays fully on screen. The lower limit also subtracts
                    // BarUtils.getStatusBarHeight().
                    if (floatBallParams.x < 0) {
                        floatBallParams.x = 0;
                    }
                    // With a 1080 px screen and a 135 px wide ball, x is capped at 945.
                    if (floatBallParams.x > ScreenUtils.getScreenWidth() - getWidth()) {
                        floatBallParams.x = ScreenUtils.getScreenWidth() - getWidth();
                    }
                    if (floatBallParams.y < 0) {
                        floatBallParams.y = 0;
                    }
                    if (floatBallParams.y > ScreenUtils.getAppScreenHeight() - getHeight() - BarUtils.getStatusBarHeight()) {
                        floatBallParams.y = ScreenUtils.getAppScreenHeight() - getHeight() - BarUtils.getStatusBarHeight();
                    }
                    windowManager.updateViewLayout(this, floatBallParams);
                }
                // Recorded on every move, so the next delta covers only the latest step.
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // 移动到边缘
                    if (floatBallParams.width == ConvertUtils.dp2px(ICON_SIZE)) {
                        if (floatBallParams.x > (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(ICON_SIZE)) / 2) {
                            animateToEdge(floatBallParams.x, ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(ICON_SIZE)
                                    , floatBallParams.y, floatBallParams.y);
                            // 存储位置信息
                            SPStaticUtils.put("floatBallRight", true);
                        } else {
                            animateToEdge(floatBallParams.x, 0, floatBallParams.y, floatBallParams.y);
                            // 存储位置信息
                            SPStaticUtils.put("floatBallRight", false);
                        }
                    }
                    // Stored as a fraction of ScreenUtils.getScreenHeight(), not in pixels. For example, y = 500 over
                    // 2000 gives 0.25.
                    float orientation = (float) floatBallParams.y / ScreenUtils.getScreenHeight();
                    SettingAction.setFloatBallYRatio(orientation);
                    return true;
                } else {
                    // A plain tap leaves btnEdit to handle the click and starts the 5 second hide
                    // timer.
                    scheduleHide();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setFloatBallParams(WindowManager.LayoutParams floatBallParams) {
        this.floatBallParams = floatBallParams;
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChoiceEvent messageEvent) {
        // Only events whose source type is "float" are handled. edit returns early when the form
        // is already showing, but the paths are still delivered after 500 ms.
        if ("float".equals(messageEvent.getSourceType())) {
            edit(null);
            AppExecutors.postToMainDelayed(() -> handleFloatEvent(messageEvent), 500);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        
        // On first focus the window is set to ICON_SIZE on both sides, which is the width the
        // ACTION_UP snap check expects.
        if (pendingSizeInit) {
            pendingSizeInit = false;
            // 首次获得焦点时设置悬浮球大小
            floatBallParams.width = ConvertUtils.dp2px(ICON_SIZE);
            floatBallParams.height = ConvertUtils.dp2px(ICON_SIZE);
            windowManager.updateViewLayout(this, floatBallParams);
        }
        
    }
}
