/*
 * Drives a home-screen widget whose stored WidgetInfo record holds a selected year, month and
 * week, which the user steps through with custom broadcast actions. The framework callbacks redraw
 * each id through WidgetUpdater.updateFiveWidget, keep the record's pixel height in step with
 * resizes, and delete the record when the widget is removed. onReceive first tries to bind
 * MyApplication from the application context and lets the base class dispatch. It then stops
 * unless an application instance and a current user exist. The navigation branches read the
 * record, shift the period, store zeros when the result is the present period, save, and refresh
 * through AppHelper.updateWidgetFive.
 */
package com.welrovel.bill.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.manager.WidgetUpdater;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.Calendar;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidgetFive extends AppWidgetProvider {

    /**
     * Custom actions matched in onReceive; each navigation intent must carry EXTRA_APPWIDGET_ID so
     * the matching WidgetInfo record can be found.
     */
    public static final String PRE_MONTH_ACTION = "android.appwidget.action.APPWIDGET_PRE_MONTH";
    public static final String NEXT_MONTH_ACTION = "android.appwidget.action.APPWIDGET_NEXT_MONTH";
    public static final String PRE_WEEK_ACTION = "android.appwidget.action.APPWIDGET_PRE_WEEK";
    public static final String NEXT_WEEK_ACTION = "android.appwidget.action.APPWIDGET_NEXT_WEEK";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Drawing needs the shared MyApplication instance, so it is recovered from the application
        // context when unset; if that context belongs to another Application class, the whole
        // update is skipped.
        if (MyApplication.getInstance() == null) {
            if (context.getApplicationContext() instanceof MyApplication) {
                MyApplication.setInstance((MyApplication) context.getApplicationContext());
            } else {
                return;
            }
        }
        for (int appWidgetId : appWidgetIds) {
            WidgetUpdater.updateFiveWidget(context, appWidgetManager, appWidgetId);
        }
    }


    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        LogUtils.e("height:" + newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
        LogUtils.e("height:" + newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
        // Concatenating with an empty string turns a missing option into text instead of throwing,
        // and Float.parseFloat runs only when both option values pass the numeric check.
        if (MoneyFormatUtils.isNumeric(newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) + "")
                && MoneyFormatUtils.isNumeric(newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) + "")) {
            // The maximum height arrives in dp and is stored in pixels, for example 110 dp on a
            // screen of density 2.0 becomes 220 px.
            int height = ConvertUtils.dp2px(Float.parseFloat(newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) + ""));
            LogUtils.e("height1:" + height);
            // The height is saved only when a record already exists for this id, but the widget is
            // redrawn below either way.
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(appWidgetId);
            if (widgetInfo != null) {
                widgetInfo.setHeight(height);
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
        }
        WidgetUpdater.updateFiveWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Removes each deleted widget's stored record, so no WidgetInfo outlives its widget.
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            WidgetInfoRepository.deleteWidgetInfo(appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The instance is bound before super.onReceive, so callbacks the base class
            // dispatches, such as onUpdate, can see it when possible.
            if (MyApplication.getInstance() == null) {
                if (context.getApplicationContext() instanceof MyApplication) {
                    MyApplication.setInstance((MyApplication) context.getApplicationContext());
                }
            }
            super.onReceive(context, intent);
            // These checks run after super.onReceive, so framework callbacks still happen without
            // a signed-in user, but none of the branches below do.
            if (MyApplication.getInstance() == null) {
                return;
            }
            if (MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            // An explicit update broadcast redraws only the ids listed in EXTRA_APPWIDGET_IDS; a
            // missing or empty array does nothing.
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                final Bundle extras = intent.getExtras();
                if (extras != null) {
                    final int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    if (appWidgetIds != null && appWidgetIds.length > 0) {
                        this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                    }
                }
            } else if (PRE_MONTH_ACTION.equals(intent.getAction())) {
                // A missing widget id extra falls back to 0, and when no record is found the
                // action is ignored.
                WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
                if (widgetInfo != null) {
                    int widgetYear = widgetInfo.getYear();
                    int widgetMonth = widgetInfo.getMonth();
                    // A stored 0 means the widget follows the current period, so it is replaced
                    // with today's year or month before shifting; months here run 1 to 12.
                    if (widgetYear == 0) {
                        widgetYear = DateUtils.getYear(System.currentTimeMillis());
                    }
                    if (widgetMonth == 0) {
                        widgetMonth = DateUtils.getMonth(System.currentTimeMillis());
                    }
                    // January wraps to December of the previous year, so year Y month 1 becomes
                    // year Y-1 month 12.
                    if (widgetMonth == 1) {
                        widgetYear = widgetYear - 1;
                        widgetMonth = 12;
                    } else {
                        widgetMonth = widgetMonth - 1;
                    }
                    // Stepping back onto the present month stores 0 and 0 rather than the numbers,
                    // so the widget keeps tracking the current month as time passes.
                    if (widgetYear == DateUtils.getYear(System.currentTimeMillis())
                            && widgetMonth == DateUtils.getMonth(System.currentTimeMillis())) {
                        widgetInfo.setYear(0);
                        widgetInfo.setMonth(0);
                    } else {
                        widgetInfo.setYear(widgetYear);
                        widgetInfo.setMonth(widgetMonth);
                    }
                    WidgetInfoRepository.saveWidgetInfo(widgetInfo);
                    // The record is saved before the refresh, so the redraw reads the new period.
                    AppHelper.updateWidgetFive(context);
                }
            } else if (NEXT_MONTH_ACTION.equals(intent.getAction())) {
                WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
                if (widgetInfo != null) {
                    int widgetYear = widgetInfo.getYear();
                    int widgetMonth = widgetInfo.getMonth();
                    if (widgetYear == 0) {
                        widgetYear = DateUtils.getYear(System.currentTimeMillis());
                    }
                    if (widgetMonth == 0) {
                        widgetMonth = DateUtils.getMonth(System.currentTimeMillis());
                    }
                    // December wraps to January of the next year, so year Y month 12 becomes year
                    // Y+1 month 1.
                    if (widgetMonth == 12) {
                        widgetYear = widgetYear + 1;
                        widgetMonth = 1;
                    } else {
                        widgetMonth = widgetMonth + 1;
                    }
                    // 达到当月时，记录设置为0，使其继承APP的当前月份
                    if (widgetYear == DateUtils.getYear(System.currentTimeMillis())
                            && widgetMonth == DateUtils.getMonth(System.currentTimeMillis())) {
                        widgetInfo.setYear(0);
                        widgetInfo.setMonth(0);
                    } else {
                        widgetInfo.setYear(widgetYear);
                        widgetInfo.setMonth(widgetMonth);
                    }
                    // Moving forward also resets the stored day to 1, which the previous-month
                    // branch does not do.
                    widgetInfo.setDay(1);
                    WidgetInfoRepository.saveWidgetInfo(widgetInfo);
                    AppHelper.updateWidgetFive(context);
                }
            } else if (PRE_WEEK_ACTION.equals(intent.getAction())) {
                WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
                if (widgetInfo != null) {
                    // A shift of -1 steps back one week; the helper saves the record and
                    // refreshes.
                    shiftWeek(widgetInfo, context, intent, -1);
                }
            } else if (NEXT_WEEK_ACTION.equals(intent.getAction())) {
                WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
                if (widgetInfo != null) {
                    shiftWeek(widgetInfo, context, intent, 1);
                }
            } else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction())) {
                // Besides the base class dispatch to onAppWidgetOptionsChanged, an options-change
                // broadcast also triggers AppHelper.updateWidgetFive.
                AppHelper.updateWidgetFive(context);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed rather than propagated out of the receiver.
            LogUtils.eTag("AppWidgetFive onReceive error", e);
        }
    }

    /**
     * Enable and disable only log; no state is set up or released here.
     */
    @Override
    public void onDisabled(Context context) {
        Log.i("IconAppWidget", "onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        Log.i("IconAppWidget", "onEnabled");
    }

    /**
     * 周切换对应的刷新操作
     */
    private void shiftWeek(WidgetInfo widgetInfo, Context context, Intent intent, int shiftWeek) {
        // Takes the record's year, 1-based month and week of month, where 0 means current. It
        // moves them by shiftWeek weeks through DateUtils.getCalendarOfWeek and writes back either
        // the result or zeros.
        int widgetYear = widgetInfo.getYear();
        int widgetMonth = widgetInfo.getMonth();
        int widgetWeek = widgetInfo.getWeek();
        if (widgetYear == 0) {
            widgetYear = DateUtils.getYear(System.currentTimeMillis());
        }
        if (widgetMonth == 0) {
            widgetMonth = DateUtils.getMonth(System.currentTimeMillis());
        }
        if (widgetWeek == 0) {
            widgetWeek = DateUtils.getWeekOfMonth(System.currentTimeMillis());
        }
        // Calendar months are 0-based, so the stored month is lowered by one going in and
        // Calendar.MONTH is raised by one before storing; stored month 3 is passed as 2 and a
        // result of 2 is stored as 3.
        Calendar calendar = DateUtils.getCalendarOfWeek(widgetYear, widgetMonth - 1, widgetWeek, shiftWeek);
        int newYear = calendar.get(Calendar.YEAR);
        int newMonth = calendar.get(Calendar.MONTH);
        int newWeek = calendar.get(Calendar.WEEK_OF_MONTH);
        // 达到当前周时，记录设置为0，使其继承APP的当前日期
        if (newYear == DateUtils.getYear(System.currentTimeMillis())
                && newMonth == DateUtils.getMonth(System.currentTimeMillis()) - 1
                && newWeek == DateUtils.getWeekOfMonth(System.currentTimeMillis())) {
            widgetInfo.setYear(0);
            widgetInfo.setMonth(0);
            widgetInfo.setWeek(0);
        } else {
            widgetInfo.setYear(newYear);
            widgetInfo.setMonth(newMonth + 1);
            widgetInfo.setWeek(newWeek);
        }
        WidgetInfoRepository.saveWidgetInfo(widgetInfo);
        // The refresh uses the application instance as its Context rather than the receiver's
        // context argument.
        AppHelper.updateWidgetFive(MyApplication.getInstance());
    }
}
