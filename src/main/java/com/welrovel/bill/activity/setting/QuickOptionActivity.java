/*
 * Settings screen with four switches for quick bill entry, each loaded from SettingAction and
 * saved back when toggled. The floating-ball switch turns on only for users with a non-zero
 * vipType who also hold overlay permission; otherwise it flips itself back off. The other three
 * are mutually exclusive: checking one unchecks the other two, and those unchecks go through the
 * same listeners, which store false.
 */
package com.welrovel.bill.activity.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.manager.FloatBallManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.floatPermission.FloatWindowPermissionUtils;

public class QuickOptionActivity extends BaseToolBarActivity {

    @BindView(R.id.quick_float_add_bill)
    SwitchButton quickFloatAddBill;
    @BindView(R.id.quick_add_bill)
    SwitchButton quickAddBill;
    @BindView(R.id.quick_add_ai_bill)
    SwitchButton quickAddAiBill;
    @BindView(R.id.switch_add_module_bill)
    SwitchButton switchAddModuleBill;

    @Override
    protected String getTitleText() {
        return "快速操作";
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
    protected int getLayoutId() {
        return R.layout.activity_quick_option;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initSwitches();
    }

    /**
     * Each switch gets its stored state before its listener is attached, so loading the screen
     * writes nothing back to the settings.
     */
    private void initSwitches() {
        quickFloatAddBill.setChecked(SettingAction.isFloatAddBillEnabled());
        applyThumbColor(quickFloatAddBill);
        quickFloatAddBill.setOnCheckedChangeListener(this::onFloatAddBillChanged);

        quickAddBill.setChecked(SettingAction.isQuickAddBillEnabled());
        applyThumbColor(quickAddBill);
        quickAddBill.setOnCheckedChangeListener(this::onQuickAddBillChanged);

        quickAddAiBill.setChecked(SettingAction.isQuickAddAiBillEnabled());
        applyThumbColor(quickAddAiBill);
        quickAddAiBill.setOnCheckedChangeListener(this::onQuickAddAiBillChanged);

        switchAddModuleBill.setChecked(SettingAction.isAddModuleBillEnabled());
        applyThumbColor(switchAddModuleBill);
        switchAddModuleBill.setOnCheckedChangeListener(this::onSwitchAddModuleBillChanged);
    }

    private void onFloatAddBillChanged(CompoundButton button, boolean checked) {
        if (checked) {
            // 开启
            if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
                if (FloatWindowPermissionUtils.hasOverlayPermission()) {
                    SettingAction.setFloatAddBillEnabled(true);
                    // The existing ball is removed before showing one, so enabling never leaves
                    // two.
                    FloatBallManager.getInstance(MyApplication.getInstance()).removeFloatBall();
                    FloatBallManager.getInstance(MyApplication.getInstance()).showFloatBall();
                } else {
                    FloatWindowPermissionUtils.checkOverlayPermission(this);
                    // Unchecking here calls this listener again with false, which saves the
                    // setting as off and removes the ball; the user is left on the overlay
                    // permission request.
                    quickFloatAddBill.setChecked(false);
                }
            } else {
                // Like above, this re-entry stores the setting as off before the VIP tip appears.
                quickFloatAddBill.setChecked(false);
                VipManager.showVipTip(this, "悬浮窗记账", "在手机桌面添加悬浮球，快速记账");
            }
        } else {
            // 关闭
            SettingAction.setFloatAddBillEnabled(false);
            FloatBallManager.getInstance(MyApplication.getInstance()).removeFloatBall();
        }
    }

    /**
     * Example: checking quick add while the AI switch is on saves quick add as true, then
     * unchecking the AI switch runs its listener, which saves AI as false; unchecking never
     * touches the other switches.
     */
    private void onQuickAddBillChanged(CompoundButton button, boolean checked) {
        SettingAction.setQuickAddBillEnabled(checked);
        if (checked) {
            // Changing an already unchecked switch to false triggers no listener, so only switches
            // that were on get saved again.
            quickAddAiBill.setChecked(false);
            switchAddModuleBill.setChecked(false);
        }
    }

    private void onQuickAddAiBillChanged(CompoundButton button, boolean checked) {
        SettingAction.setQuickAddAiBillEnabled(checked);
        if (checked) {
            quickAddBill.setChecked(false);
            switchAddModuleBill.setChecked(false);
        }
    }

    private void onSwitchAddModuleBillChanged(CompoundButton button, boolean checked) {
        SettingAction.setAddModuleBillEnabled(checked);
        if (checked) {
            quickAddAiBill.setChecked(false);
            quickAddBill.setChecked(false);
        }
    }
}
