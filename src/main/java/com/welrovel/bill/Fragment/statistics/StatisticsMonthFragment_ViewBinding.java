/*
 * ButterKnife binding for StatisticsMonthFragment: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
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

import com.github.imcloudfloating.markdown.MarkdownIt;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;
import com.welrovel.bill.view.SankeyChartView;

public class StatisticsMonthFragment_ViewBinding implements Unbinder {
  private StatisticsMonthFragment target;

  private View barPayView;

  private View barIncomeView;

  private View barBalanceView;

  private View barTitleView;

  private View lineTitleView;

  private View memberPayView;

  private View pieParentView;

  private View pieAllView;

  private View sankeyPieParentView;

  private View sankeyPieAllView;

  private View memberIncomeView;

  private View accountPayView;

  private View accountIncomeView;

  private View formSortBtnView;

  private View tagSortView;

  private View payLayoutView;

  private View balanceLayoutView;

  private View incomeLayoutView;

  private View viewAllBillView;

  private View tagTypeLayoutView;

  private View choiceMonthView;

  private View contentTipLayoutView;

  private View contentEditView;

  private View contentExpandView;

  private View contentCopyView;

  private View checkPieModeView;

  private View dataTitleLayoutView;

  @UiThread
  public StatisticsMonthFragment_ViewBinding(final StatisticsMonthFragment target, View source) {
    this.target = target;

    View view;
    target.statisticsInfoLayout = Utils.findRequiredViewAsType(source, R.id.statistics_info_layout, "field 'statisticsInfoLayout'", LinearLayout.class);
    target.moreInfo = Utils.findRequiredViewAsType(source, R.id.more_info, "field 'moreInfo'", ImageView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.incomeLineChart = Utils.findRequiredViewAsType(source, R.id.income_line_chart, "field 'incomeLineChart'", LineChart.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.pieMemberChart = Utils.findRequiredViewAsType(source, R.id.pie_member_chart, "field 'pieMemberChart'", PieChart.class);
    target.billData = Utils.findRequiredViewAsType(source, R.id.bill_data, "field 'billData'", RecyclerView.class);
    target.chartLayout = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'chartLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pie_all, "field 'pieAll' and method 'pieAll'");
    target.pieAll = Utils.castView(view, R.id.pie_all, "field 'pieAll'", TextView.class);
    pieAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pieAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.pie_parent, "field 'pieParent' and method 'pieParent'");
    target.pieParent = Utils.castView(view, R.id.pie_parent, "field 'pieParent'", TextView.class);
    pieParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pieParent();
      }
    });
    target.pieTitle = Utils.findRequiredViewAsType(source, R.id.pie_title, "field 'pieTitle'", TextView.class);
    target.sankeyChart = Utils.findRequiredViewAsType(source, R.id.sankey_chart, "field 'sankeyChart'", SankeyChartView.class);
    target.sankeyLayout = Utils.findRequiredViewAsType(source, R.id.sankey_layout, "field 'sankeyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sankey_pie_parent, "field 'sankeyPieParent' and method 'sankeyPieParent'");
    target.sankeyPieParent = Utils.castView(view, R.id.sankey_pie_parent, "field 'sankeyPieParent'", TextView.class);
    sankeyPieParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sankeyPieParent();
      }
    });
    view = Utils.findRequiredView(source, R.id.sankey_pie_all, "field 'sankeyPieAll' and method 'sankeyPieAll'");
    target.sankeyPieAll = Utils.castView(view, R.id.sankey_pie_all, "field 'sankeyPieAll'", TextView.class);
    sankeyPieAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sankeyPieAll();
      }
    });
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
    view = Utils.findRequiredView(source, R.id.bar_balance, "field 'barBalance' and method 'barBalance'");
    target.barBalance = Utils.castView(view, R.id.bar_balance, "field 'barBalance'", TextView.class);
    barBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barBalance();
      }
    });
    view = Utils.findRequiredView(source, R.id.member_pay, "field 'memberPay' and method 'memberPay'");
    target.memberPay = Utils.castView(view, R.id.member_pay, "field 'memberPay'", TextView.class);
    memberPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memberPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.member_income, "field 'memberIncome' and method 'memberIncome'");
    target.memberIncome = Utils.castView(view, R.id.member_income, "field 'memberIncome'", TextView.class);
    memberIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memberIncome();
      }
    });
    target.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", LinearLayout.class);
    target.filterCategoryCheck = Utils.findRequiredViewAsType(source, R.id.filter_category_check, "field 'filterCategoryCheck'", CheckBox.class);
    target.tagTypeInfo = Utils.findRequiredViewAsType(source, R.id.tag_type_info, "field 'tagTypeInfo'", TextView.class);
    target.tagPieChart = Utils.findRequiredViewAsType(source, R.id.tag_pie_chart, "field 'tagPieChart'", PieChart.class);
    target.tagData = Utils.findRequiredViewAsType(source, R.id.tag_data, "field 'tagData'", RecyclerView.class);
    target.memberChartCheck = Utils.findRequiredViewAsType(source, R.id.member_chart_check, "field 'memberChartCheck'", LinearLayout.class);
    target.markdownView = Utils.findRequiredViewAsType(source, R.id.markdown_view, "field 'markdownView'", MarkdownIt.class);
    target.pieChartCheck = Utils.findRequiredViewAsType(source, R.id.pie_chart_check, "field 'pieChartCheck'", LinearLayout.class);
    target.tagChartCheck = Utils.findRequiredViewAsType(source, R.id.tag_chart_check, "field 'tagChartCheck'", LinearLayout.class);
    target.dataTitle = Utils.findRequiredViewAsType(source, R.id.data_title, "field 'dataTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.content_edit, "field 'contentEdit' and method 'contentEdit'");
    target.contentEdit = Utils.castView(view, R.id.content_edit, "field 'contentEdit'", ImageView.class);
    contentEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contentEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.content_copy, "field 'contentCopy' and method 'contentCopy'");
    target.contentCopy = Utils.castView(view, R.id.content_copy, "field 'contentCopy'", ImageView.class);
    contentCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contentCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.content_tip_layout, "field 'contentTipLayout' and method 'contentTipLayout'");
    target.contentTipLayout = Utils.castView(view, R.id.content_tip_layout, "field 'contentTipLayout'", LinearLayout.class);
    contentTipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contentTipLayout();
      }
    });
    target.formLayout = Utils.findRequiredViewAsType(source, R.id.form_layout, "field 'formLayout'", LinearLayout.class);
    target.dayFormData = Utils.findRequiredViewAsType(source, R.id.day_form_data, "field 'dayFormData'", RecyclerView.class);
    target.monthList = Utils.findRequiredViewAsType(source, R.id.month_list, "field 'monthList'", RecyclerView.class);
    target.currentYear = Utils.findRequiredViewAsType(source, R.id.current_year, "field 'currentYear'", TextView.class);
    target.chartTypeSwitch = Utils.findRequiredViewAsType(source, R.id.chart_type_switch, "field 'chartTypeSwitch'", ImageView.class);
    target.detailModeBtn = Utils.findRequiredViewAsType(source, R.id.detail_mode_btn, "field 'detailModeBtn'", ImageView.class);
    target.tagChartLayout = Utils.findRequiredViewAsType(source, R.id.tag_chart_layout, "field 'tagChartLayout'", RelativeLayout.class);
    target.tagDataLayout = Utils.findRequiredViewAsType(source, R.id.tag_data_layout, "field 'tagDataLayout'", RelativeLayout.class);
    target.categoryChartLayout = Utils.findRequiredViewAsType(source, R.id.category_chart_layout, "field 'categoryChartLayout'", RelativeLayout.class);
    target.categoryDataLayout = Utils.findRequiredViewAsType(source, R.id.category_data_layout, "field 'categoryDataLayout'", RelativeLayout.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line_layout, "field 'lineLayout'", RelativeLayout.class);
    target.barMenu = Utils.findRequiredViewAsType(source, R.id.bar_menu, "field 'barMenu'", LinearLayout.class);
    target.lineArrow = Utils.findRequiredViewAsType(source, R.id.line_arrow, "field 'lineArrow'", ImageView.class);
    target.sankeyFilterCheck = Utils.findRequiredViewAsType(source, R.id.sankey_filter_check, "field 'sankeyFilterCheck'", CheckBox.class);
    target.barArrow = Utils.findRequiredViewAsType(source, R.id.bar_arrow, "field 'barArrow'", ImageView.class);
    target.dateFormHeader = Utils.findRequiredViewAsType(source, R.id.date_form_header, "field 'dateFormHeader'", LinearLayout.class);
    target.monthContentLayout = Utils.findRequiredViewAsType(source, R.id.month_content_layout, "field 'monthContentLayout'", LinearLayout.class);
    target.categoryNumCheck = Utils.findRequiredViewAsType(source, R.id.category_num_check, "field 'categoryNumCheck'", CheckBox.class);
    target.tagNumCheck = Utils.findRequiredViewAsType(source, R.id.tag_num_check, "field 'tagNumCheck'", CheckBox.class);
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.account_layout, "field 'accountLayout'", LinearLayout.class);
    target.pieAccountChart = Utils.findRequiredViewAsType(source, R.id.pie_account_chart, "field 'pieAccountChart'", PieChart.class);
    view = Utils.findRequiredView(source, R.id.account_pay, "field 'accountPay' and method 'accountPay'");
    target.accountPay = Utils.castView(view, R.id.account_pay, "field 'accountPay'", TextView.class);
    accountPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_income, "field 'accountIncome' and method 'accountIncome'");
    target.accountIncome = Utils.castView(view, R.id.account_income, "field 'accountIncome'", TextView.class);
    accountIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountIncome();
      }
    });
    target.accountNumCheck = Utils.findRequiredViewAsType(source, R.id.account_num_check, "field 'accountNumCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.pay_layout, "field 'payLayout' and method 'payLayout'");
    target.payLayout = Utils.castView(view, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
    payLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payLayout();
      }
    });
    target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.income_layout, "field 'incomeLayout' and method 'incomeLayout'");
    target.incomeLayout = Utils.castView(view, R.id.income_layout, "field 'incomeLayout'", LinearLayout.class);
    incomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.incomeLayout();
      }
    });
    target.incomeNum = Utils.findRequiredViewAsType(source, R.id.income_num, "field 'incomeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.balance_layout, "field 'balanceLayout' and method 'balanceLayout'");
    target.balanceLayout = Utils.castView(view, R.id.balance_layout, "field 'balanceLayout'", LinearLayout.class);
    balanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.balanceLayout();
      }
    });
    target.balanceNum = Utils.findRequiredViewAsType(source, R.id.balance_num, "field 'balanceNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bar_title, "method 'barTitle'");
    barTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.line_title, "method 'lineTitle'");
    lineTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lineTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.form_sort_btn, "method 'formSortBtn'");
    formSortBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.formSortBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_sort, "method 'tagSort'");
    tagSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tagSort();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_all_bill, "method 'viewAllBill'");
    viewAllBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewAllBill();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_type_layout, "method 'tagTypeLayout'");
    tagTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tagTypeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_month, "method 'choiceMonth'");
    choiceMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.content_expand, "method 'contentExpand'");
    contentExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.contentExpand();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_pie_mode, "method 'checkPieMode'");
    checkPieModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkPieMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.data_title_layout, "method 'dataTitleLayout'");
    dataTitleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dataTitleLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsMonthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statisticsInfoLayout = null;
    target.moreInfo = null;
    target.barChart = null;
    target.incomeLineChart = null;
    target.lineChart = null;
    target.pieChart = null;
    target.pieMemberChart = null;
    target.billData = null;
    target.chartLayout = null;
    target.pieAll = null;
    target.pieParent = null;
    target.pieTitle = null;
    target.sankeyChart = null;
    target.sankeyLayout = null;
    target.sankeyPieParent = null;
    target.sankeyPieAll = null;
    target.barPay = null;
    target.barIncome = null;
    target.barBalance = null;
    target.memberPay = null;
    target.memberIncome = null;
    target.memberLayout = null;
    target.filterCategoryCheck = null;
    target.tagTypeInfo = null;
    target.tagPieChart = null;
    target.tagData = null;
    target.memberChartCheck = null;
    target.markdownView = null;
    target.pieChartCheck = null;
    target.tagChartCheck = null;
    target.dataTitle = null;
    target.contentEdit = null;
    target.contentCopy = null;
    target.contentTipLayout = null;
    target.formLayout = null;
    target.dayFormData = null;
    target.monthList = null;
    target.currentYear = null;
    target.chartTypeSwitch = null;
    target.detailModeBtn = null;
    target.tagChartLayout = null;
    target.tagDataLayout = null;
    target.categoryChartLayout = null;
    target.categoryDataLayout = null;
    target.barLayout = null;
    target.lineLayout = null;
    target.barMenu = null;
    target.lineArrow = null;
    target.sankeyFilterCheck = null;
    target.barArrow = null;
    target.dateFormHeader = null;
    target.monthContentLayout = null;
    target.categoryNumCheck = null;
    target.tagNumCheck = null;
    target.accountLayout = null;
    target.pieAccountChart = null;
    target.accountPay = null;
    target.accountIncome = null;
    target.accountNumCheck = null;
    target.payLayout = null;
    target.payNum = null;
    target.incomeLayout = null;
    target.incomeNum = null;
    target.balanceLayout = null;
    target.balanceNum = null;

    barPayView.setOnClickListener(null);
    barPayView = null;
    barIncomeView.setOnClickListener(null);
    barIncomeView = null;
    barBalanceView.setOnClickListener(null);
    barBalanceView = null;
    barTitleView.setOnClickListener(null);
    barTitleView = null;
    lineTitleView.setOnClickListener(null);
    lineTitleView = null;
    memberPayView.setOnClickListener(null);
    memberPayView = null;
    pieParentView.setOnClickListener(null);
    pieParentView = null;
    pieAllView.setOnClickListener(null);
    pieAllView = null;
    sankeyPieParentView.setOnClickListener(null);
    sankeyPieParentView = null;
    sankeyPieAllView.setOnClickListener(null);
    sankeyPieAllView = null;
    memberIncomeView.setOnClickListener(null);
    memberIncomeView = null;
    accountPayView.setOnClickListener(null);
    accountPayView = null;
    accountIncomeView.setOnClickListener(null);
    accountIncomeView = null;
    formSortBtnView.setOnClickListener(null);
    formSortBtnView = null;
    tagSortView.setOnClickListener(null);
    tagSortView = null;
    payLayoutView.setOnClickListener(null);
    payLayoutView = null;
    balanceLayoutView.setOnClickListener(null);
    balanceLayoutView = null;
    incomeLayoutView.setOnClickListener(null);
    incomeLayoutView = null;
    viewAllBillView.setOnClickListener(null);
    viewAllBillView = null;
    tagTypeLayoutView.setOnClickListener(null);
    tagTypeLayoutView = null;
    choiceMonthView.setOnClickListener(null);
    choiceMonthView = null;
    contentTipLayoutView.setOnClickListener(null);
    contentTipLayoutView = null;
    contentEditView.setOnClickListener(null);
    contentEditView = null;
    contentExpandView.setOnClickListener(null);
    contentExpandView = null;
    contentCopyView.setOnClickListener(null);
    contentCopyView = null;
    checkPieModeView.setOnClickListener(null);
    checkPieModeView = null;
    dataTitleLayoutView.setOnClickListener(null);
    dataTitleLayoutView = null;
  }
}
