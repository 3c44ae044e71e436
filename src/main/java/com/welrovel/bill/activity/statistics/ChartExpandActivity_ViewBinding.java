/*
 * Connects a ChartExpandActivity to its views. The chart and bar menu are filled as fields. The
 * pay and income tabs are stored as fields and also wired to the activity's click methods. The
 * close button only gets a listener. unbind clears the fields and listeners and may run only once.
 */
package com.welrovel.bill.activity.statistics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.welrovel.bill.R;

public class ChartExpandActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private ChartExpandActivity target;

  private View barPayView;

  private View barIncomeView;

  private View closeButtonView;

  @UiThread
  public ChartExpandActivity_ViewBinding(ChartExpandActivity target) {
    // Uses the activity's decor view as the source for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChartExpandActivity_ViewBinding(final ChartExpandActivity target, View source) {
    this.target = target;

    View view;
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.barMenu = Utils.findRequiredViewAsType(source, R.id.bar_menu, "field 'barMenu'", LinearLayout.class);
    // One lookup serves both the tab field and its click handler; the description names both uses,
    // so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.bar_pay, "field 'barPay' and method 'barPay'");
    // Utils.c is given the view already found, so the tab needs no second search of source.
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
    // The close button has no field, so only the view is kept, for unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'close'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartExpandActivity target = this.target;
    // A second unbind throws here instead of failing later on the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barChart = null;
    target.barMenu = null;
    target.barPay = null;
    target.barIncome = null;

    // Detaching the listeners releases the anonymous classes that reference the activity.
    barPayView.setOnClickListener(null);
    barPayView = null;
    barIncomeView.setOnClickListener(null);
    barIncomeView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
