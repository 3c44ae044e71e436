/*
 * Runs a started foreground service whose notification mirrors
 * SelectToSpeakService.autoModeEnabled and statusPending and carries add, AI, speech and mode
 * buttons. Each onStartCommand sets both flags to true, rebuilds the RemoteViews notification and
 * promotes it through startForeground, writes its text, then calls show on OppoFloatManager. A
 * receiver registered in onCreate handles the mode button and the refresh and repost broadcasts.
 * onDestroy drops foreground state, removing the notification, and unregisters the receiver.
 */
package com.welrovel.bill.auto;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.SpeechActivity;
import com.welrovel.bill.activity.TransparentActivity;
import com.welrovel.bill.application.MyApplication;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import trace.LogHelper;

/**
 * Foreground service that shows the same status notification (id 5537). It toggles the auto-mode
 * flags held in SelectToSpeakService.
 */
public class AutoBillService extends Service {

    /**
     * The same strings as in AutoAccessibilityService, so a single broadcast reaches both
     * receivers when both are registered.
     */
    public static final String ACTION_CHECK_AUTO_MODE = "check_auto_mode";
    public static final String ACTION_CHECK_ACCESSIBILITY_MODE = "check_accessibility_mode";
    public static final String ACTION_UPDATE_NOTIFY = "update_notify";

    private BillServiceReceiver modeReceiver;

    /**
     * 无障碍模式 通知相关
     */
    private Notification notification;
    /**
     * Both are assigned together in showForegroundNotification. A non-null notifyRemoteViews
     * therefore means notification has been built.
     */
    private RemoteViews notifyRemoteViews;

    /**
     * MARK - Service
     */

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so this service only runs by being started.
        return null;
    }

    /**
     * 服务创建时调用
     */
    @Override
    public void onCreate() {
        LogHelper.log("AutoBillService  onCreate");
        super.onCreate();
        registerModeReceiver();
    }

    /**
     * 服务销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true removes the notification together with the foreground state.
        stopForeground(true);
        unregisterReceiver(modeReceiver);
    }

    /**
     * 调用 startService(Intent) 时，将调用此方法。
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.log("AutoBillService  onStartCommand");
        // Each start turns auto mode on and marks its status pending, so the text shows the
        // waiting message until statusPending is set to false.
        SelectToSpeakService.autoModeEnabled = true;
        SelectToSpeakService.statusPending = true;
        // The previous foreground notification is removed before a fresh one is built and
        // promoted.
        stopForeground(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            showForegroundNotification();
        } else {
            showForegroundNotification();
        }
        // Must follow showForegroundNotification so that notifyRemoteViews exists.
        refreshNotificationText();
        OppoFloatManager.getInstance(MyApplication.getInstance()).show();
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again with a null intent, which resets both flags above.
        return START_STICKY;
    }

    /**
     * 任务被移除时调用
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogHelper.log("AutoBillService  onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    /**
     * MARK - Notification
     */
    /**
     * 刷新通知文本
     */
    private void refreshNotificationText() {
        // Returns early until a foreground notification has been built. Pausing sets statusPending
        // back to true, so a resume shows the pending text.
        if (notifyRemoteViews == null) {
            return;
        }
        if (SelectToSpeakService.autoModeEnabled) {
            if (SelectToSpeakService.statusPending) {
                notifyRemoteViews.setTextViewText(R.id.mode_status, "等待确认无障碍状态");
                notifyRemoteViews.setTextViewText(R.id.content,"打开微信或支付宝进行确认");
            } else {
                notifyRemoteViews.setTextViewText(R.id.mode_status, "自动记账运行中");
                notifyRemoteViews.setTextViewText(R.id.content,"点击可暂停自动记账");
            }
        } else {
            SelectToSpeakService.statusPending = true;
            notifyRemoteViews.setTextViewText(R.id.mode_status, "自动记账已暂停");
            notifyRemoteViews.setTextViewText(R.id.content, "点击可继续自动记账");
        }
        // notification was built with notifyRemoteViews as its content view, and it is posted
        // again under 5537 without being rebuilt.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(5537, notification);
    }

    private void showForegroundNotification() {
        int immutableFlags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            immutableFlags = PendingIntent.FLAG_IMMUTABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            immutableFlags = PendingIntent.FLAG_MUTABLE;
        }
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), immutableFlags);
        PendingIntent transparentPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, TransparentActivity.class), immutableFlags);
        PendingIntent speechPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SpeechActivity.class), immutableFlags);
        PendingIntent addPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, AddBillActivity.class), immutableFlags);

        Intent stopCheckIntent = new Intent();
        stopCheckIntent.setAction(AutoBillService.ACTION_CHECK_AUTO_MODE);
        stopCheckIntent.setPackage(getPackageName());
        // The mode button sends ACTION_CHECK_AUTO_MODE within this package. BillServiceReceiver
        // handles it, and so does AccessibilityModeReceiver when it is registered.
        PendingIntent pendingStopCheckIntent = PendingIntent.getBroadcast(this, 0, stopCheckIntent, immutableFlags);

        notifyRemoteViews = new RemoteViews(this.getPackageName(), R.layout.layout_notify_auto_bill);
        notifyRemoteViews.setOnClickPendingIntent(R.id.icon, intent);
        notifyRemoteViews.setOnClickPendingIntent(R.id.btn_add, addPendingIntent);
        notifyRemoteViews.setOnClickPendingIntent(R.id.btn_ai, transparentPendingIntent);
        notifyRemoteViews.setOnClickPendingIntent(R.id.btn_speech, speechPendingIntent);
        notifyRemoteViews.setOnClickPendingIntent(R.id.mode_layout, pendingStopCheckIntent);

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setSmallIcon(R.mipmap.ic_notify);
        builder.setContent(notifyRemoteViews);
        builder.setCustomBigContentView(notifyRemoteViews);

        // This uses the same channel id as SelectToSpeakService. Whichever service creates the
        // channel first decides its importance.
        NotificationChannel chan = new NotificationChannel("AutoBillService", "自动记账", NotificationManager.IMPORTANCE_HIGH);
        chan.enableLights(false);
        chan.setShowBadge(false);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(chan);
        builder.setChannelId("AutoBillService");
        builder.setOngoing(true);
        notification = builder.build();
        // Replaces all flags set by the builder with FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // Posts notification 5537 and promotes the service to the foreground; notification must
        // already be built.
        startForeground(5537, notification);
    }

    private void updateNotification() {
        if (notification != null) {
            // 获取一个NotificationManager的对象
            NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            nm.notify(5537, notification);
            LogHelper.log("sssss : notify update");
        }
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        SelectToSpeakService.autoModeEnabled = true;
        SelectToSpeakService.statusPending = true;
        stopSelf();
    }

    /**
     * 注册广播接收事件
     */
    private void registerModeReceiver() {
        modeReceiver = new BillServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CHECK_AUTO_MODE);
        filter.addAction(ACTION_CHECK_ACCESSIBILITY_MODE);
        filter.addAction(ACTION_UPDATE_NOTIFY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(modeReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(modeReceiver, filter);
        }
    }

    private class BillServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.log("onReceive:" + intent.getAction());
            // Runs on the main thread. The toggle flips SelectToSpeakService.autoModeEnabled and
            // rewrites the text; ACTION_UPDATE_NOTIFY posts the notification again unchanged.
            switch (intent.getAction()) {
                case ACTION_CHECK_AUTO_MODE:
                    // 切换自动记账运行状态
                    SelectToSpeakService.autoModeEnabled = !SelectToSpeakService.autoModeEnabled;
                    refreshNotificationText();
                    break;
                case ACTION_CHECK_ACCESSIBILITY_MODE:
                    refreshNotificationText();
                    break;
                case ACTION_UPDATE_NOTIFY:
                    updateNotification();
                    break;
            }
        }
    }
}
