/*
 * Merges a new string into an old one and can later cut it back out. mergeAt appends, prepends or
 * inserts the new text depending on the mode. matchMode reports where one string sits inside
 * another, and removeMatch uses that result to remove it. MODE_CONCAT means the new text leads,
 * MODE_INSERT means it sits inside at a position, and MODE_SUFFIX means it trails.
 */
package com.welrovel.bill.utils;

import android.text.TextUtils;

/**
 * 字符串拼接工具类
 */
public class StringMergeUtils {

    public static final int MODE_DEFAULT = 0;   // 默认模式
    public static final int MODE_SUFFIX = 1;    // 追加到末尾
    public static final int MODE_CONCAT = 2;    // 直接拼接
    public static final int MODE_INSERT = 3;    // 插入到指定位置

    public static final int NO_POSITION = -1; // 未指定位置

    /**
     * 按照指定模式按需拼接字符串
     */
    public static String merge(String newStr, String oldStr, int mode) {
        return mergeAt(newStr, oldStr, mode, NO_POSITION);
    }

    /**
     * 按照指定模式和位置按需拼接字符串
     * @param position 仅 MODE_INSERT 模式下生效，插入位置（旧字符串中的字符位置）
     */
    public static String mergeAt(String newStr, String oldStr, int mode, int position) {
        if (newStr == null) {
            newStr = "";
        }
        if (oldStr == null) {
            oldStr = "";
        }

        // If either side is blank, the other side is returned trimmed whatever the mode. Otherwise
        // neither side is trimmed.
        if (TextUtils.isEmpty(oldStr.trim())) {
            return newStr.trim();
        }
        if (TextUtils.isEmpty(newStr.trim())) {
            return oldStr.trim();
        }
        if (mode == MODE_CONCAT) {
            return newStr + oldStr;
        } else if (mode == MODE_INSERT && position > 0 && position < oldStr.length()) {
            return oldStr.substring(0, position) + newStr + oldStr.substring(position);
        } else {
            return oldStr + newStr;
        }
    }

    /**
     * 从目标字符串中去除与指定字符串相同的部分（基于 matchMode 判断）
     * @param src 参照字符串
     * @param target 目标字符串
     * @return 去除匹配部分后的结果
     */
    public static String removeMatch(String src, String target) {
        if (TextUtils.isEmpty(target)) return "";
        if (TextUtils.isEmpty(src)) return target;

        // src plays matchMode's newStr role. For example, removeMatch("a", "aba") is seen as a
        // suffix and gives "ab". MODE_INSERT removes only the first occurrence.
        switch (matchMode(src, target)) {
            case MODE_SUFFIX:
                return target.substring(0, target.length() - src.length());
            case MODE_CONCAT:
                return target.substring(src.length());
            case MODE_INSERT:
                int position = target.indexOf(src);
                return target.substring(0, position) + target.substring(position + src.length());
            case MODE_DEFAULT:
            default:
                return target;
        }
    }

    /**
     * Returns -1 when either string is empty; otherwise the index where src first appears in
     * target, or -1 if it is absent.
     */
    public static int indexOfSafe(String src, String target) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(target)) {
            return NO_POSITION;
        }
        return target.indexOf(src);
    }

    /**
     * 判断newStr与oldStr的拼接方式：
     * - MODE_SUFFIX: oldStr 结尾包含 newStr
     * - MODE_CONCAT: oldStr 开头包含 newStr
     * - MODE_INSERT: oldStr 中间包含 newStr
     * - MODE_DEFAULT: 不匹配任何模式
     */
    public static int matchMode(String newStr, String oldStr) {
        // Order matters: a string that both starts and ends oldStr is reported as MODE_SUFFIX. An
        // empty oldStr is also reported as MODE_SUFFIX.
        if (TextUtils.isEmpty(newStr)) return MODE_DEFAULT;
        if (TextUtils.isEmpty(oldStr)) return MODE_SUFFIX;
        if (oldStr.endsWith(newStr)) {
            return MODE_SUFFIX;
        } else if (oldStr.startsWith(newStr)) {
            return MODE_CONCAT;
        } else if (oldStr.contains(newStr)) {
            return MODE_INSERT;
        } else {
            return MODE_DEFAULT;
        }
    }
}
