/*
 * Runs the calendar home-screen widget, keeping each widget's size and selected year, month and
 * day in a WidgetInfo record keyed by widget id. Custom broadcasts for tapping a day, moving a
 * month back or forward, or jumping to today change that record, save it, and then ask
 * WidgetUpdater.updateCalendarWidget to redraw that widget. Taps on items listed in the widget
 * start the matching detail activity. onUpdate resets the selection to today at most once per
 * widget per day, and both entry points restore the MyApplication instance from the application
 * context when it is missing.
 */
package com.welrovel.bill.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.asset.CollectionActivity;
import com.welrovel.bill.activity.asset.LendAddActivity;
import com.welrovel.bill.activity.asset.RepaymentActivity;
import com.welrovel.bill.activity.asset.TransferEditActivity;
import com.welrovel.bill.activity.asset.loan.HomeLoanInfoActivity;
import com.welrovel.bill.activity.instalment.CreditCurrentBillActivity;
import com.welrovel.bill.activity.stock.AddMonetaryStockInfoActivity;
import com.welrovel.bill.activity.stock.AddStockInfoActivity;
import com.welrovel.bill.activity.widget.WidgetBillListActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.WidgetCalendarAction;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.action.LoanRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.WidgetCalendar;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.manager.WidgetUpdater;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;

/**
 * 日历小部件
 */
public class AppWidgetCalendar extends AppWidgetProvider {

    // 日历点击动作
    public static final String calendarViewAction = "com.welrovel.bill.CALENDAR_VIEW_ACTION";
    // 日历上一月点击
    public static final String calendarPreAction = "com.welrovel.bill.CALENDAR_PRE_ACTION";
    // 日历今天点击
    public static final String calendarTodayAction = "com.welrovel.bill.CALENDAR_TODAY_ACTION";
    // 日历下一月点击
    public static final String calendarNextAction = "com.welrovel.bill.CALENDAR_NEXT_ACTION";
    // 点击账单
    public static final String calendarClickBillAction = "com.welrovel.bill.CALENDAR_CLICK_BILL_ACTION";

    /**
     * Bundle values are turned into strings with + "" before the numeric check. A missing key
     * becomes "null", fails the check, and skips saving, but the widget is still redrawn below.
     * The stored height is the maximum height and the stored width is the minimum width, both
     * converted from dp to px (for example, 250 dp at density 2 gives 500 px).
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, widgetId, newOptions);
        if (MoneyFormatUtils.isNumeric(newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) + "")
                && MoneyFormatUtils.isNumeric(newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) + "")) {
            int maxHeight = ConvertUtils.dp2px(Float.parseFloat(newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) + ""));
            int minWidth = ConvertUtils.dp2px(Float.parseFloat(newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) + ""));
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
            if (widgetInfo != null) {
                widgetInfo.setHeight(maxHeight);
                widgetInfo.setWidth(minWidth);
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
        }
        WidgetUpdater.updateCalendarWidget(context, appWidgetManager, widgetId);
    }

    /**
     * Removes the saved record of each deleted widget so its size and selected date do not outlive
     * it.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            WidgetInfoRepository.deleteWidgetInfo(appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        Log.i("IconAppWidget", "onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        Log.i("IconAppWidget", "onEnabled");
    }

    /**
     * The instance is restored before super.onReceive because super dispatches standard widget
     * broadcasts to onUpdate and onAppWidgetOptionsChanged, which read widget data.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (MyApplication.getInstance() == null && context.getApplicationContext() instanceof MyApplication) {
                MyApplication.setInstance((MyApplication) context.getApplicationContext());
            }
            super.onReceive(context, intent);
            // This check comes after super.onReceive, so standard widget callbacks still run with
            // no current user, while the custom actions below are ignored.
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }

            if (calendarViewAction.equals(intent.getAction())) {
                // A missing widget id extra reads as 0. When no record exists for the id, the tap
                // changes nothing and no redraw happens.
                int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(id);
                if (widgetInfo != null) {
                    // The tapped day is stored as given, and 0 if the extra is absent. The year
                    // and month stay as they are.
                    widgetInfo.setDay(intent.getIntExtra("day", 0));
                    WidgetInfoRepository.saveWidgetInfo(widgetInfo);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    WidgetUpdater.updateCalendarWidget(context, appWidgetManager, id);
                }
            } else if (calendarPreAction.equals(intent.getAction())){
                int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(id);
                if (widgetInfo != null) {
                    // Months run 1 to 12, so month 1 of year Y becomes month 12 of year Y - 1. The
                    // day goes back to 1 so a selection such as 31 is not carried into a shorter
                    // month.
                    if (widgetInfo.getMonth() == 1) {
                        widgetInfo.setMonth(12);
                        widgetInfo.setYear(widgetInfo.getYear() - 1);
                    } else {
                        widgetInfo.setMonth(widgetInfo.getMonth() - 1);
                    }
                    widgetInfo.setDay(1);
                    WidgetInfoRepository.saveWidgetInfo(widgetInfo);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    WidgetUpdater.updateCalendarWidget(context, appWidgetManager, id);
                }
            } else if (calendarNextAction.equals(intent.getAction())){
                int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(id);
                if (widgetInfo != null) {
                    // Mirrors the previous-month branch: month 12 of year Y becomes month 1 of
                    // year Y + 1, and the day resets to 1.
                    if (widgetInfo.getMonth() == 12) {
                        widgetInfo.setMonth(1);
                        widgetInfo.setYear(widgetInfo.getYear() + 1);
                    } else {
                        widgetInfo.setMonth(widgetInfo.getMonth() + 1);
                    }
                    widgetInfo.setDay(1);
                    WidgetInfoRepository.saveWidgetInfo(widgetInfo);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    WidgetUpdater.updateCalendarWidget(context, appWidgetManager, id);
                }
            } else if (calendarTodayAction.equals(intent.getAction())){
                int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(id);
                if (widgetInfo != null) {
                    // Sets year, month and day from the current time, so the widget shows and
                    // selects today whatever month was being browsed.
                    widgetInfo.setMonth(DateUtils.getMonth(System.currentTimeMillis()));
                    widgetInfo.setYear(DateUtils.getYear(System.currentTimeMillis()));
                    widgetInfo.setDay(DateUtils.getDayOfMonth(System.currentTimeMillis()));
                    WidgetInfoRepository.saveWidgetInfo(widgetInfo);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    WidgetUpdater.updateCalendarWidget(context, appWidgetManager, id);
                }
            } else if (calendarClickBillAction.equals(intent.getAction())){
                // The type extra chooses the screen to open. Every launch adds
                // FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from a receiver
                // context, and adds CLEAR_TOP so an existing copy of that activity is brought
                // forward.
                String type = intent.getStringExtra("type");
                if ("bill".equals(type)) {
                    // The bill id arrives as an int but is passed on as a long. Zero means no
                    // bill, and then nothing is started.
                    int id = intent.getIntExtra("billId", 0);
                    int userId = intent.getIntExtra("userId", 0);
                    LogUtils.e("sssss", id, userId);
                    if (id != 0) {
                        Intent billInfoIntent = new Intent(context, BillInfoActivity.class);
                        billInfoIntent.putExtra("userId", userId);
                        billInfoIntent.putExtra("billId", (long) id);
                        billInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(billInfoIntent);
                    }
                } else if ("transfer".equals(type)) {
                    long transferId = intent.getLongExtra("transferId", 0);
                    if (transferId != 0) {
                        Intent transferIntent = new Intent(context, TransferEditActivity.class);
                        transferIntent.putExtra("transferId", transferId);
                        transferIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(transferIntent);
                    }
                } else if ("repayment".equals(type)) {
                    // The repayment, collection and lend branches all read lendId and assetId.
                    // Only lendId is checked for zero, and assetId is passed on even when it is 0.
                    long lendId = intent.getLongExtra("lendId", 0);
                    long assetId = intent.getLongExtra("assetId", 0);
                    if (lendId != 0) {
                        Intent repaymentIntent = new Intent(context, RepaymentActivity.class);
                        repaymentIntent.putExtra("assetId", assetId);
                        repaymentIntent.putExtra("lendId", lendId);
                        repaymentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(repaymentIntent);
                    }
                } else if ("collection".equals(type)) {
                    long lendId = intent.getLongExtra("lendId", 0);
                    long assetId = intent.getLongExtra("assetId", 0);
                    if (lendId != 0) {
                        Intent collectionIntent = new Intent(context, CollectionActivity.class);
                        collectionIntent.putExtra("assetId", assetId);
                        collectionIntent.putExtra("lendId", lendId);
                        collectionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(collectionIntent);
                    }
                } else if ("lend".equals(type)) {
                    long lendId = intent.getLongExtra("lendId", 0);
                    long assetId = intent.getLongExtra("assetId", 0);
                    if (lendId != 0) {
                        Intent lendAddIntent = new Intent(context, LendAddActivity.class);
                        lendAddIntent.putExtra("assetId", assetId);
                        lendAddIntent.putExtra("lendId", lendId);
                        lendAddIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(lendAddIntent);
                    }
                } else if ("credit".equals(type)) {
                    // The CreditBill parcelable is read and passed on under the same key, its
                    // simple class name.
                    CreditBill bill = intent.getParcelableExtra(CreditBill.class.getSimpleName());
                    if (bill != null) {
                        Intent creditIntent = new Intent(context, CreditCurrentBillActivity.class);
                        creditIntent.putExtra(CreditBill.class.getSimpleName(), bill);
                        creditIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(creditIntent);
                    }
                } else if ("loan".equals(type)) {
                    // The loan is loaded from storage by id, and the whole Loan object is passed
                    // in the intent under its simple class name.
                    long loanId = intent.getLongExtra("loanId", 0);
                    Loan loan = LoanRepository.findLoanById(loanId);
                    if (loan != null) {
                        Intent loanIntent = new Intent(context, HomeLoanInfoActivity.class);
                        loanIntent.putExtra(Loan.class.getSimpleName(), loan);
                        loanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(loanIntent);
                    }
                } else if ("stock".equals(type)) {
                    long stockInfoId = intent.getLongExtra("stockInfoId", 0);
                    long stockAssetId = intent.getLongExtra("stockAssetId", 0);
                    // The monetary entry screen is chosen only when both conditions hold. Every
                    // other stock asset opens AddStockInfoActivity with the same two ids.
                    StockAsset stockAsset = StockAssetAction.findByStockAssetId(stockAssetId);
                    if (stockAsset.getAssetType() == 20 && stockAsset.isMonetary()) {
                        Intent addInfoIntent = new Intent(context, AddMonetaryStockInfoActivity.class);
                        addInfoIntent.putExtra("stockInfoId", stockInfoId);
                        addInfoIntent.putExtra("stockAssetId", stockAssetId);
                        addInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(addInfoIntent);
                    } else {
                        Intent addInfoIntent = new Intent(context, AddStockInfoActivity.class);
                        addInfoIntent.putExtra("stockInfoId", stockInfoId);
                        addInfoIntent.putExtra("stockAssetId", stockAssetId);
                        addInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(addInfoIntent);
                    }
                } else if ("group".equals(type)) {
                    long groupId = intent.getLongExtra("groupId", 0);
                    // The group's bill list is passed as an ArrayList under billIdList, and only
                    // when the group is found.
                    BillGroup billGroup = BillGroupUtils.findGroupByBillGroupId(groupId);
                    if (billGroup != null) {
                        Intent billListIntent = new Intent(context, WidgetBillListActivity.class);
                        billListIntent.putExtra("billIdList", (ArrayList) billGroup.getBillList());
                        billListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(billListIntent);
                    }
                }
            }
        } catch (Exception e) {
            // An exception thrown anywhere in handling, including from a lookup, is logged here
            // and goes no further, so a failed tap does not crash the receiver.
            LogUtils.eTag("AppWidgetCalendar onReceive error", e);
        }
    }

    /**
     * The daily reset is keyed by widget id plus the start of today. The first update each day
     * stores a WidgetCalendar marker and moves the selection to today, while later updates that
     * day keep the user's navigation. Every listed widget is redrawn either way.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 更新应用程序的每个小部件
        if (MyApplication.getInstance() == null && context.getApplicationContext() instanceof MyApplication) {
            MyApplication.setInstance((MyApplication) context.getApplicationContext());
        } else if (MyApplication.getInstance() == null){
            return;
        }
        for (int appWidgetId : appWidgetIds) {
            if (!WidgetCalendarAction.existsWidgetCalendar(appWidgetId, DateUtils.getStartOfDayOf(System.currentTimeMillis()))) {
                WidgetCalendarAction.saveWidgetCalendar(new WidgetCalendar(appWidgetId, DateUtils.getStartOfDayOf(System.currentTimeMillis())));
                WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(appWidgetId);
                if (widgetInfo != null) {
                    widgetInfo.setMonth(DateUtils.getMonth(System.currentTimeMillis()));
                    widgetInfo.setYear(DateUtils.getYear(System.currentTimeMillis()));
                    widgetInfo.setDay(DateUtils.getDayOfMonth(System.currentTimeMillis()));
                    WidgetInfoRepository.saveWidgetInfo(widgetInfo);
                }
            }
            WidgetUpdater.updateCalendarWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
