package com.welrovel.bill.utils;

import android.content.Context;

import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.entity.MonthOrYear;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date arithmetic on millisecond timestamps in the default time zone.
 * Months: getMonth and MonthOrYear of getCurrentBillMonth/getCurrentMonthOrYear are 1 to 12,
 * getDateMillis takes 1 to 12; every other (year, month) pair here takes Calendar's 0 to 11 and may
 * run out of range (-1 is December of the year before). Day ends are 23:59:59.999. Weekdays are
 * Calendar's numbers, 1 Sunday to 7 Saturday. The bill period of a month starts on
 * SettingAction.getMonthStartDay() of that month (0 counts as 1, clamped to the month's length)
 * and runs to the day before the next month's start.
 */
public class DateUtils {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String[] WEEKDAY_SHORT = {"日", "一", "二", "三", "四", "五", "六"};

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    private static Calendar calendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public static int getYear(long time) {
        return calendar(time).get(Calendar.YEAR);
    }

    /** 1 to 12 */
    public static int getMonth(long time) {
        return calendar(time).get(Calendar.MONTH) + 1;
    }

    /** 0 to 11 */
    public static int getMonthIndex(long time) {
        return calendar(time).get(Calendar.MONTH);
    }

    public static int getDayOfMonth(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfWeek(long time) {
        return calendar(time).get(Calendar.DAY_OF_WEEK);
    }

    public static int getHour(long time) {
        return calendar(time).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long time) {
        return calendar(time).get(Calendar.MINUTE);
    }

    public static int getSecond(long time) {
        return calendar(time).get(Calendar.SECOND);
    }

    public static long getStartOfDayOf(long time) {
        Calendar calendar = calendar(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getDayEndTime(long time) {
        Calendar calendar = calendar(getStartOfDayOf(time));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static boolean isEndOfDay(long time) {
        return time == getDayEndTime(time);
    }

    /** The day of time with the clock time of now. */
    public static long withCurrentTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = calendar(time);
        calendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, now.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, now.get(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

    /** Time for a new bill on the day of time: now if it is today, else the end of that day. */
    public static long toBillTime(long time) {
        return isSameDay(time, System.currentTimeMillis()) ? withCurrentTime(time) : getDayEndTime(time);
    }

    /** Same month and clock time, day set to day (the month's last day where it is shorter). */
    public static long withDayOfMonth(long time, int day) {
        Calendar calendar = calendar(time);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar.getTimeInMillis();
    }

    public static long shiftDays(long time, int days) {
        Calendar calendar = calendar(time);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    public static long shiftMonths(long time, int months) {
        Calendar calendar = calendar(time);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    public static long addYears(long time, int years) {
        Calendar calendar = calendar(time);
        calendar.add(Calendar.YEAR, years);
        return calendar.getTimeInMillis();
    }

    public static long addYearsAtDayStart(long time, int years) {
        return getStartOfDayOf(addYears(time, years));
    }

    public static long getPreviousMonth(long time) {
        return shiftMonths(time, -1);
    }

    public static long getYesterdayMillis() {
        return shiftDays(System.currentTimeMillis(), -1);
    }

    /** Whole calendar days from the day of start to the day of end (negative when end is earlier). */
    public static int daysBetween(long start, long end) {
        Calendar from = calendar(getStartOfDayOf(start));
        Calendar to = calendar(getStartOfDayOf(end));
        // Days are counted on the dates, so a daylight-saving shift of an hour doesn't change them.
        return (int) Math.round((to.getTimeInMillis() + to.get(Calendar.DST_OFFSET)
                - from.getTimeInMillis() - from.get(Calendar.DST_OFFSET)) / (double) DAY);
    }

    public static boolean isSameDay(long time1, long time2) {
        return getStartOfDayOf(time1) == getStartOfDayOf(time2);
    }

    public static boolean isSameMinute(long time1, long time2) {
        return time1 / 60000 == time2 / 60000;
    }

    /** Whether time lies in the current year. */
    public static boolean isSameYear(long time) {
        return getYear(time) == getYear(System.currentTimeMillis());
    }

    /** Whether time lies in the current calendar month. */
    public static boolean isSameMonth(long time) {
        long now = System.currentTimeMillis();
        return getYear(time) == getYear(now) && getMonth(time) == getMonth(now);
    }

    public static boolean isYesterday(long time) {
        return isSameDay(time, getYesterdayMillis());
    }

    /** Start of the day; month 1 to 12. */
    public static long getDateMillis(int year, int month, int day) {
        return calendar(year, month - 1, day).getTimeInMillis();
    }

    /** Start of the day; month 0 to 11. */
    public static long getDateSeconds(int year, int month, int day) {
        return calendar(year, month, day).getTimeInMillis();
    }

    public static int getMaxDayOfMonth(long time) {
        return calendar(time).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getMaxDayOfMonthOf(int year, int month) {
        return calendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the month's first day. */
    public static int getFirstWeekdayOfMonth(int year, int month) {
        return calendar(year, month, 1).get(Calendar.DAY_OF_WEEK);
    }

    public static long getStartOfYear(int year) {
        return calendar(year, 0, 1).getTimeInMillis();
    }

    public static long getStartOfYear(long time) {
        return getStartOfYear(getYear(time));
    }

    public static long getEndOfYear(int year) {
        return getStartOfYear(year + 1) - 1;
    }

    public static long getEndOfYearOf(long time) {
        return getEndOfYear(getYear(time));
    }

    public static long getMonthStart(int year, int month) {
        return calendar(year, month, 1).getTimeInMillis();
    }

    public static long getMonthEnd(int year, int month) {
        return getMonthStart(year, month + 1) - 1;
    }

    public static long getMonthStartOf(long time) {
        return getMonthStart(getYear(time), getMonthIndex(time));
    }

    public static long getMonthEndOf(long time) {
        return getMonthEnd(getYear(time), getMonthIndex(time));
    }

    private static int monthStartDay() {
        int day = SettingAction.getMonthStartDay();
        return day <= 0 ? 1 : day;
    }

    public static long getBillPeriodStart(int year, int month) {
        Calendar calendar = calendar(year, month, 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(monthStartDay(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar.getTimeInMillis();
    }

    public static long getBillPeriodEndWithDay(int year, int month) {
        return getBillPeriodStart(year, month + 1) - 1;
    }

    /** The bill month holding now, month 1 to 12. */
    public static MonthOrYear getCurrentBillMonth() {
        long now = System.currentTimeMillis();
        int year = getYear(now);
        int month = getMonthIndex(now);
        if (now < getBillPeriodStart(year, month)) {
            month--;
        }
        return monthOrYear(getYear(getMonthStart(year, month)), getMonthIndex(getMonthStart(year, month)) + 1);
    }

    /** The calendar month holding now, month 1 to 12. */
    public static MonthOrYear getCurrentMonthOrYear() {
        long now = System.currentTimeMillis();
        return monthOrYear(getYear(now), getMonth(now));
    }

    private static MonthOrYear monthOrYear(int year, int month) {
        MonthOrYear monthOrYear = new MonthOrYear();
        monthOrYear.setYear(year);
        monthOrYear.setMonth(month);
        monthOrYear.setName(month + "月");
        return monthOrYear;
    }

    public static long getBillPeriodStartOfDate(long time) {
        int year = getYear(time);
        int month = getMonthIndex(time);
        long start = getBillPeriodStart(year, month);
        return time < start ? getBillPeriodStart(year, month - 1) : start;
    }

    public static long getBillPeriodEndOfDate(long time) {
        long start = getBillPeriodStartOfDate(time);
        return getBillPeriodEndWithDay(getYear(start), getMonthIndex(start));
    }

    /** Days of the current bill period so far, today included. */
    public static int getDaysSinceBillStart() {
        long now = System.currentTimeMillis();
        return daysBetween(getBillPeriodStartOfDate(now), now) + 1;
    }

    private static long statementDay(int year, int month, int billDay) {
        return getDateSeconds(year, month, Math.min(billDay, getMaxDayOfMonthOf(year, month)));
    }

    /**
     * First day of the card statement period that holds year/month/day, the statement closing on
     * billDay (clamped to each month's length): the day after the previous statement day.
     */
    public static long getBillPeriodStartClamped(int year, int month, int day, int billDay) {
        long date = getDateSeconds(year, month, day);
        long statement = statementDay(year, month, billDay);
        long previous = date <= statement ? statementDay(year, month - 1, billDay) : statement;
        return shiftDays(previous, 1);
    }

    /** End of the statement day that closes the period holding year/month/day. */
    public static long getBillPeriodEndClamped(int year, int month, int day, int billDay) {
        long date = getDateSeconds(year, month, day);
        long statement = statementDay(year, month, billDay);
        return getDayEndTime(date <= statement ? statement : statementDay(year, month + 1, billDay));
    }

    /** Today's start: the daily refresh point. */
    public static long getDailyReminderTime() {
        return getStartOfDayOf(System.currentTimeMillis());
    }

    /** SettingAction.getWeekStart(): 0 Sunday, 1 Monday, 2 Saturday. */
    private static int firstDayOfWeek(int weekStart) {
        return weekStart == 1 ? Calendar.MONDAY : weekStart == 2 ? Calendar.SATURDAY : Calendar.SUNDAY;
    }

    private static long weekStartOf(long time, int weekStart) {
        int back = (getDayOfWeek(time) - firstDayOfWeek(weekStart) + 7) % 7;
        return getStartOfDayOf(shiftDays(time, -back));
    }

    public static long getWeekStart(long time) {
        return weekStartOf(time, SettingAction.getWeekStart());
    }

    public static long getWeekEnd(long time) {
        return getStartOfDayOf(shiftDays(getWeekStart(time), 7)) - 1;
    }

    public static long getPreviousWeekStart(long time) {
        return getWeekStart(shiftDays(getWeekStart(time), -7));
    }

    private static Calendar weekCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(firstDayOfWeek(SettingAction.getWeekStart()));
        calendar.setMinimalDaysInFirstWeek(1);
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /** Week of the month holding time (1 for the week of the 1st), weeks starting as set. */
    public static int getWeekOfMonth(long time) {
        return weekCalendar(time).get(Calendar.WEEK_OF_MONTH);
    }

    /** Start of the first day of week number week (1 = the week of the 1st) of the month. */
    public static long getWeekDayMillis(int year, int month, int week, int weekStart) {
        return shiftDays(weekStartOf(getMonthStart(year, month), weekStart), (week - 1) * 7);
    }

    /** A day of week number week of the month, moved by shiftWeek weeks. */
    public static Calendar getCalendarOfWeek(int year, int month, int week, int shiftWeek) {
        long day = Math.max(getWeekDayMillis(year, month, week, SettingAction.getWeekStart()), getMonthStart(year, month));
        return weekCalendar(shiftDays(day, shiftWeek * 7));
    }

    /** "周日" for 1 to "周六" for 7. */
    public static String getWeekdayName(int dayOfWeek) {
        return "周" + getWeekdayShortName(dayOfWeek);
    }

    /** "日" for 1 to "六" for 7. */
    public static String getWeekdayShortName(int dayOfWeek) {
        return WEEKDAY_SHORT[((dayOfWeek - 1) % 7 + 7) % 7];
    }

    /** Inverse of getWeekdayShortName (also takes "周"/"星期" prefixes, "天" for Sunday); 0 if unknown. */
    public static int parseWeekdayChinese(String text) {
        String day = text.replace("星期", "").replace("周", "").trim().replace("天", "日");
        for (int i = 0; i < WEEKDAY_SHORT.length; i++) {
            if (WEEKDAY_SHORT[i].equals(day)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** "MM月dd日" this year, "yyyy年MM月dd日" otherwise. */
    public static String getDatePattern(Context context, long time) {
        return isSameYear(time) ? "MM月dd日" : "yyyy年MM月dd日";
    }

    /** "今天", "昨天", or the date as getDatePattern gives it. */
    public static String formatRelativeDate(Context context, long time) {
        if (isSameDay(time, System.currentTimeMillis())) {
            return context.getString(R.string.today);
        } else if (isYesterday(time)) {
            return context.getString(R.string.yestaday);
        }
        return new SimpleDateFormat(getDatePattern(context, time), Locale.getDefault()).format(new Date(time));
    }

    /** formatRelativeDate followed by the clock time. */
    public static String formatDateTime(Context context, long time) {
        return formatRelativeDate(context, time) + " " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String formatShortDate(long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(time));
    }

    /** Months from the current one back to the month of the first bill of the current book, newest first; month 0 to 11. */
    public static List<MonthOrYear> getMonthList() {
        long now = System.currentTimeMillis();
        long first = BillDao.getEarliestNonZeroBillTime();
        int year = getYear(now);
        int month = getMonthIndex(now);
        int firstYear = first > 0 && first < now ? getYear(first) : year;
        int firstMonth = first > 0 && first < now ? getMonthIndex(first) : month;
        List<MonthOrYear> list = new ArrayList<>();
        while (year > firstYear || (year == firstYear && month >= firstMonth)) {
            MonthOrYear monthOrYear = monthOrYear(year, month + 1);
            monthOrYear.setMonth(month);
            list.add(monthOrYear);
            if (--month < 0) {
                month = 11;
                year--;
            }
        }
        return list;
    }

    /** "所有" (year 0) first, then the years from the current one back to the first bill's. */
    public static List<MonthOrYear> getYearOptions() {
        long now = System.currentTimeMillis();
        long first = BillDao.getEarliestNonZeroBillTime();
        int firstYear = first > 0 && first < now ? getYear(first) : getYear(now);
        List<MonthOrYear> list = new ArrayList<>();
        MonthOrYear all = new MonthOrYear();
        all.setName("所有");
        list.add(all);
        for (int year = getYear(now); year >= firstYear; year--) {
            MonthOrYear monthOrYear = new MonthOrYear();
            monthOrYear.setYear(year);
            monthOrYear.setName(year + "年");
            list.add(monthOrYear);
        }
        return list;
    }
}
