/*
 * Connects a MemberBillActivity to its views. The chart, totals, title, tabs and bar layout are
 * filled from a source view, and the pay and income tabs call the activity's barPay and barIncome.
 * The activity passes its inflated header as the source, so every id here must exist in that
 * header. unbind clears the fields and listeners and throws if called again.
 */
package com.welrovel.bill.activity.statistics;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.welrovel.bill.R;

public class MemberBillActivity_ViewBinding implements Unbinder {
  private MemberBillActivity target;

  private View barPayView;

  private View barIncomeView;

  @UiThread
  public MemberBillActivity_ViewBinding(MemberBillActivity target) {
    // The activity does not use this path; it binds through its header view and reaches the
    // two-argument constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberBillActivity_ViewBinding(final MemberBillActivity target, View source) {
    this.target = target;

    View view;
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
    target.incomeNum = Utils.findRequiredViewAsType(source, R.id.income_num, "field 'incomeNum'", TextView.class);
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    // Looked up once, then used both as the field and as the click source; a missing tab makes
    // findRequiredView throw.
    view = Utils.findRequiredView(source, R.id.bar_pay, "field 'barPay' and method 'barPay'");
    target.barPay = Utils.castView(view, R.id.bar_pay, "field 'barPay'", TextView.class);
    barPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_income, "field 'barIncome' and method 'barIncome'");
    target.barIncome = Utils.castView(view, R.id.bar_income, "field 'barIncome'", TextView.class);
    barIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barIncome();
      }
    });
    // Filled after the tab listeners are set; the activity hides this layout when no year is
    // given.
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberBillActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barChart = null;
    target.payNum = null;
    target.incomeNum = null;
    target.barTitle = null;
    target.barPay = null;
    target.barIncome = null;
    target.barLayout = null;

    // Only the two tabs had listeners, so only they are detached here.
    barPayView.setOnClickListener(null);
    barPayView = null;
    barIncomeView.setOnClickListener(null);
    barIncomeView = null;
  }
}
