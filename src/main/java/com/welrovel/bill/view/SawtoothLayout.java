/*
 * A RelativeLayout that paints a shape with toothed top and bottom edges and clips its children to
 * that same outline. onSizeChanged rebuilds the outline each time the size becomes positive.
 * onDraw fills it in the chosen color behind the children, and dispatchDraw clips child drawing to
 * it. Until the first size change the path is empty, so nothing is filled and children are not
 * clipped.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SawtoothLayout extends RelativeLayout {

    /** 锯齿周期(px) */
    private final float toothWidth;
    /** 锯齿深度(px) */
    private final float toothHeight;

    private Path sawtoothPath, clipPath;
    private Paint fillPaint;

    public SawtoothLayout(Context context) {
        super(context);
        toothWidth = dpToPx(12);
        toothHeight = dpToPx(6);
        sawtoothPath = new Path();
        clipPath = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initView();
    }

    public SawtoothLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        toothWidth = dpToPx(12);
        toothHeight = dpToPx(6);
        sawtoothPath = new Path();
        clipPath = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initView();
    }

    public SawtoothLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        toothWidth = dpToPx(12);
        toothHeight = dpToPx(6);
        sawtoothPath = new Path();
        clipPath = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initView();
    }

    private void initView() {
        // ViewGroups skip onDraw by default; this enables it so the outline fill is drawn.
        setWillNotDraw(false);
        // 默认白色；可由 setSawtoothColor 覆盖
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // 透明背景，只画锯齿区域内容，轮廓外由父容器背景填充
        super.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setSawtoothColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            buildSawtooth(w, h);
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 构建上下两边为锯齿的闭合轮廓路径。
     */
    private void buildSawtooth(int w, int h) {
        sawtoothPath.reset();
        clipPath.reset();
        float W = w;
        float H = h;
        // At least one tooth, and stepW spreads the teeth evenly over the whole width. For
        // example, at density 2 with W=500, teeth = 500/24 = 20 and stepW = 25.
        int teeth = Math.max(1, (int) (W / toothWidth));
        float stepW = W / teeth;

        // 顶边：从左上(0,0)起
        sawtoothPath.moveTo(0, 0);
        for (int i = 0; i <= teeth; i++) {
            float x = i * stepW;
            if (i < teeth) {
                // Each tooth is a straight line down to depth toothHeight at 30% of the step, then
                // a curve back to the edge at 70%, with its control point half a tooth outside the
                // view. On the last loop turn (i == teeth) nothing is added.
                float peakX = x + stepW * 0.3f;
                sawtoothPath.lineTo(peakX, toothHeight);
                float valleyX = x + stepW * 0.7f;
                sawtoothPath.quadTo((peakX + valleyX) / 2, -toothHeight * 0.5f, valleyX, 0);
            }
        }
        // 右边
        sawtoothPath.lineTo(W, 0);
        sawtoothPath.lineTo(W, H);
        // 底边：从右下(W,H)向左
        for (int i = teeth; i >= 0; i--) {
            float x = i * stepW;
            if (i > 0) {
                float peakX = x - stepW * 0.3f;
                sawtoothPath.lineTo(peakX, H - toothHeight);
                float valleyX = x - stepW * 0.7f;
                sawtoothPath.quadTo((peakX + valleyX) / 2, H + toothHeight * 0.5f, valleyX, H);
            }
        }
        // 左边：回到左上闭合
        sawtoothPath.lineTo(0, H);
        sawtoothPath.lineTo(0, 0);
        sawtoothPath.close();

        // 把锯齿轮廓作为裁剪区域，子 View 只绘制在轮廓内
        clipPath.addPath(sawtoothPath);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // 子 View 只绘制在锯齿轮廓内
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(sawtoothPath, fillPaint);
        super.onDraw(canvas);
    }
}
