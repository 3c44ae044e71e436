package com.welrovel.bill.recognize;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Static registry of bill category rules. Rules are keyed "parent-child", and a flat keyword list
 * is built from them lazily.
 */
public class BillCategoryKeywords {

    public static class CategoryRule {
        public String name;
        public String name2;
        public Set<String> keywords;
        public Set<String> aliases;
        public boolean exactMatch;

        public CategoryRule(String name, String name2, boolean exactMatch) {
            this.name = name;
            this.name2 = name2;
            this.exactMatch = exactMatch;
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

    /**
     * The name is the map key in "parent-child" form, e.g. "文化教育-学费", not CategoryRule.name. An
     * unknown key or an empty keyword is silently ignored. Once getAllKeywords has built its
     * cache, keywords added here do not appear in that list.
     */
    public static void addKeyword(String name, String keyword) {
        CategoryRule rule = categoryRules.get(name);
        if (rule == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        rule.keywords.add(keyword);
    }

    /**
     * Each sub-category is stored under "parent-child", which getSubCategories later splits on the
     * first "-" after the parent.
     */
    private static void loadEducationRules() {
        // 学费
        CategoryRule educationTuition = new CategoryRule("文化教育", "学费", false);
        educationTuition.addKeywords(
                "学费", "教育费", "入学", "注册费", "杂费", "教材费",
                "校服", "幼儿园", "小学", "中学", "高中", "大学",
                "研究生", "交学费", "缴学费", "书本费", "资料费",
                "住宿费", "兴趣班", "早教", "托班", "午托", "晚托",
                "托管费", "课后班"
        );
        educationTuition.addAliases("教育支出", "学校费用");
        categoryRules.put("文化教育-学费", educationTuition);
        // 培训考试
        CategoryRule educationTraining = new CategoryRule("文化教育", "培训考试", false);
        educationTraining.addKeywords(
                "培训", "培训班", "辅导班", "补习", "补课",
                "考试", "考试费", "报名费", "驾校", "驾照",
                "英语", "雅思", "托福", "考研", "公务员",
                "资格证", "证书", "新东方", "学而思", "猿辅导",
                "中公教育", "华图", "粉笔", "高途", "作业帮",
                "有道精品课", "网易有道", "火花思维", "斑马",
                "瓜瓜龙", "洪恩", "叽里呱啦",
                "四六级", "CET", "考级", "等级考试",
                "计算机等级", "普通话考试", "注册会计师", "CPA",
                "司法考试", "法考", "教师资格证", "教资",
                "建造师", "消防工程师", "执业医师",
                "护士资格", "初级会计", "中级会计",
                // 专业/语言/艺术/体育
                "GRE", "GMAT", "SAT", "日语", "韩语", "法语", "德语", "西班牙语",
                "钢琴课", "吉他课", "舞蹈课", "美术课", "书法课",
                "围棋课", "编程课", "游泳课", "跆拳道", "武术课",
                "声乐课", "小提琴课",
                // 在线教育平台
                "Coursera", "Udemy", "网易公开课", "中国大学MOOC", "学堂在线", "极客时间",
                // 驾培细分
                "学车", "练车", "考驾照", "科目一", "科目二", "科目三", "科目四",
                // 考试报名
                "考公", "考编", "省考", "国考", "事业编", "面试培训",
                // 在线教育通用
                "网课", "线上课", "直播课", "录播课", "报班", "上课"
        );
        educationTraining.addAliases("进修", "学习班", "课程");
        categoryRules.put("文化教育-培训考试", educationTraining);

        // 书报杂志
        CategoryRule educationBook = new CategoryRule("文化教育", "书报杂志", false);
        educationBook.addKeywords(
                "书", "买书", "书籍", "图书", "教材", "杂志",
                "报纸", "订阅", "电子书", "kindle", "当当",
                "微信读书", "得到", "喜马拉雅", "豆瓣读书",
                "多看阅读", "掌阅", "书旗小说", "番茄小说",
                "七猫小说", "起点读书", "晋江文学", "纵横中文网",
                "飞卢小说", "樊登读书", "有书", "十点读书",
                "蜗牛读书", "网易蜗牛读书", "新华书店",
                "西西弗", "西西弗书店", "言几又", "钟书阁",
                "方所", "诚品书店", "单向空间", "PageOne",
                "小说", "漫画", "绘本", "工具书", "参考书",
                "字典", "词典", "地图册",
                // 书籍类型/在线平台
                "文学", "历史", "哲学", "心理学", "经济学",
                "编程书", "技术书", "知识付费", "知乎盐选",
                "得到课程", "有声书", "听书", "播客",
                "买书", "买教材", "二手书"
        );
        educationBook.addAliases("阅读", "看书", "读物");
        categoryRules.put("文化教育-书报杂志", educationBook);

        // Single-character hints per parent category, returned as-is by getSubKeywords.
        CATEGORY_ALIASES.put("文化教育", new HashSet<>(Arrays.asList("学", "教", "书", "课", "考", "培")));
    }

    /**
     * This initializer runs before the static block below because of textual order, so the rule
     * loaders can fill the map.
     */
    private static final Map<String, CategoryRule> categoryRules = new HashMap<>();
    // 父分类名称 → 单字提示集合（如 "文化教育" → "学"、"教"）
    private static final Map<String, Set<String>> CATEGORY_ALIASES = new HashMap<>();


    public static class KeywordMatch {
        public final String keyword;
        public final int start;
        public final int end;

        public KeywordMatch(String keyword, int start, int end) {
            this.keyword = keyword;
            this.start = start;
            this.end = end;
        }
    }

    // ---- 静态编译的正则 ----

    private static final Pattern datePattern;
    private static final Pattern amountPattern;

    // 缓存关键词列表
    private static volatile List<String> cachedKeywords;

    static {
        // The loaders run before datePattern is assigned. None of them may call collectKeywords,
        // or it would hit a null pattern.
        initCategories();
        initRules2();
        buildRules();
        populateCategories();
        initRules();
        registerHealthRules();
        loadEducationRules();
        registerGiftRules();
        initExpenseRules();
        initIncomeRules();
        cachedKeywords = null;
        datePattern = Pattern.compile("[0-9零〇一二两三四五六七八九十百千万壹贰叁肆伍陆柒捌玖拾佰仟角毛]");
        amountPattern = Pattern.compile("[0-9元块圆]");
    }

    // ---- 有序关键词列表 ----
    public static List<String> extractKeywords(List<String> keywordList) {
        List<String> keywords = new ArrayList<>();
        if (keywordList == null || keywordList.isEmpty()) {
            return keywords;
        }

        // 复制为集合以去重
        Set<String> seen = new HashSet<>();
        collectKeywords(new HashSet<>(keywordList), keywords, seen);

        Collections.sort(keywords, (a, b) -> compareByLengthDesc(a, b));
        return keywords;
    }

    /**
     * Keeps only entries of at least two chars that contain a datePattern character. "seen"
     * deduplicates across several calls that share one target list.
     */
    private static void collectKeywords(Set<String> source, List<String> target, Set<String> seen) {
        if (source == null) return;
        for (String keyword : source) {
            if (!TextUtils.isEmpty(keyword) && keyword.length() >= 2 && !seen.contains(keyword)) {
                if (datePattern.matcher(keyword).find()) {
                    seen.add(keyword);
                    target.add(keyword);
                }
            }
        }
    }

    /**
     * Double-checked lazy build. The field is volatile so other threads see a fully built list.
     * The same list instance is returned to every caller.
     */
    public static List<String> getAllKeywords() {
        if (cachedKeywords != null) {
            return cachedKeywords;
        }
        synchronized (BillCategoryKeywords.class) {
            if (cachedKeywords == null) {
                List<String> keywords = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                for (CategoryRule rule : categoryRules.values()) {
                    collectKeywords(rule.keywords, keywords, seen);
                    collectKeywords(rule.aliases, keywords, seen);
                }
                // Longer keywords come first, so findKeywordIn, which returns the first hit,
                // prefers e.g. a longer phrase over a shorter one it contains.
                Collections.sort(keywords, (a, b) -> compareByLengthDescAlt(a, b));
                cachedKeywords = keywords;
            }
            return cachedKeywords;
        }
    }

    /**
     * 在全部关键词中查找第一个与给定范围重叠的关键词
     *
     * @param text     原始文本
     * @param start    起始位置
     * @param pointEnd 结束位置
     */
    public static BillCategoryKeywords.KeywordMatch findKeyword(String text, int start, int pointEnd) {
        return findKeywordIn(text, start, pointEnd, getAllKeywords());
    }

    /**
     * 在给定的关键词集合中查找第一个与给定范围重叠的关键词
     *
     * @param text     原始文本
     * @param start    起始位置
     * @param pointEnd 结束位置
     * @param keywords 要匹配的关键词列表
     * @return 匹配信息，未找到返回 null
     */
    public static BillCategoryKeywords.KeywordMatch findKeywordIn(String text, int start, int pointEnd, List<String> keywords) {
        // An empty text, a negative start, an empty range (pointEnd <= start), or no keywords all
        // return null.
        if (TextUtils.isEmpty(text) || start < 0 || pointEnd <= start || keywords == null || keywords.isEmpty()) {
            return null;
        }
        // Both sides are lowercased, so "CET" matches "cet". The returned indices refer to the
        // lowercased text.
        text = text.toLowerCase();
        for (String keyword : keywords) {
            String lowerKeyword = keyword.toLowerCase();
            int idx = text.indexOf(lowerKeyword);
            while (idx >= 0) {
                // The range is half-open. Example: with a range of [5,8), a hit at [3,7) overlaps
                // it, but a hit at [8,10) does not.
                int idxEnd = idx + lowerKeyword.length();
                // 关键词必须与搜索范围有重叠
                if (idx < pointEnd && idxEnd > start) {
                    // 1. 关键词超出范围 → 匹配
                    if (idx < start || idxEnd > pointEnd) {
                        // A hit that straddles a range boundary is accepted even if it holds
                        // amount characters.
                        return new KeywordMatch(keyword, idx, idxEnd);
                    }
                    // 2. 关键词完全在范围内，且不含金额字符 → 匹配
                    if (!amountPattern.matcher(keyword).find()) {
                        // A hit lying wholly inside the range is accepted only if it has no digit
                        // or 元/块/圆. Otherwise the search continues.
                        return new KeywordMatch(keyword, idx, idxEnd);
                    }
                }
                // Advancing by 1 instead of by the keyword length also finds overlapping
                // occurrences.
                idx = text.indexOf(lowerKeyword, idx + 1);
            }
        }
        return null;
    }

    /**
     * 返回分类规则表的副本
     */
    public static Map<String, CategoryRule> copyRules() {
        // This is a shallow copy. The CategoryRule objects and their sets are shared with the
        // registry.
        return new HashMap<>(categoryRules);
    }

    public static Set<String> getCategories() {
        // This is the live key set of the parent-category map, not a copy.
        return CATEGORY_ALIASES.keySet();
    }

    public static CategoryRule getRule(String category) {
        return categoryRules.get(category);
    }

    /**
     * Example: "文化教育" yields "学费", "培训考试" and "书报杂志", in HashMap order.
     */
    public static List<String> getSubCategories(String superCategory) {
        List<String> subCategories = new ArrayList<>();
        Set<String> keys = categoryRules.keySet();
        for (String key : keys) {
            if (key.startsWith(superCategory + "-")) {
                String subCategory = key.substring(superCategory.length() + 1);
                subCategories.add(subCategory);
            }
        }
        return subCategories;
    }

    public static Set<String> getSubKeywords(String superCategory) {
        // Returns null for a parent with no registered hints.
        return CATEGORY_ALIASES.get(superCategory);
    }
}
