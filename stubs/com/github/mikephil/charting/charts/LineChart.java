// Stand-in for MPAndroidChart's LineChart: draws each data set as a line, with optional fill, points and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Number of entries drawn while an X animation runs. */
    private int visibleCount(int count) {
        return Math.max(1, Math.min(count, (int) Math.ceil(count * mPhaseX)));
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet s : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            int count = set.getEntryCount();
            if (count == 0) {
                continue;
            }
            count = visibleCount(count);
            float[] xs = new float[count];
            float[] ys = new float[count];
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                xs[i] = px(e.getX());
                ys[i] = py(e.getY() * mPhaseY);
            }
            Path line = linePath(set, xs, ys);
            if (set.isDrawFilledEnabled() && count > 1) {
                drawFill(canvas, set, line, xs[0], xs[count - 1]);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(line, mRenderPaint);
            for (int i = 0; i < count; i++) {
                if (set.isDrawCirclesEnabled()) {
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(xs[i], ys[i], Utils.convertDpToPixel(set.getCircleRadius()), mRenderPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValueText(canvas, set.formatValue(set.getEntryForIndex(i)), xs[i], ys[i], set.getValueTextColor(), set.getValueTextSize());
                }
            }
        }
    }

    private Path linePath(LineDataSet set, float[] xs, float[] ys) {
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        float intensity = set.getCubicIntensity();
        for (int i = 1; i < xs.length; i++) {
            switch (set.getMode()) {
                case STEPPED:
                    path.lineTo(xs[i], ys[i - 1]);
                    path.lineTo(xs[i], ys[i]);
                    break;
                case HORIZONTAL_BEZIER: {
                    float midX = xs[i - 1] + (xs[i] - xs[i - 1]) / 2f;
                    path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
                    break;
                }
                case CUBIC_BEZIER: {
                    int prev = Math.max(i - 2, 0);
                    int next = Math.min(i + 1, xs.length - 1);
                    path.cubicTo(xs[i - 1] + (xs[i] - xs[prev]) * intensity, ys[i - 1] + (ys[i] - ys[prev]) * intensity,
                            xs[i] - (xs[next] - xs[i - 1]) * intensity, ys[i] - (ys[next] - ys[i - 1]) * intensity,
                            xs[i], ys[i]);
                    break;
                }
                default:
                    path.lineTo(xs[i], ys[i]);
            }
        }
        return path;
    }

    private void drawFill(Canvas canvas, LineDataSet set, Path line, float firstX, float lastX) {
        float fillY = py(fillLevel(set));
        Path fill = new Path(line);
        fill.lineTo(lastX, fillY);
        fill.lineTo(firstX, fillY);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int save = canvas.save();
            canvas.clipPath(fill);
            drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
            drawable.draw(canvas);
            canvas.restoreToCount(save);
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            mRenderPaint.setAlpha(85);
            canvas.drawPath(fill, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }

    /** The fill formatter's level, or else the axis end the data lies on, or 0 for data on both sides of it. */
    private float fillLevel(LineDataSet set) {
        if (set.getFillFormatter() != null) {
            return set.getFillFormatter().getFillLinePosition(set, this);
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            min = Math.min(min, set.getEntryForIndex(i).getY());
            max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        if (min >= 0f) {
            return mAxisLeft.getAxisMinimum();
        }
        return max <= 0f ? mAxisLeft.getAxisMaximum() : 0f;
    }

    @Override
    protected void drawHighlights(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            LineDataSet set = (LineDataSet) mData.getDataSetByIndex(h.getDataSetIndex());
            if (e == null || set == null) {
                continue;
            }
            float x = px(e.getX());
            float y = py(e.getY() * mPhaseY);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mRenderPaint.setColor(set.getHighLightColor());
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mRenderPaint);
            canvas.drawLine(mContent.left, y, mContent.right, y, mRenderPaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float ex = px(e.getX());
                float ey = py(e.getY() * mPhaseY);
                float dx = Math.abs(ex - x);
                float dy = Math.abs(ey - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), ex, ey, s);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return new float[]{px(e.getX()), py(e.getY() * mPhaseY)};
    }
}
