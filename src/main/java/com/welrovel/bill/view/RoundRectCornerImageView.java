/*
 * Clips what AppCompatImageView draws to a rounded rectangle covering the view's full bounds, with
 * a fixed 5dp corner radius. The path is rebuilt in every onDraw from the current width and
 * height, so size changes need no extra handling.
 */
package com.welrovel.bill.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ConvertUtils;

// 圆角图片视图，绘制时按圆角矩形裁剪
public class RoundRectCornerImageView extends AppCompatImageView {

    private Path clipPath;
    /**
     * The radius is in px, converted once when the view is created.
     */
    private float cornerRadius = ConvertUtils.dp2px(5f);
    private RectF clipRect;

    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clipPath = new Path();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        clipRect = new RectF(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping before super.onDraw affects only the image drawn after it; the background,
        // drawn earlier by View.draw, keeps square corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

}
