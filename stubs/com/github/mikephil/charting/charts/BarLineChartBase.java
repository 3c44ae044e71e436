// Stand-in for MPAndroidChart's BarLineChartBase: x/y axes, grid and labels around the plotted area; the whole range is shown (no zoom or pan).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean customViewPort;
    private float viewPortLeft;
    private float viewPortTop;
    private float viewPortRight;
    private float viewPortBottom;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** The whole range is always shown here; there is no panning. */
    public void setDragEnabled(boolean enabled) {
    }

    /** The whole range is always shown here; there is no zooming. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The whole range is always shown here; there is no zooming. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /** Fixed room around the plotted area, in pixels; replaces the room worked out from the labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customViewPort = true;
        viewPortLeft = left;
        viewPortTop = top;
        viewPortRight = right;
        viewPortBottom = bottom;
        invalidate();
    }

    @Override
    protected void calcMinMax() {
        mXAxis.mAxisMinimum = mData.getXMin();
        mXAxis.mAxisMaximum = mData.getXMax();
        float yMin = mData.getYMin();
        float yMax = mData.getYMax();
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
    }

    @Override
    protected void calculateOffsets(float left, float top, float right, float bottom) {
        if (customViewPort) {
            mContent.set(viewPortLeft, viewPortTop, getWidth() - viewPortRight, getHeight() - viewPortBottom);
            return;
        }
        float pad = Utils.convertDpToPixel(5f);
        left += pad + yLabelRoom(mAxisLeft);
        right += pad + yLabelRoom(mAxisRight);
        float xLabel = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? Utils.convertDpToPixel(mXAxis.getTextSize()) * 1.6f : 0f;
        XAxis.XAxisPosition position = mXAxis.getPosition();
        top += pad + (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED ? xLabel : 0f);
        bottom += pad + (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED ? xLabel : 0f);
        mContent.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    private float yLabelRoom(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        mTextPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
        float width = 0f;
        for (float v : yLabelValues(axis)) {
            width = Math.max(width, mTextPaint.measureText(axis.getFormattedLabel(v)));
        }
        return width + Utils.convertDpToPixel(5f);
    }

    /** Pixel x of a value. */
    protected float px(float x) {
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        return range == 0f ? mContent.centerX() : mContent.left + (x - mXAxis.mAxisMinimum) / range * mContent.width();
    }

    /** Pixel y of a value on the left axis. */
    protected float py(float y) {
        float range = mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum;
        return range == 0f ? mContent.centerY() : mContent.bottom - (y - mAxisLeft.mAxisMinimum) / range * mContent.height();
    }

    private float[] yLabelValues(YAxis axis) {
        int n = axis.getLabelCount();
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = axis.mAxisMinimum + (axis.mAxisMaximum - axis.mAxisMinimum) * i / (n - 1);
        }
        return values;
    }

    private float[] xLabelValues() {
        float min = mXAxis.mAxisMinimum;
        float max = mXAxis.mAxisMaximum;
        int n = mXAxis.getLabelCount();
        if (mXAxis.isForceLabelsEnabled() || max - min < n) {
            int count = max - min < n && !mXAxis.isForceLabelsEnabled() ? (int) Math.floor(max - min) + 1 : n;
            float[] values = new float[Math.max(count, 1)];
            for (int i = 0; i < values.length; i++) {
                values[i] = values.length == 1 ? min : (mXAxis.isForceLabelsEnabled() ? min + (max - min) * i / (values.length - 1) : (float) Math.ceil(min) + i);
            }
            return values;
        }
        int step = (int) Math.ceil((max - min) / n);
        int first = (int) Math.ceil(min);
        float[] values = new float[(int) ((Math.floor(max) - first) / step) + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + i * step;
        }
        return values;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (drawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mRenderPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);
        int save = canvas.save();
        canvas.clipRect(mContent.left - Utils.convertDpToPixel(4f), mContent.top - Utils.convertDpToPixel(20f),
                mContent.right + Utils.convertDpToPixel(4f), mContent.bottom + Utils.convertDpToPixel(1f));
        drawData(canvas);
        drawHighlights(canvas);
        canvas.restoreToCount(save);
        if (drawBorders) {
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mRenderPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mRenderPaint);
        }
    }

    private void setLinePaint(int color) {
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mRenderPaint.setColor(color);
    }

    private void setLabelPaint(AxisBase axis, Paint.Align align) {
        mTextPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(align);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float pad = Utils.convertDpToPixel(5f);
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float edge = left ? mContent.left : mContent.right;
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        for (float v : yLabelValues(axis)) {
            float y = range == 0f ? mContent.centerY() : mContent.bottom - (v - axis.mAxisMinimum) / range * mContent.height();
            if (axis.isDrawGridLinesEnabled()) {
                setLinePaint(axis.getGridColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mRenderPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                // Left-axis labels outside the plot, and right-axis labels inside it, end at the edge.
                boolean endAtEdge = left == outside;
                setLabelPaint(axis, endAtEdge ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = endAtEdge ? edge - pad : edge + pad;
                canvas.drawText(axis.getFormattedLabel(v), x, y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            setLinePaint(axis.getAxisLineColor());
            canvas.drawLine(edge, mContent.top, edge, mContent.bottom, mRenderPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        float textSize = Utils.convertDpToPixel(mXAxis.getTextSize());
        for (float v : xLabelValues()) {
            float x = px(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                setLinePaint(mXAxis.getGridColor());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mRenderPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                setLabelPaint(mXAxis, Paint.Align.CENTER);
                float y = bottom ? mContent.bottom + textSize * 1.3f : mContent.top - textSize * 0.5f;
                canvas.drawText(mXAxis.getFormattedLabel(v), x, y, mTextPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            setLinePaint(mXAxis.getAxisLineColor());
            float y = bottom ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mRenderPaint);
        }
    }

    /** Draws a value's text centred above a point. */
    protected void drawValueText(Canvas canvas, String text, float x, float y, int color, float sizeDp) {
        mTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
        mTextPaint.setColor(color);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y - Utils.convertDpToPixel(4f), mTextPaint);
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlights(Canvas canvas);
}
