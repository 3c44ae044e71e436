/*
 * Redraws a resizable widget through WidgetUpdater.updateFourWidget and keeps the pixel width in
 * its WidgetInfo record current. onReceive binds MyApplication from the application context when
 * unset and lets the base class dispatch the standard callbacks. It then acts only when an
 * instance and a current user exist: it redraws the listed ids on update and refreshes through
 * AppHelper on options change. Deleting a widget removes its record.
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

/**
 * Implementation of App Widget functionality.
 */
public class AppWidgetFour extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The shared application instance is needed for drawing; if it cannot be recovered from
        // the application context, no widget is updated.
        if (MyApplication.getInstance() == null) {
            if (context.getApplicationContext() instanceof MyApplication) {
                MyApplication.setInstance((MyApplication) context.getApplicationContext());
            } else {
                return;
            }
        }
        for (int appWidgetId : appWidgetIds) {
            WidgetUpdater.updateFourWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Only the minimum width is read, and Float.parseFloat is reached only when the
        // concatenated string passes the numeric check; 180 dp at density 3.0 is saved as 540 px.
        if (MoneyFormatUtils.isNumeric(newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) + "")) {
            int width = ConvertUtils.dp2px(Float.parseFloat(newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) + ""));
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(appWidgetId);
            // The width is written only to an existing record, but the redraw below happens
            // regardless.
            if (widgetInfo != null) {
                widgetInfo.setWidth(width);
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
        }
        WidgetUpdater.updateFourWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Each removed widget's record is deleted by its id.
        for (int appWidgetId : appWidgetIds) {
            WidgetInfoRepository.deleteWidgetInfo(appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (MyApplication.getInstance() == null) {
                if (context.getApplicationContext() instanceof MyApplication) {
                    MyApplication.setInstance((MyApplication) context.getApplicationContext());
                }
            }
            // Every incoming action is logged at error level before any filtering.
            LogUtils.e("onReceive:" + intent.getAction());
            super.onReceive(context, intent);
            // Checked after the base dispatch, so onUpdate and onDeleted still run for a
            // signed-out user while the branches below are skipped.
            if (MyApplication.getInstance() == null) {
                return;
            }
            if (MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                final Bundle extras = intent.getExtras();
                if (extras != null) {
                    final int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    if (appWidgetIds != null && appWidgetIds.length > 0) {
                        this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                    }
                }
            } else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction())) {
                AppHelper.updateWidgetFour(context);
            }
        } catch (Exception e) {
            // Exceptions from any branch are logged and not rethrown.
            LogUtils.eTag("AppWidgetFour onReceive error", e);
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
}
