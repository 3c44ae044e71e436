// Stand-in for MPAndroidChart's BarChart: draws each entry as a bar from zero, with optional shadows and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Leaves half a bar of room at both ends and starts non-negative data at zero. */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        float half = mData.getBarWidth() / 2f;
        mXAxis.mAxisMinimum -= half;
        mXAxis.mAxisMaximum += half;
        if (mData.getYMin() >= 0f) {
            if (!mAxisLeft.isAxisMinCustom()) {
                mAxisLeft.mAxisMinimum = 0f;
            }
            if (!mAxisRight.isAxisMinCustom()) {
                mAxisRight.mAxisMinimum = 0f;
            }
        }
    }

    private float baseline() {
        return Math.max(mAxisLeft.mAxisMinimum, Math.min(0f, mAxisLeft.mAxisMaximum));
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                if (drawBarShadow) {
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mRenderPaint);
                }
                float top = py(Math.max(e.getY() * mPhaseY, baseline()));
                float bottom = py(Math.min(e.getY() * mPhaseY, baseline()));
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, bottom, mRenderPaint);
                if (set.isDrawValuesEnabled()) {
                    drawValueText(canvas, set.formatValue(e), (left + right) / 2f, top, set.getValueTextColor(), set.getValueTextSize());
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        float half = mData.getBarWidth() / 2f;
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            BarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (e == null || set == null) {
                continue;
            }
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getHighLightColor());
            mRenderPaint.setAlpha(120);
            canvas.drawRect(px(e.getX() - half), py(Math.max(e.getY() * mPhaseY, baseline())),
                    px(e.getX() + half), py(Math.min(e.getY() * mPhaseY, baseline())), mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float dx = Math.abs(px(e.getX()) - x);
                if (dx < bestDx) {
                    bestDx = dx;
                    best = new Highlight(e.getX(), e.getY(), px(e.getX()), py(e.getY() * mPhaseY), s);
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
