package com.welrovel.bill.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.CalendarMoreSettingActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.gesture.GestureSettingActivity;
import com.welrovel.bill.database.action.FunctionWeightAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.dialog.ChoiceMonthStartDialog;
import com.welrovel.bill.dialog.DefaultAssetSetFDialog;
import com.welrovel.bill.dialog.FontSizeEditDialog;
import com.welrovel.bill.dialog.FunctionModuleSettingDialog;
import com.welrovel.bill.dialog.TileTypeChoiceDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.entity.CheckboxBean;
import com.welrovel.bill.event.DataChangedEvent3;
import com.welrovel.bill.manager.FingerprintAuthManager;
import com.welrovel.bill.utils.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * General settings: the tabs of the main screen and their order, the navigation bar, font size,
 * month start day, default account, exit behaviour, location and vibration, multiple currencies,
 * the fingerprint lock, and the entries to the more specific setting screens.
 */
public class SettingsActivity extends BaseToolBarActivity {

    @BindView(R.id.switch_float_nav)
    SwitchButton switchFloatNav;

    @BindView(R.id.switch_nav_label)
    SwitchButton switchNavLabel;

    @BindView(R.id.switch_double_exit)
    SwitchButton switchDoubleExit;

    @BindView(R.id.switch_remove_task)
    SwitchButton switchRemoveTask;

    @BindView(R.id.switch_location)
    SwitchButton switchLocation;

    @BindView(R.id.switch_vibrator)
    SwitchButton switchVibrator;

    @BindView(R.id.switch_multi_currency)
    SwitchButton switchMultiCurrency;

    @BindView(R.id.switch_fingerprint)
    SwitchButton switchFingerprint;

    @BindView(R.id.month_start_value)
    TextView monthStartValue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected String getTitleText() {
        return "设置";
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
        for (SwitchButton switchButton : new SwitchButton[]{switchFloatNav, switchNavLabel, switchDoubleExit,
                switchRemoveTask, switchLocation, switchVibrator, switchMultiCurrency, switchFingerprint}) {
            applyThumbColor(switchButton);
        }
        switchFloatNav.setCheckedImmediatelyNoEvent(SettingAction.getNavStyle() != 0);
        switchNavLabel.setCheckedImmediatelyNoEvent(SettingAction.isShowNavLabel());
        switchDoubleExit.setCheckedImmediatelyNoEvent(SettingAction.isDoubleBackExit());
        switchRemoveTask.setCheckedImmediatelyNoEvent(SettingAction.isRemoveTaskOnExit());
        switchLocation.setCheckedImmediatelyNoEvent(SettingAction.isLocationEnabled());
        switchVibrator.setCheckedImmediatelyNoEvent(SettingAction.isHapticFeedbackEnabled());
        switchMultiCurrency.setCheckedImmediatelyNoEvent(SettingAction.isMultiCurrencyEnabled());
        switchFingerprint.setCheckedImmediatelyNoEvent(SettingAction.isFingerprintEnabled());
        // The navigation switches change the main screen, which rebuilds its tabs on DataChangedEvent3.
        switchFloatNav.setOnCheckedChangeListener((v, checked) -> {
            saveSetting(s -> s.setNavigationStyle(checked ? 1 : 0));
            EventBus.getDefault().post(new DataChangedEvent3());
        });
        switchNavLabel.setOnCheckedChangeListener((v, checked) -> {
            saveSetting(s -> s.setNavigationFont(checked));
            EventBus.getDefault().post(new DataChangedEvent3());
        });
        switchDoubleExit.setOnCheckedChangeListener((v, checked) -> saveSetting(s -> s.setExitCheck(checked)));
        switchRemoveTask.setOnCheckedChangeListener((v, checked) -> saveSetting(s -> s.setRemoveRecent(checked)));
        switchLocation.setOnCheckedChangeListener((v, checked) -> saveSetting(s -> s.setLocation(checked)));
        switchVibrator.setOnCheckedChangeListener((v, checked) -> saveSetting(s -> s.setVibrator(checked)));
        switchMultiCurrency.setOnCheckedChangeListener((v, checked) -> saveSetting(s -> s.setUseCurrency(checked)));
        switchFingerprint.setOnCheckedChangeListener((v, checked) -> {
            saveSetting(s -> s.setLock(checked));
            if (checked) {
                // The lock stays on once the user's fingerprint is verified; a device without a usable
                // fingerprint says so (FingerprintAuthManager), and the switch goes off again.
                FingerprintAuthManager.getInstance().authenticate(this, new FingerprintAuthManager.AuthCallback() {
                    @Override
                    public void onSucceeded() {
                    }

                    @Override
                    public void onFailed() {
                        switchFingerprint.setChecked(false);
                    }

                    @Override
                    public void cancel() {
                        switchFingerprint.setChecked(false);
                    }
                });
            }
        });
        showMonthStart();
    }

    private interface SettingChange {
        void apply(ConfigSetting setting);
    }

    private static void saveSetting(SettingChange change) {
        ConfigSetting setting = SettingAction.getConfigSetting();
        change.apply(setting);
        SettingAction.saveSetting(setting);
    }

    private void showMonthStart() {
        int day = SettingAction.getMonthStartDay();
        monthStartValue.setText((day <= 1 ? 1 : day) + "日");
    }

    /**
     * The home and "我的" tabs always stay; the others can be switched off and all can be reordered.
     */
    @OnClick(R.id.function_layout)
    void functionLayout() {
        ConfigSetting setting = SettingAction.getConfigSetting();
        ArrayList<CheckboxBean> items = new ArrayList<>();
        for (String name : FunctionWeightAction.listFunctionNames()) {
            switch (name) {
                case "日历":
                    items.add(new CheckboxBean(name, setting.isShowCalendar(), true));
                    break;
                case "资产":
                    items.add(new CheckboxBean(name, setting.isShowAsset(), true));
                    break;
                case "统计":
                    items.add(new CheckboxBean(name, setting.isShowStatistics(), true));
                    break;
                default:
                    items.add(new CheckboxBean(name, true, false));
                    break;
            }
        }
        FunctionModuleSettingDialog.newInstance(items)
                .setListener((dialog, content) -> {
                    FunctionWeightAction.saveFunctionWeights(content);
                    saveSetting(s -> {
                        for (CheckboxBean bean : content) {
                            if ("日历".equals(bean.getContent())) {
                                s.setShowCalendar(bean.isCheck());
                            } else if ("资产".equals(bean.getContent())) {
                                s.setShowAsset(bean.isCheck());
                            } else if ("统计".equals(bean.getContent())) {
                                s.setShowStatistics(bean.isCheck());
                            }
                        }
                    });
                    EventBus.getDefault().post(new DataChangedEvent3());
                    dialog.dismiss();
                })
                .show(getSupportFragmentManager(), "function");
    }

    @OnClick(R.id.font_size_layout)
    void fontSizeLayout() {
        // The font scale is applied when an activity attaches its context, so the screen is rebuilt.
        FontSizeEditDialog.newInstance().setListener(this::recreate).show(getSupportFragmentManager(), "font_size");
    }

    @OnClick(R.id.month_start_layout)
    void monthStartLayout() {
        ChoiceMonthStartDialog.newInstance()
                .setDayListener(day -> {
                    saveSetting(s -> s.setMonthStart(Integer.parseInt(day)));
                    showMonthStart();
                    EventBus.getDefault().post(new DataChangedEvent3());
                })
                .show(getSupportFragmentManager(), "month_start");
    }

    @OnClick(R.id.default_asset_layout)
    void defaultAssetLayout() {
        DefaultAssetSetFDialog.newInstance()
                .setCallback(new DefaultAssetSetFDialog.ModeSelectListener() {
                    @Override
                    public void onModeChanged() {
                    }

                    @Override
                    public void onOtherModeSelected() {
                        new AssetSelectDialog().show(SettingsActivity.this, asset -> SettingAction.setDefaultAssetId(asset.getAssetId()));
                    }
                })
                .show(getSupportFragmentManager(), "default_asset");
    }

    @OnClick(R.id.tile_type_layout)
    void tileTypeLayout() {
        TileTypeChoiceDialog.newInstance().setListener(() -> {
        }).show(getSupportFragmentManager(), "tile_type");
    }

    @OnClick(R.id.quick_option_layout)
    void quickOptionLayout() {
        ActivityLauncher.startActivity(this, QuickOptionActivity.class);
    }

    @OnClick(R.id.calendar_setting_layout)
    void calendarSettingLayout() {
        ActivityLauncher.startActivity(this, CalendarMoreSettingActivity.class);
    }

    @OnClick(R.id.repayment_remind_layout)
    void repaymentRemindLayout() {
        ActivityLauncher.startActivity(this, RepaymentRemindSettingActivity.class);
    }

    @OnClick(R.id.gesture_layout)
    void gestureLayout() {
        ActivityLauncher.startActivity(this, GestureSettingActivity.class);
    }

    @OnClick(R.id.icon_setting_layout)
    void iconSettingLayout() {
        ActivityLauncher.startActivity(this, IconSettingActivity.class);
    }

    @OnClick(R.id.backup_layout)
    void backupLayout() {
        ActivityLauncher.startActivity(this, BackupActivity.class);
    }
}
