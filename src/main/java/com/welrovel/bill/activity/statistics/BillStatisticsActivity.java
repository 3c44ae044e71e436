/*
 * Shows statistics for a list of bills that the launching screen places in a static field. The
 * screen has summary totals (pay, income and balance, or a count and an average), a daily or
 * monthly bar chart, a category pie chart with matching category rows, and a member pie for shared
 * books. onCreate reads the period and mode extras, binds views, then setupViews styles the charts
 * and adapter before refreshCharts fills them. Tapping a row opens a deeper screen with request
 * code 4 and hands over that row's bills through static fields. A returning child sends back an
 * edited list, and the full list is rebuilt from it and redrawn.
 */
package com.welrovel.bill.activity.statistics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.StatisticsBillAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.BillParentType;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.manager.chart.StatisticsChartHelper;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.mark.CustomMarkerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BillStatisticsActivity extends BaseToolBarActivity {

    /**
     * Taken from the "title" extra. It serves as the toolbar title and is passed on when the
     * right-hand toolbar text opens the bill list.
     */
    private String title;

    /**
     * Bill list handed in through this static field rather than the intent; the launching screen
     * sets it before starting this activity. onCreate finishes immediately when it is null, and
     * onDestroy clears it while it still holds this instance's list.
     */
    public static List<Bill> statisticsBills;
    /**
     * The list this instance started with or last rebuilt. onDestroy compares it by reference
     * against the shared static field, and loadBillsFromIntent replaces both together.
     */
    private List<Bill> ownBills;
    @BindView(R.id.bill_data)
    RecyclerView billData;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.income_layout)
    LinearLayout incomeLayout;
    @BindView(R.id.balance_layout)
    LinearLayout balanceLayout;
    @BindView(R.id.pay_num)
    TextView payNum;
    @BindView(R.id.income_num)
    TextView incomeNum;
    @BindView(R.id.balance_num)
    TextView balanceNum;
    @BindView(R.id.avg_layout)
    LinearLayout avgLayout;
    @BindView(R.id.avg_num)
    TextView avgNum;
    @BindView(R.id.avg_title)
    TextView avgTitle;
    @BindView(R.id.filter_category_check)
    CheckBox filterCategoryCheck;
    @BindView(R.id.data_title)
    TextView dataTitle;
    /**
     * True when started with the "child" extra, as a nested instance opened from a row tap. It
     * hides the pie mode menu and makes back and the back key return the current list as the
     * result.
     */
    private boolean childMode;
    /**
     * Passed to the adapter as its scale.
     */
    private float totalRatio;
    /**
     * Both year and month default to -1. When both are set the screen shows a month; when only
     * year is positive it shows a year; otherwise no bar chart appears and totals are computed in
     * the background.
     */
    private int year;
    /**
     * Zero-based, since it is compared with and assigned to Calendar.MONTH.
     */
    private int month;
    /**
     * Defaults to 0. A positive value in a shared book adds the member pie. When it equals the
     * income category id, the bar chart and titles switch to income.
     */
    private int parentCategoryId;
    private int childCategoryId;

    private LoadingDialog loadingDialog;

    /**
     * The row tapped most recently. A returning result is only rebuilt when this is set, and its
     * bill list is replaced by the returned one.
     */
    private BillParentType selectedParentType;
    @BindView(R.id.member_layout)
    LinearLayout memberLayout;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.pie_parent)
    TextView pieParent;
    @BindView(R.id.pie_all)
    TextView pieAll;
    @BindView(R.id.pie_title)
    TextView pieTitle;
    @BindView(R.id.pie_chart_check)
    LinearLayout pieChartCheck;
    @BindView(R.id.category_num_check)
    CheckBox categoryNumCheck;
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.detail_mode_btn)
    ImageView detailModeBtn;
    private StatisticsChartHelper chartManager;
    private StatisticsBillAdapter billAdapter;
    @BindView(R.id.pie_member_chart)
    PieChart pieMemberChart;

    /**
     * Passed to every refreshMemberPie call and used by updatePieButtons to highlight one button.
     */
    private int pieMode = 0; // 0 父分类，1 全部

    @BindView(R.id.category_pie_menu)
    LinearLayout categoryPieMenu;

    /**
     * When true, the summary shows the bill count and an average for one side instead of pay,
     * income and balance together.
     */
    private boolean showCount = false;
    @BindView(R.id.bill_count_layout)
    LinearLayout billCountLayout;
    @BindView(R.id.bill_count)
    TextView billCount;

    /**
     * Clips the two pie mode buttons to a rectangle with 5dp corners converted to pixels. It reads
     * the view's drawing rect each time, so the rounding follows the current size.
     */
    ViewOutlineProvider roundOutline = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            outline.setRoundRect(rect, ConvertUtils.dp2px(5.0F));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_statistics;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        // A fixed label for the toolbar's right side; tapping it is handled by rightText().
        return "账单";
    }

    @Override
    protected void back() {
        // Only a nested instance that was started for a result hands its list back. The list goes
        // under "billList", which loadBillsFromIntent in the parent reads. The result is set
        // before super.back() so that it is in place when the screen closes.
        if (childMode) {
            if (getCallingActivity() != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("billList", (ArrayList<? extends Parcelable>) statisticsBills);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
        }
        super.back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every launch from this screen uses request code 4, so any child returning RESULT_OK
        // arrives here.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            // If the list was opened from the toolbar text without any row tapped first, no row is
            // selected, and the rebuild is skipped.
            if (selectedParentType != null) {
                loadingDialog = new LoadingDialog(this).build()
                        .setMessage("正在加载数据...");
                loadingDialog.show();
                // Rebuilding the list runs on the main thread. loadBillsFromIntent posts to the
                // main thread to dismiss the dialog and redraw.
                loadBillsFromIntent(data);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate so that fields such as the title are already
        // set if the base class asks for them while it creates the screen.
        title = getIntent().getStringExtra("title");
        childMode = getIntent().getBooleanExtra("child", false);
        totalRatio = getIntent().getFloatExtra("totalRatio", 0f);
        year = getIntent().getIntExtra("year", -1);
        month = getIntent().getIntExtra("month", -1);
        parentCategoryId = getIntent().getIntExtra("parentCategoryId", 0);
        childCategoryId = getIntent().getIntExtra("childCategoryId", 0);
        showCount = getIntent().getBooleanExtra("showCount", false);
        super.onCreate(savedInstanceState);

        chartManager = new StatisticsChartHelper();

        ButterKnife.bind(this);
        // The reference is captured here so that onDestroy can later tell whether the shared field
        // still holds this instance's list.
        ownBills = statisticsBills;
        // The bills arrive only through the static field, so when it is null there is nothing to
        // show and the screen closes at once.
        if (statisticsBills == null) {
            ToastUtils.showShort("无效的数据");
            finish();
        } else {
            // setupViews must run first, because refreshCharts passes the adapter it creates to
            // the chart helper.
            setupViews();
            refreshCharts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared list is cleared on destroy only while it still holds this instance's list,
        // so a child instance finishing late leaves a parent's rebuilt list in place.
        if (statisticsBills == ownBills) {
            statisticsBills = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // This mirrors back() for the hardware back key. The result is set before super.onKeyUp
        // lets the screen finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (childMode) {
                if (getCallingActivity() != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("billList", (ArrayList<? extends Parcelable>) statisticsBills);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Apply night-mode adjustments for charts and controls
        barChart.setBackgroundColor(SkinCompatResources.getColor(this, R.color.white));

        pieChart.setTransparentCircleColor(SkinCompatResources.getColor(this, R.color.white));

        // A marker is present only when the bar chart was styled with one, so the cast runs only
        // in that case.
        if (barChart.getMarker() != null) {
            if (MyApplication.getInstance().isNightMode()) {
                ((CustomMarkerView) barChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
            } else {
                ((CustomMarkerView) barChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
            }
        }

        if (MyApplication.getInstance().isNightMode()) {
            filterCategoryCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(this, R.color.black)));
        } else {
            filterCategoryCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(this, R.color.colorPrimary)));
        }

        if (MyApplication.getInstance().isNightMode()) {
            categoryNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(this, R.color.black)));
        } else {
            categoryNumCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(this, R.color.colorPrimary)));
        }
        // Called here as well so that the highlighted pie button picks up the current skin colors.
        updatePieButtons();
    }

    @OnClick(R.id.pie_all)
    void pieAll() {
        // Mode 1 is the only mode that shows the category filter checkbox.
        pieMode = 1;
        filterCategoryCheck.setVisibility(View.VISIBLE);
        updatePieButtons();
        chartManager.refreshMemberPie(year, month, statisticsBills, pieChart, this, pieTitle, dataTitle, pieChartCheck, billAdapter, childMode, pieMode, filterCategoryCheck.isChecked(), categoryNumCheck.isChecked(), null);
    }

    @OnClick(R.id.pie_parent)
    void pieParent() {
        pieMode = 0;
        // The filter checkbox is hidden in mode 0, but its checked state is still passed to the
        // helper.
        filterCategoryCheck.setVisibility(View.GONE);
        updatePieButtons();
        chartManager.refreshMemberPie(year, month, statisticsBills, pieChart, this, pieTitle, dataTitle, pieChartCheck, billAdapter, childMode, pieMode, filterCategoryCheck.isChecked(), categoryNumCheck.isChecked(), null);
    }

    private void refreshCharts() {
        // 根据分享账本刷新成员占比图
        if (parentCategoryId > 0 && MyApplication.getInstance().getAccountBook().isShare()) {
            chartManager.refreshFromUserPie(this, statisticsBills, pieMemberChart);
        }

        // 条形图刷新
        if (year != -1 && month != -1) {
            // The helper computes the totals from the list and then runs updateMonthSummary, which
            // reads those totals back from it.
            chartManager.refreshDailyBarsFromList(statisticsBills, barChart, year, month, this::updateMonthSummary);
        } else if (year > 0) {
            chartManager.refreshYearTotals(statisticsBills, year, this::updateYearSummary);
        } else {
            // 兜底：在后台计算并更新
            AppExecutors.executeCached(this::computeTotals);
        }

        // 饼状图刷新（带 pieMode）
        chartManager.refreshMemberPie(year, month, statisticsBills, pieChart, this, pieTitle, dataTitle, pieChartCheck, billAdapter, childMode, pieMode, filterCategoryCheck.isChecked(), categoryNumCheck.isChecked(), null);

        if (showCount) {
            // The side is decided by the first bill alone. If it has the income parent id, pay and
            // balance are hidden; otherwise income and balance are hidden. An empty list toggles
            // neither, and the count shows 0.
            if (statisticsBills != null && !statisticsBills.isEmpty() && statisticsBills.get(0).getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                payLayout.setVisibility(View.GONE);
                balanceLayout.setVisibility(View.GONE);
                billCountLayout.setVisibility(View.VISIBLE);
            } else if (statisticsBills != null && !statisticsBills.isEmpty() && statisticsBills.get(0).getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                incomeLayout.setVisibility(View.GONE);
                balanceLayout.setVisibility(View.GONE);
                billCountLayout.setVisibility(View.VISIBLE);
            }
            billCount.setText((statisticsBills != null ? statisticsBills.size() : 0) + "笔");
            updateAverage();
        } else {
            payLayout.setVisibility(View.VISIBLE);
            incomeLayout.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);
            billCountLayout.setVisibility(View.GONE);
            avgLayout.setVisibility(View.GONE);
        }
    }

    private void updatePieButtons() {
        // Both buttons are first reset to the primary text color with no background. Then the
        // button for the current mode gets the primary background and white text; any other mode
        // value leaves both reset.
        int grey = SkinCompatResources.getColor(this, R.color.textColorPrimary);
        int primary = SkinCompatResources.getColor(this, R.color.colorPrimary);
        pieParent.setTextColor(grey);
        pieAll.setTextColor(grey);
        pieParent.setBackground(null);
        pieAll.setBackground(null);
        if (pieMode == 0) {
            pieParent.setBackgroundColor(primary);
            pieParent.setTextColor(Color.WHITE);
        } else if (pieMode == 1) {
            pieAll.setBackgroundColor(primary);
            pieAll.setTextColor(Color.WHITE);
        }
    }


    @SuppressLint("SetTextI18n")
    private void setupViews() {
        // 初始化列表
        billData.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty. Its rows are filled when refreshMemberPie receives it in
        // refreshCharts.
        billAdapter = new StatisticsBillAdapter(new ArrayList<>());
        billAdapter.setScale(totalRatio);
        billData.setAdapter(billAdapter);
        billData.setHasFixedSize(true);
        billData.setNestedScrollingEnabled(false);

        // Taps are routed to onParentItemClick, which decides which screen to open.
        billAdapter.setOnItemClickListener((adapter, view, position) -> onParentItemClick(adapter, view, position));

        // 初始化饼状图
        chartManager.stylePieChartWithContext(this, pieChart);

        // 初始化日/年柱状图
        if (year != -1 && month != -1) {
            chartManager.styleBarChartWithMarker(this, barChart);
            barLayout.setVisibility(View.VISIBLE);
        } else if (year != -1 && year > 0) {
            chartManager.styleSimpleBarChart(this, barChart);
            barLayout.setVisibility(View.VISIBLE);
        } else {
            barLayout.setVisibility(View.GONE);
        }

        // 分享账本时显示成员占比图
        if (parentCategoryId > 0 && MyApplication.getInstance().getAccountBook().isShare()) {
            memberLayout.setVisibility(View.VISIBLE);
            chartManager.stylePieChart(pieMemberChart);
        } else {
            memberLayout.setVisibility(View.GONE);
        }

        if (parentCategoryId == CategoryDefaults.INCOME_CATEGORY_ID) {
            barTitle.setText("收入统计");
        }


        // In a nested instance the menu is hidden, so pieMode stays 0 there.
        if (childMode) {
            categoryPieMenu.setVisibility(View.GONE);
        } else {
            categoryPieMenu.setVisibility(View.VISIBLE);
        }

        // 饼状图切换按钮效果
        pieParent.setOutlineProvider(roundOutline);
        pieParent.setClipToOutline(true);
        pieAll.setOutlineProvider(roundOutline);
        pieAll.setClipToOutline(true);

        // 初始化监听
        filterCategoryCheck.setOnCheckedChangeListener((button, isChecked) -> onFilterCategoryChanged(button, isChecked));
        categoryNumCheck.setOnCheckedChangeListener((button, isChecked) -> onCategoryNumChanged(button, isChecked));

        // 按月/按年设置列表显示方式与详情模式按钮
        if (year != -1 && month != -1) {
            // Month view turns on month-on-month display. samePeriod is true only when the shown
            // month is the current month of the current year.
            billAdapter.setMonthOnMonth(true);
            Calendar calendar = Calendar.getInstance();
            boolean samePeriod = this.year == calendar.get(Calendar.YEAR) && this.month == calendar.get(Calendar.MONTH);
            billAdapter.setSamePeriod(samePeriod);
            detailModeBtn.setVisibility(View.VISIBLE);
        } else if (year > 0) {
            billAdapter.setMonthOnMonth(false);
            boolean samePeriod = this.year == Calendar.getInstance().get(Calendar.YEAR);
            billAdapter.setSamePeriod(samePeriod);
            detailModeBtn.setVisibility(View.VISIBLE);
        } else {
            detailModeBtn.setVisibility(View.GONE);
        }

        // The "StatisticsDetailMode" preference defaults to true and is shared with
        // onDetailModeClick, which writes it back.
        boolean showDetail = SPStaticUtils.getBoolean("StatisticsDetailMode", true);
        billAdapter.setShowDetail(showDetail);
        updateDetailModeIcon(showDetail);
        detailModeBtn.setOnClickListener(this::onDetailModeClick);
    }

    /**
     * 更新月概览（收入/支出/结余）
     */
    private void updateMonthSummary() {
        // Passes 1 when the parent category is income and 0 otherwise. The totals are read from
        // the helper after its daily computation. For example, income 500 and pay 320 show a
        // balance of 180.
        chartManager.refreshVisibleDailyBars(barChart, this, year, month, parentCategoryId == CategoryDefaults.INCOME_CATEGORY_ID ? 1 : 0, false);
        payNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalPay()));
        incomeNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalIncome()));
        balanceNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalIncome() - chartManager.getTotalPay()));
    }

    /**
     * 更新年度概览（收入/支出/结余）
     */
    private void updateYearSummary() {
        // The same as the month summary, but it draws monthly bars instead of visible daily ones.
        chartManager.refreshMonthBars(barChart, this, parentCategoryId == CategoryDefaults.INCOME_CATEGORY_ID ? 1 : 0);

        payNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalPay()));
        incomeNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalIncome()));
        balanceNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalIncome() - chartManager.getTotalPay()));
    }

    /**
     * 更新收入/支出/结余文本
     */
    private void updateSummaryAmounts(double pay, double income) {
        // Reached from computeTotals through a post to the main thread, because it sets view text.
        payNum.setText(MoneyFormatUtils.formatMoney(pay));
        incomeNum.setText(MoneyFormatUtils.formatMoney(income));
        balanceNum.setText(MoneyFormatUtils.formatMoney(income - pay));
    }

    /**
     * 后台线程计算收入/支出，回主线程更新文本
     */
    private void computeTotals() {
        // Absolute costs are summed, so the sign a bill is stored with does not matter. For
        // example, an expense of -20 and an income of 100 give pay 20, income 100 and balance 80.
        double pay = 0;
        double income = 0;
        for (Bill bill : statisticsBills) {
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                income += Math.abs(bill.getCost());
            } else {
                pay += Math.abs(bill.getCost());
            }
        }
        // Effectively final copies are needed so the lambda can capture them.
        double finalPay = pay;
        double finalIncome = income;
        AppExecutors.postToMain(() -> updateSummaryAmounts(finalPay, finalIncome));
    }

    /**
     * 列表项点击事件
     */
    private void onParentItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The screen opened depends on the view. In a period view the row goes to the child
        // statistics screen. In a top-level view without a period it goes to a nested instance of
        // this screen or to the bill list. In child mode it always goes to the bill list.
        Bundle bundle = new Bundle();
        BillParentType parentType = (BillParentType) adapter.getData().get(position);
        // Remembered so that onActivityResult can put the returned list back into this row.
        selectedParentType = parentType;

        // The check uses "or", so a year-only view also opens the child statistics screen.
        if (year != -1 || month != -1) {
            // 年月时：点击父分类（日统计）
            bundle.putString("title", parentType.getParentCategoryName());
            bundle.putInt("year", year);
            bundle.putInt("month", month);
            bundle.putInt("parentCategoryId", parentCategoryId);
            // A row whose parent id is 0 is sent with child category id -1; any other row sends
            // its parent id as the child category id.
            if (parentType.getParentCategoryId() == 0) {
                bundle.putInt("childCategoryId", -1);
            } else {
                bundle.putInt("childCategoryId", parentType.getParentCategoryId());
            }
            BillChildStatisticsActivity.billList = parentType.getBillList();
            ActivityLauncher.startActivityForResultWithExtras(this, BillChildStatisticsActivity.class, bundle, 4);
        } else {
            if (!childMode) {
                boolean hasChild = false;
                // The scan stops at the first bill whose child category id is neither 0 nor -1.
                // Only then is a nested breakdown worth opening.
                for (Bill bill : parentType.getBillList()) {
                    if (bill.getChildCategoryId() != 0 && bill.getChildCategoryId() != -1) {
                        hasChild = true;
                        break;
                    }
                }
                bundle.putString("title", parentType.getParentCategoryName());
                bundle.putBoolean("child", true);
                bundle.putBoolean("showCount", showCount);
                if (hasChild) {
                    // The new instance reads the static field in its onCreate. This instance keeps
                    // its own reference in ownBills.
                    statisticsBills = parentType.getBillList();
                    ActivityLauncher.startActivityForResultWithExtras(this, BillStatisticsActivity.class, bundle, 4);
                } else {
                    StatisticsBillInfoActivity.sharedBillList = parentType.getBillList();
                    ActivityLauncher.startActivityForResultWithExtras(this, StatisticsBillInfoActivity.class, bundle, 4);
                }
            } else {
                bundle.putString("title", parentType.getParentCategoryName());
                StatisticsBillInfoActivity.sharedBillList = parentType.getBillList();
                ActivityLauncher.startActivityForResultWithExtras(this, StatisticsBillInfoActivity.class, bundle, 4);
            }
        }
    }

    private void onFilterCategoryChanged(CompoundButton buttonView, boolean isChecked) {
        // Both checkbox listeners redraw the pie with the current state of both checkboxes, read
        // directly rather than from the listener arguments.
        chartManager.refreshMemberPie(year, month, statisticsBills, pieChart, this, pieTitle, dataTitle, pieChartCheck, billAdapter, childMode, pieMode, filterCategoryCheck.isChecked(), categoryNumCheck.isChecked(), null);
    }

    private void onCategoryNumChanged(CompoundButton buttonView, boolean isChecked) {
        chartManager.refreshMemberPie(year, month, statisticsBills, pieChart, this, pieTitle, dataTitle, pieChartCheck, billAdapter, childMode, pieMode, filterCategoryCheck.isChecked(), categoryNumCheck.isChecked(), null);

    }

    private void onDetailModeClick(View view) {
        // Flips the adapter's mode, saves it for later screens, swaps the icon and rebinds every
        // row.
        boolean showDetail = !billAdapter.isShowDetail();
        billAdapter.setShowDetail(showDetail);
        SPStaticUtils.put("StatisticsDetailMode", showDetail);
        updateDetailModeIcon(showDetail);
        billAdapter.notifyDataSetChanged();
    }

    private void onBillsLoaded() {
        // The loading dialog is dismissed before the charts are redrawn from the rebuilt list.
        loadingDialog.dismissDelayed();
        refreshCharts();
    }


    /**
     * This rebuilds the full list after a child screen returns. It first replaces the selected
     * type's bills, then collects bills from every row of the adapter, then adds the type list of
     * the opposite side, income or expense, that the adapter does not show. This runs on the
     * main thread because it reads adapter data.
     */
    private void loadBillsFromIntent(Intent intent) {
        // This is the list a nested screen puts under "billList" from back() or onKeyUp.
        List<Bill> billList = intent.getExtras().getParcelableArrayList("billList");
        // A fresh list is assigned to both fields so that this instance's onDestroy still
        // recognizes it as its own.
        statisticsBills = ownBills = new ArrayList<>();
        // The selected row was taken from the adapter's data on tap, so replacing its list first
        // means the loop below collects the edited bills.
        selectedParentType.setBillList(billList);
        for (BillParentType parentType : billAdapter.getData()) {
            if (parentType.getBillList() != null) {
                statisticsBills.addAll(parentType.getBillList());
            }
        }
        // The adapter rows cover only one side, so the helper's stored types for the other side
        // are appended to keep the full list.
        if (selectedParentType.isIncome()) {
            if (chartManager.expenseParentTypes != null) {
                for (BillParentType parentType : chartManager.expenseParentTypes) {
                    if (parentType.getBillList() != null) {
                        statisticsBills.addAll(parentType.getBillList());
                    }
                }
            }
        } else {
            if (chartManager.incomeParentTypes != null) {
                for (BillParentType parentType : chartManager.incomeParentTypes) {
                    if (parentType.getBillList() != null) {
                        statisticsBills.addAll(parentType.getBillList());
                    }
                }
            }
        }
        // The rebuilt list is also published as the edit manager's selection.
        BillEditManager.selectedBills = statisticsBills;
        AppExecutors.postToMain(this::onBillsLoaded);
    }

    @SuppressLint("SetTextI18n")
    private void updateAverage() {
        // 统一计算日/月均值，金额用 double
        if (year != -1 && month != -1) {
            boolean isIncome = (statisticsBills != null && !statisticsBills.isEmpty() && statisticsBills.get(0).getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID);
            avgTitle.setText(isIncome ? "日均收入" : "日均支出");
            avgLayout.setVisibility(View.VISIBLE);
            double total = 0;
            if (statisticsBills != null) {
                for (Bill b : statisticsBills) {
                    total += Math.abs(b.getCost());
                }
            }
            Calendar c = Calendar.getInstance();
            int days;
            if (year == c.get(Calendar.YEAR) && month == c.get(Calendar.MONTH)) {
                // In the current month the days so far are used. On the 10th, for example, a total
                // of 300 gives 30 per day.
                days = c.get(Calendar.DAY_OF_MONTH);
            } else {
                // The day is moved to the first before setting year and month so that a shorter
                // month does not roll over into the next one.
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                // A past month uses its full length. A 30-day month with a total of 600 gives 20
                // per day.
                days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            // Guards against dividing by zero, in which case the average shows as 0.
            double avg = days > 0 ? total / days : 0;
            avgNum.setText(MoneyFormatUtils.formatMoney(avg));
        } else if (year > 0) {
            boolean isIncome = (statisticsBills != null && !statisticsBills.isEmpty() && statisticsBills.get(0).getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID);
            avgTitle.setText(isIncome ? "月均收入" : "月均支出");
            avgLayout.setVisibility(View.VISIBLE);
            double total = 0;
            if (statisticsBills != null) {
                for (Bill b : statisticsBills) {
                    total += Math.abs(b.getCost());
                }
            }
            Calendar c = Calendar.getInstance();
            int months;
            if (year == c.get(Calendar.YEAR)) {
                // Calendar.MONTH is zero-based, so 1 is added. With month index 3, four months
                // count, and a total of 1200 gives 300 per month.
                months = c.get(Calendar.MONTH) + 1;
            } else {
                months = 12;
            }
            double avg = months > 0 ? total / months : 0;
            avgNum.setText(MoneyFormatUtils.formatMoney(avg));
        } else {
            avgLayout.setVisibility(View.GONE);
        }
    }

    private void updateDetailModeIcon(boolean isDetail) {
        // The detail icon is shown when detail mode is on, and the simple icon otherwise.
        if (isDetail) {
            detailModeBtn.setImageResource(R.mipmap.ic_home_mode_detail);
        } else {
            detailModeBtn.setImageResource(R.mipmap.ic_home_mode_simple);
        }
    }

    @OnClick(R.id.right_text)
    protected void rightText() {
        // Opens the bill list with the whole current list and this screen's title, using the same
        // request code 4 as the row taps.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        StatisticsBillInfoActivity.sharedBillList = statisticsBills;
        ActivityLauncher.startActivityForResultWithExtras(this, StatisticsBillInfoActivity.class, bundle, 4);
    }
}
