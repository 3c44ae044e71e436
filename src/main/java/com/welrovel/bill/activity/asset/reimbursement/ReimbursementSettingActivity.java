/*
 * Shows a single switch tied to AssetSettingAction's auto-hide reimbursement setting. onCreate
 * binds the view, and initSwitch then seeds the switch from the stored value, tints its thumb, and
 * writes every later toggle straight back.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.AssetSettingAction;

public class ReimbursementSettingActivity extends BaseToolBarActivity {

    @BindView(R.id.switch_auto_hide)
    SwitchButton switchAutoHide;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reimbursement_setting;
    }

    @Override
    protected String getTitleText() {
        return "报销设置";
    }

    @Override
    protected int getRightIconRes() {
        // Zero means no right icon, and BaseToolBarActivity hides the icon view in that case.
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow super.onCreate, because that call sets the content view that holds
        // switch_auto_hide.
        ButterKnife.bind(this);

        initSwitch();
    }

    private void initSwitch() {
        // The state is set before the listener is attached, so seeding it does not fire a write
        // back to the setting.
        switchAutoHide.setChecked(AssetSettingAction.isAutoHideReimbursement2());
        applyThumbColor(switchAutoHide);
        switchAutoHide.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AssetSettingAction.setAutoHideReimbursement(isChecked);
        });
    }
}
