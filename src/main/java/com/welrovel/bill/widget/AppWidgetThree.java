/*
 * Acts as the home-screen widget provider that redraws each widget instance through
 * WidgetUpdater.updateThreeWidget and keeps a stored WidgetInfo row per widget id. onReceive fills
 * the MyApplication singleton from the application context if needed, lets the base class
 * dispatch, then handles its own broadcasts only when a current user exists. A custom PAY
 * broadcast flips the stored income flag and refreshes. Size changes are written into WidgetInfo
 * before the redraw, and deleted widgets lose their rows.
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
import com.welrovel.bill.utils.MoneyFormatUtils;

public class AppWidgetThree extends AppWidgetProvider {

    /**
     * Custom broadcast action whose intent carries the widget id in EXTRA_APPWIDGET_ID; onReceive
     * answers it by toggling that widget's stored income flag.
     */
    public static final String ACTION_PAY = "com.welrovel.bill.action.PAY";

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // Bundle.get returns an Object, so concatenating with an empty string turns a missing key
        // into the text "null" instead of throwing, and both values go through the same isNumeric
        // check before parsing.
        String sWidth = newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) + "";
        // Width comes from the minimum-width option but height from the maximum-height option;
        // both are in dp.
        String sHeight = newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) + "";

        if (MoneyFormatUtils.isNumeric(sWidth) && MoneyFormatUtils.isNumeric(sHeight)) {
            // Sizes are stored in pixels, not dp: for example 110 dp on a screen with density 2.0
            // becomes 220 px.
            int height = ConvertUtils.dp2px(Float.parseFloat(sHeight));
            int width = ConvertUtils.dp2px(Float.parseFloat(sWidth));
            LogUtils.e("height1:" + height);
            LogUtils.e("width1:" + width);
            // Only an existing row is updated; no WidgetInfo is created here when none is stored
            // for this id.
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(appWidgetId);
            if (widgetInfo != null) {
                widgetInfo.setHeight(height);
                widgetInfo.setWidth(width);
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
        }
        // The redraw runs even when the size values could not be parsed or no row exists.
        WidgetUpdater.updateThreeWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // Removes the stored settings of each deleted widget so its id no longer has a row.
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

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // When the singleton is still null it is taken from the application context if that is
            // a MyApplication; otherwise it stays null and the user check below ends the method.
            if (MyApplication.getInstance() == null) {
                if (context.getApplicationContext() instanceof MyApplication) {
                    MyApplication.setInstance((MyApplication) context.getApplicationContext());
                }
            }
            LogUtils.e("onReceive:" + intent.getAction());
            super.onReceive(context, intent);
            // Runs after super.onReceive, so the base class has already dispatched the standard
            // callbacks; only the handling below needs a logged-in user.
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            // 数据改变监听
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    if (appWidgetIds != null && appWidgetIds.length > 0) {
                        this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                    }
                }
            } else if (ACTION_PAY.equals(intent.getAction())) {
                // A missing id extra falls back to 0, which is then looked up like any other id.
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(appWidgetId);
                if (widgetInfo != null) {
                    // Each PAY broadcast inverts the flag, so two taps restore the original state.
                    widgetInfo.setIncome(!widgetInfo.isIncome());
                    WidgetInfoRepository.saveWidgetInfo(widgetInfo);
                    LogUtils.e("sssss", widgetInfo.isIncome());
                    AppHelper.updateWidgetThree(MyApplication.getInstance());
                }
            } else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction())) {
                AppHelper.updateWidgetThree(context);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed so the broadcast still completes normally.
            LogUtils.eTag("AppWidgetThree onReceive error", e);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Unlike onReceive, this returns without drawing when the singleton cannot be set, and it
        // does not check for a current user.
        if (MyApplication.getInstance() == null) {
            if (context.getApplicationContext() instanceof MyApplication) {
                MyApplication.setInstance((MyApplication) context.getApplicationContext());
            } else {
                return;
            }
        }
        for (int appWidgetId : appWidgetIds) {
            WidgetUpdater.updateThreeWidget(context, appWidgetManager, appWidgetId);
        }
    }

}
