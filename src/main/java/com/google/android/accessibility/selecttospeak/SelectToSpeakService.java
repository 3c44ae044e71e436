/*
 * Accessibility service that forwards window events from the apps listed in its service info to
 * per-app bill parsers. It also keeps an ongoing status notification and can watch MediaStore for
 * new screenshots to start the compress, upload and recognise chain. Notification clicks send
 * package-scoped broadcasts to ActionReceiver, which routes them to handleAction on the main
 * thread, as postAction does. Bills reach the screen through recordBill, which drops repeats and
 * posts an overlay layout. Static fields such as autoModeEnabled, statusPending and
 * lastUpdateCheckTime tie the event stream to the notification text, while the instance flag
 * cancelled is shared with the screenshot listeners.
 */
package com.google.android.accessibility.selecttospeak;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.SpeechActivity;
import com.welrovel.bill.activity.TransparentActivity;
import com.welrovel.bill.activity.module.ModuleManagerActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.AutoAddLayout;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.auto.FirstAddLayout;
import com.welrovel.bill.auto.OppoFloatManager;
import com.welrovel.bill.auto.ScreenshotAddManager;
import com.welrovel.bill.auto.action.AlipayAction;
import com.welrovel.bill.auto.action.AlipayBillParser;
import com.welrovel.bill.auto.action.CcbBillAccessibilityHandler;
import com.welrovel.bill.auto.action.DouyinGroupBuyBillFinder;
import com.welrovel.bill.auto.action.ElemeAction;
import com.welrovel.bill.auto.action.HemaBillAction;
import com.welrovel.bill.auto.action.HuaweiWalletBillAction;
import com.welrovel.bill.auto.action.JdBillRecognizer;
import com.welrovel.bill.auto.action.KuaishouAction;
import com.welrovel.bill.auto.action.MeituanBillParser;
import com.welrovel.bill.auto.action.PinduoduoBillFinder;
import com.welrovel.bill.auto.action.TaobaoBillFinder;
import com.welrovel.bill.auto.action.TiktokNodeBillParser;
import com.welrovel.bill.auto.action.UnionPayBillParser;
import com.welrovel.bill.auto.action.WechatBillAction;
import com.welrovel.bill.auto.action.XianyuBillAction;
import com.welrovel.bill.database.action.AutoAppActions;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.action.NotifySettingHelper;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.AutoApp;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.floatPermission.FloatPermissionChecker;

import com.welrovel.bill.event.ChoiceEvent;
import com.welrovel.bill.event.AutoBillDisabledEvent;
import com.welrovel.bill.event.AutoBillEnabledEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import trace.LogHelper;

/**
 * Accessibility service that reads the windows of supported apps to record bills automatically
 * and keeps the auto-bill status notification.
 */
public class SelectToSpeakService extends AccessibilityService {

    /** Time of the last check for a general update notification */
    public static long lastUpdateCheckTime = 0;

    /**
     * Broadcast actions handled by handleAction; createActionIntent scopes them to this package,
     * and registerActionReceiver listens for all six.
     */
    public static final String CHECK_AUTO_MODE_ACTION = "com.welrovel.bill.check_auto_mode";
    public static final String CHECK_ACCESSIBILITY_MODE_ACTION = "com.welrovel.bill.check_accessibility_mode";
    public static final String UPDATE_NOTIFY_ACTION = "com.welrovel.bill.update_notify";
    public static final String START_NOTIFY_ACTION = "com.welrovel.bill.start_notify";
    public static final String UPDATE_BILL_ACTION = "com.welrovel.bill.update_bill";
    public static final String REMOVE_NOTIFY_ACTION = "com.welrovel.bill.remove_notify";
    /**
     * While false, onAccessibilityEvent returns at once and the status text reads paused;
     * CHECK_AUTO_MODE_ACTION flips it.
     */
    public static boolean autoModeEnabled = true;
    /**
     * True from each showNotification until the next accessibility event, and during that time the
     * status text reads as awaiting confirmation.
     */
    public static boolean statusPending = true;
    private RemoteViews notificationViews;
    private Notification.Builder notificationBuilder;
    private Notification notification;
    /**
     * Set by the text updaters when a user-defined title or content text replaces the status line.
     */
    public static boolean customTextShown = false;
    private NotificationManager notificationManager;

    private HandlerThread screenshotThread;
    private ContentObserver screenshotObserver;

    private String lastScreenshotPath;

    /**
     * Starts true and is set false only when a new screenshot is detected.
     * ScreenshotAddListener.cancel sets it back, and the compression, upload and recognition
     * success callbacks return early while it is true.
     */
    boolean cancelled = true;
    /**
     * Time and repeat key of the last bill that recordBill accepted, used to drop repeats.
     */
    public static long lastAutoBillTime = 0L;
    public static String lastRepeatString;

    /**
     * Lets other parts of the app turn the service off through EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoBillDisabledEvent event) {
        disableSelf();
    }

    /**
     * Re-applies the screenshot setting: it either starts the observer, replacing any running one,
     * or stops it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AutoBillEnabledEvent event) {
        if (AutoSettingAction.isScreenshotAi()) {
            startScreenshotObserver();
        } else {
            stopScreenshotObserver();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChoiceEvent autoAddEvent) {
        // The newest window is the last entry in the manager's view list; nothing happens when
        // that list is null or empty.
        if (AutoAddWindowManager.getInstanceWithContext(this).getViews() == null || AutoAddWindowManager.getInstanceWithContext(this).getViews().isEmpty()) {
            return;
        }
        View view = AutoAddWindowManager.getInstanceWithContext(this).getViews().get(AutoAddWindowManager.getInstanceWithContext(this).getViews().size() - 1);
        // Only an AutoAddLayout on top and a ChoiceEvent from the auto source are handled; the
        // files are added 500 ms after the layout is shown.
        if (view instanceof AutoAddLayout) {
            if ("auto".equals(autoAddEvent.getSourceType())) {
                AutoAddWindowManager.getInstanceWithContext(this).showAutoLayout((AutoAddLayout) view);
                AppExecutors.postToMainDelayed(() -> {
                    updateLayoutText(view, autoAddEvent);
                }, 500);
            }
        }
    }

    /**
     * Runs on the main thread, reached from the receiver and from postAction; unknown actions are
     * ignored. UPDATE_BILL_ACTION and CHECK_ACCESSIBILITY_MODE_ACTION both just redraw the status
     * text.
     */
    private void handleAction(String intentAction) {
        switch (intentAction) {
            case UPDATE_BILL_ACTION:
                updateNotification();
                break;
            case CHECK_ACCESSIBILITY_MODE_ACTION:
                updateNotification();
                break;
            case CHECK_AUTO_MODE_ACTION:
                // A click on the notification flips the mode, shows a toast with the new state and
                // redraws the text.
                autoModeEnabled = !autoModeEnabled;
                if (!autoModeEnabled) {
                    ToastUtils.showShort("自动记账已暂停，点击继续");
                } else {
                    ToastUtils.showShort("自动记账运行中");
                }
                updateNotification();
                break;
            case UPDATE_NOTIFY_ACTION:
                refreshNotification();
                break;
            case REMOVE_NOTIFY_ACTION:
                removeNotification();
                break;
            case START_NOTIFY_ACTION:
                showNotification();
                break;
        }
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            handleAction(intent.getAction());
        }
    }

    /**
     * Incremented on each countNodes call and compared with 10 there to stop descending.
     */
    int nodeDepth;

    /**
     * Recurses only into children that have children of their own. Leaves with text or a content
     * description are logged with their view id, and null children are skipped.
     */
    protected void logNodeTree(AccessibilityNodeInfo nodeInfo) {
        for (int i = 0; i < nodeInfo.getChildCount(); i++) {
            AccessibilityNodeInfo node = nodeInfo.getChild(i);
            if (node != null && node.getChildCount() > 0) {
                logNodeTree(node);
            } else {
                if (node == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(node.getText()) || !TextUtils.isEmpty(node.getContentDescription())) {
                    LogHelper.log("nodeInfo:" + node.getText() + " --- " + " " + node.getContentDescription() + " ---  " + node.getViewIdResourceName() );
                }
            }
        }
    }

    private void handleWindowEvent(CharSequence packageName, CharSequence className) {
        try {
            // The root of the active window may be null; it is passed as is to the matching
            // parser.
            AccessibilityNodeInfo rootNode = getRootInActiveWindow();
            if (!TextUtils.isEmpty(packageName)) {
                String packageNameStr = packageName.toString();
                String activityStr = "";
                if (!TextUtils.isEmpty(className)) {
                    activityStr = className.toString();
                }
                // Each parser is a singleton, and some serve several packages, so setTagName is
                // called before every hand-off to tell it which app sent the event. Packages
                // without a case are ignored, and any exception from a parser is swallowed below.
                switch (packageNameStr) {
                    // Meituan and its takeout app share onMeituanActivityChanged, while Dianping
                    // goes to onDianpingActivityChanged of the same parser.
                    case "com.sankuai.meituan":
                        MeituanBillParser.getInstance().setTagName(packageNameStr);
                        MeituanBillParser.getInstance().onMeituanActivityChanged(this, activityStr, rootNode);
                        break;
                    case "com.eg.android.AlipayGphone":
                        AlipayBillParser.getInstance().setTagName(packageNameStr);
                        AlipayBillParser.getInstance().onWindowChanged(this, activityStr, rootNode);
                        break;
                    // Four packages share this one parser.
                    case "com.ss.android.ugc.aweme":
                    case "com.ss.android.ugc.livelite":
                    case "com.ss.android.ugc.aweme.lite":
                    case "com.ss.android.yumme.video":
                        TiktokNodeBillParser.getInstance().setTagName(packageNameStr);
                        TiktokNodeBillParser.getInstance().onWindowChanged(this, activityStr, rootNode);
                        break;
                    case "com.tencent.mm":
                        WechatBillAction.getInstance().setTagName(packageNameStr);
                        WechatBillAction.getInstance().onWindowChanged(this, activityStr, rootNode);
                        break;
                    case "com.ss.android.ugc.lifeservices":
                        DouyinGroupBuyBillFinder.getInstance().setTagName(packageNameStr);
                        DouyinGroupBuyBillFinder.getInstance().onWindowChanged(this, activityStr, rootNode);
                        break;
                    case "com.dianping.v1":
                        MeituanBillParser.getInstance().setTagName(packageNameStr);
                        MeituanBillParser.getInstance().onDianpingActivityChanged(this, activityStr, rootNode);
                        break;
                    case "com.sankuai.meituan.takeoutnew":
                        MeituanBillParser.getInstance().setTagName(packageNameStr);
                        MeituanBillParser.getInstance().onMeituanActivityChanged(this, activityStr, rootNode);
                        break;
                    // The two JD packages use separate entry points of JdBillRecognizer.
                    case "com.jingdong.app.mall":
                        JdBillRecognizer.getInstance().setTagName(packageNameStr);
                        JdBillRecognizer.getInstance().onJdPageChanged(this, activityStr, rootNode);
                        break;
                    case "com.jd.jrapp":
                        JdBillRecognizer.getInstance().setTagName(packageNameStr);
                        JdBillRecognizer.getInstance().onJrPageChanged(this, activityStr, rootNode);
                        break;
                    case "com.unionpay":
                        UnionPayBillParser.getInstance().setTagName(packageNameStr);
                        UnionPayBillParser.getInstance().onWindowChanged(this, activityStr, rootNode);
                        break;
                    case "com.taobao.taobao":
                        TaobaoBillFinder.getInstance().setTagName(packageNameStr);
                        TaobaoBillFinder.getInstance().onPageChanged(this, activityStr, rootNode);
                        break;
                    case "com.huawei.wallet":
                        HuaweiWalletBillAction.getInstance().setTagName(packageNameStr);
                        HuaweiWalletBillAction.getInstance().onActivityEvent(this, activityStr, rootNode);
                        break;
                    case "com.xunmeng.pinduoduo":
                        PinduoduoBillFinder.getInstance().setTagName(packageNameStr);
                        PinduoduoBillFinder.getInstance().onPageChanged(this, activityStr, rootNode);
                        break;
                    case "com.ccb.longjiLife":
                        CcbBillAccessibilityHandler.getInstance().setTagName(packageNameStr);
                        CcbBillAccessibilityHandler.getInstance().onActivityChanged(this, activityStr, rootNode);
                        break;
                    case "com.wudaokou.hippo":
                        HemaBillAction.getInstance().setTagName(packageNameStr);
                        HemaBillAction.getInstance().onActivityEvent(this, activityStr, rootNode);
                        break;
                    case "com.alibaba.wireless":
                        AlipayAction.getInstance().setTagName(packageNameStr);
                        AlipayAction.getInstance().handleWindow(this, activityStr, rootNode);
                        break;
                    case "me.ele":
                        ElemeAction.getInstance().setTagName(packageNameStr);
                        ElemeAction.getInstance().handleWindow(this, activityStr, rootNode);
                        break;
                    case "com.taobao.idlefish":
                        XianyuBillAction.getInstance().setTagName(packageNameStr);
                        XianyuBillAction.getInstance().onActivityEvent(this, activityStr, rootNode);
                        break;
                    case "com.smile.gifmaker":
                    case "com.kuaishou.nebula":
                        KuaishouAction.getInstance().setTagName(packageNameStr);
                        KuaishouAction.getInstance().handleWindow(this, activityStr, rootNode);
                        break;
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Registers for all six actions. On API 33 and up the receiver is registered as not exported.
     * On API 31 and 32 the flagged call is tried first, and the unflagged one is used if it
     * throws; older versions use the unflagged call.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerActionReceiver() {
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CHECK_AUTO_MODE_ACTION);
        filter.addAction(CHECK_ACCESSIBILITY_MODE_ACTION);
        filter.addAction(UPDATE_NOTIFY_ACTION);
        filter.addAction(UPDATE_BILL_ACTION);
        filter.addAction(START_NOTIFY_ACTION);
        filter.addAction(REMOVE_NOTIFY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } catch (Throwable throwable) {
                registerReceiver(actionReceiver, filter);
            }
        } else {
            registerReceiver(actionReceiver, filter);
        }
    }

    /**
     * The cast holds because onMessageEvent checked instanceof AutoAddLayout first.
     */
    private static void updateLayoutText(View view, ChoiceEvent autoAddEvent) {
        ((AutoAddLayout) view).addFiles(autoAddEvent.getPaths());
    }

    /**
     * Changes the remark only on the top auto layout, and only when that layout is attached, has a
     * bill and shows a different remark; an empty remark does nothing.
     */
    private static void updateLayoutRemark(String remark, Context context) {
        if (!TextUtils.isEmpty(remark)) {
            if (AutoAddWindowManager.getInstanceWithContext(context).hasAttachedViews()) {
                AutoAddLayout autoAddLayout = AutoAddWindowManager.getInstanceWithContext(context).getTopAutoLayout();
                if (autoAddLayout != null) {
                    if (autoAddLayout.isAttachedToWindow()) {
                        if (autoAddLayout.getBillInfo() != null) {
                            if (!remark.equals(autoAddLayout.getBillInfo().getRemark())) {
                                autoAddLayout.updateRemark(remark);
                            }
                        }
                    }
                }
            }
        }
    }

    private ActionReceiver actionReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("SelectToSpeakService onCreate()");
        // Registered here and unregistered in onDestroy, so the event handlers run only while the
        // service exists.
        EventBus.getDefault().register(this);
        registerActionReceiver();
        // The screenshot observer starts here only when the screenshot AI setting is on at
        // creation; AutoBillEnabledEvent can start or stop it later.
        if (AutoSettingAction.isScreenshotAi()) {
            startScreenshotObserver();
        }
        if (AutoSettingAction.isOppoFloat()) {
            OppoFloatManager.getInstance(MyApplication.getInstance()).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e("SelectToSpeakService onDestroy()");
        EventBus.getDefault().unregister(this);
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        // 移除通知
        removeNotification();
        // The observer is stopped here only if the setting is still on when the service is
        // destroyed.
        if (AutoSettingAction.isScreenshotAi()) {
            stopScreenshotObserver();
        }
        // OPPO 悬浮窗处理
        if (AutoSettingAction.isOppoFloat()) {
            OppoFloatManager.getInstance(MyApplication.getInstance()).hide();
        }
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Limits the broadcast to this app's package so it can reach the not-exported receiver.
     */
    private Intent createActionIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        return intent;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtils.e("SelectToSpeakService onRebind()");
        super.onRebind(intent);
    }

    @Override
    protected void onServiceConnected() {
        LogUtils.e("SelectToSpeakService onServiceConnected()");

        // The notification is posted on connect only when the show setting is on.
        if (NotifySettingHelper.isShowNotify()) {
            showNotification();
        }
        // Resetting this starts both the hourly refresh and the day-change check from the moment
        // of connection.
        lastUpdateCheckTime = System.currentTimeMillis();
        AccessibilityServiceInfo info = getServiceInfo();
        // Only the packages of enabled AutoApps go into packageNames, which limits the events
        // delivered to them; a null result sets an empty array.
        List<AutoApp> autoApps = AutoAppActions.findEnabled();
        if (autoApps != null) {
            String[] packageNames = new String[autoApps.size()];
            for (int i = 0; i < autoApps.size(); i++) {
                packageNames[i] = autoApps.get(i).getPackageName();
            }
            info.packageNames = packageNames;
        } else {
            String[] packageNames = new String[0];
            info.packageNames = packageNames;
        }
        setServiceInfo(info);
    }

    /**
     * Null actions are dropped; other actions run later on the main thread, after the current
     * caller returns.
     */
    private void postAction(String intentAction) {
        if (intentAction == null) {
            return;
        }
        AppExecutors.postToMain(() -> handleAction(intentAction));
    }

    private void updateNotification() {
        // Style 0 refreshes the builder's text and rebuilds the notification, carrying over the
        // earlier contentIntent and the ongoing flag, which were set on the notification rather
        // than the builder. Other styles edit notificationViews in place and re-post the same
        // notification object. Nothing is posted before showNotification has run or after
        // removeNotification.
        if (NotifySettingHelper.getNotifyStyle() == 0) {
            if (notificationBuilder != null && notification != null) {
                updateNotificationText();
                PendingIntent contentIntent = notification.contentIntent;
                notification = notificationBuilder.build();
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notification.contentIntent = contentIntent;
                getNotificationManager().notify(5537, notification);
            }
        } else {
            if (notificationViews != null && notification != null) {
                updateRemoteViewText();
                getNotificationManager().notify(5537, notification);
            }
        }
    }

    /**
     * Title and content are chosen the same way. When the user's first text is the status label,
     * the status line is shown, with paused taking priority over pending and pending over running.
     * Otherwise the first text and a non-empty second text are joined by buildSummary.
     */
    private void updateNotificationText() {
        if (notificationBuilder == null) {
            return;
        }
        customTextShown = false;
        if ("自动记账状态".equals(NotifySettingHelper.getTitleOne())) {
            if (autoModeEnabled) {
                if (statusPending) {
                    notificationBuilder.setContentTitle("自动记账状态待确认");
                } else {
                    notificationBuilder.setContentTitle("自动记账运行中");
                }
            } else {
                notificationBuilder.setContentTitle("自动记账已暂停，点击继续");
            }
        } else {
            customTextShown = true;
            List<String> texts = new ArrayList<>();
            texts.add(NotifySettingHelper.getTitleOne());
            if (!TextUtils.isEmpty(NotifySettingHelper.getTitleTwo())) {
                texts.add(NotifySettingHelper.getTitleTwo());
            }
            notificationBuilder.setContentTitle(NotifySettingHelper.buildSummary(texts));
        }
        if ("自动记账状态".equals(NotifySettingHelper.getContentOne())) {
            if (autoModeEnabled) {
                if (statusPending) {
                    notificationBuilder.setContentText("自动记账状态待确认");
                } else {
                    notificationBuilder.setContentText("自动记账运行中");
                }
            } else {
                notificationBuilder.setContentText("自动记账已暂停，点击继续");
            }
        } else {
            customTextShown = true;
            List<String> texts = new ArrayList<>();
            texts.add(NotifySettingHelper.getContentOne());
            if (!TextUtils.isEmpty(NotifySettingHelper.getContentTwo())) {
                texts.add(NotifySettingHelper.getContentTwo());
            }
            notificationBuilder.setContentText(NotifySettingHelper.buildSummary(texts));
        }
    }

    /**
     * Makes the same choice as updateNotificationText, written into the mode_status and content
     * views of the custom layout.
     */
    private void updateRemoteViewText() {
        if (notificationViews == null) {
            return;
        }
        customTextShown = false;
        if ("自动记账状态".equals(NotifySettingHelper.getTitleOne())) {
            if (autoModeEnabled) {
                if (statusPending) {
                    notificationViews.setTextViewText(R.id.mode_status, "自动记账状态待确认");
                } else {
                    notificationViews.setTextViewText(R.id.mode_status, "自动记账运行中");
                }
            } else {
                notificationViews.setTextViewText(R.id.mode_status, "自动记账已暂停，点击继续");
            }
        } else {
            customTextShown = true;
            List<String> texts = new ArrayList<>();
            texts.add(NotifySettingHelper.getTitleOne());
            if (!TextUtils.isEmpty(NotifySettingHelper.getTitleTwo())) {
                texts.add(NotifySettingHelper.getTitleTwo());
            }
            notificationViews.setTextViewText(R.id.mode_status, NotifySettingHelper.buildSummary(texts));
        }
        if ("自动记账状态".equals(NotifySettingHelper.getContentOne())) {
            if (autoModeEnabled) {
                if (statusPending) {
                    notificationViews.setTextViewText(R.id.content, "自动记账状态待确认");
                } else {
                    notificationViews.setTextViewText(R.id.content, "自动记账运行中");
                }
            } else {
                notificationViews.setTextViewText(R.id.content, "自动记账已暂停，点击继续");
            }
        } else {
            customTextShown = true;
            List<String> texts = new ArrayList<>();
            texts.add(NotifySettingHelper.getContentOne());
            if (!TextUtils.isEmpty(NotifySettingHelper.getContentTwo())) {
                texts.add(NotifySettingHelper.getContentTwo());
            }
            notificationViews.setTextViewText(R.id.content, NotifySettingHelper.buildSummary(texts));
        }
    }

    private void showNotification() {
        // Every new notification starts as pending until the next accessibility event clears the
        // flag.
        statusPending = true;
        // Any earlier notification under id 5537 is cancelled before the new one is built.
        if (notification != null) {
            getNotificationManager().cancel(5537);
        }
        // The PendingIntent flag is FLAG_IMMUTABLE on API 34 and up, FLAG_MUTABLE on API 31 to 33,
        // and none below.
        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            flag = PendingIntent.FLAG_IMMUTABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_MUTABLE;
        }
        notificationBuilder = new Notification.Builder(getApplicationContext());
        notificationBuilder.setSmallIcon(R.mipmap.ic_notify);
        Intent intent = new Intent();
        intent.setComponent(AppHelper.getCurrentLauncherComponent());
        PendingIntent launcherIntent = PendingIntent.getActivity(this, 0, intent, flag);
        // Click targets that use this broadcast toggle auto mode through ActionReceiver.
        PendingIntent updateIntent = PendingIntent.getBroadcast(this, 0,
                createActionIntent(CHECK_AUTO_MODE_ACTION), flag);
        Intent addIntent = new Intent(this, AddBillActivity.class);
        PendingIntent addPendingIntent = PendingIntent.getActivity(this, 0, addIntent, flag);

        // Style 0 only sets title and text on the builder. Any other style builds the custom
        // RemoteViews with its buttons and uses it for both the normal and the expanded content.
        if (NotifySettingHelper.getNotifyStyle() == 0) {
            updateNotificationText();
        } else {
            Intent speechIntent = new Intent(this, TransparentActivity.class);
            PendingIntent speechPendingIntent = PendingIntent.getActivity(this, 0, speechIntent, flag);
            Intent speechToTextIntent = new Intent(this, SpeechActivity.class);
            PendingIntent speechToTextPendingIntent = PendingIntent.getActivity(this, 0, speechToTextIntent, flag);
            Intent moduleIntent = new Intent(this, ModuleManagerActivity.class);
            PendingIntent modulePendingIntent = PendingIntent.getActivity(this, 0, moduleIntent, flag);
            notificationViews = new RemoteViews(getPackageName(), R.layout.layout_notify_auto_bill);
            notificationViews.setOnClickPendingIntent(R.id.icon, launcherIntent);
            notificationViews.setOnClickPendingIntent(R.id.btn_add, addPendingIntent);
            notificationViews.setOnClickPendingIntent(R.id.btn_ai, speechPendingIntent);
            notificationViews.setOnClickPendingIntent(R.id.btn_module, modulePendingIntent);
            notificationViews.setOnClickPendingIntent(R.id.btn_speech, speechToTextPendingIntent);
            // Click type 0 toggles auto mode, 1 opens the launcher activity, and any other value
            // opens AddBillActivity. The same choice is applied to the notification's
            // contentIntent below.
            switch (NotifySettingHelper.getClickType()) {
                case 0:
                    notificationViews.setOnClickPendingIntent(R.id.mode_layout, updateIntent);
                    break;
                case 1:
                    notificationViews.setOnClickPendingIntent(R.id.mode_layout, launcherIntent);
                    break;
                default:
                    notificationViews.setOnClickPendingIntent(R.id.mode_layout, addPendingIntent);
                    break;
            }

            if (NotifySettingHelper.isShowIcon()) {
                notificationViews.setViewVisibility(R.id.icon, View.VISIBLE);
                String icon = SettingAction.getLauncherIcon();
                // An empty icon setting or ic_launcher shows ic_init; any other name is looked up
                // as a mipmap resource.
                if (TextUtils.isEmpty(icon) || "ic_launcher".equals(icon)) {
                    notificationViews.setImageViewResource(R.id.icon, R.mipmap.ic_init);
                } else {
                    notificationViews.setImageViewResource(R.id.icon, AppHelper.getMipmapIdByName(MyApplication.getInstance(), icon));
                }
            } else {
                notificationViews.setViewVisibility(R.id.icon, View.GONE);
            }
            if (NotifySettingHelper.isShowAdd()) {
                notificationViews.setViewVisibility(R.id.btn_add, View.VISIBLE);
            } else {
                notificationViews.setViewVisibility(R.id.btn_add, View.GONE);
            }
            if (NotifySettingHelper.isShowAi()) {
                notificationViews.setViewVisibility(R.id.btn_ai, View.VISIBLE);
            } else {
                notificationViews.setViewVisibility(R.id.btn_ai, View.GONE);
            }
            if (NotifySettingHelper.isShowSpeech()) {
                notificationViews.setViewVisibility(R.id.btn_speech, View.VISIBLE);
            } else {
                notificationViews.setViewVisibility(R.id.btn_speech, View.GONE);
            }
            if (NotifySettingHelper.isShowModule()) {
                notificationViews.setViewVisibility(R.id.btn_module, View.VISIBLE);
            } else {
                notificationViews.setViewVisibility(R.id.btn_module, View.GONE);
            }
            updateRemoteViewText();
            notificationBuilder.setContent(notificationViews);
            notificationBuilder.setCustomBigContentView(notificationViews);
        }
        // The AutoBillService channel is created on every call, before the builder is pointed at
        // it.
        NotificationChannel channel = new NotificationChannel("AutoBillService", "自动记账", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(false);
        channel.setShowBadge(false);
        getNotificationManager().createNotificationChannel(channel);
        notificationBuilder.setChannelId("AutoBillService");
        notificationBuilder.setOngoing(false);
        notification = notificationBuilder.build();
        // Assigning flags replaces every flag build() set, leaving only FLAG_ONGOING_EVENT even
        // though setOngoing(false) was called above.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        switch (NotifySettingHelper.getClickType()) {
            case 0:
                notification.contentIntent = updateIntent;
                break;
            case 1:
                notification.contentIntent = launcherIntent;
                break;
            default:
                notification.contentIntent = addPendingIntent;
                break;
        }
        getNotificationManager().notify(5537, notification);
    }

    /**
     * Clearing notification makes updateNotification and refreshNotification do nothing until
     * showNotification runs again.
     */
    private void removeNotification() {
        if (notification != null) {
            getNotificationManager().cancel(5537);
            notification = null;
        }
    }

    /**
     * Re-posts the same notification unchanged; the hourly refresh uses this.
     */
    private void refreshNotification() {
        if (notification != null) {
            getNotificationManager().notify(5537, notification);
        }
    }


    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // While paused, events are dropped entirely, so clearing the pending status, the
        // notification refreshes and parsing all wait until auto mode resumes.
        if (!autoModeEnabled) {
            return;
        }
        try {
            // The first event after showNotification shows the service is receiving events. The
            // pending flag is cleared and a toast confirms it, and when the notification is shown
            // its status text is also redrawn.
            if (statusPending) {
                if (NotifySettingHelper.isShowNotify()) {
                    statusPending = false;
                    postAction(CHECK_ACCESSIBILITY_MODE_ACTION);
                    ToastUtils.showShort("自动记账：无障碍运行正常");
                } else {
                    statusPending = false;
                    ToastUtils.showShort("自动记账：无障碍运行正常");
                }

            }

            // Read before the hourly block below can reset lastUpdateCheckTime; otherwise an
            // hourly refresh on a new day would hide the day change from the bill count check.
            boolean billCountStale = !TimeUtils.isToday(lastUpdateCheckTime);
            // 常规通知栏更新
            if (NotifySettingHelper.isNotifyKeep()) {
                // 60 * 60 * 1000 ms is one hour; this refresh runs only when both the keep and
                // show settings are on.
                if ((System.currentTimeMillis() - lastUpdateCheckTime) > 60 * 60 * 1000) {
                    if (NotifySettingHelper.isShowNotify()) {
                        lastUpdateCheckTime = System.currentTimeMillis();
                        postAction(UPDATE_NOTIFY_ACTION);
                    }
                }
            }

            // 通知栏记账数量更新
            if (NotifySettingHelper.isShowNotify()) {
                // Refreshes the bill count once lastUpdateCheckTime falls outside the period
                // TimeUtils.isToday checks. Both hourly and count refreshes share this timestamp, so
                // each one resets the other.
                if (billCountStale) {
                    lastUpdateCheckTime = System.currentTimeMillis();
                    postAction(UPDATE_BILL_ACTION);
                }
            }

            // Package and class are copied out before the delayed task runs, because the system
            // recycles the event object after this callback returns.
            CharSequence packageName = event.getPackageName();
            final CharSequence className = event.getClassName();
            AppExecutors.executeDelayed(() -> handleWindowEvent(packageName, className));
        } catch (Exception e) {

        }
    }

    /**
     * Can be called from anywhere; updateLayoutRemark runs on the main thread one second later.
     */
    public static void scheduleRemark(Context context, String remark) {
        AppExecutors.postToMainDelayed(() -> {
            updateLayoutRemark(remark, context);
        }, 1000);
    }

    @Override
    public void onInterrupt() {
        LogUtils.e("SelectToSpeakService onInterrupt()");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.e("SelectToSpeakService onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtils.e("SelectToSpeakService onTaskRemoved()");
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Bills with a non-numeric amount or an empty repeat key are dropped. A bill within 1000 ms of
     * the last accepted one is dropped, and a bill with the same repeat key as the last is dropped
     * within 10000 ms. Example: A is accepted at 0 s, A again at 5 s is dropped, and A at 11 s is
     * accepted. Likewise B at 0.5 s is dropped and B at 2 s is accepted. Dropped bills leave the
     * stored time and key unchanged.
     */
    public static void recordBill(Context context, BillInfo billInfo, AutoAddWindowManager.DismissCallback dismissCallback) {
        LogUtils.e("ssssss", billInfo.toString(), billInfo.getAutoRepeatString());
        if (!MoneyFormatUtils.isNumeric(billInfo.getNumber())) {
            return;
        }
        if ((System.currentTimeMillis() - lastAutoBillTime) > 1000) {
            String repeatString = billInfo.getAutoRepeatString();
            if (!TextUtils.isEmpty(repeatString)) {
                if (!TextUtils.isEmpty(lastRepeatString)) {
                    if (lastRepeatString.equals(repeatString)) {
                        if ((System.currentTimeMillis() - lastAutoBillTime) <= 10000) {
                            return;
                        }
                    }
                }
                // The time and key are stored before the account book check, so a bill refused
                // there still blocks its repeats for ten seconds.
                lastAutoBillTime = System.currentTimeMillis();
                lastRepeatString = repeatString;
                if (MyApplication.getInstance().getAccountBook() == null) {
                    ToastUtils.showShort("初始化失败，请手动打开应用后重试");
                    return;
                }
                AppExecutors.postToMain(() -> {
                    showAddLayout(context, billInfo, dismissCallback);
                });
            }
        }
    }

    private static void showAddLayout(Context context, BillInfo billInfo, AutoAddWindowManager.DismissCallback dismissCallback) {
        // Window style 0 shows an AutoAddLayout and any other value a FirstAddLayout; both go
        // through AutoAddWindowManager with the caller's dismiss callback.
        if (AutoSettingAction.getAutoWindowStyle() == 0) {
            AutoAddLayout autoAddLayout = new AutoAddLayout(context, billInfo);
            AutoAddWindowManager.getInstanceWithContext(context).addAutoLayout(autoAddLayout, dismissCallback);
        } else {
            FirstAddLayout firstAddLayout = new FirstAddLayout(context, billInfo);
            AutoAddWindowManager.getInstanceWithContext(context).addFirstLayout(firstAddLayout, dismissCallback);
        }
        // OPPO 悬浮窗处理
        if (AutoSettingAction.isOppoFloat()) {
            // The float is shown only when it is not already showing.
            if (!OppoFloatManager.getInstance(MyApplication.getInstance()).isShowing()) {
                OppoFloatManager.getInstance(MyApplication.getInstance()).show();
            }
        }
    }

    /**
     * 检测当前最新的截图
     */
    @SuppressLint("Range")
    private void checkLatestScreenshot(Uri contentUri) {
        Cursor cursor = null;
        // Queries images added in the last 3 seconds, newest first, and looks only at the first
        // row; DATE_ADDED is in seconds, hence the division by 1000.
        try {
            // 查询最新添加的媒体文件
            cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DATE_ADDED
                    },
                    MediaStore.Images.Media.DATE_ADDED + ">" + (System.currentTimeMillis() / 1000 - 3),
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
            );
            if (cursor != null && cursor.moveToFirst()) {
                // 获取最新文件路径
                String path = cursor.getString(
                        cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                );

                // 检查是否是截图
                if (!path.equals(lastScreenshotPath)) {
                    // Remembering the path means repeated onChange calls for the same image start
                    // the chain only once.
                    lastScreenshotPath = path;
                    // A path containing /screenshot_, in any letter case, starts the chain. Other
                    // paths start it only when usesScreenshotsFolder is true and the path contains
                    // /screenshots/s.
                    if (path.toLowerCase().contains("/screenshot_")) {
                        // Every screenshot of a user is sent under the same name: the user id
                        // followed by /screenshots.jpg.
                        String targetName = MyApplication.getInstance().getCurrentUser().getId() + "/screenshots.jpg";
                        // Cleared before posting so that an earlier cancel does not stop the new
                        // chain. The panel is shown on the main thread because this code runs on
                        // the observer's HandlerThread.
                        cancelled = false;
                        AppExecutors.postToMain(() -> {
                            uploadScreenshot(path, targetName);
                        });
                    } else if (FloatPermissionChecker.usesScreenshotsFolder()) {
                        if (path.toLowerCase().contains("/screenshots/s")) {
                            String targetName = MyApplication.getInstance().getCurrentUser().getId() + "/screenshots.jpg";
                            cancelled = false;
                            AppExecutors.postToMain(() -> {
                                uploadScreenshot(path, targetName);
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed on every path, including after a swallowed exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void uploadScreenshot(String sourcePath, String targetName) {
        // Shows the panel; compression starts only when the user picks add, through
        // onAddScreenshot.
        ScreenshotAddManager.getInstance(MyApplication.getInstance()).show(new ScreenshotAddListener(this, sourcePath, targetName));
    }

    private boolean isScreenshotPath(String path) {
        // Case-insensitive check for /screenshots/screenshot_ in the path.
        return path.toLowerCase().contains("/screenshots/screenshot_");
    }

    /**
     * Observer callbacks run on their own HandlerThread, so the MediaStore query stays off the
     * main thread. Calling this again first stops the earlier thread and observer.
     */
    private void startScreenshotObserver() {
        if (screenshotThread != null) {
            stopScreenshotObserver();
        }
        // 1. 创建后台线程处理监听
        screenshotThread = new HandlerThread("ScreenshotObserver");
        screenshotThread.start();
        // 2. 创建文件监听器
        screenshotObserver = new ContentObserver(new Handler(screenshotThread.getLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                // Each change is acted on only while the setting is still on and the current
                // user's vipType is not 0.
                if (AutoSettingAction.isScreenshotAi() && MyApplication.getInstance().getCurrentUser().vipType != 0) {
                    checkLatestScreenshot(uri);
                }
            }
        };
        // Descendant notifications are on, so changes to individual image URIs under the external
        // collection also arrive.
        getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                screenshotObserver
        );
    }

    private void stopScreenshotObserver() {
        // The observer is unregistered before its thread quits, so no further callback is posted
        // to that looper.
        getContentResolver().unregisterContentObserver(screenshotObserver);
        if (screenshotThread != null) {
            screenshotThread.quitSafely();
            screenshotThread = null;
        }
    }

    /**
     * Counts all direct children of root, recursing only into non-null children that have children
     * while nodeDepth is below 10; root itself is not counted, and a null root gives 0. Example: a
     * root with three children, one of which has two leaves, gives 3 + 2 = 5.
     */
    private int countNodes(AccessibilityNodeInfo root) {
        if (root == null) {
            return 0;
        }
        nodeDepth++;
        int count = root.getChildCount();
        for (int i = 0; i < root.getChildCount(); i++) {
            AccessibilityNodeInfo child = root.getChild(i);
            if (child != null) {
                if (child.getChildCount() > 0) {
                    if (nodeDepth < 10) {
                        count += countNodes(child);
                    }
                }
            }
        }
        return count;
    }
}
