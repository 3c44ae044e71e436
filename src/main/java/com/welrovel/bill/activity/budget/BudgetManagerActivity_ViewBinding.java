/* Binds the views and click handlers of BudgetManagerActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.budget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.welrovel.bill.R;
import com.welrovel.bill.view.CircleLineView;
import com.welrovel.bill.view.jellyrefresh.JellyRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class BudgetManagerActivity_ViewBinding implements Unbinder {
    private BudgetManagerActivity target;
    private View viewBack;
    private View viewAddBudget;
    private View viewMore;
    private View viewBudgetTip;
    private View viewMonth;
    private View viewSelfDateLayout;
    private View viewMonthBudgetLayout;
    private View viewMonthPayLayout;

    @UiThread
    public BudgetManagerActivity_ViewBinding(BudgetManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BudgetManagerActivity_ViewBinding(final BudgetManagerActivity target, View source) {
        this.target = target;
        View view;
        target.progressViewOne = Utils.findRequiredViewAsType(source, R.id.progress_view_one, "field 'progressViewOne'", CircleLineView.class);
        target.progressViewTwo = Utils.findRequiredViewAsType(source, R.id.progress_view_two, "field 'progressViewTwo'", CircleLineView.class);
        target.pullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'pullLayout'", JellyRefreshLayout.class);
        target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.month, "field 'monthView' and method 'month'");
        target.monthView = Utils.castView(view, R.id.month, "field 'monthView'", TextView.class);
        viewMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.month();
            }
        });
        target.monthPay = Utils.findRequiredViewAsType(source, R.id.month_pay, "field 'monthPay'", TextView.class);
        target.budgetSurplus = Utils.findRequiredViewAsType(source, R.id.budget_surplus, "field 'budgetSurplus'", TextView.class);
        target.budgetSurplusLabel = Utils.findRequiredViewAsType(source, R.id.budget_surplus_label, "field 'budgetSurplusLabel'", TextView.class);
        target.monthBudget = Utils.findRequiredViewAsType(source, R.id.month_budget, "field 'monthBudget'", TextView.class);
        target.categoryBudgetList = Utils.findRequiredViewAsType(source, R.id.category_budget_list, "field 'categoryBudgetList'", SwipeRecyclerView.class);
        target.dayPay = Utils.findRequiredViewAsType(source, R.id.day_pay, "field 'dayPay'", TextView.class);
        target.budgetDaySurplus = Utils.findRequiredViewAsType(source, R.id.budget_day_surplus, "field 'budgetDaySurplus'", TextView.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tipLayout'", LinearLayout.class);
        target.budgetDayRemain = Utils.findRequiredViewAsType(source, R.id.budget_day_remain, "field 'budgetDayRemain'", TextView.class);
        target.budgetLineChart = Utils.findRequiredViewAsType(source, R.id.budget_line_chart, "field 'budgetLineChart'", LineChart.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.self_date_layout, "field 'selfDateLayout' and method 'selfDateLayout'");
        target.selfDateLayout = Utils.castView(view, R.id.self_date_layout, "field 'selfDateLayout'", LinearLayout.class);
        viewSelfDateLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selfDateLayout();
            }
        });
        target.budgetLineStartTime = Utils.findRequiredViewAsType(source, R.id.budget_line_start_time, "field 'budgetLineStartTime'", TextView.class);
        target.budgetLineEndTime = Utils.findRequiredViewAsType(source, R.id.budget_line_end_time, "field 'budgetLineEndTime'", TextView.class);
        target.budgetLineTimeLayout = Utils.findRequiredViewAsType(source, R.id.budget_line_time_layout, "field 'budgetLineTimeLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_budget, "method 'addBudget'");
        viewAddBudget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addBudget();
            }
        });
        view = Utils.findRequiredView(source, R.id.more, "method 'more'");
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.more();
            }
        });
        view = Utils.findRequiredView(source, R.id.budget_tip, "method 'tip'");
        viewBudgetTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tip();
            }
        });
        view = Utils.findRequiredView(source, R.id.month_budget_layout, "method 'monthBudgetLayout'");
        viewMonthBudgetLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.monthBudgetLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.month_pay_layout, "method 'monthPayLayout'");
        viewMonthPayLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.monthPayLayout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BudgetManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.progressViewOne = null;
        target.progressViewTwo = null;
        target.pullLayout = null;
        target.rightIcon = null;
        target.monthView = null;
        target.monthPay = null;
        target.budgetSurplus = null;
        target.budgetSurplusLabel = null;
        target.monthBudget = null;
        target.categoryBudgetList = null;
        target.dayPay = null;
        target.budgetDaySurplus = null;
        target.tipLayout = null;
        target.budgetDayRemain = null;
        target.budgetLineChart = null;
        target.startTime = null;
        target.endTime = null;
        target.selfDateLayout = null;
        target.budgetLineStartTime = null;
        target.budgetLineEndTime = null;
        target.budgetLineTimeLayout = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAddBudget.setOnClickListener(null);
        viewAddBudget = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewBudgetTip.setOnClickListener(null);
        viewBudgetTip = null;
        viewMonth.setOnClickListener(null);
        viewMonth = null;
        viewSelfDateLayout.setOnClickListener(null);
        viewSelfDateLayout = null;
        viewMonthBudgetLayout.setOnClickListener(null);
        viewMonthBudgetLayout = null;
        viewMonthPayLayout.setOnClickListener(null);
        viewMonthPayLayout = null;
    }
}
