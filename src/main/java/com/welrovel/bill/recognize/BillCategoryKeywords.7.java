package com.welrovel.bill.recognize;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 账单关键字
 **/
public class BillCategoryKeywords {

    public static class CategoryRule {
        // 主分类
        public String name;
        // 子分类
        public String name2;
        /**
         * When true, the rule is meant to match only by whole equality, not by substring.
         */
        public boolean exactMatch;
        // 关键词列表
        public Set<String> keywords;
        // 分类别名
        public Set<String> aliases;

        public CategoryRule(String name, String name2, boolean exactMatch) {
            this.name = name;
            this.name2 = name2;
            this.exactMatch = exactMatch;
            // Both sets start empty and are filled through the add methods, so duplicate keywords
            // or aliases are stored once.
            this.keywords = new HashSet<>();
            this.aliases = new HashSet<>();
        }

        public void addKeywords(String... keywords) {
            this.keywords.addAll(Arrays.asList(keywords));
        }

        public void addAliases(String... aliases) {
            this.aliases.addAll(Arrays.asList(aliases));
        }
    }

    private static final Map<String, CategoryRule> categoryRules = new HashMap<>();
    // 分类别名映射
    private static final Map<String, Set<String>> CATEGORY_ALIASES = new HashMap<>();
    // 缓存结果
    private static volatile List<String> cachedKeywords;

    // 按长度从长到短排序的比较器
    private static int compareByLengthDesc(String a, String b) {
        // Longer strings sort first, so a longer keyword is tried before any shorter keyword it
        // contains; equal lengths keep no defined order. Subtraction cannot overflow, since
        // lengths are never negative.
        return b.length() - a.length();
    }
    
    private static int compareByLengthDescAlt(String a, String b) {
        return b.length() - a.length();
    }

    /**
     * 匹配的关键词及其位置信息
     */
    public static class KeywordMatch {
        public final String keyword;
        public final int start;
        /**
         * Start and end are positions of the match within the scanned text.
         */
        public final int end;

        public KeywordMatch(String keyword, int start, int end) {
            this.keyword = keyword;
            this.start = start;
            this.end = end;
        }
    }

    private static final Pattern datePattern;

    private static final Pattern amountPattern;
}
