/*
 * Connects a StatisticsNormalFragment to the views of its inflated layout using ButterKnife's
 * Unbinder contract. The constructor looks up each view by id in the given source view and stores
 * it in a field on the fragment. For nine of those views it also installs a click listener that
 * calls the fragment method of the matching name. The binding keeps its own references to those
 * nine clickable views so that unbind() can later remove their listeners. It also clears every
 * fragment field it set, and a second call to unbind() throws.
 */
package com.welrovel.bill.Fragment.statistics;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;

/**
 * One instance belongs to one fragment and one view hierarchy. Create it after the layout is
 * inflated and call unbind() once, before that hierarchy is thrown away, so neither side keeps the
 * other alive.
 */
public class StatisticsNormalFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null by unbind(). The null value is the only marker that
     * the bindings were cleared.
     */
    private StatisticsNormalFragment target;

    /**
     * Each of these nine fields holds a view that received a click listener. Some of them, such as
     * the one for check_bar_mode, are never stored on the fragment, so this field is the only
     * handle unbind() has to detach their listeners.
     */
    private View viewBarPay;

    private View viewBarIncome;

    private View viewBudgetInfo;

    private View viewPieTypeLayout;

    private View viewCheckBarMode;

    private View viewCheckTagMode;

    private View viewTagInfo;

    private View viewAssetTitle;

    private View viewBudgetTitle;

    /**
     * Must run on the main thread, because it reads the view tree and sets listeners. Any lookup
     * fails with an IllegalStateException, naming the field or method from the description string,
     * if source has no view with that id or the view is not of the requested class. A failure
     * part-way leaves the fragment fields that were already assigned in place.
     */
    @UiThread
    public StatisticsNormalFragment_ViewBinding(final StatisticsNormalFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType combines the id lookup with a checked cast. For example, if
        // bar_chart held a PieChart, the cast to BarChart would throw instead of storing a wrongly
        // typed view.
        target.pieAssetChart = Utils.findRequiredViewAsType(source, R.id.pie_asset_chart, "field 'pieAssetChart'", PieChart.class);
        target.pieBudgetChart = Utils.findRequiredViewAsType(source, R.id.pie_budget_chart, "field 'pieBudgetChart'", PieChart.class);
        target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
        // The view is looked up once and reused three times: cast into the fragment's field,
        // remembered for unbind(), and given the listener. The description names both the field
        // and the method so that a failed lookup reports both uses.
        View view = Utils.findRequiredView(source, R.id.bar_pay, "field 'barPay' and method 'barPay'");
        target.barPay = Utils.castView(view, R.id.bar_pay, "field 'barPay'", TextView.class);
        viewBarPay = view;
        // DebouncingOnClickListener runs doClick only when clicks are currently enabled. It then
        // disables them until a task posted to the main thread turns them on again, so a rapid
        // second tap does not call barPay() twice. The anonymous class captures target, which is
        // why the listener must be removed in unbind().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.barPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.bar_income, "field 'barIncome' and method 'barIncome'");
        target.barIncome = Utils.castView(view, R.id.bar_income, "field 'barIncome'", TextView.class);
        viewBarIncome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.barIncome();
            }
        });
        target.assetArrow = Utils.findRequiredViewAsType(source, R.id.asset_arrow, "field 'assetArrow'", ImageView.class);
        target.budgetArrow = Utils.findRequiredViewAsType(source, R.id.budget_arrow, "field 'budgetArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.budget_info, "field 'budgetInfo' and method 'budgetInfo'");
        target.budgetInfo = Utils.castView(view, R.id.budget_info, "field 'budgetInfo'", TextView.class);
        viewBudgetInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.budgetInfo();
            }
        });
        target.tagData = Utils.findRequiredViewAsType(source, R.id.tag_data, "field 'tagData'", RecyclerView.class);
        target.totalPayView = Utils.findRequiredViewAsType(source, R.id.total_pay, "field 'totalPayView'", TextView.class);
        target.dayPayView = Utils.findRequiredViewAsType(source, R.id.day_pay, "field 'dayPayView'", TextView.class);
        target.totalIncomeView = Utils.findRequiredViewAsType(source, R.id.total_income, "field 'totalIncomeView'", TextView.class);
        target.dayIncomeView = Utils.findRequiredViewAsType(source, R.id.day_income, "field 'dayIncomeView'", TextView.class);
        target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
        target.assetChartCheck = Utils.findRequiredViewAsType(source, R.id.asset_chart_check, "field 'assetChartCheck'", LinearLayout.class);
        target.tagMode = Utils.findRequiredViewAsType(source, R.id.tag_mode, "field 'tagMode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pie_type_layout, "field 'pieTypeLayout' and method 'pieTypeLayout'");
        target.pieTypeLayout = Utils.castView(view, R.id.pie_type_layout, "field 'pieTypeLayout'", LinearLayout.class);
        viewPieTypeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pieTypeLayout();
            }
        });
        target.pieTypeInfo = Utils.findRequiredViewAsType(source, R.id.pie_type_info, "field 'pieTypeInfo'", TextView.class);
        target.filterAssetCheck = Utils.findRequiredViewAsType(source, R.id.filter_asset_check, "field 'filterAssetCheck'", CheckBox.class);
        target.recentLayout = Utils.findRequiredViewAsType(source, R.id.recent_layout, "field 'recentLayout'", LinearLayout.class);
        target.assetLayout = Utils.findRequiredViewAsType(source, R.id.asset_layout, "field 'assetLayout'", LinearLayout.class);
        target.budgetLayout = Utils.findRequiredViewAsType(source, R.id.budget_layout, "field 'budgetLayout'", LinearLayout.class);
        target.tagChartLayout = Utils.findRequiredViewAsType(source, R.id.tag_chart_layout, "field 'tagChartLayout'", LinearLayout.class);
        target.chartLayout = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'chartLayout'", LinearLayout.class);
        target.viewAssetSankey = Utils.findRequiredViewAsType(source, R.id.view_asset_sankey, "field 'viewAssetSankey'", TextView.class);
        // Only a click handler is bound here, with no fragment field, so the description mentions
        // just the method.
        view = Utils.findRequiredView(source, R.id.check_bar_mode, "method 'checkBarMode'");
        viewCheckBarMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkBarMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.check_tag_mode, "method 'checkTagMode'");
        viewCheckTagMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkTagMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.tag_info, "method 'tagInfo'");
        viewTagInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tagInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.asset_title, "method 'assetTitle'");
        viewAssetTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.assetTitle();
            }
        });
        view = Utils.findRequiredView(source, R.id.budget_title, "method 'budgetTitle'");
        viewBudgetTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.budgetTitle();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StatisticsNormalFragment target = this.target;
        // Calling unbind() a second time ends here. This also keeps the listener fields below,
        // which are already null by then, from being dereferenced.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before any other work, so even the first call leaves the binding
        // in the cleared state for every later call.
        this.target = null;

        // Drops the fragment's references to the views, so the fragment object can outlive its
        // layout without holding on to the old view hierarchy.
        target.pieAssetChart = null;
        target.pieBudgetChart = null;
        target.barChart = null;
        target.barPay = null;
        target.barIncome = null;
        target.assetArrow = null;
        target.budgetArrow = null;
        target.budgetInfo = null;
        target.tagData = null;
        target.totalPayView = null;
        target.dayPayView = null;
        target.totalIncomeView = null;
        target.dayIncomeView = null;
        target.barTitle = null;
        target.assetChartCheck = null;
        target.tagMode = null;
        target.pieTypeLayout = null;
        target.pieTypeInfo = null;
        target.filterAssetCheck = null;
        target.recentLayout = null;
        target.assetLayout = null;
        target.budgetLayout = null;
        target.tagChartLayout = null;
        target.chartLayout = null;
        target.viewAssetSankey = null;

        // Each listener holds the captured fragment. Detaching it breaks the link from the views
        // back to the fragment, and nulling the field then releases the view from this binding.
        viewBarPay.setOnClickListener(null);
        viewBarPay = null;
        viewBarIncome.setOnClickListener(null);
        viewBarIncome = null;
        viewBudgetInfo.setOnClickListener(null);
        viewBudgetInfo = null;
        viewPieTypeLayout.setOnClickListener(null);
        viewPieTypeLayout = null;
        viewCheckBarMode.setOnClickListener(null);
        viewCheckBarMode = null;
        viewCheckTagMode.setOnClickListener(null);
        viewCheckTagMode = null;
        viewTagInfo.setOnClickListener(null);
        viewTagInfo = null;
        viewAssetTitle.setOnClickListener(null);
        viewAssetTitle = null;
        viewBudgetTitle.setOnClickListener(null);
        viewBudgetTitle = null;
    }
}
