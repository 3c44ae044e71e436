/*
 * Converts Chinese numerals, Arabic numerals or a mix of both into numbers, and converts ints back
 * into Chinese. chineseToFloat is the entry point. It handles a sign, a trailing 千/万/亿 scale and a
 * 点 or "." decimal point, then passes each integer part to chineseToInt. chineseToInt splits at 亿
 * and 万 and sums the sections that chineseSectionToLong parses with charToDigit and charToUnit.
 * intToChinese goes the other way for positive ints. isValidNumber and formatTwoDecimals are small
 * helpers for plain numeric strings.
 */
package com.welrovel.bill.utils;

import com.blankj.utilcode.util.LogUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * @desc   : 中文数字转换阿拉伯数字
 */
public class ChineseNumberUtils {
    static HashMap<String, Integer> CHINESE_DIGIT_MAP = new HashMap<String, Integer>();
    public static String CHINESE_DIGITS = "1234567890一二三四五六七八九十零两";

    /**
     * Builds the map only while it is empty and returns the same instance on each later call.
     * Chinese characters get positive values, while "." and the ASCII digits get negative ones,
     * and 二 and 两 share one value.
     */
    private static HashMap<String, Integer> getChineseNumberMap() {
        if (CHINESE_DIGIT_MAP.size() == 0) {
            HashMap<String, Integer> hashMap = new HashMap<>();
            hashMap.put("点", 1);
            hashMap.put("零", 2);
            hashMap.put("一", 3);
            hashMap.put("二", 4);
            hashMap.put("两", 4);
            hashMap.put("三", 5);
            hashMap.put("四", 6);
            hashMap.put("五", 7);
            hashMap.put("六", 8);
            hashMap.put("七", 9);
            hashMap.put("八", 10);
            hashMap.put("九", 11);
            hashMap.put("十", 12);
            hashMap.put("百", 102);
            hashMap.put("千", 1002);
            hashMap.put("万", 10002);
            hashMap.put("亿", 100000002);

            hashMap.put(".", -1);
            hashMap.put("0", -2);
            hashMap.put("1", -3);
            hashMap.put("2", -4);
            hashMap.put("3", -5);
            hashMap.put("4", -6);
            hashMap.put("5", -7);
            hashMap.put("6", -8);
            hashMap.put("7", -9);
            hashMap.put("8", -10);
            hashMap.put("9", -11);
            CHINESE_DIGIT_MAP = hashMap;
        }
        return CHINESE_DIGIT_MAP;
    }

    /**
     * 一个完整的中文转阿拉伯数字类，可识别"点"
     * @param chinese
     * @return
     * @throws NumberFormatException
     */
    public static float chineseToFloat(String chinese) {
        // A null input yields 0 rather than throwing.
        if (chinese == null) {
            return 0;
        } else {
            // Fast path for an Arabic number followed by one of three escaped scale characters,
            // such as "1.5万". The branches below strip that last character and multiply by 1000,
            // 10000 or 100000000.
            Pattern pattern = Pattern.compile("^[-\\+]?\\d*.*\\d+[\\u4e07\\u5343\\u4ebf]$");
            if (pattern.matcher(chinese).matches()) {
                String type = chinese.substring(chinese.length() - 1);
                String value = chinese.substring(0, chinese.length() - 1);
                if (type.equals("千")) {
                    // value is checked first because the pattern's ".*" also admits text such as
                    // "1.1.1千". When the check fails, the method falls through to the general
                    // parse below. For "1.5万", 1.5 × 10000 = 15000.
                    if (isValidNumber(value)) {
                        return Float.valueOf(value) * 1000;
                    }
                } else if (type.equals("万")) {
                    if (isValidNumber(value)) {
                        return Float.valueOf(value) * 10000;
                    }
                } else if (type.equals("亿")) {
                    if (isValidNumber(value)) {
                        return Float.valueOf(value) * 100000000;
                    }
                }
            }
            // A leading minus not handled by the fast path is stripped and the rest is parsed
            // recursively, so "-三点五" gives -3.5.
            if (chinese.startsWith("-")) {
                return -chineseToFloat(chinese.substring(1));
            }
            // Turning "." into 点 lets "3.5" and "三点五" share one path.
            chinese = chinese.replace(".", "点");
            // A decimal with a trailing scale is parsed without the scale and then multiplied, so
            // "三点五万" gives 3.5 × 10000 = 35000. Without this step the scale would be read as part
            // of the fraction.
            if (chinese.contains("点") && (chinese.endsWith("千") || chinese.endsWith("万") || chinese.endsWith("亿"))) {
                String type = chinese.substring(chinese.length() - 1);
                float scale = type.equals("千") ? 1000 : (type.equals("万") ? 10000 : 100000000);
                return chineseToFloat(chinese.substring(0, chinese.length() - 1)) * scale;
            }
            String[] spl = chinese.split("点");
            String intData = chinese;
            String floatData = null;
            // split drops trailing empty strings, so "三点" leaves no fraction and a lone "点" gives
            // an empty array; the length checks keep both from indexing past the end. A missing
            // integer part, as in "点五", reads as 0.
            if (spl.length > 0) {
                intData = spl[0];
                if (spl.length > 1 && spl[1].length() > 0) {
                    floatData = spl[1];
                }
            }
            String numStr;
            int num = chineseToInt(intData);
            if (num == -1) {
                return 0;
            } else {
                numStr = num + "";
            }
            if (floatData != null) {
                LogUtils.e("sssss", floatData, chineseToInt(floatData));
                num = chineseToInt(floatData);
                if (num == -1) {
                    return 0;
                }
                // 保留小数部分开头的零，如 1.05
                int zeroCount = 0;
                // chineseToInt drops leading zeros, so "三点零五" gives a fraction of 5. Counting the
                // one leading 零 restores it as "3.05".
                while (zeroCount < floatData.length()
                        && (floatData.charAt(zeroCount) == '0' || floatData.charAt(zeroCount) == '零')) {
                    zeroCount++;
                }
                numStr += "." + floatData.substring(0, zeroCount).replace('零', '0') + num;
            }
            return Float.parseFloat(numStr);
        }
    }

    /**
     * 将整数字符转成整型值
     * 输入的中文数字需在int范围内
     * @param str 中文数字
     * @return 0 如果整数过大则返回 0，否则返回对应integer
     */
    public static int chineseToInt(String str) {
        long out = 0;
        long section = 0;
        long number = 0;
        long rawNumber = 0;

        // Splits at the first 亿, then at the first 万 in what remains, and parses each section
        // alone. For example, "三亿两千万零五" gives 3, 2000 and 5, which combine to 320000005. str must
        // be non-null. Longs let the sum be checked before narrowing to int.
        int index = str.indexOf('亿');
        if (index != -1) {
            section = chineseSectionToLong(str.substring(0, index));
            str = str.substring(index + 1);
        }
        index = str.indexOf('万');
        if (index != -1) {
            rawNumber = chineseSectionToLong(str.substring(0, index));
            str = str.substring(index + 1);
        }
        number = chineseSectionToLong(str);

        // 合并最终值
        out = section * 100000000 + rawNumber * 10000 + number;

        // Values above Integer.MAX_VALUE, such as "三十亿" = 3000000000, return 0, so a 0 result can
        // mean either zero or too large.
        if (out > Integer.MAX_VALUE) {
            return 0;
        }
        return (int) out;
    }

    /**
     * 将中文字符数字转换成长整型值，例如
     *
     * <pre>
     * 两千三百零一   2301
     * 一千零二十     1020
     * 一千零二       1002
     * </pre>
     *
     * @param chinese
     * @return long
     */
    private static long chineseSectionToLong(String chinese) {
        // Digits accumulate in num in base ten, and a unit adds num × unit to result. For
        // "两千三百零一": 2×1000, then 3×100, then 零 and 一 leave num at 1, giving 2301. A unit with no
        // digit before it counts as one, so "十五" is 15. Characters that are neither digit nor
        // unit, such as 万 or 点, are skipped. Adjacent digits concatenate: "12" is 12 and "二五" is
        // 25.
        long result = 0;
        long num = 0;
        for (int i = 0; i < chinese.length(); i++) {
            char ch = chinese.charAt(i);

            // 检查是否数字
            Integer digit = charToDigit(ch);
            if (digit != null) {
                num = num * 10 + digit;
                continue;
            }

            // 检查是否单位
            Long unit = charToUnit(ch);
            if (unit != null) {
                num = (num == 0) ? 1 : num;
                result += num * unit;
                num = 0;
            }
        }
        result += num;
        return result;
    }

    /**
     * 数字后的单位对应，例如（一百中的百）
     *
     * @param unit
     * @return long
     */
    private static Long charToUnit(char unit) {
        // Only 十, 百 and 千 are units here, because chineseToInt splits off 万 and 亿 first. Null
        // means the character is not a unit.
        switch (unit) {
            case '十':
                return 10L;
            case '百':
                return 100L;
            case '千':
                return 1000L;
        }
        return null;
    }

    /**
     * 中文字转阿拉伯数字值
     *
     * @param character
     * @return Integer
     */
    private static Integer charToDigit(char character) {
        // Accepts both Chinese and ASCII digits, with 两 equal to 二. Null tells
        // chineseSectionToLong to try the character as a unit.
        switch (character) {
            case '一':
                return 1;
            case '二':
            case '两':
                return 2;
            case '三':
                return 3;
            case '四':
                return 4;
            case '五':
                return 5;
            case '六':
                return 6;
            case '七':
                return 7;
            case '八':
                return 8;
            case '九':
                return 9;
            case '零':
                return 0;
            default:
                switch (character) {
                    case '1':
                        return 1;
                    case '2':
                        return 2;
                    case '3':
                        return 3;
                    case '4':
                        return 4;
                    case '5':
                        return 5;
                    case '6':
                        return 6;
                    case '7':
                        return 7;
                    case '8':
                        return 8;
                    case '9':
                        return 9;
                    case '0':
                        return 0;
                }
        }
        return null;
    }

    /**
     * Emits each digit with its positional unit from lowest to highest, then collapses zeros. For
     * 1005 it builds "一千零百零十五", which becomes "一千零五". Zero and negative inputs give an empty
     * string, and 10 gives "一十". The unit table has twelve entries, more than the ten digits an
     * int can have.
     */
    public static String intToChinese(int number) {
        String[] chineseDigits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] chineseUnits = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        String chineseStr = "";
        int i = 0;
        while (number > 0) {
            chineseStr = chineseDigits[number % 10] + chineseUnits[i] + chineseStr;
            number = number / 10;
            i++;
        }
        // Order matters: 零 followed by a small unit first becomes a bare 零, so runs of 零 before 万
        // and 亿 can then be dropped. For 100000001 this yields "一亿万零零零一", then "一亿零零零零一", and
        // finally "一亿零一".
        return chineseStr.replaceAll("零[千百十]", "零")
                .replaceAll("零+万", "万")
                .replaceAll("零+亿", "亿")
                .replaceAll("亿万", "亿零")
                .replaceAll("零+", "零")
                .replaceAll("零$", "");
    }

    /**
     * 当出现1.1.1这种情况时，返回false
     * @param num
     * @return
     */
    public static boolean isValidNumber(String num) {
        // Allows an optional sign followed only by digits and dots; the second pattern is covered
        // by the first. A lone sign or an empty string also passes.
        if (num.matches("^[-+]?[.\\d]*$") || num.matches("^[-+]?[\\d]*$")) {
            // Dots are counted by the length lost when they are removed; "1.1.1" loses 2, so it
            // fails.
            int dotCount = num.length() - num.replace(".", "").length();
            if (dotCount > 1) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 保留两位小数输出，如1.00  12.00
     * @param num
     * @return
     */
    public static String formatTwoDecimals(float num) {
        // Always prints two fraction digits and at least one integer digit, so 12 gives "12.00"
        // and 0.5 gives "0.50". DecimalFormat rounds half-even and uses the default locale's
        // decimal separator.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(num);
    }
}
