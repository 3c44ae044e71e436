// Stand-in for com.haibin calendarview's BaseView: the paints, cell size and touch handling shared by month and week views.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class BaseView extends View {

    CalendarViewDelegate mDelegate;
    CalendarView mCalendarView;
    List<Calendar> mItems = Collections.emptyList();

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSchemeLunarTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;

    private final GestureDetector detector;

    public BaseView(Context context) {
        super(context);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        Paint[] dayPaints = {mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint};
        for (Paint p : dayPaints) {
            p.setTextSize(16 * sp);
        }
        Paint[] lunarPaints = {mCurMonthLunarTextPaint, mSelectedLunarTextPaint, mOtherMonthLunarTextPaint, mSchemeLunarTextPaint, mCurDayLunarTextPaint};
        for (Paint p : lunarPaints) {
            p.setTextSize(10 * sp);
        }
        Paint[] all = {mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint,
                mCurMonthLunarTextPaint, mSelectedLunarTextPaint, mOtherMonthLunarTextPaint, mSchemeLunarTextPaint,
                mCurDayLunarTextPaint, mSchemePaint, mSelectedPaint};
        for (Paint p : all) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
        }
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mCurMonthTextPaint.setColor(0xFF333333);
        mOtherMonthTextPaint.setColor(0xFFBBBBBB);
        mSchemeTextPaint.setColor(0xFF333333);
        mCurDayTextPaint.setColor(0xFFFF0000);
        mCurMonthLunarTextPaint.setColor(0xFF979797);
        mOtherMonthLunarTextPaint.setColor(0xFFCCCCCC);
        mSchemeLunarTextPaint.setColor(0xFF979797);
        mCurDayLunarTextPaint.setColor(0xFFFF0000);
        mSchemePaint.setColor(0xFFEFEFEF);
        mItemHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar c = calendarAt(e.getX(), e.getY());
                if (c != null && mCalendarView != null) {
                    mCalendarView.select(c, true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mCalendarView == null || e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    mCalendarView.scrollToNext();
                } else {
                    mCalendarView.scrollToPre();
                }
                return true;
            }
        });
    }

    void setup(CalendarViewDelegate delegate, CalendarView calendarView) {
        mDelegate = delegate;
        mCalendarView = calendarView;
    }

    /** Colours from the calendar's settings, cell width from the view width and the text baseline from the cell height. */
    void prepare(int columns) {
        mSelectedPaint.setColor(mDelegate.selectedThemeColor);
        mSelectTextPaint.setColor(mDelegate.selectedTextColor);
        mSelectedLunarTextPaint.setColor(mDelegate.selectedLunarTextColor);
        mItemWidth = getWidth() / columns;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2f;
        onPreviewHook();
    }

    /** Called before drawing, once the cell size and paints are set. */
    protected void onPreviewHook() {
    }

    protected boolean isSelected(Calendar calendar) {
        return mDelegate != null && calendar.equals(mDelegate.mSelectedCalendar);
    }

    private Calendar calendarAt(float x, float y) {
        if (mItemWidth <= 0 || mItemHeight <= 0 || x < 0 || y < 0) {
            return null;
        }
        int index = (int) (y / mItemHeight) * 7 + Math.min((int) (x / mItemWidth), 6);
        return index < mItems.size() ? mItems.get(index) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
