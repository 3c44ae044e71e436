/*
 * Binds a StatisticsSelfFragment to the views of its layout through ButterKnife's Unbinder
 * interface. The constructor finds each view by id in source, checks its class, and assigns it to
 * a fragment field; it covers charts, number labels, check boxes, list views and section layouts.
 * For nineteen views it also sets a debounced click listener that calls a fragment method, and it
 * remembers each of those views in a private field. unbind() reverses all of this: it first marks
 * the binding as cleared, then nulls every fragment field it assigned, then detaches and forgets
 * the nineteen listeners.
 */
package com.welrovel.bill.Fragment.statistics;

import android.view.View;
import android.widget.CheckBox;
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;
import com.welrovel.bill.view.SankeyChartView;

/**
 * Use one instance per inflated layout. Calling unbind() once, when the layout is torn down, is
 * what releases the fragment's view references and the views' listener references to the fragment.
 */
public class StatisticsSelfFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() reads it as the sign of whether it has
   * already run.
   */
  private StatisticsSelfFragment target;

  /**
   * Nineteen fields, one per view that has a click listener. They exist so unbind() can reach
   * views the fragment has no field for, such as date_setting and tag_sort_btn, as well as those
   * it does.
   */
  private View viewPayLayout;

  private View viewBalanceLayout;

  private View viewIncomeLayout;

  private View viewStartDay;

  private View viewEndDay;

  private View viewMemberPay;

  private View viewMemberIncome;

  private View viewPieParent;

  private View viewPieAll;

  private View viewSankeyPieParent;

  private View viewSankeyPieAll;

  private View viewAssetLineLayout;

  private View viewAccountPay;

  private View viewAccountIncome;

  private View viewTagTypeLayout;

  private View viewDateSetting;

  private View viewCheckPieMode;

  private View viewBillDataTitle;

  private View viewTagSortBtn;

  /**
   * Runs on the main thread only, as the annotation demands, because it reads views and installs
   * listeners. Each lookup throws an IllegalStateException that quotes its description string when
   * the id is absent from source or the view is not of the expected class. Bindings made before a
   * failure remain on the fragment.
   */
  @UiThread
  public StatisticsSelfFragment_ViewBinding(final StatisticsSelfFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType both requires the view to exist and casts it. A layout that gave
    // bill_data a different widget class would fail here rather than later in the fragment.
    target.billData = Utils.findRequiredViewAsType(source, R.id.bill_data, "field 'billData'", RecyclerView.class);
    target.billLineChart = Utils.findRequiredViewAsType(source, R.id.bill_line_chart, "field 'billLineChart'", LineChart.class);
    target.assetLineChart = Utils.findRequiredViewAsType(source, R.id.asset_line_chart, "field 'assetLineChart'", LineChart.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.tagPieChart = Utils.findRequiredViewAsType(source, R.id.tag_pie_chart, "field 'tagPieChart'", PieChart.class);
    target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
    target.incomeNum = Utils.findRequiredViewAsType(source, R.id.income_num, "field 'incomeNum'", TextView.class);
    target.balanceNum = Utils.findRequiredViewAsType(source, R.id.balance_num, "field 'balanceNum'", TextView.class);
    // The view is fetched once and used three ways: cast into the fragment field, saved for
    // unbind(), and given the listener. That is why the description names both field 'payLayout'
    // and method 'payLayout'.
    View view = Utils.findRequiredView(source, R.id.pay_layout, "field 'payLayout' and method 'payLayout'");
    target.payLayout = Utils.castView(view, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
    viewPayLayout = view;
    // DebouncingOnClickListener forwards a click to doClick only while clicks are enabled. It then
    // switches them off until a task it posts to the main thread re-enables them, so a quick
    // double tap calls payLayout() once. The listener keeps the captured target alive until
    // unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_layout, "field 'balanceLayout' and method 'balanceLayout'");
    target.balanceLayout = Utils.castView(view, R.id.balance_layout, "field 'balanceLayout'", LinearLayout.class);
    viewBalanceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.balanceLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.income_layout, "field 'incomeLayout' and method 'incomeLayout'");
    target.incomeLayout = Utils.castView(view, R.id.income_layout, "field 'incomeLayout'", LinearLayout.class);
    viewIncomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.incomeLayout();
      }
    });
    // These check containers are only stored on the fragment. They get no listener here, so
    // unbind() only nulls their fields.
    target.pieChartCheck = Utils.findRequiredViewAsType(source, R.id.pie_chart_check, "field 'pieChartCheck'", LinearLayout.class);
    target.tagChartCheck = Utils.findRequiredViewAsType(source, R.id.tag_chart_check, "field 'tagChartCheck'", LinearLayout.class);
    target.dataTitle = Utils.findRequiredViewAsType(source, R.id.data_title, "field 'dataTitle'", TextView.class);
    // The id start_day fills the field startDayView but clicks call startDay(). The field and
    // method names differ, and both appear in the description so an error identifies each.
    view = Utils.findRequiredView(source, R.id.start_day, "field 'startDayView' and method 'startDay'");
    target.startDayView = Utils.castView(view, R.id.start_day, "field 'startDayView'", TextView.class);
    viewStartDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_day, "field 'endDayView' and method 'endDay'");
    target.endDayView = Utils.castView(view, R.id.end_day, "field 'endDayView'", TextView.class);
    viewEndDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endDay();
      }
    });
    target.billLineStartTime = Utils.findRequiredViewAsType(source, R.id.bill_line_start_time, "field 'billLineStartTime'", TextView.class);
    target.billLineEndTime = Utils.findRequiredViewAsType(source, R.id.bill_line_end_time, "field 'billLineEndTime'", TextView.class);
    target.assetLineStartTime = Utils.findRequiredViewAsType(source, R.id.asset_line_start_time, "field 'assetLineStartTime'", TextView.class);
    target.assetLineEndTime = Utils.findRequiredViewAsType(source, R.id.asset_line_end_time, "field 'assetLineEndTime'", TextView.class);
    target.pieTitle = Utils.findRequiredViewAsType(source, R.id.pie_title, "field 'pieTitle'", TextView.class);
    target.lineArrow = Utils.findRequiredViewAsType(source, R.id.line_arrow, "field 'lineArrow'", ImageView.class);
    target.tagData = Utils.findRequiredViewAsType(source, R.id.tag_data, "field 'tagData'", RecyclerView.class);
    target.statisticsInfoLayout = Utils.findRequiredViewAsType(source, R.id.statistics_info_layout, "field 'statisticsInfoLayout'", LinearLayout.class);
    target.moreInfo = Utils.findRequiredViewAsType(source, R.id.more_info, "field 'moreInfo'", ImageView.class);
    target.pieMemberChart = Utils.findRequiredViewAsType(source, R.id.pie_member_chart, "field 'pieMemberChart'", PieChart.class);
    view = Utils.findRequiredView(source, R.id.member_pay, "field 'memberPay' and method 'memberPay'");
    target.memberPay = Utils.castView(view, R.id.member_pay, "field 'memberPay'", TextView.class);
    viewMemberPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.memberPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.member_income, "field 'memberIncome' and method 'memberIncome'");
    target.memberIncome = Utils.castView(view, R.id.member_income, "field 'memberIncome'", TextView.class);
    viewMemberIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.memberIncome();
      }
    });
    target.memberChartCheck = Utils.findRequiredViewAsType(source, R.id.member_chart_check, "field 'memberChartCheck'", LinearLayout.class);
    // pie_parent and pie_all, and their sankey counterparts below, are each bound both as a
    // TextView field and as a click target. The fragment therefore holds the views while their
    // clicks route to the method of the same name.
    view = Utils.findRequiredView(source, R.id.pie_parent, "field 'pieParent' and method 'pieParent'");
    target.pieParent = Utils.castView(view, R.id.pie_parent, "field 'pieParent'", TextView.class);
    viewPieParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pieParent();
      }
    });
    view = Utils.findRequiredView(source, R.id.pie_all, "field 'pieAll' and method 'pieAll'");
    target.pieAll = Utils.castView(view, R.id.pie_all, "field 'pieAll'", TextView.class);
    viewPieAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pieAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.sankey_pie_parent, "field 'sankeyPieParent' and method 'sankeyPieParent'");
    target.sankeyPieParent = Utils.castView(view, R.id.sankey_pie_parent, "field 'sankeyPieParent'", TextView.class);
    viewSankeyPieParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sankeyPieParent();
      }
    });
    view = Utils.findRequiredView(source, R.id.sankey_pie_all, "field 'sankeyPieAll' and method 'sankeyPieAll'");
    target.sankeyPieAll = Utils.castView(view, R.id.sankey_pie_all, "field 'sankeyPieAll'", TextView.class);
    viewSankeyPieAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sankeyPieAll();
      }
    });
    target.sankeyFilterCheck = Utils.findRequiredViewAsType(source, R.id.sankey_filter_check, "field 'sankeyFilterCheck'", CheckBox.class);
    // The cast targets the app's own SankeyChartView class. The layout must declare exactly that
    // type, or a subclass of it, for the binding to succeed.
    target.sankeyChart = Utils.findRequiredViewAsType(source, R.id.sankey_chart, "field 'sankeyChart'", SankeyChartView.class);
    target.sankeyLayout = Utils.findRequiredViewAsType(source, R.id.sankey_layout, "field 'sankeyLayout'", LinearLayout.class);
    target.filterCategoryCheck = Utils.findRequiredViewAsType(source, R.id.filter_category_check, "field 'filterCategoryCheck'", CheckBox.class);
    target.categoryNumCheck = Utils.findRequiredViewAsType(source, R.id.category_num_check, "field 'categoryNumCheck'", CheckBox.class);
    target.tagNumCheck = Utils.findRequiredViewAsType(source, R.id.tag_num_check, "field 'tagNumCheck'", CheckBox.class);
    // Several section layouts here are required to be RelativeLayout, not LinearLayout. If a
    // layout file changes the container type for one of these ids, construction throws at that
    // line.
    target.billLineLayout = Utils.findRequiredViewAsType(source, R.id.bill_line_layout, "field 'billLineLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.asset_line_layout, "field 'assetLineLayout' and method 'assetLineLayout'");
    target.assetLineLayout = Utils.castView(view, R.id.asset_line_layout, "field 'assetLineLayout'", RelativeLayout.class);
    viewAssetLineLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.assetLineLayout();
      }
    });
    target.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", LinearLayout.class);
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.account_layout, "field 'accountLayout'", LinearLayout.class);
    target.pieAccountChart = Utils.findRequiredViewAsType(source, R.id.pie_account_chart, "field 'pieAccountChart'", PieChart.class);
    view = Utils.findRequiredView(source, R.id.account_pay, "field 'accountPay' and method 'accountPay'");
    target.accountPay = Utils.castView(view, R.id.account_pay, "field 'accountPay'", TextView.class);
    viewAccountPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accountPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_income, "field 'accountIncome' and method 'accountIncome'");
    target.accountIncome = Utils.castView(view, R.id.account_income, "field 'accountIncome'", TextView.class);
    viewAccountIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accountIncome();
      }
    });
    target.accountNumCheck = Utils.findRequiredViewAsType(source, R.id.account_num_check, "field 'accountNumCheck'", CheckBox.class);
    target.categoryChartLayout = Utils.findRequiredViewAsType(source, R.id.category_chart_layout, "field 'categoryChartLayout'", RelativeLayout.class);
    target.billDataLayout = Utils.findRequiredViewAsType(source, R.id.bill_data_layout, "field 'billDataLayout'", LinearLayout.class);
    // Here tag_chart_layout must be a RelativeLayout, while chart_layout on the next lines must be
    // a LinearLayout. Each cast checks the class independently.
    target.tagChartLayout = Utils.findRequiredViewAsType(source, R.id.tag_chart_layout, "field 'tagChartLayout'", RelativeLayout.class);
    target.tagDataLayout = Utils.findRequiredViewAsType(source, R.id.tag_data_layout, "field 'tagDataLayout'", RelativeLayout.class);
    target.chartLayout = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'chartLayout'", LinearLayout.class);
    target.tagTypeInfo = Utils.findRequiredViewAsType(source, R.id.tag_type_info, "field 'tagTypeInfo'", TextView.class);
    // Bound for clicks only. The fragment has no field for tag_type_layout, so viewTagTypeLayout
    // is the only reference to it.
    view = Utils.findRequiredView(source, R.id.tag_type_layout, "method 'tagTypeLayout'");
    viewTagTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tagTypeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_setting, "method 'dateSetting'");
    viewDateSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dateSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_pie_mode, "method 'checkPieMode'");
    viewCheckPieMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkPieMode();
      }
    });
    // Clicks on bill_data_title go to dataTitleLayout(). This id is unrelated to data_title, which
    // was bound above only as the dataTitle field.
    view = Utils.findRequiredView(source, R.id.bill_data_title, "method 'dataTitleLayout'");
    viewBillDataTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dataTitleLayout();
      }
    });
    // Clicks on tag_sort_btn call tagSort(). The method name does not follow the id, so renaming
    // either requires updating this description too.
    view = Utils.findRequiredView(source, R.id.tag_sort_btn, "method 'tagSort'");
    viewTagSortBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tagSort();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsSelfFragment target = this.target;
    // A second call throws at this point. Without this check, the listener fields nulled by the
    // first call would be dereferenced below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any call after this one, even after a failure further down, is rejected as
    // already cleared.
    this.target = null;

    // Nulls all fragment fields assigned in the constructor, 53 in total, so the fragment stops
    // referencing views of a hierarchy that is being discarded.
    target.billData = null;
    target.billLineChart = null;
    target.assetLineChart = null;
    target.pieChart = null;
    target.tagPieChart = null;
    target.payNum = null;
    target.incomeNum = null;
    target.balanceNum = null;
    target.payLayout = null;
    target.balanceLayout = null;
    target.incomeLayout = null;
    target.pieChartCheck = null;
    target.tagChartCheck = null;
    target.dataTitle = null;
    target.startDayView = null;
    target.endDayView = null;
    target.billLineStartTime = null;
    target.billLineEndTime = null;
    target.assetLineStartTime = null;
    target.assetLineEndTime = null;
    target.pieTitle = null;
    target.lineArrow = null;
    target.tagData = null;
    target.statisticsInfoLayout = null;
    target.moreInfo = null;
    target.pieMemberChart = null;
    target.memberPay = null;
    target.memberIncome = null;
    target.memberChartCheck = null;
    target.pieParent = null;
    target.pieAll = null;
    target.sankeyPieParent = null;
    target.sankeyPieAll = null;
    target.sankeyFilterCheck = null;
    target.sankeyChart = null;
    target.sankeyLayout = null;
    target.filterCategoryCheck = null;
    target.categoryNumCheck = null;
    target.tagNumCheck = null;
    target.billLineLayout = null;
    target.assetLineLayout = null;
    target.memberLayout = null;
    target.accountLayout = null;
    target.pieAccountChart = null;
    target.accountPay = null;
    target.accountIncome = null;
    target.accountNumCheck = null;
    target.categoryChartLayout = null;
    target.billDataLayout = null;
    target.tagChartLayout = null;
    target.tagDataLayout = null;
    target.chartLayout = null;
    target.tagTypeInfo = null;

    // Removing each listener drops the captured fragment reference held by the view. Nulling the
    // field then lets the binding itself stop holding the view.
    viewPayLayout.setOnClickListener(null);
    viewPayLayout = null;
    viewBalanceLayout.setOnClickListener(null);
    viewBalanceLayout = null;
    viewIncomeLayout.setOnClickListener(null);
    viewIncomeLayout = null;
    viewStartDay.setOnClickListener(null);
    viewStartDay = null;
    viewEndDay.setOnClickListener(null);
    viewEndDay = null;
    viewMemberPay.setOnClickListener(null);
    viewMemberPay = null;
    viewMemberIncome.setOnClickListener(null);
    viewMemberIncome = null;
    viewPieParent.setOnClickListener(null);
    viewPieParent = null;
    viewPieAll.setOnClickListener(null);
    viewPieAll = null;
    viewSankeyPieParent.setOnClickListener(null);
    viewSankeyPieParent = null;
    viewSankeyPieAll.setOnClickListener(null);
    viewSankeyPieAll = null;
    viewAssetLineLayout.setOnClickListener(null);
    viewAssetLineLayout = null;
    viewAccountPay.setOnClickListener(null);
    viewAccountPay = null;
    viewAccountIncome.setOnClickListener(null);
    viewAccountIncome = null;
    viewTagTypeLayout.setOnClickListener(null);
    viewTagTypeLayout = null;
    viewDateSetting.setOnClickListener(null);
    viewDateSetting = null;
    viewCheckPieMode.setOnClickListener(null);
    viewCheckPieMode = null;
    viewBillDataTitle.setOnClickListener(null);
    viewBillDataTitle = null;
    viewTagSortBtn.setOnClickListener(null);
    viewTagSortBtn = null;
  }
}
