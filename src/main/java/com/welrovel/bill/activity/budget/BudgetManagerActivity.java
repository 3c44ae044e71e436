/*
 * Shows spending against a budget limit, either for a selected year and month or for a stored
 * Budget whose type 1 marks a custom date range. onStart runs updateHeader, which resolves
 * currentBudget from the account book. It then runs refreshBudgetData, whose loadBudgetData sets
 * totalBudget, cleans and groups category budgets, starts the chart rebuild and posts
 * updateStatistics for the header, progress ring and list. buildChartData plots cumulative
 * spending against the remaining limit for each day. Dialog edits write through BudgetRepository
 * or CategoryBudgetAction, post a BudgetChangedEvent and reload through refreshBudgetData.
 */
package com.welrovel.bill.activity.budget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.BudgetCategoryAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.BudgetSettingAction;
import com.welrovel.bill.database.action.CategoryBudgetAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.ChoiceMonthBudgetDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.bottomDialog.TipDialog;
import com.welrovel.bill.entity.BudgetLineValue;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.entity.Tip;
import com.welrovel.bill.manager.BudgetManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.CircleLineView;
import com.welrovel.bill.view.jellyrefresh.JellyRefreshLayout;
import com.welrovel.bill.view.jellyrefresh.PullToRefreshLayout;
import com.welrovel.bill.view.mark.CustomMarkerView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import com.welrovel.bill.event.BudgetChangedEvent;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预算主页面
 */
public class BudgetManagerActivity extends BaseNotFullActivity {

    @BindView(R.id.progress_view_one)
    CircleLineView progressViewOne;
    @BindView(R.id.progress_view_two)
    CircleLineView progressViewTwo;
    @BindView(R.id.pull_layout)
    JellyRefreshLayout pullLayout;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.month)
    TextView monthView;
    @BindView(R.id.month_pay)
    TextView monthPay;
    @BindView(R.id.budget_surplus)
    TextView budgetSurplus;
    @BindView(R.id.budget_surplus_label)
    TextView budgetSurplusLabel;
    @BindView(R.id.month_budget)
    TextView monthBudget;

    @BindView(R.id.category_budget_list)
    SwipeRecyclerView categoryBudgetList;
    private BudgetCategoryAdapter categoryBudgetAdapter;
    /**
     * Year and month shown in month mode, starting from DateUtils.getCurrentBillMonth and changed
     * by the month chooser. DateUtils and BudgetRepository calls receive selectedMonth - 1, while
     * BudgetManager, CategoryBudgetAction and the month label receive selectedMonth unchanged.
     */
    int selectedYear;
    int selectedMonth;
    @BindView(R.id.day_pay)
    TextView dayPay;
    @BindView(R.id.budget_day_surplus)
    TextView budgetDaySurplus;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(R.id.budget_day_remain)
    TextView budgetDayRemain;
    @BindView(R.id.budget_line_chart)
    LineChart budgetLineChart;
    /**
     * Limit for the shown period, written by loadBudgetData and read by buildChartData and
     * updateStatistics. Both readers are reached from loadBudgetData after it is set, so within
     * one load the chart and header see the same value.
     */
    private double totalBudget;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.self_date_layout)
    LinearLayout selfDateLayout;
    @BindView(R.id.budget_line_start_time)
    TextView budgetLineStartTime;
    @BindView(R.id.budget_line_end_time)
    TextView budgetLineEndTime;
    @BindView(R.id.budget_line_time_layout)
    RelativeLayout budgetLineTimeLayout;
    /**
     * Set only by updateHeader from the account book's current budget id; null means month mode.
     * Only a type 1 budget moves spending, limits and the chart to its own range. Any non-null
     * budget makes new category budgets keyed by its budget id rather than year and month, and
     * makes the month label open BudgetSelfActivity.
     */
    Budget currentBudget;

    @OnClick(R.id.back)
    protected void back() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_budget_manager;
    }

    @OnClick(R.id.add_budget)
    protected void addBudget() {
        // Users with vipType 0 get a VIP tip instead of the category chooser once the adapter's
        // r() is 3 or more.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0 && categoryBudgetAdapter.getItemCount() >= 3) {
            VipManager.showVipTip(this, "分类预算", "非会员最多可自定义3组分类预算");
            return;
        }
        addCategoryBudget();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
        // initViews runs while both fields are still 0. They are filled here, before onStart,
        // which reads them first through updateHeader and refreshBudgetData.
        MonthOrYear currentMonth = DateUtils.getCurrentBillMonth();
        selectedYear = currentMonth.getYear();
        selectedMonth = currentMonth.getMonth();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // updateHeader must come first because it resolves currentBudget, which loadBudgetData
        // branches on. Running both in onStart reloads the screen each time it returns, picking up
        // edits made in the activities it opens.
        updateHeader();
        refreshBudgetData();
    }

    @OnClick(R.id.more)
    void more() {
        // Popup anchored at the right icon; item clicks are dispatched by onMenuItemClick.
        CustomMenuPopupManager menuManager = new CustomMenuPopupManager(this);
        menuManager.inflateMenu(R.menu.budget_manager_menu);
        menuManager.setListener(this::onMenuItemClick);
        menuManager.showAt(rightIcon);
    }

    @OnClick(R.id.budget_tip)
    protected void tip() {
        showBudgetTips();
    }

    // 预算提示
    private void showBudgetTips() {
        TipDialog tipDialog = new TipDialog();
        List<Tip> tips = new ArrayList<>();
        tips.add(new Tip("分类不计入预算", "下拉页面可设置不计入预算的分类"));
        tips.add(new Tip("预算总金额", "预算总金额会取「直接设定的总预算」和「分类预算总额」中较大的一个作为当月预算"));
        tips.add(new Tip("预算扣除", "当该月「直接设定的总预算」等于「分类预算总额」时，则只取分类预算中的支出在预算中扣除；当该月「直接设定的总预算」大于「分类预算总额」总额，则会将所有分类的支出在预算中扣除"));
        tips.add(new Tip("下月预算", "当下月预算为空时，会在该月来临时自动拷贝上一月的预算设置"));
        tips.add(new Tip("编辑分类预算", "点击分类预算金额进度条或进入预算详情页，点击右上角编辑按钮进行金额编辑"));
        tips.add(new Tip("删除分类预算", "当分类预算为0时将删除该分类预算"));
        tipDialog.show(this, tips);
    }

    private void initViews() {
        // 总预算进度条
        progressViewOne.setColor(SkinCompatResources.getColor(this, R.color.colorPrimaryAlpha10));
        progressViewOne.setProgress(100, 0);

        // 分类预算进度条
        progressViewTwo.setColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        progressViewTwo.setProgress(60, 0);

        // 分类预算List
        categoryBudgetList.setLongPressDragEnabled(true);
        categoryBudgetList.setLayoutManager(new LinearLayoutManager(this));
        categoryBudgetAdapter = new BudgetCategoryAdapter(new ArrayList<>());
        categoryBudgetList.setAdapter(categoryBudgetAdapter);
        categoryBudgetAdapter.setOnBudgetClickListener(this::showBudgetActionDialog);
        categoryBudgetList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Drag reordering changes only the in-memory order. Each move swaps the two
                // entries of the list from getData() at their adapter positions, then calls notifyItemMoved with the
                // same positions; returning true accepts the move. The order is persisted later by
                // saveCategoryOrder.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                Collections.swap(categoryBudgetAdapter.getData(), fromPosition, toPosition);
                categoryBudgetAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        });
        categoryBudgetList.setOnItemStateChangedListener(this::saveCategoryOrder);

        // 下拉设置不计入预算的分类
        pullLayout.getJellyLayout().setColor(SkinCompatResources.getColor(this, R.color.colorPrimaryLightNoAlpha));
        View loadingView = LayoutInflater.from(this).inflate(R.layout.view_asset_hide_loading, null, false);
        // The inflated root is cast to TextView, so view_asset_hide_loading must have a TextView
        // root or a ClassCastException is thrown.
        pullLayout.setLoadingView((TextView) loadingView);
        pullLayout.setPullOneText("下拉设置不计入预算的分类");
        pullLayout.setPullTwoText("松开设置不计入预算的分类");
        // Releasing the pull opens BudgetHideActivity; no data is reloaded by this listener.
        pullLayout.setPullToRefreshListener(BudgetManagerActivity::openHideSettings);
        initChart();
    }

    public void initChart() {
        // Tap and drag highlight points so the marker can show a day's values, while scaling and
        // pinch zoom stay off. The marker background follows night mode here, and updateHeader
        // repeats that choice on every onStart.
        budgetLineChart.getDescription().setEnabled(false);
        budgetLineChart.setTouchEnabled(true);
        budgetLineChart.setDragEnabled(true);
        budgetLineChart.setFocusable(true);
        budgetLineChart.setHighlightPerDragEnabled(true);
        budgetLineChart.setHighlightPerTapEnabled(true);
        budgetLineChart.setScaleEnabled(false);
        budgetLineChart.setDrawBorders(false);
        budgetLineChart.setPinchZoom(false);
        budgetLineChart.setDrawGridBackground(false);
        CustomMarkerView customMarkerView = new CustomMarkerView(this, R.layout.layout_mark_view);
        if (MyApplication.getInstance().isNightMode()) {
            customMarkerView.getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
        } else {
            customMarkerView.getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
        }
        customMarkerView.setChartView(budgetLineChart);
        budgetLineChart.setMarker(customMarkerView);

        // 设置x轴
        XAxis xAxis = budgetLineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.darkGrey));
        xAxis.setDrawAxisLine(true);
        xAxis.setTextSize(7f);

        // 设置y轴
        YAxis leftAxis = budgetLineChart.getAxisLeft();
        // Five left-axis labels, not forced, so the chart may pick rounder values. Only the left
        // axis and the x axis are drawn.
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.darkGrey));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(this, R.color.colorPrimary));
        leftAxis.setTextSize(7f);

        budgetLineChart.getAxisRight().setEnabled(false);
        budgetLineChart.getLegend().setEnabled(false);
    }

    private void showLineData(LineData data) {
        // The first data set animates along x for 500 ms; later data replaces it without replaying
        // the animation. This is reached on the main thread through AppExecutors.postToMain from
        // buildChartData.
        if (budgetLineChart.getData() != null) {
            budgetLineChart.clearAnimation();
        } else {
            budgetLineChart.animateX(500);
        }
        budgetLineChart.setData(data);
        budgetLineChart.invalidate();
    }

    private void buildChartData() {
        List<BudgetLineValue> budgetLineValueList = new ArrayList<>();
        List<String> xValues = new ArrayList<>();
        long startTime, endTime;
        // Month mode covers the bill period of selectedMonth - 1 with a label for each day; this
        // includes a non-null budget whose type is not 1. A type 1 budget covers its own start day
        // to end day with x labels hidden and a smaller bottom offset.
        if (currentBudget == null || currentBudget.getType() != 1) {
            AppExecutors.postToMain(() -> budgetLineChart.setViewPortOffsets(ConvertUtils.dp2px(40), ConvertUtils.dp2px(10), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15)));
            // 本月
            startTime = DateUtils.getBillPeriodStart(selectedYear, selectedMonth - 1);
            endTime = DateUtils.getBillPeriodEndWithDay(selectedYear, selectedMonth - 1);
            int startDay = DateUtils.getDayOfMonth(startTime);
            int maxDay = DateUtils.getMaxDayOfMonth(startTime);
            // The label is the x index plus startDay, less maxDay once it passes maxDay. For
            // example, startDay 25 and maxDay 31 give index 8 the label 2.
            DayAxisFormatter dayAxisFormatter = new DayAxisFormatter(startDay, maxDay);
            AppExecutors.postToMain(() -> {
                XAxis xAxis = budgetLineChart.getXAxis();
                xAxis.setDrawLabels(true);
                xAxis.setLabelCount(maxDay);
                xAxis.setValueFormatter(dayAxisFormatter);
            });
        } else {
            AppExecutors.postToMain(() -> budgetLineChart.setViewPortOffsets(ConvertUtils.dp2px(40), ConvertUtils.dp2px(10), ConvertUtils.dp2px(15), ConvertUtils.dp2px(5)));
            // 自定义周期
            startTime = DateUtils.getStartOfDayOf(currentBudget.getStartTime());
            endTime = DateUtils.getDayEndTime(currentBudget.getEndTime());
            AppExecutors.postToMain(() -> budgetLineChart.getXAxis().setDrawLabels(false));
        }
        // Working copy that is reduced day by day below, so the totalBudget field itself stays
        // unchanged.
        double currentTotalBudget = totalBudget;

        List<Bill> bills = new ArrayList<>();
        // A type 1 budget takes its period bills. Month mode takes the month's bills only when
        // year and month are both non-zero. Otherwise the list stays empty and the chart shows
        // zero spending with the full limit every day.
        if (currentBudget != null && currentBudget.getType() == 1) {
            bills.addAll(BudgetManager.getInstance().getPeriodBills(currentBudget.getBudgetId()));
        } else if (selectedYear != 0 && selectedMonth != 0) {
            bills.addAll(BudgetManager.getInstance().getMonthRemainingBills(selectedYear, selectedMonth));
        }
        Map<String, Double> dayCostMap = new HashMap<>();
        // Costs are summed per yyyy-MM-dd key by absolute value, so a stored sign does not change
        // the total; bills of -20 and 15 on one day give 35.
        for (Bill bill : bills) {
            String date = TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd");
            if (dayCostMap.containsKey(date)) {
                double totalDayCost = dayCostMap.get(date) + Math.abs(bill.getCost());
                dayCostMap.put(date, totalDayCost);
            } else {
                dayCostMap.put(date, Math.abs(bill.getCost()));
            }
        }
        double totalDayCost = 0;
        // Steps one shiftDays day at a time from startTime to endTime, adding a point for every
        // day even when it has no bills. Spending accumulates while the limit falls: a limit of
        // 100 with daily costs 30, 50, 40 gives spending 30, 80, 120 and remaining 70, 20, 0.
        for (long i = startTime; i <= endTime; i = DateUtils.shiftDays(i, 1)) {
            String key = TimeUtils.millis2String(i, "yyyy-MM-dd");
            double dayCost = 0;
            if (dayCostMap.containsKey(key)) {
                dayCost = dayCostMap.get(key);
            }
            totalDayCost += dayCost;
            BudgetLineValue budgetLineValue = new BudgetLineValue();
            budgetLineValue.setKey(key);
            budgetLineValue.setPay(totalDayCost);
            currentTotalBudget -= dayCost;
            // Overspending shows as 0 remaining rather than a negative value. Because day costs
            // are never negative after Math.abs, the value stays at 0 for the rest of the period
            // once it gets there.
            if (currentTotalBudget < 0) {
                currentTotalBudget = 0;
            }
            budgetLineValue.setBudgetRemain(currentTotalBudget);
            budgetLineValueList.add(budgetLineValue);
            xValues.add(key);
        }
        YAxis yAxis = budgetLineChart.getAxisLeft();
        // Clears any fixed maximum so the left axis fits the new data.
        AppExecutors.postToMain(yAxis::resetAxisMaximum);

        // 创建一个数据集,并给它一个类型
        List<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();

        // x values are day indexes starting at 0, not timestamps. The marker receives xValues and
        // budgetLineValueList in the same index order.
        for (int i = 0; i < budgetLineValueList.size(); i++) {
            BudgetLineValue budgetLineValue = budgetLineValueList.get(i);
            values1.add(new Entry(i, (float) budgetLineValue.getPay()));
            values2.add(new Entry(i, (float) budgetLineValue.getBudgetRemain()));
        }

        AppExecutors.postToMain(() -> {
            ((CustomMarkerView) budgetLineChart.getMarker()).setDateList(xValues);
            ((CustomMarkerView) budgetLineChart.getMarker()).setBudgetLineValueList(budgetLineValueList);
        });

        // 创建一个数据集并给它一个类型
        LineDataSet set1 = new LineDataSet(values1, "支出");
        // Spending curve built from values1. setMode is called twice, and the later
        // HORIZONTAL_BEZIER call is the one in effect. The fill reaches down to the left-axis
        // minimum through getPayFillPosition.
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(true);
        set1.setDrawCircles(false);
        set1.setLineWidth(2f);
        set1.setCircleRadius(2.5f);
        set1.setHighLightColor(Color.TRANSPARENT);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setCircleColor(SkinCompatResources.getColor(this, R.color.moneyPay));
        set1.setColor(SkinCompatResources.getColor(this, R.color.moneyPay));
        set1.setFillDrawable(SkinCompatResources.getDrawable(this, R.drawable.fade_pay));
        set1.setFillFormatter((dataSet, dataProvider) -> getPayFillPosition(dataSet, dataProvider));

        // 创建一个数据集并给它一个类型
        LineDataSet set2 = new LineDataSet(values2, "收入");
        // Remaining-limit curve built from values2, styled like set1 but with the income colour
        // and fill. Its fill also reaches down to the left-axis minimum.
        set2.setMode(LineDataSet.Mode.LINEAR);
        set2.setCubicIntensity(0.2f);
        set2.setDrawFilled(true);
        set2.setDrawCircles(false);
        set2.setLineWidth(2f);
        set2.setCircleRadius(2.5f);
        set2.setHighLightColor(Color.TRANSPARENT);
        set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set2.setCircleColor(SkinCompatResources.getColor(this, R.color.moneyIncome));
        set2.setColor(SkinCompatResources.getColor(this, R.color.moneyIncome));
        set2.setFillDrawable(SkinCompatResources.getDrawable(this, R.drawable.fade_income));
        set2.setFillFormatter((dataSet, dataProvider) -> getIncomeFillPosition(dataSet, dataProvider));

        // 将数据集添加到数据集对象中
        dataSets.add(set1);
        dataSets.add(set2);

        // 创建一个数据对象并添加数据集
        LineData data = new LineData(dataSets);
        data.setValueFormatter(new LargeValueFormatter());
        // Point values are not drawn. The finished LineData goes to showLineData on the main
        // thread, because refreshChart runs this method through AppExecutors.executeCached.
        data.setDrawValues(false);

        // 将数据分配给图表
        AppExecutors.postToMain(() -> showLineData(data));
    }

    /**
     * Both fill formatters ignore their arguments and return the current left-axis minimum, so
     * each area is filled from its line to the bottom of the axis.
     */
    private float getPayFillPosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return budgetLineChart.getAxisLeft().getAxisMinimum();
    }

    private float getIncomeFillPosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return budgetLineChart.getAxisLeft().getAxisMinimum();
    }

    private void addCategoryBudget() {
        // The chooser is limited to the current account book. A child choice creates a child-level
        // budget and a parent choice a parent-level one; each goes through
        // showCategoryBudgetDialog with the other argument null.
        CategoryChoiceDialog.newInstance(false, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                    @Override
                    public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                        showCategoryBudgetDialog(null, ChildCategoryHelper.findByCategoryId(childCategoryId));
                    }

                    @Override
                    public void onParentCategorySelected(int parentCategoryId) {
                        showCategoryBudgetDialog(ParentCategoryActions.findCategoryById(parentCategoryId), null);
                    }
                }).show(getSupportFragmentManager(), "category_choice");
    }

    public void refreshChart() {
        // Rebuilds the chart through AppExecutors.executeCached. It uses totalBudget and
        // currentBudget as they are when buildChartData runs.
        AppExecutors.executeCached(this::buildChartData);
    }

    /**
     * 初始化预算数据
     */
    final void refreshBudgetData() {
        // Reload entry point used after every edit on this screen and by
        // CategoryBudgetEditListener. The work runs through AppExecutors.executeCached.
        AppExecutors.executeCached(this::loadBudgetData);
    }

    /**
     * 显示常规信息
     */
    private void updateHeader() {
        // Restyles the chart for the current skin and night mode, then resolves currentBudget, so
        // it must run before refreshBudgetData. The month chooser path does not call it and sets
        // the label itself.
        budgetLineChart.setBackgroundColor(SkinCompatResources.getColor(this, R.color.white));
        if (budgetLineChart.getMarker() != null) {
            if (MyApplication.getInstance().isNightMode()) {
                ((CustomMarkerView) budgetLineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
            } else {
                ((CustomMarkerView) budgetLineChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
            }
        }

        selfDateLayout.setVisibility(View.GONE);
        monthView.setVisibility(View.VISIBLE);

        // Reset first so that an account book with no current budget id, or one whose budget is
        // gone, falls back to month mode with currentBudget null.
        currentBudget = null;
        if (MyApplication.getInstance().getAccountBook().getCurrentBudgetId() == 0) {
            monthView.setText(getString(R.string.num_month, selectedYear, selectedMonth));
        } else {
            currentBudget = BudgetRepository.findBudgetByBudgetId(MyApplication.getInstance().getAccountBook().getCurrentBudgetId());
            if (currentBudget != null) {
                // A budget with no name is labelled by its start and end dates in place of the
                // month label. A named budget shows its name in the month label.
                if (TextUtils.isEmpty(currentBudget.getBudgetName())) {
                    selfDateLayout.setVisibility(View.VISIBLE);
                    monthView.setVisibility(View.GONE);
                    startTime.setText(TimeUtils.millis2String(currentBudget.getStartTime(), "yyyy年MM月dd日"));
                    endTime.setText(TimeUtils.millis2String(currentBudget.getEndTime(), "yyyy年MM月dd日"));
                } else {
                    monthView.setText(currentBudget.getBudgetName());
                }
            } else {
                monthView.setText(getString(R.string.num_month, selectedYear, selectedMonth));
            }
        }
    }

    /**
     * 加载预算数据
     */
    private void loadBudgetData() {
        double monthPayValue;
        List<CategoryBudget> allCategoryBudget;
        // A type 1 budget is measured over its own period by budget id. Anything else, including a
        // non-null budget of another type, uses the selected year and month.
        if (currentBudget != null && currentBudget.getType() == 1) {
            // 查找本周期支出总金额
            monthPayValue = BudgetManager.getInstance().getPeriodSpent(currentBudget.getBudgetId());
            // 获取设定的周期预算金额
            totalBudget = BudgetManager.getInstance().getPeriodBudgetLimit(currentBudget.getBudgetId());
            // 获取所有分类预算
            allCategoryBudget = CategoryBudgetAction.listBudgetsByBudget(currentBudget.getBudgetId());
        } else {
            // 查找本月支出总金额
            monthPayValue = BudgetManager.getInstance().getMonthSpent(selectedYear, selectedMonth);
            // 获取设定的月预算金额
            totalBudget = BudgetManager.getInstance().getMonthBudgetLimit(selectedYear, selectedMonth);
            // 获取所有分类预算
            allCategoryBudget = CategoryBudgetAction.listMonthBudgets(selectedYear, selectedMonth);
        }
        List<CategoryBudget> categoryBudgetList = new ArrayList<>();
        // Invalid category budgets are deleted from storage and parent-level ones are listed
        // directly. Child-level ones are grouped under their parent, with a placeholder row when
        // the parent has no budget of its own. Null or empty input leaves the list empty and skips
        // setChildBudgetMap.
        if (allCategoryBudget != null && !allCategoryBudget.isEmpty()) {
            List<CategoryBudget> deleteCategoryBudget = new ArrayList<>();
            List<Integer> needAddParentNum = new ArrayList<>();
            for (CategoryBudget categoryBudget : allCategoryBudget) {
                // A budget with an amount of 0 or less is deleted from storage and dropped from
                // this load.
                if (categoryBudget.getNum() <= 0) {
                    CategoryBudgetAction.deleteBudget(categoryBudget);
                    deleteCategoryBudget.add(categoryBudget);
                    continue;
                }
                // 处理二级收支分类
                if (categoryBudget.getChildCategory() != -1) {
                    // A childCategory other than -1 marks a child-level budget. It is dropped if
                    // its child category no longer resolves, and it is never added to
                    // needAddParentNum.
                    ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(categoryBudget.getChildCategory());
                    if (childCategory == null) {
                        // 二级分类已删除
                        CategoryBudgetAction.deleteBudget(categoryBudget);
                        deleteCategoryBudget.add(categoryBudget);
                    }
                    continue;
                } else {
                    // 处理一级收支分类
                    ParentCategory parentCategory = ParentCategoryActions.findCategoryById(categoryBudget.getParentCategory());
                    // A parent-level budget whose parent category no longer resolves is deleted.
                    // Surviving ones record their parent id in needAddParentNum, meaning that
                    // parent already has its own row.
                    if (parentCategory == null) {
                        // 一级分类已删除
                        CategoryBudgetAction.deleteBudget(categoryBudget);
                        deleteCategoryBudget.add(categoryBudget);
                        continue;
                    }
                    needAddParentNum.add(categoryBudget.getParentCategory());
                }
            }

            // 移除无效预算
            allCategoryBudget.removeAll(deleteCategoryBudget);

            // Maps each parent id to its child-level budgets in list order. The adapter receives
            // this map, and saveCategoryOrder reads it back to expand rows.
            HashMap<Integer, List<CategoryBudget>> childCategoryBudgetMap = new HashMap<>();
            for (CategoryBudget categoryBudget : allCategoryBudget) {
                if (categoryBudget.getChildCategory() == -1) {
                    categoryBudgetList.add(categoryBudget);
                    continue;
                }
                // A parent that has child budgets but no budget of its own gets a placeholder row
                // with only the parent id and childCategory -1 set. The contains check relies on
                // CategoryBudget equality to decide whether such a row is already listed.
                if (!needAddParentNum.contains(categoryBudget.getParentCategory())) {
                    CategoryBudget addBudget = new CategoryBudget();
                    addBudget.setParentCategory(categoryBudget.getParentCategory());
                    addBudget.setChildCategory(-1);
                    if (!categoryBudgetList.contains(addBudget)) {
                        categoryBudgetList.add(addBudget);
                    }
                }
                if (!childCategoryBudgetMap.containsKey(categoryBudget.getParentCategory())) {
                    childCategoryBudgetMap.put(categoryBudget.getParentCategory(), new ArrayList<>());
                }
                childCategoryBudgetMap.get(categoryBudget.getParentCategory()).add(categoryBudget);
            }

            for (Map.Entry<Integer, List<CategoryBudget>> entry : childCategoryBudgetMap.entrySet()) {
                // When a parent has exactly one child budget, the entry equal to a parent
                // placeholder is replaced by that child. Inserting at index + 1 and then removing
                // index leaves the child at the old position: [A, P, B] with index 1 becomes [A,
                // P, C, B], then [A, C, B].
                if (entry.getValue().size() == 1) {
                    CategoryBudget childCategoryBudget = entry.getValue().get(0);
                    CategoryBudget addBudget = new CategoryBudget();
                    addBudget.setParentCategory(childCategoryBudget.getParentCategory());
                    addBudget.setChildCategory(-1);
                    if (categoryBudgetList.contains(addBudget)) {
                        // 移动二级分类预算显示到父分类后面
                        int index = categoryBudgetList.indexOf(addBudget);
                        categoryBudgetList.add(index + 1, childCategoryBudget);
                        categoryBudgetList.remove(index);
                    }
                }
            }

            AppExecutors.postToMain(() -> categoryBudgetAdapter.setChildBudgetMap(childCategoryBudgetMap));
        }
        // totalBudget is set by now, so the chart rebuild started here uses this load's limit.
        refreshChart();
        double finalMonthPayValue = monthPayValue;
        // Header, progress and list updates are posted to the main thread with this load's
        // spending and arranged list.
        AppExecutors.postToMain(() -> updateStatistics(finalMonthPayValue, categoryBudgetList));
    }

    /**
     * 显示分类预算设定dialog
     *
     * @param parentCategory 一级分类
     * @param childCategory     二级分类
     */
    private void showCategoryBudgetDialog(ParentCategory parentCategory, ChildCategory childCategory) {
        BottomEditDialog bottomEditDialog = new BottomEditDialog(this, "预算金额", "", "请输入预算金额，输入0删除", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        bottomEditDialog.setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String text) {
                // Text must pass hasLeadingNumber and parse to more than 0. Anything else closes
                // the dialog with no change.
                if (MoneyFormatUtils.hasLeadingNumber(text)) {
                    double num = MoneyFormatUtils.parseDoubleSafe(text);
                    if (num > 0) {
                        CategoryBudget categoryBudget = new CategoryBudget();
                        // Month mode keys the new budget by year and month. With any current
                        // budget it is keyed by budget id, even when that budget's type is not 1.
                        if (currentBudget == null) {
                            categoryBudget.setMonth(selectedMonth);
                            categoryBudget.setYear(selectedYear);
                        } else {
                            categoryBudget.setBudgetId(currentBudget.getBudgetId());
                        }
                        categoryBudget.setNum(num);
                        if (parentCategory != null) {
                            // 一级分类预算金额需要大于等于二级分类预算金额之和
                            double totalChildBudget = currentBudget == null ?
                                    CategoryBudgetAction.getChildBudgetTotal(
                                            parentCategory.getCategoryId(), selectedYear, selectedMonth) :
                                    CategoryBudgetAction.getChildBudgetSumByBudget(
                                            parentCategory.getCategoryId(), currentBudget.getBudgetId());
                            // A parent amount may not be less than the sum of its child budgets
                            // for the same month or budget id. Children of 200 and 300 reject 400
                            // with a toast and accept 500; nothing is saved on rejection.
                            if (num < totalChildBudget) {
                                ToastUtils.showShort("一级分类预算需要大于等于二级分类预算总和");
                                return;
                            }
                            categoryBudget.setParentCategory(parentCategory.getCategoryId());
                            categoryBudget.setChildCategory(-1);
                            // Stored by upsertBudget in month mode and by upsertBudgetById
                            // otherwise. The event is posted before this screen reloads.
                            if (currentBudget == null) {
                                CategoryBudgetAction.upsertBudget(categoryBudget);
                            } else {
                                CategoryBudgetAction.upsertBudgetById(categoryBudget);
                            }
                            EventBus.getDefault().post(new BudgetChangedEvent());
                            refreshBudgetData();
                        } else if (childCategory != null) {
                            // A child budget needs no sum check and stores its parent's id
                            // alongside its own.
                            categoryBudget.setParentCategory(childCategory.getParentCategoryId());
                            categoryBudget.setChildCategory(childCategory.getCategoryId());
                            if (currentBudget == null) {
                                CategoryBudgetAction.upsertBudget(categoryBudget);
                            } else {
                                CategoryBudgetAction.upsertBudgetById(categoryBudget);
                            }
                            EventBus.getDefault().post(new BudgetChangedEvent());
                            refreshBudgetData();
                        }
                    }
                }
            }

            @Override
            public void onDismiss(String text) {

            }
        });
        bottomEditDialog.show();
    }

    /**
     * 显示常规信息
     */
    private void updateStatistics(double monthPayValue, List<CategoryBudget> categoryBudgetList) {
        // 剩余天数
        int remainingDays;
        // 已过天数
        int passDays;
        long startTime, endTime;
        // Month mode uses the bill period of selectedMonth - 1 and hides the date-range row. A
        // type 1 budget shows its range and adds 1 ms to the end time from getDayEndTime.
        if (currentBudget == null || currentBudget.getType() != 1) {
            // 本月
            startTime = DateUtils.getBillPeriodStart(selectedYear, selectedMonth - 1);
            endTime = DateUtils.getBillPeriodEndWithDay(selectedYear, selectedMonth - 1);
            budgetLineTimeLayout.setVisibility(View.GONE);
        } else {
            // 自定义周期
            startTime = DateUtils.getStartOfDayOf(currentBudget.getStartTime());
            endTime = DateUtils.getDayEndTime(currentBudget.getEndTime()) + 1;
            budgetLineTimeLayout.setVisibility(View.VISIBLE);
            budgetLineStartTime.setText(TimeUtils.millis2String(startTime, "yyyy-MM-dd"));
            budgetLineEndTime.setText(TimeUtils.millis2String(endTime - 1, "yyyy-MM-dd"));
        }

        // 一天的毫秒数为 8.64E7
        if (System.currentTimeMillis() > endTime) {
            // 查看过去账单
            passDays = (int) Math.ceil((endTime - startTime) / 8.64E7);
            // Day counts divide a millisecond span by one day and round up, so a partial day
            // counts as a whole day. A past period counts every day as passed and a future period
            // counts every day as remaining. A current period splits at the present moment: 2.5
            // days into a 30-day period gives 3 passed and ceil(27.5) = 28 remaining.
            remainingDays = 0;
        } else if (System.currentTimeMillis() > startTime
                && System.currentTimeMillis() < endTime) {
            // 周期中
            passDays = (int) Math.ceil((System.currentTimeMillis() - startTime) / 8.64E7);
            remainingDays = (int) Math.ceil((endTime - System.currentTimeMillis()) / 8.64E7);
        } else {
            // 查看未来账单
            passDays = 0;
            remainingDays = (int) Math.ceil((endTime - startTime) / 8.64E7);
        }

        // region 日常
        // 日均支出
        if (passDays == 0) {
            // With no passed days, 0 is shown instead of dividing by zero. Otherwise spending is
            // averaged over passed days, so 900 over 3 days gives 300.
            dayPay.setText(MoneyFormatUtils.formatMoney(0.0));
        } else {
            dayPay.setText(MoneyFormatUtils.formatMoney(monthPayValue / passDays));
        }
        // 本月支出
        monthPay.setText(MoneyFormatUtils.formatMoney(monthPayValue));
        // 日均可用
        if (remainingDays == 0) {
            // Both daily figures are 0 when no days remain or when spending already exceeds the
            // limit.
            budgetDaySurplus.setText(MoneyFormatUtils.formatMoney(0.0));
            budgetDayRemain.setText(MoneyFormatUtils.formatMoney(0.0));
        } else if (totalBudget - monthPayValue < 0) {
            budgetDaySurplus.setText(MoneyFormatUtils.formatMoney(0.0));
            budgetDayRemain.setText(MoneyFormatUtils.formatMoney(0.0));
        } else if (remainingDays == 1) {
            // 最后一天
            budgetDaySurplus.setText(MoneyFormatUtils.formatMoney((totalBudget - monthPayValue) / remainingDays));
            // On the last day the whole remaining limit is available.
            budgetDayRemain.setText(MoneyFormatUtils.formatMoney((totalBudget - monthPayValue) / remainingDays));
        } else {
            double remainingBudget;
            // remainingBudget comes from BudgetManager's balance only while the period is in
            // progress; for past or future periods it is 0.
            if (System.currentTimeMillis() > startTime
                    && System.currentTimeMillis() < endTime) {
                // 账单周期尚未结束
                if (currentBudget != null && currentBudget.getType() == 1) {
                    remainingBudget = BudgetManager.getInstance().getPeriodBalance(currentBudget.getBudgetId());
                } else {
                    remainingBudget = BudgetManager.getInstance().getMonthBalance(selectedYear, selectedMonth);
                }
            } else {
                remainingBudget = 0;
            }
            // 本月预算剩余日均
            double monthSurplus = (totalBudget - monthPayValue + remainingBudget) / remainingDays;
            // The remaining limit plus remainingBudget is split over remainingDays. For example,
            // limit 3000, spent 1000, 10 days and remainingBudget 50 give 205 per day and 155 in
            // the second field. When remainingBudget exceeds that share, such as 600 with 2000
            // left over 5 days (share 520), the remaining limit is spread over one day fewer (500)
            // and the second field shows 0. remainingDays is at least 2 here, so remainingDays - 1
            // is never 0.
            if (remainingBudget <= monthSurplus) {
                budgetDaySurplus.setText(MoneyFormatUtils.formatMoney(monthSurplus));
                budgetDayRemain.setText(MoneyFormatUtils.formatMoney(monthSurplus - remainingBudget));
            } else {
                budgetDaySurplus.setText(MoneyFormatUtils.formatMoney((totalBudget - monthPayValue) / (remainingDays - 1)));
                budgetDayRemain.setText(MoneyFormatUtils.formatMoney(0.0));
            }
        }
        // endregion

        // region 预算
        // 预算金额
        monthBudget.setText(MoneyFormatUtils.formatMoney(totalBudget));
        // 剩余预算
        double budgetSurplusValue = totalBudget - monthPayValue;
        // The amount left is limit minus spending and may be negative. At 0 or below, the value
        // and its label switch to the warning colour.
        budgetSurplus.setText(MoneyFormatUtils.formatMoney(budgetSurplusValue));
        if (budgetSurplusValue <= 0) {
            budgetSurplus.setTextColor(SkinCompatResources.getColor(this, R.color.budgetWarning));
            budgetSurplusLabel.setTextColor(SkinCompatResources.getColor(this, R.color.budgetWarning));
        } else {
            budgetSurplus.setTextColor(SkinCompatResources.getColor(this, R.color.black));
            budgetSurplusLabel.setTextColor(SkinCompatResources.getColor(this, R.color.black));
        }
        // 总预算进度条进度
        if (BudgetSettingAction.getProgressStyle2() == 1) {
            // Progress style 1 shows the share spent and the other style shows the share left,
            // both truncated to whole percent: limit 2000 with 500 spent gives 25 or 75. Style 1
            // can exceed 100 once spending passes the limit, for example 150.
            if (monthPayValue <= 0) {
                // 当前无支出，进度条置零
                progressViewTwo.setProgress(0, 0);
            } else if (totalBudget <= 0) {
                // 预算未设定，进度条置零
                progressViewTwo.setProgress(0, 0);
            } else {
                progressViewTwo.setProgress((int) (100.0 * monthPayValue / totalBudget), 0);
            }
        } else {
            // The share-left style shows 0 once spending reaches the limit, so the division below
            // runs only while the limit exceeds spending.
            if (totalBudget - monthPayValue <= 0) {
                progressViewTwo.setProgress(0, 0);
            } else {
                progressViewTwo.setProgress((int) ((totalBudget - monthPayValue) * 100.0 / totalBudget), 0);
            }
        }
        // endregion

        // 分类预算
        if (categoryBudgetList.size() > 0) {
            // Either way the adapter receives a list through setList. The tip layout is shown only when
            // there are no category budgets.
            categoryBudgetAdapter.setList(categoryBudgetList);
            tipLayout.setVisibility(View.GONE);
        } else {
            categoryBudgetAdapter.setList(new ArrayList<>());
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 保存分类预算显示顺序
     *
     * @param srcHolder RecyclerView.ViewHolder
     * @param actionState 状态
     */
    private void saveCategoryOrder(RecyclerView.ViewHolder srcHolder, int actionState) {
        // 监听拖拽，更新拖拽
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // 停止拖拽时
            List<CategoryBudget> categoryBudgetList = categoryBudgetAdapter.getData();
            // Flattens the displayed rows into storage order. A row with userId 0 is replaced by
            // all child budgets the adapter maps to its parent id, and other rows are kept.
            // updatePositionWeights receives the result in display order; a userId 0 row with no
            // mapped children contributes nothing.
            List<CategoryBudget> categoryBudgets = new ArrayList<>();
            for (CategoryBudget categoryBudget : categoryBudgetList) {
                if (categoryBudget.getUserId() == 0) {
                    if (categoryBudgetAdapter.getChildBudgetMap().containsKey(categoryBudget.getParentCategory())) {
                        categoryBudgets.addAll(categoryBudgetAdapter.getChildBudgetMap().get(categoryBudget.getParentCategory()));
                    }
                } else {
                    categoryBudgets.add(categoryBudget);
                }
            }
            CategoryBudgetAction.updatePositionWeights(categoryBudgets);
        }
    }

    /**
     * 设置不计入预算的分类
     *
     * @param pullToRefreshLayout layout
     */
    private static void openHideSettings(PullToRefreshLayout pullToRefreshLayout) {
        // Static and ignores the layout it receives; it only opens BudgetHideActivity.
        ActivityUtils.startActivity(BudgetHideActivity.class);
    }

    /**
     * 显示预算操作列表
     *
     * @param categoryBudget 分类预算
     */
    private void showBudgetActionDialog(CategoryBudget categoryBudget) {
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add("查看账单");
        stringList.add("编辑预算");
        stringList.add("删除预算");
        // The tapped position selects the action in onBudgetActionSelected, so the order of the
        // three labels must match its 0, 1 and 2 branches.
        CommonListDialog.newInstance(stringList).setListener(position -> {
            onBudgetActionSelected(categoryBudget, position);
        }).show(getSupportFragmentManager(), "editBudget");
    }

    /**
     * 预算操作回调
     *
     * @param categoryBudget 分类预算
     * @param position 操作position
     */
    private void onBudgetActionSelected(CategoryBudget categoryBudget, int position) {
        if (position == 0) {
            // 查看账单
            Bundle bundle = new Bundle();
            // A child-level budget, found by its child id in ChildCategoryHelper.nameById, is
            // titled with the parent name, a dash and the child name. Otherwise the parent name
            // from ParentCategoryActions.categoryNames is used.
            if (ChildCategoryHelper.nameById.containsKey(categoryBudget.getChildCategory())) {
                bundle.putString("categoryName",
                        MoneyFormatUtils.getCategoryName(categoryBudget.getParentCategory(), categoryBudget.getChildCategory())
                                + "-" + ChildCategoryHelper.nameById.get(categoryBudget.getChildCategory()));
            } else {
                bundle.putString("categoryName", ParentCategoryActions.categoryNames.get(categoryBudget.getParentCategory()));
            }
            // BudgetBillInfoActivity receives only the title and the categoryBudgetId.
            bundle.putInt("categoryBudgetId", categoryBudget.getCategoryBudgetId());
            ActivityLauncher.startActivityWithExtras(this, BudgetBillInfoActivity.class, bundle);
        } else if (position == 1) {
            // 编辑预算
            BottomEditDialog bottomEditDialog = new BottomEditDialog(this, "预算金额", "", "请输入预算金额", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // CategoryBudgetEditListener handles the save. It reads this activity's currentBudget
            // and selected month for its checks and reloads the activity afterwards.
            bottomEditDialog.setCallback(new CategoryBudgetEditListener(this, categoryBudget)).show();
        } else if (position == 2) {
            // 删除预算
            CategoryBudgetAction.deleteBudget(categoryBudget);
            // Deletion happens immediately with no confirmation, followed by the reload and the
            // event.
            refreshBudgetData();
            EventBus.getDefault().post(new BudgetChangedEvent());
        }
    }

    @OnClick(R.id.month)
    protected void month() {
        // With a current budget the label opens BudgetSelfActivity. In month mode it opens the
        // month chooser, which can also lead there.
        if (currentBudget != null) {
            ActivityUtils.startActivity(this, BudgetSelfActivity.class);
        } else {
            // 切换月份
            ChoiceMonthBudgetDialog.newInstance(selectedYear, selectedMonth).setMonthListener(new ChoiceMonthBudgetDialog.OnBudgetMonthChosenListener() {
                @Override
                public void onMonthChosen(int year, int month) {
                    // Changing the month updates the fields and label directly, without
                    // updateHeader, then reloads. currentBudget is null on this path, so the
                    // reload stays in month mode.
                    selectedYear = year;
                    selectedMonth = month;
                    monthView.setText(getString(R.string.num_month, year, month));
                    refreshBudgetData();
                    EventBus.getDefault().post(new BudgetChangedEvent());
                }

                @Override
                public void onSelfClicked() {
                    ActivityUtils.startActivity(BudgetManagerActivity.this, BudgetSelfActivity.class);
                }
            }).show(getSupportFragmentManager(), "choiceMonth");
        }
    }

    @OnClick(R.id.self_date_layout)
    protected void selfDateLayout() {
        ActivityUtils.startActivity(this, BudgetSelfActivity.class);
    }

    @OnClick(R.id.month_budget_layout)
    protected void monthBudgetLayout() {
        showMonthBudgetDialog();
    }

    private void showMonthBudgetDialog() {
        BottomEditDialog bottomEditDialog = new BottomEditDialog(this, "预算金额", "", "请输入预算金额", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        bottomEditDialog.setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String text) {
                // Any text with a leading number is accepted, including 0. Other text shows a
                // toast and changes nothing.
                if (MoneyFormatUtils.hasLeadingNumber(text)) {
                    double num = MoneyFormatUtils.parseDoubleSafe(text);
                    if (currentBudget == null) {
                        List<CategoryBudget> categoryBudgetList = CategoryBudgetAction.listMonthBudgets(selectedYear, selectedMonth);
                        // In month mode, 0 with no category budgets for the month deletes that
                        // month's Budget row. Any other amount saves or updates a Budget for
                        // selectedYear and selectedMonth - 1, with addNum reset to 0. Here only
                        // the delete branch posts a BudgetChangedEvent.
                        if (num == 0 && (categoryBudgetList == null || categoryBudgetList.size() <= 0)) {
                            BudgetRepository.deleteBudgetByMonth(selectedYear, selectedMonth - 1);
                            EventBus.getDefault().post(new BudgetChangedEvent());
                        } else {
                            Budget budget = new Budget();
                            budget.setYear(selectedYear);
                            budget.setMonth(selectedMonth - 1);
                            budget.setNum(num);
                            budget.setAddNum(0);
                            BudgetRepository.saveOrUpdateBudget(budget);
                        }
                    } else {
                        // With a current budget, its amount is overwritten in place and saved
                        // whatever its type; 0 is stored as is.
                        currentBudget.setNum(num);
                        BudgetRepository.saveBudget(currentBudget);
                    }
                    // The reload runs for every accepted amount, so the header and chart show the
                    // new limit.
                    refreshBudgetData();
                } else {
                    ToastUtils.showShort("无效的金额");
                }
            }

            @Override
            public void onDismiss(String text) {

            }
        });
        bottomEditDialog.show();
    }

    @OnClick(R.id.month_pay_layout)
    void monthPayLayout() {
        // A type 1 budget opens the bill list without extras; otherwise the selected year and
        // month are passed along.
        if (currentBudget != null && currentBudget.getType() == 1) {
            ActivityUtils.startActivity(BudgetBillActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("year", selectedYear);
            bundle.putInt("month", selectedMonth);
            ActivityLauncher.startActivityWithExtras(this, BudgetBillActivity.class, bundle);
        }
    }

    private boolean onMenuItemClick(MenuItem item) {
        // The settings and custom-budget entries receive an empty bundle. The tip and bill-list
        // entries reuse the on-screen handlers.
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case R.id.budget_tip:
                showBudgetTips();
                break;
            case R.id.budget_setting:
                ActivityLauncher.startActivityWithExtras(this, BudgetSettingActivity.class, bundle);
                break;
            case R.id.budget_pay:
                monthPayLayout();
                break;
            case R.id.self_budget:
                ActivityLauncher.startActivityWithExtras(this, BudgetSelfActivity.class, bundle);
                break;
        }
        // Returns true for every item, including ids not listed.
        return true;
    }
}
