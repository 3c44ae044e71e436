/*
 * Connects a StatisticsYearFragment to the views of its already-inflated layout, then takes that
 * connection apart again. The constructor looks up each required view by resource id and casts it
 * to the type the fragment field expects. It stores the result on the fragment. For clickable
 * views it also installs a debouncing click listener that forwards to a fragment method, and keeps
 * the view in a private field of this object. unbind() reverses both halves: it clears the
 * fragment fields, then detaches each stored listener and drops the stored views. The constructor
 * must finish before the fragment uses any bound field, and unbind() may run only once per
 * binding.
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

/**
 * One instance serves one fragment and layout pairing. The private View fields exist so unbind()
 * can still reach the clickable views after the fragment's own references are gone, including
 * views the fragment has no field for.
 */
public class StatisticsYearFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() treats a null value here as proof that it
   * already ran.
   */
  private StatisticsYearFragment target;

  /**
   * Each of these View fields keeps a clickable view whose listener is set in the constructor.
   * Each is written once there and nulled in unbind() after its listener is removed. A new
   * clickable binding needs a field here, an assignment in the constructor and a matching pair of
   * lines in unbind(); otherwise its listener stays attached.
   */
  private View barPayView;

  private View barIncomeView;

  private View barBalanceView;

  private View payLayoutView;

  private View balanceLayoutView;

  private View incomeLayoutView;

  private View memberPayView;

  private View memberIncomeView;

  private View pieParentView;

  private View pieAllView;

  private View sankeyPieParentView;

  private View sankeyPieAllView;

  private View contentEditView;

  private View contentTipLayoutView;

  private View accountPayView;

  private View accountIncomeView;

  private View contentCopyView;

  private View heatMapPayView;

  private View heatMapIncomeView;

  private View heatMapBalanceView;

  private View tagTypeLayoutView;

  private View formSortBtnView;

  private View checkPieModeView;

  private View dataTitleLayoutView;

  private View lineTitleView;

  private View tagSortBtnView;

  private View contentExpandView;

  /**
   * view is the root of the layout to search, and fragment receives the results. Each lookup
   * throws an IllegalStateException naming the field when the id is absent or the view has the
   * wrong type. A layout missing any of these ids therefore cannot be bound at all; the fragment
   * is never left with some fields silently null. The fragment parameter is final because every
   * anonymous listener below captures it.
   */
  @UiThread
  public StatisticsYearFragment_ViewBinding(final StatisticsYearFragment fragment, View view) {
    // Stored before any lookup. If a later lookup throws, the constructor fails and no binding
    // object is returned to the caller.
    this.target = fragment;
    // The quoted string is used only as the description in the error raised when the id is missing
    // or the cast fails; it does not affect the lookup. The RecyclerView type must match the
    // layout element, otherwise the call throws instead of returning.
    fragment.yearList = Utils.findRequiredViewAsType(view, R.id.year_list, "field 'yearList'", RecyclerView.class);
    fragment.billData = Utils.findRequiredViewAsType(view, R.id.bill_data, "field 'billData'", RecyclerView.class);
    fragment.monthFormData = Utils.findRequiredViewAsType(view, R.id.month_form_data, "field 'monthFormData'", RecyclerView.class);
    // Chart fields use the charting library's own view classes. lineChart and incomeLineChart are
    // two separate LineChart instances bound to different ids.
    fragment.lineChart = Utils.findRequiredViewAsType(view, R.id.line_chart, "field 'lineChart'", LineChart.class);
    fragment.pieChart = Utils.findRequiredViewAsType(view, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    fragment.barChart = Utils.findRequiredViewAsType(view, R.id.bar_chart, "field 'barChart'", BarChart.class);
    fragment.incomeLineChart = Utils.findRequiredViewAsType(view, R.id.income_line_chart, "field 'incomeLineChart'", LineChart.class);
    fragment.chartTypeSwitch = Utils.findRequiredViewAsType(view, R.id.chart_type_switch, "field 'chartTypeSwitch'", ImageView.class);
    fragment.payNum = Utils.findRequiredViewAsType(view, R.id.pay_num, "field 'payNum'", TextView.class);
    fragment.incomeNum = Utils.findRequiredViewAsType(view, R.id.income_num, "field 'incomeNum'", TextView.class);
    fragment.pieChartCheck = Utils.findRequiredViewAsType(view, R.id.pie_chart_check, "field 'pieChartCheck'", LinearLayout.class);
    fragment.pieTitle = Utils.findRequiredViewAsType(view, R.id.pie_title, "field 'pieTitle'", TextView.class);
    fragment.dataTitle = Utils.findRequiredViewAsType(view, R.id.data_title, "field 'dataTitle'", TextView.class);
    // For views that are both a field and a click target, the view is found once as a plain View.
    // That one reference is reused for the cast, the stored field and the listener. The local
    // variable bound is reassigned for each such view below.
    View bound = Utils.findRequiredView(view, R.id.bar_pay, "field 'barPay' and method 'barPay'");
    // castView turns the found View into the field's declared type. It throws with the given
    // description if the layout element is of another class.
    fragment.barPay = Utils.castView(bound, R.id.bar_pay, "field 'barPay'", TextView.class);
    // Kept so unbind() can remove this listener even after fragment.barPay has been cleared.
    this.barPayView = bound;
    // The debouncing listener passes only clicks it does not filter out as repeats on to doClick.
    // The clicked View argument is ignored and the call goes straight to the fragment, so the
    // handlers take no parameters.
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.barPay();
      }
    });
    bound = Utils.findRequiredView(view, R.id.bar_income, "field 'barIncome' and method 'barIncome'");
    fragment.barIncome = Utils.castView(bound, R.id.bar_income, "field 'barIncome'", TextView.class);
    this.barIncomeView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.barIncome();
      }
    });
    bound = Utils.findRequiredView(view, R.id.bar_balance, "field 'barBalance' and method 'barBalance'");
    fragment.barBalance = Utils.castView(bound, R.id.bar_balance, "field 'barBalance'", TextView.class);
    this.barBalanceView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.barBalance();
      }
    });
    // Display-only views are looked up and cast but get no listener and no private field. unbind()
    // only nulls their fragment fields.
    fragment.lineArrow = Utils.findRequiredViewAsType(view, R.id.line_arrow, "field 'lineArrow'", ImageView.class);
    fragment.barArrow = Utils.findRequiredViewAsType(view, R.id.bar_arrow, "field 'barArrow'", ImageView.class);
    fragment.barMenu = Utils.findRequiredViewAsType(view, R.id.bar_menu, "field 'barMenu'", LinearLayout.class);
    fragment.dateFormHeader = Utils.findRequiredViewAsType(view, R.id.date_form_header, "field 'dateFormHeader'", LinearLayout.class);
    fragment.balanceNum = Utils.findRequiredViewAsType(view, R.id.balance_num, "field 'balanceNum'", TextView.class);
    // Whole layouts act as click targets here, not just text views. payLayout, balanceLayout and
    // incomeLayout each forward to their own handler of the same name.
    bound = Utils.findRequiredView(view, R.id.pay_layout, "field 'payLayout' and method 'payLayout'");
    fragment.payLayout = Utils.castView(bound, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
    this.payLayoutView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.payLayout();
      }
    });
    bound = Utils.findRequiredView(view, R.id.balance_layout, "field 'balanceLayout' and method 'balanceLayout'");
    fragment.balanceLayout = Utils.castView(bound, R.id.balance_layout, "field 'balanceLayout'", LinearLayout.class);
    this.balanceLayoutView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.balanceLayout();
      }
    });
    bound = Utils.findRequiredView(view, R.id.income_layout, "field 'incomeLayout' and method 'incomeLayout'");
    fragment.incomeLayout = Utils.castView(bound, R.id.income_layout, "field 'incomeLayout'", LinearLayout.class);
    this.incomeLayoutView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.incomeLayout();
      }
    });
    fragment.pieMemberChart = Utils.findRequiredViewAsType(view, R.id.pie_member_chart, "field 'pieMemberChart'", PieChart.class);
    bound = Utils.findRequiredView(view, R.id.member_pay, "field 'memberPay' and method 'memberPay'");
    fragment.memberPay = Utils.castView(bound, R.id.member_pay, "field 'memberPay'", TextView.class);
    this.memberPayView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.memberPay();
      }
    });
    bound = Utils.findRequiredView(view, R.id.member_income, "field 'memberIncome' and method 'memberIncome'");
    fragment.memberIncome = Utils.castView(bound, R.id.member_income, "field 'memberIncome'", TextView.class);
    this.memberIncomeView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.memberIncome();
      }
    });
    // pieParent and pieAll, like sankeyPieParent and sankeyPieAll below, are separate click
    // targets, each routed to its own fragment method. Nothing here links their states, so any
    // mutual exclusion between them has to live in those handlers.
    bound = Utils.findRequiredView(view, R.id.pie_parent, "field 'pieParent' and method 'pieParent'");
    fragment.pieParent = Utils.castView(bound, R.id.pie_parent, "field 'pieParent'", TextView.class);
    this.pieParentView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.pieParent();
      }
    });
    bound = Utils.findRequiredView(view, R.id.pie_all, "field 'pieAll' and method 'pieAll'");
    fragment.pieAll = Utils.castView(bound, R.id.pie_all, "field 'pieAll'", TextView.class);
    this.pieAllView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.pieAll();
      }
    });
    bound = Utils.findRequiredView(view, R.id.sankey_pie_parent, "field 'sankeyPieParent' and method 'sankeyPieParent'");
    fragment.sankeyPieParent = Utils.castView(bound, R.id.sankey_pie_parent, "field 'sankeyPieParent'", TextView.class);
    this.sankeyPieParentView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.sankeyPieParent();
      }
    });
    bound = Utils.findRequiredView(view, R.id.sankey_pie_all, "field 'sankeyPieAll' and method 'sankeyPieAll'");
    fragment.sankeyPieAll = Utils.castView(bound, R.id.sankey_pie_all, "field 'sankeyPieAll'", TextView.class);
    this.sankeyPieAllView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.sankeyPieAll();
      }
    });
    // CheckBox fields are bound without listeners. Any check-change handling must be registered by
    // the fragment itself after binding.
    fragment.sankeyFilterCheck = Utils.findRequiredViewAsType(view, R.id.sankey_filter_check, "field 'sankeyFilterCheck'", CheckBox.class);
    // sankeyChart is cast to the app's own SankeyChartView, so the layout element with this id
    // must be that class or a subclass of it.
    fragment.sankeyChart = Utils.findRequiredViewAsType(view, R.id.sankey_chart, "field 'sankeyChart'", SankeyChartView.class);
    fragment.sankeyLayout = Utils.findRequiredViewAsType(view, R.id.sankey_layout, "field 'sankeyLayout'", LinearLayout.class);
    fragment.memberChartCheck = Utils.findRequiredViewAsType(view, R.id.member_chart_check, "field 'memberChartCheck'", LinearLayout.class);
    fragment.statisticsInfoLayout = Utils.findRequiredViewAsType(view, R.id.statistics_info_layout, "field 'statisticsInfoLayout'", LinearLayout.class);
    fragment.moreInfo = Utils.findRequiredViewAsType(view, R.id.more_info, "field 'moreInfo'", ImageView.class);
    fragment.filterCategoryCheck = Utils.findRequiredViewAsType(view, R.id.filter_category_check, "field 'filterCategoryCheck'", CheckBox.class);
    fragment.categoryNumCheck = Utils.findRequiredViewAsType(view, R.id.category_num_check, "field 'categoryNumCheck'", CheckBox.class);
    fragment.tagNumCheck = Utils.findRequiredViewAsType(view, R.id.tag_num_check, "field 'tagNumCheck'", CheckBox.class);
    fragment.tagData = Utils.findRequiredViewAsType(view, R.id.tag_data, "field 'tagData'", RecyclerView.class);
    fragment.tagChartCheck = Utils.findRequiredViewAsType(view, R.id.tag_chart_check, "field 'tagChartCheck'", LinearLayout.class);
    fragment.tagPieChart = Utils.findRequiredViewAsType(view, R.id.tag_pie_chart, "field 'tagPieChart'", PieChart.class);
    // markdownView is cast to the MarkdownIt view class from the imported markdown library, so the
    // element with this id must be that type.
    fragment.markdownView = Utils.findRequiredViewAsType(view, R.id.markdown_view, "field 'markdownView'", MarkdownIt.class);
    bound = Utils.findRequiredView(view, R.id.content_edit, "field 'contentEdit' and method 'contentEdit'");
    fragment.contentEdit = Utils.castView(bound, R.id.content_edit, "field 'contentEdit'", ImageView.class);
    this.contentEditView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.contentEdit();
      }
    });
    bound = Utils.findRequiredView(view, R.id.content_tip_layout, "field 'contentTipLayout' and method 'contentTipLayout'");
    fragment.contentTipLayout = Utils.castView(bound, R.id.content_tip_layout, "field 'contentTipLayout'", LinearLayout.class);
    this.contentTipLayoutView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.contentTipLayout();
      }
    });
    // Container layouts mix RelativeLayout and LinearLayout, and each field's declared type must
    // match its layout element as cast here. Changing a container's class in the layout means
    // changing the fragment field and this cast together.
    fragment.barLayout = Utils.findRequiredViewAsType(view, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
    fragment.heatMapLayout = Utils.findRequiredViewAsType(view, R.id.heat_map_layout, "field 'heatMapLayout'", RelativeLayout.class);
    fragment.lineLayout = Utils.findRequiredViewAsType(view, R.id.line_layout, "field 'lineLayout'", RelativeLayout.class);
    fragment.memberLayout = Utils.findRequiredViewAsType(view, R.id.member_layout, "field 'memberLayout'", LinearLayout.class);
    fragment.accountLayout = Utils.findRequiredViewAsType(view, R.id.account_layout, "field 'accountLayout'", LinearLayout.class);
    fragment.pieAccountChart = Utils.findRequiredViewAsType(view, R.id.pie_account_chart, "field 'pieAccountChart'", PieChart.class);
    bound = Utils.findRequiredView(view, R.id.account_pay, "field 'accountPay' and method 'accountPay'");
    fragment.accountPay = Utils.castView(bound, R.id.account_pay, "field 'accountPay'", TextView.class);
    this.accountPayView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.accountPay();
      }
    });
    bound = Utils.findRequiredView(view, R.id.account_income, "field 'accountIncome' and method 'accountIncome'");
    fragment.accountIncome = Utils.castView(bound, R.id.account_income, "field 'accountIncome'", TextView.class);
    this.accountIncomeView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.accountIncome();
      }
    });
    fragment.accountNumCheck = Utils.findRequiredViewAsType(view, R.id.account_num_check, "field 'accountNumCheck'", CheckBox.class);
    fragment.categoryChartLayout = Utils.findRequiredViewAsType(view, R.id.category_chart_layout, "field 'categoryChartLayout'", RelativeLayout.class);
    fragment.categoryDataLayout = Utils.findRequiredViewAsType(view, R.id.category_data_layout, "field 'categoryDataLayout'", LinearLayout.class);
    fragment.formLayout = Utils.findRequiredViewAsType(view, R.id.form_layout, "field 'formLayout'", LinearLayout.class);
    fragment.tagChartLayout = Utils.findRequiredViewAsType(view, R.id.tag_chart_layout, "field 'tagChartLayout'", RelativeLayout.class);
    fragment.tagDataLayout = Utils.findRequiredViewAsType(view, R.id.tag_data_layout, "field 'tagDataLayout'", RelativeLayout.class);
    fragment.yearContentLayout = Utils.findRequiredViewAsType(view, R.id.year_content_layout, "field 'yearContentLayout'", LinearLayout.class);
    fragment.chartLayout = Utils.findRequiredViewAsType(view, R.id.chart_layout, "field 'chartLayout'", LinearLayout.class);
    fragment.tagTypeInfo = Utils.findRequiredViewAsType(view, R.id.tag_type_info, "field 'tagTypeInfo'", TextView.class);
    bound = Utils.findRequiredView(view, R.id.content_copy, "field 'contentCopy' and method 'contentCopy'");
    fragment.contentCopy = Utils.castView(bound, R.id.content_copy, "field 'contentCopy'", ImageView.class);
    this.contentCopyView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.contentCopy();
      }
    });
    // detailModeBtn is an ImageView with no listener bound here, unlike contentEdit and
    // contentCopy above. Its clicks, if any, must be wired by the fragment.
    fragment.detailModeBtn = Utils.findRequiredViewAsType(view, R.id.detail_mode_btn, "field 'detailModeBtn'", ImageView.class);
    fragment.heatMapData = Utils.findRequiredViewAsType(view, R.id.heat_map_data, "field 'heatMapData'", RecyclerView.class);
    // The three heat-map toggles follow the same pay, income and balance split as barPay,
    // barIncome and barBalance. Each has its own stored view and its own handler.
    bound = Utils.findRequiredView(view, R.id.heat_map_pay, "field 'heatMapPay' and method 'heatMapPay'");
    fragment.heatMapPay = Utils.castView(bound, R.id.heat_map_pay, "field 'heatMapPay'", TextView.class);
    this.heatMapPayView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.heatMapPay();
      }
    });
    bound = Utils.findRequiredView(view, R.id.heat_map_income, "field 'heatMapIncome' and method 'heatMapIncome'");
    fragment.heatMapIncome = Utils.castView(bound, R.id.heat_map_income, "field 'heatMapIncome'", TextView.class);
    this.heatMapIncomeView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.heatMapIncome();
      }
    });
    bound = Utils.findRequiredView(view, R.id.heat_map_balance, "field 'heatMapBalance' and method 'heatMapBalance'");
    fragment.heatMapBalance = Utils.castView(bound, R.id.heat_map_balance, "field 'heatMapBalance'", TextView.class);
    this.heatMapBalanceView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.heatMapBalance();
      }
    });
    // The field formDateTitle is bound to the id R.id.date, not to an id that matches its name.
    // Renaming either side must keep this pairing.
    fragment.formDateTitle = Utils.findRequiredViewAsType(view, R.id.date, "field 'formDateTitle'", TextView.class);
    fragment.payNumTitle = Utils.findRequiredViewAsType(view, R.id.pay_num_title, "field 'payNumTitle'", TextView.class);
    fragment.incomeNumTitle = Utils.findRequiredViewAsType(view, R.id.income_num_title, "field 'incomeNumTitle'", TextView.class);
    fragment.balanceNumTitle = Utils.findRequiredViewAsType(view, R.id.balance_num_title, "field 'balanceNumTitle'", TextView.class);
    // moreTemp is looked up with findRequiredView and no cast, so the fragment field receives a
    // plain View. The id must still exist in the layout.
    fragment.moreTemp = Utils.findRequiredView(view, R.id.more_temp, "field 'moreTemp'");
    // From here on the views are click targets only. The description names just the method, no
    // fragment field is assigned, and the private field is the only reference unbind() can use to
    // detach the listener.
    bound = Utils.findRequiredView(view, R.id.tag_type_layout, "method 'tagTypeLayout'");
    this.tagTypeLayoutView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.tagTypeLayout();
      }
    });
    bound = Utils.findRequiredView(view, R.id.form_sort_btn, "method 'formSortBtn'");
    this.formSortBtnView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.formSortBtn();
      }
    });
    bound = Utils.findRequiredView(view, R.id.check_pie_mode, "method 'checkPieMode'");
    this.checkPieModeView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.checkPieMode();
      }
    });
    bound = Utils.findRequiredView(view, R.id.data_title_layout, "method 'dataTitleLayout'");
    this.dataTitleLayoutView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.dataTitleLayout();
      }
    });
    bound = Utils.findRequiredView(view, R.id.line_title, "method 'lineTitle'");
    this.lineTitleView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.lineTitle();
      }
    });
    // The id tag_sort_btn and the field tagSortBtnView route to fragment.tagSort(), a method name
    // that differs from the id. The pairing is fixed here, not derived from the id.
    bound = Utils.findRequiredView(view, R.id.tag_sort_btn, "method 'tagSort'");
    this.tagSortBtnView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.tagSort();
      }
    });
    // Last binding. If any earlier lookup throws, this listener and every one after the failing
    // lookup is never installed.
    bound = Utils.findRequiredView(view, R.id.content_expand, "method 'contentExpand'");
    this.contentExpandView = bound;
    bound.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.contentExpand();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsYearFragment fragment = this.target;
    // A second call finds target already null and throws rather than doing nothing. Callers must
    // therefore track whether they have already unbound.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so from here on this object no longer references the fragment and any repeat
    // call is rejected.
    this.target = null;

    // Fragment fields are nulled in the same order the constructor assigned them. After this the
    // fragment must not touch any of them until a new binding is built, or it gets a
    // NullPointerException.
    fragment.yearList = null;
    fragment.billData = null;
    fragment.monthFormData = null;
    fragment.lineChart = null;
    fragment.pieChart = null;
    fragment.barChart = null;
    fragment.incomeLineChart = null;
    fragment.chartTypeSwitch = null;
    fragment.payNum = null;
    fragment.incomeNum = null;
    fragment.pieChartCheck = null;
    fragment.pieTitle = null;
    fragment.dataTitle = null;
    fragment.barPay = null;
    fragment.barIncome = null;
    fragment.barBalance = null;
    fragment.lineArrow = null;
    fragment.barArrow = null;
    fragment.barMenu = null;
    fragment.dateFormHeader = null;
    fragment.balanceNum = null;
    fragment.payLayout = null;
    fragment.balanceLayout = null;
    fragment.incomeLayout = null;
    fragment.pieMemberChart = null;
    fragment.memberPay = null;
    fragment.memberIncome = null;
    fragment.pieParent = null;
    fragment.pieAll = null;
    fragment.sankeyPieParent = null;
    fragment.sankeyPieAll = null;
    fragment.sankeyFilterCheck = null;
    fragment.sankeyChart = null;
    fragment.sankeyLayout = null;
    fragment.memberChartCheck = null;
    fragment.statisticsInfoLayout = null;
    fragment.moreInfo = null;
    fragment.filterCategoryCheck = null;
    fragment.categoryNumCheck = null;
    fragment.tagNumCheck = null;
    fragment.tagData = null;
    fragment.tagChartCheck = null;
    fragment.tagPieChart = null;
    fragment.markdownView = null;
    fragment.contentEdit = null;
    fragment.contentTipLayout = null;
    fragment.barLayout = null;
    fragment.heatMapLayout = null;
    fragment.lineLayout = null;
    fragment.memberLayout = null;
    fragment.accountLayout = null;
    fragment.pieAccountChart = null;
    fragment.accountPay = null;
    fragment.accountIncome = null;
    fragment.accountNumCheck = null;
    fragment.categoryChartLayout = null;
    fragment.categoryDataLayout = null;
    fragment.formLayout = null;
    fragment.tagChartLayout = null;
    fragment.tagDataLayout = null;
    fragment.yearContentLayout = null;
    fragment.chartLayout = null;
    fragment.tagTypeInfo = null;
    fragment.contentCopy = null;
    fragment.detailModeBtn = null;
    fragment.heatMapData = null;
    fragment.heatMapPay = null;
    fragment.heatMapIncome = null;
    fragment.heatMapBalance = null;
    fragment.formDateTitle = null;
    fragment.payNumTitle = null;
    fragment.incomeNumTitle = null;
    fragment.balanceNumTitle = null;
    // moreTemp is the last fragment field. The click-only views from the end of the constructor
    // have no fragment field, so they appear only in the listener block below.
    fragment.moreTemp = null;

    // Each stored view has its listener set to null before its reference is dropped. Each listener
    // captured the fragment, so leaving it attached would keep the fragment reachable from the
    // view. A later click would then call a handler on a fragment whose fields are now null.
    this.barPayView.setOnClickListener(null);
    this.barPayView = null;
    this.barIncomeView.setOnClickListener(null);
    this.barIncomeView = null;
    this.barBalanceView.setOnClickListener(null);
    this.barBalanceView = null;
    this.payLayoutView.setOnClickListener(null);
    this.payLayoutView = null;
    this.balanceLayoutView.setOnClickListener(null);
    this.balanceLayoutView = null;
    this.incomeLayoutView.setOnClickListener(null);
    this.incomeLayoutView = null;
    this.memberPayView.setOnClickListener(null);
    this.memberPayView = null;
    this.memberIncomeView.setOnClickListener(null);
    this.memberIncomeView = null;
    this.pieParentView.setOnClickListener(null);
    this.pieParentView = null;
    this.pieAllView.setOnClickListener(null);
    this.pieAllView = null;
    this.sankeyPieParentView.setOnClickListener(null);
    this.sankeyPieParentView = null;
    this.sankeyPieAllView.setOnClickListener(null);
    this.sankeyPieAllView = null;
    this.contentEditView.setOnClickListener(null);
    this.contentEditView = null;
    this.contentTipLayoutView.setOnClickListener(null);
    this.contentTipLayoutView = null;
    this.accountPayView.setOnClickListener(null);
    this.accountPayView = null;
    this.accountIncomeView.setOnClickListener(null);
    this.accountIncomeView = null;
    this.contentCopyView.setOnClickListener(null);
    this.contentCopyView = null;
    this.heatMapPayView.setOnClickListener(null);
    this.heatMapPayView = null;
    this.heatMapIncomeView.setOnClickListener(null);
    this.heatMapIncomeView = null;
    this.heatMapBalanceView.setOnClickListener(null);
    this.heatMapBalanceView = null;
    this.tagTypeLayoutView.setOnClickListener(null);
    this.tagTypeLayoutView = null;
    this.formSortBtnView.setOnClickListener(null);
    this.formSortBtnView = null;
    this.checkPieModeView.setOnClickListener(null);
    this.checkPieModeView = null;
    this.dataTitleLayoutView.setOnClickListener(null);
    this.dataTitleLayoutView = null;
    this.lineTitleView.setOnClickListener(null);
    this.lineTitleView = null;
    this.tagSortBtnView.setOnClickListener(null);
    this.tagSortBtnView = null;
    // Every stored view is non-null here, because the constructor either assigned all of them or
    // threw before returning. Calling unbind() on a fully built binding therefore cannot reach a
    // null view in this block.
    this.contentExpandView.setOnClickListener(null);
    this.contentExpandView = null;
  }
}
