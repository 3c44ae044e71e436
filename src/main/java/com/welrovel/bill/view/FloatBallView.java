/*
 * Wraps a floating add button in a layout that can be tapped, slid to one of two other horizontal
 * spots or to a cancel target, or long-pressed and dragged. Touches on floatLayout go through
 * handleTouch, which handles down, move, up and cancel itself and then feeds each event to a
 * GestureDetector. The detector's listener reports taps, scrolls the layout with the finger, picks
 * the target under the finger and starts the long-press drag. On release, a chosen target is saved
 * with SettingAction, updateLayout rebuilds the button's alignment from the stored position (0
 * right, 1 centre, 2 left), and finishDrag hides the targets.
 */
package com.welrovel.bill.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.utils.AppHelper;

import skin.support.content.res.SkinCompatResources;

public class FloatBallView extends RelativeLayout {

    @BindView(R.id.add_btn)
    public FloatingActionButton addBtn;

    @BindView(R.id.float_layout)
    public RelativeLayout floatLayout;

    @BindView(R.id.float_position_left)
    public ImageView floatPositionLeft;

    @BindView(R.id.float_position_center)
    public ImageView floatPositionCenter;

    @BindView(R.id.float_position_right)
    public ImageView floatPositionRight;

    @BindView(R.id.float_cancel)
    public ImageView floatCancel;


    /**
     * Receives each event handleTouch passes on, after handleTouch has done its own handling.
     */
    private GestureDetector gestureDetector;
    /**
     * Set by a long press and cleared only in finishDrag. While it is set, onScroll does nothing
     * and moves report swipe-up state instead.
     */
    private boolean dragging = false;

    /**
     * The target under the finger during a slide: one of the constants below, or 0 for none.
     */
    private int selectedPosition = 0;
    /**
     * These are target ids, not stored positions: the left target saves position 2 and the right
     * target saves 0.
     */
    private static final int POSITION_LEFT = 1;
    private static final int POSITION_CENTER = 2;
    private static final int POSITION_RIGHT = 3;
    private static final int POSITION_CANCEL = -1;

    /**
     * Horizontal position last read by updateLayout. onScroll uses it to show the two targets
     * other than the current spot.
     */
    public int position;

    /**
     * Y of the last ACTION_DOWN in floatLayout coordinates; both swipe-up tests measure from it.
     */
    private int touchStartY;

    public FloatBallCallback callback;

    /**
     * Becomes true on the first scroll after a down. handleTouch only acts on the target choice
     * when it is set.
     */
    private boolean moved = false;

    /**
     * Overrides the stored hidden setting: while true, the button is shown even if SettingAction
     * reports it hidden, and a stored position 3 is treated as 0.
     */
    private boolean hidden = false;

    public FloatBallView(Context context) {
        super(context);
        initView();
    }

    public FloatBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Binding must happen before the touch listener and updateLayout are set up, because both use
     * the bound views.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_float_ball, this);
        ButterKnife.bind(this);
        gestureDetector = new GestureDetector(getContext(), new FloatBallGestureListener());
        floatLayout.setOnTouchListener((v, event) -> handleTouch(v, event));
        updateLayout(true);
    }

    /**
     * Returns false for every event while the button is not shown, so those touches are not
     * claimed here.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        if (addBtn.isShown()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                moved = false;
                touchStartY = (int) event.getY();
                // 按键在按钮之外，不进行处理
                if (event.getX() < addBtn.getX() || event.getX() > addBtn.getX() + addBtn.getWidth()
                        || event.getY() < addBtn.getY() || event.getY() > addBtn.getY() + addBtn.getHeight()) {
                    // A down outside the button returns before reaching the gesture detector and
                    // does not claim the gesture.
                    return false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
                // During a long-press drag, each move reports whether the finger is more than 50
                // dp above where it went down. At 3x density, a down at 400 px and a current Y of
                // 200 px give 200 > 150, so true.
                if (callback != null) {
                    callback.onSwipeUp(touchStartY - event.getY() > SizeUtils.dp2px(50));
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A slide that was not a long-press drag ends in a choice. Each spot target stores
                // its position and re-lays out the button, cancel only re-lays out to undo the
                // slide, and releasing away from every target reports isClick false.
                if (!dragging && moved){
                    if (selectedPosition == POSITION_LEFT) {
                        SettingAction.setFloatBallPosition(2);
                        updateLayout(true);
                        callback.onActionSelected(event.getX(), event.getY(), true);
                    } else if (selectedPosition == POSITION_CENTER) {
                        SettingAction.setFloatBallPosition(1);
                        updateLayout(true);
                        callback.onActionSelected(event.getX(), event.getY(), true);
                    } else if (selectedPosition == POSITION_RIGHT) {
                        SettingAction.setFloatBallPosition(0);
                        updateLayout(true);
                        callback.onActionSelected(event.getX(), event.getY(), true);
                    } else if (selectedPosition == POSITION_CANCEL) {
                        updateLayout(true);
                        callback.onActionSelected(event.getX(), event.getY(), true);
                    } else {
                        if (callback != null) {
                            callback.onActionSelected(event.getX(), event.getY(), false);
                        }
                    }
                }
                // Runs on every up after the choice above, so selectedPosition is read before
                // finishDrag clears it.
                finishDrag(event);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                finishDrag(event);
            }
            // Every event, including this up, then reaches the detector, which turns a short press
            // into onSingleTapUp and a held one into onLongPress.
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * 刷新FAB按钮
     */
    public void refreshAddBtn() {
        // Only hides the button; showAddBtn or updateLayout bring it back.
        addBtn.hide();
    }

    /**
     * 获取FAB按钮
     */
    public FloatingActionButton getAddBtn() {
        return addBtn;
    }

    /**
     * 根据当前位置更新FAB布局
     */
    public void updateLayout(boolean show) {
        position = SettingAction.getFloatBallPosition();
        // With the override on, a stored 3 (which has no case in the switch below) becomes the
        // right-hand spot.
        if (hidden && position == 3) {
            position = 0;
        }
        // Only the stored setting hides the button, and only while the override is off; nothing is
        // re-aligned in that case.
        if (!hidden && SettingAction.isFloatBallHidden()) {
            addBtn.setVisibility(GONE);
        } else {
            // true animates the button in; false first sets it visible and then calls the button's
            // hide.
            if (show) {
                addBtn.show();
            } else {
                addBtn.setVisibility(VISIBLE);
                addBtn.hide();
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addBtn.getLayoutParams();
            RelativeLayout.LayoutParams paramsCancel = (RelativeLayout.LayoutParams) floatCancel.getLayoutParams();
            // All three horizontal rules are cleared first so the old spot's alignment cannot
            // combine with the new one. A position with no case is left with no horizontal rule.
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);

            paramsCancel.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsCancel.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsCancel.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            switch (position) {
                case 0:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // The cancel target follows the button to the same side.
                    paramsCancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case 1:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    paramsCancel.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
                case 2:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    paramsCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
            }
            addBtn.setLayoutParams(params);
            floatCancel.setLayoutParams(paramsCancel);
            // 重置滚动距离
            resetLayoutScroll();
        }
    }

    /**
     * 重置布局滚动距离
     */
    public void resetLayoutScroll() {
        // Undoes the finger-following offset that onScroll applies with scrollTo.
        floatLayout.scrollTo(0, 0);
    }

    /**
     * Reports the button's state rather than this layout's, so callers see the view as hidden
     * whenever the button is.
     */
    @Override
    public boolean isShown() {
        return addBtn.isShown();
    }

    /**
     * 显示FAB按钮
     */
    public void showAddBtn() {
        // Shows the button unless the stored setting hides it while the override is off.
        if (!SettingAction.isFloatBallHidden() || hidden) {
            addBtn.show();
        }
    }

    /**
     * 设置FAB按钮隐藏
     */
    public void setAddBtnHidden(boolean hidden) {
        // Turning the override on shows the button at once; either way, updateLayout reapplies the
        // settings.
        this.hidden = hidden;
        if (hidden) {
            addBtn.show();
        }
        updateLayout(true);
    }

    /**
     * Runs on every up and cancel. It clears the target choice, hides all targets, and removes the
     * cancel icon's scale that setFillAfter kept. Only a long-press drag reports onDragFinished,
     * using the same 50 dp swipe-up test against this event's Y.
     */
    public void finishDrag(MotionEvent event){
        selectedPosition = 0;
        floatPositionCenter.setVisibility(GONE);
        floatPositionLeft.setVisibility(GONE);
        floatPositionRight.setVisibility(GONE);
        floatCancel.clearAnimation();
        floatCancel.setVisibility(GONE);
        if (dragging) {
            dragging = false;
            if (callback != null) {
                callback.onDragFinished(touchStartY - event.getY() > SizeUtils.dp2px(50));
            }
        }
    }

    public void setCallback(FloatBallCallback callback) {
        this.callback = callback;
    }

    public void setImage(int resource) {
        addBtn.setImageResource(resource);
    }


    private class FloatBallGestureListener implements GestureDetector.OnGestureListener {

        /**
         * Returning true keeps the detector tracking the gesture, so the later tap, scroll and
         * long-press callbacks can fire.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            LogUtils.e("ll", "MyGestureDetectorListener : onDown");
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
            LogUtils.e("ll", "MyGestureDetectorListener : onShowPress");
        }

        /**
         * Strict bounds test in floatLayout coordinates. Unlike the down check in handleTouch, a
         * point exactly on an edge counts as outside.
         */
        private boolean isTouchingView(MotionEvent event, View v) {
            return event.getX() > v.getX() && event.getX() < v.getX() + v.getWidth()
                    && event.getY() > v.getY() && event.getY() < v.getY() + v.getHeight();
        }

        /**
         * A short press with no scroll reports onClick.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            LogUtils.e("ll", "onSingleTapUp : motionEvent");
            if (callback != null) {
                callback.onClick();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 拖动时，停止滚动布局
            if (dragging) {
                return false;
            }
            moved = true;
            // Scroll offsets run opposite to content motion, so start minus current makes the
            // button follow the finger. Moving 100 px right gives scrollTo(-100, …), which shifts
            // the content 100 px right.
            floatLayout.scrollTo((int) (e1.getX() - e2.getX()), (int) (e1.getY() - e2.getY()));

            // Targets are tested in the order left, centre, right, cancel, and the first visible
            // one under the finger wins. Haptic feedback fires only when the choice changes.
            if (floatPositionLeft.getVisibility() == VISIBLE && isTouchingView(e2, floatPositionLeft)) {
                floatPositionLeft.setImageTintList(SkinCompatResources.getColorStateList(getContext() , R.color.colorPrimaryDark));
                if (selectedPosition != POSITION_LEFT) {
                    floatPositionLeft.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
                selectedPosition = POSITION_LEFT;
            } else if (floatPositionCenter.getVisibility() == VISIBLE && isTouchingView(e2, floatPositionCenter)) {
                floatPositionCenter.setImageTintList(SkinCompatResources.getColorStateList(getContext() , R.color.colorPrimaryDark));
                if (selectedPosition!= POSITION_CENTER) {
                    floatPositionCenter.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
                selectedPosition = POSITION_CENTER;
            } else if (floatPositionRight.getVisibility() == VISIBLE && isTouchingView(e2, floatPositionRight)) {
                floatPositionRight.setImageTintList(SkinCompatResources.getColorStateList(getContext() , R.color.colorPrimaryDark));
                if (selectedPosition != POSITION_RIGHT) {
                    floatPositionRight.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
                selectedPosition = POSITION_RIGHT;
            } else if (floatCancel.getVisibility() == VISIBLE && isTouchingView(e2, floatCancel)) {
                if (selectedPosition != POSITION_CANCEL) {
                    // Entering cancel grows it to 1.3 times its size over 50 ms around its centre
                    // and keeps that size; leaving it shrinks it back.
                    Animation scaleAnim = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                            floatCancel.getWidth() / 2,
                            floatCancel.getHeight() / 2);
                    scaleAnim.setFillAfter(true);
                    scaleAnim.setDuration(50);
                    floatCancel.startAnimation(scaleAnim);
                }
                selectedPosition = POSITION_CANCEL;
            } else {
                // Over no target, and only when a callback is set, this clears the choice and the
                // tints and reports onDropAt for the point. It does so on every such scroll event.
                if (callback != null) {
                    if (selectedPosition == POSITION_CANCEL) {
                        Animation scaleAnim = new ScaleAnimation(1.3f, 1f, 1.3f, 1f,
                                floatCancel.getWidth() / 2,
                                floatCancel.getHeight() / 2);
                        scaleAnim.setFillAfter(true);
                        scaleAnim.setDuration(50);
                        floatCancel.startAnimation(scaleAnim);
                    }

                    selectedPosition = 0;
                    floatPositionLeft.setImageTintList(SkinCompatResources.getColorStateList(getContext() , R.color.divider));
                    floatPositionCenter.setImageTintList(SkinCompatResources.getColorStateList(getContext() , R.color.divider));
                    floatPositionRight.setImageTintList(SkinCompatResources.getColorStateList(getContext() , R.color.divider));
                    callback.onDropAt((int) e2.getX(), (int) e2.getY());
                }
            }
            // On the first scroll after finishDrag hid the targets, shows cancel and the two spots
            // other than the current one: right shows centre and left, centre shows right and
            // left, and left shows centre and right. The hit tests above run first, so this event
            // cannot select one.
            if (floatPositionLeft.getVisibility() == GONE && floatPositionCenter.getVisibility() == GONE) {
                floatCancel.setVisibility(VISIBLE);
                if (position == 0) {
                    floatPositionCenter.setVisibility(VISIBLE);
                    floatPositionLeft.setVisibility(VISIBLE);
                } else if (position == 1) {
                    floatPositionRight.setVisibility(VISIBLE);
                    floatPositionLeft.setVisibility(VISIBLE);
                } else if (position == 2) {
                    floatPositionCenter.setVisibility(VISIBLE);
                    floatPositionRight.setVisibility(VISIBLE);
                }

            }
            return false;
        }

        /**
         * Switches to drag mode. From here onScroll does nothing, and handleTouch's move branch
         * reports swipe-up state until finishDrag runs.
         */
        @Override
        public void onLongPress(MotionEvent motionEvent) {
            LogUtils.e("ll", "MyGestureDetectorListener : onLongPress");
            AppHelper.performHapticTap(addBtn);
            dragging = true;
            if (callback != null) {
                callback.onDragStart();
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtils.e("ll", "MyGestureDetectorListener : onFling");
            return false;
        }
    }

    /**
     * Events sent to the host. In onActionSelected, isClick is true when a spot or cancel was
     * chosen and false when a slide ended over no target.
     */
    public interface FloatBallCallback {
        void onDropAt(int x, int y);

        void onActionSelected(float x, float y, boolean isClick);

        void onDragFinished(boolean swipedUp);

        void onClick();

        void onSwipeUp(boolean swipe);

        void onDragStart();
    }
}
