/*
 * Finds a date and an optional time of day in free Chinese text, relative to the moment of the
 * call, and can strip the matched words from the text afterwards. parse tries its readers in a
 * fixed order: relative days and months, then weekdays, then numeric dates, then a bare period of
 * the day, and the first reader that matches wins. Once a date is found, refineTime scans the
 * whole text for a clock time and writes it into that same Calendar. Each result records the span
 * of the date words and, separately, the span of the time words, and cleanText deletes both.
 * Numbers may be Arabic or Chinese numerals and are read through parseNumber.
 */
package com.welrovel.bill.recognize;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 中文自然语言日期/时间解析器
 * <p>
 * 支持：今天/昨天/前天/明天/后天/上周/上月/本月，
 * 10月10日/10月10号/2024年10月10日，X天前/X天后，
 * 20:30/20点30分/20时30分/晚上八点/早上8点半，上午/下午/晚上/凌晨时段
 */
public class ChineseDateParser {

    /**
     * Characters that, right after a 日 or 号 match, mark it as a numbered thing rather than a day,
     * so the day-of-month search skips 5号楼.
     */
    private static final String unitSuffixes = "码电线楼栋门车座仓铺口柜机位台厅桌";
    /**
     * Characters that, right after a bare number and 点 or 时, make refineTime skip that match, as
     * with 3点心.
     */
    private static final String nonDateSuffixes = "心菜餐单评赞歌播名";
    /**
     * Currency signs that let refineTime read minute digits as an amount instead of minutes.
     */
    private static final String currencyUnits = "元块圆￥¥";

    private static final Pattern todayPattern = Pattern.compile("今[天日]|当天");
    private static final Pattern yesterdayPattern = Pattern.compile("昨[天日]");
    /**
     * Short and long period words directly after 昨, as in 昨晚 or 昨下午; 昨天晚上 does not match here and
     * falls to yesterdayPattern.
     */
    private static final Pattern yesterdayWithTimePattern = Pattern.compile("昨(凌晨|早上|早晨|上午|中午|下午|傍晚|晚上|晚间|深夜|晚|早|午)");
    private static final Pattern dayBeforeYesterdayPattern = Pattern.compile("前[天日]");
    private static final Pattern threeDaysAgoPattern = Pattern.compile("大前[天日]");
    private static final Pattern tomorrowPattern = Pattern.compile("明[天日]");
    private static final Pattern dayAfterTomorrowPattern = Pattern.compile("后[天日]");
    private static final Pattern threeDaysLaterPattern = Pattern.compile("大后[天日]");
    private static final Pattern numDaysAgoPattern = Pattern.compile("([0-9零一二三四五六七八九十]+)[天日]前");
    private static final Pattern numDaysLaterPattern = Pattern.compile("([0-9零一二三四五六七八九十]+)[天日]后");
    private static final Pattern lastMonthPattern = Pattern.compile("上个?月");
    private static final Pattern thisMonthPattern = Pattern.compile("这个?月|本月");

    /**
     * The year is 2 to 4 digits or a Chinese year starting 二零 or 二〇; 年 and the final 日/号 are
     * optional but 月 is required, so both 2024年10月10日 and 24年10月10 match.
     */
    private static final Pattern fullDatePattern = Pattern.compile("([0-9]{2,4}|二[零〇][零〇一二三四五六七八九]{2})[年]?([0-9]{1,2}|[一二三四五六七八九十]+)[月]([0-9]{1,2}|[一二三四五六七八九十]+)[日号]?");
    /**
     * Unlike the full pattern, this one needs a closing 日 or 号, so 10月10 alone is not matched.
     */
    private static final Pattern monthDayPattern = Pattern.compile("([0-9]{1,2}|[一二三四五六七八九十]+)[月]([0-9]{1,2}|[一二三四五六七八九十]+)[日号]");
    private static final Pattern isoDatePattern = Pattern.compile("([0-9]{1,4})[-/]([0-9]{1,2})[-/]([0-9]{1,2})");
    private static final Pattern dayOfMonthPattern = Pattern.compile("([0-9]{1,2}|[一二三四五六七八九十]+)[日号]");
    /**
     * Used by refineTime: an optional long period word, an hour, one of 点, 时 or a colon, then
     * optional minute digits, 分 and 半; because of the colon, 20:30 is normally caught here before
     * clockTimePattern.
     */
    private static final Pattern timePattern = Pattern.compile("(凌晨|早上|早晨|上午|中午|下午|傍晚|晚上|晚间|深夜)?([0-9零一二三四五六七八九十]+)[点时:]([0-9零一二三四五六七八九十]+)?[分]?(半)?");
    private static final Pattern clockTimePattern = Pattern.compile("([0-9]{1,2}):([0-9]{2})");
    /**
     * Same shape as timePattern, but the period word is required and the hour optional, so a lone
     * 晚上 matches.
     */
    private static final Pattern periodTimePattern = Pattern.compile("(凌晨|早上|早晨|上午|中午|下午|傍晚|晚上|晚间|深夜)([0-9零一二三四五六七八九十]+)?[点时]?([0-9零一二三四五六七八九十]+)?[分]?(半)?");

    /**
     * One parse outcome. matchStart and matchEnd bound the date words; timeStart and timeEnd stay
     * -1 unless refineTime found a separate time. When hasTime is false, the hour and minute in
     * calendar are still those of the moment of the call.
     */
    public static class ParseResult {
        public Calendar calendar;
        public boolean hasTime;
        public String matchedText;
        public int matchStart;
        public int matchEnd;
        public int timeStart = -1;
        public int timeEnd = -1;

        public ParseResult(Calendar calendar, boolean hasTime, String matchedText, int matchStart, int matchEnd) {
            this.calendar = calendar;
            this.hasTime = hasTime;
            this.matchedText = matchedText;
            this.matchStart = matchStart;
            this.matchEnd = matchEnd;
        }
    }

    /**
     * Returns null for null or empty text, or when no reader matches. The reader order, not the
     * position in the text, decides the winner: text holding both 周一 and 今天 resolves to today.
     */
    public ParseResult parse(String text) {
        if (TextUtils.isEmpty(text)) return null;

        // A single reading of the current moment serves as the base; every reader clones it, so a
        // reader that fails leaves it untouched.
        Calendar cal = Calendar.getInstance();

        ParseResult dayResult = parseRelativeDay(text, cal);
        if (dayResult != null) {
            // Forms like 昨晚 already read their time in parseRelativeDay; a second refineTime would
            // undo the period's half of the day.
            if (dayResult.hasTime) return dayResult;
            // refineTime writes into dayResult's own Calendar, so the returned timeResult shares
            // that object.
            ParseResult timeResult = refineTime(text, dayResult);
            if (timeResult != null) return timeResult;
            return dayResult;
        }

        ParseResult weekdayResult = parseWeekday(text, cal);
        if (weekdayResult != null) {
            ParseResult timeResult = refineTime(text, weekdayResult);
            if (timeResult != null) return timeResult;
            return weekdayResult;
        }

        ParseResult numericResult = parseNumericDate(text, cal);
        if (numericResult != null) {
            ParseResult timeResult = refineTime(text, numericResult);
            if (timeResult != null) return timeResult;
            return numericResult;
        }

        // Reached only when no date words matched, so the date stays today: 下午三点半 gives hour 3, 半
        // sets 30 minutes, and 下午 lifts the hour, giving 15:30.
        ParseResult periodResult = parsePeriodTime(text, cal);
        if (periodResult != null) return periodResult;

        return null;
    }

    /**
     * Returns on the first pattern that matches anywhere in the text. Shifts go through
     * Calendar.add, so they roll correctly across month and year ends.
     */
    private ParseResult parseRelativeDay(String text, Calendar cal) {
        Calendar result = (Calendar) cal.clone();

        Matcher m;

        m = todayPattern.matcher(text);
        if (m.find()) {
            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        // 昨 plus a period moves back one day and sets the period's default hour, so 昨晚 with no
        // number gives yesterday at 20:00.
        m = yesterdayWithTimePattern.matcher(text);
        if (m.find()) {
            result.add(Calendar.DAY_OF_MONTH, -1);
            String period = normalizePeriod(m.group(1));
            result.set(Calendar.HOUR_OF_DAY, periodToDefaultHour(period));
            result.set(Calendar.MINUTE, 0);
            result.set(Calendar.SECOND, 0);
            ParseResult parseResult = new ParseResult(result, true, m.group(), m.start(), m.end());
            ParseResult timeParsed = refineTime(text, parseResult);
            if (timeParsed != null) {
                // A bare hour after the period, as in 昨晚八点, is placed in that period's half of the day.
                Calendar timeCal = timeParsed.calendar;
                timeCal.set(Calendar.HOUR_OF_DAY, adjustHourByPeriod(timeCal.get(Calendar.HOUR_OF_DAY), period));
            }
            return timeParsed != null ? timeParsed : parseResult;
        }
        m = yesterdayPattern.matcher(text);
        if (m.find()) {
            result.add(Calendar.DAY_OF_MONTH, -1);
            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        // 大前天 is tested before 前天, and 大后天 before 后天, because the longer word contains the shorter
        // one and would otherwise be read one day short.
        m = threeDaysAgoPattern.matcher(text);
        if (m.find()) {
            result.add(Calendar.DAY_OF_MONTH, -3);
            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        m = dayBeforeYesterdayPattern.matcher(text);
        if (m.find()) {
            result.add(Calendar.DAY_OF_MONTH, -2);
            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        m = tomorrowPattern.matcher(text);
        if (m.find()) {
            result.add(Calendar.DAY_OF_MONTH, 1);
            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        m = threeDaysLaterPattern.matcher(text);
        if (m.find()) {
            result.add(Calendar.DAY_OF_MONTH, 3);
            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        m = dayAfterTomorrowPattern.matcher(text);
        if (m.find()) {
            result.add(Calendar.DAY_OF_MONTH, 2);
            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        m = numDaysAgoPattern.matcher(text);
        if (m.find()) {
            int days = parseNumber(m.group(1));
            result.add(Calendar.DAY_OF_MONTH, -days);
            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        m = numDaysLaterPattern.matcher(text);
        if (m.find()) {
            int days = parseNumber(m.group(1));
            result.add(Calendar.DAY_OF_MONTH, days);
            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        m = lastMonthPattern.matcher(text);
        if (m.find()) {
            // Calendar.add keeps the day inside the shorter month, so 31 March minus one month
            // gives the last day of February.
            result.add(Calendar.MONTH, -1);
            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        m = thisMonthPattern.matcher(text);
        if (m.find()) {
            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        return null;
    }

    /**
     * Tries a full date, then month and day, then a slash or dash date, then a lone day, and
     * returns the first match. Fields not read from the text keep their current values. Calendar
     * months are zero-based, hence month - 1, and the default lenient Calendar rolls out-of-range
     * values over, so 2月30日 lands in March.
     */
    private ParseResult parseNumericDate(String text, Calendar cal) {
        Calendar result = (Calendar) cal.clone();

        Matcher m = fullDatePattern.matcher(text);
        if (m.find()) {
            String yearText = m.group(1);
            int year;
            if (yearText.charAt(0) == '二') {
                // 中文四位年份需逐位读取，如"二零二四"
                year = 0;
                // Each digit shifts the total one place: 二零二四 gives 2, 20, 202, 2024.
                for (int i = 0; i < yearText.length(); i++) {
                    year = year * 10 + chineseDigitValue(yearText.charAt(i));
                }
            } else {
                year = parseNumber(yearText);
            }
            // Two-digit years are taken as 20xx, so 24 becomes 2024.
            if (year < 100) {
                year += 2000;
            }
            int month = parseNumber(m.group(2));
            int day = parseNumber(m.group(3));

            result.set(Calendar.YEAR, year);
            result.set(Calendar.MONTH, month - 1);
            result.set(Calendar.DAY_OF_MONTH, day);

            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        m = monthDayPattern.matcher(text);
        if (m.find()) {
            int month = parseNumber(m.group(1));
            int day = parseNumber(m.group(2));

            result.set(Calendar.MONTH, month - 1);
            result.set(Calendar.DAY_OF_MONTH, day);

            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        m = isoDatePattern.matcher(text);
        if (m.find()) {
            int a = Integer.parseInt(m.group(1));
            int b = Integer.parseInt(m.group(2));
            int c = Integer.parseInt(m.group(3));
            // A first number above 12 can't be a month, so it is taken as year/month/day, as in
            // 2024/10/5 or 24/10/5, and a two-digit year is read as 20xx. Otherwise the numbers are
            // read as month/day, the year stays current and the third number is not used.
            if (a > 12) {
                if (a < 100) a += 2000;
                result.set(Calendar.YEAR, a);
                result.set(Calendar.MONTH, b - 1);
                result.set(Calendar.DAY_OF_MONTH, c);
            } else {
                result.set(Calendar.MONTH, a - 1);
                result.set(Calendar.DAY_OF_MONTH, b);
            }
            return new ParseResult(result, false, m.group(), m.start(), m.end());
        }

        m = dayOfMonthPattern.matcher(text);
        // Walks through the 日/号 matches in order and takes the first one with a day from 1 to 31
        // that is not followed by a unit suffix. For example, 5号楼 is skipped and a later 8号 is
        // used. Only the day of the month changes.
        while (m.find()) {
            int day = parseNumber(m.group(1));
            if (day >= 1 && day <= 31) {
                boolean hasUnitSuffix = m.end() < text.length() &&
                        unitSuffixes.indexOf(text.charAt(m.end())) >= 0;

                if (!hasUnitSuffix) {
                    result.set(Calendar.DAY_OF_MONTH, day);
                    return new ParseResult(result, false, m.group(), m.start(), m.end());
                }
            }
        }

        return null;
    }

    /**
     * Weekdays are tried from Monday to Sunday. For each day the forms are tried in the order 上,
     * 下, 这/本, then bare, and the first hit returns. If the text names two weekdays, the one
     * earlier in the week wins, whatever their order in the text. 上 and 下 must be tried before the
     * bare form, which would also match inside 上周一.
     */
    private ParseResult parseWeekday(String text, Calendar cal) {
        Calendar result = (Calendar) cal.clone();

        String[] weekdayTokens = {
                "(?:周|星期|礼拜)[一1]",
                "(?:周|星期|礼拜)[二2]",
                "(?:周|星期|礼拜)[三3]",
                "(?:周|星期|礼拜)[四4]",
                "(?:周|星期|礼拜)[五5]",
                "(?:周|星期|礼拜)[六6]",
                "(?:周|星期|礼拜)[日天七7]"
        };
        // Calendar constants in the same order as weekdayTokens; index i pairs the two arrays.
        int[] calendarDays = {
                Calendar.MONDAY,
                Calendar.TUESDAY,
                Calendar.WEDNESDAY,
                Calendar.THURSDAY,
                Calendar.FRIDAY,
                Calendar.SATURDAY,
                Calendar.SUNDAY
        };

        for (int i = 0; i < weekdayTokens.length; i++) {
            String lastPattern = "上[个]?" + weekdayTokens[i];
            Matcher m = Pattern.compile(lastPattern).matcher(text);
            if (m.find()) {
                shiftToWeekday(result, calendarDays[i], -1);
                return new ParseResult(result, false, m.group(), m.start(), m.end());
            }
            String nextPattern = "下[个]?" + weekdayTokens[i];
            m = Pattern.compile(nextPattern).matcher(text);
            if (m.find()) {
                shiftToWeekday(result, calendarDays[i], 1);
                return new ParseResult(result, false, m.group(), m.start(), m.end());
            }
            String thisPattern = "(这|本)[个]?" + weekdayTokens[i];
            m = Pattern.compile(thisPattern).matcher(text);
            if (m.find()) {
                shiftToWeekday(result, calendarDays[i], 0);
                return new ParseResult(result, false, m.group(), m.start(), m.end());
            }
            String standalonePattern = weekdayTokens[i];
            m = Pattern.compile(standalonePattern).matcher(text);
            if (m.find()) {
                // A bare weekday means its latest occurrence up to today. If the target falls
                // later in this Monday-based week, the code steps back 7 days. Today Wednesday (3)
                // and 周五 (5): diff 2 minus 7 gives -5, last Friday. 周一 gives -2, and 周三 gives
                // today.
                int currentWeekday = toWeekIndex(result.get(Calendar.DAY_OF_WEEK));
                int targetWeekday = toWeekIndex(calendarDays[i]);
                int diff = targetWeekday - currentWeekday;
                if (diff > 0) diff -= 7;
                result.add(Calendar.DAY_OF_MONTH, diff);
                return new ParseResult(result, false, m.group(), m.start(), m.end());
            }
        }

        return null;
    }

    /**
     * Moves to the target day in the current Monday-based week, then by whole weeks. Today
     * Wednesday (3): 上周五 gives 5 - 3 - 7 = -5, 下周一 gives 1 - 3 + 7 = +5, and 这周日 gives 7 - 3 = +4.
     */
    private void shiftToWeekday(Calendar result, int calendarDay, int weekOffset) {
        int currentWeekday = toWeekIndex(result.get(Calendar.DAY_OF_WEEK));
        int targetWeekday = toWeekIndex(calendarDay);
        result.add(Calendar.DAY_OF_MONTH, targetWeekday - currentWeekday + weekOffset * 7);
    }

    /**
     * 将 java.util.Calendar 的星期常量转换为以周一为起始的索引
     */
    private int toWeekIndex(int calendarDay) {
        // Calendar.MONDAY (2) becomes 1 and SUNDAY (1) becomes 7.
        return calendarDay == Calendar.SUNDAY ? 7 : calendarDay - 1;
    }

    /**
     * Sets only the time. The result has no separate time span, so cleanText removes just the
     * matched period text.
     */
    private ParseResult parsePeriodTime(String text, Calendar cal) {
        Calendar result = (Calendar) cal.clone();

        Matcher m = periodTimePattern.matcher(text);
        if (m.find()) {
            String period = m.group(1);
            // With no hour, the period's default is used, for example 18 for 傍晚;
            // adjustHourByPeriod leaves every such default unchanged.
            int hour = m.group(2) != null ? parseNumber(m.group(2)) : periodToDefaultHour(period);
            int minute = m.group(3) != null ? parseNumber(m.group(3)) : 0;
            if ("半".equals(m.group(4))) minute = 30;
            hour = adjustHourByPeriod(hour, period);
            result.set(Calendar.HOUR_OF_DAY, hour);
            result.set(Calendar.MINUTE, minute);
            result.set(Calendar.SECOND, 0);
            return new ParseResult(result, true, m.group(), m.start(), m.end());
        }

        return null;
    }

    /**
     * Looks for a time anywhere in text, apart from where the date was found, and writes hour,
     * minute and second into baseResult's own Calendar. The returned result keeps the date span
     * and stores the time span separately. timePattern matches are tried in order, and the first
     * that passes every check wins. clockTimePattern is scanned only if none passes. When null is
     * returned, the Calendar is left unchanged.
     */
    private ParseResult refineTime(String text, ParseResult baseResult) {
        Calendar result = baseResult.calendar;

        Matcher m = timePattern.matcher(text);
        while (m.find()) {
            String matched = m.group();
            String period = m.group(1);
            int hour = parseNumber(m.group(2));
            String minuteStr = m.group(3);
            boolean isHalf = "半".equals(m.group(4));
            boolean hasFenUnit = matched.contains("分");

            // Hour 24 passes this check, and the lenient Calendar turns it into 00:00 of the next
            // day.
            if (hour > 24) continue;

            if (period == null && minuteStr == null && !isHalf) {
                if (m.end() < text.length() && nonDateSuffixes.indexOf(text.charAt(m.end())) >= 0) {
                    continue;
                }
            }

            // With no period, 分 or 半, a 点 followed by a single digit is skipped, so 3点5 is not
            // read as 03:05; two digits, as in 3点15, still count.
            if (period == null && matched.contains("点") && !hasFenUnit && !isHalf) {
                if (minuteStr != null && minuteStr.length() == 1) {
                    continue;
                }
            }

            int minute = 0;
            int timeEnd = m.end();
            if (minuteStr != null) {
                // Minute digits that are not closed by 分 or 半 and are followed by a currency sign
                // count as an amount. For 8点30元 the minute stays 0, giving 08:00, and the time
                // span ends where 30 starts, so cleanText keeps 30元. A single digit, as in 8点5元,
                // was already skipped above.
                boolean consumedNumericMinute = hasFenUnit || isHalf;
                boolean ownReading = !consumedNumericMinute &&
                        m.end() < text.length() &&
                        currencyUnits.indexOf(text.charAt(m.end())) >= 0;
                if (ownReading) {
                    timeEnd = m.start(3);
                } else {
                    minute = parseNumber(minuteStr);
                }
            }

            if (isHalf) minute = 30;

            // An out-of-range minute, as in 3点75分, rejects this match, and the search moves on.
            if (minute > 59) continue;

            hour = adjustHourByPeriod(hour, period);

            result.set(Calendar.HOUR_OF_DAY, hour);
            result.set(Calendar.MINUTE, minute);
            result.set(Calendar.SECOND, 0);

            ParseResult timeResult = new ParseResult(result, true,
                    baseResult.matchedText, baseResult.matchStart, baseResult.matchEnd);
            timeResult.timeStart = m.start();
            timeResult.timeEnd = timeEnd;
            return timeResult;
        }

        // The fallback needs exactly two minute digits and an hour from 0 to 23; no period word is
        // applied here.
        m = clockTimePattern.matcher(text);
        while (m.find()) {
            int hour = Integer.parseInt(m.group(1));
            int minute = Integer.parseInt(m.group(2));
            if (hour <= 23 && minute <= 59) {
                result.set(Calendar.HOUR_OF_DAY, hour);
                result.set(Calendar.MINUTE, minute);
                result.set(Calendar.SECOND, 0);

                ParseResult timeResult = new ParseResult(result, true,
                        baseResult.matchedText, baseResult.matchStart, baseResult.matchEnd);
                timeResult.timeStart = m.start();
                timeResult.timeEnd = m.end();
                return timeResult;
            }
        }

        return null;
    }

    /**
     * 时段到默认时刻的映射：
     * 凌晨 03:00，早上/早晨 07:00，上午 09:00，
     * 下午 15:00，傍晚 18:00，晚上/晚间 20:00，深夜 23:00，其余 12:00
     */
    private int periodToDefaultHour(String period) {
        // Switching on a String needs a non-null period; both callers pass a capture group that
        // their pattern always fills.
        switch (period) {
            case "凌晨": return 3;
            case "早上": case "早晨": return 7;
            case "上午": return 9;
            case "下午": return 15;
            case "傍晚": return 18;
            case "晚上": case "晚间": return 20;
            case "深夜": return 23;
            default: return 12;
        }
    }

    /**
     * 将同义时段词归一化：
     * 早晨/早→早上，晚间/晚→晚上，中午/午→中午
     */
    private String normalizePeriod(String period) {
        // Maps the short forms that yesterdayWithTimePattern allows onto long forms known to
        // periodToDefaultHour and adjustHourByPeriod; other words pass through unchanged.
        switch (period) {
            case "早晨": case "早": return "早上";
            case "晚间": case "晚": return "晚上";
            case "中午": case "午": return "中午";
            default: return period;
        }
    }

    /**
     * For 下午, 傍晚, 晚上, 晚间 and 中午, hours below 12 move to the afternoon, so 下午3点 gives 15 while
     * 中午12点 stays 12. Morning words such as 凌晨, 早上 and 上午, and a null period, leave the hour as it
     * is.
     */
    private int adjustHourByPeriod(int hour, String period) {
        if (period == null) return hour;
        switch (period) {
            case "下午": case "傍晚":
                if (hour < 12) hour += 12;
                break;
            case "晚上": case "晚间":
                if (hour < 12) hour += 12;
                break;
            case "中午":
                if (hour < 12) hour += 12;
                break;
            case "深夜":
                // Late-night hours before 6 are past midnight, so 深夜1点 stays 01:00; 深夜11点 gives 23.
                if (hour >= 6 && hour < 12) hour += 12;
                break;
        }
        return hour;
    }

    /**
     * Arabic digits are tried first. Anything parseInt rejects, including digit strings too long
     * for an int, goes to parseChineseNumber, which ignores Arabic digits, so such strings give 0.
     */
    private int parseNumber(String s) {
        if (TextUtils.isEmpty(s)) return 0;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return parseChineseNumber(s);
        }
    }

    /**
     * Adds tens and hundreds as they appear. 二十三 gives 20 + 3. A bare 十 counts as one ten, so 十五
     * gives 15, and 一百零五 gives 100 + 5. Digits are not positional: each one replaces the previous,
     * so 二四 gives 4, which is why Chinese years are read digit by digit elsewhere. Other
     * characters are ignored.
     */
    private int parseChineseNumber(String s) {
        if (TextUtils.isEmpty(s)) return 0;
        int result = 0;
        int temp = 0;

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int d = chineseDigitValue(c);

            if (d >= 0 && d <= 9) {
                temp = d;
            } else if (c == '十' || c == '拾') {
                if (temp == 0) temp = 1;
                result += temp * 10;
                temp = 0;
            } else if (c == '百' || c == '佰') {
                result += temp * 100;
                temp = 0;
            }
        }

        result += temp;
        return result;
    }

    /**
     * Covers plain and financial digit forms plus 两; everything else, including 十 and 百, gives -1.
     */
    private int chineseDigitValue(char c) {
        switch (c) {
            case '〇': case '零': return 0;
            case '一': case '壹': return 1;
            case '二': case '两': case '贰': return 2;
            case '三': case '叁': return 3;
            case '四': case '肆': return 4;
            case '五': case '伍': return 5;
            case '六': case '陆': return 6;
            case '七': case '柒': return 7;
            case '八': case '捌': return 8;
            case '九': case '玖': return 9;
            default: return -1;
        }
    }

    /**
     * Deletes the date span and, if set, the time span, then collapses whitespace runs to one
     * space and trims. Both spans are clamped to the text length. Returns text as is when result
     * is null, text is empty, or there is no time span and the date span is empty.
     */
    public String cleanText(String text, ParseResult result) {
        if (result == null || TextUtils.isEmpty(text)) return text;

        int matchStart = Math.max(result.matchStart, 0);
        int matchEnd = Math.min(result.matchEnd, text.length());

        StringBuilder sb = new StringBuilder(text);

        int timeStart = result.timeStart;
        int timeEnd = result.timeEnd;
        if (timeStart >= 0 && timeEnd > timeStart) {
            int tStart = Math.max(timeStart, 0);
            int tEnd2 = Math.min(timeEnd, text.length());
            // Overlapping spans are deleted as one combined range.
            if (tStart < matchEnd && matchStart < tEnd2) {
                int newStart = Math.min(matchStart, tStart);
                int newEnd = Math.max(matchEnd, tEnd2);
                if (newStart < newEnd) sb.delete(newStart, newEnd);
            } else if (tStart >= matchEnd) {
                if (tStart < tEnd2) sb.delete(tStart, tEnd2);
                if (matchStart < matchEnd) sb.delete(matchStart, matchEnd);
            } else {
                if (matchStart < matchEnd) sb.delete(matchStart, matchEnd);
                if (tStart < tEnd2) sb.delete(tStart, tEnd2);
            }
            return sb.toString().replaceAll("\\s+", " ").trim();
        }

        if (matchStart < matchEnd) {
            sb.delete(matchStart, matchEnd);
            return sb.toString().replaceAll("\\s+", " ").trim();
        }
        return text;
    }
}
