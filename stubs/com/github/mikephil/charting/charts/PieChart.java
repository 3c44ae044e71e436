// Stand-in for MPAndroidChart's PieChart: draws the slices of its data set, with hole, labels and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawEntryLabels = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private final RectF oval = new RectF();
    private float radius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** No centre text is ever set here, so there is nothing for this to show or hide. */
    public void setDrawCenterText(boolean enabled) {
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** Angle in degrees where the first slice starts (270 = top), clockwise. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle % 360f;
    }

    @Override
    protected void calcMinMax() {
    }

    private boolean valuesOutside(PieDataSet set) {
        return set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
    }

    @Override
    protected void calculateOffsets(float left, float top, float right, float bottom) {
        mContent.set(left, top, getWidth() - right, getHeight() - bottom);
        PieDataSet set = mData.getDataSet();
        float half = Math.min(mContent.width(), mContent.height()) / 2f;
        float shift = set == null ? 0f : Utils.convertDpToPixel(set.getSelectionShift());
        radius = set != null && valuesOutside(set)
                ? half / (1f + set.getValueLinePart1Length() + 0.1f)
                : Math.max(half - shift, half / 2f);
        oval.set(mContent.centerX() - radius, mContent.centerY() - radius, mContent.centerX() + radius, mContent.centerY() + radius);
    }

    private boolean isHighlighted(int index) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        if (set == null || sum <= 0f) {
            return;
        }
        float gapDegrees = (float) Math.toDegrees(Utils.convertDpToPixel(set.getSliceSpace()) / radius);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / sum * 360f * mPhaseY;
            float shift = isHighlighted(i) ? Utils.convertDpToPixel(set.getSelectionShift()) : 0f;
            double mid = Math.toRadians(angle + sweep / 2f);
            RectF slice = new RectF(oval);
            slice.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getColor(i));
            float drawSweep = sweep > gapDegrees ? sweep - gapDegrees : sweep;
            canvas.drawArc(slice, angle + (sweep - drawSweep) / 2f, drawSweep, true, mRenderPaint);
            angle += sweep;
        }
        float cx = oval.centerX();
        float cy = oval.centerY();
        if (drawHole) {
            if (transparentCircleRadius > holeRadius) {
                mRenderPaint.setColor(transparentCircleColor);
                mRenderPaint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, mRenderPaint);
                mRenderPaint.setAlpha(255);
            }
            mRenderPaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, mRenderPaint);
        }
        drawTexts(canvas, set, sum);
    }

    private void drawTexts(Canvas canvas, PieDataSet set, float sum) {
        boolean outside = valuesOutside(set);
        ValueFormatter formatter = set.getValueFormatter();
        mTextPaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / sum * 360f * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            float value = usePercentValues ? Math.abs(e.getValue()) / sum * 100f : e.getValue();
            String text = set.isDrawValuesEnabled()
                    ? (formatter != null ? formatter.getPieLabel(value, e) : String.valueOf(value)) : "";
            if (drawEntryLabels && e.getLabel() != null && !e.getLabel().isEmpty()) {
                text = text.isEmpty() ? e.getLabel() : e.getLabel() + " " + text;
            }
            if (text.isEmpty() || sweep == 0f) {
                continue;
            }
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float cx = oval.centerX();
            float cy = oval.centerY();
            mTextPaint.setColor(set.getValueTextColor());
            if (outside) {
                float r1 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float r2 = radius * (1f + set.getValueLinePart1Length());
                float endX = cx + cos * r2 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
                mRenderPaint.setColor(set.getValueLineColor());
                canvas.drawLine(cx + cos * r1, cy + sin * r1, cx + cos * r2, cy + sin * r2, mRenderPaint);
                canvas.drawLine(cx + cos * r2, cy + sin * r2, endX, cy + sin * r2, mRenderPaint);
                mTextPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(text, endX + (cos >= 0 ? 4f : -4f), cy + sin * r2 + mTextPaint.getTextSize() / 3f, mTextPaint);
            } else {
                float r = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.65f;
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, cx + cos * r, cy + sin * r + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float dx = x - oval.centerX();
        float dy = y - oval.centerY();
        if (set == null || sum <= 0f || Math.hypot(dx, dy) > radius) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float offset = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / sum * 360f;
            if (offset < start + sweep) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), x, y, 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float start = rotationAngle;
        for (int i = 0; i < (int) h.getX() && i < set.getEntryCount(); i++) {
            start += Math.abs(set.getEntryForIndex(i).getValue()) / sum * 360f;
        }
        double mid = Math.toRadians(start + Math.abs(e.getY()) / sum * 180f);
        return new float[]{oval.centerX() + (float) Math.cos(mid) * radius * 0.75f,
                oval.centerY() + (float) Math.sin(mid) * radius * 0.75f};
    }
}
