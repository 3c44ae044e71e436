/*
 * Repayment reminder settings: a master switch, four per-type switches (credit, loan, debt,
 * deposit) and an advance-days row, all read from and written to SettingAction. Turning the master
 * on first asks for notification permission through NotificationPermissionCallback, which saves
 * the flag and updates the screen; turning it off saves at once. updateEnabledState greys out and
 * disables the sub-items whenever the master is off, and the advance-days row opens an input
 * dialog that accepts 0 to MAX_ADVANCE_DAYS.
 */
package com.welrovel.bill.activity.setting;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.dialog.CommonInputDialog;
import com.welrovel.bill.manager.AuthManager;
import com.welrovel.bill.utils.MoneyFormatUtils;

public class RepaymentRemindSettingActivity extends BaseToolBarActivity {

    /**
     * Upper bound checked in the dialog and shown in its hint.
     */
    private static final int MAX_ADVANCE_DAYS = 30;

    @BindView(R.id.switch_repayment_remind)
    SwitchButton switchRepaymentRemind;
    @BindView(R.id.switch_credit_remind)
    SwitchButton switchCreditRemind;
    @BindView(R.id.switch_loan_remind)
    SwitchButton switchLoanRemind;
    @BindView(R.id.switch_debt_remind)
    SwitchButton switchDebtRemind;
    @BindView(R.id.credit_remind_title)
    TextView creditRemindTitle;
    @BindView(R.id.loan_remind_title)
    TextView loanRemindTitle;
    @BindView(R.id.debt_remind_title)
    TextView debtRemindTitle;
    @BindView(R.id.switch_deposit_remind)
    SwitchButton switchDepositRemind;
    @BindView(R.id.deposit_remind_title)
    TextView depositRemindTitle;
    @BindView(R.id.advance_days_layout)
    RelativeLayout advanceDaysLayout;
    @BindView(R.id.advance_days_title)
    TextView advanceDaysTitle;
    @BindView(R.id.advance_days_value)
    TextView advanceDaysValue;

    @Override
    protected String getTitleText() {
        return "还款提醒设置";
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
        return R.layout.activity_repayment_remind_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initSwitches();
    }

    private void initSwitches() {
        // All states are set before the listeners below are attached, so loading does not write
        // the settings back or start a permission request.
        switchRepaymentRemind.setChecked(SettingAction.isRepaymentRemindEnabled());
        switchCreditRemind.setChecked(SettingAction.isCreditRemindEnabled());
        switchLoanRemind.setChecked(SettingAction.isLoanRemindEnabled());
        switchDebtRemind.setChecked(SettingAction.isDebtRemindEnabled());
        switchDepositRemind.setChecked(SettingAction.isDepositRemindEnabled());

        applyThumbColor(switchRepaymentRemind);
        applyThumbColor(switchCreditRemind);
        applyThumbColor(switchLoanRemind);
        applyThumbColor(switchDebtRemind);
        applyThumbColor(switchDepositRemind);

        switchRepaymentRemind.setOnCheckedChangeListener(this::onRepaymentRemindChanged);
        // The sub-switch handlers are static because they only save their own flag and touch no
        // view.
        switchCreditRemind.setOnCheckedChangeListener(RepaymentRemindSettingActivity::onCreditRemindChanged);
        switchLoanRemind.setOnCheckedChangeListener(RepaymentRemindSettingActivity::onLoanRemindChanged);
        switchDebtRemind.setOnCheckedChangeListener(RepaymentRemindSettingActivity::onDebtRemindChanged);
        switchDepositRemind.setOnCheckedChangeListener(RepaymentRemindSettingActivity::onDepositRemindChanged);

        // The stored value goes through formatAdvanceDays, so 0 or less reads as the same day.
        advanceDaysValue.setText(formatAdvanceDays(SettingAction.getRemindAdvanceDays()));
        advanceDaysLayout.setOnClickListener(this::onAdvanceDaysClicked);

        // Sub-items start enabled or greyed out to match the stored master flag.
        updateEnabledState(SettingAction.isRepaymentRemindEnabled());
    }

    private void onRepaymentRemindChanged(CompoundButton button, boolean checked) {
        // The flag is not saved here; the callback saves it after the permission answer arrives.
        if (checked) {
            // 开启前检查通知权限
            AuthManager.getInstance().requestNotificationPermission(
                    this, new NotificationPermissionCallback(this));
        } else {
            // 关闭
            SettingAction.setRepaymentRemindEnabled(false);
            // Turning off leaves the sub-switch states stored, only disabled, so they come back
            // when the master is re-enabled.
            updateEnabledState(false);
        }
    }

    private static void onCreditRemindChanged(CompoundButton button, boolean checked) {
        SettingAction.setCreditRemindEnabled(checked);
    }

    private static void onLoanRemindChanged(CompoundButton button, boolean checked) {
        SettingAction.setLoanRemindEnabled(checked);
    }

    private static void onDebtRemindChanged(CompoundButton button, boolean checked) {
        SettingAction.setDebtRemindEnabled(checked);
    }

    private static void onDepositRemindChanged(CompoundButton button, boolean checked) {
        SettingAction.setDepositRemindEnabled(checked);
    }

    /**
     * 更新子项启用状态
     */
    void updateEnabledState(boolean enabled) {
        // Titles switch between black and grey, and the days value between darkGrey and grey,
        // depending on enabled.
        int normalTextColor = skin.support.content.res.SkinCompatResources.getColor(this,
                enabled ? R.color.black : R.color.grey);
        int arrowTextColor = skin.support.content.res.SkinCompatResources.getColor(this,
                enabled ? R.color.darkGrey : R.color.grey);

        creditRemindTitle.setTextColor(normalTextColor);
        loanRemindTitle.setTextColor(normalTextColor);
        debtRemindTitle.setTextColor(normalTextColor);
        depositRemindTitle.setTextColor(normalTextColor);
        advanceDaysTitle.setTextColor(normalTextColor);
        advanceDaysValue.setTextColor(arrowTextColor);

        // Disabling also blocks taps on the advance-days row, so the dialog cannot open while
        // reminders are off.
        switchCreditRemind.setEnabled(enabled);
        switchLoanRemind.setEnabled(enabled);
        switchDebtRemind.setEnabled(enabled);
        switchDepositRemind.setEnabled(enabled);
        advanceDaysLayout.setEnabled(enabled);
    }

    /**
     * Example: 0 or a negative value gives "当天", while 3 gives "提前3天".
     */
    private String formatAdvanceDays(int days) {
        if (days <= 0) {
            return "当天";
        }
        return "提前" + days + "天";
    }

    private void onAdvanceDaysClicked(View v) {
        showAdvanceDaysDialog();
    }

    private void showAdvanceDaysDialog() {
        // The number-only input is prefilled with the current stored days.
        CommonInputDialog.newInstanceWithInput(
                "提前提醒",
                "请输入提前提醒天数(最多" + MAX_ADVANCE_DAYS + "天)",
                String.valueOf(SettingAction.getRemindAdvanceDays()),
                getString(R.string.confirm),
                getString(R.string.cancel),
                InputType.TYPE_CLASS_NUMBER
        ).setListener(new CommonInputDialog.InputListener() {
            @Override
            public void onConfirm(String input) {
                // Empty or non-numeric input shows a toast and returns without saving, leaving the
                // dialog's outcome unapplied.
                if (TextUtils.isEmpty(input) || !MoneyFormatUtils.isNumeric(input)) {
                    ToastUtils.showShort("请输入正确的天数");
                    return;
                }
                // The cast to int drops any fractional part of the parsed value.
                int days = (int) MoneyFormatUtils.parseDoubleSafe(input);
                // Example: 30 passes and is saved, 31 is rejected with a toast naming the 0–30
                // range.
                if (days < 0 || days > MAX_ADVANCE_DAYS) {
                    ToastUtils.showShort("请输入0-" + MAX_ADVANCE_DAYS + "之间的天数");
                    return;
                }
                // The value is saved first, then the row's label is refreshed with the same
                // formatting used at load.
                SettingAction.setRemindAdvanceDays(days);
                advanceDaysValue.setText(formatAdvanceDays(days));
            }

            @Override
            public void cancel() {
            }
        }).show(getSupportFragmentManager(), "advanceDays");
    }
}
