package com.welrovel.bill.recognize;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 账单分类关键词配置
 * 包含：收入分类、支出分类
 */
public class BillCategoryKeywords {

    /**
     * 分类规则：一级分类、二级分类、标志位、关键词列表、别名列表
     */
    public static class CategoryRule {
        public String name;          // 一级分类名
        public String name2;         // 二级分类名
        public boolean exactMatch;
        public Set<String> keywords; // 匹配关键词
        public Set<String> aliases;  // 别名

        /**
         * Each rule starts with empty, mutable keyword and alias sets. The fields are public, so
         * any code holding the rule can change them after it is registered.
         */
        public CategoryRule(String name, String name2, boolean exactMatch) {
            this.name = name;
            this.name2 = name2;
            this.exactMatch = exactMatch;
            this.keywords = new HashSet<>();
            this.aliases = new HashSet<>();
        }

        /**
         * Duplicate keywords are dropped by the set. Passing a null array throws
         * NullPointerException from Arrays.asList. A null element is stored as an ordinary member,
         * because HashSet accepts null.
         */
        public void addKeywords(String... kws) {
            keywords.addAll(Arrays.asList(kws));
        }

        /**
         * Follows the same duplicate and null rules as addKeywords.
         */
        public void addAliases(String... als) {
            aliases.addAll(Arrays.asList(als));
        }
    }

    // 所有分类规则，key = "一级分类-二级分类"
    private static final Map<String, CategoryRule> categoryRules = new HashMap<>();

    // 一级分类名 -> 该分类的别名集合
    private static final Map<String, Set<String>> CATEGORY_ALIASES = new HashMap<>();

    // ==================== 收入分类 ====================

    private static void initIncomeRules() {
        // One variable is reused for every rule. Each block must create a new CategoryRule before
        // adding keywords, or it would change the rule already stored in the map.
        CategoryRule rule;

        // 一级分类：收入
        // 二级分类：工资
        rule = new CategoryRule("收入", "工资", true);
        // The strings "餐补", "高温补贴" and "津贴" also appear in 收入-补贴, so one keyword does not identify
        // a single rule. Keep this in mind when editing either list.
        rule.addKeywords("工资", "薪资", "薪水", "月薪", "底薪", "基本工资",
                "绩效", "提成", "加班费", "津贴", "发工资", "工资到账",
                "入账", "税后工资", "税前工资", "实发工资", "应发工资",
                "餐补", "交通补", "住房补", "通讯补", "高温补贴", "五险一金",
                "社保", "公积金返还", "试用期工资", "转正工资", "调薪",
                "涨薪", "到手", "打卡工资", "代发工资", "劳务费", "劳务报酬");
        rule.addAliases("收入", "进账", "发钱");
        // The key must be name + "-" + name2. Reusing a key replaces the earlier rule instead of
        // merging their keyword sets.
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
        // "进账" is also an alias of 收入-工资 and a keyword of 收入-其他. Any caller that looks up a rule
        // by this word can find several.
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
        // "奖金" is also a keyword of 收入-奖金, so the same text matches both rules.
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
        // These single-character aliases apply to the whole 收入 category, not to any one sub-rule.
        // They are kept apart from each CategoryRule's aliases.
        incomeAl.addAll(Arrays.asList("收", "入", "赚", "得", "进", "利"));
        // put replaces any earlier alias set stored under "收入" rather than adding to it.
        CATEGORY_ALIASES.put("收入", incomeAl);
    }

    // ==================== 支出分类 ====================

    private static void initExpenseRules() {
        CategoryRule rule;

        // 一级分类：其他
        // 二级分类：理财支出
        rule = new CategoryRule("其他", "理财支出", false);
        // "保险费" is listed twice here. The HashSet stores it once, so removing one copy leaves the
        // keyword in place.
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
        // This entry uses the key "其他", which is also the first-level name of the expense rules
        // above. That is a separate name from the income sub-rule 收入-其他.
        otherAl.addAll(Arrays.asList("其他", "杂项", "其它"));
        CATEGORY_ALIASES.put("其他", otherAl);
    }
}
