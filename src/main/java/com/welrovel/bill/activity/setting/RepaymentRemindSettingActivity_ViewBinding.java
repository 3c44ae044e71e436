/*
 * ButterKnife binding for RepaymentRemindSettingActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class RepaymentRemindSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private RepaymentRemindSettingActivity target;

  @UiThread
  public RepaymentRemindSettingActivity_ViewBinding(RepaymentRemindSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepaymentRemindSettingActivity_ViewBinding(final RepaymentRemindSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.switchRepaymentRemind = Utils.findRequiredViewAsType(source, R.id.switch_repayment_remind, "field 'switchRepaymentRemind'", SwitchButton.class);
    target.switchCreditRemind = Utils.findRequiredViewAsType(source, R.id.switch_credit_remind, "field 'switchCreditRemind'", SwitchButton.class);
    target.switchLoanRemind = Utils.findRequiredViewAsType(source, R.id.switch_loan_remind, "field 'switchLoanRemind'", SwitchButton.class);
    target.switchDebtRemind = Utils.findRequiredViewAsType(source, R.id.switch_debt_remind, "field 'switchDebtRemind'", SwitchButton.class);
    target.creditRemindTitle = Utils.findRequiredViewAsType(source, R.id.credit_remind_title, "field 'creditRemindTitle'", TextView.class);
    target.loanRemindTitle = Utils.findRequiredViewAsType(source, R.id.loan_remind_title, "field 'loanRemindTitle'", TextView.class);
    target.debtRemindTitle = Utils.findRequiredViewAsType(source, R.id.debt_remind_title, "field 'debtRemindTitle'", TextView.class);
    target.switchDepositRemind = Utils.findRequiredViewAsType(source, R.id.switch_deposit_remind, "field 'switchDepositRemind'", SwitchButton.class);
    target.depositRemindTitle = Utils.findRequiredViewAsType(source, R.id.deposit_remind_title, "field 'depositRemindTitle'", TextView.class);
    target.advanceDaysLayout = Utils.findRequiredViewAsType(source, R.id.advance_days_layout, "field 'advanceDaysLayout'", RelativeLayout.class);
    target.advanceDaysTitle = Utils.findRequiredViewAsType(source, R.id.advance_days_title, "field 'advanceDaysTitle'", TextView.class);
    target.advanceDaysValue = Utils.findRequiredViewAsType(source, R.id.advance_days_value, "field 'advanceDaysValue'", TextView.class);
  }

  @Override
  public void unbind() {
    RepaymentRemindSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchRepaymentRemind = null;
    target.switchCreditRemind = null;
    target.switchLoanRemind = null;
    target.switchDebtRemind = null;
    target.creditRemindTitle = null;
    target.loanRemindTitle = null;
    target.debtRemindTitle = null;
    target.switchDepositRemind = null;
    target.depositRemindTitle = null;
    target.advanceDaysLayout = null;
    target.advanceDaysTitle = null;
    target.advanceDaysValue = null;

    super.unbind();
  }
}
