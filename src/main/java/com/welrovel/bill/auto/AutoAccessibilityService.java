/*
 * Runs an accessibility service that receives window events from the packages of enabled AutoApp
 * rows and hands each event's source node to a per-package handler singleton on a cached
 * background executor. The public static startAutoBill drops amounts that are not numeric and
 * bills that repeat too soon, using the static lastAutoBillTime and lastAutoRepeatString, then
 * posts a floating add-bill layout to the main thread. Status notification 5537 shows the static
 * flags autoModeEnabled and accessibilityUnconfirmed. A receiver registered in onCreate lets the
 * notification's mode button and in-app broadcasts toggle the mode, rewrite the text or post it
 * again. EventBus delivers requests to disable the service and to attach chosen files to the top
 * floating layout.
 */
package com.welrovel.bill.auto;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.SpeechActivity;
import com.welrovel.bill.activity.TransparentActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.action.ElemeAction;
import com.welrovel.bill.auto.action.HuaweiWalletAction;
import com.welrovel.bill.auto.action.HippoAction;
import com.welrovel.bill.auto.action.JdAction;
import com.welrovel.bill.auto.action.CcbAction;
import com.welrovel.bill.auto.action.MeituanAction;
import com.welrovel.bill.auto.action.PinduoduoAction;
import com.welrovel.bill.auto.action.TaobaoAction;
import com.welrovel.bill.auto.action.DouyinAction;
import com.welrovel.bill.auto.action.WechatAction;
import com.welrovel.bill.auto.action.UnionPayAction;
import com.welrovel.bill.auto.action.AlibabaAction;
import com.welrovel.bill.auto.action.AlipayAction;
import com.welrovel.bill.database.action.AutoAppActions;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.entity.AutoApp;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MediaFileUtils;
import trace.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.welrovel.bill.event.ChoiceEvent;
import com.welrovel.bill.event.DisableAccessibilityEvent;

public class AutoAccessibilityService extends AccessibilityService {

    /**
     * Actions handled by AccessibilityModeReceiver. The same first three strings are declared in
     * AutoBillService, whose receiver filters them as well, so when both receivers are registered
     * one broadcast reaches both and each acts on its own state.
     */
    public static final String ACTION_CHECK_AUTO_MODE = "check_auto_mode";
    public static final String ACTION_CHECK_ACCESSIBILITY_MODE = "check_accessibility_mode";
    public static final String ACTION_UPDATE_NOTIFY = "update_notify";

    /**
     * On receipt, these two show or cancel the status notification.
     */
    public static final String ACTION_START_NOTIFY = "start_notify";
    public static final String ACTION_REMOVE_NOTIFY = "remove_notify";

    /**
     * 上次检查更新通知的时间
     */
    public static long serviceConnectTime;
    /**
     * 无障碍模式 | 记录次数
     */
    int nodeVisitCount;

    /**
     * 记录最后一次自动记账的相关重复记账字符串
     */
    public static String lastAutoRepeatString;

    /**
     * 记录最后一次自动记账的时间
     */
    public static long lastAutoBillTime;

    /**
     * 无障碍模式 | 无障碍运行状态是否待确认
     */
    public static boolean accessibilityUnconfirmed = true;

    /**
     * 无障碍模式 | 自动记账是否开启
     */
    public static boolean autoModeEnabled = true;

    /**
     * 无障碍模式 通知相关
     */
    private NotificationManager notificationManager;
    /**
     * notification and notificationBuilder are replaced on every showNotification call.
     * notifyRemoteViews is set only on the non-manufacturer path, so refreshNotificationContent
     * checks whichever pair its branch uses.
     */
    private Notification notification;
    private RemoteViews notifyRemoteViews;
    private Notification.Builder notificationBuilder;

    /**
     * True only when the manufacturer check passes on Android 14 or later and the stored setting
     * is on. While it is true, onAccessibilityEvent broadcasts ACTION_UPDATE_NOTIFY at most once
     * per hour.
     */
    public static boolean updateNotifyEnabled;

    /**
     * 收到事件时关闭无障碍服务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DisableAccessibilityEvent destroyEvents) {
        // disableSelf asks the system to turn this accessibility service off.
        disableSelf();
    }

    /**
     * Only the most recently added floating view is looked at, meaning the last entry of
     * FloatWindowManager's list: with views [a, b] that is b. Any other view type, or any source
     * type other than "auto", is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChoiceEvent autoNotifyEvent) {
        if (FloatWindowManager.getInstance(this).getViews() != null && !FloatWindowManager.getInstance(this).getViews().isEmpty()) {
            View view = FloatWindowManager.getInstance(this).getViews().get(FloatWindowManager.getInstance(this).getViews().size() - 1);
            if (view instanceof AutoAddLayout) {
                // 只处理自动记账
                if (!"auto".equals(autoNotifyEvent.getSourceType())) {
                    return;
                }
                // The layout is removed first. The event files are added to the same view instance
                // 500 ms later, on the main thread.
                FloatWindowManager.getInstance(this).removeView((AutoAddLayout) view);
                AppExecutors.postToMainDelayed(() -> applyEventText(view, autoNotifyEvent), 500);
            }
        }
    }

    /**
     * The cast is unchecked; its only caller has already tested instanceof AutoAddLayout.
     */
    private static void applyEventText(View view, ChoiceEvent autoNotifyEvent) {
        ((AutoAddLayout) view).addFiles(autoNotifyEvent.getPaths());
    }

    // 自动记账
    public static void startAutoBill(Context context, BillInfo billInfo, FloatWindowManager.AddCallback addCallback) {
        // Gate before showing a layout: the amount must be numeric, more than 1000 ms must have
        // passed since the last accepted bill, and the repeat string must be non-empty. An
        // identical repeat string is accepted again only after more than 10000 ms. Example with
        // the last bill at t=0 and the same string: a call at 500 ms fails the first test, one at
        // 4000 ms fails the repeat test, and one at 12000 ms passes; a different string at 4000 ms
        // also passes.
        LogUtils.e("ssssss", billInfo.toString(), billInfo.getAutoRepeatString());
        // 没有识别到金额数字
        if (!MoneyFormatUtils.isNumeric(billInfo.getNumber())) {
            return;
        }
        // 1秒内禁止短时间连续记账
        if (System.currentTimeMillis() - lastAutoBillTime > 1000) {
            // 其他控制，避免重复记账
            String autoRepeatString = billInfo.getAutoRepeatString();
            if (TextUtils.isEmpty(autoRepeatString)) {
                return;
            }
            // 同内容10秒内禁止连续记账
            if (TextUtils.isEmpty(lastAutoRepeatString) || !lastAutoRepeatString.equals(autoRepeatString) || System.currentTimeMillis() - lastAutoBillTime > 10000) {
                // Both statics are stamped before the account-book check and before the layout is
                // posted. A call that then returns with the toast still counts as the last bill
                // and blocks repeats for the windows above.
                lastAutoBillTime = System.currentTimeMillis();
                lastAutoRepeatString = autoRepeatString;

                if (MyApplication.getInstance().getAccountBook() == null) {
                    ToastUtils.showShort("初始化失败，请手动打开应用后重试");
                    return;
                }
                // The layout is built and added through the main thread queue, not directly on the
                // caller's thread.
                AppExecutors.postToMain(() -> {
                    showAddLayout(context, billInfo, addCallback);
                });
            }
        }
    }

    /**
     * Depth-first walk that collects the text of childless children in child order. A child that
     * has children is recursed into, a null child or one with empty text is skipped, and the
     * root's own text is never read. Each collected text is also logged together with its content
     * description.
     */
    protected List<String> collectTextNodes(AccessibilityNodeInfo nodeInfo) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < nodeInfo.getChildCount(); i++) {
            AccessibilityNodeInfo info = nodeInfo.getChild(i);
            // 不需要访问过多节点
            if (info != null && info.getChildCount() > 0) {
                // 最多收集200条左右
                if (strings.size() > 199) {
                    // The limit is checked only before descending into a container and only
                    // against this call's own list, so leaves and recursive results can push it
                    // past 200. For example, at 195 strings a container that returns 30 gives 225,
                    // and the walk stops at the next container.
                    break;
                }
                strings.addAll(collectTextNodes(info));
            } else {
                if (info != null && !TextUtils.isEmpty(info.getText())) {
                    LogUtils.e("nodeInfo:" + info.getText() + " ---  " + info.getContentDescription());
                    MediaFileUtils.logAutoMessage(info.getText() + " ---  " + info.getContentDescription());
                    strings.add(info.getText().toString());
                }
            }
        }
        return strings;
    }

    /**
     * 统计节点，用于统计无障碍内容
     */
    private int countNodes(AccessibilityNodeInfo rootNode) {
        // Returns rootNode's child count plus, recursively, the counts of child containers.
        // nodeVisitCount is an instance field that is raised on every call and never reset in this
        // class. Once it reaches 10, no call recurses further and each later call counts only
        // direct children.
        if (rootNode == null) {
            return 0;
        }
        nodeVisitCount++;
        int count = rootNode.getChildCount();
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            AccessibilityNodeInfo info = rootNode.getChild(i);
            // 不需要访问过多节点
            if (info != null && info.getChildCount() > 0 && nodeVisitCount < 10) {
                count += countNodes(info);
            }
        }
        return count;
    }

    /**
     * 获取NotificationManager
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 刷新通知文本
     */
    private void refreshNotificationContent() {
        // When DeviceUtils.getManufacturer() is "Xiaomi" on Android 15 and later, a plain-text notification is used.
        // Otherwise a RemoteViews layout is used. Both branches must match how showNotification
        // built the notification.
        if ("Xiaomi".equals(DeviceUtils.getManufacturer()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Bails out unless showNotification has built on this path. After cancelNotification,
            // notification is null, so nothing is posted until the notification is shown again.
            if (notificationBuilder == null || notification == null) {
                return;
            }
            if (autoModeEnabled) {
                if (accessibilityUnconfirmed) {
                    notificationBuilder.setContentText("待确认，请打开微信或支付宝");
                } else {
                    notificationBuilder.setContentText("自动记账运行中");
                }
            } else {
                notificationBuilder.setContentText("自动记账已暂停");
            }
            // 重新 build 并更新通知
            notification = notificationBuilder.build();
            getNotificationManager().notify(5537, notification);
        } else {
            // Text goes into notifyRemoteViews, the object passed to setContent and
            // setCustomBigContentView in showNotification. The stored notification is then posted
            // again under 5537 without being rebuilt.
            if (notifyRemoteViews == null || notification == null) {
                return;
            }
            if (autoModeEnabled) {
                if (accessibilityUnconfirmed) {
                    notifyRemoteViews.setTextViewText(R.id.mode_status, "等待确认无障碍状态");
                    notifyRemoteViews.setTextViewText(R.id.content, "打开微信或支付宝进行确认");
                } else {
                    notifyRemoteViews.setTextViewText(R.id.mode_status, "自动记账运行中");
                    notifyRemoteViews.setTextViewText(R.id.content, "点击可暂停自动记账");
                }
            } else {
                // Pausing resets accessibilityUnconfirmed, so after a resume the pending text
                // shows until the next event clears the flag. When the notification setting is on,
                // that event also broadcasts ACTION_CHECK_ACCESSIBILITY_MODE, which brings the
                // text back here.
                accessibilityUnconfirmed = true;
                notifyRemoteViews.setTextViewText(R.id.mode_status, "自动记账已暂停");
                notifyRemoteViews.setTextViewText(R.id.content, "点击可继续自动记账");
            }
            getNotificationManager().notify(5537, notification);
        }
    }

    private static void showAddLayout(Context context, BillInfo billInfo, FloatWindowManager.AddCallback addCallback) {
        // A window style of 0 selects AutoAddLayout; any other value selects FirstAddLayout. Each
        // goes through its own FloatWindowManager add method with the same callback.
        if (AutoSettingAction.getAutoWindowStyle() == 0) {
            AutoAddLayout addLayout = new AutoAddLayout(context, billInfo);
            FloatWindowManager.getInstance(context).addAutoLayout(addLayout, addCallback);
        } else {
            FirstAddLayout addLayout = new FirstAddLayout(context, billInfo);
            FloatWindowManager.getInstance(context).addFirstLayout(addLayout, addCallback);
        }
    }

    /**
     * 按应用包名分发事件
     */
    private void dispatchAppEvent(CharSequence packageName, CharSequence className, AccessibilityNodeInfo nodeInfo) {
        // Runs on the cached executor thread, not the main thread. nodeInfo is passed on unchecked
        // and may be null when the event has no source. Packages not listed fall through the
        // switch and are ignored. The two com.sankuai packages share one handler. JdAction serves
        // two packages through handleAltEvent and handleEvent, and MeituanAction also takes
        // com.dianping.v1 through handleAltEvent.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return;
        }
        String packageNameString = packageName.toString();
        String className_ = className.toString();
        switch (packageNameString) {
            case "com.tencent.mm":
                // 微信
                WechatAction.getInstance().handleAltEvent(this, className_, nodeInfo);
                break;

            case "com.eg.android.AlipayGphone":
                // 支付宝
                AlipayAction.getInstance().handleEvent(this, className_, nodeInfo);
                break;

            case "com.taobao.taobao":
                // 淘宝
                TaobaoAction.getInstance().handleEvent(this, className_, nodeInfo);
                break;

            case "com.alibaba.wireless":
                // 1688
                AlibabaAction.getInstance().handleEvent(this, className_, nodeInfo);
                break;

            case "com.jingdong.app.mall":
                // 京东
                JdAction.getInstance().handleAltEvent(this, className_, nodeInfo);
                break;

            case "com.jd.jrapp":
                // 京东金融
                JdAction.getInstance().handleEvent(this, className_, nodeInfo);
                break;

            case "com.xunmeng.pinduoduo":
                // 拼多多
                PinduoduoAction.getInstance().handleEvent(this, className_, nodeInfo);
                break;

            case "me.ele":
                // 饿了么
                ElemeAction.getInstance().handleEvent(this, className_, nodeInfo);
                break;

            case "com.wudaokou.hippo":
                // 盒马
                HippoAction.getInstance().handleEvent(this, className_, nodeInfo);
                break;

            case "com.sankuai.meituan.takeoutnew":
            case "com.sankuai.meituan":
                // 美团
                MeituanAction.getInstance().handleEvent(this, className_, nodeInfo);
                break;

            case "com.dianping.v1":
                // 大众点评
                MeituanAction.getInstance().handleAltEvent(this, className_, nodeInfo);
                break;

            case "com.ccb.longjiLife":
                CcbAction.getInstance().handleEvent(this, className_, nodeInfo);
                break;

            case "com.ss.android.ugc.aweme":
                // 抖音
                DouyinAction.getInstance().handleEvent(this, className_, nodeInfo);
                break;

            case "com.huawei.wallet":
                // 华为钱包
                HuaweiWalletAction.getInstance().handleEvent(this, className_, nodeInfo);
                break;

            case "com.unionpay":
                // 银联
                UnionPayAction.getInstance().handleEvent(this, className_, nodeInfo);
                break;
        }

    }

    /**
     * 更新备注信息
     */
    private static void updateRemark(String remark, Context context) {
        // Applies the remark only when a floating layout is showing, the current AutoAddLayout is
        // attached to a window and has a BillInfo, and the remark differs from the one it holds.
        // Any failed check returns without retrying.
        if (TextUtils.isEmpty(remark)) {
            return;
        }
        if (!FloatWindowManager.getInstance(context).isShowing()) {
            return;
        }
        AutoAddLayout addLayout = FloatWindowManager.getInstance(context).getCurrentLayout();
        if (addLayout == null || !addLayout.isAttachedToWindow()) {
            return;
        }
        if (addLayout.getBillInfo() == null) {
            return;
        }
        if (remark.equals(addLayout.getBillInfo().getRemark())) {
            return;
        }
        addLayout.setRemark(remark);
    }

    /**
     * 接收暂停、通知相关广播
     */
    private AccessibilityModeReceiver modeReceiver;

    /**
     * MARK - AccessibilityService
     */

    /**
     * 当系统要中断此服务返馈的反馈时调用。
     */
    @Override
    public void onInterrupt() {
        LogUtils.e("AutoAccessibilityService onInterrupt()");
    }

    /**
     * 服务创建时调用
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("AutoAccessibilityService onCreate()");
        // Paired with the unregister calls in onDestroy. The receiver exists before
        // onServiceConnected can post the notification whose mode button broadcasts to it.
        EventBus.getDefault().register(this);
        registerModeReceiver();
    }

    /**
     * 服务销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("AutoAccessibilityService onDestroy()");
        // 取消订阅
        EventBus.getDefault().unregister(this);
        // Undoes onCreate, then cancels notification 5537 if one is posted. The static flags keep
        // their current values.
        unregisterReceiver(modeReceiver);
        cancelNotification();
    }

    /**
     * 重新绑定时调用
     */
    @Override
    public void onRebind(Intent intent) {
        LogUtils.e("AutoAccessibilityService onRebind()");
        super.onRebind(intent);
    }

    /**
     * 当系统已成功连接到服务时调用。这是您执行任何设置的地方
     */
    @Override
    protected void onServiceConnected() {
        LogUtils.e("AutoAccessibilityService onServiceConnected()");
        // When the setting is on, showNotification also sets accessibilityUnconfirmed to true, so
        // every reconnect waits for a fresh event to confirm again.
        if (AutoSettingAction.isShowNotify()) {
            showNotification();
        }
        // 小米需>=Android14
        updateNotifyEnabled = ("Xiaomi".equals(DeviceUtils.getManufacturer()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) && AutoSettingAction.isUpdateNotifyEnabled();
        // Starts the one-hour clock that onAccessibilityEvent uses before broadcasting
        // ACTION_UPDATE_NOTIFY.
        serviceConnectTime = System.currentTimeMillis();
        //配置无障碍服务
        AccessibilityServiceInfo config = this.getServiceInfo();
        // Only window content and state changes are delivered. A notificationTimeout of 10 ms lets
        // the system batch same-type events that arrive closer together than that.
        config.eventTypes = AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;// 监听的事件
        config.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;// 反馈列表，提供各类反馈信息
        config.flags = AccessibilityServiceInfo.DEFAULT | AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS | AccessibilityServiceInfo.FLAG_REQUEST_TOUCH_EXPLORATION_MODE | AccessibilityServiceInfo.FLAG_REQUEST_FILTER_KEY_EVENTS;// 更多辅助配置
        config.notificationTimeout = 10;

        // The package filter is read from the enabled AutoApp rows at connect time; this class
        // calls setServiceInfo nowhere else. A null result gives an empty array rather than null.
        List<AutoApp> autoApps = AutoAppActions.findEnabled();
        if (autoApps != null) {
            String[] strings = new String[autoApps.size()];
            for (int i = 0; i < autoApps.size(); i++) {
                strings[i] = autoApps.get(i).getPackageName();
            }
            // 监听的应用包名 - strings
            config.packageNames = strings;
        } else {
            config.packageNames = new String[0];
        }
        this.setServiceInfo(config);
    }

    /**
     * 当AccessibilityEvent需要触发时调用。监视一些接收通知
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // While paused, events are dropped before the confirmation step: accessibilityUnconfirmed
        // keeps its value and no handler runs.
        if (!autoModeEnabled) {
            return;
        }
        // 检测无障碍服务是否正常
        if (accessibilityUnconfirmed) {
            // The first event after the flag is set confirms the service. The flag is cleared on
            // both paths, but ACTION_CHECK_ACCESSIBILITY_MODE is sent only when the notification
            // setting is on, so the receiver rewrites the text only then.
            if (AutoSettingAction.isShowNotify()) {
                accessibilityUnconfirmed = false;
                sendBroadcast(new Intent(AutoAccessibilityService.ACTION_CHECK_ACCESSIBILITY_MODE).setPackage(getPackageName()));
                ToastUtils.showShort("自动记账：无障碍运行正常");
            } else {
                accessibilityUnconfirmed = false;
                ToastUtils.showShort("自动记账：无障碍运行正常");
            }
        }
        // 更新通知
        if (updateNotifyEnabled) {
            // 1小时更新一次
            if (System.currentTimeMillis() - serviceConnectTime > 1000 * 60 * 60 && AutoSettingAction.isShowNotify()) {
                // The stamp is reset before broadcasting, so the next repost needs another
                // 3,600,000 ms of elapsed time plus an incoming event; with no events, nothing is
                // sent.
                serviceConnectTime = System.currentTimeMillis();
                sendBroadcast(new Intent(AutoAccessibilityService.ACTION_UPDATE_NOTIFY).setPackage(getPackageName()));
            }
        }
        // Only the two names and the node, not the event, are captured for the cached executor, so
        // dispatch and the per-app handlers run off this callback's thread.
        AccessibilityNodeInfo nodeInfo = event.getSource();
        // 相关参数
        final CharSequence packageName = event.getPackageName();
        final CharSequence className = event.getClassName();
        AppExecutors.executeCached(() -> dispatchAppEvent(packageName, className, nodeInfo));
    }

    /**
     * 解绑时调用
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.e("AutoAccessibilityService onUnbind()");
        return super.onUnbind(intent);
    }

    /**
     * 任务被移除时调用
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtils.e("AutoAccessibilityService onTaskRemoved()");
        super.onTaskRemoved(rootIntent);
    }

    /**
     * MARK - Notification
     */

    private void showNotification() {
        // Every show starts from the unconfirmed state, so the text begins with the pending
        // message.
        accessibilityUnconfirmed = true;
        if (notification != null) {
            // 取消老的通知避免重复添加
            getNotificationManager().cancel(5537);
        }

        // FLAG_IMMUTABLE on Android 14 and later, FLAG_MUTABLE on 12 and 13, and no mutability
        // flag below 12.
        int immutableFlags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            immutableFlags = PendingIntent.FLAG_IMMUTABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            immutableFlags = PendingIntent.FLAG_MUTABLE;
        }
        notificationBuilder = new Notification.Builder(getApplicationContext());
        notificationBuilder.setSmallIcon(R.mipmap.ic_notify);

        // Every PendingIntent uses request code 0. The activity intents target different classes,
        // so they stay distinct, and the broadcast intent carries ACTION_CHECK_AUTO_MODE
        // restricted to this package.
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), immutableFlags);

        Intent stopCheckIntent = new Intent();
        stopCheckIntent.setAction(AutoAccessibilityService.ACTION_CHECK_AUTO_MODE);
        stopCheckIntent.setPackage(getPackageName());
        PendingIntent pendingStopCheckIntent = PendingIntent.getBroadcast(this, 0, stopCheckIntent, immutableFlags);

        // 小米 Android 15 及以上使用普通文本通知
        if ("Xiaomi".equals(DeviceUtils.getManufacturer()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // On the manufacturer and Android 15 path, the title and status go straight onto the
            // builder and no RemoteViews are built, so the add, AI and speech buttons are absent.
            notificationBuilder.setContentTitle("一木记账");

            if (autoModeEnabled) {
                if (accessibilityUnconfirmed) {
                    notificationBuilder.setContentText("待确认，请打开微信或支付宝");
                } else {
                    notificationBuilder.setContentText("自动记账运行中");
                }
            } else {
                notificationBuilder.setContentText("自动记账已暂停");
            }
        } else {
            PendingIntent transparentPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, TransparentActivity.class), immutableFlags);
            PendingIntent speechPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SpeechActivity.class), immutableFlags);
            PendingIntent addPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, AddBillActivity.class), immutableFlags);

            // One RemoteViews serves both the collapsed and the expanded content. mode_layout
            // sends the toggle broadcast and icon opens MainActivity.
            notifyRemoteViews = new RemoteViews(this.getPackageName(), R.layout.layout_notify_auto_bill);
            notifyRemoteViews.setOnClickPendingIntent(R.id.icon, intent);
            notifyRemoteViews.setOnClickPendingIntent(R.id.btn_add, addPendingIntent);
            notifyRemoteViews.setOnClickPendingIntent(R.id.btn_ai, transparentPendingIntent);
            notifyRemoteViews.setOnClickPendingIntent(R.id.btn_speech, speechPendingIntent);
            notifyRemoteViews.setOnClickPendingIntent(R.id.mode_layout, pendingStopCheckIntent);
            notificationBuilder.setContent(notifyRemoteViews);
            notificationBuilder.setCustomBigContentView(notifyRemoteViews);
        }

        // AutoBillService creates this same channel id with IMPORTANCE_HIGH instead of
        // IMPORTANCE_DEFAULT.
        NotificationChannel chan = new NotificationChannel("AutoBillService", "自动记账", NotificationManager.IMPORTANCE_DEFAULT);
        chan.enableLights(false);
        chan.setShowBadge(false);
        getNotificationManager().createNotificationChannel(chan);
        notificationBuilder.setChannelId("AutoBillService");
        notificationBuilder.setOngoing(false);
        notification = notificationBuilder.build();
        // Assigning flags after build replaces every flag with FLAG_ONGOING_EVENT alone,
        // overriding the setOngoing(false) above.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // On the plain-text path, a tap on the notification toggles auto mode; on the other path
        // it opens MainActivity.
        if ("Xiaomi".equals(DeviceUtils.getManufacturer()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            notification.contentIntent = pendingStopCheckIntent;
        } else {
            notification.contentIntent = intent;
        }
        getNotificationManager().notify(5537, notification);
    }

    /**
     * Nulling notification makes refreshNotificationContent and updateNotification do nothing
     * until showNotification runs again. The builder and RemoteViews are kept.
     */
    private void cancelNotification() {
        if (notification != null) {
            getNotificationManager().cancel(5537);
            notification = null;
            LogHelper.log("sssss : notify cancel");
        }
    }

    /**
     * Posts the same Notification object again under 5537 without changing it; this is where the
     * hourly ACTION_UPDATE_NOTIFY ends up.
     */
    private void updateNotification() {
        if (notification != null) {
            getNotificationManager().notify(5537, notification);
        }
    }

    /**
     * 延迟更新备注
     *
     * @param remark  备注内容
     * @param context 上下文
     */
    public static void setRemarkDelayed(Context context, String remark) {
        // updateRemark runs on the main thread after 1000 ms. If any of its checks fails at that
        // moment, the remark is dropped.
        AppExecutors.postToMainDelayed(() -> {
            updateRemark(remark, context);
        }, 1000);
    }

    /**
     * 注册广播接收事件
     */
    private void registerModeReceiver() {
        modeReceiver = new AccessibilityModeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CHECK_AUTO_MODE);
        filter.addAction(ACTION_CHECK_ACCESSIBILITY_MODE);
        filter.addAction(ACTION_UPDATE_NOTIFY);
        filter.addAction(ACTION_START_NOTIFY);
        filter.addAction(ACTION_REMOVE_NOTIFY);
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it. Earlier versions register it without that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(modeReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(modeReceiver, filter);
        }
    }

    private class AccessibilityModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.log("onReceive:" + intent.getAction());
            // Runs on the main thread. The toggle flips the static flag, shows a toast and
            // rewrites the text; ACTION_CHECK_ACCESSIBILITY_MODE only rewrites the text.
            switch (intent.getAction()) {
                case ACTION_START_NOTIFY:
                    // 显示通知
                    showNotification();
                    break;
                case ACTION_REMOVE_NOTIFY:
                    // 取消通知
                    cancelNotification();
                    break;
                case ACTION_CHECK_AUTO_MODE:
                    // 切换自动记账运行状态
                    autoModeEnabled = !autoModeEnabled;
                    if (!autoModeEnabled) {
                        ToastUtils.showShort("自动记账已暂停");
                    } else {
                        ToastUtils.showShort("自动记账运行中");
                    }
                    // 重新设置通知内容
                    refreshNotificationContent();
                    break;
                case ACTION_CHECK_ACCESSIBILITY_MODE:
                    refreshNotificationContent();
                    break;
                case ACTION_UPDATE_NOTIFY:
                    updateNotification();
                    break;
            }
        }
    }

}
