/*
 * Scores a fixed table of category rules against the signals carried by a BillRecognizer2 result
 * and returns the matching categories ranked by confidence. The static block fills the shared rule
 * list once, when the class loads. findMatches runs scoreRule on every rule, keeps the ones
 * scoring above zero and sorts them highest first; bestMatch and meetsThreshold build on that
 * list. Each rule is gated by its required signals, its base weight is scaled by their mean
 * confidence, boost signals add to it and penalty signals multiply it down.
 */
package com.welrovel.bill.recognize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 规则打分引擎
 * <p>
 * 根据识别出的信号为每条规则打分，输出分类、子分类、置信度和说明，
 * 并按置信度从高到低排序。
 */
public class BillRecognizer {

    /**
     * Shared by all instances and only written during class initialisation; registration order
     * decides ties, because the later sort is stable.
     */
    private static final List<Rule> rules = new ArrayList<>();

    static {
        initRules();
    }

    /**
     * Example: base 0.95 with one required signal at confidence 0.8 gives 0.76; two present boost
     * signals add 0.10 to reach 0.86; one present penalty signal then cuts that to 0.258.
     */
    private double scoreRule(Rule rule, BillRecognizer2.RecognizeResult result) {
        // 检查必要信号
        for (BillRecognizer2.ItemType t : rule.requiredSignals) {
            // Returns 0 as soon as any required type is absent, so a rule never contributes
            // without its full gate.
            if (!result.has(t)) return 0;
        }

        double score = rule.baseWeight;

        // 基础权重乘以必要信号的平均置信度
        double confidenceSum = 0;
        for (BillRecognizer2.ItemType t : rule.requiredSignals) {
            // Only the first item of each type is used; a null item adds no confidence but still
            // counts in the divisor, which lowers the mean.
            BillRecognizer2.RecognizeItem item = result.first(t);
            if (item != null) {
                confidenceSum += item.confidence;
            }
        }
        // Guards the division; a rule with no required signals would keep its bare base weight.
        if (!rule.requiredSignals.isEmpty()) {
            score *= confidenceSum / rule.requiredSignals.size();
        }

        // 提升信号
        int boostCount = 0;
        // The boost bonus is added after the confidence scaling, so it is not reduced by low
        // confidence; a type listed twice counts twice, and four or more present boosts all give
        // the same 0.2 cap.
        for (BillRecognizer2.ItemType t : rule.boostSignals) {
            if (result.has(t)) {
                boostCount++;
                result.first(t);
            }
        }
        if (boostCount > 0 && !rule.boostSignals.isEmpty()) {
            score += Math.min(0.05 * boostCount, 0.2); // 每个提升信号+0.05，最多+0.2
        }

        // 惩罚信号
        for (BillRecognizer2.ItemType t : rule.penaltySignals) {
            // Penalties compound: two present penalty signals leave 0.3 × 0.3 = 0.09 of the score.
            if (result.has(t)) {
                score *= 0.3;
            }
        }

        // Clamps to the range 0 to 1; for example base 0.95 at full confidence plus the 0.2 boost
        // cap gives 1.15, which becomes 1.0.
        return Math.min(Math.max(score, 0), 1.0);
    }

    /**
     * Each add method appends to its list, so repeated addRequiredSignals calls, as in the phone
     * recharge rule, require every listed type at once. Every rule registered here passes false
     * for flag.
     */
    private static void initRules() {
        // ===== 出行交通 =====

        // 高速过路费: 必须有LOCATION_HIGHWAY，加油站作为惩罚信号
        rules.add(new Rule("出行交通", "其他", 0.95, false, "高速过路费")
                .addRequiredSignals(BillRecognizer2.ItemType.LOCATION_HIGHWAY)
                .addBoostSignals(BillRecognizer2.ItemType.LOCATION_TRANSPORT)
                .addPenaltySignals(BillRecognizer2.ItemType.LOCATION_GAS_STATION));

        // A FEE_TOLL signal alone is enough here, independent of the highway rule above; both can
        // match the same input and come back as separate results.
        rules.add(new Rule("出行交通", "其他", 0.95, false, "过路费/高速费")
                .addRequiredSignals(BillRecognizer2.ItemType.FEE_TOLL));

        // 停车费: 车牌号+缴费 → 停车费(0.95)
        rules.add(new Rule("出行交通", "停车费", 0.95, false, "车牌号+缴费=停车费")
                .addRequiredSignals(BillRecognizer2.ItemType.LICENSE_PLATE)
                .addBoostSignals(BillRecognizer2.ItemType.ACTION_PAYMENT, BillRecognizer2.ItemType.ACTION_MONTHLY,
                        BillRecognizer2.ItemType.LOCATION_RESIDENTIAL, BillRecognizer2.ItemType.LOCATION_PARKING,
                        BillRecognizer2.ItemType.FEE_PARKING)
                .addPenaltySignals(BillRecognizer2.ItemType.LOCATION_GAS_STATION));

        rules.add(new Rule("出行交通", "停车费", 0.9, false, "停车场所")
                .addRequiredSignals(BillRecognizer2.ItemType.LOCATION_PARKING));

        rules.add(new Rule("出行交通", "停车费", 0.95, false, "停车费特征推断")
                .addRequiredSignals(BillRecognizer2.ItemType.FEE_PARKING));

        // 加油: 加油站 + 加油行为 → 加油(0.95)。商户ID作为惩罚信号
        rules.add(new Rule("出行交通", "加油", 0.95, false, "加油站+加油行为")
                .addRequiredSignals(BillRecognizer2.ItemType.LOCATION_GAS_STATION)
                .addBoostSignals(BillRecognizer2.ItemType.ACTION_REFUEL)
                .addPenaltySignals(BillRecognizer2.ItemType.MERCHANT_ID));

        // ACTION_REFUEL without a gas-station location is accepted at a lower weight; either
        // listed penalty signal cuts the score to 30%, both together to 9%.
        rules.add(new Rule("出行交通", "加油", 0.9, false, "加油行为")
                .addRequiredSignals(BillRecognizer2.ItemType.ACTION_REFUEL)
                .addPenaltySignals(
                        BillRecognizer2.ItemType.MERCHANT_ID,
                        BillRecognizer2.ItemType.ACTION_TO_MERCHANT
                ));

        // 保养修车
        rules.add(new Rule("出行交通", "保养修车", 0.9, false, "车辆维修保养")
                .addRequiredSignals(BillRecognizer2.ItemType.ACTION_REPAIR)
                .addBoostSignals(BillRecognizer2.ItemType.LICENSE_PLATE));

        // ===== 居家生活 =====

        // 水费/电费/燃气
        rules.add(new Rule("居家生活", "水费", 0.95, false, "水费")
                .addRequiredSignals(BillRecognizer2.ItemType.FEE_WATER)
                .addPenaltySignals(BillRecognizer2.ItemType.LICENSE_PLATE, BillRecognizer2.ItemType.FEE_ELECTRICITY));

        rules.add(new Rule("居家生活", "电费", 0.95, false, "电费")
                .addRequiredSignals(BillRecognizer2.ItemType.FEE_ELECTRICITY)
                .addPenaltySignals(BillRecognizer2.ItemType.LICENSE_PLATE, BillRecognizer2.ItemType.FEE_WATER));

        rules.add(new Rule("居家生活", "燃气费", 0.95, false, "燃气费")
                .addRequiredSignals(BillRecognizer2.ItemType.FEE_GAS)
                .addPenaltySignals(BillRecognizer2.ItemType.LICENSE_PLATE, BillRecognizer2.ItemType.LOCATION_GAS_STATION));

        rules.add(new Rule("居家生活", "暖气费", 0.95, false, "暖气费")
                .addRequiredSignals(BillRecognizer2.ItemType.FEE_HEATING)
                .addPenaltySignals(BillRecognizer2.ItemType.LICENSE_PLATE));

        rules.add(new Rule("居家生活", "水电费", 0.9, false, "水电煤气费")
                .addRequiredSignals(BillRecognizer2.ItemType.FEE_UTILITY)
                .addPenaltySignals(BillRecognizer2.ItemType.LICENSE_PLATE));

        rules.add(new Rule("居家生活", "物业费", 0.9, false, "物业管理费")
                .addRequiredSignals(BillRecognizer2.ItemType.FEE_PROPERTY)
                .addBoostSignals(BillRecognizer2.ItemType.LOCATION_RESIDENTIAL)
                .addPenaltySignals(BillRecognizer2.ItemType.LICENSE_PLATE));

        // 话费宽带
        rules.add(new Rule("居家生活", "话费宽带", 0.9, false, "通信费用")
                .addRequiredSignals(BillRecognizer2.ItemType.FEE_COMMUNICATION)
                .addBoostSignals(BillRecognizer2.ItemType.PHONE_NUMBER));

        rules.add(new Rule("居家生活", "话费宽带", 0.85, false, "手机充值")
                .addRequiredSignals(BillRecognizer2.ItemType.PHONE_NUMBER)
                .addRequiredSignals(BillRecognizer2.ItemType.ACTION_RECHARGE)
                .addPenaltySignals(BillRecognizer2.ItemType.LICENSE_PLATE));

        // 房租还贷
        rules.add(new Rule("居家生活", "房租还贷", 0.9, false, "房租/租金")
                .addRequiredSignals(BillRecognizer2.ItemType.ACTION_RENT)
                .addBoostSignals(BillRecognizer2.ItemType.LOCATION_RESIDENTIAL)
                .addPenaltySignals(BillRecognizer2.ItemType.LICENSE_PLATE));

        // Needing both the residential location and the monthly action makes this narrower than
        // the parking rules; a property-fee signal cuts it to 30%, so the property-fee rule can
        // rank above it.
        rules.add(new Rule("居家生活", "车位费", 0.85, false, "小区车位费")
                .addRequiredSignals(BillRecognizer2.ItemType.LOCATION_RESIDENTIAL)
                .addRequiredSignals(BillRecognizer2.ItemType.ACTION_MONTHLY)
                .addBoostSignals(BillRecognizer2.ItemType.LICENSE_PLATE)
                .addPenaltySignals(BillRecognizer2.ItemType.FEE_PROPERTY));

        // ===== 健康医疗 =====

        rules.add(new Rule("健康医疗", "医院", 0.9, false, "医疗场所")
                .addRequiredSignals(BillRecognizer2.ItemType.LOCATION_HOSPITAL));

        // ===== 文化教育 =====

        rules.add(new Rule("文化教育", "学费", 0.85, false, "教育场所")
                .addRequiredSignals(BillRecognizer2.ItemType.LOCATION_SCHOOL)
                .addBoostSignals(BillRecognizer2.ItemType.ACTION_PAYMENT));

        // ===== 其他 =====

        rules.add(new Rule("其他", "理财支出", 0.8, false, "保险费用")
                .addRequiredSignals(BillRecognizer2.ItemType.FEE_INSURANCE));

        // ===== 送礼人情 =====
        rules.add(new Rule("送礼人情", "借出", 0.7, false, "商户转账")
                .addRequiredSignals(BillRecognizer2.ItemType.MERCHANT_ID)
                .addRequiredSignals(BillRecognizer2.ItemType.ACTION_RECHARGE)
                .addPenaltySignals(BillRecognizer2.ItemType.LOCATION_GAS_STATION));

        rules.add(new Rule("送礼人情", "借出", 0.75, false, "向商户付款")
                .addRequiredSignals(BillRecognizer2.ItemType.ACTION_TO_MERCHANT));

        // Lowest base weight in the table, so with equal confidence and no boosts this rule ranks
        // below every other rule.
        rules.add(new Rule("送礼人情", "借出", 0.6, false, "转账")
                .addRequiredSignals(BillRecognizer2.ItemType.ACTION_TRANSFER));
    }

    // ==================== 辅助方法 ====================

    private static int compareByConfidence(RecognizeResult a, RecognizeResult b) {
        // Arguments are swapped so that higher confidence sorts first.
        return Double.compare(b.confidence, a.confidence);
    }

    // ==================== 结果输出 ====================

    public static class RecognizeResult {
        public String category;
        public String subCategory;
        public double confidence;
        public String description;
        /**
         * Copied unchanged from the rule.
         */
        public boolean flag;

        public RecognizeResult(String category, String subCategory, double confidence, String description, boolean flag) {
            this.category = category;
            this.subCategory = subCategory;
            this.confidence = confidence;
            this.description = description;
            this.flag = flag;
        }
    }

    // ==================== 规则定义 ====================

    private static class Rule {
        String category;
        String subCategory;
        double baseWeight;
        boolean flag;
        String description;
        /**
         * The three signal lists start empty, are filled only through the add methods below and
         * are read directly by scoreRule.
         */
        List<BillRecognizer2.ItemType> requiredSignals = new ArrayList<>();
        List<BillRecognizer2.ItemType> boostSignals = new ArrayList<>();
        List<BillRecognizer2.ItemType> penaltySignals = new ArrayList<>();

        Rule(String category, String subCategory, double baseWeight, boolean flag, String description) {
            this.category = category;
            this.subCategory = subCategory;
            this.baseWeight = baseWeight;
            this.flag = flag;
            this.description = description;
        }

        /**
         * Returns this so that rule definitions can chain their add calls.
         */
        Rule addPenaltySignals(BillRecognizer2.ItemType ... types) {
            Collections.addAll(penaltySignals, types);
            return this;
        }

        Rule addBoostSignals(BillRecognizer2.ItemType ... types) {
            Collections.addAll(boostSignals, types);
            return this;
        }

        Rule addRequiredSignals(BillRecognizer2.ItemType ... types) {
            Collections.addAll(requiredSignals, types);
            return this;
        }
    }

    /**
     * 识别最佳匹配
     */
    public RecognizeResult bestMatch(BillRecognizer2.RecognizeResult input) {
        List<RecognizeResult> matches = findMatches(input);
        // Returns null rather than throwing when nothing scores above zero, which includes null or
        // empty input.
        if (matches.isEmpty()) return null;
        return matches.get(0);
    }

    /**
     * 判断置信度是否达标
     */
    public boolean meetsThreshold(BillRecognizer2.RecognizeResult input, double threshold) {
        RecognizeResult best = bestMatch(input);
        // The comparison is inclusive, so a best confidence exactly equal to the threshold passes;
        // no match always fails.
        return best != null && best.confidence >= threshold;
    }

    /**
     * 识别所有匹配并按置信度排序
     */
    public List<RecognizeResult> findMatches(BillRecognizer2.RecognizeResult input) {
        List<RecognizeResult> results = new ArrayList<>();
        // Null input, or input without items, yields an empty list before any rule is scored.
        if (input == null || input.items.isEmpty()) return results;

        for (Rule rule : rules) {
            double score = scoreRule(rule, input);
            // The strict check drops rules whose gate failed, and rules whose required items all
            // carry zero confidence unless a present boost signal lifted them above zero.
            if (score > 0) {
                results.add(new RecognizeResult(rule.category, rule.subCategory, score, rule.description, rule.flag));
            }
        }

        // Collections.sort is stable, so equal confidences keep rule registration order and
        // bestMatch returns the earlier-registered rule.
        Collections.sort(results, (a, b) -> compareByConfidence(a, b));
        return results;
    }

}
