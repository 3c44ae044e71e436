/*
 * Connects a CategoryStatisticsActivity to the views of its layout. The constructor fills thirty
 * view fields of the activity from a source view through Utils.f. It also hooks three buttons to
 * the activity's back, choiceBook and setting methods. unbind reverses every step. The binding
 * keeps the activity and the three clicked views in its own fields so that unbind can later clear
 * both sides. The constructor must run first and unbind only once after it; a second unbind
 * throws.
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

public class CategoryStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there; a null value marks the binding as already cleared.
   */
  private CategoryStatisticsActivity target;

  /**
   * Kept only so unbind can detach the back button's click listener; the next two fields serve the
   * same purpose for their buttons.
   */
  private View backButtonView;

  private View choiceBookView;

  private View settingView;

  /**
   * Binds against the window's decor view, so every id below must be found somewhere in the whole
   * activity window.
   */
  @UiThread
  public CategoryStatisticsActivity_ViewBinding(CategoryStatisticsActivity target) {
    // Delegates to the two-argument constructor with the decor view as source, so both paths share
    // one lookup order.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryStatisticsActivity_ViewBinding(final CategoryStatisticsActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view in turn; its value is copied to the matching field before the
    // next lookup overwrites it.
    View view;
    // Each field is filled from source by its id; the quoted text names the field, so a failed
    // lookup can report which binding broke.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.costNum = Utils.findRequiredViewAsType(source, R.id.cost_num, "field 'costNum'", TextView.class);
    target.billNum = Utils.findRequiredViewAsType(source, R.id.bill_num, "field 'billNum'", TextView.class);
    target.currentYear = Utils.findRequiredViewAsType(source, R.id.current_year, "field 'currentYear'", TextView.class);
    target.currentYearLayout = Utils.findRequiredViewAsType(source, R.id.current_year_layout, "field 'currentYearLayout'", LinearLayout.class);
    target.monthList = Utils.findRequiredViewAsType(source, R.id.month_list, "field 'monthList'", RecyclerView.class);
    target.selfDate = Utils.findRequiredViewAsType(source, R.id.self_date, "field 'selfDate'", TextView.class);
    target.avgBillNum = Utils.findRequiredViewAsType(source, R.id.avg_bill_num, "field 'avgBillNum'", TextView.class);
    target.avgPeriodTitle = Utils.findRequiredViewAsType(source, R.id.avg_period_title, "field 'avgPeriodTitle'", TextView.class);
    target.avgPeriodNum = Utils.findRequiredViewAsType(source, R.id.avg_period_num, "field 'avgPeriodNum'", TextView.class);
    target.lineModeMenu = Utils.findRequiredViewAsType(source, R.id.line_mode_menu, "field 'lineModeMenu'", LinearLayout.class);
    target.lineModeDay = Utils.findRequiredViewAsType(source, R.id.line_mode_day, "field 'lineModeDay'", TextView.class);
    target.lineModeMonth = Utils.findRequiredViewAsType(source, R.id.line_mode_month, "field 'lineModeMonth'", TextView.class);
    target.categoryDataList = Utils.findRequiredViewAsType(source, R.id.category_data_list, "field 'categoryDataList'", RecyclerView.class);
    target.assetDataList = Utils.findRequiredViewAsType(source, R.id.asset_data_list, "field 'assetDataList'", RecyclerView.class);
    target.categoryAllBill = Utils.findRequiredViewAsType(source, R.id.category_all_bill, "field 'categoryAllBill'", TextView.class);
    target.assetAllBill = Utils.findRequiredViewAsType(source, R.id.asset_all_bill, "field 'assetAllBill'", TextView.class);
    target.billLineChart = Utils.findRequiredViewAsType(source, R.id.bill_line_chart, "field 'billLineChart'", LineChart.class);
    target.billBarChart = Utils.findRequiredViewAsType(source, R.id.bill_bar_chart, "field 'billBarChart'", BarChart.class);
    target.chartTypeSwitch = Utils.findRequiredViewAsType(source, R.id.chart_type_switch, "field 'chartTypeSwitch'", ImageView.class);
    target.categoryPieChart = Utils.findRequiredViewAsType(source, R.id.category_pie_chart, "field 'categoryPieChart'", PieChart.class);
    target.assetPieChart = Utils.findRequiredViewAsType(source, R.id.asset_pie_chart, "field 'assetPieChart'", PieChart.class);
    target.costNumLayout = Utils.findRequiredViewAsType(source, R.id.cost_num_layout, "field 'costNumLayout'", LinearLayout.class);
    target.billNumLayout = Utils.findRequiredViewAsType(source, R.id.bill_num_layout, "field 'billNumLayout'", LinearLayout.class);
    target.assetChartCheck = Utils.findRequiredViewAsType(source, R.id.asset_chart_check, "field 'assetChartCheck'", LinearLayout.class);
    target.categoryChartCheck = Utils.findRequiredViewAsType(source, R.id.category_chart_check, "field 'categoryChartCheck'", LinearLayout.class);
    target.billLineStartTime = Utils.findRequiredViewAsType(source, R.id.bill_line_start_time, "field 'billLineStartTime'", TextView.class);
    target.billLineEndTime = Utils.findRequiredViewAsType(source, R.id.bill_line_end_time, "field 'billLineEndTime'", TextView.class);
    target.categoryPieLayout = Utils.findRequiredViewAsType(source, R.id.category_pie_layout, "field 'categoryPieLayout'", RelativeLayout.class);
    target.lineTitle = Utils.findRequiredViewAsType(source, R.id.line_title, "field 'lineTitle'", TextView.class);
    // findRequiredView throws when source holds no view with this id, so a layout without btn_back
    // makes the constructor fail before any listener is set.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    backButtonView = view;
    // The debouncing listener drops further clicks until the main thread runs its re-enable step,
    // so a fast double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_book, "method 'choiceBook'");
    choiceBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceBook();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'setting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
  }

  /**
   * The target reference is read and nulled before anything else, so a repeated call fails at once
   * instead of touching views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    CategoryStatisticsActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on a stale target and then
    // call setOnClickListener on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the activity's references to the window's views even if the
    // activity object lives on.
    target.title = null;
    target.costNum = null;
    target.billNum = null;
    target.currentYear = null;
    target.currentYearLayout = null;
    target.monthList = null;
    target.selfDate = null;
    target.avgBillNum = null;
    target.avgPeriodTitle = null;
    target.avgPeriodNum = null;
    target.lineModeMenu = null;
    target.lineModeDay = null;
    target.lineModeMonth = null;
    target.categoryDataList = null;
    target.assetDataList = null;
    target.categoryAllBill = null;
    target.assetAllBill = null;
    target.billLineChart = null;
    target.billBarChart = null;
    target.chartTypeSwitch = null;
    target.categoryPieChart = null;
    target.assetPieChart = null;
    target.costNumLayout = null;
    target.billNumLayout = null;
    target.assetChartCheck = null;
    target.categoryChartCheck = null;
    target.billLineStartTime = null;
    target.billLineEndTime = null;
    target.categoryPieLayout = null;
    target.lineTitle = null;

    // Removing the listeners releases the anonymous classes that hold the activity as target, so
    // clicks after unbind do nothing.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    choiceBookView.setOnClickListener(null);
    choiceBookView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
