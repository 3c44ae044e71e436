/*
 * Connects TagStatisticsActivity to its layout by looking up each required view in the source
 * view, casting it to the field's type and storing it on the activity, then wiring four clickable
 * views to activity methods. Unlike the bill-info binding, it implements Unbinder directly with no
 * base class, so every binding lives here. The constructor must run after the layout is set, since
 * every lookup is required. unbind may run once and undoes both the field assignments and the
 * listeners.
 */
package com.welrovel.bill.activity.statistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;

public class TagStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private TagStatisticsActivity target;

  /**
   * The four view references here exist only so unbind can remove the click listeners set on them.
   */
  private View billDataLayoutView;

  private View backButtonView;

  private View settingView;

  private View choiceBookView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * inflated.
   */
  @UiThread
  public TagStatisticsActivity_ViewBinding(TagStatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagStatisticsActivity_ViewBinding(final TagStatisticsActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the id is missing from source or
    // the view has another class. A layout change that drops or retypes one of these views
    // therefore fails here rather than later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
    target.incomeNum = Utils.findRequiredViewAsType(source, R.id.income_num, "field 'incomeNum'", TextView.class);
    target.balanceNum = Utils.findRequiredViewAsType(source, R.id.balance_num, "field 'balanceNum'", TextView.class);
    target.currentYear = Utils.findRequiredViewAsType(source, R.id.current_year, "field 'currentYear'", TextView.class);
    target.currentYearLayout = Utils.findRequiredViewAsType(source, R.id.current_year_layout, "field 'currentYearLayout'", LinearLayout.class);
    target.monthList = Utils.findRequiredViewAsType(source, R.id.month_list, "field 'monthList'", RecyclerView.class);
    target.selfDate = Utils.findRequiredViewAsType(source, R.id.self_date, "field 'selfDate'", TextView.class);
    target.lineModeMenu = Utils.findRequiredViewAsType(source, R.id.line_mode_menu, "field 'lineModeMenu'", LinearLayout.class);
    target.lineModeDay = Utils.findRequiredViewAsType(source, R.id.line_mode_day, "field 'lineModeDay'", TextView.class);
    target.lineModeMonth = Utils.findRequiredViewAsType(source, R.id.line_mode_month, "field 'lineModeMonth'", TextView.class);
    target.lineMenu = Utils.findRequiredViewAsType(source, R.id.line_menu, "field 'lineMenu'", LinearLayout.class);
    target.barTypeMenu = Utils.findRequiredViewAsType(source, R.id.bar_type_menu, "field 'barTypeMenu'", LinearLayout.class);
    target.barTypePay = Utils.findRequiredViewAsType(source, R.id.bar_type_pay, "field 'barTypePay'", TextView.class);
    target.barTypeIncome = Utils.findRequiredViewAsType(source, R.id.bar_type_income, "field 'barTypeIncome'", TextView.class);
    target.categoryPieMenu = Utils.findRequiredViewAsType(source, R.id.category_pie_menu, "field 'categoryPieMenu'", LinearLayout.class);
    target.pieParent = Utils.findRequiredViewAsType(source, R.id.pie_parent, "field 'pieParent'", TextView.class);
    target.pieAll = Utils.findRequiredViewAsType(source, R.id.pie_all, "field 'pieAll'", TextView.class);
    target.tagAllBill = Utils.findRequiredViewAsType(source, R.id.tag_all_bill, "field 'tagAllBill'", TextView.class);
    target.billData = Utils.findRequiredViewAsType(source, R.id.bill_data, "field 'billData'", RecyclerView.class);
    target.billLineChart = Utils.findRequiredViewAsType(source, R.id.bill_line_chart, "field 'billLineChart'", LineChart.class);
    target.billBarChart = Utils.findRequiredViewAsType(source, R.id.bill_bar_chart, "field 'billBarChart'", BarChart.class);
    target.chartTypeSwitch = Utils.findRequiredViewAsType(source, R.id.chart_type_switch, "field 'chartTypeSwitch'", ImageView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.tagPieChart = Utils.findRequiredViewAsType(source, R.id.tag_pie_chart, "field 'tagPieChart'", PieChart.class);
    target.payLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
    target.incomeLayout = Utils.findRequiredViewAsType(source, R.id.income_layout, "field 'incomeLayout'", LinearLayout.class);
    target.pieChartCheck = Utils.findRequiredViewAsType(source, R.id.pie_chart_check, "field 'pieChartCheck'", LinearLayout.class);
    target.tagChartCheck = Utils.findRequiredViewAsType(source, R.id.tag_chart_check, "field 'tagChartCheck'", LinearLayout.class);
    target.dataTitle = Utils.findRequiredViewAsType(source, R.id.data_title, "field 'dataTitle'", TextView.class);
    target.billLineStartTime = Utils.findRequiredViewAsType(source, R.id.bill_line_start_time, "field 'billLineStartTime'", TextView.class);
    target.billLineEndTime = Utils.findRequiredViewAsType(source, R.id.bill_line_end_time, "field 'billLineEndTime'", TextView.class);
    target.pieTitle = Utils.findRequiredViewAsType(source, R.id.pie_title, "field 'pieTitle'", TextView.class);
    // bill_data_layout is both a field and a click target, so the plain view is fetched once, cast
    // for the field, and kept untyped for the listener.
    View view = Utils.findRequiredView(source, R.id.bill_data_layout, "field 'billDataLayout' and method 'billDataLayout'");
    target.billDataLayout = Utils.castView(view, R.id.bill_data_layout, "field 'billDataLayout'", LinearLayout.class);
    billDataLayoutView = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled, so a double tap calls billDataLayout only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.billDataLayout();
      }
    });
    // The remaining field lookups continue after the listener setup; their order has no effect
    // because each writes a separate field.
    target.billDataArrow = Utils.findRequiredViewAsType(source, R.id.bill_data_arrow, "field 'billDataArrow'", ImageView.class);
    target.tagData = Utils.findRequiredViewAsType(source, R.id.tag_data, "field 'tagData'", RecyclerView.class);
    target.tagPieLayout = Utils.findRequiredViewAsType(source, R.id.tag_pie_layout, "field 'tagPieLayout'", RelativeLayout.class);
    target.tagDataLayout = Utils.findRequiredViewAsType(source, R.id.tag_data_layout, "field 'tagDataLayout'", LinearLayout.class);
    // btn_back, setting and choice_book are bound only for clicks; no field receives them, so
    // their views are kept solely for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'setting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_book, "method 'choiceBook'");
    choiceBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceBook();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be nulled at once while the rest of the method still reaches
    // the activity; a repeat call finds null and throws.
    TagStatisticsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the activity's references to views of a layout that may be going
    // away.
    target.title = null;
    target.payNum = null;
    target.incomeNum = null;
    target.balanceNum = null;
    target.currentYear = null;
    target.currentYearLayout = null;
    target.monthList = null;
    target.selfDate = null;
    target.lineModeMenu = null;
    target.lineModeDay = null;
    target.lineModeMonth = null;
    target.lineMenu = null;
    target.barTypeMenu = null;
    target.barTypePay = null;
    target.barTypeIncome = null;
    target.categoryPieMenu = null;
    target.pieParent = null;
    target.pieAll = null;
    target.tagAllBill = null;
    target.billData = null;
    target.billLineChart = null;
    target.billBarChart = null;
    target.chartTypeSwitch = null;
    target.pieChart = null;
    target.tagPieChart = null;
    target.payLayout = null;
    target.incomeLayout = null;
    target.pieChartCheck = null;
    target.tagChartCheck = null;
    target.dataTitle = null;
    target.billLineStartTime = null;
    target.billLineEndTime = null;
    target.pieTitle = null;
    target.billDataLayout = null;
    target.billDataArrow = null;
    target.tagData = null;
    target.tagPieLayout = null;
    target.tagDataLayout = null;

    // Removing each listener releases the anonymous class, and with it the activity it captured;
    // after that the held view is dropped.
    billDataLayoutView.setOnClickListener(null);
    billDataLayoutView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    choiceBookView.setOnClickListener(null);
    choiceBookView = null;
  }
}
