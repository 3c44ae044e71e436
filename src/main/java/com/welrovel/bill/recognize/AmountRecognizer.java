/*
 * Finds a money amount in free text written with Arabic digits, Chinese numerals or a mix, and
 * returns its value together with the matched span. extractAmount calls findFirstAmount, which
 * tries its detectors in a fixed priority: comma-grouped numbers, yuan/jiao/fen unit forms,
 * decimals written with 点 or a dot, mixed integers that carry a unit character, scored Arabic
 * numbers, and finally pure Chinese numerals. The first non-null result wins. When
 * BillCategoryKeywords reports a keyword for that span, the keyword is overwritten with spaces and
 * the search runs again. Helper parsers turn digit and unit characters (十, 百, 千, 万 and their
 * financial forms) into numbers; yuan, jiao and fen are combined as cents and divided by 100. The
 * only instance state is the keyword list stored by setKeywords.
 */
package com.welrovel.bill.recognize;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmountRecognizer {

    /**
     * Bounds the retries in extractAmount: the loop runs for i from 0 to 5 inclusive, so there are
     * at most six searches, each one after another keyword has been blanked.
     */
    private static final int maxCandidates = 5;

    /**
     * When one of these follows a number, scoreCandidate subtracts 1000, pushing date, time and
     * age readings below plain amounts.
     */
    private static final String timeUnitChars = "年月日号点时分秒周岁";
    /**
     * scoreCandidate subtracts 500 when one of these follows a number, and findChineseNumber skips
     * a unitless Chinese numeral that is followed by one.
     */
    private static final String measureWordChars = "个件份位次台张只双箱包盒本支瓶杯人家部辆斤吨升颗根片条袋顿碗串盘桶公里米天";

    /**
     * Captures a run of Arabic digits, Chinese digits and unit characters in both common and
     * financial forms; it serves as the yuan or jiao count in the unit patterns.
     */
    private static final String cnNumberRegex = "([0-9零一二两三四五六七八九十百千万壹贰叁肆伍陆柒捌玖拾佰仟]+)";
    /**
     * Captures exactly one digit character with no units; it is used for the jiao and fen places
     * written after a currency unit.
     */
    private static final String cnDigitRegex = "([0-9零一二两三四五六七八九壹贰叁肆伍陆柒捌玖])";

    private static final String[] primaryWordTable = {"", "", "", "", "", "", "", "", "", "", ""};

    private static final String[] secondaryWordTable = {"", "", "", "", "", "", "", "", "", "", ""};

    private static final String[] shortWordList = {"", "", "", "", ""};

    private static final String[] wordPair = {"", ""};

    private static final String[] singleWordList = {""};

    private static final String[] decimalSeparators = {"", ".", ""};

    /**
     * Matches an Arabic decimal directly followed by 元, 块 or 圆; findAmount strips that last
     * character before parsing, so "12.50元" gives 12.5.
     */
    private static final Pattern numericAmountPattern = Pattern.compile("[0-9]+\\.[0-9]+[元块圆]", Pattern.CASE_INSENSITIVE);

    /**
     * Matches yuan followed by two digits, e.g. "3块52" gives 3.52. The lookbehind stops a match
     * from starting inside a digit run or after a decimal point. The lookahead rejects a following
     * unit, so "3块52元" does not match.
     */
    private static final Pattern yuanTwoDigitsPattern = Pattern.compile(
            "(?<![.。0-9])" + cnNumberRegex + "[元块圆￥¥]" + cnDigitRegex + cnDigitRegex + "(?![元块圆角毛分十百千万])",
            Pattern.CASE_INSENSITIVE);

    /**
     * This would also match the first part of "5块52" as 5.5, which is why findAmount tries
     * yuanTwoDigitsPattern before it.
     */
    private static final Pattern yuanOneDigitPattern = Pattern.compile(
            "(?<![.。0-9])" + cnNumberRegex + "[元块圆￥¥]" + cnDigitRegex + "(?![元块圆角毛分十百千万])",
            Pattern.CASE_INSENSITIVE);

    /**
     * Matches yuan, a jiao count and one trailing digit, e.g. "3块2毛5", which parseYuanJiaoMao
     * reads as 3.25.
     */
    private static final Pattern yuanJiaoDigitPattern = Pattern.compile(
            "(?<![.。0-9])" + cnNumberRegex + "[元块圆￥¥]" + cnNumberRegex + "[角毛]" + cnDigitRegex + "(?![元块圆角毛分十百千万])",
            Pattern.CASE_INSENSITIVE);

    /**
     * Has no lookahead, and its jiao and fen groups are optional, so it accepts "10元" alone as
     * well as "10元5角3分"; it is tried after the stricter yuan forms.
     */
    private static final Pattern yuanJiaoFenPattern = Pattern.compile(
            "(?<![.。0-9])" + cnNumberRegex + "[元块圆￥¥](" + cnNumberRegex + "[角毛])?(" + cnNumberRegex + "[分])?", Pattern.CASE_INSENSITIVE);

    /**
     * Matches jiao followed by a single digit, e.g. "5毛5", which parseJiao reads as 0.55.
     */
    private static final Pattern jiaoDigitPattern = Pattern.compile(
            cnNumberRegex + "[角毛]" + cnDigitRegex + "(?![元块圆角毛分十百千万])",
            Pattern.CASE_INSENSITIVE);

    /**
     * Matches jiao with an optional fen part, e.g. "3角5分", which parseJiaoFen reads as 0.35.
     */
    private static final Pattern jiaoFenPattern = Pattern.compile(
            "([0-9零一二两三四五六七八九十百千万壹贰叁肆伍陆柒捌玖拾佰仟]+)[角毛](([0-9零一二两三四五六七八九十百千万壹贰叁肆伍陆柒捌玖拾佰仟]+)[分])?", Pattern.CASE_INSENSITIVE);

    /**
     * The separator includes the dot, so a plain "3.5" also matches here. The fraction class has
     * no unit characters and no 两.
     */
    private static final Pattern decimalPattern = Pattern.compile(cnNumberRegex + "[点\\.。]([0-9零一二三四五六七八九壹贰叁肆伍陆柒捌玖]+)");

    /**
     * findBestInteger keeps only the runs that hold an Arabic digit, a Chinese numeral and a unit
     * character, e.g. "3万".
     */
    private static final Pattern mixedNumberPattern = Pattern.compile("([0-9零一二两三四五六七八九十百千万壹贰叁肆伍陆柒捌玖]+)");

    /**
     * Also matches a trailing dot such as "12.", which Double.parseDouble reads as 12.0.
     */
    private static final Pattern arabicNumberPattern = Pattern.compile("([0-9]+\\.?[0-9]*)");

    /**
     * Needs at least one comma group, so "1,234" and "1,234。5" match but "1234" does not.
     */
    private static final Pattern formattedNumberPattern = Pattern.compile("([0-9]{1,3}(?:,[0-9]{3})+(?:[.。][0-9]+)?)");

    private static final Pattern chineseNumberPattern = Pattern.compile("([零一二两三四五六七八九十百千万壹贰叁肆伍陆柒捌玖拾佰仟]+)");

    /**
     * Applied to an already matched token; it yields the numeral run right before the first
     * currency unit.
     */
    private static final Pattern yuanPattern = Pattern.compile(cnNumberRegex + "[元块圆￥¥]");

    /**
     * parseYuanJiao reads the single digit right after the currency unit as jiao.
     */
    private static final Pattern jiaoAfterYuanPattern = Pattern.compile("[元块圆￥¥]" + cnDigitRegex);

    /**
     * Takes only the one character before 角 or 毛, so in "十五角" the find lands on "五角" and gives 5.
     */
    private static final Pattern singleJiaoPattern = Pattern.compile("([0-9零一二两三四五六七八九十壹贰叁肆伍陆柒捌玖拾])[角毛]");

    private static final Pattern singleFenPattern = Pattern.compile(cnDigitRegex + "[分]");

    private static final Pattern fenPattern = Pattern.compile("([0-9零一二两三四五六七八九壹贰叁肆伍陆柒捌玖]+)[分]");

    /**
     * The digit right after 角 or 毛 is read as fen.
     */
    private static final Pattern digitAfterJiaoPattern = Pattern.compile("[角毛]" + cnDigitRegex);

    /**
     * Unlike singleJiaoPattern, this takes the whole run, so "15角" gives 15 jiao.
     */
    private static final Pattern jiaoPattern = Pattern.compile("([0-9零一二两三四五六七八九十壹贰叁肆伍陆柒捌玖拾]+)[角毛]");

    /**
     * Extra keywords, consulted only when BillCategoryKeywords.findKeyword reports nothing;
     * setKeywords replaces the list instead of changing it.
     */
    private List<String> keywords = new ArrayList<>();

    /**
     * Holds the parsed value, the matched text and the half-open span [start, end). Blanking keeps
     * the string length unchanged, so a span from extractAmount also indexes the caller's input.
     */
    public static class AmountMatch {
        public Double value;
        public String text;
        public int start;
        public int end;

        public AmountMatch(Double value, String text, int start, int end) {
            this.value = value;
            this.text = text;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Returns null for empty input, when no amount is found, or when all six rounds end on a
     * keyword. Otherwise it returns the first amount for which neither keyword lookup reports
     * anything.
     */
    public AmountMatch extractAmount(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        String current = input;
        for (int i = 0; i <= maxCandidates; i++) {
            AmountMatch match = findFirstAmount(current);
            if (match == null) {
                return null;
            }

            // The lookups receive the candidate's bounds; custom keywords are consulted only as a
            // second chance.
            BillCategoryKeywords.KeywordMatch keyword = BillCategoryKeywords.findKeyword(current, match.start, match.end);
            if (keyword == null && !keywords.isEmpty()) {
                keyword = BillCategoryKeywords.findKeywordIn(current, match.start, match.end, keywords);
            }
            if (keyword == null) {
                return match;
            }

            // Spaces are used instead of deleting the keyword so that every later index still
            // points into the original text.
            current = blankRange(current, keyword.start, keyword.end);
        }
        return null;
    }

    /**
     * The order decides ties between readings. Comma groups come first so "1,234" is not split at
     * the comma, and unit forms precede bare numbers so "3块5" gives 3.5 rather than 3. Input made
     * only of spaces, which blanking can produce, returns null.
     */
    private AmountMatch findFirstAmount(String input) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
            return null;
        }

        AmountMatch best = findNumberWithCommas(input);
        if (best != null) {
            return best;
        }

        best = findAmount(input);
        if (best != null) {
            return best;
        }

        best = findDecimalWords(input);
        if (best != null) {
            return best;
        }

        best = findBestInteger(input);
        if (best != null) {
            return best;
        }

        best = findBestDecimal(input);
        if (best != null) {
            return best;
        }

        return findChineseNumber(input);
    }

    private AmountMatch findAmountFallback(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        AmountMatch best = findAmount(input);
        if (best != null) {
            return best;
        }

        best = findDecimalWords(input);
        if (best != null) {
            return best;
        }

        best = findBestDecimal(input);
        if (best != null) {
            return best;
        }

        return findChineseNumber(input);
    }

    /**
     * The span must index this same string; StringBuilder.delete throws
     * StringIndexOutOfBoundsException if start is negative, beyond the length, or past end.
     */
    public String removeMatch(String input, AmountMatch match) {
        if (match == null || TextUtils.isEmpty(input)) {
            return input;
        }
        StringBuilder sb = new StringBuilder(input);
        sb.delete(match.start, match.end);
        return sb.toString().trim();
    }

    /**
     * A null or empty list clears the keywords; otherwise the list stored is whatever
     * BillCategoryKeywords.extractKeywords derives from it.
     */
    public void setKeywords(List<String> list) {
        if (list == null || list.isEmpty()) {
            keywords = new ArrayList<>();
        } else {
            keywords = BillCategoryKeywords.extractKeywords(list);
        }
    }

    /**
     * Tries seven patterns in turn and returns the first one whose first match parses to a
     * positive value; only that first match of each pattern is tried. Example: "3块2毛5" fails the
     * two-digit form because 毛 is not a digit, then matches yuanJiaoDigitPattern and gives 3.25.
     */
    private AmountMatch findAmount(String input) {
        Matcher matcher = numericAmountPattern.matcher(input);
        if (matcher.find()) {
            String token = matcher.group();
            try {
                double value = Double.parseDouble(token.substring(0, token.length() - 1));
                if (value > 0) {
                    return new AmountMatch(value, token, matcher.start(), matcher.end());
                }
            } catch (NumberFormatException ignore) {
                // ignore
            }
        }

        // This is checked before the one-digit form, which would otherwise take "5块52" as 5.5.
        matcher = yuanTwoDigitsPattern.matcher(input);
        if (matcher.find()) {
            String token = matcher.group();
            double value = parseYuanJiaoFenStrict(token);
            if (value > 0) {
                return new AmountMatch(value, token, matcher.start(), matcher.end());
            }
        }

        matcher = yuanJiaoDigitPattern.matcher(input);
        if (matcher.find()) {
            String token = matcher.group();
            double value = parseYuanJiaoMao(token);
            if (value > 0) {
                return new AmountMatch(value, token, matcher.start(), matcher.end());
            }
        }

        matcher = yuanOneDigitPattern.matcher(input);
        if (matcher.find()) {
            String token = matcher.group();
            double value = parseYuanJiao(token);
            if (value > 0) {
                return new AmountMatch(value, token, matcher.start(), matcher.end());
            }
        }

        // "10元" alone gives 10.0 here because jiao and fen stay zero.
        matcher = yuanJiaoFenPattern.matcher(input);
        if (matcher.find()) {
            String token = matcher.group();
            double value = parseYuanJiaoFen(token);
            if (value > 0) {
                return new AmountMatch(value, token, matcher.start(), matcher.end());
            }
        }

        matcher = jiaoDigitPattern.matcher(input);
        if (matcher.find()) {
            String token = matcher.group();
            double value = parseJiao(token);
            if (value > 0) {
                return new AmountMatch(value, token, matcher.start(), matcher.end());
            }
        }

        matcher = jiaoFenPattern.matcher(input);
        if (matcher.find()) {
            String token = matcher.group();
            double value = parseJiaoFen(token);
            if (value > 0) {
                return new AmountMatch(value, token, matcher.start(), matcher.end());
            }
        }

        return null;
    }

    /**
     * Scans every grouped number and keeps the one with the longest matched text; a later match of
     * equal length does not replace an earlier one. Commas are removed and 。 becomes a dot, so
     * "1,200。5" parses as 1200.5.
     */
    private AmountMatch findNumberWithCommas(String input) {
        Matcher matcher = formattedNumberPattern.matcher(input);
        AmountMatch best = null;
        while (matcher.find()) {
            String token = matcher.group(1);
            String normalized = token.replace(",", "").replace("。", ".");
            try {
                double value = Double.parseDouble(normalized);
                if (value <= 0) {
                    continue;
                }
                if (best == null || matcher.group().length() > best.text.length()) {
                    best = new AmountMatch(value, matcher.group(), matcher.start(), matcher.end());
                }
            } catch (NumberFormatException ignore) {
                // ignore
            }
        }
        return best;
    }

    /**
     * Uses the first match only and does not check for a positive value, so "零点零" returns a match
     * worth 0.0. Example: "二十三点五" gives parseNumber("二十三") = 23 plus parseFraction("五") = 0.5,
     * which is 23.5.
     */
    private AmountMatch findDecimalWords(String input) {
        Matcher matcher = decimalPattern.matcher(input);
        if (matcher.find()) {
            String integerPart = matcher.group(1);
            String fraction = matcher.group(2);
            double value = parseDoubleOrChinese(integerPart) + parseFraction(fraction);
            return new AmountMatch(value, matcher.group(), matcher.start(), matcher.end());
        }
        return null;
    }

    /**
     * Runs without a unit character, such as "35", are left to later detectors. Example: "3万"
     * passes all three checks and parseNumber gives 30000; the longest qualifying run wins.
     */
    private AmountMatch findBestInteger(String input) {
        Matcher matcher = mixedNumberPattern.matcher(input);
        AmountMatch best = null;
        while (matcher.find()) {
            String token = matcher.group(1);
            if (!containsDigit(token) || !containsNumeral(token) || !hasUnitChar(token)) {
                continue;
            }
            double value = parseNumber(token);
            if (value <= 0) {
                continue;
            }
            if (best == null || token.length() > best.text.length()) {
                best = new AmountMatch(value, token, matcher.start(), matcher.end());
            }
        }
        return best;
    }

    /**
     * count includes every numeric run, even those that are zero or fail to parse. When there is
     * more than one run, values of 1,000,000 or more are dropped. The score must be strictly
     * higher to replace the current best, so on a tie the earlier candidate stays.
     */
    private AmountMatch findBestDecimal(String input) {
        Matcher matcher = arabicNumberPattern.matcher(input);
        List<AmountMatch> candidates = new ArrayList<>();
        int count = 0;
        while (matcher.find()) {
            count++;
            String token = matcher.group(1);
            try {
                double value = Double.parseDouble(token);
                if (value > 0) {
                    candidates.add(new AmountMatch(value, token, matcher.start(), matcher.end()));
                }
            } catch (NumberFormatException ignore) {
                // ignore
            }
        }

        AmountMatch best = null;
        double bestScore = -Double.MAX_VALUE;
        for (AmountMatch candidate : candidates) {
            boolean bigNumber = candidate.value >= 1_000_000;
            if (count > 1 && bigNumber) {
                continue;
            }
            double score = scoreCandidate(input, candidate, count);
            if (best == null || score > bestScore) {
                best = candidate;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Returns the first positive run that either contains a unit or is not followed by a measure
     * word. So "三个" is skipped, while "三十个" is kept as 30 because 十 is a unit.
     */
    private AmountMatch findChineseNumber(String input) {
        Matcher matcher = chineseNumberPattern.matcher(input);
        while (matcher.find()) {
            String token = matcher.group(1);
            double value = parseNumber(token);
            if (value <= 0) {
                continue;
            }
            if (hasUnitChar(token)) {
                return new AmountMatch(value, token, matcher.start(), matcher.end());
            }
            int nextIndex = matcher.end();
            // '\0' stands for the end of input, and in that case the numeral is accepted.
            char next = nextIndex < input.length() ? input.charAt(nextIndex) : '\0';
            if (next == '\0' || measureWordChars.indexOf(next) < 0) {
                return new AmountMatch(value, token, matcher.start(), matcher.end());
            }
        }
        return null;
    }

    /**
     * Adds penalties for a following time unit (-1000) or measure word (-500), and bonuses for a
     * preceding ¥, ￥ or $ (+300) and a dot (+50). It then adds 10 per character and 0.5 per index,
     * so longer and later numbers win otherwise even cases: "12" at index 9 gains 20 + 4.5.
     */
    private double scoreCandidate(String input, AmountMatch candidate, int count) {
        char next = candidate.end < input.length() ? input.charAt(candidate.end) : '\0';
        char prev = candidate.start > 0 ? input.charAt(candidate.start - 1) : '\0';

        double score = 0;
        if (next != '\0' && timeUnitChars.indexOf(next) >= 0) {
            score -= 1000;
        }
        if (next != '\0' && measureWordChars.indexOf(next) >= 0) {
            score -= 500;
        }
        if (prev != '\0' && "".indexOf(prev) >= 0) {
            score -= 800;
        }
        if (prev == '¥' || prev == '￥' || prev == '$') {
            score += 300;
        }
        if (prev != '\0' && "".indexOf(prev) >= 0) {
            score += 200;
        }
        if (candidate.text.indexOf('.') >= 0) {
            score += 50;
        }
        score += candidate.text.length() * 10;
        score += candidate.start * 0.5;
        return score;
    }

    /**
     * Returns -1 for units and for any other character, which callers use to detect non-digits.
     */
    private int digitValue(char c) {
        if (Character.isDigit(c)) {
            return c - '0';
        }
        return chineseDigitValue(c);
    }

    /**
     * Returns 0 for non-units; 万 is the only unit that parseChineseInteger treats as closing a
     * section.
     */
    private int unitMultiplier(char c) {
        switch (c) {
            case '十':
            case '拾':
                return 10;
            case '百':
            case '佰':
                return 100;
            case '千':
            case '仟':
                return 1000;
            case '万':
                return 10000;
        }
        return 0;
    }

    /**
     * Accepts common and financial forms, plus 〇, which the regex character classes do not
     * include; returns -1 otherwise.
     */
    private int chineseDigitValue(char c) {
        switch (c) {
            case '零':
            case '〇':
                return 0;
            case '一':
            case '壹':
                return 1;
            case '二':
            case '两':
            case '贰':
                return 2;
            case '三':
            case '叁':
                return 3;
            case '四':
            case '肆':
                return 4;
            case '五':
            case '伍':
                return 5;
            case '六':
            case '陆':
                return 6;
            case '七':
            case '柒':
                return 7;
            case '八':
            case '捌':
                return 8;
            case '九':
            case '玖':
                return 9;
        }
        return -1;
    }

    private boolean containsDigit(String token) {
        for (int i = 0; i < token.length(); i++) {
            if (Character.isDigit(token.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean containsNumeral(String token) {
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            if (chineseDigitValue(c) >= 0 || unitMultiplier(c) > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean hasUnitChar(String token) {
        return lastUnitIndex(token) >= 0;
    }

    /**
     * Scans from the end, so "三百二十五" yields the index of 十, which is 3.
     */
    private int lastUnitIndex(String token) {
        for (int i = token.length() - 1; i >= 0; i--) {
            if (unitMultiplier(token.charAt(i)) > 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Steps one unit down; 10 and any other value map to 1.
     */
    private int nextLowerUnit(int value) {
        switch (value) {
            case 10000:
                return 1000;
            case 1000:
                return 100;
            case 100:
                return 10;
        }
        return 1;
    }

    private boolean startsWithZero(String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        char first = token.charAt(0);
        return first == '零' || first == '〇' || first == '0';
    }

    /**
     * True only when every character is an Arabic or Chinese digit; any unit character makes it
     * false.
     */
    private boolean isChineseNumber(String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        for (int i = 0; i < token.length(); i++) {
            if (digitValue(token.charAt(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clamps the range to the string and returns the input unchanged when the range is empty or
     * inverted; the result always has the input's length.
     */
    private String blankRange(String input, int start, int end) {
        int safeStart = Math.max(0, start);
        int safeEnd = Math.min(input.length(), end);
        if (safeEnd <= safeStart) {
            return input;
        }

        char[] chars = input.toCharArray();
        for (int i = safeStart; i < safeEnd; i++) {
            chars[i] = ' ';
        }
        return new String(chars);
    }

    /**
     * Example: "10元5角3分" gives yuan 10, jiao 5 and fen 3, so (1000 + 50 + 3) / 100 = 10.53. The
     * int casts truncate any fractional part of the parsed counts.
     */
    private double parseYuanJiaoFen(String token) {
        int yuan = 0;
        int jiao = 0;
        int fen = 0;

        Matcher matcher = yuanPattern.matcher(token);
        if (matcher.find()) {
            yuan = (int) parseDoubleOrChinese(matcher.group(1));
        }

        matcher = singleJiaoPattern.matcher(token);
        if (matcher.find()) {
            jiao = (int) parseDoubleOrChinese(matcher.group(1));
        }

        matcher = singleFenPattern.matcher(token);
        if (matcher.find()) {
            fen = (int) parseDoubleOrChinese(matcher.group(1));
        }

        return (yuan * 100 + jiao * 10 + fen) / 100.0;
    }

    /**
     * Without a unit, the digits are joined as written, so "一二三" gives 123. A digit run after the
     * last unit is scaled from that unit: "三万五" gives 30000 + parseWithUnit("五", 10000) = 5000, a
     * total of 35000. Likewise "三百二十五" gives 320 + 5 = 325.
     */
    private double parseNumber(String token) {
        if (TextUtils.isEmpty(token)) {
            return 0;
        }
        if (!hasUnitChar(token)) {
            return parseDigits(token);
        }

        int unitIndex = lastUnitIndex(token);
        if (unitIndex >= 0 && unitIndex < token.length() - 1) {
            String left = token.substring(0, unitIndex + 1);
            String right = token.substring(unitIndex + 1);
            if (isChineseNumber(right)) {
                return parseChineseInteger(left) + parseWithUnit(right, unitMultiplier(token.charAt(unitIndex)));
            }
        }
        return parseChineseInteger(token);
    }

    /**
     * Consecutive digits build a decimal number, so "35万" gives 350000. A smaller unit with no
     * digit before it counts as one: "十五" gives 10 + 5 = 15. Example: "一千二百" gives 1000 + 200 =
     * 1200.
     */
    private double parseChineseInteger(String token) {
        if (TextUtils.isEmpty(token)) {
            return 0;
        }
        long section = 0;
        long total = 0;
        int pendingDigit = -1;
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            int digit = digitValue(c);
            if (digit >= 0) {
                pendingDigit = pendingDigit >= 0 ? pendingDigit * 10 + digit : digit;
                continue;
            }

            int unit = unitMultiplier(c);
            if (unit <= 0) {
                continue;
            }
            // 万 multiplies everything gathered since the previous 万; a bare 万 counts as 1, and
            // "三千万" gives 3000 × 10000.
            if (unit == 10000) {
                if (pendingDigit >= 0) {
                    section += pendingDigit;
                } else if (section == 0) {
                    section = 1;
                }
                total += section * unit;
                section = 0;
                pendingDigit = -1;
            } else {
                // a unit without a leading digit counts as one of that unit
                if (pendingDigit < 0) {
                    pendingDigit = 1;
                }
                section += (long) pendingDigit * unit;
                pendingDigit = -1;
            }
        }
        if (pendingDigit >= 0) {
            section += pendingDigit;
        }
        return total + section;
    }

    private double parseChineseLarge(String token) {
        if (TextUtils.isEmpty(token)) {
            return 0;
        }

        double total = 0;
        double section = 0;
        double number = 0;
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            int digit = chineseDigitValue(c);
            if (digit >= 0 && digit <= 9) {
                number = digit;
                continue;
            }
            if (c == '十' || c == '拾') {
                if (number == 0 && section == 0) {
                    number = 1;
                }
                section += number * 10;
                number = 0;
            } else if (c == '百' || c == '佰') {
                section += number * 100;
                number = 0;
            } else if (c == '千' || c == '仟') {
                section += number * 1000;
                number = 0;
            } else if (c == '万') {
                total += (section + number) * 10000;
                section = 0;
                number = 0;
            }
        }
        return total + section + number;
    }

    /**
     * Arabic text parses directly; anything Double.parseDouble rejects, such as "3万", goes through
     * parseNumber.
     */
    private double parseDoubleOrChinese(String token) {
        try {
            return Double.parseDouble(token);
        } catch (NumberFormatException ignore) {
            return parseNumber(token);
        }
    }

    /**
     * The multiplier starts one step below the unit and drops by ten for each extra digit. So "五六"
     * after 万 gives 56 × 100 = 5600, while "五" alone gives 5000. A leading zero keeps the literal
     * value: "三万零五" gives 30000 + 5. If the digits add up to zero, the result is 0.
     */
    private double parseWithUnit(String token, int unit) {
        long base = parseDigits(token);
        if (base <= 0) {
            return 0;
        }
        if (startsWithZero(token)) {
            return base;
        }
        int multiplier = nextLowerUnit(unit);
        int remaining = Math.max(token.length() - 1, 0);
        while (remaining > 0 && multiplier > 1) {
            multiplier /= 10;
            remaining--;
        }
        return base * Math.max(multiplier, 1);
    }

    /**
     * Digits are joined after "0.", so "二五" gives 0.25; other characters are dropped, and with no
     * digits left the result is 0.
     */
    private double parseFraction(String fraction) {
        StringBuilder digits = new StringBuilder();
        for (char c : fraction.toCharArray()) {
            int value = chineseDigitValue(c);
            if (value >= 0) {
                digits.append(value);
            } else if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        if (digits.length() > 0) {
            return Double.parseDouble("0." + digits);
        }
        return 0;
    }

    /**
     * The jiao count is a whole run, so "15角" gives 150/100 = 1.5, and "3角5分" gives 0.35.
     */
    private double parseJiaoFen(String token) {
        int jiao = 0;
        int fen = 0;
        Matcher matcher = jiaoPattern.matcher(token);
        if (matcher.find()) {
            jiao = (int) parseDoubleOrChinese(matcher.group(1));
        }
        matcher = fenPattern.matcher(token);
        if (matcher.find()) {
            fen = (int) parseDoubleOrChinese(matcher.group(1));
        }
        return (jiao * 10 + fen) / 100.0;
    }

    /**
     * Joins digit values and ignores units and any other character, so "二零五" gives 205. A run too
     * long for a long makes Long.parseLong throw NumberFormatException.
     */
    private long parseDigits(String token) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < token.length(); i++) {
            char c = token.charAt(i);
            int digit = digitValue(c);
            if (digit >= 0) {
                digits.append(digit);
            }
        }
        if (digits.length() == 0) {
            return 0;
        }
        return Long.parseLong(digits.toString());
    }

    /**
     * The digit after 角 or 毛 counts as fen: "5毛5" gives (50 + 5) / 100 = 0.55.
     */
    private double parseJiao(String token) {
        int jiao = 0;
        int fen = 0;
        Matcher matcher = jiaoPattern.matcher(token);
        if (matcher.find()) {
            jiao = (int) parseDoubleOrChinese(matcher.group(1));
        }
        matcher = digitAfterJiaoPattern.matcher(token);
        if (matcher.find()) {
            fen = (int) parseDoubleOrChinese(matcher.group(1));
        }
        return (jiao * 10 + fen) / 100.0;
    }

    /**
     * The single digit after the yuan unit counts as jiao: "5块5" gives (500 + 50) / 100 = 5.5.
     */
    private double parseYuanJiao(String token) {
        int yuan = 0;
        int jiao = 0;
        Matcher matcher = yuanPattern.matcher(token);
        if (matcher.find()) {
            yuan = (int) parseDoubleOrChinese(matcher.group(1));
        }
        matcher = jiaoAfterYuanPattern.matcher(token);
        if (matcher.find()) {
            jiao = (int) parseDoubleOrChinese(matcher.group(1));
        }
        return (yuan * 100 + jiao * 10) / 100.0;
    }

    /**
     * The two digits after the yuan unit count as jiao and fen: "3块52" gives (300 + 50 + 2) / 100
     * = 3.52.
     */
    private double parseYuanJiaoFenStrict(String token) {
        int yuan = 0;
        int jiao = 0;
        int fen = 0;

        Matcher matcher = yuanPattern.matcher(token);
        if (matcher.find()) {
            yuan = (int) parseDoubleOrChinese(matcher.group(1));
        }

        // Within this method this local pattern hides the jiaoFenPattern field, and it is compiled
        // again on every call.
        Pattern jiaoFenPattern = Pattern.compile("[元块圆￥¥]" + cnDigitRegex + cnDigitRegex);
        matcher = jiaoFenPattern.matcher(token);
        if (matcher.find()) {
            jiao = (int) parseDoubleOrChinese(matcher.group(1));
            fen = (int) parseDoubleOrChinese(matcher.group(2));
        }

        return (yuan * 100 + jiao * 10 + fen) / 100.0;
    }

    /**
     * Example: "3块2毛5" gives yuan 3, jiao 2 and a final digit 5, so (300 + 20 + 5) / 100 = 3.25.
     */
    private double parseYuanJiaoMao(String token) {
        int yuan = 0;
        int jiao = 0;
        int mao = 0;

        Matcher matcher = yuanPattern.matcher(token);
        if (matcher.find()) {
            yuan = (int) parseDoubleOrChinese(matcher.group(1));
        }

        matcher = singleJiaoPattern.matcher(token);
        if (matcher.find()) {
            jiao = (int) parseDoubleOrChinese(matcher.group(1));
        }

        matcher = digitAfterJiaoPattern.matcher(token);
        if (matcher.find()) {
            mao = (int) parseDoubleOrChinese(matcher.group(1));
        }

        return (yuan * 100 + jiao * 10 + mao) / 100.0;
    }
}
