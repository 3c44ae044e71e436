package com.welrovel.bill.auto;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.utils.OppoSettingsUtils;
import com.welrovel.bill.utils.PermissionUtils;

/**
 * "Automatic bookkeeping does not work": the steps that keep the accessibility service alive, each
 * row opening the system page for it. Rows that only apply to one phone maker show on that maker's
 * phones only.
 */
public class AutoWorkActivity extends BaseToolBarActivity {

    @BindView(R.id.run_background_tip)
    TextView runBackgroundTip;
    @BindView(R.id.auto_run_tip)
    TextView autoRunTip;
    @BindView(R.id.lock_background_tip)
    TextView lockBackgroundTip;
    @BindView(R.id.close_low_battery_tip)
    TextView closeLowBatteryTip;
    @BindView(R.id.ignore_battery_optimization_tip)
    TextView ignoreBatteryOptimizationTip;
    @BindView(R.id.run_all_background_tip)
    TextView runAllBackgroundTip;
    @BindView(R.id.run_manager_tip)
    TextView runManagerTip;
    @BindView(R.id.allow_all_run_background)
    RelativeLayout allowAllRunBackground;
    @BindView(R.id.run_manager)
    RelativeLayout runManager;
    @BindView(R.id.allow_auto_run)
    RelativeLayout allowAutoRun;
    @BindView(R.id.ignore_battery_optimization)
    RelativeLayout ignoreBatteryOptimization;
    @BindView(R.id.miui_setting)
    RelativeLayout miuiSetting;
    @BindView(R.id.run_manager_title)
    TextView runManagerTitle;
    @BindView(R.id.meizu_manager)
    RelativeLayout meizuManager;
    @BindView(R.id.vivo_related)
    RelativeLayout vivoRelated;
    @BindView(R.id.vivo_backend)
    RelativeLayout vivoBackend;
    @BindView(R.id.allow_run_background)
    RelativeLayout allowRunBackground;
    @BindView(R.id.samsung_setting)
    RelativeLayout samsungSetting;
    @BindView(R.id.oppo_float_layout)
    RelativeLayout oppoFloatLayout;
    @BindView(R.id.switch_oppo_float)
    SwitchButton switchOppoFloat;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_work;
    }

    @Override
    protected String getTitleText() {
        return "自动记账无法使用";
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        String maker = DeviceUtils.getManufacturer();
        boolean huawei = "HUAWEI".equals(maker) || "HONOR".equals(maker);
        boolean oppo = OppoSettingsUtils.isOppo() || "OnePlus".equals(maker) || "realme".equals(maker);
        show(miuiSetting, "Xiaomi".equals(maker));
        show(runManager, huawei);
        show(meizuManager, "Meizu".equalsIgnoreCase(maker));
        show(vivoRelated, "vivo".equalsIgnoreCase(maker));
        show(vivoBackend, "vivo".equalsIgnoreCase(maker));
        show(samsungSetting, "samsung".equalsIgnoreCase(maker));
        show(allowAllRunBackground, oppo);
        show(oppoFloatLayout, oppo);
        runManagerTitle.setText("应用启动管理");
        runManagerTip.setText("关闭「自动管理」，并打开允许自启动、关联启动和后台活动");
        runAllBackgroundTip.setText("耗电管理中打开「允许完全后台行为」");
        runBackgroundTip.setText("应用信息中允许本应用在后台运行");
        autoRunTip.setText("应用信息中允许本应用自启动");
        lockBackgroundTip.setText("在最近任务中锁定本应用，避免被清理");
        closeLowBatteryTip.setText("省电模式会停止后台服务，建议关闭");
        switchOppoFloat.setChecked(AutoSettingAction.isOppoFloat());
        applyThumbColor(switchOppoFloat);
        switchOppoFloat.setOnCheckedChangeListener((button, checked) -> onOppoFloatChecked(checked));
    }

    @Override
    public void onResume() {
        super.onResume();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean ignoring = powerManager != null && powerManager.isIgnoringBatteryOptimizations(getPackageName());
        ignoreBatteryOptimizationTip.setText(ignoring ? "已忽略电池优化" : "未忽略电池优化，点击设置");
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void onOppoFloatChecked(boolean checked) {
        AutoSettingAction.setOppoFloat(checked);
        if (checked) {
            OppoFloatManager.getInstance(this).show();
        } else {
            OppoFloatManager.getInstance(this).hide();
        }
    }

    /** Opens the intent, or this app's details page when no such page exists. */
    private void open(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            PermissionUtils.openAppDetailSettings(this);
        }
    }

    private Intent component(String packageName, String className) {
        return new Intent().setComponent(new ComponentName(packageName, className));
    }

    void allowAllRunBackground() {
        OppoSettingsUtils.openOppoPowerSettings(this);
    }

    void runManager() {
        open(component("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
    }

    void allowAutoRun() {
        PermissionUtils.openAppDetailSettings(this);
    }

    void ignoreBatteryOptimization() {
        OppoSettingsUtils.openBatteryOptimizationSettings(this);
    }

    void miuiSetting() {
        open(component("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
                .putExtra("package_name", getPackageName()).putExtra("package_label", getString(R.string.app_name)));
    }

    void meizuManager() {
        open(new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", getPackageName()));
    }

    void vivoRelated() {
        open(component("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
    }

    void vivoBackend() {
        open(component("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity"));
    }

    void allowRunBackground() {
        PermissionUtils.openAppDetailSettings(this);
    }

    void samsungSetting() {
        open(component("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity"));
    }

    /** How to let the payment app show its payment result page (WeChat). */
    void payProduct() {
        ActivityUtils.startActivity(WechatSettingActivity.class);
    }

    void guideLayout() {
        ActivityUtils.startActivity(AutoGuideActivity.class);
    }

    void lockBackgroundLayout() {
        ToastUtils.showLong("打开最近任务，下拉或长按本应用的卡片，选择锁定");
    }

    void closeLowBattery() {
        open(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
    }

    /** Long press: shows which accessibility services the system has enabled, for diagnosis. */
    void tipText() {
        String services = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        ToastUtils.showLong(services == null || services.isEmpty() ? "没有已开启的无障碍服务" : services);
    }
}
