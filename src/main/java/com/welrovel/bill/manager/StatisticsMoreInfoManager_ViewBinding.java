/*
 * Wires a StatisticsMoreInfoManager to the views under source. Twenty TextViews are looked up as
 * required and stored in the target's fields. A click on the service-cost row calls
 * serviceCostLayout through a debounced listener. unbind clears all of this once and rejects a
 * second call.
 */
package com.welrovel.bill.manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class StatisticsMoreInfoManager_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A null value means the bindings are already cleared.
   */
  private StatisticsMoreInfoManager target;

  /**
   * The clickable service-cost row, held only so unbind can detach its listener. It is never
   * stored in the target.
   */
  private View serviceCostLayoutView;

  @UiThread
  public StatisticsMoreInfoManager_ViewBinding(final StatisticsMoreInfoManager target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is not a TextView. The
    // quoted field name appears in that error message.
    target.dayPayView = Utils.findRequiredViewAsType(source, R.id.day_pay_num, "field 'dayPayView'", TextView.class);
    target.dayIncomeView = Utils.findRequiredViewAsType(source, R.id.day_income_num, "field 'dayIncomeView'", TextView.class);
    target.dayBalanceView = Utils.findRequiredViewAsType(source, R.id.day_balance_num, "field 'dayBalanceView'", TextView.class);
    target.dayPayTitle = Utils.findRequiredViewAsType(source, R.id.day_pay_num_title, "field 'dayPayTitle'", TextView.class);
    target.dayIncomeTitle = Utils.findRequiredViewAsType(source, R.id.day_income_num_title, "field 'dayIncomeTitle'", TextView.class);
    target.dayBalanceTitle = Utils.findRequiredViewAsType(source, R.id.day_balance_num_title, "field 'dayBalanceTitle'", TextView.class);
    target.transferView = Utils.findRequiredViewAsType(source, R.id.transfer_num, "field 'transferView'", TextView.class);
    target.repaymentView = Utils.findRequiredViewAsType(source, R.id.repayment_num, "field 'repaymentView'", TextView.class);
    target.collectionView = Utils.findRequiredViewAsType(source, R.id.collection_num, "field 'collectionView'", TextView.class);
    target.borrowView = Utils.findRequiredViewAsType(source, R.id.borrow_num, "field 'borrowView'", TextView.class);
    target.lendView = Utils.findRequiredViewAsType(source, R.id.lend_num, "field 'lendView'", TextView.class);
    target.serviceCostView = Utils.findRequiredViewAsType(source, R.id.service_cost_num, "field 'serviceCostView'", TextView.class);
    target.reimbursementView = Utils.findRequiredViewAsType(source, R.id.reimbursement_num, "field 'reimbursementView'", TextView.class);
    target.reimbursementDoView = Utils.findRequiredViewAsType(source, R.id.reimbursement_do_num, "field 'reimbursementDoView'", TextView.class);
    target.reimbursementNotDoView = Utils.findRequiredViewAsType(source, R.id.reimbursement_not_do_num, "field 'reimbursementNotDoView'", TextView.class);
    target.refundView = Utils.findRequiredViewAsType(source, R.id.refund_num, "field 'refundView'", TextView.class);
    target.refundIncomeView = Utils.findRequiredViewAsType(source, R.id.refund_income_num, "field 'refundIncomeView'", TextView.class);
    target.refundPayView = Utils.findRequiredViewAsType(source, R.id.refund_pay_num, "field 'refundPayView'", TextView.class);
    target.payDiscountView = Utils.findRequiredViewAsType(source, R.id.pay_discount_num, "field 'payDiscountView'", TextView.class);
    target.incomeDiscountView = Utils.findRequiredViewAsType(source, R.id.income_discount_num, "field 'incomeDiscountView'", TextView.class);
    // This row binds only a method, so no field of the target receives it.
    view = Utils.findRequiredView(source, R.id.service_cost_layout, "method 'serviceCostLayout'");
    serviceCostLayoutView = view;
    // Debouncing ignores taps that arrive before the previous one has been handled, so a quick
    // double tap runs serviceCostLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceCostLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsMoreInfoManager target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clears every view field so the target no longer references these views. Any later view
    // update on the target would hit null fields until it is bound again.
    target.dayPayView = null;
    target.dayIncomeView = null;
    target.dayBalanceView = null;
    target.dayPayTitle = null;
    target.dayIncomeTitle = null;
    target.dayBalanceTitle = null;
    target.transferView = null;
    target.repaymentView = null;
    target.collectionView = null;
    target.borrowView = null;
    target.lendView = null;
    target.serviceCostView = null;
    target.reimbursementView = null;
    target.reimbursementDoView = null;
    target.reimbursementNotDoView = null;
    target.refundView = null;
    target.refundIncomeView = null;
    target.refundPayView = null;
    target.payDiscountView = null;
    target.incomeDiscountView = null;

    // Detaching the listener removes the anonymous class that holds the captured target from the
    // view.
    serviceCostLayoutView.setOnClickListener(null);
    serviceCostLayoutView = null;
  }
}
