package com.welrovel.bill.view.touch.shadowLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that draws a soft shadow around its content. The shadow's reach on each side comes from
 * a {@link ShadowState} and moves to a new state over the set animation duration.
 */
public class ZDepthShadowLayout extends FrameLayout {

    /** Largest extra reach, in dp, that touch tilting adds to or takes from a side. */
    protected int shadowOffset = 7;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();
    private final ShadowState current = ShadowState.fromDepth(2);
    private final float density;
    private long animDuration;
    private ValueAnimator animator;

    public ZDepthShadowLayout(Context context) {
        this(context, null);
    }

    public ZDepthShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZDepthShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        shadowPaint.setColor(0x40000000);
        shadowPaint.setMaskFilter(new BlurMaskFilter(4 * density, BlurMaskFilter.Blur.NORMAL));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        int pad = (int) ((shadowOffset * 2 + 4) * density);
        setPadding(pad, pad, pad, pad);
    }

    public void setAttrZDepthAnimDuration(long duration) {
        animDuration = duration;
    }

    /** Moves the shadow to the given state over the animation duration. */
    public void changeShadow(ShadowState target) {
        if (animator != null) {
            animator.cancel();
        }
        final float top = current.getTopOffset(), bottom = current.getBottomOffset();
        final float left = current.getLeftOffset(), right = current.getRightOffset();
        final float toTop = target.getTopOffset(), toBottom = target.getBottomOffset();
        final float toLeft = target.getLeftOffset(), toRight = target.getRightOffset();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animDuration);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            current.setOffsets(top + (toTop - top) * fraction, bottom + (toBottom - bottom) * fraction,
                    left + (toLeft - left) * fraction, right + (toRight - right) * fraction);
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        shadowRect.set(getPaddingLeft() - current.getLeftOffset() * density,
                getPaddingTop() - current.getTopOffset() * density,
                getWidth() - getPaddingRight() + current.getRightOffset() * density,
                getHeight() - getPaddingBottom() + current.getBottomOffset() * density);
        canvas.drawRoundRect(shadowRect, 4 * density, 4 * density, shadowPaint);
        super.dispatchDraw(canvas);
    }
}
