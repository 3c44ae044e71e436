package com.welrovel.bill.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChineseDateParserTest {

    @Test
    public void threeDaysAgoWinsOverDayBeforeYesterday() {
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, -3);
        ChineseDateParser.ParseResult result = new ChineseDateParser().parse("大前天买菜 25 元");
        assertNotNull(result);
        assertEquals("大前天", result.matchedText);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), result.calendar.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void textWithoutDateGivesNothing() {
        assertNull(new ChineseDateParser().parse("买菜 25 元"));
    }

    @Test
    public void lastNightAtEightIsEightInTheEvening() {
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, -1);
        ChineseDateParser.ParseResult result = new ChineseDateParser().parse("昨晚八点吃饭 50 元");
        assertNotNull(result);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), result.calendar.get(Calendar.DAY_OF_YEAR));
        assertEquals(20, result.calendar.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void twoDigitYearDateIsReadAsYearMonthDay() {
        ChineseDateParser.ParseResult result = new ChineseDateParser().parse("24/10/5 买菜 25 元");
        assertNotNull(result);
        assertEquals(2024, result.calendar.get(Calendar.YEAR));
        assertEquals(Calendar.OCTOBER, result.calendar.get(Calendar.MONTH));
        assertEquals(5, result.calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void mondayOfLastWeekWrittenWithXingqi() {
        Calendar expected = Calendar.getInstance();
        int today = expected.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : expected.get(Calendar.DAY_OF_WEEK) - 1;
        expected.add(Calendar.DAY_OF_MONTH, 1 - today - 7);
        ChineseDateParser.ParseResult result = new ChineseDateParser().parse("上星期一买菜 25 元");
        assertNotNull(result);
        assertEquals("上星期一", result.matchedText);
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), result.calendar.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void lateNightAtOneIsOneAfterMidnight() {
        ChineseDateParser.ParseResult result = new ChineseDateParser().parse("昨天深夜一点吃夜宵 30 元");
        assertNotNull(result);
        assertEquals(1, result.calendar.get(Calendar.HOUR_OF_DAY));
    }
}
