/*
 * Scans one bill text for small meaningful fragments and tags each one with a type, the matched
 * text, its character span and a fixed confidence, without deciding the bill's final category.
 * recognize() runs the regex-based plate and phone passes first, then keyword passes for
 * locations, actions and fees, and all of them append to one RecognizeResult. Each RecognizeItem
 * is stored in the result's ordered item list, and its type is also recorded in a set for quick
 * lookup. The fee pass must run last, because its parking inference reads the plate, payment,
 * monthly, residential and parking hits that earlier passes added.
 */
package com.welrovel.bill.recognize;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账单识别器 - 预识别
 * <p>
 * - 不做最终分类判断，只做原子级识别和打标
 * - 识别所有可能的语义片段
 */
public class BillRecognizer2 {

    // ========== 正则表达式模式 ==========
    
    private static final Pattern PLATE_PATTERN = Pattern.compile("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-HJ-NP-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]");
    private static final Pattern PLATE_LOOSE_PATTERN = Pattern.compile("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-HJ-NP-Za-hj-np-z][A-HJ-NP-Za-hj-np-z0-9*]{4,6}");
    private static final Pattern PHONE_PATTERN = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)");
    @SuppressWarnings("unused")
    private static final Pattern BANK_CARD_PATTERN = Pattern.compile("\\d{16,19}");

    // ========== 地点关键词库 ==========
    
    private static final String[] RESIDENTIAL_WORDS = {
        "期", "栋", "幢", "苑", "园", "公寓", "小区", "花园",
        "社区", "家园", "城", "湾", "庭", "府", "院", "村",
        "里", "坊", "居", "寓", "大厦", "广场", "中心"
    };

    /**
     * Keywords are matched case-sensitively with indexOf, so both cases of ETCP are listed; ETCP
     * also contains the toll keyword ETC, so such text yields a parking hit and a toll hit.
     */
    private static final String[] PARKING_WORDS = {
        "停车", "车位", "车库", "泊车", "车场", "地库",
        "地下车", "P场", "停管家", "停简单", "ETCP", "etcp",
        "捷停车", "南方停车", "停车缴费", "车位费", "车库费", "车场费"
    };

    private static final String[] PAYMENT_WORDS = {
        "缴费", "付费", "交费", "费用", "支付", "扣款", "扣费"
    };

    private static final String[] MONTHLY_WORDS = {
        "包月", "月卡", "月租", "月费", "包年", "年卡",
        "年费", "月度", "季度", "季卡", "半年", "年度"
    };

    private static final String[] RECHARGE_WORDS = {
        "充值", "充电", "充能"
    };

    private static final String[] REFUEL_WORDS = {
        "加油", "加气", "92号", "95号", "98号",
        "柴油", "汽油"
    };

    /**
     * These general keywords overlap the specific lists: 水电费 contains both 水电 and 电费, so it yields
     * two FEE_UTILITY items and one FEE_ELECTRICITY item.
     */
    private static final String[] UTILITY_WORDS = {
        "水电", "水电费", "水电气", "水电煤"
    };

    private static final String[] WATER_WORDS = {
        "水费", "自来水", "用水", "水表", "缴水费"
    };

    private static final String[] ELECTRICITY_WORDS = {
        "电费", "用电", "电表", "缴电费", "度电"
    };

    private static final String[] GAS_WORDS = {
        "燃气", "燃气费", "煤气", "煤气费", "天然气", "气费"
    };

    private static final String[] HEATING_WORDS = {
        "暖气", "暖气费", "供暖", "取暖费", "采暖"
    };

    private static final String[] PROPERTY_WORDS = {
        "物业", "物管", "管理费", "卫生费", "保洁"
    };

    private static final String[] COMMUNICATION_WORDS = {
        "话费", "流量", "宽带", "网费", "短信", "通话",
        "话费套餐", "流量套餐", "手机套餐", "通信套餐", "通话套餐", "电话套餐"
    };

    private static final String[] HOSPITAL_WORDS = {
        "医院", "诊所", "门诊", "药房", "药店", "卫生院", "社区医疗"
    };

    private static final String[] SCHOOL_WORDS = {
        "学校", "幼儿园", "培训", "教育", "学院", "大学", "中学", "小学"
    };

    private static final String[] TRANSPORT_WORDS = {
        "车站", "火车站", "机场", "码头", "客运站", "汽车站", "高铁站", "地铁站", "公交站"
    };

    private static final String[] COMMERCIAL_WORDS = {
        "店", "馆", "厅", "坊", "铺", "行", "楼", "城"
    };

    // ========== 行为关键词库 ==========
    
    private static final String[] REPAIR_WORDS = {
        "维修", "保养", "修理", "维护", "检修", "换油", "洗车"
    };

    /**
     * 月租 is also in MONTHLY_WORDS, so one occurrence yields ACTION_RENT, ACTION_MONTHLY and
     * TIME_MONTHLY.
     */
    private static final String[] RENT_WORDS = {
        "房租", "租金", "租房", "月租", "押金", "租赁"
    };

    /**
     * Single-character keywords such as 买 match inside any longer word, so 购买 yields hits for 买,
     * 购买 and 购.
     */
    private static final String[] PURCHASE_WORDS = {
        "买", "购买", "购", "采购", "订购", "网购", "选购"
    };

    private static final String[] EAT_WORDS = {
        "吃饭", "用餐", "就餐", "点餐", "外卖", "堂食", "打包"
    };

    private static final String[] TRANSFER_WORDS = {
        "转账", "汇款", "转钱", "打款", "收款"
    };

    // ========== 收费关键词库 ==========
    
    private static final String[] TOLL_WORDS = {
        "过路费", "高速费", "通行费", "ETC", "过桥费", "隧道费"
    };

    private static final String[] HIGHWAY_WORDS = {
        "高速", "高速公路", "收费站", "服务区", "互通"
    };

    private static final String[] GAS_STATION_WORDS = {
        "中石油", "中石化", "中海油", "壳牌", "加油站", "石油", "石化"
    };

    private static final String[] MERCHANT_WORDS = {
        "商户号", "商户", "收款方"
    };

    private static final String[] TO_MERCHANT_WORDS = {
        "向商户", "向商户号", "给商户", "付给商户"
    };

    // ========== 保险关键词库 ==========
    
    private static final String[] INSURANCE_WORDS = {
        "保险", "保费", "车险", "社保", "医保"
    };

    // ========== 数据结构 ==========
    
    public enum ItemType {
        LICENSE_PLATE,       // 车牌号
        PHONE_NUMBER,        // 手机号
        BANK_CARD,           // 银行卡号
        ID_CARD,             // 证件号
        MERCHANT_ID,         // 商户号
        LOCATION_RESIDENTIAL, // 小区片段
        LOCATION_COMMERCIAL, // 商业片段
        LOCATION_PARKING,    // 停车场片段
        LOCATION_HOSPITAL,   // 医院片段
        LOCATION_SCHOOL,     // 学校片段
        LOCATION_TRANSPORT,  // 交通枢纽
        LOCATION_HIGHWAY,    // 高速公路
        LOCATION_GAS_STATION,// 加油站
        ACTION_PAYMENT,      // 支付行为
        ACTION_MONTHLY,      // 月租行为
        ACTION_RECHARGE,     // 充值行为
        ACTION_REFUEL,       // 加油行为
        ACTION_REPAIR,       // 维修行为
        ACTION_RENT,         // 租赁行为
        ACTION_PURCHASE,     // 购买行为
        ACTION_EAT,          // 餐饮行为
        ACTION_TRANSFER,     // 转账行为
        ACTION_TO_MERCHANT,  // 向商户支付行为
        TIME_MONTHLY,        // 月度周期
        TIME_YEARLY,         // 年度周期
        TIME_DAILY,          // 日度周期
        FEE_UTILITY,         // 水电气
        FEE_WATER,           // 水费
        FEE_ELECTRICITY,     // 电费
        FEE_GAS,             // 燃气费
        FEE_HEATING,         // 暖气费
        FEE_PROPERTY,        // 物业费
        FEE_COMMUNICATION,   // 通讯费
        FEE_INSURANCE,       // 保险
        FEE_PARKING,         // 停车费
        FEE_TOLL,            // 过路费
        BRAND_FOOD,          // 餐饮品牌
        BRAND_SHOPPING,      // 购物品牌
        BRAND_TRANSPORT,     // 交通品牌
        BRAND_ENTERTAINMENT  // 娱乐品牌
    }

    /**
     * One tagged fragment. start and end follow Matcher and indexOf, so the span is [start, end);
     * inferred items use the span 0 to 0 and a text beginning with 推断.
     */
    public static class RecognizeItem {
        public ItemType type;
        public String text;           // 识别到的文本
        public int start;             // 起始位置
        public int end;               // 结束位置
        /**
         * Each recognizer pass sets this as a constant for its whole keyword group, not from how
         * well the text matched.
         */
        public double confidence;     // 置信度 0.0-1.0

        public RecognizeItem(ItemType type, String text, int start, int end, double confidence) {
            this.type = type;
            this.text = text;
            this.start = start;
            this.end = end;
            this.confidence = confidence;
        }

        @Override
        public String toString() {
            return type + ":" + text + "(conf=" + confidence + ")";
        }
    }

    /**
     * Holds all hits for one input. presentTypes mirrors the types in items only when hits go
     * through add(), so appending to the public items list directly leaves has() out of date.
     */
    public static class RecognizeResult {
        public String text;
        public List<RecognizeItem> items;
        public Set<ItemType> presentTypes;

        public RecognizeResult(String text) {
            this.text = text;
            this.items = new ArrayList<>();
            this.presentTypes = new HashSet<>();
        }

        /**
         * Duplicates are kept in items, while the set records each type once.
         */
        public void add(RecognizeItem item) {
            items.add(item);
            presentTypes.add(item.type);
        }

        /**
         * Scans in insertion order, so this returns the earliest-added hit of the type, which is
         * not always the leftmost one in the text; it returns null when there is none.
         */
        public RecognizeItem first(ItemType type) {
            for (RecognizeItem item : items) {
                if (item.type == type) return item;
            }
            return null;
        }

        /**
         * Returns a new list in insertion order, which is empty rather than null when nothing
         * matches.
         */
        public List<RecognizeItem> all(ItemType type) {
            List<RecognizeItem> result = new ArrayList<>();
            for (RecognizeItem item : items) {
                if (item.type == type) result.add(item);
            }
            return result;
        }

        /**
         * A constant-time set lookup instead of a scan of items.
         */
        public boolean has(ItemType type) {
            return presentTypes.contains(type);
        }
    }

    // ========== 核心识别方法 ==========

    /**
     * 识别文本中的所有语义片段
     *
     * @param text 输入文本
     * @return 识别结果（包含所有识别到的片段）
     */
    public RecognizeResult recognize(String text) {
        // Null and empty input both return an empty result whose text is "", so callers never
        // receive null.
        if (TextUtils.isEmpty(text)) {
            return new RecognizeResult("");
        }

        RecognizeResult result = new RecognizeResult(text);

        // 1. 车牌识别
        addLicensePlateHits(text, result);

        // 2. 手机号识别
        addPhoneHits(text, result);

        // 3. 地点片段识别
        addLocationHits(text, result);

        // 4. 行为片段识别
        addActionHits(text, result);

        // 5. 费用类型识别
        addFeeHits(text, result);

        return result;
    }

    private void addLicensePlateHits(String text, RecognizeResult result) {
        // Every strict match is added at 0.95. Matches do not overlap, because find() resumes
        // after the previous match.
        Matcher matcher = PLATE_PATTERN.matcher(text);
        while (matcher.find()) {
            result.add(new RecognizeItem(
                ItemType.LICENSE_PLATE,
                matcher.group(),
                matcher.start(),
                matcher.end(),
                0.95
            ));
        }

        // 宽松模式车牌（未找到时，只接受带 * 的）
        if (!result.has(ItemType.LICENSE_PLATE)) {
            // The loose pass runs only when the strict pass found nothing, so a strict plate is
            // never reported a second time in a looser form.
            Matcher looseMatcher = PLATE_LOOSE_PATTERN.matcher(text);
            while (looseMatcher.find()) {
                String plate = looseMatcher.group();
                // Loose matches without '*' are dropped; for example, 粤B12*** gives B, then 12***
                // as the five-character tail, so it is kept at 0.85.
                if (plate.contains("*")) {
                    result.add(new RecognizeItem(
                        ItemType.LICENSE_PLATE,
                        plate,
                        looseMatcher.start(),
                        looseMatcher.end(),
                        0.85
                    ));
                }
            }
        }
    }

    /**
     * Matches any eleven-digit run starting with 1 followed by 3 to 9. Digit boundaries keep it
     * from matching inside a longer digit string, such as a card number.
     */
    private void addPhoneHits(String text, RecognizeResult result) {
        Matcher matcher = PHONE_PATTERN.matcher(text);
        while (matcher.find()) {
            result.add(new RecognizeItem(
                ItemType.PHONE_NUMBER,
                matcher.group(),
                matcher.start(),
                matcher.end(),
                0.90
            ));
        }
    }

    private void addLocationHits(String text, RecognizeResult result) {
        // 小区关键词
        for (String kw : RESIDENTIAL_WORDS) {
            // Only the first occurrence of each keyword is recorded, so a word repeated in the
            // text still gives one item. Different keywords can overlap, and 停车缴费 yields hits for
            // both 停车 and 停车缴费.
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.LOCATION_RESIDENTIAL, kw, pos, pos + kw.length(), 0.70));
            }
        }
        
        // 停车场关键词
        for (String kw : PARKING_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.LOCATION_PARKING, kw, pos, pos + kw.length(), 0.90));
            }
        }

        // 医院关键词
        for (String kw : HOSPITAL_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.LOCATION_HOSPITAL, kw, pos, pos + kw.length(), 0.85));
            }
        }

        // 学校关键词
        for (String kw : SCHOOL_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.LOCATION_SCHOOL, kw, pos, pos + kw.length(), 0.85));
            }
        }

        // 交通枢纽关键词
        for (String kw : TRANSPORT_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.LOCATION_TRANSPORT, kw, pos, pos + kw.length(), 0.85));
            }
        }
    }

    private void addActionHits(String text, RecognizeResult result) {
        // 支付行为
        for (String kw : PAYMENT_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.ACTION_PAYMENT, kw, pos, pos + kw.length(), 0.80));
            }
        }

        // 月租行为（同时触发时间周期）
        for (String kw : MONTHLY_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                // Each monthly keyword adds two items with the same span, one for the action and
                // one for the time period.
                result.add(new RecognizeItem(ItemType.ACTION_MONTHLY, kw, pos, pos + kw.length(), 0.85));
                result.add(new RecognizeItem(ItemType.TIME_MONTHLY, kw, pos, pos + kw.length(), 0.85));
            }
        }

        // 充值行为
        for (String kw : RECHARGE_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.ACTION_RECHARGE, kw, pos, pos + kw.length(), 0.80));
            }
        }

        // 维修行为
        for (String kw : REPAIR_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.ACTION_REPAIR, kw, pos, pos + kw.length(), 0.85));
            }
        }

        // 租赁行为
        for (String kw : RENT_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.ACTION_RENT, kw, pos, pos + kw.length(), 0.85));
            }
        }

        // 购买行为
        for (String kw : PURCHASE_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.ACTION_PURCHASE, kw, pos, pos + kw.length(), 0.70));
            }
        }

        // 餐饮行为
        for (String kw : EAT_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.ACTION_EAT, kw, pos, pos + kw.length(), 0.80));
            }
        }

        // 转账行为
        for (String kw : TRANSFER_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.ACTION_TRANSFER, kw, pos, pos + kw.length(), 0.80));
            }
        }

        // 加油行为
        for (String kw : REFUEL_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.ACTION_REFUEL, kw, pos, pos + kw.length(), 0.90));
            }
        }

        // 向商户支付行为
        for (String kw : TO_MERCHANT_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.ACTION_TO_MERCHANT, kw, pos, pos + kw.length(), 0.90));
            }
        }
    }

    private void addFeeHits(String text, RecognizeResult result) {
        // 水电气细分
        for (String kw : WATER_WORDS) {
            // The specific utility lists run before the general UTILITY_WORDS list and score 0.95
            // against its 0.90, so 水费 and a general utility keyword can both be present with
            // different confidences.
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.FEE_WATER, kw, pos, pos + kw.length(), 0.95));
            }
        }

        for (String kw : ELECTRICITY_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.FEE_ELECTRICITY, kw, pos, pos + kw.length(), 0.95));
            }
        }

        for (String kw : GAS_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.FEE_GAS, kw, pos, pos + kw.length(), 0.95));
            }
        }

        for (String kw : HEATING_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.FEE_HEATING, kw, pos, pos + kw.length(), 0.95));
            }
        }

        // 水电气（总关键词）
        for (String kw : UTILITY_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.FEE_UTILITY, kw, pos, pos + kw.length(), 0.90));
            }
        }

        // 物业费
        for (String kw : PROPERTY_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.FEE_PROPERTY, kw, pos, pos + kw.length(), 0.90));
            }
        }

        // 通讯费
        for (String kw : COMMUNICATION_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.FEE_COMMUNICATION, kw, pos, pos + kw.length(), 0.90));
            }
        }

        // 过路费
        for (String kw : TOLL_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.FEE_TOLL, kw, pos, pos + kw.length(), 0.95));
            }
        }

        // 高速公路
        for (String kw : HIGHWAY_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                // 高速公路 contains 高速, so that text matches two highway keywords and produces two
                // inferred FEE_TOLL items; duplicates are not merged.
                result.add(new RecognizeItem(ItemType.LOCATION_HIGHWAY, kw, pos, pos + kw.length(), 0.90));
                // 除"服务区"外，其余高速关键词同时推断过路费
                if (!"服务区".equals(kw)) {
                    // The inferred toll item has no real span and fixed text, so callers cannot
                    // locate it in the input by start or end.
                    result.add(new RecognizeItem(ItemType.FEE_TOLL, "推断:高速公路", 0, 0, 0.85));
                }
            }
        }

        // 加油站
        for (String kw : GAS_STATION_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                // Overlapping brand and generic keywords add separate items; 中石化 also matches 石化.
                result.add(new RecognizeItem(ItemType.LOCATION_GAS_STATION, kw, pos, pos + kw.length(), 0.90));
            }
        }

        // 商户号
        for (String kw : MERCHANT_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                // This records the label keyword itself, not any digits that follow it, and 商户号
                // also matches 商户.
                result.add(new RecognizeItem(ItemType.MERCHANT_ID, kw, pos, pos + kw.length(), 0.90));
            }
        }

        // 保险
        for (String kw : INSURANCE_WORDS) {
            int pos = text.indexOf(kw);
            if (pos >= 0) {
                result.add(new RecognizeItem(ItemType.FEE_INSURANCE, kw, pos, pos + kw.length(), 0.85));
            }
        }

        // 缴费类型推断
        if (result.has(ItemType.LICENSE_PLATE) &&
            (result.has(ItemType.ACTION_PAYMENT) ||
             result.has(ItemType.ACTION_MONTHLY) ||
             result.has(ItemType.LOCATION_RESIDENTIAL) ||
             result.has(ItemType.LOCATION_PARKING))) {
            // Adds one item at most, whatever the number of supporting hits. Residential keywords
            // include single characters such as 城, so a plate next to such a character is enough.
            // For example, 粤B12345停车缴费 gives a plate, a parking hit and a payment hit, so it is
            // tagged FEE_PARKING.
            result.add(new RecognizeItem(ItemType.FEE_PARKING, "推断:车牌+缴费", 0, 0, 0.95));
        }
    }
}
