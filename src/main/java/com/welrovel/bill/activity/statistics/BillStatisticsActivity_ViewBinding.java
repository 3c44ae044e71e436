/*
 * Binds the views of a bill statistics screen to fields of a BillStatisticsActivity and connects
 * three debounced click handlers to its methods, then undoes all of it in unbind. The constructor
 * searches a root view for each id, starting with the base class's own views, and stores each
 * match in a target field. It also keeps the three clickable views. unbind clears the target
 * reference, nulls every field, detaches the listeners and then lets the base class clean up. Each
 * binding instance is meant to be unbound once, and a second call throws.
 */
package com.welrovel.bill.activity.statistics;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class BillStatisticsActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Kept so unbind can reach the bound fields; a null value means the bindings are already
   * cleared.
   */
  private BillStatisticsActivity target;

  /**
   * The views that receive click listeners are kept here only so unbind can remove those
   * listeners.
   */
  private View pieParentView;

  private View pieAllView;

  private View rightTextView;

  @UiThread
  public BillStatisticsActivity_ViewBinding(BillStatisticsActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window; the content view must already be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillStatisticsActivity_ViewBinding(BillStatisticsActivity target, View source) {
    // The base class binds its own views first, before this class adds the statistics-specific
    // ones.
    super(target, source);

    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is absent or the
    // view has a different type, so a layout change shows up at bind time rather than as a later
    // null.
    target.billData = Utils.findRequiredViewAsType(source, R.id.bill_data, "field 'billData'", RecyclerView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
    target.incomeNum = Utils.findRequiredViewAsType(source, R.id.income_num, "field 'incomeNum'", TextView.class);
    target.balanceNum = Utils.findRequiredViewAsType(source, R.id.balance_num, "field 'balanceNum'", TextView.class);
    target.pieTitle = Utils.findRequiredViewAsType(source, R.id.pie_title, "field 'pieTitle'", TextView.class);
    target.dataTitle = Utils.findRequiredViewAsType(source, R.id.data_title, "field 'dataTitle'", TextView.class);
    target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
    target.pieChartCheck = Utils.findRequiredViewAsType(source, R.id.pie_chart_check, "field 'pieChartCheck'", LinearLayout.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    View view;
    // For views that need both a field and a click method, the view is found once and then cast,
    // so the stored field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.pie_parent, "field 'pieParent' and method 'pieParent'");
    target.pieParent = Utils.castView(view, R.id.pie_parent, "field 'pieParent'", TextView.class);
    pieParentView = view;
    // The debouncing listener collapses rapid repeated clicks, so pieParent is not run several
    // times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pieParent();
      }
    });
    view = Utils.findRequiredView(source, R.id.pie_all, "field 'pieAll' and method 'pieAll'");
    target.pieAll = Utils.castView(view, R.id.pie_all, "field 'pieAll'", TextView.class);
    pieAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pieAll();
      }
    });
    target.filterCategoryCheck = Utils.findRequiredViewAsType(source, R.id.filter_category_check, "field 'filterCategoryCheck'", CheckBox.class);
    target.categoryNumCheck = Utils.findRequiredViewAsType(source, R.id.category_num_check, "field 'categoryNumCheck'", CheckBox.class);
    target.categoryPieMenu = Utils.findRequiredViewAsType(source, R.id.category_pie_menu, "field 'categoryPieMenu'", LinearLayout.class);
    target.payLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
    target.incomeLayout = Utils.findRequiredViewAsType(source, R.id.income_layout, "field 'incomeLayout'", LinearLayout.class);
    target.balanceLayout = Utils.findRequiredViewAsType(source, R.id.balance_layout, "field 'balanceLayout'", LinearLayout.class);
    target.avgLayout = Utils.findRequiredViewAsType(source, R.id.avg_layout, "field 'avgLayout'", LinearLayout.class);
    target.avgTitle = Utils.findRequiredViewAsType(source, R.id.avg_title, "field 'avgTitle'", TextView.class);
    target.avgNum = Utils.findRequiredViewAsType(source, R.id.avg_num, "field 'avgNum'", TextView.class);
    target.billCountLayout = Utils.findRequiredViewAsType(source, R.id.bill_count_layout, "field 'billCountLayout'", LinearLayout.class);
    target.billCount = Utils.findRequiredViewAsType(source, R.id.bill_count, "field 'billCount'", TextView.class);
    target.pieMemberChart = Utils.findRequiredViewAsType(source, R.id.pie_member_chart, "field 'pieMemberChart'", PieChart.class);
    target.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", LinearLayout.class);
    target.detailModeBtn = Utils.findRequiredViewAsType(source, R.id.detail_mode_btn, "field 'detailModeBtn'", ImageView.class);
    // This view has a click method but no field, so the reference is kept only for listener
    // removal in unbind.
    view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightText();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and checking for null makes a repeated unbind throw instead of silently
    // doing nothing.
    BillStatisticsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so the views are not
    // reachable through it after unbind.
    target.billData = null;
    target.pieChart = null;
    target.barChart = null;
    target.payNum = null;
    target.incomeNum = null;
    target.balanceNum = null;
    target.pieTitle = null;
    target.dataTitle = null;
    target.barTitle = null;
    target.pieChartCheck = null;
    target.barLayout = null;
    target.pieParent = null;
    target.pieAll = null;
    target.filterCategoryCheck = null;
    target.categoryNumCheck = null;
    target.categoryPieMenu = null;
    target.payLayout = null;
    target.incomeLayout = null;
    target.balanceLayout = null;
    target.avgLayout = null;
    target.avgTitle = null;
    target.avgNum = null;
    target.billCountLayout = null;
    target.billCount = null;
    target.pieMemberChart = null;
    target.memberLayout = null;
    target.detailModeBtn = null;

    // The anonymous listeners capture target, so they are detached to stop the views from keeping
    // the activity reachable; this relies on the constructor having set all three views.
    pieParentView.setOnClickListener(null);
    pieParentView = null;
    pieAllView.setOnClickListener(null);
    pieAllView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;

    // The base class clears its own bindings last, mirroring the order in the constructor, where
    // it bound first.
    super.unbind();
  }
}
