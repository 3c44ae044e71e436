/*
 * Keeps the single stored notification settings row behind static getters and setters, and turns a
 * list of chosen summary items into the text shown for the current account book. Every accessor
 * first fills cachedConfig through loadConfig. loadConfig reads the first NotifySettingConfig row
 * with LitePal and, when none exists, builds and saves defaults through createDefaultConfig.
 * Setters change the cached object and save it at once, so the cache and the stored row hold the
 * same values. buildSummary fetches only the amounts its items need and hands them to formatItem,
 * which renders each item as its label followed by a formatted amount.
 */
package com.welrovel.bill.database.action;

import android.os.Build;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.NotifySettingConfig;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.entity.StockNum;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.BudgetManager;
import com.welrovel.bill.manager.WidgetUpdater;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

import org.litepal.LitePal;

public class NotifySettingHelper {

    /**
     * Loaded lazily on the first call to any accessor and then reused. Nothing in this class
     * resets it, so rows changed by other code are not seen here once it is set.
     */
    private static NotifySettingConfig cachedConfig;

    /**
     * Every setter follows this pattern: load the cache if it is empty, change one field, then
     * save the whole row so the choice survives a restart.
     */
    public static void setShowNotify(boolean showNotify) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setShowNotify(showNotify);
        cachedConfig.save();
    }

    public static void setShowSpeech(boolean showSpeech) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setShowSpeech(showSpeech);
        cachedConfig.save();
    }

    public static void setTitleOne(String titleOne) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setTitleOne(titleOne);
        cachedConfig.save();
    }

    public static void setTitleTwo(String titleTwo) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setTitleTwo(titleTwo);
        cachedConfig.save();
    }


    /**
     * Builds the first-run settings and saves them right away, so the next loadConfig finds this
     * row instead of creating another one. On SDK level 36 and above the style is STYLE_NORMAL,
     * and below it STYLE_SELF. Notification visibility follows AutoSettingAction.isShowNotify().
     * The default content pair is the day expense and day income items, both of which formatItem
     * recognises.
     */
    public static NotifySettingConfig createDefaultConfig() {
        NotifySettingConfig config = new NotifySettingConfig();
        config.setShowNotify(AutoSettingAction.isShowNotify());
        if (Build.VERSION.SDK_INT >= 36) {
            config.setNotifyStyle(NotifySettingConfig.STYLE_NORMAL);
        } else {
            config.setNotifyStyle(NotifySettingConfig.STYLE_SELF);
        }
        config.setTitleOne("自动记账状态");
        config.setContentOne("日支出");
        config.setContentTwo("日收入");
        config.setShowIcon(true);
        config.setShowAdd(true);
        config.setShowAi(true);
        config.setShowSpeech(true);
        config.save();
        return config;
    }


    public static int getClickType() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.getClickType();
    }

    /**
     * Returns an empty string when no account book is active, and also when summaryList holds zero
     * or more than two items, since only sizes one and two are formatted. Each period amount is
     * queried only if one of its expense, income or balance items is in the list. The others stay
     * null, which formatItem tolerates because it only reads the amount its own item names. For
     * example, ["日支出","月结余"] loads the day and month amounts and yields the two parts joined by "
     * • ".
     */
    public static String buildSummary(List<String> summaryList) {
        String summary = "";
        final AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        if (accountBook == null) {
            return summary;
        }
        BillAmount month = null;
        if (summaryList.contains("月支出") || summaryList.contains("月收入") || summaryList.contains("月结余")) {
            month = BillAmountManager.getBookMonthAmount(DateUtils.getYear(System.currentTimeMillis()),
                    DateUtils.getMonthIndex(System.currentTimeMillis()), accountBook.getAccountBookId(), accountBook.getUserId());
        }

        BillAmount day = null;
        if (summaryList.contains("日支出") || summaryList.contains("日收入") || summaryList.contains("日结余")) {
            day = BillAmountManager.getBookDayAmount(System.currentTimeMillis(), accountBook.getAccountBookId(), accountBook.getUserId());
        }

        BillAmount year = null;
        if (summaryList.contains("年支出") || summaryList.contains("年收入") || summaryList.contains("年结余")) {
            year = BillAmountManager.getBookYearAmount(DateUtils.getYear(System.currentTimeMillis()), accountBook.getAccountBookId(), accountBook.getUserId());
        }

        BillAmount week = null;
        if (summaryList.contains("周支出") || summaryList.contains("周收入") || summaryList.contains("周结余")) {
            week = BillAmountManager.getBookWeekAmount(System.currentTimeMillis(), accountBook.getAccountBookId(), accountBook.getUserId());
        }

        BillAmount total = null;
        if (summaryList.contains("总支出") || summaryList.contains("总收入") || summaryList.contains("总结余")) {
            total = BillAmountManager.getBookTotalAmount(accountBook.getAccountBookId());
        }

        // Both stay 0 unless one of the three asset items is requested.
        double assets = 0;
        double liabilities = 0;

        // Total assets are the book's summed absolute balances, plus the outstanding reimbursement
        // of each listed asset marked as counted into the total, plus the stock figure from
        // getIntoTotalNum. Liabilities are the summed negative balances. formatItem derives net
        // assets as assets minus liabilities.
        if (summaryList.contains("总资产") || summaryList.contains("净资产") || summaryList.contains("负资产")) {
            List<Asset> assetList = AssetRepository.listReimburseAssetsForBook(accountBook.getAccountBookId());
            double tempAsset = 0;
            for (Asset asset : assetList) {
                // An asset not counted into the total adds nothing to the reimbursement sum.
                if (!asset.isIntoTotalAsset()) {
                    continue;
                }
                tempAsset = tempAsset + ReimbursementAction.getOutstandingAmount(asset.getAssetId());
            }
            StockNum stockNum = AssetManager.getStockNumByBook(accountBook.getAccountBookId());
            liabilities = AssetRepository.sumNegativeBalanceOfBook(accountBook.getAccountBookId());
            tempAsset = AssetRepository.sumAbsoluteBalance(accountBook.getAccountBookId()) + tempAsset + stockNum.getIntoTotalNum();
            assets = tempAsset;
        }

        if (summaryList.size() == 1) {
            summary = formatItem(summaryList.get(0), month, day, week, year, total, liabilities, assets);
        } else if (summaryList.size() == 2) {
            summary = formatItem(summaryList.get(0), month, day, week, year, total, liabilities, assets)
                    + " • "
                    + formatItem(summaryList.get(1), month, day, week, year, total, liabilities, assets);
        }
        return summary;
    }

    /**
     * Like every getter here, the first read may hit the database and, on an empty table, insert
     * the default row; later reads come from memory.
     */
    public static String getContentOne() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.getContentOne();
    }

    public static String getContentTwo() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.getContentTwo();
    }

    /**
     * Returns the first stored row, or a freshly created and saved default. It does not set
     * cachedConfig itself, so callers assign the result.
     */
    public static NotifySettingConfig loadConfig() {
        NotifySettingConfig config = LitePal.findFirst(NotifySettingConfig.class);
        if (config == null) {
            config = createDefaultConfig();
        }
        return config;
    }

    public static int getNotifyStyle() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.getNotifyStyle();
    }

    /**
     * Produces the label followed by formatMoney of the matching figure; an unrecognised item
     * gives an empty string. Period items need their BillAmount to be non-null, which buildSummary
     * ensures by fetching it whenever the label is in the list. Balance items compute income minus
     * pay, so income 300 and pay 120 give 180.
     */
    private static String formatItem(String item, BillAmount month, BillAmount day, BillAmount week, BillAmount year, BillAmount total, double liabilities, double assets) {
        switch (item) {
            case "月结余":
                return item + MoneyFormatUtils.formatMoney(month.getIncome() - month.getPay());
            case "月收入":
                return item + MoneyFormatUtils.formatMoney(month.getIncome());
            case "月支出":
                return item + MoneyFormatUtils.formatMoney(month.getPay());
            case "日结余":
                return item + MoneyFormatUtils.formatMoney(day.getIncome() - day.getPay());
            case "日收入":
                return item + MoneyFormatUtils.formatMoney(day.getIncome());
            case "日支出":
                return item + MoneyFormatUtils.formatMoney(day.getPay());
            case "周结余":
                return item + MoneyFormatUtils.formatMoney(week.getIncome() - week.getPay());
            case "周收入":
                return item + MoneyFormatUtils.formatMoney(week.getIncome());
            case "周支出":
                return item + MoneyFormatUtils.formatMoney(week.getPay());
            case "年结余":
                return item + MoneyFormatUtils.formatMoney(year.getIncome() - year.getPay());
            case "年收入":
                return item + MoneyFormatUtils.formatMoney(year.getIncome());
            case "年支出":
                return item + MoneyFormatUtils.formatMoney(year.getPay());
            case "总结余":
                return item + MoneyFormatUtils.formatMoney(total.getIncome() - total.getPay());
            case "总收入":
                return item + MoneyFormatUtils.formatMoney(total.getIncome());
            case "总支出":
                return item + MoneyFormatUtils.formatMoney(total.getPay());
            case "总资产":
                return item + MoneyFormatUtils.formatMoney(assets);
            case "净资产":
                return item + MoneyFormatUtils.formatMoney(assets - liabilities);
            case "负资产":
                return item + MoneyFormatUtils.formatMoney(liabilities);
            // The daily surplus comes straight from WidgetUpdater and does not use any of the
            // amounts passed in.
            case "今日剩余预算":
                return item + MoneyFormatUtils.formatMoney(WidgetUpdater.calculateDailySurplus());
            // Uses the account book's current budget when its id is non-zero and the lookup finds
            // it. Otherwise it falls back to the current month's budget and spending from
            // BudgetManager.
            case "剩余预算":
                Budget budget = null;
                if (MyApplication.getInstance().getAccountBook().getCurrentBudgetId() != 0) {
                    budget = BudgetRepository.findBudgetByBudgetId(MyApplication.getInstance().getAccountBook().getCurrentBudgetId());
                }
                double totalBudget = 0;
                double pay = 0;
                if (budget == null) {
                    MonthOrYear monthOrYear = DateUtils.getCurrentMonthOrYear();
                    totalBudget = BudgetManager.getInstance().getMonthBudget(monthOrYear.getYear(), monthOrYear.getMonth());
                    pay = BudgetManager.getInstance().getMonthSpent(monthOrYear.getYear(), monthOrYear.getMonth());
                } else {
                    totalBudget = BudgetManager.getInstance().getPeriodBudget(budget.getBudgetId());
                    pay = BudgetManager.getInstance().getPeriodSpent(budget.getBudgetId());
                }

                // With no budget amount the remainder shows 0 rather than a negative figure, so
                // budget 0 and spent 50 shows 0, not -50.
                if (totalBudget == 0) {
                    return item + MoneyFormatUtils.formatMoney(0.0);
                }

                return item + MoneyFormatUtils.formatMoney(totalBudget - pay);
            // Daily allowance left. It chooses the budget the same way as the remaining-budget
            // item, but it also needs the period bounds to count the days.
            case "剩余日均":
                Budget currentBudget = null;
                if (MyApplication.getInstance().getAccountBook().getCurrentBudgetId() != 0) {
                    currentBudget = BudgetRepository.findBudgetByBudgetId(MyApplication.getInstance().getAccountBook().getCurrentBudgetId());
                }
                long startTime;
                long endTime;
                double periodBudget;
                double periodSpent;
                double todaySpent = 0;
                if (currentBudget == null) {
                    MonthOrYear monthOrYear = DateUtils.getCurrentMonthOrYear();
                    periodBudget = BudgetManager.getInstance().getMonthBudget(monthOrYear.getYear(), monthOrYear.getMonth());
                    periodSpent = BudgetManager.getInstance().getMonthSpent(monthOrYear.getYear(), monthOrYear.getMonth());
                    // The month from getCurrentMonthOrYear is lowered by one before it is passed
                    // to getMonthStart and getMonthEnd.
                    startTime = DateUtils.getMonthStart(monthOrYear.getYear(), monthOrYear.getMonth() - 1);
                    endTime = DateUtils.getMonthEnd(monthOrYear.getYear(), monthOrYear.getMonth() - 1);
                } else {
                    periodSpent = BudgetManager.getInstance().getPeriodSpent(currentBudget.getBudgetId());
                    periodBudget = BudgetManager.getInstance().getPeriodBudget(currentBudget.getBudgetId());
                    startTime = DateUtils.getStartOfDayOf(currentBudget.getStartTime());
                    // One millisecond is added to the day end of the budget's last day, and the
                    // checks below treat the result as an exclusive bound.
                    endTime = DateUtils.getDayEndTime(currentBudget.getEndTime()) + 1;
                }

                // Inside the period, days counts from now to the period end, rounded up, so 2.5
                // days left becomes 3. Before the period starts, the whole span is used, so a
                // 30-day span gives 30. After the end, days stays 0.
                int days = 0;
                if (System.currentTimeMillis() <= endTime) {
                    if (System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime) {
                        days = (int) Math.ceil((endTime - System.currentTimeMillis()) / (1000.0 * 3600 * 24));
                    } else {
                        days = (int) Math.ceil((endTime - startTime) / (1000.0 * 3600 * 24));
                    }
                }

                // Zero days means the period is over, so there is nothing left to spread.
                if (days == 0) {
                    return item + MoneyFormatUtils.formatMoney(0.0);
                }

                // 剩余金额
                double remainingBudget = periodBudget - periodSpent;
                // Overspending shows 0 instead of a negative daily figure.
                if (remainingBudget < 0) {
                    return item + MoneyFormatUtils.formatMoney(0.0);
                }

                // On the last day the whole remainder is today's allowance, so remaining 40 gives
                // 40, and the today-spending adjustment below is skipped.
                if (days == 1) {
                    return item + MoneyFormatUtils.formatMoney(remainingBudget / days);
                }

                // Inside the period, today's spending is added back, so today counts as a full
                // day of allowance. For example, remaining 90, today's spend 10 and 4 days gives
                // (90+10)/4 = 25.
                if (System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime) {
                    if (currentBudget != null && currentBudget.getType() == 1) {
                        todaySpent = BillDao.sumDailyExpense(System.currentTimeMillis());
                    } else {
                        MonthOrYear monthOrYear = DateUtils.getCurrentMonthOrYear();
                        todaySpent = BillDao.sumDailyExpense(System.currentTimeMillis());
                    }
                }

                double dailyBudget = (remainingBudget + todaySpent) / days;
                // If today's spending already exceeds that share, the remainder is spread over the
                // days after today. With remaining 60, today's spend 50 and 4 days, (60+50)/4 = 27.5 < 50, so
                // the result is 60/3 = 20. days is at least 2 here, so days - 1 is never 0.
                if (todaySpent <= dailyBudget) {
                    return item + MoneyFormatUtils.formatMoney(dailyBudget);
                }

                return item + MoneyFormatUtils.formatMoney(remainingBudget / (days - 1));
            default:
                return "";
        }
    }

    public static String getTitleOne() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.getTitleOne();
    }

    public static String getTitleTwo() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.getTitleTwo();
    }

    public static boolean isNotifyKeep() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isNotifyKeep();
    }

    public static boolean isShowAdd() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isShowAdd();
    }

    public static boolean isShowAi() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isShowAi();
    }

    public static boolean isShowIcon() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isShowIcon();
    }

    public static boolean isShowModule() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isShowModule();
    }

    public static boolean isShowNotify() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isShowNotify();
    }

    public static boolean isShowSpeech() {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        return cachedConfig.isShowSpeech();
    }

    /**
     * The value is stored as given, with no range check here.
     */
    public static void setClickType(int clickType) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setClickType(clickType);
        cachedConfig.save();
    }


    public static void setContentOne(String contentOne) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setContentOne(contentOne);
        cachedConfig.save();
    }

    public static void setContentTwo(String contentTwo) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setContentTwo(contentTwo);
        cachedConfig.save();
    }

    public static void setNotifyKeep(boolean notifyKeep) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setNotifyKeep(notifyKeep);
        cachedConfig.save();
    }

    /**
     * The style is stored as given. createDefaultConfig picks a style by SDK level only when no
     * row exists, so a saved choice replaces that default from then on.
     */
    public static void setNotifyStyle(int notifyStyle) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setNotifyStyle(notifyStyle);
        cachedConfig.save();
    }

    public static void setShowAdd(boolean showAdd) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setShowAdd(showAdd);
        cachedConfig.save();
    }

    public static void setShowAi(boolean showAi) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setShowAi(showAi);
        cachedConfig.save();
    }

    public static void setShowIcon(boolean showIcon) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setShowIcon(showIcon);
        cachedConfig.save();
    }

    /**
     * createDefaultConfig does not set this flag, so until it is set here it keeps the value
     * NotifySettingConfig starts with.
     */
    public static void setShowModule(boolean showModule) {
        if (cachedConfig == null) {
            cachedConfig = loadConfig();
        }
        cachedConfig.setShowModule(showModule);
        cachedConfig.save();
    }

}
