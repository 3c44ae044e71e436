/*
 * Lets the user turn automatic bookkeeping and its related screenshot options on or off, and keeps
 * the switches in line with stored settings and the permissions the device currently grants.
 * onCreate binds the views and runs initSwitches. initSwitches loads the stored flags before it
 * attaches any listeners, and onStart re-checks the accessibility service and overlay permission
 * each time the screen becomes visible. The switch handlers write flags through SettingAction and
 * AutoSettingAction and post AutoBillEnabledEvent or AutoBillDisabledEvent on EventBus. Permission
 * prompts, SAF folder selection and brand-specific tip dialogs are chained through callbacks that
 * re-enter the same enable methods.
 */
package com.welrovel.bill.auto;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.autoParameter.AutoManagerActivity;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.action.NotifyRepository;
import com.welrovel.bill.database.action.NotifySettingHelper;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TipConfigHelper;
import com.welrovel.bill.dialog.AutoTipDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.HonorTipDialog;
import com.welrovel.bill.dialog.HuaweiTipDialog;
import com.welrovel.bill.dialog.MeizuTipDialog;
import com.welrovel.bill.dialog.MiuiSimpleTipDialog;
import com.welrovel.bill.dialog.MiuiTipDialog;
import com.welrovel.bill.dialog.SAFScreenshotDialog;
import com.welrovel.bill.dialog.SamsungTipDialog;
import com.welrovel.bill.dialog.ScreenshotTipDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.AppNotify;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.AuthManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.floatPermission.FloatPermissionChecker;
import com.welrovel.bill.utils.floatPermission.FloatWindowPermissionUtils;

import app.config.AppPaths;

import com.welrovel.bill.event.AutoBillEnabledEvent;
import com.welrovel.bill.event.AutoBillDisabledEvent;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class AutoActivity extends BaseToolBarActivity{

    @BindView(R.id.switch_auto_bill)
    SwitchButton switchAutoBill;
    @BindView(R.id.switch_screenshot)
    SwitchButton switchScreenshot;
    @BindView(R.id.switch_overlays)
    SwitchButton switchOverlays;
    @BindView(R.id.allow_run_back)
    RelativeLayout allowRunBack;
    @BindView(R.id.text_tip_layout)
    RelativeLayout textTipLayout;
    @BindView(R.id.auto_notify_layout)
    RelativeLayout autoNotifyLayout;
    @BindView(R.id.auto_notify_title)
    TextView autoNotifyTitle;
    @BindView(R.id.auto_notify_content)
    TextView autoNotifyContent;
    @BindView(R.id.overlays_layout)
    RelativeLayout overlaysLayout;
    @BindView(R.id.auto_tip)
    TextView autoTip;
    @BindView(R.id.delete_screenshot_layout)
    RelativeLayout deleteScreenshotLayout;
    @BindView(R.id.switch_delete_screenshot)
    SwitchButton switchDeleteScreenshot;
    @BindView(R.id.send_log)
    TextView sendLog;
    @BindView(R.id.delete_log)
    TextView deleteLog;

    /**
     * Id of the server notice currently on screen. It is 0 until loadAutoNotify receives a notice,
     * and autoNotifyClose records this value as dismissed.
     */
    private int autoNotifyId;

    /**
     * Counts taps on the log-mode row for this activity instance only. It is never reset by time,
     * so the taps need not come in a quick row.
     */
    private int logModeClickCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return "自动记账";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initSwitches, because initSwitches dereferences the bound
        // switches and layouts.
        ButterKnife.bind(this);
        initSwitches();
    }

    @Override
    protected void onStart() {
        super.onStart();


        // Runs on every onStart, including returning from the system settings pages. While the
        // stored switch is on, the user keeps being prompted until the checks pass.
        if (switchAutoBill.isChecked()) {
            // 检查无障碍服务是否正在运行
            if (!ServiceUtils.isServiceRunning(SelectToSpeakService.class)) {
                // 无障碍服务未运行
                if (NotifySettingHelper.isShowNotify()) {
                    // The notification-permission request is only a step on the way. Both
                    // onGranted and onDenied lead to the same accessibility tip.
                    AuthManager.getInstance().requestNotificationPermission(this,
                            new AuthManager.NotificationCallback() {
                                @Override
                                public void onGranted() {
                                    showAccessibilityTip();
                                }

                                @Override
                                public void onDenied() {
                                    // 即使通知权限被拒绝，也显示提示
                                    showAccessibilityTip();
                                }
                            });
                } else {
                    // 不需要通知权限检查，直接显示提示
                    showAccessibilityTip();
                }
            }
            else {
                // 无障碍服务已运行，检查悬浮窗权限
                if (FloatWindowPermissionUtils.hasOverlayPermission()) {
                    // The isAutoTip flag is set before the dialog is chosen, so the brand-specific
                    // tip appears at most once ever, and not at all when the brand string matches
                    // none of the branches.
                    if (!AutoSettingAction.isAutoTip()) {
                        AutoSettingAction.setAutoTip(true);
                        // The string from DeviceUtils.getManufacturer is compared case-sensitively against fixed
                        // brand strings. The Meizu case is checked separately through
                        // FloatPermissionChecker.
                        if ("HUAWEI".equals(DeviceUtils.getManufacturer())) {
                            HuaweiTipDialog.newInstance().show(getSupportFragmentManager(), "auto_tip");
                        } else if ("Xiaomi".equals(DeviceUtils.getManufacturer())) {
                            // Only API level 34 exactly gets the dialog with a confirm listener.
                            // Every other level on this brand gets the simpler dialog.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                MiuiTipDialog.newInstance()
                                        .setConfirmListener(AutoActivity::doNothing)
                                        .show(getSupportFragmentManager(), "auto_tip");
                            } else {
                                MiuiSimpleTipDialog.newInstance().show(getSupportFragmentManager(), "auto_tip");
                            }
                        } else if ("HONOR".equals(DeviceUtils.getManufacturer())) {
                            HonorTipDialog.newInstance().show(getSupportFragmentManager(), "auto_tip");
                        } else if (FloatPermissionChecker.isMeizu()) {
                            MeizuTipDialog.newInstance().show(getSupportFragmentManager(), "auto_tip");
                        }
                    }
                } else {
                    // Without overlay permission, the brand tip is skipped and the permission
                    // check runs instead. The tip can then appear on a later onStart once the
                    // permission is present.
                    FloatWindowPermissionUtils.checkOverlayPermission(this);
                }
            }
        }
        if (switchOverlays == null) {
            return;
        }
        // The listener is detached first so that setChecked below does not fire onOverlaysChecked,
        // which would otherwise open the overlay settings page on every onStart.
        switchOverlays.setOnCheckedChangeListener(null);
        switchOverlays.setChecked(FloatWindowPermissionUtils.hasOverlayPermission());
        // onOverlaysChecked is attached only here, not in initSwitches, so the overlay switch has
        // no listener until the first onStart.
        switchOverlays.setOnCheckedChangeListener(this::onOverlaysChecked);

    }

    /**
     * Fills every switch from stored settings and only afterwards attaches the listeners. The
     * order matters: otherwise the programmatic setChecked calls would run enableAutoBill or the
     * screenshot handlers as if the user had tapped them.
     */
    private void initSwitches() {
        // 设置自动记账开关状态
        switchAutoBill.setChecked(SettingAction.isAutoBillEnabled());

        // 设置截图ai开关状态
        switchScreenshot.setChecked(AutoSettingAction.isScreenshotAi());

        // 设置删除截图开关状态
        if (AutoSettingAction.isScreenshotDelete()) {
            // This value is replaced straight away by updateDeleteScreenshotSwitch, which applies
            // the same storage-access and flag test.
            switchDeleteScreenshot.setChecked(AuthManager.getInstance().hasExternalStorageAccess(this));
        }

        updateDeleteScreenshotSwitch();

        applyThumbColor(switchAutoBill);
        applyThumbColor(switchOverlays);
        applyThumbColor(switchScreenshot);
        applyThumbColor(switchDeleteScreenshot);

        // 设置监听器
        switchAutoBill.setOnCheckedChangeListener(autoBillListener);
        switchScreenshot.setOnCheckedChangeListener(this::onScreenshotChecked);
        switchDeleteScreenshot.setOnCheckedChangeListener(this::onDeleteScreenshotChecked);

        if (TipConfigHelper.isAutoTipClose()) {
            textTipLayout.setVisibility(View.GONE);
        } else {
            textTipLayout.setVisibility(View.VISIBLE);
        }

        // The overlay row is hidden once the permission exists. It is not shown again within this
        // instance if the permission is later revoked.
        if (FloatWindowPermissionUtils.hasOverlayPermission()) {
            overlaysLayout.setVisibility(View.GONE);
        }

        // Starts an asynchronous request. The notice row is filled in later, in the callback.
        loadAutoNotify();

        updateScreenshotLayout();

        // 检测日志按钮是否可以显示
        updateLogButtons();
    }

    /**
     * The send and delete log buttons appear only while the stored log mode is on. logMode calls
     * this again after each toggle.
     */
    private void updateLogButtons() {
        if (SettingAction.isAutoLogEnabled()) {
            sendLog.setVisibility(View.VISIBLE);
            deleteLog.setVisibility(View.VISIBLE);
        } else {
            sendLog.setVisibility(View.GONE);
            deleteLog.setVisibility(View.GONE);
        }
    }

    /**
     * The delete-screenshot row is only meaningful while screenshot AI is on, so its visibility
     * follows that stored flag.
     */
    private void updateScreenshotLayout() {
        if (AutoSettingAction.isScreenshotAi()) {
            deleteScreenshotLayout.setVisibility(View.VISIBLE);
        } else {
            deleteScreenshotLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Keeps the rule that the stored delete flag is true only when external storage access is
     * present. If access is missing, the flag is cleared in storage as well as on the switch. For
     * example, flag true and access false gives stored false and an unchecked switch.
     */
    private void updateDeleteScreenshotSwitch() {
        if (AuthManager.getInstance().hasExternalStorageAccess(this)
                && AutoSettingAction.isScreenshotDelete()) {
            switchDeleteScreenshot.setChecked(true);
        } else {
            AutoSettingAction.setScreenshotDelete(false);
            switchDeleteScreenshot.setChecked(false);
        }
    }

    /**
     * The isChecked value is ignored. Any toggle opens the overlay settings, and onStart later
     * resets the switch to the real permission state.
     */
    private void onOverlaysChecked(CompoundButton button, boolean isChecked) {
        FloatWindowPermissionUtils.openOverlaySettings(this);
    }

    /**
     * 显示开启无障碍服务的提示
     */
    private void showAccessibilityTip() {
        // Confirming the dialog opens the accessibility settings through
        // openAccessibilitySettings.
        AutoTipDialog.newInstance()
                .setConfirmListener(AutoActivity.this::openAccessibilitySettings)
                .show(getSupportFragmentManager(), "auto_tip");
    }

    /**
     * 自动记账开关监听器
     */
    CompoundButton.OnCheckedChangeListener autoBillListener =
        (button, isChecked) -> AutoActivity.this.onAutoBillChecked(button, isChecked);

    /**
     * This and the following click handlers pass a target activity class to ActivityUtils.startActivity.
     */
    @OnClick(R.id.auto_setting)
    protected void autoSetting() {
        ActivityUtils.startActivity(AutoSettingActivity.class);
    }

    @OnClick(R.id.not_work_layout)
    protected void notWorkLayout() {
        ActivityUtils.startActivity(AutoWorkActivity.class);
    }

    @OnClick(R.id.auto_guide)
    protected void autoGuide() {
        ActivityUtils.startActivity(AutoGuideActivity.class);
    }

    @OnClick(R.id.notify_setting_layout)
    protected void notifySettingLayout() {
        ActivityUtils.startActivity(NotifySettingActivity.class);
    }

    @OnClick(R.id.auto_menu)
    protected void autoManager() {
        ActivityUtils.startActivity(AutoManagerActivity.class);
    }

    @OnClick(R.id.auto_bill)
    protected void autoBill() {
        ActivityUtils.startActivity(AutoBillActivity.class);
    }

    @OnClick(R.id.auto_notify_close)
    protected void autoNotifyClose() {
        // Records the id so that loadAutoNotify skips this notice from now on.
        NotifyRepository.addNotify(autoNotifyId);
        autoNotifyLayout.setVisibility(View.GONE);
    }

    /**
     * 处理自动记账开关变化
     */
    private void onAutoBillChecked(CompoundButton button, boolean isChecked) {
        // Turning the switch off always succeeds at once. Turning it on goes through
        // enableAutoBill, which can refuse.
        if (isChecked) {
            enableAutoBill();
        } else {
            SettingAction.setAutoBillEnabled(false);
            // Other components are told through EventBus that auto billing was turned off.
            EventBus.getDefault().post(new AutoBillDisabledEvent());
        }
    }

    /**
     * 启用自动记帐功能
     */
    private void enableAutoBill() {
        // 检查VIP权限
        if (MyApplication.getInstance().getCurrentUser().vipType == 0
                && AutoSettingAction.getAutoTimes() >= 20) {
            // Non-VIP users who have reached 20 or more uses get the VIP prompt, and the setting
            // is not enabled. For example, vipType 0 with 19 uses enables it, and with 20 uses
            // shows the prompt. Any nonzero vipType always passes.
            VipManager.checkVipAndShow(this, "自动记账",
                    "支付成功后弹出记账窗口并自动整理账单数据，极速记账，当前试用次数已达上限");
        } else {
            // The setting is saved before the accessibility check, so it stays enabled even if the
            // user never turns on the service.
            SettingAction.setAutoBillEnabled(true);

            // VIP检查通过，检查无障碍服务
            if (!ServiceUtils.isServiceRunning(SelectToSpeakService.class)) {
                // 无障碍服务未运行，请求相关权限
                if (NotifySettingHelper.isShowNotify()) {
                    // 需要检查通知权限
                    AuthManager.getInstance().requestNotificationPermission(this,
                            new AuthManager.NotificationCallback() {
                                @Override
                                public void onGranted() {
                                    showAccessibilityTip();
                                }

                                @Override
                                public void onDenied() {
                                    // 即使通知权限被拒绝，也显示提示
                                    showAccessibilityTip();
                                }
                            });
                } else {
                    // 不需要通知权限检查，直接显示提示
                    showAccessibilityTip();
                }
            }
        }
    }

    /**
     * Empty action passed as the confirm listener of one brand dialog in onStart, so confirming
     * that dialog does nothing further.
     */
    private static void doNothing() {};

    /**
     * Screenshot mode is switched on only after media image permission is confirmed. If permission
     * has to be requested, enableScreenshotMode runs later, as the callback.
     */
    private void onScreenshotChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            if (AuthManager.getInstance().hasMediaImagePermission()) {
                enableScreenshotMode();
            } else {
                // 请求存储权限，授予后开启截图模式
                AuthManager.getInstance().requestStoragePermission(this,
                        "获取相册中的图片，选择并添加至账单附件，其他场景下，将用于用户头像设置、主题设置、识别本地二维码、账本账户分类图标设置、识别图片账单",
                        this::enableScreenshotMode);
            }
        } else {
            // On uncheck the flag is stored as false, and the same AutoBillEnabledEvent as in
            // enableScreenshotMode is posted.
            AutoSettingAction.setScreenshotAi(isChecked);
            EventBus.getDefault().post(new AutoBillEnabledEvent());
        }
        // Runs at once, even while a permission request is still pending. At that point it
        // reflects the old stored value, and enableScreenshotMode refreshes the layout again when
        // it finally runs.
        updateScreenshotLayout();
    }

    /**
     * Stores the screenshot AI flag, posts the event, and shows the screenshot tip only the first
     * time, tracked by the isScreenshotTip flag.
     */
    private void enableScreenshotMode() {
        AutoSettingAction.setScreenshotAi(true);
        EventBus.getDefault().post(new AutoBillEnabledEvent());
        if (!AutoSettingAction.isScreenshotTip()) {
            AutoSettingAction.setScreenshotTip(true);
            ScreenshotTipDialog.newInstance().show(getSupportFragmentManager(), "tip");
        }
        updateScreenshotLayout();
    }

    private void onDeleteScreenshotChecked(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // The flag is stored as true before any folder is picked. onActivityResult sets it
            // again after a successful grant.
            AutoSettingAction.setScreenshotDelete(isChecked);

            // 使用SAF方式请求删除截图权限
            SAFScreenshotDialog.newInstance()
                    .setConfirmListener(AutoActivity.this::openDocumentTree)
                    .show(getSupportFragmentManager(), "saf");
        } else {
            AutoSettingAction.setScreenshotDelete(isChecked);
        }
    }
    
    /**
     * Opens the system folder picker, starting at AuthManager's documents URI. The request
     * code 23 must match the one checked in onActivityResult.
     */
    private void openDocumentTree() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, 
                AuthManager.getInstance().getDocumentsUri());
        startActivityForResult(intent, 23);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes, or a missing intent or URI leave the stored
        // settings unchanged.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        // 持久化所选目录的读写权限
                        getContentResolver().takePersistableUriPermission(uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        AutoSettingAction.setScreenshotDelete(true);
                        // The tree URI's path is passed under the key "screenshot_path", and the
                        // log line below records it along with the result of
                        // hasPersistedUriPermission.
                        SPStaticUtils.put("screenshot_path", uri.getPath());
                        LogUtils.e("sssss", uri.getPath(), AuthManager.hasPersistedUriPermission(this, uri));
                    } catch (SecurityException e) {
                        // When persisting fails, the flag is not set here, although it may already
                        // be true from onDeleteScreenshotChecked.
                        LogUtils.e("SAF", "权限持久化失败: " + e.getMessage());
                    }
                }
            }
        }
    }

    @OnClick(R.id.allow_run_back)
    void allowRunBack() {
        // Chooses a brand-specific way to reach the background-running or battery settings, based
        // on the string from DeviceUtils.getManufacturer and the FloatPermissionChecker checks.
        if ("Xiaomi".equals(DeviceUtils.getManufacturer())) {
            Intent intent = new Intent();
            // Asks the system directly to exempt this package, identified by its "package:" URI,
            // from battery optimization.
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        } else if ("OPPO".equals(DeviceUtils.getManufacturer()) || "OnePlus".equals(DeviceUtils.getManufacturer())
                || "realme".equals(DeviceUtils.getManufacturer())) {
            // For this group of brands, a dialog explains the steps first. Confirming opens the
            // app details page, and a failure to start it is only printed.
            CommonDialog.newInstance("允许后台运行", "点击「耗电管理」-「允许完全后台行为」", "前往设置", "取消")
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            final Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    }).show(getSupportFragmentManager(), "tip");
        } else if ("vivo".equals(DeviceUtils.getManufacturer())) {
            // From API level 35 the generic battery-optimization list is opened. Below that, an
            // explicit Settings component is targeted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) { // Android 15
                // 安卓15使用系统原生电池优化设置
                Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                startActivity(intent);
            }else {
                Intent intent = new Intent(Intent.ACTION_MAIN);  // 注意这里是 ACTION_MAIN
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // setAction replaces the ACTION_MAIN set in the constructor, so the intent is sent
                // with the battery-optimization action and the explicit component.
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                intent.setComponent(ComponentName.unflattenFromString("com.android.settings/.Settings$HighPowerApplicationsActivity"));
                startActivity(intent);
            }
        } else if ("HONOR".equals(DeviceUtils.getManufacturer())) {
            HonorTipDialog.newInstance().show(getSupportFragmentManager(), "auto_tip");
        } else if ("HUAWEI".equals(DeviceUtils.getManufacturer())) {
            HuaweiTipDialog.newInstance().show(getSupportFragmentManager(), "auto_tip");
        } else if (FloatPermissionChecker.isSamsung()) {
            SamsungTipDialog.newInstance().show(getSupportFragmentManager(), "auto_tip");
        } else if (FloatPermissionChecker.isMeizu()) {
            MeizuTipDialog.newInstance().show(getSupportFragmentManager(), "auto_tip");
        } else {
            // For any brand not matched above, there is no known page to open, so the row hides
            // itself after the first tap.
            allowRunBack.setVisibility(View.GONE);
        }
    }


    /**
     * 打开无障碍设置页面
     */
    private void openAccessibilitySettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK is added here. The fallback intent below does not get it, and
            // that second startActivity is not guarded.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // 如果无法直接打开无障碍设置，打开通用设置页面
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tip_close)
    void tipClose() {
        // The closed state is saved, so initSwitches keeps the tip hidden on later visits.
        TipConfigHelper.setAutoTipClose(true);
        textTipLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.auto_app_setting_layout)
    protected void appSettingLayout() {
        ActivityUtils.startActivity(AutoAppSettingActivity.class);
    }

    /**
     * Shows at most one server notice. It returns quietly on a network failure, an empty body, a
     * nonzero code, a null result, or an id that NotifyRepository already has.
     */
    private void loadAutoNotify() {
        HttpManager.getInstance().getAutoNotify(new MyCallback<CommonBaseJson<AppNotify>>() {
            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onResponse(Response<CommonBaseJson<AppNotify>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    return;
                }
                AppNotify notify = response.body().getResult();
                if (notify == null) {
                    return;
                }
                if (NotifyRepository.existsNotify(notify.getId())) {
                    return;
                }
                autoNotifyId = notify.getId();
                // Only a visible layout is written to. It is made visible only when a fresh notice
                // arrives.
                if (autoNotifyLayout.getVisibility() != View.VISIBLE) {
                    autoNotifyLayout.setVisibility(View.VISIBLE);
                }
                autoNotifyTitle.setText(notify.getTitle());
                autoNotifyContent.setText(notify.getContent());
            }
        });

    }

    @OnClick(R.id.screenshot_tip)
    protected void screenshotTip() {
        ScreenshotTipDialog.newInstance().show(getSupportFragmentManager(), "tip");
    }



    /**
     * 连续点击超过10次后切换自动记账日志模式
     */
    @OnClick(R.id.log_mode)
    protected void logMode() {
        // The toggle fires on the 11th tap, because the count must exceed 10. The counter then
        // returns to 0, so each further toggle needs another 11 taps.
        logModeClickCount++;
        if (logModeClickCount > 10) {
            logModeClickCount = 0;
            if (SettingAction.isAutoLogEnabled()) {
                ToastUtils.showShort("自动记账日志模式已关闭");
                SettingAction.setAutoLogEnabled(false);
                updateLogButtons();
            } else {
                ToastUtils.showShort("自动记账日志模式已启动");
                SettingAction.setAutoLogEnabled(true);
                updateLogButtons();
            }
        }
    }


    /**
     * 分享日志文件
     */
    @OnClick(R.id.send_log)
    protected void sendLog() {
        // 检查文件是否存在
        File file = new File(AppPaths.backupDir + "/log/autoLog.txt");
        if (file.exists()) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
            sendIntent.setType("*/*");
            startActivity(Intent.createChooser(sendIntent, "分享至"));
        } else {
            ToastUtils.showShort("文件不存在");
        }
    }

    /**
     * 删除日志文件
     */
    @OnClick(R.id.delete_log)
    protected void deleteLog() {
        // The confirmation toast appears whatever FileUtils.delete returns, even when no log file
        // existed.
        FileUtils.delete(AppPaths.backupDir + "/log/autoLog.txt");
        ToastUtils.showShort("日志文件已删除");
    }

    /**
     * 记录所有已启用的无障碍服务
     */
    public void logAccessibilityServices() {
        // Writes to the log how many accessibility services are enabled, covering every feedback
        // type through FEEDBACK_ALL_MASK. It then writes each service's package, class name,
        // process name and application package.
        AccessibilityManager manager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> serviceInfoList = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        LogUtils.e("Accessibility", serviceInfoList.size());
        Iterator<AccessibilityServiceInfo> iterator = serviceInfoList.iterator();
        while (iterator.hasNext()) {
            AccessibilityServiceInfo info = iterator.next();
            LogUtils.e("Accessibility",
                    info.getResolveInfo().serviceInfo.packageName,
                    info.getResolveInfo().serviceInfo.name,
                    info.getResolveInfo().serviceInfo.processName,
                    info.getResolveInfo().serviceInfo.applicationInfo.packageName);
        }
    }

}
