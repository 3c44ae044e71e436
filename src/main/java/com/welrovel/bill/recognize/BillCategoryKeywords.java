/*
 * Builds, once at class load, a table of bill categories keyed "parent-child", where each rule
 * holds a keyword set and an alias set, plus a map from each parent name to its short hint
 * strings. The static block fills both maps through the init methods, and every public reader
 * works on these same two static maps, so all callers share one mutable state. getAllKeywords
 * flattens every rule into one list, longest first, and caches it. That list keeps only strings of
 * two or more characters that contain a digit or a Chinese numeral or unit character. findKeyword
 * and findKeywordIn scan text for the first listed keyword that overlaps a given character span.
 */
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

public class BillCategoryKeywords {

    /**
     * One sub-category: name is the parent and name2 the sub-category, matching the two halves of
     * the key it is stored under. keywords and aliases are HashSets, so a string passed twice is
     * kept once and iteration order is unspecified.
     */
    public static class CategoryRule {
        /**
         * Fields are public and mutable. getRule and copyRules hand out these same instances, so
         * edits made through them change the shared table.
         */
        public String name;
        public String name2;
        public Set<String> keywords;
        public Set<String> aliases;
        /**
         * True for every rule under 收入 and false for every other rule built in this class.
         */
        public boolean exactMatch;

        public CategoryRule(String name, String name2, boolean exactMatch) {
            this.name = name;
            this.name2 = name2;
            this.exactMatch = exactMatch;
            this.keywords = new HashSet<>();
            this.aliases = new HashSet<>();
        }

        /**
         * Adds to the existing set rather than replacing it, so the 电费 rule's two addKeywords
         * calls merge into one set.
         */
        public void addKeywords(String... keywords) {
            this.keywords.addAll(Arrays.asList(keywords));
        }

        public void addAliases(String... aliases) {
            this.aliases.addAll(Arrays.asList(aliases));
        }

    }

    /**
     * name is the full map key such as 文化教育-学费, not a rule's name field. An unknown key, or an
     * empty or null keyword, is ignored without error. The keyword reaches getAllKeywords only if
     * it is added before that list is first built, because the list is cached, and only if it
     * passes the numeral filter in collectKeywords.
     */
    public static void addKeyword(String name, String keyword) {
        CategoryRule rule = categoryRules.get(name);
        if (rule == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        rule.keywords.add(keyword);
    }

    /**
     * Registers three 文化教育 sub-categories and the parent's hints. Each put uses parent + "-" +
     * child as the key, which getSubCategories later splits apart.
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
        // Repeated entries such as 买书 are harmless because the set keeps a single copy.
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

        // Hints go into CATEGORY_ALIASES, whose key set is what getCategories returns, so a parent
        // is listed there only once a put like this one has run.
        CATEGORY_ALIASES.put("文化教育", new HashSet<>(Arrays.asList("学", "教", "书", "课", "考", "培")));
    }

    /**
     * Entries are put only by the init methods. The field sits above the static block because Java
     * runs static initializers in textual order, and the init methods called from that block write
     * into this map.
     */
    private static final Map<String, CategoryRule> categoryRules = new HashMap<>();
    // 父分类名称 → 单字提示集合（如 "文化教育" → "学"、"教"）
    private static final Map<String, Set<String>> CATEGORY_ALIASES = new HashMap<>();


    /**
     * Result of findKeywordIn. keyword is the list entry in its original case. start and end form
     * a half-open range [start, end) of indices into the lower-cased text, which for ASCII and CJK
     * text equal positions in the input.
     */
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
        // Runs once at class load. A later put under an existing key would replace the earlier
        // rule, but every key in the shown init methods is distinct, so the call order does not
        // change the result.
        initTransportRules();
        populateCategories();
        initRules();
        registerHealthRules();
        loadEducationRules();
        registerGiftRules();
        initExpenseRules();
        initIncomeRules();
        // Left null so that the first getAllKeywords call builds the flattened list.
        cachedKeywords = null;
        // Matches one Arabic digit or one Chinese numeral or unit character. collectKeywords uses
        // find(), so a single such character anywhere in a keyword is enough. It is assigned after
        // the init calls; that works because it is read only in collectKeywords, which runs later.
        datePattern = Pattern.compile("[0-9零〇一二两三四五六七八九十百千万壹贰叁肆伍陆柒捌玖拾佰仟角毛]");
        // Matches a digit or one of 元, 块, 圆. findKeywordIn uses it to reject keywords that lie
        // wholly inside the span and themselves carry such a character, such as 92 or 12号线.
        amountPattern = Pattern.compile("[0-9元块圆]");
    }

    // ---- 有序关键词列表 ----
    public static List<String> extractKeywords(List<String> keywordList) {
        // Returns a new list, which is empty for null or empty input. The input is copied into a
        // HashSet, filtered by collectKeywords and sorted longest first. Collections.sort is
        // stable, so keywords of equal length keep the HashSet's unspecified order. Example: [1号线,
        // 公交, 1号线, 12号线] gives [12号线, 1号线], because 公交 has no numeral character.
        List<String> keywords = new ArrayList<>();
        if (keywordList == null || keywordList.isEmpty()) {
            return keywords;
        }

        // 复制为集合以去重
        Set<String> seen = new HashSet<>();
        // A fresh seen set per call means deduplication covers only this input, not the global
        // list.
        collectKeywords(new HashSet<>(keywordList), keywords, seen);

        Collections.sort(keywords, (a, b) -> compareByLengthDesc(a, b));
        return keywords;
    }

    /**
     * Appends to target each string from source that is non-empty, at least two characters long,
     * not yet in seen, and contains a datePattern character. seen is shared across calls, so the
     * first source to offer a string claims it. Example: 一卡通 passes through 一, 地铁 fails for lack
     * of a numeral, and 药 fails the length check.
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
     * Double-checked lazy initialization. The unlocked read is sound because cachedKeywords is
     * volatile, and the second null check under the class lock stops two threads from both
     * building the list. Every caller gets the same ArrayList instance, so a caller that modifies
     * it changes what findKeyword searches.
     */
    public static List<String> getAllKeywords() {
        if (cachedKeywords != null) {
            return cachedKeywords;
        }
        synchronized (BillCategoryKeywords.class) {
            if (cachedKeywords == null) {
                List<String> keywords = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                // Both the keywords and the aliases of every rule feed the list. HashMap iteration
                // order only decides which copy of a duplicate is met first, and the list stores
                // bare strings, so the content is the same either way.
                for (CategoryRule rule : categoryRules.values()) {
                    collectKeywords(rule.keywords, keywords, seen);
                    collectKeywords(rule.aliases, keywords, seen);
                }
                // Longest first, so findKeywordIn tries 11号线 before 1号线 and reports the longer one
                // when both overlap the span.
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
        // Searches the cached global list, so the result follows its length ordering. Among
        // keywords of equal length, the winner depends on hash iteration order.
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
        // Bad input yields null rather than an exception: empty text, a negative start, an empty
        // or reversed span (pointEnd <= start), or no keywords. A pointEnd past the end of the
        // text is accepted and simply never excludes anything on the right.
        if (TextUtils.isEmpty(text) || start < 0 || pointEnd <= start || keywords == null || keywords.isEmpty()) {
            return null;
        }
        // Both sides are lower-cased with the default locale, so entries like CGV and cgv, or
        // Tesla充电, match regardless of case. The offsets returned refer to this lower-cased copy.
        text = text.toLowerCase();
        for (String keyword : keywords) {
            String lowerKeyword = keyword.toLowerCase();
            // Every occurrence of one keyword is examined before the next keyword is tried, so
            // list order takes priority over position in the text.
            int idx = text.indexOf(lowerKeyword);
            while (idx >= 0) {
                int idxEnd = idx + lowerKeyword.length();
                // 关键词必须与搜索范围有重叠
                if (idx < pointEnd && idxEnd > start) {
                    // 1. 关键词超出范围 → 匹配
                    if (idx < start || idxEnd > pointEnd) {
                        // The occurrence overlaps the span and reaches past at least one edge of
                        // it, so it is accepted even if it contains digits. Example: in text 坐1号线
                        // with span [1,2) covering 1, the keyword 1号线 sits at [1,4), ends after 2,
                        // and returns (1号线, 1, 4).
                        return new KeywordMatch(keyword, idx, idxEnd);
                    }
                    // 2. 关键词完全在范围内，且不含金额字符 → 匹配
                    if (!amountPattern.matcher(keyword).find()) {
                        // The occurrence lies wholly inside the span. Example: in text 92 with
                        // span [0,2), the keyword 92 sits at [0,2), does not reach past either
                        // edge and contains 9, so it is skipped; a wholly inside 一卡通 would be
                        // returned here.
                        return new KeywordMatch(keyword, idx, idxEnd);
                    }
                }
                // Restarting one character after idx, rather than at idxEnd, also finds
                // overlapping occurrences, such as 11 at positions 0 and 1 in 111.
                idx = text.indexOf(lowerKeyword, idx + 1);
            }
        }
        // Reached when no occurrence of any keyword both overlaps the span and passes the two
        // tests.
        return null;
    }

    /**
     * 返回分类规则表的副本
     */
    public static Map<String, CategoryRule> copyRules() {
        // Shallow copy. Adding or removing entries in the returned map leaves the table alone, but
        // the CategoryRule values are the shared instances, so editing their sets changes the
        // table itself.
        return new HashMap<>(categoryRules);
    }

    public static Set<String> getCategories() {
        // Returns the live key set of CATEGORY_ALIASES, which holds the eight parents registered
        // by the init methods. Removing a name from it would also delete that parent's hint set.
        return CATEGORY_ALIASES.keySet();
    }

    public static CategoryRule getRule(String category) {
        // category must be the full key such as 出行交通-打车. A parent name alone, or an unknown key,
        // gives null.
        return categoryRules.get(category);
    }

    /**
     * Scans every key for the prefix parent + "-" and cuts that prefix off. For example, 居家生活
     * yields 房租还贷, 水费 and eight others, in HashMap order. An unknown parent gives an empty list. A
     * null argument becomes the prefix null- through string concatenation and also gives an empty
     * list.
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
        // Returns the live hint set, or null for a parent not in CATEGORY_ALIASES, so callers must
        // check for null. Not every entry is one character: 送礼人情 includes 红包, and 其他 holds
        // two-character words.
        return CATEGORY_ALIASES.get(superCategory);
    }

    /**
     * 休闲娱乐
     */
    private static void populateCategories() {
        // --------------------------------------- 休闲娱乐 ---------------------------------------
        // 休闲娱乐 - 电影唱歌
        CategoryRule rl = new CategoryRule("休闲娱乐", "电影唱歌", false);
        // Pairs that differ only in case, like KTV and ktv, are kept as separate set members.
        // collectKeywords deduplicates case-sensitively, while findKeywordIn compares lower-cased
        // text, so both members of such a pair match the same text.
        rl.addKeywords(
                "电影", "电影票", "看电影", "影院", "电影院", "影城", "影片", "IMAX", "3D电影",
                "万达影城", "金逸影城", "博纳影城", "CGV", "CGV影城", "cgv", "大地影院",
                "大地影城", "中影国际影城", "中影", "百老汇影城", "新远影城", "幸福蓝海影城",
                "保利影城", "华谊兄弟影院", "横店影城", "卢米埃影城", "耀莱成龙影城",
                "上影集团", "上海影城", "首都电影院", "嘉禾影城", "华夏太平洋影城",
                "猫眼电影", "猫眼", "淘票票", "电影票", "看场电影", "首映", "首映场", "点映",
                "包场", "电影周边", "票根",
                "KTV", "ktv", "唱歌", "K歌", "卡拉OK", "卡拉ok", "纯K", "纯k",
                "量贩", "银乐迪", "钱柜", "量贩ktv", "好乐迪", "百度纯k", "宝乐迪",
                "量贩式", "唱吧", "全民K歌", "唱K", "唱个歌", "去唱歌", "嗨唱"
        );
        rl.addAliases("观影", "娱乐", "消遣");
        categoryRules.put("休闲娱乐-电影唱歌", rl);

        // 休闲娱乐 - 运动健身
        CategoryRule gm = new CategoryRule("休闲娱乐", "运动健身", false);
        gm.addKeywords(
                "健身", "健身房", "健身卡", "去健身", "私教", "私教课", "私人教练",
                "瑜伽", "普拉提", "游泳", "游泳馆", "游泳健身", "游泳课",
                "运动", "运动健身", "锻炼", "打球", "羽毛球", "篮球", "足球",
                "网球", "乒乓球", "排球", "棒球", "打篮球", "羽毛球场地", "羽毛球场地费",
                "场地费", "球场", "高尔夫", "滑雪", "滑雪票", "雪板", "雪鞋", "雪橇", "滑冰",
                "斯诺克", "保龄球", "壁球", "攀岩", "骑行", "跑步", "马拉松", "登山", "潜水",
                "爬山", "武术", "射击", "射箭", "骑马", "跳伞", "滑翔伞", "格斗",
                "拳击", "搏击", "体育馆", "体育场馆", "棒球俱乐部", "击剑俱乐部",
                "Keep", "超级猩猩", "乐刻", "舞蹈课", "舞蹈", "一兆韦德", "威尔仕", "撸铁", "举铁",
                "办卡", "健身年卡", "健身季卡", "飞盘", "匹克球", "腰旗橄榄球",
                "露营", "徒步", "越野跑", "蹦床", "蹦极", "漂流", "皮划艇", "冲浪", "钓鱼", "滑板", "轮滑",
                "瑜伽馆", "瑜伽课", "瑜伽教练", "普拉提课", "普拉提馆", "游泳课", "游泳教练",
                "私教训练", "搏击课", "团课", "瑜伽年卡", "私教课时"
        );
        gm.addAliases("锻炼", "运动", "健康运动");
        categoryRules.put("休闲娱乐-运动健身", gm);

        // 休闲娱乐 - 旅游度假
        CategoryRule tr = new CategoryRule("休闲娱乐", "旅游度假", false);
        // The same string may sit in several rules, such as 伴手礼 here and under 礼物, or 游泳课 under
        // 运动健身 and 培训考试. Each rule keeps its own copy, but getAllKeywords keeps only the first
        // copy it meets.
        tr.addKeywords(
                "旅游", "度假", "旅行", "酒店", "住宿", "民宿", "宾馆",
                "景点", "门票", "景区", "跟团游", "自由行", "携程", "去哪儿", "飞猪", "马蜂窝", "途牛", "导游",
                "租车自驾", "旅行社", "美团酒店", "同程", "同程旅行", "艺龙", "驴妈妈",
                "穷游", "希尔顿", "Hilton", "万豪", "Marriott",
                "洲际", "IHG", "香格里拉", "Shangri-La", "喜来登", "Sheraton", "凯悦",
                "Hyatt", "威斯汀", "Westin", "丽思卡尔顿", "Ritz-Carlton", "四季酒店",
                "Four Seasons", "华尔道夫", "Waldorf", "文华东方", "Mandarin",
                "安缦", "Accor", "如家", "如家酒店", "Home Inn", "汉庭", "汉庭酒店", "Hanting",
                "锦江之星", "锦江", "七天连锁", "七天酒店", "7天", "全季", "全季酒店",
                "维也纳", "维也纳酒店", "Vienna", "永华酒店", "开元", "开元酒店", "首旅", "首旅建国",
                "建国酒店", "美豪", "美豪酒店", "亚朵", "亚朵酒店", "城市便捷", "格林豪泰",
                "野奢", "途家", "爱彼迎", "Airbnb", "airbnb", "木鸟", "小猪短租",
                "迪士尼", "迪士尼乐园", "Disney", "上海迪士尼", "香港迪士尼", "欢乐谷", "北京欢乐谷",
                "深圳欢乐谷", "成都欢乐谷", "上海欢乐谷", "长隆", "长隆海洋王国", "长隆野生动物园",
                "长隆欢乐世界", "珠海长隆", "方特", "方特欢乐世界", "方特乐园", "Fantawild",
                "珠海海洋王国", "海底世界", "海洋馆", "万达乐园", "融创文旅城", "融创乐园","融创雪世界",
                "华侨城", "世界之窗", "锦绣中华", "北京环球影城", "环球影城", "Universal",
                "北京环球度假区", "乐高乐园", "LEGOLAND", "上海海昌公园","儿童乐园", "亲子乐园",
                "室内游乐园", "室内儿童乐园","莫莉幻想", "悠游堂", "卡通尼", "奥飞欢乐世界",
                "奈尔宝", "奈尔宝家庭中心","星期八小镇", "摩尔庄园", "反斗城", "万达宝贝王",
                "汽车乐园", "动物园", "野生动物园", "海洋馆", "水族馆", "投喂", "聊动物",
                "广州动物园", "上海动物园", "北京动物园", "深圳野生动物园",
                "签证", "签证费", "护照", "护照费", "旅游保险", "买特产",
                "纪念品", "伴手礼", "古镇", "古镇门票", "5A景区", "4A景区",
                "国家公园", "森林公园", "湿地公园", "寺庙", "寺院", "道观", "庙宇", "门票预约", "购票",
                "故宫门票", "颐和园", "天坛", "长城门票", "兵马俑", "黄山", "泰山", "九寨沟", "张家界",
                "西湖", "三亚", "厦门鼓浪屿", "桂林山水", "丽江", "大理", "凤凰古城", "汉服体验",
                "汉服租赁", "拍古装", "旅拍", "旅游摄影", "旅游导购", "露营基地", "营地", "野营",
                "户外营地", "营地体验", "篝火", "滑雪场", "雪场票", "雪场年卡",
                "水上乐园", "水世界", "玛雅水公园"
        );
        tr.addAliases("出游", "游玩", "观光");
        categoryRules.put("休闲娱乐-旅游度假", tr);

        // 休闲娱乐 - 足浴按摩
        CategoryRule fm = new CategoryRule("休闲娱乐", "足浴按摩", false);
        fm.addKeywords(
                "足浴", "足疗", "按摩", "推拿", "SPA", "汗蒸", "桑拿",
                "洗浴", "养生馆", "理疗", "刮痧", "拔罐", "艾灸", "中医按摩",
                "泰式按摩", "精油按摩", "肩颈按摩", "全身按摩", "足道", "洗脚",
                "泡脚", "采耳", "修脚", "搓澡", "泡澡", "搓背", "泡温泉",
                "温泉", "温泉票", "盲人按摩", "正骨推拿", "经络推拿",
                "头疗", "肩颈理疗", "腰部理疗", "热石按摩", "芳香疗法",
                "淋巴排毒", "面部护理", "华夏良子", "富侨", "重庆富侨", "大桶大",
                "康桥", "沐足", "极乐汤", "汤泉", "水疗", "水会", "浴场", "洗浴中心",
                "马杀鸡", "massage", "做按摩", "去按摩", "松骨", "松筋", "药浴",
                "中药泡脚", "足底按摩", "脚底按摩", "郑远元", "郑远元修脚", "千子莲", "良子"
        );
        fm.addAliases("放松", "休息", "解乏");
        categoryRules.put("休闲娱乐-足浴按摩", fm);

        // 休闲娱乐 - 棋牌桌游
        CategoryRule cp = new CategoryRule("休闲娱乐", "棋牌桌游", false);
        cp.addKeywords(
                "棋牌", "桌游", "麻将", "扑克", "斗地主", "德州扑克",
                "狼人杀", "剧本杀", "密室逃脱", "VR", "电玩", "游戏厅",
                "网吧", "网咖", "台球", "桌球", "飞镖",
                "搓麻", "打麻将", "打牌", "开黑", "抓娃娃", "夹娃娃", "娃娃机",
                "扭蛋机", "卡丁车", "真人CS",
                "蹦床公园", "剧本杀门店", "密室门票",
                "DIY", "手工DIY", "陶艺", "陶艺体验", "拉胚", "做陶", "捏陶",
                "绘画", "绘画课", "油画体验", "丙烯画",
                "油画", "水彩画", "国画课", "烘焙体验", "烘焙课",
                "蛋糕DIY", "饼干DIY", "巧克力DIY", "扎染", "扎染体验",
                "皮具DIY", "银饰DIY", "戒指DIY", "diy手作",
                "插花", "花艺", "花艺课", "花艺体验",
                "亲子DIY", "亲子手工", "亲子烘焙", "亲子体验"
        );
        cp.addAliases("游戏", "娱乐活动");
        categoryRules.put("休闲娱乐-棋牌桌游", cp);

        // 休闲娱乐 - 演出
        CategoryRule pf = new CategoryRule("休闲娱乐", "演出", false);
        // 猫眼 also appears under 电影唱歌, so getRule results for the two sub-categories overlap.
        pf.addKeywords(
                "演出", "演唱会", "音乐会", "话剧", "歌剧", "舞剧", "芭蕾",
                "戏曲", "相声", "小品", "脱口秀", "展览", "展会", "博物馆",
                "美术馆", "艺术展", "大麦", "摩天轮","猫眼", "德云社", "开心麻花",
                "笑果文化", "看展", "看话剧", "听相声", "音乐节","草莓音乐节", "迷笛",
                "音乐剧","漫展", "车展", "画展", "灯展", "庙会",
                "市集", "秀动", "纷玩岛",
                //----- 婚庆 -----
                "婚庆", "婚礼", "婚礼策划", "婚庆公司","婚纱照", "婚纱摄影",
                "结婚照", "婚纱","司仪", "婚礼司仪", "主持人","婚礼布置", "婚车", "婚车租赁",
                "婚礼鲜花","金夫人", "薇薇新娘", "蒙娜丽莎","豪典摄影", "毕业典礼", "毕业拍照",
                "毕业写真", "成人礼",
                //----- 摄影 -----
                "宝宝宴", "百日宴", "周岁宴", "宴会布置",     "证件照", "拍证件照", "签证照",
                "海马体", "天真蓝", "海蒂阳光",  "儿童摄影", "宝宝照", "宝宝写真", "百天照",
                "周岁照", "亲子照",      "全家福", "家庭写真",      "个人写真", "个人照", "艺术照",
                "古装写真", "国风写真", "形象照",  "商务照", "形体照",     "孕妇照", "孕妇写真", "情侣写真",
                "闺蜜写真"
        );
        pf.addAliases("看演出", "欣赏", "观演");
        categoryRules.put("休闲娱乐-演出", pf);

        // 休闲娱乐 - 酒吧
        CategoryRule bar = new CategoryRule("休闲娱乐", "酒吧", false);
        bar.addKeywords(
                "酒吧", "酒吧消费", "清吧", "音乐酒吧", "酒店吧", "夜店", "夜场",
                "蒸馏酒吧", "吧台", "卡座","古得汇", "卡座费", "开瓶费", "最低消费",
                "南京1912", "1912酒吧街", "Livehouse", "livehouse", "现场音乐", "乐队演出",
                "蹦迪", "小酒馆", "微醺", "小酌", "喝两杯", "日咖夜酒"
        );
        bar.addAliases("去酒吧", "泡吧", "库布");
        categoryRules.put("休闲娱乐-酒吧", bar);
        // 为休闲娱乐大类添加通用别名
        Set<String> entertainmentAliases = new HashSet<>();
        entertainmentAliases.addAll(Arrays.asList("玩", "乐", "游", "娱", "闲", "看"));
        // 休闲娱乐 has seven sub-categories above. Its hints are stored under the bare parent name,
        // which is how getCategories and getSubKeywords find them.
        CATEGORY_ALIASES.put("休闲娱乐", entertainmentAliases);
    }

    private static void registerGiftRules() {
        // 送礼人情-红包
        CategoryRule redEnvelope = new CategoryRule("送礼人情", "红包", false);
        redEnvelope.addKeywords("红包", "发红包", "转账", "随礼", "份子钱", "礼金",
                "结婚红包", "生日红包", "压岁钱",
                "开业红包", "满月红包", "百日红包",
                "乔迁红包", "升学红包", "高考红包",
                "丧礼", "白事", "奠仪", "帛金", "吊唁",
                "人情往来", "人情钱", "随份子",
                "凑份子", "喜钱", "喜糖钱", "改口费",
                "压车钱", "新娘红包");
        redEnvelope.addAliases("微信红包", "支付宝红包", "送钱");
        categoryRules.put("送礼人情-红包", redEnvelope);

        // 送礼人情-礼物
        CategoryRule gift = new CategoryRule("送礼人情", "礼物", false);
        // 520, 214 and 1111 pass the numeral filter in collectKeywords. Because they contain
        // digits, findKeywordIn returns them only when they extend past the span.
        gift.addKeywords("礼物", "送礼", "礼品", "生日礼物", "结婚礼物",
                "节日礼物", "情人节", "七夕", "圣诞节",
                "母亲节", "父亲节", "伴手礼",
                "教师节", "儿童节", "中秋节",
                "端午节", "春节", "元旦",
                "元宵节", "重阳节", "520", "214",
                "1111", "双十一", "双十二", "38节",
                "妇女节", "女神节", "周年纪念", "纪念日", "结婚纪念日",
                "毕业礼物", "入职礼物", "乔迁礼物",
                "满月礼", "百日礼", "周岁礼", "升学礼", "礼盒",
                "礼品卡", "购物卡", "提货券", "鲜花", "花束",
                "贺卡", "巧克力礼盒", "茶叶礼盒",
                "水果礼盒", "海鲜礼盒", "烟酒礼盒",
                "中秋月饼礼盒", "端午粽子礼盒",
                "新年礼盒", "年货礼盒", "保健品礼盒",
                "化妆品礼盒", "数码礼物", "首饰礼物",
                "毛绒玩具", "公仔礼物", "DIY礼物");
        gift.addAliases("送人", "礼品", "馈赠");
        categoryRules.put("送礼人情-礼物", gift);

        // 送礼人情-孝敬长辈
        CategoryRule elder = new CategoryRule("送礼人情", "孝敬长辈", false);
        elder.addKeywords("孝敬", "给父母", "给爸妈", "赡养", "赡养费",
                "生活费", "零花钱", "养老", "敬老", "看望父母", "孝顺",
                "给妈妈", "给爸爸", "给爷爷",
                "给奶奶", "给外公", "给外婆",
                "家用钱", "寄钱回家", "打钱给爸妈");
        elder.addAliases("给长辈", "家用", "补贴父母");
        categoryRules.put("送礼人情-孝敬长辈", elder);

        // 送礼人情-借出
        CategoryRule lend = new CategoryRule("送礼人情", "借出", false);
        lend.addKeywords("借出", "借钱", "借给", "外借", "出借");
        lend.addAliases("借别人", "借人");
        categoryRules.put("送礼人情-借出", lend);

        // 送礼人情-打赏
        CategoryRule tip = new CategoryRule("送礼人情", "打赏", false);
        tip.addKeywords("打赏", "小费", "赏钱", "直播打赏", "主播打赏");
        tip.addAliases("赏", "给小费");
        categoryRules.put("送礼人情-打赏", tip);

        Set<String> giftAlias = new HashSet<>();
        // 红包 is a two-character hint mixed in with single characters; nothing here enforces a
        // length.
        giftAlias.addAll(Arrays.asList("送", "礼", "红包", "借", "孝", "赏"));
        CATEGORY_ALIASES.put("送礼人情", giftAlias);
    }

    private static void registerHealthRules() {
        // 健康医疗-医院
        CategoryRule hospital = new CategoryRule("健康医疗", "医院", false);
        // 120 and 13价 pass the numeral filter. 根管治疗 is listed twice and kept once.
        hospital.addKeywords("医院", "看病", "挂号", "诊所", "门诊", "急诊", "住院",
                "手术", "检查", "化验", "体检", "CT", "核磁", "B超", "验血", "拍片",
                "医疗费", "治疗费", "诊疗费", "挂号费", "诊查费", "注射", "输液",
                "打针", "抽血", "心电图", "X光", "彩超", "胃镜", "肠镜", "核酸",
                "疫苗", "打疫苗", "接种", "预防针", "HPV", "hpv", "HPV疫苗", "宫颈癌疫苗", "九价HPV", "四价HPV", "二价HPV",
                "九价", "四价", "二价", "流感疫苗", "流感针", "肺炎疫苗", "肺炎链球菌疫苗", "新冠疫苗", "狂犬疫苗",
                "破伤风", "乙肝疫苗", "卡介苗", "13价", "13价肺炎", "23价肺炎", "五联", "五联疫苗", "百白破",
                "麻腮风", "手足口疫苗", "EV71", "拔牙", "补牙", "洗牙", "牙科", "口腔", "口腔科",
                "正畸", "矫正牙齿", "种牙", "种植牙", "牙冠", "根管治疗", "配眼镜", "验光", "眼科", "近视手术",
                "激光手术", "产检", "孕检", "B超检查", "四维彩超", "好大夫", "丁香医生", "微医",
                "春雨医生", "平安好医生", "爱尔眼科", "美年大健康", "慈铭体检", "瑞慈体检",
                "中医", "针灸", "正骨", "中医院", "中医馆", "看牙", "看医生", "去医院",
                "看眼睛", "看皮肤", "看骨科",
                "就诊", "复诊", "复查", "开药", "拿药", "做CT", "拍CT",
                "做核磁", "做B超", "做胃镜", "做肠镜", "牙套", "隐适美", "烤瓷牙",
                "全瓷牙", "牙贴面", "根管治疗", "线上问诊", "互联网医院",
                "看耳鼻喉", "看妇科", "看儿科", "心内科", "神经内科",
                "康复治疗", "物理治疗", "雾化", "透析", "麻醉费", "手术费",
                "护理费", "床位费", "陪护费", "救护车", "120");
        hospital.addAliases("就医", "看诊", "求医");
        categoryRules.put("健康医疗-医院", hospital);

        // 健康医疗-买药
        CategoryRule medicine = new CategoryRule("健康医疗", "买药", false);
        // 药 is dropped by collectKeywords' length check, but it stays in this rule's set for
        // callers of getRule. 999感冒灵 is listed twice.
        medicine.addKeywords("药", "买药", "药店", "药房", "药品", "中药", "西药",
                "感冒药", "消炎药", "止痛药", "维生素", "钙片", "处方药", "非处方药",
                "退烧药", "布洛芬", "对乙酰氨基酚", "阿莫西林", "头孢",
                "阿奇霉素", "创可贴", "碘伏", "酒精", "棉签", "纱布", "绷带",
                "体温计", "血压计", "血糖仪", "眼药水", "滴眼液", "鼻炎喷雾",
                "咽喉片", "止咳糖浆", "板蓝根", "连花清瘟", "胃药",
                "健胃消食片", "藿香正气", "风油精", "清凉油", "花露水",
                "驱蚊液", "避孕套", "安全套", "验孕棒", "早孕试纸", "大参林",
                "老百姓大药房", "老百姓药房", "益丰药房", "一心堂", "国大药房",
                "海王星辰", "同仁堂", "九芝堂", "健之佳", "叮当快药", "叮当",
                "美团买药", "京东健康", "阿里健康", "降压药", "降糖药", "降脂药",
                "胰岛素", "血压药", "口罩", "医用口罩", "N95", "消毒液",
                "云南白药", "999感冒灵", "网上买药", "药膏", "膏药", "跌打药",
                "感康", "999感冒灵", "板蓝根颗粒", "蓝芩口服液", "金嗓子喉宝",
                "西瓜霜", "六神丸", "云南白药气雾剂", "红花油", "万花油",
                "正骨水", "活络油", "双黄连", "蒲地蓝", "三黄片", "牛黄解毒丸",
                "复方甘草片", "妇科药", "男科药", "私处护理", "护理液", "妇科凝胶",
                "眼药水", "玻璃酸钠", "润舒", "莎普爱思", "鼻通", "通鼻",
                "棉签药", "云南白药", "邦迪", "创可贴", "OK绷", "酒精消毒湿巾",
                "医用纱布", "甲状腺片", "优甲乐", "二甲双胍", "阿司匹林", "辛伐他汀");
        medicine.addAliases("购药", "取药", "配药");
        categoryRules.put("健康医疗-买药", medicine);

        // 健康医疗-滋补保健
        CategoryRule supplement = new CategoryRule("健康医疗", "滋补保健", false);
        // 钙片 and 同仁堂 also appear under 买药, and 黄芪, 卵磷脂 and 蛋白粉 repeat within this list.
        supplement.addKeywords("保健品", "滋补", "补品", "燕窝", "人参", "虫草",
                "枸杞", "阿胶", "蜂蜜", "鱼油", "蛋白粉", "氨糖", "益生菌",
                "褪黑素", "叶黄素", "辅酶Q10", "保健", "养生", "维生素C",
                "维生素D", "维生素E", "维生素B", "复合维生素", "多种维生素",
                "钙片", "铁剂", "锌片", "硒片", "DHA", "EPA", "卵磷脂",
                "螺旋藻", "胶原蛋白", "玻尿酸", "葡萄籽", "花青素", "番茄红素",
                "虾青素", "灵芝", "灵芝孢子粉", "西洋参", "黄芪", "当归",
                "三七", "铁皮石斛", "冬虫夏草", "蜂王浆", "蜂胶", "蜂花粉",
                "麦卢卡蜂蜜", "汤臣倍健", "Swisse", "swisse",
                "善存", "安利", "纽崔莱", "GNC", "gnc", "Blackmores", "澳佳宝",
                "健安喜", "同仁堂", "东阿阿胶", "正官庄", "余仁生", "小仙炖",
                "官栈", "黑芝麻丸", "五黑丸", "红豆薏米", "代餐", "代餐奶昔",
                "酵素", "益生元", "膳食纤维", "泡枸杞", "养生茶", "花胶",
                "桃胶", "雪燕", "氨糖软骨素", "鱼肝油", "深海鱼油", "卵磷脂",
                "脑白金", "蛋白粉", "桂圆", "红枣", "黑芝麻", "黑豆",
                "黑米", "薏米", "茯苓", "白扁豆", "山药", "黄芪",
                "党参", "陈皮", "决明子", "罗汉果", "藏红花");
        supplement.addAliases("营养品", "补充剂", "健康食品");
        categoryRules.put("健康医疗-滋补保健", supplement);

        Set<String> healthAlias = new HashSet<>();
        healthAlias.addAll(Arrays.asList("医", "药", "病", "健", "康", "诊", "治"));
        CATEGORY_ALIASES.put("健康医疗", healthAlias);
    }

    private static void initRules() {
        // 居家生活
        // 1. 房租还贷
        CategoryRule rule = new CategoryRule("居家生活", "房租还贷", false);
        rule.addKeywords("房租", "租金", "月租", "房贷", "还贷", "按揭", "月供", "公积金", 
                "住房贷款", "租房", "押金", "中介费", "房产", "交房租", "付房租", "自如", 
                "贝壳", "链家", "提前还贷", "车贷", "车贷月供", "汽车贷款", "还款", "还钱");
        rule.addAliases("住房支出", "居住费用");
        // put stores the reference, so keywords added to rule after this line would still reach
        // the map. Reassigning rule below leaves the entry already stored untouched.
        categoryRules.put("居家生活-房租还贷", rule);
        
        // 2. 物业费
        rule = new CategoryRule("居家生活", "物业费", false);
        rule.addKeywords("物业", "物业费", "管理费", "卫生费", "垃圾费", "电梯费", "公摊", "小区费");
        rule.addAliases("小区管理", "社区费用");
        categoryRules.put("居家生活-物业费", rule);
        
        // 3. 水费
        rule = new CategoryRule("居家生活", "水费", false);
        rule.addKeywords("水费", "自来水", "用水", "水表", "水费缴费", "水费自动缴费", "水费代扣", "缴水费", "交水费");
        rule.addAliases("用水费", "自来水费");
        categoryRules.put("居家生活-水费", rule);
        
        // 4. 电费
        rule = new CategoryRule("居家生活", "电费", false);
        rule.addKeywords("电费", "用电", "电表", "电费缴费", "电费自动缴费", "电费代扣", "缴电费", "度电");
        rule.addKeywords("交电费", "缴纳电费", "国家电网", "南方电网");
        rule.addAliases("用电费", "能源费");
        categoryRules.put("居家生活-电费", rule);
        
        // 5. 燃气费
        rule = new CategoryRule("居家生活", "燃气费", false);
        rule.addKeywords("燃气", "燃气费", "煤气", "煤气费", "天然气", "天然气费", "气费", "用气", "燃气表");
        rule.addAliases("用气费", "煤气费用");
        categoryRules.put("居家生活-燃气费", rule);
        
        // 6. 暖气费
        rule = new CategoryRule("居家生活", "暖气费", false);
        rule.addKeywords("暖气", "暖气费", "供暖", "取暖费", "供暖费", "采暖", "采暖费", "集中供暖");
        rule.addAliases("供暖费用", "取暖");
        categoryRules.put("居家生活-暖气费", rule);
        
        // 7. 水电费
        rule = new CategoryRule("居家生活", "水电费", false);
        rule.addKeywords("水电", "水电费", "水电气", "水电煤");
        rule.addAliases("水电燃气", "生活费用");
        categoryRules.put("居家生活-水电费", rule);
        
        // 8. 话费宽带
        rule = new CategoryRule("居家生活", "话费宽带", false);
        rule.addKeywords("话费", "手机费", "电话费", "宽带", "宽带费", "网费", "流量", "流量包", 
                "话费套餐", "流量套餐", "移动", "联通", "电信", "有线电视", "中国移动", "中国联通", 
                "中国电信", "中国广电", "移动话费", "联通话费", "电信话费", "移动宽带", "联通宽带", 
                "电信宽带", "长城宽带", "充话费", "缴话费", "交话费", "续费宽带", "缴宽带费", 
                "国际漫游", "漫游费", "长途费", "短信费", "彩信费", "有线电视费", "广电", 
                "歌华有线", "东方有线", "华数");
        rule.addAliases("通讯费", "网络费");
        categoryRules.put("居家生活-话费宽带", rule);
        
        // 9. 车位费
        rule = new CategoryRule("居家生活", "车位费", false);
        rule.addKeywords("车位", "车位费", "车库", "车库租金", "固定车位");
        rule.addAliases("停车位", "车库费");
        categoryRules.put("居家生活-车位费", rule);
        
        // 10. 家政清洁
        rule = new CategoryRule("居家生活", "家政清洁", false);
        // Courier and errand names are filed under 家政清洁. 跑腿 also appears under 收入-兼职外快, so the
        // same word belongs to both an expense rule and an income rule. 58到家 passes the numeral
        // filter.
        rule.addKeywords("家政", "保洁", "清洁", "钟点工", "保姆", "月嫂", "育儿嫂", "护工", "洗衣", "干洗", "洗衣店", "熨烫", "衣物清洗", "地毯清洗", "空调清洗", "油烟机清洗", "开荒保洁", "深度清洁", "58到家", "天鹅到家", "好慷在家", "阿姨帮", "e家洁", "管家帮", "福奈特", "UCC", "象王", "赛维", "泰洁", "洁丰", "擦玻璃", "除螨", "除甲醛", "甲醛治理", "消毒", "杀虫", "灭蟑", "疏通下水道", "疏通马桶", "换锁", "开锁", "修锁", "配钥匙", "搬家", "搬家公司", "货拉拉", "快狗", "快递", "快递费", "运费", "邮费", "邮寄", "寄件", "寄送", "寄快递", "寄包裹", "顺丰", "顺丰快递", "顺丰速运", "圆通", "圆通速递", "中通", "中通快递", "韵达", "韵达快递", "申通", "申通快递", "百世", "百世快递", "百世汇通", "邮政", "邮政EMS", "EMS", "ems", "中国邮政", "邮政小包", "京东物流", "京东快递", "德邦", "德邦快递", "德邦物流", "天天快递", "极兔", "极兔速递", "宅急送", "全峰", "速尔", "菜鸟驿站", "菜鸟", "丰巢", "丰巢柜", "快递柜", "丰巢快递柜", "网点取件", "上门取件", "跑腿", "跑腿服务", "叫跑腿", "请跑腿", "顺丰同城", "美团跑腿", "饿了么跑腿", "蜂鸟跑腿", "UU跑腿", "uu跑腿", "达达", "达达快送", "蓝犀牛", "打扫卫生", "做卫生", "大扫除", "上门保洁", "修水管", "修马桶", "修空调", "家电维修", "家电清洗", "鲁班到家", "啄木鸟家庭维修", "衣服改尺寸", "改裤脚", "改衣服", "裁缝", "服装修补", "衣物修补", "拉链修复", "修鞋", "擦鞋", "皮鞋养护", "皮鞋上油", "鞋子翻新", "皮具护理", "皮包护理", "包包翻新", "修表", "钟表维修", "首饰维修", "眼镜维修", "洗鞋", "洗包", "球鞋清洗");
        rule.addAliases("家务", "清扫", "打扫");
        categoryRules.put("居家生活-家政清洁", rule);
        
        // 居家生活的单字关键词
        Set<String> homeChars = new HashSet<>();
        // Eight single-character hints.
        homeChars.addAll(Arrays.asList("房", "租", "贷", "电", "水", "气", "网", "费"));
        CATEGORY_ALIASES.put("居家生活", homeChars);
    }

    // ==================== 收入分类 ====================

    private static void initIncomeRules() {
        CategoryRule rule;

        // 一级分类：收入
        // 二级分类：工资
        rule = new CategoryRule("收入", "工资", true);
        // 餐补 and 高温补贴 are also keywords of 收入-补贴.
        rule.addKeywords("工资", "薪资", "薪水", "月薪", "底薪", "基本工资",
                "绩效", "提成", "加班费", "津贴", "发工资", "工资到账",
                "入账", "税后工资", "税前工资", "实发工资", "应发工资",
                "餐补", "交通补", "住房补", "通讯补", "高温补贴", "五险一金",
                "社保", "公积金返还", "试用期工资", "转正工资", "调薪",
                "涨薪", "到手", "打卡工资", "代发工资", "劳务费", "劳务报酬");
        // 进账 is an alias of both 工资 and 礼金人情 and a keyword of 收入-其他.
        rule.addAliases("收入", "进账", "发钱");
        categoryRules.put("收入-工资", rule);

        // 二级分类：奖金
        rule = new CategoryRule("收入", "奖金", true);
        rule.addKeywords("奖金", "年终奖", "年终奖金", "季度奖", "月度奖",
                "发奖金", "奖金到账", "项目奖金", "绩效奖金", "全勤奖",
                "优秀奖", "结算奖", "补贴奖金");
        rule.addAliases("年奖", "奖励");
        categoryRules.put("收入-奖金", rule);

        // 二级分类：兼职外快
        rule = new CategoryRule("收入", "兼职外快", true);
        rule.addKeywords("兼职", "外快", "副业", "私活", "跑腿", "代购",
                "家教", "写稿", "稿费", "设计", "外包", "自由职业",
                "零工", "闪送", "跑腿费", "代驾收入", "滴滴收入",
                "网约车收入", "直播收入", "带货", "带货收入", "自媒体",
                "自媒体收入", "广告收入", "翻译", "翻译费", "咨询费",
                "顾问费", "讲课费", "授课费", "摆摊", "摆摊收入",
                "夜市收入", "手工", "手工收入", "跑外卖", "外卖收入",
                "开滴滴", "开网约车", "日结", "日薪", "编程接单");
        rule.addAliases("赚外快", "额外收入");
        categoryRules.put("收入-兼职外快", rule);

        // 二级分类：理财盈利
        rule = new CategoryRule("收入", "理财盈利", true);
        rule.addKeywords("利息", "收益", "分红", "股息", "基金收益",
                "理财收益", "定期利息", "银行利息", "投资回报",
                "赚钱", "盈利", "赚了", "赚到", "净赚", "白赚", "赚回");
        rule.addAliases("投资收益", "理财回报");
        categoryRules.put("收入-理财盈利", rule);

        // 二级分类：礼金人情
        rule = new CategoryRule("收入", "礼金人情", true);
        rule.addKeywords("收红包", "礼金", "人情", "收礼", "收到红包",
                "结婚礼金", "压岁钱收入");
        rule.addAliases("收钱", "进账");
        categoryRules.put("收入-礼金人情", rule);

        // 二级分类：报销
        rule = new CategoryRule("收入", "报销", true);
        rule.addKeywords("报销", "报销款", "差旅报销", "医疗报销",
                "公司报销", "费用报销", "报销到账");
        rule.addAliases("费用返还", "返款");
        categoryRules.put("收入-报销", rule);

        // 二级分类：借入
        rule = new CategoryRule("收入", "借入", true);
        rule.addKeywords("借入", "借款", "借到", "别人借我", "收到借款",
                "贷款", "信用贷");
        rule.addAliases("借来", "借到钱");
        categoryRules.put("收入-借入", rule);

        // 二级分类：二手闲置
        rule = new CategoryRule("收入", "二手闲置", true);
        rule.addKeywords("二手", "闲置", "卖掉", "出售", "转让", "闲鱼",
                "转转", "卖东西", "卖货", "出闲置");
        rule.addAliases("卖二手", "处理闲置");
        categoryRules.put("收入-二手闲置", rule);

        // 二级分类：中奖
        rule = new CategoryRule("收入", "中奖", true);
        // 奖金 is also a keyword of 收入-奖金, so the two sub-categories share it.
        rule.addKeywords("中奖", "开奖", "抽奖", "奖金", "奖品", "得奖",
                "中彩", "中奖金额", "开奖号码", "赢了", "赢钱",
                "赢到", "赌赢", "牌赢");
        rule.addAliases("开彩", "奖券");
        categoryRules.put("收入-中奖", rule);

        // 二级分类：补贴
        rule = new CategoryRule("收入", "补贴", true);
        rule.addKeywords("补贴", "补助", "政府补贴", "住房补贴",
                "交通补贴", "餐补", "话补", "通讯补贴", "高温补贴",
                "取暖补贴");
        rule.addAliases("福利", "津贴");
        categoryRules.put("收入-补贴", rule);

        // 二级分类：其他
        rule = new CategoryRule("收入", "其他", true);
        // Refund, return and tax-rebate words are filed here as income rather than under any
        // expense rule.
        rule.addKeywords("其他收入", "收款", "进账", "到账", "收入其他",
                "其他进账", "意外之财", "退款", "退款到账", "退货",
                "退货款", "退回", "退还", "返现", "返还", "全额退款",
                "部分退款", "差价退款", "运费退款", "押金退还",
                "保证金退还", "定金退还", "找零", "找钱",
                "收回欠款", "收回借款", "理赔", "保险理赔",
                "理赔款", "保险赔付", "税收返还", "退税",
                "个税退税", "汇算清缴退税");
        rule.addAliases("杂项收入", "其它收入");
        categoryRules.put("收入-其他", rule);

        // 收入一级分类别名
        Set<String> incomeAl = new HashSet<>();
        incomeAl.addAll(Arrays.asList("收", "入", "赚", "得", "进", "利"));
        CATEGORY_ALIASES.put("收入", incomeAl);
    }

    // ==================== 支出分类 ====================

    private static void initExpenseRules() {
        CategoryRule rule;

        // 一级分类：其他
        // 二级分类：理财支出
        rule = new CategoryRule("其他", "理财支出", false);
        // 保险费 is listed twice and kept once. 车险, 交强险 and 商业险 also sit under 出行交通-保养修车.
        rule.addKeywords("理财", "投资", "股票", "基金", "债券", "期货",
                "外汇", "黄金", "定期", "定存", "活期", "银行理财",
                "保险费", "彩票", "买彩票", "购彩", "福利彩票", "体育彩票",
                "福彩", "体彩", "双色球", "大乐透", "刮刮乐", "彩票站", "彩票店", "彩票发行中心", "彩票中心", "彩票消费", "彩票购买",
                "买基金", "定投", "基金定投", "买股票", "炒股", "加仓",
                "补仓", "买保险", "交保险", "重疾险", "医疗险",
                "意外险", "年金险", "手续费", "交易手续费",
                "寿险", "终身寿险", "定期寿险", "健康险", "百万医疗",
                "百万医疗险", "好医保", "尊享e生", "惠民保", "城市惠民保",
                "沪惠保", "京惠保", "深圳惠民保", "车险", "交强险",
                "商业险", "保险费", "续保", "宠物保险", "学平险",
                "学生平安险", "旅游险", "出行险", "境外险",
                "支付宝保险", "微保", "蚂蚁保", "众安保险",
                "平安保险", "人寿保险", "中国人寿", "投保", "保单",
                "保单续费", "保费", "交税", "缴税", "个税", "个人所得税",
                "增值税", "印花税", "契税", "房产税", "车船税",
                "纳税", "纳税申报", "补税", "税款");
        rule.addAliases("投资理财", "资产配置", "买彩");
        categoryRules.put("其他-理财支出", rule);

        // 二级分类：慈善捐助
        rule = new CategoryRule("其他", "慈善捐助", false);
        rule.addKeywords("捐款", "捐赠", "慈善", "公益", "爱心", "捐助",
                "扶贫", "救灾", "献血", "志愿者", "红十字",
                "水滴筹", "轻松筹", "众筹", "爱心捐款",
                "希望工程", "壹基金", "蚂蚁森林", "蚂蚁庄园爱心",
                "慈善基金", "公益基金", "公益项目", "爱心助学",
                "助学金捐赠", "扶贫捐款", "灾区捐款", "动物救助",
                "流浪动物救助", "环保捐款");
        rule.addAliases("做公益", "做慈善", "献爱心");
        categoryRules.put("其他-慈善捐助", rule);

        // 二级分类：罚款赔偿
        rule = new CategoryRule("其他", "罚款赔偿", false);
        rule.addKeywords("罚款", "罚单", "违章", "违章罚款", "赔偿", "赔钱",
                "赔付", "交通罚款", "闯红灯", "超速", "违章停车",
                "贴条", "扣分", "处罚", "行政处罚", "治安罚款",
                "赔款", "赔偿损失", "经济赔偿", "工伤赔偿", "侵权赔偿",
                "损失费", "交管罚款", "电子警察", "违章处理",
                "滞纳金", "违约金", "逾期费", "迟到罚款");
        rule.addAliases("罚钱", "赔额", "处罚金");
        categoryRules.put("其他-罚款赔偿", rule);

        // 其他一级分类别名
        Set<String> otherAl = new HashSet<>();
        otherAl.addAll(Arrays.asList("其他", "杂项", "其它"));
        // The hints for 其他 are whole words, not single characters.
        CATEGORY_ALIASES.put("其他", otherAl);
    }

    private static void initTransportRules() {

        // --- 1. 出行交通 (Transportation) ---

        // 打车 (Taxi / Ride-hailing)
        CategoryRule taxiRule = new CategoryRule("出行交通", "打车", false);
        // Short Latin tokens match as substrings after lower-casing, so tax would also hit inside
        // taxi or TAXI when given to findKeywordIn. T3 and t3 pass the numeral filter through the
        // digit 3.
        taxiRule.addKeywords("打车", "出租车", "滴滴", "快车", "专车", "顺风车", "拼车",
                "网约车", "的士", "叫车", "约车", "曹操出行", "首汽约车","T3出行",
                "花小猪","嘀嗒出行","高德打车","美团打车","代驾","出行费","打的",
                "打出租","滴滴打车","滴滴出行","优步","优步出行","UBER","uber",
                "打个车","坐出租车","打的士","摩的","搭车","嘀嗒","嘀嘀","tax",
                "T3","t3","黑车","滴滴专车","滴滴快车","如祺","如祺出行",
                "曹操","曹操专车","小马智行","花小猪打车","万顺叫车","坐小红车",
                "高德地图","万顺","天府行","百度地图打车","滴滴代驾","萝卜快跑",
                "高德地图打车","打車","哈啰出行","哈啰打车","特惠快车","优步打车",
                "神州专车","一号专车","乘滴滴","乘出租车","打车回家","坐滴滴","快的",
                "快的打车","滴滴拼车","滴滴顺风车","嘀嗒拼车","享道出行","车费",
                "打的费","出租车费","路费");
        taxiRule.addAliases("坐车", "叫的", "约个车");
        categoryRules.put("出行交通-打车", taxiRule);

        // 公共交通 (Public Transport)
        CategoryRule publicTransitRule = new CategoryRule("出行交通", "公共交通", false);
        // The metro line entries pass the numeral filter. Some are suffixes of others, such as 1号线
        // in 11号线 and 2号线 in 12号线, so the longest-first sort decides which one is reported.
        publicTransitRule.addKeywords("公交", "地铁", "轻轨", "公交车", "公共汽车", "公车", "地铁票",
                "公交卡", "交通卡", "一卡通", "城市卡", "乘车卡", "地铁卡", "1号线", "2号线",
                "3号线", "4号线", "5号线", "6号线", "7号线", "8号线", "9号线", "10号线", "11号线",
                "12号线", "13号线", "14号线", "15号线", "18号线", "轨道交通", "磁悬浮", "羊城通", "深圳通",
                "北京一卡通", "上海交通卡", "长安通", "天府通", "武汉通", "易通卡", "湘行通", "潇湘卡",
                "岳阳通", "红山通", "e通卡", "金陵通", "亿通行", "大巴", "客车", "客运", "中巴", "巴士",
                "快速公交", "BRT", "BUS", "bus", "乘公交", "乘地铁", "坐公交", "坐地铁", "搭公交", "搭地铁",
                "公交出行", "汽车票", "班车", "班车费", "校车", "汽车", "三轮车", "坐汽车", "交通费",
                "地鐵", "共享单车", "共享汽车", "单车", "电单车", "骑车", "骑自行车", "租车", "坐车",
                "哈啰单车", "哈罗单车", "哈啰", "摩拜单车", "摩拜", "小黄车", "小绿车",
                "青桔单车", "有轨电车", "轮渡", "过江轮渡", "渡轮", "坐船", "索道", "缆车", "景区索道",
                "景区缆车", "登山缆车", "刷卡", "扫码乘车", "乘车码", "通勤", "上下班交通");
        publicTransitRule.addAliases("坐公交", "坐地铁", "乘车");
        categoryRules.put("出行交通-公共交通", publicTransitRule);

        // 火车票 (Train Ticket)
        CategoryRule trainRule = new CategoryRule("出行交通", "火车", false);
        // 12306 passes the numeral filter. The letter entries such as G字头 contain no numeral and
        // do not.
        trainRule.addKeywords("火车","火车票", "高铁", "高铁票","动车","动车票","城际列车", "绿皮车", "K字头", "T字头", "D字头", "G字头", "C字头", "软卧", "硬卧", "软座", "硬座", "无座", "一等座", "二等座",
                "商务座", "12306", "铁路出行", "抢票", "候补", "退票",
                "改签", "买火车票", "买高铁票","坐高铁","智行");
        trainRule.addAliases("坐火车", "乘火车", "搭火车");
        categoryRules.put("出行交通-火车", trainRule);

        // 飞机票 (Plane Ticket)
        CategoryRule flightRule = new CategoryRule("出行交通", "飞机", false);
        flightRule.addKeywords("飞机","飞机票", "机票", "航班", "航空", "登机", "登机牌", "头等舱",
                "商务舱", "经济舱", "飞行", "起飞", "降落", "国航", "南航", "东航",
                "海航", "深航", "厦航", "吉祥航空", "春秋航空", "四川航空", "山东航空",
                "天津航空", "机场", "机场费","燃油费","建设费","行李托运","延误险","航空意外险",
                "接机","送机","携程机票","去哪儿机票","飞猪机票","同程机票","买机票","订机票",
                "退机票","改签机票","值机","中转","廉航","祥鹏航空","华夏航空","中联航","大兴机场",
                "首都机场","浦东机场","白云机场","宝安机场","行李托运");
        flightRule.addAliases("坐飞机", "乘飞机", "搭飞机", "航空出行");
        categoryRules.put("出行交通-飞机", flightRule);

        // 加油 (Gas / Fuel)
        CategoryRule fuelRule = new CategoryRule("出行交通", "加油", false);
        // Fuel grades contain digits. Example: in text 加92号油 with span [1,3) covering 92, the
        // keyword 92 lies wholly inside and is rejected, while 92号 at [1,4) extends past the span
        // and matches.
        fuelRule.addKeywords("加油", "加油费", "油费", "汽油", "柴油", "92号", "95号", "98号",
                "0号柴油", "中石油", "中石化", "中海油", "壳牌", "加油站", "加气",
                "充电", "充电费", "充电桩", "新能源充电", "石化", "石油", "92#", "95#",
                "92", "95", "换电", "油卡", "油卡充值", "中国石油", "中国石化",
                "充电站", "电瓶车充电", "电车充电", "电动车充电", "汽车充电",
                "Petronas", "Caltex", "特来电", "星星充电", "小桔充电", "国网充电",
                "超充", "超级充电", "蔚来", "小鹏", "理想", "比亚迪充电",
                "特斯拉充电", "Tesla充电", "换电站", "蔚来换电", "充电包", "电池租赁",
                "加油卡充值", "中石油卡", "中石化卡", "壳牌卡");
        fuelRule.addAliases("加满", "油钱", "加油卡");
        categoryRules.put("出行交通-加油", fuelRule);

        // 停车费 (Parking)
        CategoryRule parkingRule = new CategoryRule("出行交通", "停车费", false);
        // 车位费 is also a keyword of 居家生活-车位费, so the two rules share it.
        parkingRule.addKeywords("停车", "停车费", "车位费", "临时停车", "地下停车", "路边停车",
                "停车场", "咪表", "停车券", "停车缴费", "ETCP", "捷停车", "停简单", "小强停车", "代客泊车", "机械车位", "立体停车", "地面停车");
        parkingRule.addAliases("泊车", "存车");
        categoryRules.put("出行交通-停车费", parkingRule);

        // 保养修车 (Car Maintenance / Repair)
        CategoryRule maintenanceRule = new CategoryRule("出行交通", "保养修车", false);
        // 防冻液 is listed twice and kept once. 4S店 passes the numeral filter.
        maintenanceRule.addKeywords("保养", "修车", "汽车保养", "汽车维修", "4S店", "换机油", "换轮胎",
                "换电瓶", "洗车", "打蜡", "抛光", "贴膜", "年检", "年审",
                "验车", "汽车美容", "汽车装饰", "车险", "保险", "机油", "机滤",
                "空滤", "空调滤", "刹车片", "刹车油", "变速箱油", "防冻液", "玻璃水",
                "轮胎", "补胎", "四轮定位", "动平衡", "换雨刮", "雨刮器", "雨刷",
                "换电池", "蓄电池", "火花塞", "正时皮带", "三元催化", "钣金",
                "喷漆", "补漆", "凹陷修复", "划痕修复", "途虎", "途虎养车",
                "天猫养车", "京东养车", "驰加", "米其林驰加", "壳牌", "美孚",
                "嘉实多", "道达尔", "长城润滑油", "交强险", "商业险", "车损险",
                "三者险", "第三者责任险", "座位险", "不计免赔", "人保", "平安车险",
                "太平洋车险", "中国人寿车险", "拖车", "救援", "道路救援", "搭电",
                "换备胎", "审车", "上牌", "过户", "车辆检测", "脚垫", "汽车脚垫", "座垫",
                "座套", "汽车座套", "方向盘套", "靠枕", "车载香水", "汽车香水",
                "行车记录仪", "记录仪", "车载充电器", "车载支架", "手机车载支架",
                "GPS导航", "汽车坐垫", "儿童安全座椅", "汽车遮阳板",
                "汽车遮阳挡", "防晒挡", "防冻液", "倒车雷达", "倒车影像", "胎压监测", "车贴",
                "车标", "改装", "汽车改装", "汽车音响", "氛围灯");
        maintenanceRule.addAliases("车辆维护", "爱车保养");
        categoryRules.put("出行交通-保养修车", maintenanceRule);

        // 其他出行 (Other Transport)
        CategoryRule otherRule = new CategoryRule("出行交通", "其他", false);
        // No aliases are added, so this rule's alias set stays empty.
        otherRule.addKeywords("电动车", "摩托车", "自行车", "出行", "交通", "ETC", "过路费",
                "高速费", "过桥费", "隧道费", "通行费", "高速", "高速公路", "收费站",
                "互通", "服务区", "浙江高速", "江苏高速", "广东高速", "山东高速",
                "河南高速", "安徽高速", "四川高速", "湖南高速", "湖北高速", "河北高速",
                "北京高速", "上海高速", "重庆高速", "天津高速", "福建高速");
        categoryRules.put("出行交通-其他", otherRule);


        // --- 大类单字关键词 ---

        Set<String> travelAliases = new HashSet<>();
        // Ten single-character hints.
        travelAliases.addAll(Arrays.asList("车", "路", "油", "停", "行", "驾", "票", "站", "铁", "飞"));
        CATEGORY_ALIASES.put("出行交通", travelAliases);
    }

    // 按长度从长到短排序的比较器
    private static int compareByLengthDesc(String a, String b) {
        // Subtraction cannot overflow because string lengths are non-negative ints. A positive
        // result puts b first, which gives longest-first order: comparing 1号线 with 11号线 returns 4
        // - 3 = 1.
        return b.length() - a.length();
    }
    
    private static int compareByLengthDescAlt(String a, String b) {
        // Same ordering as compareByLengthDesc. getAllKeywords uses this one and extractKeywords
        // the other, so both lists sort the same way.
        return b.length() - a.length();
    }
}
