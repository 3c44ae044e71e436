/*
 * Draws each day cell of a month grid for the calendar library's month view. The selected day gets
 * a filled circle behind it, and so does today when it is not selected. Days with scheme data get
 * a small dot near the bottom of the cell, and every day gets its number above a lunar or
 * solar-term line. Sizes are converted from dp once in the constructor, while the circle radius
 * and the solar-term text size come from the base view's measurements in onPreviewHook. onDrawText
 * recolors the base class's shared text paints for every cell before picking the paint for each
 * line.
 */
package com.welrovel.bill.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;

public class CustomMonthView extends MonthView {

    private Paint schemeTextPaint = new Paint();
    /**
     * Draws the lunar line when a day has a non-empty solar term; its text size is only set in
     * onPreviewHook.
     */
    private Paint solarTermPaint = new Paint();
    private Paint dotPaint = new Paint();
    /**
     * Fill for the circle drawn behind today when today is not the selected day.
     */
    private Paint selectedCirclePaint = new Paint();
    private Paint currentDayPaint = new Paint();

    /**
     * Stays zero until onPreviewHook has run, so circles drawn before then have no size.
     */
    private int circleRadius;
    private float textTopMargin;
    private int dotSpacing;
    private float dotRadius;
    private float textBaseline;

    public CustomMonthView(Context context) {
        super(context);
        int schemeTextSize = dpToPx(context, 8f);
        schemeTextPaint.setTextSize(schemeTextSize);
        schemeTextPaint.setColor(Color.WHITE);
        schemeTextPaint.setAntiAlias(true);
        schemeTextPaint.setFakeBoldText(true);

        solarTermPaint.setColor(AppHelper.getPrimaryColor(getContext()));
        solarTermPaint.setAntiAlias(true);
        solarTermPaint.setTextAlign(Paint.Align.CENTER);

        currentDayPaint.setAntiAlias(true);
        currentDayPaint.setStyle(Paint.Style.FILL);
        currentDayPaint.setTextAlign(Paint.Align.CENTER);
        currentDayPaint.setFakeBoldText(true);
        currentDayPaint.setColor(Color.WHITE);

        selectedCirclePaint.setAntiAlias(true);
        selectedCirclePaint.setStyle(Paint.Style.FILL);
        selectedCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.backgroundLight));

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(AppHelper.getPrimaryColor(getContext()));

        textTopMargin = dpToPx(getContext(), 7f);
        dotSpacing = dpToPx(getContext(), 3f);
        dotRadius = dpToPx(context, 2f);

        Paint.FontMetrics fontMetrics = currentDayPaint.getFontMetrics();
        // The baseline sits textTopMargin below the cell top, moved down by half the font's full
        // height, less its descent, plus 1dp.
        textBaseline = textTopMargin- fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2 + dpToPx(getContext(),1f);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 8dp at density 2.75 gives
     * 22.5, which becomes 22 px.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        solarTermPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division runs before the multiplication, e.g. a smaller side of 110 gives 10*5 =
        // 50 px and 100 gives 9*5 = 45 px, so the radius stays just under half the cell.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // dotPaint is shared by every cell, so its color is set again on each call to match that
        // cell's selection state.
        if (isSelected(calendar)) {
            dotPaint.setColor(Color.WHITE);
        } else {
            dotPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
        }
        // Centred horizontally, three dotSpacing steps above the cell bottom.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotSpacing * 3, dotRadius, dotPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Uses the same circleRadius as today's circle, so the two highlights are the same size.
        canvas.drawCircle(x + mItemWidth  / 2, y + mItemHeight / 2, circleRadius, this.mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Shifts the day number up by a sixth of the cell, e.g. height 120 puts it at
        // mTextBaseLine + y - 20, while the lunar line sits at mTextBaseLine + y + 12.
        int top = y - mItemHeight / 6;
        // Skipped when today is selected, because onDrawSelected has already drawn its circle.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, circleRadius, selectedCirclePaint);
        }
        // The base paints are fields reused for every cell, so each call resets all their colors;
        // the two branches differ only for the scheme-lunar and other-month paints.
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            // Any day after the end of today is drawn in grey.
            if (calendar.getTimeInMillis() > DateUtils.getDayEndTime(System.currentTimeMillis())) {
                mCurMonthTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
            } else {
                mCurMonthTextPaint.setColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
            }
            mCurMonthLunarTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
            mSchemeTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            mSchemeLunarTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
            mOtherMonthLunarTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            mOtherMonthTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
        } else {
            if (calendar.getTimeInMillis() > DateUtils.getDayEndTime(System.currentTimeMillis())) {
                mCurMonthTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
            } else {
                mCurMonthTextPaint.setColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
            }
            mCurMonthLunarTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
            mSchemeTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            mSchemeLunarTextPaint.setColor(AppHelper.getPrimaryColor(getContext()));
            mOtherMonthTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
            mOtherMonthLunarTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey));
        }
        // Paint precedence is selected first, then scheme days, then plain days.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    mSelectTextPaint);
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            // A non-empty solar term switches the lunar line to solarTermPaint.
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint : mSchemeLunarTextPaint);
        } else {
            // Today uses the current-day paint, then current-month days their own paint, and all
            // other days the other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            calendar.isCurrentMonth() ? !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint : mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }
}
