/*
 * Builds plain-text month and year spending summaries from statistics the app has already
 * computed, and opens a system share sheet for a file. Both report builders take totals from
 * BillAmountManager, read the per-day or per-month, category and tag maps held by the
 * StatisticsChartHelper, and copy the text shown in the StatisticsMoreInfoManager views. Those
 * objects must already hold figures for the same period before a report is built. Each map section
 * is written only when its map is non-null and non-empty. The totals line and the other-info block
 * are always written, and the text ends with a request for a spending summary report.
 */
package com.welrovel.bill.utils;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.BillYear;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.StatisticsMoreInfoManager;
import com.welrovel.bill.manager.chart.StatisticsChartHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and no fields, so each call depends only on its arguments and on what
 * the managers and settings it calls return.
 */
public class BillReport {

    /**
     * 构建月账单总结
     * @param year 年
     * @param month 月
     * @param helper statisticsChartHelper
     * @param manager StatisticsMoreInfoManager
     * @return 总结
     */
    public static String buildMonthReport(int year, int month, StatisticsChartHelper helper, StatisticsMoreInfoManager manager) {
        // month is zero-based here, as the month + 1 in the heading shows, so month 0 is printed
        // as 1月.
        StringBuilder content = new StringBuilder();
        content.append(year).append("年").append(month + 1).append("月").append("消费明细如下：").append("\n");
        // Holds the month's income and pay totals. The balance written below is income minus pay,
        // so income 5000.0 and pay 3200.0 give 1800.0 before formatting.
        BillAmount yearAmount = BillAmountManager.getMonthAmount(year, month);
        content.append("共支出：").append(MoneyFormatUtils.formatMoneyCompact(yearAmount.getPay())).append("，")
                .append("共收入:").append(MoneyFormatUtils.formatMoneyCompact(yearAmount.getIncome())).append("，")
                .append("共结余:").append(MoneyFormatUtils.formatMoneyCompact(yearAmount.getIncome() - yearAmount.getPay())).append("\n");
        // Days are looked up by the yyyy-MM-dd text built below, so a day is found only if the
        // map's keys use that same pattern. Any day without an entry is still printed, with zero
        // pay and income.
        if (helper.dayAmountMap != null && !helper.dayAmountMap.isEmpty()) {
            content.append("每日收支如下：").append("\n");
            // 每月起始日
            int monthStart = SettingAction.getMonthStartDay();
            // A stored start day of 0 is treated as the first of the month.
            if (monthStart == 0) {
                monthStart = 1;
            }
            // The period of the requested month starts on the start day of that month, as
            // DateUtils.getBillPeriodStart has it, whatever today's date is.
            // The number of lines written equals the length of the month the period starts in.
            // That same length is also the point where the day counter wraps below.
            int days = DateUtils.getMaxDayOfMonthOf(year, month);
            // i only counts lines, while monthStart and month choose the date. With start day 25
            // in a 30-day month, the loop prints days 25 to 30, wraps to 1 and moves month on,
            // then prints days 1 to 24 of the next month: 30 lines in all.
            for (int i = 0; i < days; i++) {
                // The date is turned into millis and back into text so it has the same form as the
                // map keys it is matched against.
                String tempDate = TimeUtils.millis2String(DateUtils.getDateMillis(year, month + 1, monthStart), "yyyy-MM-dd");
                BillAmount billAmount = helper.dayAmountMap.get(tempDate);
                if (billAmount != null) {
                    content.append(tempDate)
                            .append("支出").append(MoneyFormatUtils.formatMoneyCompact(billAmount.getPay())).append("，")
                            .append("收入").append(MoneyFormatUtils.formatMoneyCompact(billAmount.getIncome())).append("；");
                } else {
                    content.append(tempDate)
                            .append("支出").append(MoneyFormatUtils.formatMoneyCompact(0.0)).append("，")
                            .append("收入").append(MoneyFormatUtils.formatMoneyCompact(0.0)).append("；");
                }
                // month is a local copy of the argument, so moving it forward here does not affect
                // the caller.
                monthStart++;
                if (monthStart > days) {
                    monthStart = 1;
                    month++;
                }
            }
            content.append("\n");
        }
        // The category and tag sections share one pattern. Each entry is written as name, a pay or
        // income label and the formatted amount, ending in a semicolon, in the map's own iteration
        // order.
        if (helper.categoryPayMap != null && !helper.categoryPayMap.isEmpty()) {
            content.append("分类支出如下：").append("\n");
            for (Map.Entry<String, Double> entry : helper.categoryPayMap.entrySet()) {
                String key = entry.getKey();
                // Map values must be non-null, because unboxing a null Double here throws
                // NullPointerException.
                double value = entry.getValue();
                content.append(key).append("支出").append(MoneyFormatUtils.formatMoneyCompact(value)).append(";");
            }
            content.append("\n");
        }
        if (helper.categoryIncomeMap != null && !helper.categoryIncomeMap.isEmpty()) {
            content.append("分类收入如下：").append("\n");
            for (Map.Entry<String, Double> entry : helper.categoryIncomeMap.entrySet()) {
                String key = entry.getKey();
                double value = entry.getValue();
                content.append(key).append("收入").append(MoneyFormatUtils.formatMoneyCompact(value)).append(";");
            }
            content.append("\n");
        }
        if (helper.tagPayMap != null && !helper.tagPayMap.isEmpty()) {
            content.append("标签支出如下：").append("\n");
            for (Map.Entry<String, Double> entry : helper.tagPayMap.entrySet()) {
                String key = entry.getKey();
                double value = entry.getValue();
                content.append(key).append("支出").append(MoneyFormatUtils.formatMoneyCompact(value)).append(";");
            }
            content.append("\n");
        }
        if (helper.tagIncomeMap != null && !helper.tagIncomeMap.isEmpty()) {
            content.append("标签收入如下：").append("\n");
            for (Map.Entry<String, Double> entry : helper.tagIncomeMap.entrySet()) {
                String key = entry.getKey();
                double value = entry.getValue();
                content.append(key).append("收入").append(MoneyFormatUtils.formatMoneyCompact(value)).append(";");
            }
            content.append("\n");
        }
        // This block is written whether or not the maps had data. It copies the views' current
        // display text as it is, so the views must already show this month's figures.
        content.append("其他消费信息如下：").append("\n");
        content.append("日均支出").append(manager.dayPayView.getText()).append(";")
                .append("日均收入").append(manager.dayIncomeView.getText()).append(";")
                .append("日均结余").append(manager.dayBalanceView.getText()).append(";")
                .append("转账").append(manager.transferView.getText()).append(";")
                .append("还款").append(manager.repaymentView.getText()).append(";")
                .append("收款").append(manager.collectionView.getText()).append(";")
                .append("应付款（借入）").append(manager.borrowView.getText()).append(";")
                .append("应收款（借出）").append(manager.lendView.getText()).append(";")
                .append("各类手续费").append(manager.serviceCostView.getText()).append(";")
                .append("报销支出").append(manager.reimbursementView.getText()).append(";")
                .append("报销到账").append(manager.reimbursementDoView.getText()).append(";")
                .append("待报销").append(manager.reimbursementNotDoView.getText()).append(";")
                .append("退款收入").append(manager.refundIncomeView.getText()).append(";")
                .append("退款支出").append(manager.refundPayView.getText()).append(";")
                .append("支出优惠").append(manager.payDiscountView.getText()).append(";")
                .append("收入优惠").append(manager.incomeDiscountView.getText()).append(";");
        // A newline sets the request sentence apart from the last data line.
        content.append("\n").append("帮我出一个消费总结报告。");
        return content.toString();
    }

    /**
     * 构建年账单总结
     * @param year 年
     * @param helper  statisticsChartHelper
     * @param manager StatisticsMoreInfoManager
     * @return 总结
     */
    public static String buildYearReport(int year, StatisticsChartHelper helper, StatisticsMoreInfoManager manager) {
        // Uses the same layout as the month report, but the totals come from getYearAmount and the
        // periodic section lists months instead of days.
        StringBuilder content = new StringBuilder();
        content.append(year).append("年").append("消费明细如下：").append("\n");
        BillAmount yearAmount = BillAmountManager.getYearAmount(year);
        content.append("共支出：").append(MoneyFormatUtils.formatMoneyCompact(yearAmount.getPay())).append("，")
                .append("共收入:").append(MoneyFormatUtils.formatMoneyCompact(yearAmount.getIncome())).append("，")
                .append("共结余:").append(MoneyFormatUtils.formatMoneyCompact(yearAmount.getIncome() - yearAmount.getPay())).append("\n");
        if (helper.monthAmountMap != null && !helper.monthAmountMap.isEmpty()) {
            content.append("每月收支如下：").append("\n");
            // Always writes twelve lines for keys 0 through 11, so the map is read as keyed by
            // zero-based month. Key 0 is printed as 1月, and a month with no entry shows zero pay
            // and income.
            for (int i = 0; i <= 11; i++) {
                BillYear billYear = helper.monthAmountMap.get(i);
                if (billYear == null) {
                    content.append(i + 1).append("月")
                            .append("支出").append(MoneyFormatUtils.formatMoneyCompact(0.0)).append("，")
                            .append("收入").append(MoneyFormatUtils.formatMoneyCompact(0.0)).append("；");
                } else {
                    content.append(i + 1).append("月")
                            .append("支出").append(MoneyFormatUtils.formatMoneyCompact(billYear.getPay())).append("，")
                            .append("收入").append(MoneyFormatUtils.formatMoneyCompact(billYear.getIncome())).append("；");
                }
            }
            content.append("\n");
        }
        if (helper.categoryPayMap != null && !helper.categoryPayMap.isEmpty()) {
            content.append("分类支出如下：").append("\n");
            for (Map.Entry<String, Double> entry : helper.categoryPayMap.entrySet()) {
                String key = entry.getKey();
                double value = entry.getValue();
                content.append(key).append("支出").append(MoneyFormatUtils.formatMoneyCompact(value)).append(";");
            }
            content.append("\n");
        }
        if (helper.categoryIncomeMap != null && !helper.categoryIncomeMap.isEmpty()) {
            content.append("分类收入如下：").append("\n");
            for (Map.Entry<String, Double> entry : helper.categoryIncomeMap.entrySet()) {
                String key = entry.getKey();
                double value = entry.getValue();
                content.append(key).append("收入").append(MoneyFormatUtils.formatMoneyCompact(value)).append(";");
            }
            content.append("\n");
        }
        if (helper.tagPayMap != null && !helper.tagPayMap.isEmpty()) {
            content.append("标签支出如下：").append("\n");
            for (Map.Entry<String, Double> entry : helper.tagPayMap.entrySet()) {
                String key = entry.getKey();
                double value = entry.getValue();
                content.append(key).append("支出").append(MoneyFormatUtils.formatMoneyCompact(value)).append(";");
            }
            content.append("\n");
        }
        if (helper.tagIncomeMap != null && !helper.tagIncomeMap.isEmpty()) {
            content.append("标签收入如下：").append("\n");
            for (Map.Entry<String, Double> entry : helper.tagIncomeMap.entrySet()) {
                String key = entry.getKey();
                double value = entry.getValue();
                content.append(key).append("收入").append(MoneyFormatUtils.formatMoneyCompact(value)).append(";");
            }
            content.append("\n");
        }
        content.append("其他消费信息如下：").append("\n");
        // Reads the same manager views as the month report, here under monthly-average labels,
        // copying their text as displayed.
        content.append("月均支出").append(manager.dayPayView.getText()).append(";")
                .append("月均收入").append(manager.dayIncomeView.getText()).append(";")
                .append("月均结余").append(manager.dayBalanceView.getText()).append(";")
                .append("转账").append(manager.transferView.getText()).append(";")
                .append("还款").append(manager.repaymentView.getText()).append(";")
                .append("收款").append(manager.collectionView.getText()).append(";")
                .append("应付款（借入）").append(manager.borrowView.getText()).append(";")
                .append("应收款（借出）").append(manager.lendView.getText()).append(";")
                .append("各类手续费").append(manager.serviceCostView.getText()).append(";")
                .append("报销支出").append(manager.reimbursementView.getText()).append(";")
                .append("报销到账").append(manager.reimbursementDoView.getText()).append(";")
                .append("待报销").append(manager.reimbursementNotDoView.getText()).append(";")
                .append("退款收入").append(manager.refundIncomeView.getText()).append(";")
                .append("退款支出").append(manager.refundPayView.getText()).append(";")
                .append("支出优惠").append(manager.payDiscountView.getText()).append(";")
                .append("收入优惠").append(manager.incomeDiscountView.getText()).append(";");
        content.append("\n").append("帮我出一个消费总结报告。");
        return content.toString();
    }

    /**
     * 分享到AI应用
     * @param context 上下文
     * @param filePath 文件路径
     */
    public static void shareToAiApps(Context context, String filePath) {
        // 通过系统分享
        Intent shareIntent = new Intent();
        // ACTION_SEND with EXTRA_STREAM sends the file as an attachment. The wildcard type lets
        // any app that accepts a sent stream appear.
        shareIntent.setAction(Intent.ACTION_SEND);
        // UriUtils.file2Uri turns the path into a Uri for the receiving app, and each targeted
        // intent below repeats the same conversion.
        shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(filePath)));
        shareIntent.setType("*/*");

        // 在分享选项中优先显示已知的AI应用
        Intent chooser = Intent.createChooser(shareIntent, "选择AI应用进行对话");
        // Starts as an empty array so the chooser still gets a valid value if building the
        // targeted list throws.
        Intent[] extraIntents = new Intent[]{};
        // 尝试指定包名
        try {
            // 设置包名让特定应用显示在前面
            List<Intent> targetedIntents = new ArrayList<>();

            // 为每个目标应用创建特定的Intent
            Intent nova = new Intent(Intent.ACTION_SEND);
            nova.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(filePath)));
            nova.setType("*/*");
            // Each targeted intent carries the same stream and type as the main one, but
            // setPackage binds it to one package so it resolves only to that app.
            nova.setPackage("com.larus.nova");
            targetedIntents.add(nova);

            Intent hunyuan = new Intent(Intent.ACTION_SEND);
            hunyuan.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(filePath)));
            hunyuan.setType("*/*");
            hunyuan.setPackage("com.tencent.hunyuan.app.chat");
            targetedIntents.add(hunyuan);

            Intent deepseek = new Intent(Intent.ACTION_SEND);
            deepseek.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(filePath)));
            deepseek.setType("*/*");
            deepseek.setPackage("com.deepseek.chat");
            targetedIntents.add(deepseek);

            // Replaces the empty array only once all three package-bound intents have been built.
            extraIntents = targetedIntents.toArray(new Intent[0]);
        } catch (Exception e) {
        }

        // EXTRA_INITIAL_INTENTS lists these package-bound intents in the chooser ahead of the apps
        // matched by shareIntent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        context.startActivity(chooser);
    }

}
