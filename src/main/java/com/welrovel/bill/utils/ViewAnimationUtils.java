/*
 * Animates a view's background colour or horizontal scale over 200 ms, hiding the view when a fade
 * to transparent or a shrink ends at zero. Each public method starts a ValueAnimator whose
 * per-frame listener passes the current value to a private helper that applies it.
 */
package com.welrovel.bill.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

public class ViewAnimationUtils {


    /**
     * 背景色渐变动画
     * @param view
     * @param startColor 起点色
     * @param bgColor
     */
    public static void animateBackgroundColor(View view, int startColor, int bgColor) {
        // ArgbEvaluator blends each channel separately, so a fade to 0 also brings alpha down to
        // zero.
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, bgColor);
        colorAnimator.setDuration(200);
        colorAnimator.addUpdateListener(animation -> updateBackgroundColor(view, bgColor, animation));
        colorAnimator.start();
    }

    /**
     * 更新背景色
     * @param view
     * @param endColor 终点色
     * @param animation
     */
    private static void updateBackgroundColor(View view, int endColor, ValueAnimator animation) {
        view.setBackgroundColor((int) animation.getAnimatedValue());
        // Checked on every frame, so with a target of 0 the view is hidden only when the value
        // reaches 0, normally the final frame.
        if (endColor == 0 && (int) animation.getAnimatedValue() == 0) {
            // 当设置是透明背景时，隐藏View
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 缩放动画
     * @param view
     * @param scale 是否是放大
     */
    public static void animateScale(View view, boolean scale) {
        ValueAnimator widthAnimator;
        if (scale) {
            // Only scaleX is driven, so the view changes width around its pivot while its height
            // stays the same.
            widthAnimator = ValueAnimator.ofFloat(0, 1);
        } else {
            widthAnimator = ValueAnimator.ofFloat(1, 0);
        }
        widthAnimator.setDuration(200);
        widthAnimator.addUpdateListener(animation -> updateScale(view, scale, animation));
        widthAnimator.start();
    }

    /**
     * 缩放动画更新
     * @param view
     * @param scale 是否放大
     * @param animation
     */
    private static void updateScale(View view, boolean scale, ValueAnimator animation) {
        view.setScaleX((Float) animation.getAnimatedValue());
        // Growing never touches visibility, so a view hidden by an earlier shrink stays gone
        // unless the caller shows it again.
        if (!scale && (float)animation.getAnimatedValue() == 0) {
            // 当缩小到0时，隐藏View
            view.setVisibility(View.GONE);
        }
    }

}
