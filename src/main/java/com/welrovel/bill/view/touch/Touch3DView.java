/*
 * Tilts a shadow layout toward the finger while it is dragged. Touch points are clamped to the
 * view's bounds, and a drag starts once movement passes the touch slop. Each later move runs a
 * TouchAnimation from the previous point to the current one and recomputes the shadow offsets
 * relative to the center. On up or cancel the view animates back to the center and restores the
 * base shadow. onLayout must run before touches arrive, because it sets the center, the slop and
 * baseShadow, which computeShadow reads.
 */
package com.welrovel.bill.view.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.welrovel.bill.view.touch.shadowLayout.ZDepthShadowLayout;
import com.welrovel.bill.view.touch.shadowLayout.ShadowState;
import com.welrovel.bill.view.touch.utils.TouchAnimation;

public class Touch3DView extends ZDepthShadowLayout {

    /**
     * Null until the first drag move of a gesture and reset on each down; the up handler treats
     * null as no drag having happened.
     */
    private TouchAnimation depthAnimation;
    /**
     * Half the width; the touch clamp uses centerX * 2 as the right edge, so an odd width of 101
     * gives a center of 50 and a clamp edge of 100.
     */
    private int centerX;
    private int centerY;
    private int lastX;
    private int lastY;
    /**
     * tempShadow is one reused instance, so every computeShadow call returns the same object with
     * its offsets overwritten.
     */
    private ShadowState baseShadow, tempShadow;
    /**
     * False for the first drag move, which animates with a distance-based duration; true for later
     * moves, which animate with zero duration.
     */
    private boolean animating = false;
    private int touchSlop;
    /**
     * 正在拖动
     */
    private boolean dragStarted;
    // 按下时的坐标
    private int downX, downY;

    public Touch3DView(Context context) {
        super(context);
    }

    public Touch3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Touch3DView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 根据当前手指位置计算当前阴影状态
     *
     * @param touchX 手指 X 坐标
     * @param touchY 手指 Y 坐标
     * @return 返回对应的阴影状态
     */
    private ShadowState computeShadow(int touchX, int touchY) {
        // Each side's offset is the base offset shifted by the finger's distance from the center
        // as a fraction of the half size, times the inherited shadowOffset, and opposite sides
        // move in opposite directions. E.g. centerY 100, touchY 150, shadowOffset 10 and a base
        // top and bottom of 4 give a top of 9 and a bottom of -1, which is clamped to 0.
        if (tempShadow == null) {
            // 初始化 tempShadow
            tempShadow = new ShadowState();
        }

        // 根据手指在 View 中的位置计算当前的阴影偏移量

        // 顶部和底部的阴影偏移（垂直方向）
        float deltaTop = baseShadow.getTopOffset() + ((float) (touchY - centerY) / centerY) * shadowOffset;
        float deltaBottom = baseShadow.getBottomOffset() - ((float) (touchY - centerY) / centerY) * shadowOffset;

        // 左边和右边的阴影偏移（水平方向）
        float deltaLeft = baseShadow.getLeftOffset() + ((float) (touchX - centerX) / centerX) * shadowOffset;
        float deltaRight = baseShadow.getRightOffset() - ((float) (touchX - centerX) / centerX) * shadowOffset;

        // 根据计算出的偏移量设置阴影状态
        tempShadow.setOffsets(
                Math.max(0, deltaTop),  // 确保顶部偏移量不小于 0
                Math.max(0, deltaBottom),  // 确保底部偏移量不小于 0
                Math.max(0, deltaLeft),  // 确保左边偏移量不小于 0
                Math.max(0, deltaRight)   // 确保右边偏移量不小于 0
        );

        // 返回计算后的阴影状态
        return tempShadow;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Recomputed on every layout, which also resets the last point to the center and rebuilds
        // baseShadow at depth 2. The slop is the density-scaled system value.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        lastX = centerX;
        lastY = centerY;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        baseShadow = ShadowState.fromDepth(2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Local coordinates are clamped into [0, 2 * center], so dragging past an edge holds the
        // tilt at its maximum instead of overshooting.
        int rawX = (int) event.getX();
        int rawY = (int) event.getY();
        if (rawX < 0) {
            rawX = 0;
        }
        if (rawX > centerX * 2) {
            rawX = centerX * 2;
        }
        if (rawY < 0) {
            rawY = 0;
        }
        if (rawY > centerY * 2) {
            rawY = centerY * 2;
        }
        // Unchanged positions are swallowed for MOVE only, so a press always starts and the
        // end-of-touch animation always runs.
        if (event.getAction() == MotionEvent.ACTION_MOVE && lastX == rawX && lastY == rawY) {
            return true;
        }
        switch (event.getAction()) {
            // A press always starts a fresh gesture with no drag and no animation. The press point
            // is recorded unclamped.
            case MotionEvent.ACTION_DOWN:
                dragStarted = false;
                animating = false;
                depthAnimation = null;
                // 记录按下时的坐标
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算移动距离
                int deltaX = (int) (event.getX() - downX);
                int deltaY = (int) (event.getY() - downY);

                // 如果尚未拖动，判断是否进入拖动状态
                if (!dragStarted) {
                    // 当移动距离超过阈值时，开始拖动
                    dragStarted = (Math.abs(deltaX) > touchSlop && Math.abs(deltaX) >= Math.abs(deltaY))
                            || (Math.abs(deltaY) > touchSlop && Math.abs(deltaY) >= Math.abs(deltaX));
                    lastX = rawX;
                    lastY = rawY;
                    return true;
                }
                // 禁用震动反馈
                setHapticFeedbackEnabled(false);
                if (!animating) {
                    animating = true; // 开始动画
                    // 获取当前按压位置到中心点的距离，根据长度计算动画的的持续时间
                    long duration = (long) (((float) (Math.pow(rawX - centerX, 2.0) + Math.pow(rawY - centerY, 2.0))
                            / (float) (Math.pow(centerX, 2.0) + Math.pow(centerY, 2.0))) * 150);
                    clearAnimation(); // 停止当前动画

                    // 创建并启动触摸动画
                    depthAnimation = new TouchAnimation(getContext(), lastX, lastY, rawX, rawY, centerX, centerY, 0, shadowOffset);
                    // Fill-after keeps the animation's end state once it finishes, so the view
                    // stays tilted until the next animation.
                    depthAnimation.setFillAfter(true); // 停止在最终动画状态

                    depthAnimation.setDuration(duration); // 设置动画时长
                    startAnimation(depthAnimation); // 启动动画

                    setAttrZDepthAnimDuration(duration); // 设置深度动画持续时间
                    changeShadow(computeShadow(rawX, rawY)); // 更新深度阴影
                    lastX = rawX; // 更新最后的 X 坐标
                    lastY = rawY; // 更新最后的 Y 坐标
                } else {
                    // 停止当前动画
                    clearAnimation();
                    // 更新动画坐标和参数
                    depthAnimation.setToX(rawX);
                    depthAnimation.setToY(rawY);
                    depthAnimation.setFromX(lastX);
                    depthAnimation.setFromY(lastY);
                    depthAnimation.setDuration(0);
                    startAnimation(depthAnimation); // 启动动画

                    setAttrZDepthAnimDuration(0); // 设置深度动画持续时间
                    changeShadow(computeShadow(rawX, rawY)); // 更新深度阴影
                    lastX = rawX; // 更新最后的 X 坐标
                    lastY = rawY; // 更新最后的 Y 坐标
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 如果动画为空，直接返回
                if (depthAnimation == null) return true;
                clearAnimation(); // 停止当前动画

                // 计算从当前点到中心的动画持续时间
                long duration = (long) (((float) (Math.pow(centerX - lastX, 2.0) + Math.pow(centerY - lastY, 2.0))
                        / (float) (Math.pow(centerX, 2.0) + Math.pow(centerY, 2.0))) * 300);

                // 设置动画以回到中心
                depthAnimation.setToX(centerX);
                depthAnimation.setToY(centerY);
                depthAnimation.setFromX(lastX);
                depthAnimation.setFromY(lastY);
                depthAnimation.setDuration(duration); // 设置动画持续时间
                startAnimation(depthAnimation); // 启动动画

                setAttrZDepthAnimDuration(duration); // 设置深度动画持续时间
                changeShadow(baseShadow); // 恢复深度阴影状态
                setHapticFeedbackEnabled(true); // 启用震动反馈
                break;
        }
        // Also runs after a down event, so the first move's same-position check compares against
        // the press point.
        lastX = rawX; // 更新最后的 X 坐标
        lastY = rawY; // 更新最后的 Y 坐标
        // Always consuming the event keeps this view receiving the rest of the gesture.
        return true;
    }

}
