// Stand-in for com.haibin calendarview's CalendarViewDelegate: the state a CalendarView shares with its month and week views.
package com.haibin.calendarview;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class CalendarViewDelegate {

    /** The selected date; the app reads and replaces it directly. */
    public Calendar mSelectedCalendar;

    int shownYear;
    int shownMonth;
    int weekStart = java.util.Calendar.SUNDAY;
    boolean singleMode;
    int weekBackground = Color.WHITE;
    int weekTextColor = 0xFF333333;
    int selectedThemeColor = 0x50CFCFCF;
    int selectedTextColor = 0xFF111111;
    int selectedLunarTextColor = 0xFF111111;
    CalendarView.OnCalendarSelectListener selectListener;
    CalendarView.OnCalendarInterceptListener interceptListener;
    CalendarView.OnMonthChangeListener monthChangeListener;
    CalendarView.OnViewChangeListener viewChangeListener;

    CalendarViewDelegate() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        mSelectedCalendar = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = mSelectedCalendar.getYear();
        shownMonth = mSelectedCalendar.getMonth();
    }

    /** Six weeks of dates covering the shown month, starting on the first day of the week. */
    List<Calendar> monthCells() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -((c.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7));
        return cells(c, 42);
    }

    /** The seven dates of the week holding the selected date. */
    List<Calendar> weekCells() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mSelectedCalendar.getYear(), mSelectedCalendar.getMonth() - 1, mSelectedCalendar.getDay());
        c.add(java.util.Calendar.DAY_OF_MONTH, -((c.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7));
        return cells(c, 7);
    }

    private List<Calendar> cells(java.util.Calendar c, int count) {
        List<Calendar> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Calendar cell = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            cell.setCurrentMonth(cell.getYear() == shownYear && cell.getMonth() == shownMonth);
            list.add(cell);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
