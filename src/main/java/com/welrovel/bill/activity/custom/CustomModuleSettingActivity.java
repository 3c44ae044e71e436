/*
 * Shows three switches for the data card settings, each mirroring a stored flag and writing it
 * back as soon as the user flips it. onCreate binds the views through ButterKnife, then
 * initSwitches loads the stored values and attaches the listeners only afterwards, so the initial
 * setChecked calls do not write the values back. Two flags are kept by CustomModuleSettingAction
 * and the hide-button flag by SettingAction.
 */
package com.welrovel.bill.activity.custom;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.CustomModuleSettingAction;

/**
 * 自定义数据小卡片设置
 */
public class CustomModuleSettingActivity extends BaseToolBarActivity {
    @BindView(R.id.switch_hide_card)
    SwitchButton switchHideCard;
    @BindView(R.id.switch_hide_btn)
    SwitchButton switchHideBtn;
    @BindView(R.id.switch_line_icon)
    SwitchButton switchLineIcon;

    @Override
    protected String getTitleText() {
        return "数据小卡片设置";
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_module_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initSwitches, which dereferences the three SwitchButton fields that this
        // call fills in.
        ButterKnife.bind(this);
        initSwitches();
    }

    private void initSwitches() {
        switchHideCard.setChecked(CustomModuleSettingAction.isHideCard2());
        switchHideBtn.setChecked(SettingAction.isHideButton());
        switchLineIcon.setChecked(CustomModuleSettingAction.isLineIcon2());
        applyThumbColor(switchHideCard);
        applyThumbColor(switchHideBtn);
        applyThumbColor(switchLineIcon);
        switchHideCard.setOnCheckedChangeListener((buttonView, isChecked) -> onHideCardChanged(buttonView, isChecked));
        switchHideBtn.setOnCheckedChangeListener((buttonView, isChecked) -> onHideButtonChanged(buttonView, isChecked));
        switchLineIcon.setOnCheckedChangeListener((buttonView, isChecked) -> onLineIconChanged(buttonView, isChecked));
    }

    /**
     * Each change is saved at once; the button argument is not read because every switch has its
     * own handler.
     */
    private static void onHideCardChanged(CompoundButton buttonView, boolean isChecked) {
        CustomModuleSettingAction.setHideCard(isChecked);
    }

    private static void onHideButtonChanged(CompoundButton buttonView, boolean isChecked) {
        SettingAction.setHideButton(isChecked);
    }

    private static void onLineIconChanged(CompoundButton buttonView, boolean isChecked) {
        CustomModuleSettingAction.setLineIcon(isChecked);
    }
}
