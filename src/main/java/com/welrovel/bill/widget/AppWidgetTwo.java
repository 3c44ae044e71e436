/*
 * Acts as the home-screen widget provider that redraws each instance through
 * WidgetUpdater.updateTwoWidget. onReceive fills the MyApplication singleton from the application
 * context if needed, lets the base class dispatch, and re-runs its own update or refresh only when
 * a current user exists. Deleting widgets removes their stored WidgetInfo rows.
 */
package com.welrovel.bill.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.manager.WidgetUpdater;
import com.welrovel.bill.utils.AppHelper;

public class AppWidgetTwo extends AppWidgetProvider {

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Any options change redraws just this widget id without storing the new size.
        WidgetUpdater.updateTwoWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // Drops the stored settings of each deleted widget id.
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
            // The singleton is set from the application context only when that context is a
            // MyApplication.
            if (MyApplication.getInstance() == null) {
                if (context.getApplicationContext() instanceof MyApplication) {
                    MyApplication.setInstance((MyApplication) context.getApplicationContext());
                }
            }
            super.onReceive(context, intent);
            // Without a singleton or current user, only the base-class dispatch above has run.
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            // 数据改变监听
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    if (appWidgetIds != null && appWidgetIds.length > 0) {
                        // The base class also dispatches update broadcasts to onUpdate, so these
                        // ids can be drawn twice for one broadcast.
                        this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                    }
                }
            } else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction())) {
                // Refreshes every widget of this kind through AppHelper.
                AppHelper.updateWidgetTwo(context);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed.
            LogUtils.eTag("AppWidgetTwo onReceive error", e);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Returns without drawing when no MyApplication can be set.
        if (MyApplication.getInstance() == null) {
            if (context.getApplicationContext() instanceof MyApplication) {
                MyApplication.setInstance((MyApplication) context.getApplicationContext());
            } else {
                return;
            }
        }
        for (int appWidgetId : appWidgetIds) {
            WidgetUpdater.updateTwoWidget(context, appWidgetManager, appWidgetId);
        }
    }

}
