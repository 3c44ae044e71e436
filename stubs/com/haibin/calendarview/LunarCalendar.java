// Stand-in for com.haibin calendarview's LunarCalendar: lunar day texts (via ICU's ChineseCalendar) and the 24 solar terms.
package com.haibin.calendarview;

import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

public final class LunarCalendar {

    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+8");
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /** Solar terms from 春分 (sun at 0°) onward, one per 15° of the sun's ecliptic longitude. */
    private static final String[] SOLAR_TERMS = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋",
            "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};

    private LunarCalendar() {
    }

    /** The names are built in; there is nothing to load. */
    public static void init(Context context) {
    }

    /** The text shown under a date (month 1-12): its solar term, else the lunar month name on day 1, else the lunar day. */
    public static String getLunarText(int year, int month, int day) {
        String term = getSolarTerm(year, month, day);
        return term.isEmpty() ? getLunarDay(year, month, day) : term;
    }

    static String getLunarDay(int year, int month, int day) {
        ChineseCalendar lunar = new ChineseCalendar(CHINA);
        lunar.setTimeInMillis(chinaMillis(year, month, day) + 12 * 3600_000L);
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            return (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[lunar.get(ChineseCalendar.MONTH)];
        }
        if (lunarDay == 10) {
            return "初十";
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay == 30) {
            return "三十";
        }
        return DAY_TENS[lunarDay / 10] + DIGITS[lunarDay % 10 - 1];
    }

    /** The solar term that begins on a date (China time), or "". */
    public static String getSolarTerm(int year, int month, int day) {
        long start = chinaMillis(year, month, day);
        double from = sunLongitude(start);
        double to = sunLongitude(start + 86_400_000L);
        int a = (int) Math.floor(from / 15);
        int b = (int) Math.floor(to / 15);
        return a == b ? "" : SOLAR_TERMS[b % 24];
    }

    private static long chinaMillis(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** Apparent ecliptic longitude of the sun in degrees (low-precision solar formula, about 0.01°). */
    private static double sunLongitude(long millis) {
        double n = millis / 86_400_000.0 + 2440587.5 - 2451545.0;
        double l = 280.460 + 0.9856474 * n;
        double g = Math.toRadians(357.528 + 0.9856003 * n);
        double lambda = l + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g);
        return ((lambda % 360) + 360) % 360;
    }
}
