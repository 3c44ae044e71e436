/*
 * Runs a second home-screen widget whose saved state is only its width in a WidgetInfo record.
 * Every refresh goes through WidgetUpdater.updateDreamWidget. onReceive restores the MyApplication
 * instance, lets the base class dispatch, and then, if a current user exists, reacts again to
 * update and options-changed broadcasts itself.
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
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.manager.WidgetUpdater;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.MoneyFormatUtils;

public class AppWidgetDream extends AppWidgetProvider {
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, widgetId, newOptions);
        // Only the minimum width is checked and saved, converted from dp to px. A missing or
        // non-numeric value skips the save, but the widget is still redrawn.
        if (MoneyFormatUtils.isNumeric(newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) + "")) {
            int minWidth = ConvertUtils.dp2px(Float.parseFloat(newOptions.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) + ""));
            WidgetInfo widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
            if (widgetInfo != null) {
                widgetInfo.setWidth(minWidth);
                WidgetInfoRepository.saveWidgetInfo(widgetInfo);
            }
        }
        WidgetUpdater.updateDreamWidget(context, appWidgetManager, widgetId);
    }

    /**
     * Removes the saved record of each deleted widget.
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

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (MyApplication.getInstance() == null && context.getApplicationContext() instanceof MyApplication) {
                MyApplication.setInstance((MyApplication) context.getApplicationContext());
            }
            LogUtils.e("onReceive:" + intent.getAction());
            super.onReceive(context, intent);
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            // With a current user present, this calls onUpdate for the ids in the broadcast on top
            // of the dispatch that super.onReceive already performed. A missing extras bundle or
            // an empty id array skips this call.
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    if (appWidgetIds != null && appWidgetIds.length > 0) {
                        this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                    }
                }
            } else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction())){
                // An options-changed broadcast also calls AppHelper.updateWidgetDream, after super
                // has already passed it to onAppWidgetOptionsChanged.
                AppHelper.updateWidgetDream(context);
            }
        } catch (Exception e) {
            LogUtils.eTag("AppWidgetDream onReceive error", e);
        }
    }

    /**
     * Returns without redrawing when the application instance cannot be restored from the context.
     * Otherwise it redraws every listed widget.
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
            WidgetUpdater.updateDreamWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
