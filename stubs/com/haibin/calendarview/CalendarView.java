// Stand-in for com.haibin calendarview's CalendarView: week-day bar over a month grid, with selection, paging and month-change callbacks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarView extends LinearLayout {

    /** Shared state; the app reads and sets the selected date through it. */
    public final CalendarViewDelegate mDelegate = new CalendarViewDelegate();

    private final View weekBar;
    private final MonthView monthView;

    /** The layout may name the month grid class in the attribute month_view. */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        weekBar = new WeekBar(context, mDelegate);
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density)));
        monthView = createMonthView(context, attributeValue(attrs, "month_view"));
        monthView.setup(mDelegate, this);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static String attributeValue(AttributeSet attrs, String name) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    private static MonthView createMonthView(Context context, String className) {
        if (className != null && !className.isEmpty()) {
            try {
                return (MonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalArgumentException("month_view " + className + " is not a MonthView with a (Context) constructor", e);
            }
        }
        return new DefaultMonthView(context);
    }

    public Calendar getSelectedCalendar() {
        return mDelegate.mSelectedCalendar;
    }

    /** Paging to another month leaves the selection where it is (otherwise the new month's first day is selected). */
    public void setSelectSingleMode() {
        mDelegate.singleMode = true;
    }

    public void setWeekStarWithSun() {
        setWeekStart(java.util.Calendar.SUNDAY);
    }

    public void setWeekStarWithMon() {
        setWeekStart(java.util.Calendar.MONDAY);
    }

    public void setWeekStarWithSat() {
        setWeekStart(java.util.Calendar.SATURDAY);
    }

    private void setWeekStart(int weekStart) {
        mDelegate.weekStart = weekStart;
        update();
    }

    public void setWeeColor(int weekBackground, int weekTextColor) {
        mDelegate.weekBackground = weekBackground;
        mDelegate.weekTextColor = weekTextColor;
        weekBar.invalidate();
    }

    public void setSelectedColor(int selectedThemeColor, int selectedTextColor, int selectedLunarTextColor) {
        mDelegate.selectedThemeColor = selectedThemeColor;
        mDelegate.selectedTextColor = selectedTextColor;
        mDelegate.selectedLunarTextColor = selectedLunarTextColor;
        monthView.invalidate();
    }

    /** Redraws the week bar and the grid from the current settings and data. */
    public void update() {
        weekBar.invalidate();
        monthView.invalidate();
    }

    /** Redraws after the date may have changed, so the "today" cell moves along. */
    public void updateCurrentDate() {
        update();
    }

    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month, false);
        select(Calendar.of(year, month, day), false);
    }

    public void scrollToCurrent() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        scrollToCalendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void scrollToSelectCalendar() {
        Calendar selected = mDelegate.mSelectedCalendar;
        scrollToCalendar(selected.getYear(), selected.getMonth(), selected.getDay());
    }

    public void scrollToNext() {
        int month = mDelegate.shownMonth % 12 + 1;
        showMonth(month == 1 ? mDelegate.shownYear + 1 : mDelegate.shownYear, month, !mDelegate.singleMode);
    }

    public void scrollToPre() {
        int month = (mDelegate.shownMonth + 10) % 12 + 1;
        showMonth(month == 12 ? mDelegate.shownYear - 1 : mDelegate.shownYear, month, !mDelegate.singleMode);
    }

    private void showMonth(int year, int month, boolean selectInMonth) {
        if (year == mDelegate.shownYear && month == mDelegate.shownMonth) {
            return;
        }
        mDelegate.shownYear = year;
        mDelegate.shownMonth = month;
        if (mDelegate.monthChangeListener != null) {
            mDelegate.monthChangeListener.onMonthChange(year, month);
        }
        if (selectInMonth) {
            select(todayIn(year, month), false);
        }
        monthView.invalidate();
    }

    /** Today when it lies in the given month, else the month's first day. */
    private static Calendar todayIn(int year, int month) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        boolean thisMonth = now.get(java.util.Calendar.YEAR) == year && now.get(java.util.Calendar.MONTH) + 1 == month;
        return Calendar.of(year, month, thisMonth ? now.get(java.util.Calendar.DAY_OF_MONTH) : 1);
    }

    /** Selects a date unless the intercept listener refuses it, moves the grid to its month and reports it. */
    void select(Calendar calendar, boolean isClick) {
        if (mDelegate.interceptListener != null && mDelegate.interceptListener.onCalendarIntercept(calendar)) {
            mDelegate.interceptListener.onCalendarInterceptClick(calendar, isClick);
            return;
        }
        mDelegate.mSelectedCalendar = calendar;
        showMonth(calendar.getYear(), calendar.getMonth(), false);
        if (mDelegate.selectListener != null) {
            mDelegate.selectListener.onCalendarSelect(calendar, isClick);
        }
        monthView.invalidate();
    }

    /** The current selection is reported to a new listener at once. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mDelegate.selectListener = listener;
        Calendar selected = mDelegate.mSelectedCalendar;
        if (listener != null && selected != null && !mDelegate.singleMode
                && (mDelegate.interceptListener == null || !mDelegate.interceptListener.onCalendarIntercept(selected))) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mDelegate.interceptListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mDelegate.monthChangeListener = listener;
    }

    /** Kept for the callers; the grid here always stays in month view, so it is never called. */
    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mDelegate.viewChangeListener = listener;
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    /** The row of week-day names, starting on the chosen first day of the week. */
    private static final class WeekBar extends View {
        private static final String[] NAMES = {"日", "一", "二", "三", "四", "五", "六"};
        private final CalendarViewDelegate delegate;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WeekBar(Context context, CalendarViewDelegate delegate) {
            super(context);
            this.delegate = delegate;
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(delegate.weekBackground);
            paint.setColor(delegate.weekTextColor);
            float cell = getWidth() / 7f;
            float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            for (int i = 0; i < 7; i++) {
                canvas.drawText(NAMES[(delegate.weekStart - 1 + i) % 7], cell * i + cell / 2f, baseline, paint);
            }
        }
    }
}
