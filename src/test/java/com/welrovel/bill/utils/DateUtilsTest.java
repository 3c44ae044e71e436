package com.welrovel.bill.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    @Test
    public void aBillOnAnotherDayIsPinnedToThatDaysEnd() {
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.FEBRUARY, 29, 10, 15, 30);
        long end = DateUtils.toBillTime(day.getTimeInMillis());
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(end);
        assertEquals(29, result.get(Calendar.DAY_OF_MONTH));
        assertEquals(23, result.get(Calendar.HOUR_OF_DAY));
        assertEquals(999, result.get(Calendar.MILLISECOND));
        assertTrue(DateUtils.isEndOfDay(end));
        assertFalse(DateUtils.isEndOfDay(end - 1));
        assertEquals(DateUtils.getStartOfDayOf(end) + 24L * 3600 * 1000 - 1, end);
    }

    @Test
    public void weekdayLabelsFollowCalendarNumbers() {
        assertEquals("日", DateUtils.getWeekdayShortName(Calendar.SUNDAY));
        assertEquals("周六", DateUtils.getWeekdayName(Calendar.SATURDAY));
        assertEquals(Calendar.MONDAY, DateUtils.parseWeekdayChinese("周一"));
        assertEquals(29, DateUtils.getMaxDayOfMonthOf(2024, Calendar.FEBRUARY));
    }
}
