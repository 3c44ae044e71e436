/*
 * Draws a single horizontal rounded stroke whose length shows a percentage. setProgress clamps and
 * stores the value, and setColor stores the colour. Both request a redraw in which onDraw applies
 * them.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

public class CircleLineView extends View {

    private Paint paint;
    private int color = Color.WHITE;
    private int progress;

    /**
     * Inset at each end. A round cap sticks out half the 5dp stroke past each endpoint, so this
     * 5dp inset keeps the caps inside the view.
     */
    public static int PADDING = ConvertUtils.dp2px(5);

    public CircleLineView(Context context) {
        super(context);
        initPaint();
    }

    public CircleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(ConvertUtils.dp2px(5));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    public void setProgress(int p, int minProgress) {
        if (p < minProgress) {
            p = minProgress;
        }
        // If minProgress is above 100 the result is still 100, since this cap is applied last.
        if (p > 100) {
            p = 100;
        }
        progress = p;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        if (progress == 0) {
            return;
        }
        // The end x is computed in int arithmetic. With width 200, PADDING 15 and progress 40,
        // this gives 170*40/100 = 68, plus 15 = 83.
        canvas.drawLine(PADDING,
                getHeight() / 2f,
                (getWidth() - 2 * PADDING) * progress / 100 + PADDING,
                getHeight() / 2f, paint);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
