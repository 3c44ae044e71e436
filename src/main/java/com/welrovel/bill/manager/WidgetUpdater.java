/*
 * Builds the RemoteViews for each kind of home-screen widget in the bill app, and computes the
 * budget figures some of those widgets show. Each update method takes a widget id and loads that
 * widget's WidgetInfo record, building a default record when none exists. It then picks a theme,
 * fills figures from the bill, budget, asset and dream stores, wires click PendingIntents and
 * hands the views to AppWidgetManager. List-based widgets also attach a RemoteViewsService adapter
 * and a row-click template, and mark their list data as changed. Budget figures come from the
 * current book's selected budget when one is set, and otherwise from the current bill month.
 * setStatText maps a label string to the figure shown in a slot.
 */
package com.welrovel.bill.manager;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.SpeechActivity;
import com.welrovel.bill.activity.TransparentActivity;
import com.welrovel.bill.activity.dream.DreamListActivity;
import com.welrovel.bill.activity.vip.OpenVipActivity;
import com.welrovel.bill.activity.widget.CalendarDayInfoActivity;
import com.welrovel.bill.activity.widget.ChoiceAccountBookActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BudgetSettingAction;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.BillWeek;
import com.welrovel.bill.entity.DreamInfo;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.entity.StockNum;
import com.welrovel.bill.entity.WidgetDay;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.GlideUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.widget.AppWidgetCalendar;
import com.welrovel.bill.widget.AppWidgetFive;
import com.welrovel.bill.widget.AppWidgetThree;
import com.welrovel.bill.widget.AppWidgetTwo;
import com.welrovel.bill.widget.BillWidgetService;
import com.welrovel.bill.widget.CalendarDayWidgetService;
import com.welrovel.bill.widget.CalendarListWidgetService;
import com.welrovel.bill.widget.CalendarWidgetService;
import com.welrovel.bill.widget.RepaymentListWidgetService;
import com.welrovel.bill.widget.WeekWidgetService;
import app.config.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless holder of static methods: nothing is cached between calls, so every update reads the
 * database and settings again. Every update method returns early without touching the widget when
 * there is no application instance or no logged-in user. Every update method also catches any
 * exception and logs it under a tag of its own. A failure before the final updateAppWidget call
 * therefore leaves the widget showing the views it last received.
 */
public class WidgetUpdater {

    /***
     * 计算剩余预算每日结余
     */
    public static double calculateDailySurplus() {
        // Returns today's remaining spending allowance for the current application book, whatever
        // book a widget is set to. A budget is used only when the book's current budget id is
        // non-zero and the lookup finds it; otherwise the figures come from the current bill
        // month. Note that difference holds the amount already spent and totalExpenditure holds
        // the budgeted amount.
        Budget budget = MyApplication.getInstance().getAccountBook().getCurrentBudgetId() != 0 ? BudgetRepository.findBudgetByBudgetId(MyApplication.getInstance().getAccountBook().getCurrentBudgetId()) : null;
        double difference, totalExpenditure;
        long startTime, endTime;

        // With no budget, the period is the bill month from getCurrentBillMonth, and the DateUtils
        // period helpers receive month - 1, one below the month passed to BudgetManager. With a
        // budget, the start is moved back to the start of its first day, and the end is set one
        // millisecond after what getDayEndTime returns for its last day.
        if (budget == null) {
            MonthOrYear monthOrYear = DateUtils.getCurrentBillMonth();
            int year = monthOrYear.getYear();
            int month = monthOrYear.getMonth();
            totalExpenditure = BudgetManager.getInstance().getMonthBudget(year, month);
            difference = BudgetManager.getInstance().getMonthSpent(year, month);
            startTime = DateUtils.getBillPeriodStart(year, month - 1);
            endTime = DateUtils.getBillPeriodEndWithDay(year, month - 1);
        } else {
            difference = BudgetManager.getInstance().getPeriodSpent(budget.getBudgetId());
            totalExpenditure = BudgetManager.getInstance().getPeriodBudget(budget.getBudgetId());
            startTime = DateUtils.getStartOfDayOf(budget.getStartTime());
            endTime = DateUtils.getDayEndTime(budget.getEndTime()) + 1;
        }

        // totalDays counts the days left, rounded up. It is 0 once now is past the end, and the
        // time from now to the end when now lies strictly inside the period. In any other case
        // (before the start, or exactly on a boundary) it is the whole period length. For example,
        // 9.2 days left gives ceil(9.2) = 10, and a 30-day period not yet begun gives 30.
        int totalDays;
        if (System.currentTimeMillis() > endTime) {
            totalDays = 0;
        } else if (System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime) {
            totalDays = (int) Math.ceil((double) (endTime - System.currentTimeMillis()) / (24 * 60 * 60 * 1000));
        } else {
            totalDays = (int) Math.ceil((double) (endTime - startTime) / (24 * 60 * 60 * 1000));
        }

        // A finished period yields 0 instead of dividing by zero further down.
        if (totalDays == 0) {
            return 0;
        }

        // The remainder is the budget minus what has been spent: a budget of 3000 with 1200 spent
        // leaves 1800. A negative remainder means overspending, and the allowance is then reported
        // as 0, never as a negative value.
        double remainingExpenditure = totalExpenditure - difference;

        if (remainingExpenditure < 0) {
            // 无剩余预算
            return 0;
        }

        // With exactly one day left, the whole remainder is today's allowance and no carried
        // balance is considered; for example, 1800 left returns 1800.
        if (totalDays == 1) {
            return remainingExpenditure / totalDays;
        } else {
            // The carried balance is read only while now lies strictly inside the period, and
            // stays 0 before the start. A budget of type 1 uses its own period balance. Anything
            // else, including the no-budget case, uses the current bill month's balance.
            double remainingBalance = 0;

            // 查询上期结余
            if (System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime) {
                if (budget != null && budget.getType() == 1) {
                    remainingBalance = BudgetManager.getInstance().getPeriodBalance(budget.getBudgetId());
                } else {
                    MonthOrYear monthOrYear = DateUtils.getCurrentBillMonth();
                    int year = monthOrYear.getYear();
                    int month = monthOrYear.getMonth();
                    remainingBalance = BudgetManager.getInstance().getMonthBalance(year, month);
                }
            }

            // The remainder plus the balance is spread over the days left, and today's allowance
            // is that average minus the balance. With a budget of 3000, 1200 spent, a balance of
            // 100 and 10 days left: (1800 + 100) / 10 = 190, and since 100 <= 190 the method
            // returns 90. A balance above the average, such as 300 against 210, returns 0.
            double avgRemainingExpenditure = (remainingExpenditure + remainingBalance) / totalDays;
            if (remainingBalance <= avgRemainingExpenditure) {
                return avgRemainingExpenditure - remainingBalance;
            } else {
                return 0;
            }
        }
    }

    /**
     * 根据日期索引获取日期名称
     * @param dayIndex 索引
     * @return 日期名称
     */
    private static String weekdayName(int dayIndex) {
        // Indexes of 0 or below are raised by 7 before DateUtils.getWeekdayName turns them into a
        // name, so 0 maps to 7 and -1 to 6; positive indexes pass through unchanged.
        return DateUtils.getWeekdayName(dayIndex > 0 ? dayIndex : dayIndex + 7);
    }

    /**
     * Writes into viewId the figure named by the label type. Each label reads only the BillAmount
     * of its own period (day, week, month, year or total) or the two asset sums. Callers may
     * therefore pass null for any period whose labels are absent from the widget's list, as the
     * update methods do. A label that matches no case leaves the view's existing text untouched.
     * Each balance label is income minus pay of the same period.
     */
    private static void setStatText(RemoteViews views, int viewId, String type, BillAmount monthBillAmount, BillAmount dayBillAmount, BillAmount weekBillAmount, BillAmount yearBillAmount, BillAmount totalBillAmount, double negativeAmount, double totalAmount) {
        switch (type) {
            case "月收入" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(monthBillAmount.getIncome()));
            case "月支出" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(monthBillAmount.getPay()));
            case "月结余" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(monthBillAmount.getIncome() - monthBillAmount.getPay()));
            case "日收入" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(dayBillAmount.getIncome()));
            case "日支出" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(dayBillAmount.getPay()));
            case "日结余" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(dayBillAmount.getIncome() - dayBillAmount.getPay()));
            case "周收入" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(weekBillAmount.getIncome()));
            case "周支出" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(weekBillAmount.getPay()));
            case "周结余" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(weekBillAmount.getIncome() - weekBillAmount.getPay()));
            case "年收入" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(yearBillAmount.getIncome()));
            case "年支出" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(yearBillAmount.getPay()));
            case "年结余" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(yearBillAmount.getIncome() - yearBillAmount.getPay()));
            case "总收入" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(totalBillAmount.getIncome()));
            case "总支出" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(totalBillAmount.getPay()));
            case "总结余" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(totalBillAmount.getIncome() - totalBillAmount.getPay()));
            // This label delegates to calculateDailySurplus, so it shows the remainder minus the
            // carried balance, for the application's current book.
            case "今日剩余预算" -> views.setTextViewText(viewId, MoneyFormatUtils.formatMoney(calculateDailySurplus()));
            // This case repeats the period and day-count logic of calculateDailySurplus, but shows
            // the average itself instead of the average minus the carried balance. A finished
            // period is shown through formatDecimal2(0), while an overspent budget is shown
            // through formatMoney(0). The budget is again taken from the application's current
            // book, not from any book stored for the widget.
            case "剩余日均" -> {
                double totalExpenditure, difference;
                long startTime, endTime;

                Budget budget = MyApplication.getInstance().getAccountBook().getCurrentBudgetId() != 0 ? BudgetRepository.findBudgetByBudgetId(MyApplication.getInstance().getAccountBook().getCurrentBudgetId()) : null;
                if (budget == null) {
                    MonthOrYear monthOrYear = DateUtils.getCurrentBillMonth();
                    int year = monthOrYear.getYear();
                    int month = monthOrYear.getMonth();
                    totalExpenditure = BudgetManager.getInstance().getMonthBudget(year, month);
                    difference = BudgetManager.getInstance().getMonthSpent(year, month);
                    startTime = DateUtils.getBillPeriodStart(year, month - 1);
                    endTime = DateUtils.getBillPeriodEndWithDay(year, month - 1);
                } else {
                    difference = BudgetManager.getInstance().getPeriodSpent(budget.getBudgetId());
                    totalExpenditure = BudgetManager.getInstance().getPeriodBudget(budget.getBudgetId());
                    startTime = DateUtils.getStartOfDayOf(budget.getStartTime());
                    endTime = DateUtils.getDayEndTime(budget.getEndTime()) + 1;
                }
                int totalDays;
                if (System.currentTimeMillis() > endTime) {
                    totalDays = 0;
                } else if (System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime) {
                    totalDays = (int) Math.ceil((double) (endTime - System.currentTimeMillis()) / (24 * 60 * 60 * 1000));
                } else {
                    totalDays = (int) Math.ceil((double) (endTime - startTime) / (24 * 60 * 60 * 1000));
                }
                if (totalDays == 0) {
                    views.setTextViewText(viewId, MoneyFormatUtils.formatDecimal2(0));
                    break;
                }

                // The remainder here is budget minus spent; with 2000 budgeted and 2300 spent it
                // is -300, which takes the first branch below.
                double remainingExpenditure = totalExpenditure - difference;

                if (remainingExpenditure < 0) {
                    // 无剩余预算
                    views.setTextViewText(viewId, MoneyFormatUtils.formatMoney(0));
                } else if (totalDays == 1) {
                    views.setTextViewText(viewId, MoneyFormatUtils.formatMoney(remainingExpenditure / totalDays));
                } else {

                    // The balance lookup mirrors calculateDailySurplus: only inside the period,
                    // with a period balance for type-1 budgets and the bill month's balance
                    // otherwise.
                    double remainingBalance = 0;

                    // 查询上期结余
                    if (System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime) {
                        if (budget != null && budget.getType() == 1) {
                            remainingBalance = BudgetManager.getInstance().getPeriodBalance(budget.getBudgetId());
                        } else {
                            MonthOrYear monthOrYear = DateUtils.getCurrentBillMonth();
                            int year = monthOrYear.getYear();
                            int month = monthOrYear.getMonth();
                            remainingBalance = BudgetManager.getInstance().getMonthBalance(year, month);
                        }
                    }

                    // When the balance exceeds the average, the remainder alone is spread over the
                    // days after today. For example, 1800 left over 10 days with a balance of 300
                    // gives an average of (1800 + 300) / 10 = 210, which is below 300, so 1800 / 9
                    // = 200 is shown. totalDays is at least 2 on this branch, so the divisor
                    // totalDays - 1 is never zero.
                    double avgRemainingExpenditure = (remainingExpenditure + remainingBalance) / totalDays;
                    if (remainingBalance <= avgRemainingExpenditure) {
                        views.setTextViewText(viewId, MoneyFormatUtils.formatMoney(avgRemainingExpenditure));
                    } else {
                        // 存在结余并且过多，将结余部分消耗后，再次计算日均
                        views.setTextViewText(viewId, MoneyFormatUtils.formatMoney(remainingExpenditure / (totalDays - 1)));
                    }
                }
            }
            // Shows budget minus spent through formatAmountShort, which can be negative after
            // overspending. A budget amount of exactly 0 is treated as no budget at all and shows
            // the 未设置 text instead of a number.
            case "剩余预算" -> {
                Budget budget = MyApplication.getInstance().getAccountBook().getCurrentBudgetId() != 0 ? BudgetRepository.findBudgetByBudgetId(MyApplication.getInstance().getAccountBook().getCurrentBudgetId()) : null;
                double totalExpenditure, difference;

                if (budget == null) {
                    MonthOrYear monthOrYear = DateUtils.getCurrentBillMonth();
                    int year = monthOrYear.getYear();
                    int month = monthOrYear.getMonth();
                    totalExpenditure = BudgetManager.getInstance().getMonthBudget(year, month);
                    difference = BudgetManager.getInstance().getMonthSpent(year, month);
                } else {
                    totalExpenditure = BudgetManager.getInstance().getPeriodBudget(budget.getBudgetId());
                    difference = BudgetManager.getInstance().getPeriodSpent(budget.getBudgetId());
                }

                // The test is on the budget amount only, so a budget of 0 with spending recorded
                // still shows 未设置 rather than a negative figure.
                if (totalExpenditure != 0) {
                    views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(totalExpenditure - difference));
                } else {
                    views.setTextViewText(viewId, "未设置");
                }
            }
            // The asset labels use the two sums the caller computed; 净资产 is total minus the
            // negative sum, so 5000 and 1200 give 3800.
            case "负资产" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(negativeAmount));
            case "总资产" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(totalAmount));
            case "净资产" -> views.setTextViewText(viewId, MoneyFormatUtils.formatAmountShort(totalAmount - negativeAmount));
        }
    }

    /**
     * Renders the three-slot summary widget. Bill totals come from BillAmountManager's methods
     * that take no book, and asset sums come from the current book. Tapping the add button opens
     * the target chosen by addBillType; tapping the rest of the widget opens the launcher
     * component reported by AppHelper.
     */
    public static void updateInfoWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        try {
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            // A widget without a saved record gets defaults (add type 0, alpha 0.9, colour
            // position 0). These are stored at once, so later updates of the same widget read one
            // consistent record.
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
            if (widgetInfo == null) {
                widgetInfo = new WidgetInfo();
                widgetInfo.setWidgetId(widgetId);
                widgetInfo.setAddBillType(0);
                widgetInfo.setAlpha(0.9f);
                widgetInfo.setColorPosition(0);
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
            RemoteViews remoteViews;
            boolean isDark = widgetInfo.isDark(context);
            // desktopLayoutType 0 selects the full layout, and any other value the small one;
            // isDark then picks the black or light variant of whichever size was chosen.
            if (widgetInfo.getDesktopLayoutType() == 0) {
                if (isDark) {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_info_black);
                } else {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_info);
                }
            } else {
                if (isDark) {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_info_black_small);
                } else {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_info_small);
                }
            }
            // Extra padding on total_layout for two manufacturers: 5 dp on all sides for devices
            // reporting HUAWEI, and 12 dp at the top for Xiaomi devices on API 35
            // (VANILLA_ICE_CREAM) or later. Other devices keep the padding from the layout file.
            if ("HUAWEI".equals(DeviceUtils.getManufacturer())) {
                remoteViews.setViewPadding(R.id.total_layout, ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5));
            } else if ("Xiaomi".equals(DeviceUtils.getManufacturer()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                remoteViews.setViewPadding(R.id.total_layout, 0, ConvertUtils.dp2px(12), 0, 0);
            }
            if (isDark) {
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_black_15);
            } else {
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_white_15);
            }
            // The stored alpha in the 0 to 1 range is scaled to ImageView.setImageAlpha's 0 to 255
            // range and truncated, so the default 0.9 becomes 229.
            remoteViews.setInt(R.id.background, "setImageAlpha", (int) (widgetInfo.getAlpha() * 255));

            // The open-VIP prompt is shown only to users for whom VipManager.isVip is false.
            if (VipManager.isVip()) {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.VISIBLE);
            }

            List<String> showList = widgetInfo.getShowList();

            // The three slots are filled by index 0 to 2, so any saved list that is not exactly
            // three labels long is replaced by the default labels 日支出, 月支出 and 月收入. Without this,
            // a shorter list would fail on get(2) and the exception would be logged with nothing
            // drawn.
            if (showList == null || showList.size() != 3) {
                showList = new ArrayList<>();
                showList.add("日支出");
                showList.add("月支出");
                showList.add("月收入");
            }

            // Only the periods named somewhere in the list are queried; the rest stay null, which
            // setStatText tolerates because each label touches only its own period. The month
            // amount is looked up by year and getMonthIndex of the current time.
            BillAmount monthBillAmount = null, dayBillAmount = null, totalBillAmount = null, yearBillAmount = null, weekBillAmount = null;

            if (showList.contains("月支出") || showList.contains("月收入") || showList.contains("月结余")) {
                monthBillAmount = BillAmountManager.getMonthAmount(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonthIndex(System.currentTimeMillis()));
            }
            if (showList.contains("日支出") || showList.contains("日收入") || showList.contains("日结余")) {
                dayBillAmount = BillAmountManager.getDayAmount(System.currentTimeMillis());
            }
            if (showList.contains("年支出") || showList.contains("年收入") || showList.contains("年结余")) {
                yearBillAmount = BillAmountManager.getYearAmount(DateUtils.getYear(System.currentTimeMillis()));
            }
            if (showList.contains("周支出") || showList.contains("周收入") || showList.contains("周结余")) {
                weekBillAmount = BillAmountManager.getWeekAmount(System.currentTimeMillis());
            }
            if (showList.contains("总支出") || showList.contains("总收入") || showList.contains("总结余")) {
                totalBillAmount = BillAmountManager.getTotalAmount();
            }

            // 获取总资产、负资产、净资产
            double negativeAmount = 0, totalAmount = 0;
            // The total adds three parts: the current book's balance sum, the outstanding
            // reimbursement of assets marked as counted into the total, and the stock value
            // counted into the total. The reimbursement and stock parts are each dropped when
            // their hide setting is on. negativeAmount is kept separate, for the 负资产 and 净资产
            // labels.
            if (showList.contains("总资产") || showList.contains("净资产") || showList.contains("负资产")) {
                double reimburseAmount = 0;
                for (Asset asset : AssetRepository.listReimburseAssetsOfCurrentBook()) {
                    if (asset.isIntoTotalAsset()) {
                        reimburseAmount += ReimbursementAction.getOutstandingAmount(asset.getAssetId());
                    }
                }
                StockNum stockNum = AssetManager.getTotalStockNum();
                negativeAmount = AssetRepository.sumNegativeBalanceOfCurrentBook();
                totalAmount = AssetRepository.sumBalanceOfCurrentBook();
                totalAmount += SettingAction.isReimbursementHidden() ? 0 : reimburseAmount;
                totalAmount += SettingAction.isStockHidden() ? 0 : stockNum.getIntoTotalNum();
            }


            // Titles are the label strings themselves, so each slot's title and figure always come
            // from the same list entry.
            remoteViews.setTextViewText(R.id.one_title, showList.get(0));
            remoteViews.setTextViewText(R.id.two_title, showList.get(1));
            remoteViews.setTextViewText(R.id.three_title, showList.get(2));

            setStatText(remoteViews, R.id.one_num, showList.get(0), monthBillAmount, dayBillAmount, weekBillAmount, yearBillAmount, totalBillAmount, negativeAmount, totalAmount);
            setStatText(remoteViews, R.id.two_num, showList.get(1), monthBillAmount, dayBillAmount, weekBillAmount, yearBillAmount, totalBillAmount, negativeAmount, totalAmount);
            setStatText(remoteViews, R.id.three_num, showList.get(2), monthBillAmount, dayBillAmount, weekBillAmount, yearBillAmount, totalBillAmount, negativeAmount, totalAmount);

            // addBillType decides what the add button opens: 1 opens the speech screen, 2 the
            // add-bill screen, 3 the component AppHelper reports as the current launcher, and any
            // other value (including the default 0) TransparentActivity. The same switch is
            // repeated in every update method that wires an add target.
            Intent tAddIntent;
            switch (widgetInfo.getAddBillType()) {
                case 1 -> {
                    tAddIntent = new Intent(context, SpeechActivity.class);
                }
                case 2 -> {
                    tAddIntent = new Intent(context, AddBillActivity.class);
                }
                case 3 -> {
                    tAddIntent = new Intent();
                    tAddIntent.setComponent(AppHelper.getCurrentLauncherComponent());
                }
                default -> {
                    tAddIntent = new Intent(context, TransparentActivity.class);
                }
            }
            tAddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The intent's own URI form is set as its data. Data takes part in
            // Intent.filterEquals, which PendingIntent uses to tell intents apart, so the data
            // string reflects the chosen target and flags, and PendingIntents built from it differ
            // whenever those do.
            tAddIntent.setData(Uri.parse(tAddIntent.toUri(Intent.URI_INTENT_SCHEME)));

            int tFlag;

            // From Android 12 (API S) every PendingIntent must declare its mutability, so
            // FLAG_MUTABLE is used there. Older versions use FLAG_UPDATE_CURRENT, which refreshes
            // the extras of an existing matching PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tFlag = PendingIntent.FLAG_MUTABLE;
            } else {
                tFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }

            // Using the widget id as the request code keeps each widget's add PendingIntent apart
            // from those of other widgets of the same kind.
            remoteViews.setOnClickPendingIntent(R.id.btn_add, PendingIntent.getActivity(context, widgetId, tAddIntent, tFlag));

            Intent tWidgetIntent = new Intent();
            tWidgetIntent.setComponent(AppHelper.getCurrentLauncherComponent());
            tWidgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Request code 0 is shared by all widgets, which is fine because this launcher intent
            // is identical for each of them.
            remoteViews.setOnClickPendingIntent(R.id.total_layout, PendingIntent.getActivity(context, 0, tWidgetIntent, tFlag));

            // The views are pushed only after every text, visibility and click has been set, so
            // the widget never shows a half-filled state from this call.
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        } catch (Exception e) {
            LogUtils.eTag("updateWidgetViewInfo error", e);
        }
    }

    /**
     * Renders the compact widget, which has one to three slots. Unlike the three-slot summary
     * widget, its bill and asset figures come from the widget's own book, and its theme is chosen
     * from colorPosition rather than isDark. The whole widget acts as a single add button, with no
     * VIP prompt.
     */
    public static void updateOneWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        try {
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
            if (widgetInfo == null) {
                widgetInfo = new WidgetInfo();
                widgetInfo.setWidgetId(widgetId);
                widgetInfo.setAddBillType(0);
                widgetInfo.setAlpha(0.9f);
                widgetInfo.setColorPosition(0);
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_one);
            int color;
            // colorPosition 0 forces the light background with black text, and 1 the dark
            // background with white text. 2 uses the primary-coloured background with white text.
            // Any other value follows the night-mode bit of the current system configuration.
            if (widgetInfo.getColorPosition() == 0) {
                // 浅色主题
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_white_15);
                color = ContextCompat.getColor(context, R.color.black);
            } else if (widgetInfo.getColorPosition() == 1) {
                // 深色主题
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_black_15);
                color = ContextCompat.getColor(context, R.color.white);
            } else if (widgetInfo.getColorPosition() == 2) {
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_primary_15);
                color = ContextCompat.getColor(context, R.color.white);
            } else {
                final boolean isDarkMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                if (isDarkMode) {
                    remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_black_15);
                    color = ContextCompat.getColor(context, R.color.white);
                } else {
                    remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_white_15);
                    color = ContextCompat.getColor(context, R.color.black);
                }
            }
            remoteViews.setInt(R.id.background, "setImageAlpha", (int) (widgetInfo.getAlpha() * 255));
            // Text colour is applied to all six title and number views, including rows that may be
            // hidden further down.
            remoteViews.setTextColor(R.id.day_pay_num, color);
            remoteViews.setTextColor(R.id.day_pay_title, color);
            remoteViews.setTextColor(R.id.month_pay_num, color);
            remoteViews.setTextColor(R.id.month_pay_title, color);
            remoteViews.setTextColor(R.id.month_income_num, color);
            remoteViews.setTextColor(R.id.month_income_title, color);

            List<String> showList = widgetInfo.getShowList();

            // Lists of one to three labels are kept as saved; only a null or empty list falls back
            // to the three default labels.
            if (showList == null || showList.size() < 1) {
                showList = new ArrayList<>();
                showList.add("日支出");
                showList.add("月支出");
                showList.add("月收入");
            }

            AccountBook accountBook;
            long accountBookId;

            // The widget's saved book is used when it still exists. Otherwise the current book is
            // used, and accountBookId follows the book that was resolved.
            if (widgetInfo.getBookId() != 0) {
                accountBook = AccountBookRepository.getAccountBookById(widgetInfo.getBookId());
                if (accountBook == null) {
                    accountBook = MyApplication.getInstance().getAccountBook();
                }
                accountBookId = accountBook.getAccountBookId();
            } else {
                accountBook = MyApplication.getInstance().getAccountBook();
                accountBookId = MyApplication.getInstance().getAccountBook().getAccountBookId();
            }


            BillAmount monthBillAmount = null, dayBillAmount = null, totalBillAmount = null, yearBillAmount = null, weekBillAmount = null;

            // The month, day, year and week figures are queried with the resolved book's id and
            // its owner's user id. The month is passed as getMonthIndex of the current time.
            if (showList.contains("月支出") || showList.contains("月收入") || showList.contains("月结余")) {
                monthBillAmount = BillAmountManager.getBookMonthAmount(DateUtils.getYear(System.currentTimeMillis()),
                                DateUtils.getMonthIndex(System.currentTimeMillis()),
                                accountBook.getAccountBookId(),
                                accountBook.getUserId());
            }
            if (showList.contains("日支出") || showList.contains("日收入") || showList.contains("日结余")) {
                dayBillAmount = BillAmountManager.getBookDayAmount(System.currentTimeMillis(),
                                accountBook.getAccountBookId(),
                                accountBook.getUserId());
            }
            if (showList.contains("年支出") || showList.contains("年收入") || showList.contains("年结余")) {
                yearBillAmount = BillAmountManager.getBookYearAmount(DateUtils.getYear(System.currentTimeMillis()),
                                accountBook.getAccountBookId(),
                                accountBook.getUserId());
            }
            if (showList.contains("周支出") || showList.contains("周收入") || showList.contains("周结余")) {
                weekBillAmount = BillAmountManager.getBookWeekAmount(System.currentTimeMillis(),
                                accountBook.getAccountBookId(),
                                accountBook.getUserId());
            }
            if (showList.contains("总支出") || showList.contains("总收入") || showList.contains("总结余")) {
                // The total figures pass accountBookId, which equals the resolved book's id on
                // both branches above.
                totalBillAmount = BillAmountManager.getBookTotalAmount(accountBookId);
            }

            // 获取总资产、负资产、净资产
            double negativeAmount = 0, totalAmount = 0;
            // Asset figures use the resolved book. Unlike the three-slot summary widget, the base
            // sum comes from sumAbsoluteBalance, and the reimbursement and stock parts are added
            // without reading their hide settings.
            if (showList.contains("总资产") || showList.contains("净资产") || showList.contains("负资产")) {
                double reimburseAmount = 0;
                for (Asset asset : AssetRepository.listReimburseAssetsForBook(accountBookId)) {
                    if (asset.isIntoTotalAsset()) {
                        reimburseAmount += ReimbursementAction.getOutstandingAmount(asset.getAssetId());
                    }
                }
                StockNum stockNum = AssetManager.getStockNumByBook(accountBookId);
                negativeAmount = AssetRepository.sumNegativeBalanceOfBook(accountBookId);
                totalAmount = AssetRepository.sumAbsoluteBalance(accountBookId);
                totalAmount += reimburseAmount;
                totalAmount += stockNum.getIntoTotalNum();
            }

            // Each list size fills that many slots with a title and a figure: size 1 hides the
            // second and third rows, size 2 hides the third, and size 3 fills all three. The
            // day_pay, month_pay and month_income view ids are only slot positions and hold
            // whatever labels the list names.
            if (showList.size() == 1) {
                remoteViews.setTextViewText(R.id.day_pay_title, showList.get(0));
                setStatText(remoteViews, R.id.day_pay_num, showList.get(0), monthBillAmount, dayBillAmount, weekBillAmount, yearBillAmount, totalBillAmount, negativeAmount, totalAmount);
                remoteViews.setViewVisibility(R.id.two_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.three_layout, View.GONE);
            } else if (showList.size() == 2) {
                remoteViews.setViewVisibility(R.id.three_layout, View.GONE);
                remoteViews.setTextViewText(R.id.day_pay_title, showList.get(0));
                remoteViews.setTextViewText(R.id.month_pay_title, showList.get(1));
                setStatText(remoteViews, R.id.day_pay_num, showList.get(0), monthBillAmount, dayBillAmount, weekBillAmount, yearBillAmount, totalBillAmount, negativeAmount, totalAmount);
                setStatText(remoteViews, R.id.month_pay_num, showList.get(1), monthBillAmount, dayBillAmount, weekBillAmount, yearBillAmount, totalBillAmount, negativeAmount, totalAmount);
            } else if (showList.size() == 3) {
                remoteViews.setTextViewText(R.id.day_pay_title, showList.get(0));
                remoteViews.setTextViewText(R.id.month_pay_title, showList.get(1));
                remoteViews.setTextViewText(R.id.month_income_title, showList.get(2));
                setStatText(remoteViews, R.id.day_pay_num, showList.get(0), monthBillAmount, dayBillAmount, weekBillAmount, yearBillAmount, totalBillAmount, negativeAmount, totalAmount);
                setStatText(remoteViews, R.id.month_pay_num, showList.get(1), monthBillAmount, dayBillAmount, weekBillAmount, yearBillAmount, totalBillAmount, negativeAmount, totalAmount);
                setStatText(remoteViews, R.id.month_income_num, showList.get(2), monthBillAmount, dayBillAmount, weekBillAmount, yearBillAmount, totalBillAmount, negativeAmount, totalAmount);
            }

            Intent tAddIntent;
            switch (widgetInfo.getAddBillType()) {
                case 1 -> {
                    tAddIntent = new Intent(context, SpeechActivity.class);
                }
                case 2 -> {
                    tAddIntent = new Intent(context, AddBillActivity.class);
                }
                case 3 -> {
                    tAddIntent = new Intent();
                    tAddIntent.setComponent(AppHelper.getCurrentLauncherComponent());
                }
                default -> {
                    tAddIntent = new Intent(context, TransparentActivity.class);
                }
            }

            tAddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            tAddIntent.setData(Uri.parse(tAddIntent.toUri(Intent.URI_INTENT_SCHEME)));
            int tFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tFlag = PendingIntent.FLAG_MUTABLE;
            } else {
                tFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }

            // The whole widget is bound to the add target, with the widget id as request code so
            // different widgets keep separate PendingIntents.
            remoteViews.setOnClickPendingIntent(R.id.total_layout, PendingIntent.getActivity(context, widgetId, tAddIntent, tFlag));

            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        } catch (Exception e) {
            LogUtils.eTag("updateWidgetViewOne error", e);
        }
    }

    /**
     * Renders the book widget: the book name, this calendar month's totals, and a bill list served
     * by BillWidgetService. Buttons let the user add a bill, open the app, choose a book and
     * refresh every instance. List rows open BillInfoActivity through a click template.
     */
    public static void updateTwoWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        try {
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
            if (widgetInfo == null) {
                widgetInfo = new WidgetInfo();
                widgetInfo.setWidgetId(widgetId);
                widgetInfo.setAddBillType(0);
                widgetInfo.setAlpha(0.9f);
                widgetInfo.setColorPosition(0);
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
            RemoteViews remoteViews;
            int color;
            boolean isDark = widgetInfo.isDark(context);
            if (isDark) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_two_black);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_two);
            }
            if (isDark) {
                color = ContextCompat.getColor(context, R.color.white);
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_black_15);
            } else {
                color = ContextCompat.getColor(context, R.color.black);
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_white_15);
            }
            remoteViews.setInt(R.id.background, "setImageAlpha", (int) (widgetInfo.getAlpha() * 255));
            remoteViews.setTextColor(R.id.asset_name, color);
            remoteViews.setTextColor(R.id.pay, color);
            remoteViews.setTextColor(R.id.income, color);

            if (VipManager.isVip()) {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.VISIBLE);
            }
            AccountBook accountBook;

            // A stored user id of 0 means the book is looked up by book id alone through
            // findAccessibleAccountBook. Otherwise the book is matched by both user id and book
            // id. If either lookup finds nothing, the application's current book is used instead.
            if (widgetInfo.getUserId() == 0) {
                accountBook = AccountBookRepository.findAccessibleAccountBook(widgetInfo.getBookId());
            } else {
                accountBook = AccountBookRepository.findAccountBookByUser(widgetInfo.getUserId(), widgetInfo.getBookId());
            }
            if (accountBook == null) {
                accountBook = MyApplication.getInstance().getAccountBook();
            }
            if (accountBook != null) {
                remoteViews.setTextViewText(R.id.asset_name, accountBook.getBookName());
            }
            Calendar calendar = Calendar.getInstance();
            int monthNow = calendar.get(Calendar.MONTH);
            int yearNow = calendar.get(Calendar.YEAR);
            // The month comes from Calendar and is zero-based, as BillDao expects. If neither
            // lookup nor the current book gives a book, accountBook is null here, and the
            // resulting exception is caught below.
            remoteViews.setTextViewText(R.id.pay, "月支出：-" + MoneyFormatUtils.formatAmountShort(BillDao.getBookExpenseExcludingCategory(yearNow, monthNow, accountBook.getAccountBookId(), accountBook.getUserId())));
            remoteViews.setTextViewText(R.id.income, "月收入：+" + MoneyFormatUtils.formatAmountShort(BillDao.getUserBookExpense(yearNow, monthNow, accountBook.getAccountBookId(), accountBook.getUserId())));

            // The widget id is set as the intent's MIME type. Type is part of Intent.filterEquals,
            // so each widget gets its own adapter binding instead of all sharing one. The id extra
            // tells the service which widget it is serving.
            Intent intent = new Intent(context, BillWidgetService.class);
            intent.setType(widgetId + "");
            intent.putExtra("appWidgetId", widgetId);
            remoteViews.setRemoteAdapter(R.id.bill_list, intent);

            Intent tAddIntent;
            switch (widgetInfo.getAddBillType()) {
                case 1 -> {
                    tAddIntent = new Intent(context, SpeechActivity.class);
                }
                case 2 -> {
                    tAddIntent = new Intent(context, AddBillActivity.class);
                }
                case 3 -> {
                    tAddIntent = new Intent();
                    tAddIntent.setComponent(AppHelper.getCurrentLauncherComponent());
                }
                default -> {
                    tAddIntent = new Intent(context, TransparentActivity.class);
                }
            }

            tAddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The add intent carries a widget marker and, when the record names a book, that book
            // id, for the opened screen to read.
            tAddIntent.putExtra("widget",true);
            if (widgetInfo.getBookId() != 0) {
                tAddIntent.putExtra("accountBookId", widgetInfo.getBookId());
            }
            int tFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tFlag = PendingIntent.FLAG_MUTABLE;
            } else {
                tFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            // The request code is the current time in seconds, so any update made in a different
            // second creates a new PendingIntent carrying the current extras.
            remoteViews.setOnClickPendingIntent(R.id.btn_add, PendingIntent.getActivity(context, (int) (System.currentTimeMillis() / 1000), tAddIntent, tFlag));

            Intent tWidgetIntent = new Intent();
            tWidgetIntent.setComponent(AppHelper.getCurrentLauncherComponent());
            tWidgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            remoteViews.setOnClickPendingIntent(R.id.top_layout, PendingIntent.getActivity(context, 0, tWidgetIntent, tFlag));

            // Choosing a book opens ChoiceAccountBookActivity with this widget's id. The widget id
            // as request code keeps each widget's chooser PendingIntent separate.
            Intent chooseBookIntent = new Intent(context, ChoiceAccountBookActivity.class);
            chooseBookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooseBookIntent.putExtra("appWidgetId", widgetId);
            remoteViews.setOnClickPendingIntent(R.id.account_book_layout, PendingIntent.getActivity(context, widgetId, chooseBookIntent, tFlag));

            // Refresh sends ACTION_APPWIDGET_UPDATE straight to the AppWidgetTwo provider with the
            // ids of all its widgets, as they stand when this method runs, so one tap refreshes
            // every instance.
            Intent intentUpdate = new Intent(context, AppWidgetTwo.class);
            intentUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), AppWidgetTwo.class.getName())));
            intentUpdate.putExtras(bundle);
            PendingIntent pendingIntentUpdate = PendingIntent.getBroadcast(context, 0, intentUpdate, tFlag);
            remoteViews.setOnClickPendingIntent(R.id.btn_refresh, pendingIntentUpdate);

            // 列表点击跳转
            Intent tTemplateIntent = new Intent(context, BillInfoActivity.class);
            // Rows of a collection view merge their own fill-in intent into this template when
            // tapped. The template therefore carries only the target activity and the widget id.
            tTemplateIntent.putExtra("appWidgetId",widgetId);

            PendingIntent pendingIntentTemplate = PendingIntent.getActivity(context, widgetId, tTemplateIntent, tFlag);
            remoteViews.setPendingIntentTemplate(R.id.bill_list, pendingIntentTemplate);

            // Every AppWidgetTwo instance's bill_list is marked changed before the views are
            // pushed, so their list factories reload their data.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), AppWidgetTwo.class.getName())), R.id.bill_list);

            appWidgetManager.updateAppWidget(widgetId, remoteViews);

        } catch (Exception e) {
            LogUtils.eTag("updateWidgetViewTwo error", e);
        }
    }

    /**
     * Renders the today widget: the book name, a bill list served by CalendarListWidgetService,
     * and buttons for add, open app and choose book. Row taps are sent as a broadcast to the
     * AppWidgetCalendar provider. Each call first stamps today's date into the widget's record and
     * saves it.
     */
    public static void updateTodayWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        try {
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
            if (widgetInfo == null) {
                widgetInfo = new WidgetInfo();
                widgetInfo.setWidgetId(widgetId);
                widgetInfo.setAddBillType(0);
                widgetInfo.setAlpha(0.9f);
                widgetInfo.setColorPosition(0);
            }
            // Today's year, month and day are written on every call and the record is saved,
            // including a newly built default record. Any other date stored for this widget is
            // overwritten. The month comes from DateUtils.getMonth, not from getMonthIndex.
            widgetInfo.setYear(DateUtils.getYear(System.currentTimeMillis()));
            widgetInfo.setMonth(DateUtils.getMonth(System.currentTimeMillis()));
            widgetInfo.setDay(DateUtils.getDayOfMonth(System.currentTimeMillis()));
            WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            RemoteViews remoteViews;
            int color;
            boolean isDark = widgetInfo.isDark(context);
            if (isDark) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_today_black);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_today);
            }
            // Same manufacturer padding rule as the summary widget: 5 dp on all sides for HUAWEI,
            // and 12 dp at the top for Xiaomi on API 35 or later.
            if ("HUAWEI".equals(DeviceUtils.getManufacturer())) {
                remoteViews.setViewPadding(R.id.total_layout, ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5));
            } else if ("Xiaomi".equals(DeviceUtils.getManufacturer()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                remoteViews.setViewPadding(R.id.total_layout, 0, ConvertUtils.dp2px(12), 0, 0);
            }
            if (isDark) {
                color = ContextCompat.getColor(context, R.color.white);
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_black_15);
            } else {
                color = ContextCompat.getColor(context, R.color.black);
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_white_15);
            }
            remoteViews.setInt(R.id.background, "setImageAlpha", (int) (widgetInfo.getAlpha() * 255));
            remoteViews.setTextColor(R.id.asset_name, color);

            if (VipManager.isVip()) {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.VISIBLE);
            }
            AccountBook accountBook;

            // The book is resolved the same way as in the book widget. The extra instance check
            // guards the fallback, and a null book only skips the name text.
            if (widgetInfo.getUserId() == 0) {
                accountBook = AccountBookRepository.findAccessibleAccountBook(widgetInfo.getBookId());
            } else {
                accountBook = AccountBookRepository.findAccountBookByUser(widgetInfo.getUserId(), widgetInfo.getBookId());
            }
            if (accountBook == null && MyApplication.getInstance() != null) {
                accountBook = MyApplication.getInstance().getAccountBook();
            }
            if (accountBook != null) {
                remoteViews.setTextViewText(R.id.asset_name, accountBook.getBookName());
            }

            Intent intent = new Intent(context, CalendarListWidgetService.class);
            intent.setType(widgetId + "");
            intent.putExtra("appWidgetId", widgetId);
            remoteViews.setRemoteAdapter(R.id.bill_list, intent);

            Intent tAddIntent;
            switch (widgetInfo.getAddBillType()) {
                case 1 -> {
                    tAddIntent = new Intent(context, SpeechActivity.class);
                }
                case 2 -> {
                    tAddIntent = new Intent(context, AddBillActivity.class);
                }
                case 3 -> {
                    tAddIntent = new Intent();
                    tAddIntent.setComponent(AppHelper.getCurrentLauncherComponent());
                }
                default -> {
                    tAddIntent = new Intent(context, TransparentActivity.class);
                }
            }

            tAddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            tAddIntent.putExtra("widget",true);
            if (widgetInfo.getBookId() != 0) {
                tAddIntent.putExtra("accountBookId", widgetInfo.getBookId());
            }
            int tFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tFlag = PendingIntent.FLAG_MUTABLE;
            } else {
                tFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            remoteViews.setOnClickPendingIntent(R.id.btn_add, PendingIntent.getActivity(context, (int) (System.currentTimeMillis() / 1000), tAddIntent, tFlag));

            Intent tWidgetIntent = new Intent();
            tWidgetIntent.setComponent(AppHelper.getCurrentLauncherComponent());
            tWidgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            remoteViews.setOnClickPendingIntent(R.id.top_layout, PendingIntent.getActivity(context, 0, tWidgetIntent, tFlag));

            Intent chooseBookIntent = new Intent(context, ChoiceAccountBookActivity.class);
            chooseBookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooseBookIntent.putExtra("appWidgetId", widgetId);
            remoteViews.setOnClickPendingIntent(R.id.account_book_layout, PendingIntent.getActivity(context, widgetId, chooseBookIntent, tFlag));

            // Row taps go out as a CALENDAR_CLICK_BILL_ACTION broadcast to the AppWidgetCalendar
            // provider rather than to an activity, tagged with this widget's id.
            Intent intentClick = new Intent();
            intentClick.setAction("com.welrovel.bill.CALENDAR_CLICK_BILL_ACTION");
            intentClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intentClick.setComponent(new ComponentName(context.getPackageName(), AppWidgetCalendar.class.getName()));

            PendingIntent pendingIntentTemplate = PendingIntent.getBroadcast(context, widgetId, intentClick, tFlag);
            remoteViews.setPendingIntentTemplate(R.id.bill_list, pendingIntentTemplate);

            // Only this widget's list is marked changed, not every instance of the widget type.
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.bill_list);

            appWidgetManager.updateAppWidget(widgetId, remoteViews);

        } catch (Exception e) {
            LogUtils.eTag("updateWidgetViewToday error", e);
        }
    }


    /**
     * Renders the budget widget: a progress bar, spent-over-limit text and up to four optional
     * rows chosen by the record's budget list. The widget is tied to the application's current
     * book and budget. The whole widget opens the add target.
     */
    public static void updateFourWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        try {
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
            if (widgetInfo == null) {
                widgetInfo = new WidgetInfo();
                widgetInfo.setWidgetId(widgetId);
                widgetInfo.setAddBillType(0);
                widgetInfo.setAlpha(0.9f);
                widgetInfo.setColorPosition(0);
                // A new record starts with the 日均支出 and 剩余日均 rows enabled, and is saved before
                // use.
                List<String> budgetList = new ArrayList<>();
                budgetList.add("日均支出");
                budgetList.add("剩余日均");
                widgetInfo.setBudgetList(budgetList);
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
            RemoteViews remoteViews;
            boolean isDark = widgetInfo.isDark(context);
            if (isDark) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_four_black);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_four);
            }
            if (isDark) {
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_black_15);
            } else {
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_white_15);
            }
            remoteViews.setInt(R.id.background, "setImageAlpha", (int) (widgetInfo.getAlpha() * 255));

            // Each known label toggles one row. A null list hides all four rows, and labels that
            // match no row are ignored.
            List<String> budgetList = widgetInfo.getBudgetList();
            if (budgetList == null) {
                budgetList = new ArrayList<>();
            }
            if (budgetList.contains("日均支出")) {
                remoteViews.setViewVisibility(R.id.day_average_layout, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.day_average_layout, View.GONE);
            }
            if (budgetList.contains("剩余日均")) {
                remoteViews.setViewVisibility(R.id.budget_day_surplus_layout, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.budget_day_surplus_layout, View.GONE);
            }
            if (budgetList.contains("预算支出")) {
                remoteViews.setViewVisibility(R.id.month_pay_layout, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.month_pay_layout, View.GONE);
            }
            if (budgetList.contains("今日剩余预算")) {
                remoteViews.setViewVisibility(R.id.budget_day_remain_layout, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.budget_day_remain_layout, View.GONE);
            }

            if (VipManager.isVip()) {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.VISIBLE);
            }

            // The budget is chosen as in calculateDailySurplus, but here currentBudget holds the
            // amount spent and remainingExpenditure the limit from the BudgetLimit getters. Budget
            // start and end are used exactly as stored, without the day-boundary adjustment made
            // elsewhere. monthOrYear stays null whenever a budget exists.
            Budget budget = MyApplication.getInstance().getAccountBook().getCurrentBudgetId() != 0 ? BudgetRepository.findBudgetByBudgetId(MyApplication.getInstance().getAccountBook().getCurrentBudgetId()) : null;
            double currentBudget = 0, remainingExpenditure = 0;
            long startTime, endTime;
            MonthOrYear monthOrYear = null;

            if (budget == null) {
                monthOrYear = DateUtils.getCurrentBillMonth();
                int year = monthOrYear.getYear();
                int month = monthOrYear.getMonth();
                currentBudget = BudgetManager.getInstance().getMonthSpent(year, month);
                remainingExpenditure = BudgetManager.getInstance().getMonthBudgetLimit(year, month);
                startTime = DateUtils.getBillPeriodStart(year, month - 1);
                endTime = DateUtils.getBillPeriodEndWithDay(year, month - 1);
            } else {
                currentBudget = BudgetManager.getInstance().getPeriodSpent(budget.getBudgetId());
                remainingExpenditure = BudgetManager.getInstance().getPeriodBudgetLimit(budget.getBudgetId());
                startTime = budget.getStartTime();
                endTime = budget.getEndTime();
            }

            // Progress style 1 shows the spent share, capped at 100; any other style shows the
            // remaining share, floored at 0. For example, 600 spent of 2000 gives 30 or 70, and
            // 2500 spent gives 100 or 0. In the spent style, a limit of 0 or less gives 0.
            int budgetStyle = BudgetSettingAction.getProgressStyle2();
            boolean showRemaining = budgetStyle == 1;
            int budgetProgress = 0;

            if (showRemaining) {
                // 显示已使用
                budgetProgress = currentBudget <= 0 ? 0 : remainingExpenditure <= 0 ? 0 : (int) (currentBudget * 100 / remainingExpenditure);
                if (budgetProgress > 100) {
                    budgetProgress = 100;
                }
            } else {
                // 显示剩余
                double showBudget = remainingExpenditure - currentBudget;

                budgetProgress = showBudget <= 0 ? 0 : (int) (showBudget * 100 / remainingExpenditure);
            }

            // A stored width of 0 falls back to 370 dp. The progress bar is drawn 30 dp narrower
            // than that width and 5 dp high.
            int width = widgetInfo.getWidth() == 0 ? ConvertUtils.dp2px(370) : widgetInfo.getWidth();
            int avgDays;
            int totalDays;
            // avgDays counts elapsed days and totalDays the days left, both rounded up. Past the
            // end, every day of the period has elapsed and none are left. Strictly inside, 12.3
            // days into a 30-day period gives avgDays 13 and totalDays 18. Otherwise (not yet
            // started, or exactly on a boundary), no days have elapsed and the full length
            // remains.
            if (System.currentTimeMillis() > endTime) {
                avgDays = (int) Math.ceil((double) (endTime - startTime) / (24 * 60 * 60 * 1000));
                totalDays = 0;
            } else if (System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime) {
                avgDays = (int) Math.ceil((double) (System.currentTimeMillis() - startTime) / (24 * 60 * 60 * 1000));
                totalDays = (int) Math.ceil((double) (endTime - System.currentTimeMillis()) / (24 * 60 * 60 * 1000));
            } else {
                totalDays = (int) Math.ceil((double) (endTime - startTime) / (24 * 60 * 60 * 1000));
                avgDays = 0;
            }

            // 预算进度
            if (showRemaining) {
                // The budget_num text follows the same style switch: spent/limit for style 1, and
                // remaining/limit otherwise, both with two decimals.
                remoteViews.setTextViewText(R.id.budget_num, MoneyFormatUtils.formatDecimal2(currentBudget) + "/" + MoneyFormatUtils.formatDecimal2(remainingExpenditure));
            } else {
                remoteViews.setTextViewText(R.id.budget_num, MoneyFormatUtils.formatDecimal2(remainingExpenditure - currentBudget) + "/" + MoneyFormatUtils.formatDecimal2(remainingExpenditure));
            }
            remoteViews.setTextViewText(R.id.month_pay, MoneyFormatUtils.formatDecimal2(currentBudget));
            // The daily average is spent divided by elapsed days, for example 1300 over 13 days
            // gives 100. It shows 0 before the period begins, which also avoids dividing by zero.
            if (avgDays == 0) {
                remoteViews.setTextViewText(R.id.day_average, MoneyFormatUtils.formatDecimal2(0));
            } else {
                remoteViews.setTextViewText(R.id.day_average, MoneyFormatUtils.formatDecimal2(currentBudget / avgDays));
            }
            if (totalDays == 0) {
                remoteViews.setTextViewText(R.id.budget_day_surplus, MoneyFormatUtils.formatDecimal2(0));
                remoteViews.setTextViewText(R.id.budget_day_remain, MoneyFormatUtils.formatDecimal2(0));
            } else {
                // The two per-day rows follow the rules of calculateDailySurplus and the 剩余日均
                // label. Once the period is over or the budget is overspent, both rows show 0.
                // With one day left, both rows show the whole remainder.
                double remaining = remainingExpenditure - currentBudget;
                if (remaining < 0) {
                    // 无剩余预算
                    remoteViews.setTextViewText(R.id.budget_day_surplus, MoneyFormatUtils.formatDecimal2(0));
                    remoteViews.setTextViewText(R.id.budget_day_remain, MoneyFormatUtils.formatDecimal2(0));
                } else if (totalDays == 1) {
                    double avgRemaining = remaining / totalDays;
                    remoteViews.setTextViewText(R.id.budget_day_surplus, MoneyFormatUtils.formatMoney(avgRemaining));
                    remoteViews.setTextViewText(R.id.budget_day_remain, MoneyFormatUtils.formatMoney(avgRemaining));
                } else {

                    double remainingBalance = 0;

                    // The balance is read only while now is inside the period. A type-1 budget
                    // uses its period balance, and the month case uses the bill month's balance.
                    // Any other budget leaves the balance at 0, because monthOrYear is null
                    // whenever a budget was found.
                    if (System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime) {
                        if (budget != null && budget.getType() == 1) {
                            remainingBalance = BudgetManager.getInstance().getPeriodBalance(budget.getBudgetId());
                        } else if (monthOrYear != null) {
                            remainingBalance = BudgetManager.getInstance().getMonthBalance(monthOrYear.getYear(), monthOrYear.getMonth());
                        }
                    }

                    // budget_day_surplus shows the average and budget_day_remain shows the average
                    // minus the balance. When the balance exceeds the average, the surplus row
                    // spreads the remainder over totalDays - 1 (at least 1 here) and the remain
                    // row shows 0. For example, a limit of 2000, 200 spent, a balance of 300 and
                    // 10 days give (1800 + 300) / 10 = 210; 300 > 210, so 1800 / 9 = 200 and 0 are
                    // shown.
                    double avgRemainingExpenditure = (remainingExpenditure - currentBudget + remainingBalance) / totalDays;
                    if (remainingBalance <= avgRemainingExpenditure) {
                        remoteViews.setTextViewText(R.id.budget_day_surplus, MoneyFormatUtils.formatMoney(avgRemainingExpenditure));

                        remoteViews.setTextViewText(R.id.budget_day_remain, MoneyFormatUtils.formatDecimal2(avgRemainingExpenditure - remainingBalance));
                    } else {
                        // 存在结余并且过多，将结余部分消耗后，再次计算日均
                        remoteViews.setTextViewText(R.id.budget_day_surplus, MoneyFormatUtils.formatMoney((remainingExpenditure - currentBudget) / (totalDays - 1)));
                        remoteViews.setTextViewText(R.id.budget_day_remain, MoneyFormatUtils.formatDecimal2(0));
                    }
                }
            }

            // The bar is drawn as a bitmap and sent as an image, at the width derived above, 5 dp
            // high, with a progress of 0 to 100.
            remoteViews.setImageViewBitmap(R.id.progress, ImageUtils.drawProgressBar(context, width - ConvertUtils.dp2px(30), ConvertUtils.dp2px(5), budgetProgress, isDark));


            Intent tAddIntent;
            switch (widgetInfo.getAddBillType()) {
                case 1 -> {
                    tAddIntent = new Intent(context, SpeechActivity.class);
                }
                case 2 -> {
                    tAddIntent = new Intent(context, AddBillActivity.class);
                }
                case 3 -> {
                    tAddIntent = new Intent();
                    tAddIntent.setComponent(AppHelper.getCurrentLauncherComponent());
                }
                default -> {
                    tAddIntent = new Intent(context, TransparentActivity.class);
                }
            }

            tAddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            tAddIntent.setData(Uri.parse(tAddIntent.toUri(Intent.URI_INTENT_SCHEME)));
            int tFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tFlag = PendingIntent.FLAG_MUTABLE;
            } else {
                tFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }

            // The whole widget opens the add target. The request code changes with each second, so
            // each such update gets a fresh PendingIntent.
            remoteViews.setOnClickPendingIntent(R.id.total_layout, PendingIntent.getActivity(context, (int) (System.currentTimeMillis() / 1000), tAddIntent, tFlag));

            appWidgetManager.updateAppWidget(widgetId, remoteViews);

        } catch (Exception e) {
            LogUtils.eTag("updateWidgetViewFour error", e);
        }
    }

    /**
     * Renders the month-calendar widget: the book name, the chosen month's totals, a date grid and
     * a weekday header from two adapters. Buttons cover add, open app, choose book, refresh, and
     * moving to the previous or next month or week. Date cells open CalendarDayInfoActivity
     * through a click template.
     */
    public static void updateFiveWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        try {
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
            if (widgetInfo == null) {
                widgetInfo = new WidgetInfo();
                widgetInfo.setWidgetId(widgetId);
                widgetInfo.setAddBillType(0);
                widgetInfo.setAlpha(0.9f);
                widgetInfo.setColorPosition(0);
                widgetInfo.setShowType(0);
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
            RemoteViews remoteViews;
            int color;
            boolean isDark = widgetInfo.isDark(context);
            if (isDark) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_five_black);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_five);
            }
            if (isDark) {
                color = ContextCompat.getColor(context, R.color.white);
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_black_15);
            } else {
                color = ContextCompat.getColor(context, R.color.black);
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_white_15);
            }
            remoteViews.setInt(R.id.background, "setImageAlpha", (int) (widgetInfo.getAlpha() * 255));
            remoteViews.setTextColor(R.id.account_book_name, color);
            remoteViews.setTextColor(R.id.month, color);

            AccountBook accountBook;

            if (widgetInfo.getUserId() == 0) {
                accountBook = AccountBookRepository.findAccessibleAccountBook(widgetInfo.getBookId());
            } else {
                accountBook = AccountBookRepository.findAccountBookByUser(widgetInfo.getUserId(), widgetInfo.getBookId());
            }
            if (accountBook == null) {
                accountBook = MyApplication.getInstance().getAccountBook();
            }
            if (accountBook != null) {
                remoteViews.setTextViewText(R.id.account_book_name, accountBook.getBookName());
            }

            // Calendar.MONTH is zero-based, so curMonth is one below the stored one-based month.
            Calendar calendar = Calendar.getInstance();
            int curMonth = calendar.get(Calendar.MONTH);
            int curYear = calendar.get(Calendar.YEAR);

            // The stored year and month select the month shown; a 0 in either means the current
            // one, with the zero-based Calendar month raised by one. For example, stored values of
            // 0 and 0 in the third month of the year give the current year and month 3.
            int year = widgetInfo.getYear();
            int month = widgetInfo.getMonth();

            if (year == 0) {
                year = curYear;
            }

            if (month == 0) {
                month = curMonth + 1;
            }

            // Within the current year only the month is shown, as 3月; for any other year the text
            // is year.month.
            if (year == curYear) {
                remoteViews.setTextViewText(R.id.month, month + "月");
            } else {
                remoteViews.setTextViewText(R.id.month, year + "." + month);
            }
            // BillDao takes a zero-based month, so 1 is subtracted from the one-based stored
            // month.
            remoteViews.setTextViewText(R.id.pay, "支：-" + MoneyFormatUtils.formatAmountShort(BillDao.getBookExpenseExcludingCategory(year, month - 1, accountBook.getAccountBookId(), accountBook.getUserId())));
            remoteViews.setTextViewText(R.id.income, "收：+" + MoneyFormatUtils.formatAmountShort(BillDao.getUserBookExpense(year, month - 1, accountBook.getAccountBookId(), accountBook.getUserId())));

            if (VipManager.isVip()) {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.VISIBLE);
            }

            // The date grid's adapter is bound per widget through the widget id set as its type,
            // and the id extra tells the service which widget it serves.
            Intent intent = new Intent(context, CalendarWidgetService.class);
            intent.setType(widgetId + "");
            intent.putExtra("appWidgetId", widgetId);
            remoteViews.setRemoteAdapter(R.id.date_list, intent);

            // The weekday header's adapter intent has no widget-specific type or extra, so every
            // widget shares one binding for it.
            remoteViews.setRemoteAdapter(R.id.week_list, new Intent(context, WeekWidgetService.class));

            Intent tAddIntent;
            switch (widgetInfo.getAddBillType()) {
                case 1 -> {
                    tAddIntent = new Intent(context, SpeechActivity.class);
                }
                case 2 -> {
                    tAddIntent = new Intent(context, AddBillActivity.class);
                }
                case 3 -> {
                    tAddIntent = new Intent();
                    tAddIntent.setComponent(AppHelper.getCurrentLauncherComponent());
                }
                default -> {
                    tAddIntent = new Intent(context, TransparentActivity.class);
                }
            }

            tAddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The add intent carries the widget marker and, when set, the widget's book id. Unlike
            // the calendar widget, no day is passed.
            tAddIntent.putExtra("widget",true);
            if (widgetInfo.getBookId() != 0) {
                tAddIntent.putExtra("accountBookId", widgetInfo.getBookId());
            }
            int tFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tFlag = PendingIntent.FLAG_MUTABLE;
            } else {
                tFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            remoteViews.setOnClickPendingIntent(R.id.btn_add, PendingIntent.getActivity(context, (int) (System.currentTimeMillis() / 1000), tAddIntent, tFlag));

            Intent tWidgetIntent = new Intent();
            tWidgetIntent.setComponent(AppHelper.getCurrentLauncherComponent());
            tWidgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            remoteViews.setOnClickPendingIntent(R.id.top_layout, PendingIntent.getActivity(context, 0, tWidgetIntent, tFlag));

            Intent chooseBookIntent = new Intent(context, ChoiceAccountBookActivity.class);
            chooseBookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooseBookIntent.putExtra("appWidgetId", widgetId);
            remoteViews.setOnClickPendingIntent(R.id.account_book_layout, PendingIntent.getActivity(context, widgetId, chooseBookIntent, tFlag));

            // Refresh sends ACTION_APPWIDGET_UPDATE to AppWidgetFive with the ids of all its
            // instances, using this widget's id as the request code.
            Intent intentUpdate = new Intent(context, AppWidgetFive.class);
            intentUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            Bundle bundle = new Bundle();
            bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), AppWidgetFive.class.getName())));
            intentUpdate.putExtras(bundle);
            PendingIntent pendingIntentUpdate = PendingIntent.getBroadcast(context, widgetId, intentUpdate, tFlag);
            remoteViews.setOnClickPendingIntent(R.id.btn_refresh, pendingIntentUpdate);

            // showType 0 makes the arrows send the month actions, and any other value the week
            // actions. The previous, next and refresh PendingIntents share a request code and a
            // provider but differ in action, so filterEquals keeps all three apart.
            int showType = widgetInfo.getShowType();

            Intent intentPre = new Intent(context, AppWidgetFive.class);
            intentPre.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intentPre.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (showType == 0) {
                intentPre.setAction("android.appwidget.action.APPWIDGET_PRE_MONTH");
            } else {
                intentPre.setAction("android.appwidget.action.APPWIDGET_PRE_WEEK");
            }

            Bundle bundlePre = new Bundle();
            bundlePre.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), AppWidgetFive.class.getName())));
            intentPre.putExtras(bundlePre);

            PendingIntent pendingIntentPre = PendingIntent.getBroadcast(context, widgetId, intentPre, tFlag);
            remoteViews.setOnClickPendingIntent(R.id.pre_month, pendingIntentPre);

            Intent intentNext = new Intent(context, AppWidgetFive.class);
            intentNext.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intentNext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (showType == 0) {
                intentNext.setAction("android.appwidget.action.APPWIDGET_NEXT_MONTH");
            } else {
                intentNext.setAction("android.appwidget.action.APPWIDGET_NEXT_WEEK");
            }

            Bundle bundleNext = new Bundle();
            bundleNext.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), AppWidgetFive.class.getName())));
            intentNext.putExtras(bundleNext);

            PendingIntent pendingIntentNext = PendingIntent.getBroadcast(context, widgetId, intentNext, tFlag);
            remoteViews.setOnClickPendingIntent(R.id.next_month, pendingIntentNext);

            // 列表点击跳转
            Intent tTemplateIntent = new Intent(context, CalendarDayInfoActivity.class);
            intentNext.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // The template carries this widget's id; each date cell's fill-in intent is merged
            // into it when the cell is tapped.
            tTemplateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            PendingIntent pendingIntentTemplate = PendingIntent.getActivity(context, widgetId, tTemplateIntent, tFlag);
            remoteViews.setPendingIntentTemplate(R.id.date_list, pendingIntentTemplate);

            // The date grid and weekday header of every AppWidgetFive instance are marked changed
            // before this widget's views are pushed.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), AppWidgetFive.class.getName())), R.id.date_list);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), AppWidgetFive.class.getName())), R.id.week_list);

            appWidgetManager.updateAppWidget(widgetId, remoteViews);

        } catch (Exception e) {
            LogUtils.eTag("updateWidgetViewFive error", e);
        }
    }

    /**
     * Renders the repayment list widget: a list served by RepaymentListWidgetService, an add
     * button, an open-app header and row taps sent as a broadcast to the AppWidgetCalendar
     * provider.
     */
    public static void updateRepaymentWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        try {
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
            // A missing record is replaced by defaults for this call only; unlike most update
            // methods, this one does not save the default record.
            if (widgetInfo == null) {
                widgetInfo = new WidgetInfo();
                widgetInfo.setWidgetId(widgetId);
                widgetInfo.setAddBillType(0);
                widgetInfo.setAlpha(0.9f);
                widgetInfo.setColorPosition(0);
            }
            boolean isDark = widgetInfo.isDark(context);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_repayment);
            if ("HUAWEI".equals(DeviceUtils.getManufacturer())) {
                remoteViews.setViewPadding(R.id.total_layout, ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5));
            } else if ("Xiaomi".equals(DeviceUtils.getManufacturer()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                remoteViews.setViewPadding(R.id.total_layout, 0, ConvertUtils.dp2px(12), 0, 0);
            }
            int color;
            if (isDark) {
                color = ContextCompat.getColor(context, R.color.white);
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_black_15);
            } else {
                color = ContextCompat.getColor(context, R.color.black);
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_white_15);
            }
            remoteViews.setInt(R.id.background, "setImageAlpha", (int) (widgetInfo.getAlpha() * 255));
            remoteViews.setTextColor(R.id.title, color);

            if (VipManager.isVip()) {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.VISIBLE);
            }

            Intent intent = new Intent(context, RepaymentListWidgetService.class);
            intent.setType(widgetId + "");
            intent.putExtra("appWidgetId", widgetId);
            remoteViews.setRemoteAdapter(R.id.repayment_list, intent);

            Intent tAddIntent;
            switch (widgetInfo.getAddBillType()) {
                case 1 -> {
                    tAddIntent = new Intent(context, SpeechActivity.class);
                }
                case 2 -> {
                    tAddIntent = new Intent(context, AddBillActivity.class);
                }
                case 3 -> {
                    tAddIntent = new Intent();
                    tAddIntent.setComponent(AppHelper.getCurrentLauncherComponent());
                }
                default -> {
                    tAddIntent = new Intent(context, TransparentActivity.class);
                }
            }

            tAddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The add intent carries the widget marker but no book id.
            tAddIntent.putExtra("widget",true);
            int tFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tFlag = PendingIntent.FLAG_MUTABLE;
            } else {
                tFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            remoteViews.setOnClickPendingIntent(R.id.btn_add, PendingIntent.getActivity(context, (int) (System.currentTimeMillis() / 1000), tAddIntent, tFlag));

            Intent tWidgetIntent = new Intent();
            tWidgetIntent.setComponent(AppHelper.getCurrentLauncherComponent());
            tWidgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            remoteViews.setOnClickPendingIntent(R.id.top_layout, PendingIntent.getActivity(context, 0, tWidgetIntent, tFlag));

            // Row taps reuse the calendar provider's CALENDAR_CLICK_BILL_ACTION broadcast, tagged
            // with this widget's id, as the today widget does.
            Intent intentClick = new Intent();
            intentClick.setAction("com.welrovel.bill.CALENDAR_CLICK_BILL_ACTION");
            intentClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intentClick.setComponent(new ComponentName(context.getPackageName(), AppWidgetCalendar.class.getName()));

            PendingIntent pendingIntentTemplate = PendingIntent.getBroadcast(context, widgetId, intentClick, tFlag);
            remoteViews.setPendingIntentTemplate(R.id.repayment_list, pendingIntentTemplate);

            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.repayment_list);

            appWidgetManager.updateAppWidget(widgetId, remoteViews);

        } catch (Exception e) {
            LogUtils.eTag("updateWidgetViewRepayment error", e);
        }
    }

    /**
     * Renders the full calendar widget: a month title, a bill list, a day grid and a weekday
     * header. Icon buttons are tinted to the theme. Previous, next, today, row and cell taps are
     * all sent as broadcasts to the AppWidgetCalendar provider, and the add button opens on the
     * stored day.
     */
    public static void updateCalendarWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        try {
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
            // A new record also gets today's date, book id 1 and the current user's id, and is
            // saved before use.
            if (widgetInfo == null) {
                widgetInfo = new WidgetInfo();
                widgetInfo.setWidgetId(widgetId);
                widgetInfo.setAddBillType(0);
                widgetInfo.setAlpha(0.9f);
                widgetInfo.setColorPosition(0);
                widgetInfo.setYear(DateUtils.getYear(System.currentTimeMillis()));
                widgetInfo.setMonth(DateUtils.getMonth(System.currentTimeMillis()));
                widgetInfo.setDay(DateUtils.getDayOfMonth(System.currentTimeMillis()));
                widgetInfo.setBookId(1);
                widgetInfo.setUserId(MyApplication.getInstance().getCurrentUser().getId());
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
            RemoteViews remoteViews;
            int color;
            boolean isDark = widgetInfo.isDark(context);
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widget_calendar);
            if (isDark) {
                color = ContextCompat.getColor(context, R.color.white);
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_black_15);
                remoteViews.setTextColor(R.id.month_info, Color.WHITE);
            } else {
                color = ContextCompat.getColor(context, R.color.black);
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_white_15);
                remoteViews.setTextColor(R.id.month_info, Color.BLACK);
            }
            remoteViews.setInt(R.id.background, "setImageAlpha", (int) (widgetInfo.getAlpha() * 255));
            remoteViews.setTextColor(R.id.asset_name, color);

            // Each icon is decoded and copied into a mutable ARGB_8888 bitmap, because bitmaps
            // decoded from resources are immutable by default. The tint calls receive these
            // copies, their return values are not used, and the copies are what get shown. In
            // light mode, the add icon is left untinted.
            Bitmap addBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_widget_today).copy(Bitmap.Config.ARGB_8888, true);

            Bitmap tAddBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_widget_add).copy(Bitmap.Config.ARGB_8888, true);
            Bitmap bottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_bottom).copy(Bitmap.Config.ARGB_8888, true);
            Bitmap leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_left).copy(Bitmap.Config.ARGB_8888, true);
            Bitmap rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_right).copy(Bitmap.Config.ARGB_8888, true);

            // Dark mode tints all five icons white; light mode tints four of them black.
            if (isDark) {
                ImageUtils.applyGradientTint(tAddBitmap, Color.WHITE);
                ImageUtils.applyGradientTint(bottomBitmap, Color.WHITE);
                ImageUtils.applyGradientTint(leftBitmap, Color.WHITE);
                ImageUtils.applyGradientTint(rightBitmap, Color.WHITE);
                ImageUtils.applyGradientTint(addBitmap,Color.WHITE);
            } else {
                ImageUtils.applyGradientTint(bottomBitmap, Color.BLACK);
                ImageUtils.applyGradientTint(leftBitmap, Color.BLACK);
                ImageUtils.applyGradientTint(rightBitmap, Color.BLACK);
                ImageUtils.applyGradientTint(addBitmap,Color.BLACK);
            }

            remoteViews.setImageViewBitmap(R.id.btn_add,tAddBitmap);
            remoteViews.setImageViewBitmap(R.id.asset_icon,bottomBitmap);
            remoteViews.setImageViewBitmap(R.id.month_pre,leftBitmap);
            remoteViews.setImageViewBitmap(R.id.month_next,rightBitmap);
            remoteViews.setImageViewBitmap(R.id.btn_today,addBitmap);

            AccountBook accountBook;

            if (widgetInfo.getUserId() == 0) {
                accountBook = AccountBookRepository.findAccessibleAccountBook(widgetInfo.getBookId());
            } else {
                accountBook = AccountBookRepository.findAccountBookByUser(widgetInfo.getUserId(), widgetInfo.getBookId());
            }
            if (accountBook == null && MyApplication.getInstance() != null) {
                // 未找到账本时，使用当前账本
                accountBook = MyApplication.getInstance().getAccountBook();
            }
            if (accountBook != null) {
                remoteViews.setTextViewText(R.id.asset_name, accountBook.getBookName());
            }

            // The title shows the month alone when the stored year is the current one, and
            // year年month月 otherwise; the stored month is one-based, so it is printed as is.
            if (widgetInfo.getYear() == DateUtils.getYear(System.currentTimeMillis())) {
                remoteViews.setTextViewText(R.id.month_info, widgetInfo.getMonth() + "月");
            } else {
                remoteViews.setTextViewText(R.id.month_info, widgetInfo.getYear() + "年" + widgetInfo.getMonth() + "月");
            }

            if (VipManager.isVip()) {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.VISIBLE);
            }

            // Three adapters: the bill list and the day grid are bound per widget through the
            // widget id set as their type, while the weekday header shares one binding.
            Intent intent = new Intent(context, CalendarListWidgetService.class);
            intent.setType(widgetId + "");
            intent.putExtra("appWidgetId", widgetId);
            remoteViews.setRemoteAdapter(R.id.bill_list, intent);

            remoteViews.setRemoteAdapter(R.id.week_list, new Intent(context, WeekWidgetService.class));

            Intent dayIntent = new Intent(context, CalendarDayWidgetService.class);
            dayIntent.setType(widgetId + "");
            dayIntent.putExtra("appWidgetId", widgetId);
            remoteViews.setRemoteAdapter(R.id.calendar_list, dayIntent);

            Intent tAddIntent;
            switch (widgetInfo.getAddBillType()) {
                case 1 -> {
                    tAddIntent = new Intent(context, SpeechActivity.class);
                }
                case 2 -> {
                    tAddIntent = new Intent(context, AddBillActivity.class);
                }
                case 3 -> {
                    tAddIntent = new Intent();
                    tAddIntent.setComponent(AppHelper.getCurrentLauncherComponent());
                }
                default -> {
                    tAddIntent = new Intent(context, TransparentActivity.class);
                }
            }

            tAddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            tAddIntent.putExtra("widget",true);
            if (widgetInfo.getBookId() != 0) {
                tAddIntent.putExtra("accountBookId", widgetInfo.getBookId());
            }
            // time is the start of the stored day. getDateSeconds is passed month - 1, converting
            // the one-based stored month.
            tAddIntent.putExtra("time",DateUtils.getStartOfDayOf(DateUtils.getDateSeconds(widgetInfo.getYear(),widgetInfo.getMonth() - 1,widgetInfo.getDay())));
            int tFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tFlag = PendingIntent.FLAG_MUTABLE;
            } else {
                tFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            remoteViews.setOnClickPendingIntent(R.id.btn_add, PendingIntent.getActivity(context, (int) (System.currentTimeMillis() / 1000), tAddIntent, tFlag));

            Intent chooseBookIntent = new Intent(context, ChoiceAccountBookActivity.class);
            chooseBookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooseBookIntent.putExtra("appWidgetId", widgetId);
            remoteViews.setOnClickPendingIntent(R.id.account_book_layout, PendingIntent.getActivity(context, widgetId, chooseBookIntent, tFlag));

            Intent tWidgetIntent = new Intent();
            tWidgetIntent.setComponent(AppHelper.getCurrentLauncherComponent());
            tWidgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Here the open-app PendingIntent uses the widget id as its request code, where most
            // other widgets use 0.
            remoteViews.setOnClickPendingIntent(R.id.top_layout, PendingIntent.getActivity(context, widgetId, tWidgetIntent, tFlag));

            Intent tVipIntent = new Intent(context, OpenVipActivity.class);
            tVipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            remoteViews.setOnClickPendingIntent(R.id.open_vip,PendingIntent.getActivity(context,widgetId,tVipIntent,tFlag));

            // The previous, next and today buttons and the two list templates all broadcast to
            // AppWidgetCalendar with this widget's id. They share a request code but differ in
            // action, so each PendingIntent stays distinct.
            Intent intentPre = new Intent();
            intentPre.setAction("com.welrovel.bill.CALENDAR_PRE_ACTION");
            intentPre.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intentPre.setComponent(new ComponentName(context.getPackageName(), AppWidgetCalendar.class.getName()));
            PendingIntent pendingIntentPre = PendingIntent.getBroadcast(context, widgetId, intentPre, tFlag);
            remoteViews.setOnClickPendingIntent(R.id.month_pre, pendingIntentPre);

            Intent intentNext = new Intent();
            intentNext.setAction("com.welrovel.bill.CALENDAR_NEXT_ACTION");
            intentNext.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intentNext.setComponent(new ComponentName(context.getPackageName(), AppWidgetCalendar.class.getName()));
            PendingIntent pendingIntentNext = PendingIntent.getBroadcast(context, widgetId, intentNext, tFlag);
            remoteViews.setOnClickPendingIntent(R.id.month_next, pendingIntentNext);

            Intent intentToday = new Intent();
            intentToday.setAction("com.welrovel.bill.CALENDAR_TODAY_ACTION");
            intentToday.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intentToday.setComponent(new ComponentName(context.getPackageName(), AppWidgetCalendar.class.getName()));
            PendingIntent pendingIntentToday = PendingIntent.getBroadcast(context, widgetId, intentToday, tFlag);
            remoteViews.setOnClickPendingIntent(R.id.btn_today, pendingIntentToday);

            Intent intentBillClick = new Intent();
            intentBillClick.setAction("com.welrovel.bill.CALENDAR_CLICK_BILL_ACTION");
            intentBillClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intentBillClick.setComponent(new ComponentName(context.getPackageName(), AppWidgetCalendar.class.getName()));
            PendingIntent pendingIntentBillTemplate = PendingIntent.getBroadcast(context, widgetId, intentBillClick, tFlag);
            remoteViews.setPendingIntentTemplate(R.id.bill_list, pendingIntentBillTemplate);

            Intent intentViewClick = new Intent();
            intentViewClick.setAction("com.welrovel.bill.CALENDAR_VIEW_ACTION");
            intentViewClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intentViewClick.setComponent(new ComponentName(context.getPackageName(), AppWidgetCalendar.class.getName()));
            PendingIntent pendingIntentViewTemplate = PendingIntent.getBroadcast(context, widgetId, intentViewClick, tFlag);
            remoteViews.setPendingIntentTemplate(R.id.calendar_list, pendingIntentViewTemplate);

            // Here the views are pushed first and the three lists are marked changed afterwards,
            // the reverse of the order used by the other list widgets.
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.bill_list);
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.calendar_list);
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.week_list);

        } catch (Exception e) {
            LogUtils.eTag("updateWidgetViewCalendar error", e);
        }
    }


    /**
     * Renders the seven-day chart widget. With the title shown, it adds a header with the book
     * name and period totals, plus add, open, choose-book and refresh buttons. Without the title,
     * only the chart is shown. The chart image is drawn from per-weekday pay and income, and taps
     * on it send a PAY broadcast to the AppWidgetThree provider.
     */
    public static void updateThreeWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        try {
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
            if (widgetInfo == null) {
                widgetInfo = new WidgetInfo();
                widgetInfo.setWidgetId(widgetId);
                widgetInfo.setAddBillType(0);
                widgetInfo.setAlpha(0.9f);
                widgetInfo.setColorPosition(0);
                widgetInfo.setShowTitle(true);
                widgetInfo.setShowType(0);
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
            RemoteViews remoteViews;
            int color;
            boolean isDark = widgetInfo.isDark(context);
            if (isDark) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_three_black);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_three);
            }
            if (isDark) {
                color = ContextCompat.getColor(context, R.color.white);
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_black_15);
            } else {
                color = ContextCompat.getColor(context, R.color.black);
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_white_15);
            }
            remoteViews.setInt(R.id.background, "setImageAlpha", (int) (widgetInfo.getAlpha() * 255));

            if (VipManager.isVip()) {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.VISIBLE);
            }

            AccountBook accountBook;

            if (widgetInfo.getUserId() == 0) {
                accountBook = AccountBookRepository.findAccessibleAccountBook(widgetInfo.getBookId());
            } else {
                accountBook = AccountBookRepository.findAccountBookByUser(widgetInfo.getUserId(), widgetInfo.getBookId());
            }
            if (accountBook == null) {
                accountBook = MyApplication.getInstance().getAccountBook();
            }

            // 按星期汇总七天的收支，用于绘制图表
            List<WidgetDay> dayList = new ArrayList<>();
            HashMap<Integer, BillWeek> weekMap;
            // showType 0 passes an offset of 6 to getWeekBillMap. Otherwise, passedDays is
            // getDayOfWeek minus 1, with 0 raised to 7, and one less than that is passed. For
            // example, a day-of-week of 4 gives passedDays 3 and an offset of 2, and a day-of-week
            // of 1 gives 7 and an offset of 6.
            if (widgetInfo.getShowType() == 0) {
                weekMap = BillAmountManager.getWeekBillMap(6, accountBook);
            } else {
                int passedDays = DateUtils.getDayOfWeek(System.currentTimeMillis()) - 1;
                weekMap = BillAmountManager.getWeekBillMap((passedDays == 0 ? 7 : passedDays) - 1, accountBook);
            }
            // The list is built backwards from dayOfWeek, inserting each day at the front and
            // wrapping from 1 to 7, so it ends on the starting day. For showType 0 that is today,
            // and a start of 3 gives 4,5,6,7,1,2,3. Otherwise the start is 1, giving
            // 2,3,4,5,6,7,1. Weekdays missing from the map get zero pay and income.
            int dayOfWeek;
            if (widgetInfo.getShowType() == 0) {
                dayOfWeek = DateUtils.getDayOfWeek(System.currentTimeMillis());
            } else {
                dayOfWeek = 1;
            }
            for (int index = 0; index < 7; index++) {
                BillWeek billWeek = weekMap.get(dayOfWeek);
                if (billWeek == null) {
                    dayList.add(0, new WidgetDay(weekdayName(dayOfWeek), 0.0, 0.0));
                } else {
                    dayList.add(0, new WidgetDay(weekdayName(dayOfWeek), billWeek.getPay(), billWeek.getIncome()));
                }
                if (--dayOfWeek == 0) {
                    dayOfWeek = 7;
                }
            }

            // Only the titled variant wires the header, totals and buttons; the untitled branch
            // below sets just the chart and its PAY tap.
            if (widgetInfo.isShowTitle()) {
                remoteViews.setViewVisibility(R.id.top_layout, View.VISIBLE);
                remoteViews.setTextColor(R.id.book_name, color);
                remoteViews.setTextColor(R.id.pay, color);
                remoteViews.setTextColor(R.id.income, color);
                if (accountBook != null) {
                    remoteViews.setTextViewText(R.id.book_name, accountBook.getBookName());
                }
                int dayCount;
                // For showType 0, dayCount is 7, and the short-circuit skips the assignment inside
                // the condition. Otherwise it is day-of-week minus 1, raised to 7 when that is 0.
                // The header totals therefore use the same offset rule as the chart's map, so both
                // cover the same days.
                if (widgetInfo.getShowType() == 0 || (dayCount = DateUtils.getDayOfWeek(System.currentTimeMillis()) - 1) == 0) {
                    dayCount = 7;
                }
                int dayOffset = dayCount - 1;
                double weekPay = BillDao.getRecentBookExpenseTotal(dayOffset, accountBook);
                double weekIncome = BillDao.getRecentBookExpense(dayOffset, accountBook);
                remoteViews.setTextViewText(R.id.pay, "支出：-" + MoneyFormatUtils.formatAmountShort(weekPay));
                remoteViews.setTextViewText(R.id.income, "收入：+" + MoneyFormatUtils.formatAmountShort(weekIncome));
                // With the title shown, 50 dp is taken off the stored height for the header. Sizes
                // that end up 0 or less fall back to 370 x 200 dp, and the chart height is then
                // held at a minimum of 50 dp. For example, a stored 120 dp gives 70 dp, 80 dp
                // gives 30 dp drawn as 50 dp, and 0 gives 200 dp.
                int width = widgetInfo.getWidth();
                int height = widgetInfo.getHeight();
                if (widgetInfo.isShowTitle()) {
                    height = widgetInfo.getHeight() - ConvertUtils.dp2px(50);
                }
                if (width <= 0 || height <= 0) {
                    width = ConvertUtils.dp2px(370);
                    height = ConvertUtils.dp2px(200);
                }
                remoteViews.setImageViewBitmap(R.id.chart_layout, ImageUtils.drawWeekChart(width, height < ConvertUtils.dp2px(50) ? ConvertUtils.dp2px(50) : height, dayList, isDark, widgetInfo.isIncome()));

                Intent tAddIntent;
                switch (widgetInfo.getAddBillType()) {
                    case 1 -> {
                        tAddIntent = new Intent(context, SpeechActivity.class);
                    }
                    case 2 -> {
                        tAddIntent = new Intent(context, AddBillActivity.class);
                    }
                    case 3 -> {
                        tAddIntent = new Intent();
                        tAddIntent.setComponent(AppHelper.getCurrentLauncherComponent());
                    }
                    default -> {
                        tAddIntent = new Intent(context, TransparentActivity.class);
                    }
                }
                int tFlag;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    tFlag = PendingIntent.FLAG_MUTABLE;
                } else {
                    tFlag = PendingIntent.FLAG_UPDATE_CURRENT;
                }
                tAddIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                tAddIntent.putExtra("widget",true);
                remoteViews.setOnClickPendingIntent(R.id.btn_add, PendingIntent.getActivity(context, (int) (System.currentTimeMillis() / 1000), tAddIntent, tFlag));

                Intent tWidgetIntent = new Intent();
                tWidgetIntent.setComponent(AppHelper.getCurrentLauncherComponent());
                tWidgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                remoteViews.setOnClickPendingIntent(R.id.top_layout, PendingIntent.getActivity(context, 0, tWidgetIntent, tFlag));

                Intent chooseBookIntent = new Intent(context, ChoiceAccountBookActivity.class);
                chooseBookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                chooseBookIntent.putExtra("appWidgetId", widgetId);
                remoteViews.setOnClickPendingIntent(R.id.account_book_layout, PendingIntent.getActivity(context, widgetId, chooseBookIntent, tFlag));

                Intent intentUpdate = new Intent(context, AppWidgetThree.class);
                intentUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                Bundle bundle = new Bundle();
                bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), AppWidgetThree.class.getName())));
                intentUpdate.putExtras(bundle);
                remoteViews.setOnClickPendingIntent(R.id.btn_refresh, PendingIntent.getBroadcast(context, 0, intentUpdate, tFlag));

                // Taps on the figures and on the chart both send com.welrovel.bill.action.PAY to
                // AppWidgetThree with this widget's id; a single PendingIntent serves both views.
                Intent intentPay = new Intent();
                intentPay.setAction("com.welrovel.bill.action.PAY");
                intentPay.setComponent(new ComponentName(context, AppWidgetThree.class));
                intentPay.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                PendingIntent pendingIntentPay = PendingIntent.getBroadcast(context, widgetId, intentPay, tFlag);
                remoteViews.setOnClickPendingIntent(R.id.num_layout, pendingIntentPay);
                remoteViews.setOnClickPendingIntent(R.id.chart_layout, pendingIntentPay);
            } else {
                // Without the title, the header is hidden and no add, open, book or refresh
                // buttons are wired; the chart uses the stored size, falling back to 370 x 200 dp.
                remoteViews.setViewVisibility(R.id.top_layout, View.GONE);
                int width = widgetInfo.getWidth();
                int height = widgetInfo.getHeight();
                if (width <= 0 || height <= 0) {
                    width = ConvertUtils.dp2px(370);
                    height = ConvertUtils.dp2px(200);
                }
                remoteViews.setImageViewBitmap(R.id.chart_layout, ImageUtils.drawWeekChart(width, widgetInfo.isShowTitle() ? widgetInfo.getHeight() - ConvertUtils.dp2px(50) : height, dayList, isDark, widgetInfo.isIncome()));
                Intent intentPay = new Intent();
                intentPay.setAction("com.welrovel.bill.action.PAY");
                intentPay.setComponent(new ComponentName(context, AppWidgetThree.class));
                intentPay.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                remoteViews.setOnClickPendingIntent(R.id.chart_layout, PendingIntent.getBroadcast(context, widgetId, intentPay,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            }

            appWidgetManager.updateAppWidget(widgetId, remoteViews);

        } catch (Exception e) {
            LogUtils.eTag("updateWidgetViewThree error", e);
        }
    }

    /**
     * Renders one savings-goal widget: its name, optional remark, progress bar and percentage,
     * current and target amounts, and an icon. The icon is set directly or loaded through Glide
     * and sent later as a partial update. Tapping the widget opens DreamListActivity.
     */
    public static void updateDreamWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        try {
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
            if (widgetInfo == null) {
                widgetInfo = new WidgetInfo();
                widgetInfo.setWidgetId(widgetId);
                widgetInfo.setAlpha(0.9f);
                widgetInfo.setColorPosition(0);
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
            boolean isDark = widgetInfo.isDark(context);
            RemoteViews remoteViews;

            if (isDark) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_dream_black);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_dream);
            }

            if (isDark) {
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_black_15);
            } else {
                remoteViews.setImageViewResource(R.id.background, R.drawable.shape_bg_white_15);
            }
            remoteViews.setInt(R.id.background, "setImageAlpha", (int) (widgetInfo.getAlpha() * 255));

            if (VipManager.isVip()) {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.open_vip_layout, View.VISIBLE);
            }

            // If the dream no longer exists, the method returns before any update is sent, so the
            // widget keeps its previous views.
            Dream dream = DreamAction.findUserDream(widgetInfo.getDreamId());

            if (dream == null) {
                return;
            }

            DreamInfo dreamInfo = DreamCalculator.getInstance().buildDreamInfo(dream);

            // Progress is current over total as a whole percentage, truncated, so 350 of 1000
            // gives 35. The bar width is the stored widget width minus 30 dp.
            int progress = (int) (dreamInfo.getCurrentNum() * 100 / dream.getTotalNum());
            remoteViews.setImageViewBitmap(R.id.num_progress, ImageUtils.drawProgressBar(context, widgetInfo.getWidth() - ConvertUtils.dp2px(30), ConvertUtils.dp2px(5), progress, isDark));
            remoteViews.setTextViewText(R.id.progress_num, MoneyFormatUtils.formatDecimal2(progress) + "%");

            remoteViews.setTextViewText(R.id.dream_name, dream.getDreamName());

            // The finished marker appears once the current amount reaches or passes the target.
            if (dreamInfo.getCurrentNum() >= dream.getTotalNum()) {
                remoteViews.setViewVisibility(R.id.dream_finish, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.dream_finish, View.GONE);
            }

            // TextUtils.isEmpty treats null and "" alike, so a missing remark hides its row.
            if (TextUtils.isEmpty(dream.getRemark())) {
                remoteViews.setViewVisibility(R.id.dream_remark, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.dream_remark, View.VISIBLE);
                remoteViews.setTextViewText(R.id.dream_remark, dream.getRemark());
            }

            remoteViews.setTextViewText(R.id.total_num, MoneyFormatUtils.formatDecimal2(dreamInfo.getCurrentNum()) + " / " + MoneyFormatUtils.formatDecimal2(dream.getTotalNum()));

            // dreamLayout repeats the light-or-dark layout choice made above, so the partial views
            // built in the callback use the same layout as the full ones.
            int dreamLayout = isDark ? R.layout.layout_app_widget_dream_black : R.layout.layout_app_widget_dream;
            // The loaded bitmap is sent in a separate partial update once it is ready, after the
            // full views have been sent.
            RequestListener<Bitmap> target = new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false lets Glide carry on with its normal handling. On failure no
                    // partial update is sent, and the image stays as the full update left it.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // A fresh RemoteViews holding only the image action is sent as a partial
                    // update, leaving the rest of the widget as the full update set it.
                    RemoteViews dreamViews = new RemoteViews(context.getPackageName(), dreamLayout);
                    dreamViews.setImageViewBitmap(R.id.dream_image, resource);
                    appWidgetManager.partiallyUpdateAppWidget(widgetId, dreamViews);
                    return false;
                }
            };

            // iconModel picks the image source. An https URL is handed to Glide. A path starting
            // with dreamImage/ is read from the app's files directory and set now as a circular
            // bitmap, with no later load. Any other value is treated as a mipmap name, resolved to
            // a resource id and handed to Glide.
            Object iconModel = null;
            if (dream.getIconUrl().startsWith("https://")) {
                iconModel = dream.getIconUrl();
            } else if (dream.getIconUrl().startsWith("dreamImage/")) {
                String path = AppPaths.filesDir + "/" + dream.getIconUrl();
                File file = new File(path);
                Bitmap bitmap = com.blankj.utilcode.util.ImageUtils.getBitmap(file);
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(R.id.dream_image, ImageUtils.toCircleBitmap(bitmap));
                }
            } else {
                int resId = AppHelper.getMipmapIdByName(context, dream.getIconUrl());
                iconModel = resId;
            }

            int tFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                tFlag = PendingIntent.FLAG_MUTABLE;
            } else {
                tFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            // Tapping anywhere on the widget opens DreamListActivity, with the widget id as
            // request code.
            Intent tVipIntent = new Intent(context, DreamListActivity.class);
            tVipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            remoteViews.setOnClickPendingIntent(R.id.total_layout,PendingIntent.getActivity(context,widgetId,tVipIntent,tFlag));


            // The full views go out before the Glide request starts, so the callback's partial
            // update has views to apply to. submit() runs the load without a view target, and
            // circleCrop rounds the result.
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
            if (iconModel != null) {
                GlideUtils.getRequestManager(context).asBitmap().circleCrop().load(iconModel).listener(target).submit();
            }

        } catch (Exception e) {
            LogUtils.eTag("updateWidgetViewDream error", e);
        }
    }

}
