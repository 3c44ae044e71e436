package com.welrovel.bill.recognize;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 一级和二级分类关键词配置
 */
public class BillCategoryKeywords {
    
    // 二级分类规则映射，格式：一级分类-二级分类 -> 分类规则
    private static final Map<String, CategoryRule> categoryRules = new HashMap<>();
    
    // 一级分类 -> 单字关键词集合
    private static final Map<String, Set<String>> CATEGORY_ALIASES = new HashMap<>();

    /**
     * 分类规则
     */
    public static class CategoryRule {
        public String name;
        public String name2;
        public boolean exactMatch;
        public Set<String> keywords; // 直接关键词
        public Set<String> aliases;  // 别名/同义词

        /**
         * Each rule starts with empty, mutable keyword and alias sets; rules with no added words
         * have nothing to match.
         */
        public CategoryRule(String name, String name2, boolean exactMatch) {
            this.name = name;
            this.name2 = name2;
            this.exactMatch = exactMatch;
            this.keywords = new HashSet<>();
            this.aliases = new HashSet<>();
        }

        /**
         * Words go into a HashSet, so duplicates are dropped and insertion order is not kept; an
         * empty call adds nothing.
         */
        public void addKeywords(String... words) {
            keywords.addAll(Arrays.asList(words));
        }

        public void addAliases(String... words) {
            aliases.addAll(Arrays.asList(words));
        }
    }

    /**
     * One CategoryRule object is reused by reassigning the variable, so each rule must be put into
     * the map before "rule" is pointed at the next one.
     */
    private static void initRules() {
        // 居家生活
        // 1. 房租还贷
        CategoryRule rule = new CategoryRule("居家生活", "房租还贷", false);
        rule.addKeywords("房租", "租金", "月租", "房贷", "还贷", "按揭", "月供", "公积金", 
                "住房贷款", "租房", "押金", "中介费", "房产", "交房租", "付房租", "自如", 
                "贝壳", "链家", "提前还贷", "车贷", "车贷月供", "汽车贷款", "还款", "还钱");
        rule.addAliases("住房支出", "居住费用");
        // Rules are keyed as "一级分类-二级分类", which must match name and name2 of the rule; a second
        // put with the same key replaces the earlier rule.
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
        // A second call adds to the same set instead of replacing it, so keywords can be split
        // across calls.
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
        // Some words appear under more than one rule ("邮政EMS", "EMS" and "ems" here, "移动" under
        // 话费宽带), and "水电费" contains "水费" and "电费"; which rule wins depends on the matching code,
        // not on this table.
        rule.addKeywords("家政", "保洁", "清洁", "钟点工", "保姆", "月嫂", "育儿嫂", "护工", "洗衣", "干洗", "洗衣店", "熨烫", "衣物清洗", "地毯清洗", "空调清洗", "油烟机清洗", "开荒保洁", "深度清洁", "58到家", "天鹅到家", "好慷在家", "阿姨帮", "e家洁", "管家帮", "福奈特", "UCC", "象王", "赛维", "泰洁", "洁丰", "擦玻璃", "除螨", "除甲醛", "甲醛治理", "消毒", "杀虫", "灭蟑", "疏通下水道", "疏通马桶", "换锁", "开锁", "修锁", "配钥匙", "搬家", "搬家公司", "货拉拉", "快狗", "快递", "快递费", "运费", "邮费", "邮寄", "寄件", "寄送", "寄快递", "寄包裹", "顺丰", "顺丰快递", "顺丰速运", "圆通", "圆通速递", "中通", "中通快递", "韵达", "韵达快递", "申通", "申通快递", "百世", "百世快递", "百世汇通", "邮政", "邮政EMS", "EMS", "ems", "中国邮政", "邮政小包", "京东物流", "京东快递", "德邦", "德邦快递", "德邦物流", "天天快递", "极兔", "极兔速递", "宅急送", "全峰", "速尔", "菜鸟驿站", "菜鸟", "丰巢", "丰巢柜", "快递柜", "丰巢快递柜", "网点取件", "上门取件", "跑腿", "跑腿服务", "叫跑腿", "请跑腿", "顺丰同城", "美团跑腿", "饿了么跑腿", "蜂鸟跑腿", "UU跑腿", "uu跑腿", "达达", "达达快送", "蓝犀牛", "打扫卫生", "做卫生", "大扫除", "上门保洁", "修水管", "修马桶", "修空调", "家电维修", "家电清洗", "鲁班到家", "啄木鸟家庭维修", "衣服改尺寸", "改裤脚", "改衣服", "裁缝", "服装修补", "衣物修补", "拉链修复", "修鞋", "擦鞋", "皮鞋养护", "皮鞋上油", "鞋子翻新", "皮具护理", "皮包护理", "包包翻新", "修表", "钟表维修", "首饰维修", "眼镜维修", "洗鞋", "洗包", "球鞋清洗");
        rule.addAliases("家务", "清扫", "打扫");
        categoryRules.put("居家生活-家政清洁", rule);
        
        // 居家生活的单字关键词
        Set<String> homeChars = new HashSet<>();
        // Single characters match far more text than the words above, so one character such as "费"
        // appears in many bills and can only point to the first-level category, not a subcategory.
        homeChars.addAll(Arrays.asList("房", "租", "贷", "电", "水", "气", "网", "费"));
        CATEGORY_ALIASES.put("居家生活", homeChars);
    }

}
