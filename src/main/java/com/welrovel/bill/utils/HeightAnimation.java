/*
 * Animates a view's height: setHeightRange stores a start height and a signed delta, and each
 * frame applyTransformation writes start plus delta times the interpolated time into the layout
 * params and requests a layout.
 */
package com.welrovel.bill.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * <pre>
 *     desc  : 动态改变高度
 * </pre>
 */
public class HeightAnimation extends Animation {
    private View view;
    private int startHeight;
    private int heightDelta;


    public HeightAnimation(View view) {
        this.view = view;
    }

    public void setHeightRange(int startHeight, int endHeight) {
        this.startHeight = startHeight;
        // Negative when shrinking: 200 to 50 gives -150, so halfway the height is 200 - 75 = 125.
        // Until this is called both fields are 0, so every frame sets the height to 0.
        heightDelta = endHeight - startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // 根据 heightDelta 正负来判断是缩小还是展开,interpolatedTime 会自动从 0 到 1
        view.getLayoutParams().height = (int) (startHeight + heightDelta * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
