/*
 * Draws each shortcut widget from one fixed layout, with no per-widget data and no WidgetInfo
 * record handling. onReceive binds MyApplication from the application context when unset and runs
 * the base class dispatch. It then handles update and options-change broadcasts only while an
 * instance and a signed-in user exist.
 */
package com.welrovel.bill.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.utils.AppHelper;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidgetShortcut extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Unlike the other providers, no instance check happens here; each id goes straight to
        // updateWidget.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Public and static, so it can be called without a provider instance. It reads
     * MyApplication.getInstance() without a null check, so the instance must already be set, and a
     * signed-out user leaves the widget as it is.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            return;
        }
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_app_widget_shortcut);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (MyApplication.getInstance() == null) {
                if (context.getApplicationContext() instanceof MyApplication) {
                    MyApplication.setInstance((MyApplication) context.getApplicationContext());
                }
            }
            super.onReceive(context, intent);
            // Guards run after super.onReceive, so the base class has already dispatched onUpdate
            // for update broadcasts by this point.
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
                // Options changes refresh through AppHelper.updateWidgetOne.
                AppHelper.updateWidgetOne(context);
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown.
            LogUtils.eTag("AppWidgetShortcut onReceive error", e);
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
