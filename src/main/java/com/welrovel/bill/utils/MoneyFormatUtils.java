/*
 * Stateless static helpers for money and text. They format amounts with grouping, fixed decimals
 * or 万/亿 units, and round doubles by formatting them with DecimalFormat and parsing the text back
 * through parseDoubleSafe. Other helpers run regex checks for numbers, dates, phone numbers and
 * digits, convert ints to Chinese numerals, score strings by character-frequency cosine similarity
 * and cut merchant-like spans out of text. Category names and currency symbols are read through
 * the settings, currency and category helper classes. Several unit formatters fall back to
 * formatMoney or formatDecimal2 below their thresholds.
 */
package com.welrovel.bill.utils;

import android.text.TextUtils;

import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.SettingAction;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoneyFormatUtils {

    /**
     * 通过类型id获取名称
     * @param type 主分类
     * @param childId 子分类
     * @return 分类名称
     */
    public static String getCategoryName(int type, int childId) {
        // For income, the child id is mapped to its parent child id and that id's name is
        // returned. If either lookup misses, or for any other type, the parent category name for
        // type is used, falling back to 收入 or 支出.
        if (type == CategoryDefaults.INCOME_CATEGORY_ID) {
            // 收入
            if (ChildCategoryHelper.parentChildIdById.containsKey(childId)) {
                int parentChildId = ChildCategoryHelper.parentChildIdById.get(childId);
                if (ChildCategoryHelper.nameById.containsKey(parentChildId)) {
                    return ChildCategoryHelper.nameById.get(parentChildId);
                }
            }
            return ParentCategoryActions.categoryNames.getOrDefault(type, "收入");
        } else {
            return ParentCategoryActions.categoryNames.getOrDefault(type, "支出");
        }
    }

    /**
     * 余弦相似度算法
     *
     * @param s1 字符串1
     * @param s2 字符串2
     * @return 相似度
     */
    public static double cosineSimilarity(String s1, String s2) {
        // Null or blank input on either side scores 0. This also means any string that reaches the
        // division has at least one char, so neither norm is zero.
        if (s1 == null || s1.trim().isEmpty()) {
            return 0;
        }
        if (s2 == null || s2.trim().isEmpty()) {
            return 0;
        }
        double dotProduct = 0.0;
        Map<String, int[]> map = new HashMap<>();

        // 只算频次
        for (int i = 0; i < s1.length(); i++) {
            // Each char is keyed by its hex char value, so every distinct character gets its own
            // pair of counts and the comparison works per character, not per word.
            String key = Integer.toHexString(s1.charAt(i));
            int[] value = map.get(key);
            if (value != null && value.length == 2) {
                value[0]++;// 0用来存s1中的字频次
            } else {
                map.put(key, new int[]{1, 0});
            }
        }
        for (int i = 0; i < s2.length(); i++) {
            String key = Integer.toHexString(s2.charAt(i));
            int[] value = map.get(key);

            if (value != null && value.length == 2) {
                value[1]++;// 1用来存s2中的字频次
            } else {
                map.put(key, new int[]{0, 1});
            }
        }

        // 计算相似度
        double d1 = 0.0d;
        double d2 = 0.0d;
        // Worked example: s1 "ab" and s2 "a" give a:[1,1] and b:[1,0], so the dot product is 1, d1
        // is 2, d2 is 1, and the result is 1/√2 ≈ 0.707. Identical strings give 1 and strings with
        // no chars in common give 0.
        for (String s : map.keySet()) {
            int[] value = map.get(s);
            dotProduct += value[0] * value[1];// 对应相乘
            d1 += value[0] * value[0];
            d2 += value[1] * value[1];
        }
        return dotProduct / Math.sqrt(d1 * d2);
    }

    /**
     * 获取货币编码
     * @return 货币编码
     */
    public static String getCurrencyCode() {
        // With no currency set, or an unknown one, the CNY entry of the symbol map is returned.
        if (!TextUtils.isEmpty(SettingAction.getCurrencyCode())) {
            // Whatever the method's name says, the value returned is the symbol found for the
            // stored code.
            String symbol = CurrencyAction.getSymbol(SettingAction.getCurrencyCode());
            if (TextUtils.isEmpty(symbol)) {
                // 找不到对应的数据，默认人民币
                return CurrencyAction.getSymbolMap().get("CNY");
            }
            return symbol;
        }
        return CurrencyAction.getSymbolMap().get("CNY");
    }

    public static String getCurrencySymbol() {
        // An empty or CNY setting yields 元 rather than the symbol map's CNY entry. Other codes use
        // their symbol, and an unknown code also gets 元.
        if (TextUtils.isEmpty(SettingAction.getCurrencyCode()) || "CNY".equals(SettingAction.getCurrencyCode())) {
            return "元";
        }
        String symbol = CurrencyAction.getSymbol(SettingAction.getCurrencyCode());
        if (TextUtils.isEmpty(symbol)) {
            return "元";
        } else {
            return symbol;
        }
    }

    public static boolean containsDigit(String s) {
        return Pattern.compile(".*\\d+.*").matcher(s).matches();
    }

    /**
     * 阿拉伯数字 转 中文数字
     *
     * @param num 阿拉伯数字
     * @return 中文数字
     */
    public static String toChineseNumber(int num) {

        String[] arr = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        // Unit suffixes indexed by digit position from the right: position 1 is 十, 4 is 万 and 8 is
        // 亿, up to position 11. That covers every positive int, since an int has at most 10
        // digits.
        String[] buw = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};

        StringBuilder sb = new StringBuilder();
        int n = 0;
        // Digits are read from the right and each is prefixed as digit plus unit, so 1005 builds
        // 一千零百零十五. Zero or a negative num skips the loop and ends as an empty string.
        while (num > 0) {
            int k = num % 10;
            sb.insert(0, arr[k] + buw[n]);
            ++n;
            num /= 10;
        }
        //处理零
        sb = new StringBuilder(sb.toString().replaceAll("零[千百十]", "零"));
        //处理万
        sb = new StringBuilder(sb.toString().replaceAll("零+万", "万"));
        //处理亿
        sb = new StringBuilder(sb.toString().replaceAll("零+亿", "亿"));
        // For 100000000 the earlier steps leave 一亿万零零零零. This step turns the empty 万 group into 零
        // so the remaining steps collapse the result to 一亿.
        sb = new StringBuilder(sb.toString().replaceAll("亿万", "亿零"));
        //处理零
        sb = new StringBuilder(sb.toString().replaceAll("零+", "零"));
        //去除末尾零
        sb = new StringBuilder(sb.toString().replaceAll("零$", ""));
        // No rule drops a leading 一, so 10 ends as 一十; 1005 ends as 一千零五.
        return sb.toString();
    }

    /**
     * 删除开头的非数字字符
     */
    public static String stripLeadingNonDigits(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        // Removes everything before the first ASCII digit, e.g. "¥12.50" gives "12.50" and "a1b"
        // gives "1b".
        String stripped = s.replaceAll("^[^0-9]+", "");
        if (stripped.length() != 0) {
            return stripped;
        }

        // 全部为非数字字符时替换结果为空，这种情况需要返回原s字符串
        return s;
    }

    public static long maxNonZero(long... values) {
        // The sort works on the varargs array in place, so a caller that passes an explicit array
        // sees it reordered.
        Arrays.sort(values);
        int i = values.length - 1;
        while (i >= 0 && values[i] == 0) {
            i++;
            //最大值为0时，则返回0
            if (i >= values.length) {
                return 0;
            }
        }
        return values[i];
    }

    public static long minNonZero(long... values) {
        // 从小到大排序
        Arrays.sort(values);
        int i = 0;
        // After the ascending sort, leading zeros are skipped and the first non-zero value is
        // returned. Negative values sort before the zeros, so if any is present the smallest
        // negative is the result; all zeros give 0.
        while (i < values.length && values[i] == 0) {
            i++;
            if (i >= values.length) {
                //如果遍历到最后都没有找到不为0的值，则返回0
                return 0;
            }
        }
        return values[i];
    }

    //判断字符是否为中文或英文字母
    private static boolean isChineseOrLetter(char c) {
        // Only ASCII letters and the basic CJK range count; digits, punctuation and full-width
        // letters do not.
        return (c >= 0x4E00 && c <= 0x9FA5) || // 中文
                (c >= 'A' && c <= 'Z') || // 英文大写字符
                (c >= 'a' && c <= 'z'); // 英文小写字符
    }

    public static boolean isDateString(String s) {
        // 匹配形如2018-07-15的格式
        Pattern p = Pattern.compile("\\d{4}[-|—]\\d{2}[-|—]\\d{2}");
        Matcher matcher = p.matcher(s);
        return matcher.matches();
    }

    /**
     * 只包含数字的字符串
     *
     * @param str 字符串
     * @return 是否只包含数字
     */
    public static boolean isDigitsOnly(String str) {
        // Requires at least one ASCII digit and nothing else, so an empty string is false.
        return str.matches("[0-9]{1,}");
    }

    /**
     * 是否为数字字符串
     *
     * @param str 字符串
     * @return 是否为数字
     */
    public static boolean isNumeric(String str) {
        // The first pattern accepts decimals such as 1.5, -0.25, .0 and a lone 0, and the second
        // accepts integers without leading zeros. Anything else falls back to Double.parseDouble,
        // which also admits forms like 007, 1e3 or 2.5f.
        Pattern pattern = Pattern.compile("^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$");
        if (pattern.matcher(str).matches()) {
            return true;
        } else {
            if (str.matches("^(-?[1-9]\\d*)|0$")) {
                return true;
            } else if (isDouble(str)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 是否为金额样式
     *
     * @param str 金额字符串
     * @return 是否为金额样式
     */
    public static boolean isAmountFormat(String str) {
        // Allows an optional sign, then ASCII commas and digits, then full-width commas and
        // digits, then dots and digits, in that order. Each part is optional, so "1,234.50" and
        // "1，234" match, but so do "", "+" and "1.2.3".
        Pattern pattern = Pattern.compile("^[-\\+]?[,\\d]*[，\\d]*[.\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否为整数
     *
     * @param x 传入浮点数
     * @return 是否为整数
     */
    public static boolean isWholeNumber(double x) {
        // A double outside int range is clamped by the cast, so 3e10 is reported as not whole.
        return (int) x == x;
    }

    /**
     * 是否为整数
     *
     * @param string 传入字符串
     * @return 是否为整数
     */
    public static boolean isIntegerString(String string) {
        // Uses the same integer rule as isNumeric: an optional minus with no leading zeros, or
        // exactly 0. So "-0" and "+5" are false.
        return string.matches("^(-?[1-9]\\d*)|0$");
    }

    /**
     * 开头是否含有数字
     */
    public static boolean hasLeadingNumber(String input) {
        // An optional plus, then an optional minus, then at least one digit at the start; the rest
        // may be anything. So "12abc" and "+-3" match while "abc12" does not.
        return input.matches("\\+?-?[0-9]+.*[0-9]*");
    }

    /**
     * 字符串是否为double类型
     */
    public static boolean isDouble(String text) {
        boolean result = true;
        if (text == null || text.isEmpty()) {
            return false;
        }
        try {
            // Relies on the JDK parser, so surrounding whitespace, exponents, NaN and Infinity all
            // count as doubles.
            Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            result = false;
        }
        return result;
    }

    /**
     * 字符串是否为long类型
     */
    public static boolean isLong(String text) {
        boolean result = true;
        if (text == null || text.isEmpty()) {
            return false;
        }
        try {
            // Long.parseLong throws for decimals and for values beyond the long range, so both are
            // false; a leading + is accepted.
            Long.parseLong(text);
        } catch (NumberFormatException ex) {
            result = false;
        }
        return result;
    }

    public static String joinStrings(List<String> values) {
        // A null list gives null and an empty list gives an empty string; null elements are
        // written as the text null.
        if (values == null) return null;
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String value : values) {
            if (first) {
                first = false;
            } else {
                builder.append(",");
            }
            builder.append(value);
        }
        return builder.toString();
    }

    public static String joinIntegers(List<Integer> values) {
        if (values == null) return null;
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object value : values) {
            if (first) {
                first = false;
            } else {
                builder.append(",");
            }
            builder.append(value);
        }
        return builder.toString();
    }

    // 余弦相似度算法
    public static void printSimilarityDemo(String[] args) {
        System.out.println(cosineSimilarity("交通银行银联信用卡[8621]", "交通银行"));
        System.out.println(cosineSimilarity("交通银行银联信用卡[8621]", "交通银行信用卡"));
    }

    /**
     * 字符串安全转为双精度数值
     */
    public static double parseDoubleSafe(String strNumber) {
        double value;
        try {
            // Commas become dots first because the rounding helpers format with the default
            // locale, which may use a comma as the decimal separator. So "1,5" parses as 1.5,
            // while grouped text such as "1,234.5" becomes "1.234.5" and yields 0.
            value = Double.parseDouble(strNumber.replace(",","."));
        } catch (NumberFormatException e) {
            value = 0;
        }
        return value;
    }

    /**
     * 删除标点符号
     */
    public static String removePunctuation(String s) {
        // The class lists ASCII and full-width punctuation plus newline and space. Each match is
        // removed, e.g. "你好，world!" becomes "你好world".
        String regEx = "[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。， 、？]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(s);
        return matcher.replaceAll("");
    }

    public static String keepFirstDecimalPoint(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            // Stops at the second dot and drops everything after it, e.g. "1.2.3" gives "1.2".
            if (c == '.' && sb.toString().contains(".")) {
                break;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 将字符串中的阿拉伯数替换为中文数字
     *
     * @param input 输入
     */
    public static void replaceNumbersWithChinese(String input) {
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher matcher = pattern.matcher(input);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            System.out.println("num:" + matcher.group());
            // Integer.valueOf throws NumberFormatException for a digit run beyond int range. The
            // converted text is only printed; nothing is returned.
            String s = toChineseNumber(Integer.valueOf(matcher.group()));
            matcher.appendReplacement(sb, s);
            System.out.println(sb.toString());
        }
        matcher.appendTail(sb);
        System.out.println(sb.toString());
    }

    public static String formatAmountWithUnit(double amount) {
        // Magnitudes above 99999 and below 1亿 are shown in 万 with grouping and two decimals, e.g.
        // 123456 gives 12.35万. From 1亿 up the unit is 亿, so 250000000 gives 2.50亿.
        if ((Math.abs(amount) > 99999 && Math.abs(amount) < 100000000)) {
            DecimalFormat df = new DecimalFormat("#,###.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            String format = df.format(amount / 10000);
            return format + "万";
        } else if (Math.abs(amount) >= 100000000) {
            // 大于1亿显示 xx亿
            DecimalFormat df = new DecimalFormat("#,###.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            String format = df.format(amount / 100000000);
            return format + "亿";
        } else {
            return MoneyFormatUtils.formatMoney(amount);
        }
    }

    public static String formatAmountShort(double amount) {
        // Same thresholds and output as formatAmountWithUnit.
        if ((Math.abs(amount) > 99999 && Math.abs(amount) < 100000000)) {
            DecimalFormat df = new DecimalFormat("#,###.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            String format = df.format(amount / 10000);
            return format + "万";
        } else if (Math.abs(amount) >= 100000000) {
            // 大于1亿显示 xx亿
            DecimalFormat df = new DecimalFormat("#,###.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            String format = df.format(amount / 100000000);
            return format + "亿";
        } else {
            // 不超过99999显示 实际值
            return MoneyFormatUtils.formatMoney(amount);
        }
    }

    /**
     * 大于99999时才显示 xx万 ，保留小数点后1位；
     */
    public static String formatAmountWithUnitOneDecimal(double amount) {
        // The ##.0 pattern keeps exactly one decimal and no grouping, so 123456 gives 12.3万 and
        // 150000 gives 15.0万. Below the threshold formatDecimal2 is used, which drops trailing
        // zeros.
        if ((Math.abs(amount) > 99999 && Math.abs(amount) < 100000000)) {
            DecimalFormat df = new DecimalFormat("##.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            String format = df.format(amount / 10000);
            return format + "万";
        } else if (Math.abs(amount) >= 100000000) {
            // 大于1亿显示 xx亿
            DecimalFormat df = new DecimalFormat("##.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            String format = df.format(amount / 100000000);
            return format + "亿";
        } else {
            // 不超过99999显示 实际值
            return formatDecimal2(amount);
        }
    }

    /**
     * 大于等于100万时才显示 xx万 ，保留数点后2位；
     */
    public static String formatLargeAmountWide(double amount) {
        // The 万 range starts above 999999, so 999999 stays as 999,999.00 while 1000000 gives
        // 100.00万.
        if ((Math.abs(amount) > 999999 && Math.abs(amount) < 100000000)) {
            DecimalFormat df = new DecimalFormat("#,###.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            String format = df.format(amount / 10000);
            return format + "万";
        } else if (Math.abs(amount) >= 100000000) {
            // 大于1亿显示 xx亿
            DecimalFormat df = new DecimalFormat("#,###.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            String format = df.format(amount / 100000000);
            return format + "亿";
        } else {
            // 小于100万显示 实际值
            return MoneyFormatUtils.formatMoney(amount);
        }
    }

    /**
     * 字符串是否含有中文数字或阿拉伯数字1-9
     * @param s 输入
     * @return 是否含有数字
     */
    public static boolean containsChineseNumeral(String s) {
        // 0 and 零 are not in the class, so a string whose only digit is 0 returns false. The loop
        // returns on the first match.
        String regex = "[一二两三四五六七八九十123456789]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * 字符串是否包含11位手机号码
     * 如果有查找，匹配到以后可用substring截取
     * @param s 输入
     * @return 是否包含手机号
     */
    public static boolean containsPhoneNumber(String s) {
        // Matches a 1 followed by ten digits anywhere in the string, so it also fires inside any
        // longer digit run.
        String regex = "[1]\\d{10}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * 将日期字符串转为毫秒时间戳
     * @param timeStr 日期样式时间
     */
    public static long parseDateToMillis(String timeStr){
        // Parses in the default time zone with a lenient formatter, so out-of-range fields roll
        // over and trailing text after the date is ignored. A failed parse prints the stack trace
        // and returns -1.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        return date.getTime();
    }

    public static boolean endsWithFourDigits(String str) {
        if (str == null || str.length() < 4) {
            return false;
        }
        // Only the last four chars are tested, e.g. "尾号1234" is true.
        String endStr = str.substring(str.length() - 4);
        return endStr.matches("\\d{4}");
    }

    /**
     * 格式化为2位小数，四舍五入，不分割
     * @param value 数值
     * @return 格式化后的数据
     */
    public static String formatDecimal2(double value) {
        // Uses a default-locale NumberFormat with at most two decimals and no grouping. Trailing
        // zeros are dropped, so 1.50 gives 1.5 and 1234.567 gives 1234.57.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(value);
    }

    /**
     * With decimalPlaces 0 the value rounds to a whole number, e.g. 2.5 gives 3.
     */
    public static String formatDecimal(double value, int decimalPlaces) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        numberFormat.setMaximumFractionDigits(decimalPlaces);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(value);
    }

    public static double roundTo5Decimals(double value) {
        // Rounds by formatting to five fixed decimals and parsing the text back, e.g. 1.234567
        // gives 1.23457. parseDoubleSafe turns a locale comma back into a dot.
        DecimalFormat decimalFormat = new DecimalFormat("0.00000");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        String strNumber = decimalFormat.format(value); // 返回的是String类型
        return parseDoubleSafe(strNumber);
    }

    public static double roundTo4Decimals(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        String strNumber = decimalFormat.format(value); // 返回的是String类型
        return parseDoubleSafe(strNumber);
    }

    /**
     * 格式化数值，最多一位小数
     * @param value 输入值
     * @return 格式化后的字符串
     */
    public static String formatAmountOneDecimal(double value) {
        // Whole values print through the int cast without grouping, so 1234.0 gives 1234, whereas
        // 1234.56 goes through #,###.0 and gives 1,234.6. A fraction below 1 formats as .3 and
        // gets its leading 0 restored.
        if (MoneyFormatUtils.isWholeNumber(value)) {
            return (int) value + "";
        } else {
            DecimalFormat df = new DecimalFormat("#,###.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            String format = df.format(value);
            if (format.startsWith(".")) {
                format = "0" + format;
            }
            return format;
        }
    }

    /**
     * 保留一位小数
     */
    public static double roundTo1Decimal(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        String strNumber = decimalFormat.format(value); // 返回的是String类型
        return parseDoubleSafe(strNumber);
    }

    public static String formatDecimal1(double value) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(value);
    }

    public static String formatDecimal4(double value) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        numberFormat.setMaximumFractionDigits(4);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(value);
    }

    /**
     * 格式化金额，保留2位小数，加千位符号
     * @param money 数值
     * @return 格式化后的输出字符
     */
    public static String formatMoney(double money) {
        // Zero, and any value that rounds to zero at two decimals such as 0.004, returns 0.00
        // directly instead of going through the pattern.
        if (money == 0 || roundTo2Decimals(money) == 0) {
            return "0.00";
        }
        DecimalFormat df = new DecimalFormat("#,###.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String format = df.format(money);
        // The #,###.00 pattern requires no integer digit, so 0.5 formats as .50 and -0.5 as -.50.
        // Both get the 0 restored, giving 0.50 and -0.50, while 1234.567 gives 1,234.57.
        if (format.startsWith(".")) {
            format = "0" + format;
        } else if (format.startsWith("-.")) {
            String s = format.replace("-", "");
            format = "-0" + s;
        }
        return format;
    }

    /**
     * 保留2位小数，四舍五入，返回值为double
     * @param value 数值
     * @return 返回数值
     */
    public static double roundTo2Decimals(double value) {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String strNumber = df.format(value); // 返回的是String类型
        return parseDoubleSafe(strNumber);
    }

    /**
     * 保留2位小数，五舍六入，返回值为double
     * @param value 数值
     * @return 结果
     */
    public static double roundTo2DecimalsHalfDown(double value) {
        DecimalFormat df = new DecimalFormat("0.00");
        // HALF_DOWN differs only on exact ties. 0.125 is exact in binary and gives 0.12 here but
        // 0.13 with roundTo2Decimals, while 1.236 gives 1.24 either way.
        df.setRoundingMode(RoundingMode.HALF_DOWN);
        String strNumber = df.format(value); // 返回的是String类型
        return parseDoubleSafe(strNumber);
    }

    /**
     * 格式化金额，保留2位小数，不加千位符号
     * @param money 数值
     */
    public static String formatMoneyCompact(double money) {
        if (money == 0 || roundTo2Decimals(money) == 0) {
            return "0.00";
        }
        // Same as formatMoney without grouping, e.g. 1234.5 gives 1234.50 and -0.5 gives -0.50.
        DecimalFormat df = new DecimalFormat("#.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String format = df.format(money);
        if (format.startsWith(".")) {
            format = "0" + format;
        } else if (format.startsWith("-.")) {
            format = "-0" + format.replace("-", "");
        }
        return format;
    }

    /**
     * 从字符串中提取由条件字符组成的连续片段
     * 用于提取商户
     * @param condition       条件字符，其中的数字会被删除
     */
    public static String extractMatchingSpan(String input, String condition) {
        //删除数字
        condition = condition.replaceAll("\\d+", "");
        //存储需要分割的标点符号
        String regEx = "[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。， 、？]";
        // index_begin marks the first condition char of the current run and index_end its last
        // included char, which may be a condition char or punctuation; -1 means unset.
        int index_begin = -1;
        int index_end = -1;

        boolean flag = false;//片段中是否包含标点符号

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Each char is tested on its own against condition, so the order of chars in condition
            // does not matter. Punctuation only extends a run that has already started, and
            // because regEx is searched with contains, its bracket and backslash characters count
            // as punctuation too.
            if (condition.contains(String.valueOf(c))) {
                // 找到第一个满足条件的字符
                if (index_begin == -1) {
                    index_begin = i;
                } else {
                    index_end = i; // 更新终止索引为最后一个满足条件的字符
                }
            } else if (regEx.contains(String.valueOf(c)) && index_begin != -1) {
                index_end = i;
                flag = true;
            } else {
                // Any other char ends the run. The run is kept if it spans at least two chars, or
                // at least three when punctuation was included; otherwise both indexes reset and
                // scanning continues. A single condition char leaves index_end at -1, so it never
                // qualifies.
                if ((!flag && index_end - index_begin >= 1) || (flag && index_end - index_begin >= 2)) {
                    break;
                } else {
                    index_begin = -1; // 不连续，则重置
                    index_end = -1;
                    flag = false;
                }
            }
        }

        // Worked example: input 付款给星巴克咖啡店 with condition 星巴克咖啡1 (the 1 is removed) starts a run at
        // index 3, extends it to 7, stops at 店 and returns 星巴克咖啡. A run that reaches the end of
        // the input is checked here, and null means no run qualified.
        if ((flag && (index_end - index_begin >= 2)) || (!flag && (index_end - index_begin >= 1))) {
            return input.substring(index_begin, index_end + 1);
        }
        return null;
    }

    public static String getTypeName(int type) {
        // Returns null when the id has no name in the map.
        return ChildCategoryHelper.nameById.get(type);
    }

    private static String keepDigitsOnly(String text) {
        // Removes every char that is not an ASCII digit, e.g. "a1-2" gives "12".
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(text);
        return matcher.replaceAll("").trim();
    }



}
