/*
 * Runs the bill recognizer over fixed free-text bill descriptions and logs, or in one case
 * asserts, what it extracts. The constructor creates one QuickRecognizer and loads the book's
 * normal assets and all parent and child categories into it, so every test method relies on that
 * data being loaded first. runAllTests calls only the smart-recognition sweep and the regression
 * check. Category names are read from the matched entity when there is one, otherwise from the
 * result's plain name string. Only the regression check throws; the other methods just log.
 */
package com.welrovel.bill.recognize;

import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import trace.LogHelper;

public class BillRecognizeTest {
    /**
     * Shared by every test method; its assets and categories are set once, in the constructor, and
     * never reloaded for that instance.
     */
    private QuickRecognizer recognizer;

    public BillRecognizeTest() {
        // Must be assigned before loadCategories runs, because that method calls setters on this
        // field.
        recognizer = new QuickRecognizer();
        loadCategories();
    }

    /**
     * Month is the zero-based Calendar constant, so Calendar.APRIL is 3, not 4. Fields are
     * interpreted in the default time zone.
     */
    private long toMillis(int year, int month, int dayOfMonth, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth, hour, minute, second);
        // getInstance starts from the current time, so without this line the current millisecond
        // would leak into the result and identical inputs could give different values.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * A new instance is built on each call, so assets and categories are fetched again from the
     * repositories every time.
     */
    public static void runAllTests() {
        BillRecognizeTest test = new BillRecognizeTest();

        LogHelper.log("========== 账单识别测试开始 ==========");
        test.testSmartRecognition();
        test.testRegression();
        LogHelper.log("========== 账单识别测试结束 ==========");
    }

    /**
     * Assets go in first, then parents and children together in a single setCategories call.
     */
    private void loadCategories() {
        List<Asset> assets = AssetRepository.listNormalAssetsOfBook();
        recognizer.setAssets(assets);

        List<ParentCategory> parents = new ArrayList<>();
        List<ChildCategory> children = new ArrayList<>();

        parents.addAll(ParentCategoryActions.getAllCategoriesSorted());
        children.addAll(ChildCategoryHelper.listAllForUser());

        recognizer.setCategories(parents, children);
    }

    /**
     * 测试分类识别
     */
    public void testCategoryRecognition() {
        LogHelper.log(">>> 分类识别测试 <<<");

        // Mixes meal, transport, shopping, entertainment and income terms, plus entries that may
        // match nothing; those are logged as unrecognized rather than failing.
        String[] categoryTests = {
                "早餐", "午饭", "吃饭", "打车", "滴滴", "地铁",
                "买衣服", "手机", "电影", "健身",
                "工资", "兼职", "奶茶", "馄饨", "赵一鸣"
        };

        CategoryMatcher matcher = recognizer.getCategoryMatcher();

        for (String cat : categoryTests) {
            // A null match is handled by logging instead of dereferencing its fields.
            CategoryMatcher.CategoryMatch match = matcher.matchCategory(cat);
            if (match != null) {
                LogHelper.log("输入: " + cat + " -> 分类: " + match.parentName + "-" + match.childName + " (置信度:" + match.confidence + ")");
            } else {
                LogHelper.log("输入: " + cat + " -> 未识别");
            }
        }
    }

    /**
     * 测试完整识别
     */
    public void testFullRecognition() {
        LogHelper.log(">>> 完整识别测试 <<<");

        // 各种格式的输入
        String[] testCases = new String[]{
                "来自",
                "-",
                "-来自",
                "收入-来自",
                "-订单",
                "支出来自"

        };

        for (String testCase : testCases) {
            BillRecognizeResult result = recognizer.parseBill(testCase);
            if (result != null) {
                // Each category name falls back to the raw parent or child name when no entity was
                // matched, and a missing asset or remark prints a placeholder.
                LogHelper.log("sssss \n输入: " + testCase + "  日期: " + result.getDateString() + "  金额: " + result.getAmount() + "  账户: " + (result.getAsset() != null ? result.getAsset().getAssetName() : "无")
                        + "  父分类: " + (result.getParentCategory() != null ? result.getParentCategory().getCategoryName() : result.getParentName()) + "  子分类: " + (result.getChildCategory() != null ? result.getChildCategory().getCategoryName() : result.getChildName()) + "  备注: " + (result.getRemark() != null ? result.getRemark() : "无") + "  置信度: " + result.getConfidence());
            } else {
                LogHelper.log("\n输入: " + testCase + " -> 识别失败");
            }
        }
    }

    public void testRegression() {
        LogHelper.log(">>> Regression: 回家15 should not be meal <<<");
        // A fixed evening reference time is passed to parseBillAt instead of the clock, so the
        // result does not depend on when the test runs.
        long now = toMillis(2026, Calendar.APRIL, 14, 19, 0, 0);

        // Debug output is switched on only around this single parse and switched off again so that
        // later parses stay quiet.
        recognizer.getCategoryMatcher().setDebugMode(true);
        BillRecognizeResult result = recognizer.parseBillAt("回家15", now);
        recognizer.getCategoryMatcher().setDebugMode(false);

        // Fails with a clear message here rather than with a NullPointerException on the following
        // lines.
        if (result == null) {
            throw new AssertionError("回家15 returned null");
        }

        // Same entity-first, string-fallback rule as in the other tests, so the check works
        // whether or not a category entity was linked.
        String parentName = result.getParentCategory() != null ? result.getParentCategory().getCategoryName() : result.getParentName();
        String childName = result.getChildCategory() != null ? result.getChildCategory().getCategoryName() : result.getChildName();

        LogHelper.log("Regression input=回家15 result=" + parentName + "-" + childName
                + " confidence=" + result.getConfidence() + " amount=" + result.getAmount());

        // Passes only when both the parent is 出行交通 and the child is 打车; a match on just one of
        // them still throws.
        if (!"出行交通".equals(parentName) || !"打车".equals(childName)) {
            throw new AssertionError("回家15 should prefer taxi category, but got: " + parentName + "-" + childName);
        }
    }

    /**
     * 测试智能推理识别
     */
    public void testSmartRecognition() {

        LogHelper.log(">>> 智能推理识别测试 <<<");

        // Roughly grouped: plain category phrases, parking and fees with plate numbers in
        // brackets, phone top-ups, utilities and property fees, car costs, relative and absolute
        // dates and times, bank and payment-app names for account matching, amounts in Chinese
        // numerals, decimal and currency-sign amounts, and inputs that combine all of these.
        String[] testCases = new String[]{
                "早餐25元",
                "午餐和同事一起吃",
                "晚餐外卖订单",
                "零食下午茶",
                "奶茶一杯18",
                "打车回家",
                "地铁充值100",
                "公交月票",
                "买衣服三件",
                "健身房月卡续费",
                "看电影两张票",
                "话费充值50元",
                "宽带费用缴纳",
                "水费本月缴纳",
                "电费缴纳200",
                "燃气费缴费",
                "房租这个月",
                "医院门诊看病",
                "买药吃",
                "工资到账了",
                "兼职收入500",
                "信息港7期-包月缴费(浙AG86400)",
                "万科城车位缴费(苏A12345)",
                "地下车库包月(沪A88888)",
                "融创广场停车费20元",
                "万象城停车场(粤B66666)15元",
                "月卡续费-梦想小镇(京N12345)300",

                "13812345678充值100元",
                "给139号码充话费200",
                "电力公司缴费300",
                "螺岭小区水费",
                "燃气公司充值200",
                "绿地物业缴费500",
                "小区物业管理费800",
                "ETC充值500元",
                "高速过路费85",
                "丰田4S店保养",
                "爱车换机油1500",
                "汽车维修中心",
                "月租押金",
                "市中心医院门诊",
                "人民医院挂号费15元",
                "下午喝咖啡",
                "和朋友喝酒唱歌",
                "网购了件外套",
                "超市买菜",
                "便利店买东西",
                "昨天早餐15元",
                "今天午饭吃了火锅88"   ,
                "前天晚上打车回家35",
                "三天前买了件衣服200",
                "上周末看电影两人80",
                "昨天下午五点三十分奶茶18",
                "上个月话费128",
                "今早地铁4元",
                "昨晚外卖订餐45",
                "前两天加油300",
                "大后天要交房租3500",
                "上周三健身房月卡200",
                "今天下午两点半买零食12",
                "昨天上午九点半医院挂号",
                "三天前下午超市买菜86",
                "2024年1月5日买书",
                "1月15日缴电费180",
                "12号交物业费650",
                "周五晚上吃烧烤150",
                "上午十点半买咖啡32",
                "农行还了信用卡500",
                "招行转账给朋友200",
                "工行取款1000",
                "建行存款5000",
                "中行汇款300",
                "交行买基金1000",
                "邮储打款给家人",
                "微信红包发了88",
                "支付宝转账500",
                "花呗购物消费350",
                "信用卡还款2000",
                "储蓄卡超市消费120",
                "农行卡地铁出行",
                "招行信用卡餐饮消费230",
                "用工行卡缴水电费",
                "微信支付买奶茶22",
                "支付宝缴燃气费120",
                "建行卡取现500",
                "花呗分期买手机3999",
                "云闪付乘公交2元",
                "早饭花了三块五",
                "买书一共二十八块",
                "午餐一百二十块钱",
                "打车五十元整",
                "买菜花了十七块八",
                "零食一块三毛二",
                "咖啡两杯三十六块",
                "水费八十五块五毛",
                "电费一百九十二元",
                "话费充了五十块",
                "打车38.5元",
                "超市消费¥128.00",
                "外卖订单99.9元",
                "房租3500转账",
                "加油300块整",
                "奶茶19.9元",
                "健身年卡2388元",
                "买了双鞋花了四百九十八块",
                "吃饭一共花了两百零五块钱",
                "缴了半年物业费共计三千六百元",
                "昨天农行信用卡买衣服花了三百八十块",
                "今早招行卡地铁出行4元",
                "三天前用支付宝买零食12.5元",
                "上周五工行取款一千块",
                "昨天下午五点三十分花呗买书68元",
                "今天中午微信支付外卖45.8",
                "前天建行卡缴物业费六百五",
                "昨晚招行信用卡看电影两人共80元",
                "上个月农行还房贷五千二百元",
                "今天用云闪付乘公交花了两块"
        };

        // 执行所有测试用例
        int testIndex = 1;
        // Each case is parsed with parseBill, which, unlike the regression check, receives no
        // reference time.
        for (String testCase : testCases) {
            // 直接调用成员变量recognizer
            BillRecognizeResult result = recognizer.parseBill(testCase);
            // Any field left empty is shown as 无, so the log line never prints the word null.
            if (result != null) {
                String parentName = result.getParentCategory() != null ? result.getParentCategory().getCategoryName() : result.getParentName();
                String childName = result.getChildCategory() != null ? result.getChildCategory().getCategoryName() : result.getChildName();
                String date = result.getDateString() != null ? result.getDateString() : "无";
                // The amount is converted with String.valueOf only after the null check, because
                // valueOf on a null reference would print null.
                String amount = result.getAmount() != null ? String.valueOf(result.getAmount()) : "无";
                String asset = result.getAsset() != null ? result.getAsset().getAssetName() : "无";
                String remark = result.getRemark() != null ? result.getRemark() : "无";

                LogHelper.log("[" + testIndex + "] 输入: " + testCase +
                        "\n      分类:" + parentName + "-" + childName +
                        "  日期:" + date +
                        "  金额:" + amount +
                        "  账户:" + asset +
                        "  备注:" + remark +
                        "  置信度:" + result.getConfidence());
            } else {
                LogHelper.log("[" + testIndex + "] 输入: " + testCase + " -> 未识别");
            }
            // One-based, so the bracketed number in the log matches the case's position in the
            // array.
            testIndex++;
        }

        // The total comes from the array length and counts recognized and unrecognized cases
        // alike.
        LogHelper.log(">>> 共测试 " + testCases.length + " 条用例 <<<");
    }

}
