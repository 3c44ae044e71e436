/*
 * Shows statistics for one category's bills, with a header above a bill list. The header holds a
 * bar chart, pay and income totals, an optional member pie chart, a count and an average. The
 * bills arrive through the static billList field; the intent supplies the year, month, category
 * ids and title. On every start a loading dialog shows while each bill is re-read on a background
 * thread. StatisticsChartHelper then fills the charts and totals through callbacks, and the list
 * is rebuilt on the main thread. When the screen closes, the refreshed list goes back to a caller
 * that asked for a result.
 */
package com.welrovel.bill.activity.statistics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.bill.BillMainListAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.manager.chart.StatisticsChartHelper;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.mark.CustomMarkerView;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BillChildStatisticsActivity extends BaseNotFullActivity {
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.pie_member_chart)
    PieChart pieMemberChart;
    @BindView(R.id.member_layout)
    LinearLayout memberLayout;

    @BindView(R.id.pay_num)
    TextView payNum;
    @BindView(R.id.income_num)
    TextView incomeNum;
    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;

    @BindView(R.id.income_layout)
    LinearLayout incomeLayout;

    @BindView(R.id.avg_layout)
    LinearLayout avgLayout;

    @BindView(R.id.avg_title)
    TextView avgTitle;
    @BindView(R.id.avg_num)
    TextView avgNum;

    @BindView(R.id.bill_count_layout)
    LinearLayout billCountLayout;

    @BindView(R.id.bill_count)
    TextView billCount;

    View headerView;
    CardView editLayout;
    RecyclerView dataList;

    /**
     * Year and month from the intent, -1 when absent; month is compared with Calendar.MONTH, so it
     * counts from 0.
     */
    private int year;
    private int month;
    private String title;
    private int parentCategoryId;
    private int childCategoryId;
    private LoadingDialog loadingDialog;
    private StatisticsChartHelper chartManager;

    /**
     * Bills shown here, shared statically: a caller fills it before starting, loadBills replaces
     * it with re-read copies, and back passes it on in the result; null ends up as an empty list.
     */
    public static List<Bill> billList;

    public BillMainListAdapter adapter;
    private BillEditManager editManager;

    /**
     * When true the header shows the bill count and an average, and hides whichever of pay or
     * income does not apply.
     */
    private boolean showCount = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_bill_statistics;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields are already set when the base class
        // runs; a missing category id becomes 0.
        title = getIntent().getStringExtra("title");
        year = getIntent().getIntExtra("year", -1);
        month = getIntent().getIntExtra("month", -1);
        parentCategoryId = getIntent().getIntExtra("parentCategoryId", 0);
        childCategoryId = getIntent().getIntExtra("childCategoryId", 0);
        showCount = getIntent().getBooleanExtra("showCount", false);
        super.onCreate(savedInstanceState);

        chartManager = new StatisticsChartHelper();

        loadingDialog = new LoadingDialog(this)
                .build()
                .setMessage("正在加载数据...");

        // The header is inflated without a parent and bound with ButterKnife, so initView must run
        // after this because it styles the bound header views.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_child_statistics_header, null);
        ButterKnife.bind(this, headerView);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        editLayout = findViewById(R.id.edit_layout);

        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.right_text).setOnClickListener(this::onRightTextClick);

        dataList = findViewById(R.id.data_list);

        // The adapter starts with an empty list and no day totals in its date headers; it is
        // filled only when refreshBillList runs after loading.
        adapter = new BillMainListAdapter(null, new ArrayList<>());
        adapter.setShowTags(false);
        editManager = new BillEditManager(this, editLayout, adapter);
        adapter.addHeaderView(headerView);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setItemAnimator(null);
        dataList.setAdapter(adapter);

        // 柱状图样式
        if (year != -1 && month != -1) {
            chartManager.styleBarChartWithMarker(this, barChart);
        } else if (year != -1 && year > 0) {
            chartManager.styleSimpleBarChart(this, barChart);
        } else {
            // With no year the bar section is hidden, and loadCharts then only sums totals; the
            // same three-way choice is repeated there, so the chart filled matches the style set
            // here.
            barLayout.setVisibility(View.GONE);
        }

        // Parent category 9 is treated as income throughout this class: in this title, in the
        // totals and in the average labels.
        if (parentCategoryId == CategoryDefaults.INCOME_CATEGORY_ID) {
            barTitle.setText("收入统计");
        }

        // The member pie chart is shown only for a top-level category in a shared account book;
        // loadCharts checks the same condition before filling it.
        if (parentCategoryId > 0 && MyApplication.getInstance().getAccountBook().isShare()) {
            memberLayout.setVisibility(View.VISIBLE);
            chartManager.stylePieChart(pieMemberChart);
        } else {
            memberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载图表
     */
    private void loadCharts() {
        // 多人账本大类图表
        if (parentCategoryId > 0 && MyApplication.getInstance().getAccountBook().isShare()) {
            chartManager.refreshFromUserPie(this, billList, pieMemberChart);
        }
        // Called from loadBills on the loading thread; the chart helper hands back to
        // refreshMonthChart or refreshYearChart once its totals are ready.
        if (year != -1 && month != -1) {
            // 月度/按日统计
            chartManager.refreshDailyBarsFromList(billList, barChart, year, month, this::refreshMonthChart);
        } else if (year != -1 && year > 0) {
            // 年度/按月统计
            chartManager.refreshYearTotals(billList, year, this::refreshYearChart);
        } else {
            // 仅计算总额
            AppExecutors.executeCached(this::calculateTotals);
        }
    }

    /**
     * Draws the day bars as income or pay, then shows the helper's matching total on one side and
     * zero on the other.
     */
    private void refreshMonthChart() {
        chartManager.refreshVisibleDailyBars(barChart, this, year, month, parentCategoryId == CategoryDefaults.INCOME_CATEGORY_ID ? 1 : 0, false);
        if (parentCategoryId == CategoryDefaults.INCOME_CATEGORY_ID) {
            payNum.setText(MoneyFormatUtils.formatMoney(0.0));
            incomeNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalIncome()));
        } else {
            payNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalPay()));
            incomeNum.setText(MoneyFormatUtils.formatMoney(0.0));
        }
    }

    /**
     * Same as refreshMonthChart, but with one bar per month of the year.
     */
    private void refreshYearChart() {
        chartManager.refreshMonthBars(barChart, this, parentCategoryId == CategoryDefaults.INCOME_CATEGORY_ID ? 1 : 0);
        if (parentCategoryId == CategoryDefaults.INCOME_CATEGORY_ID) {
            payNum.setText(MoneyFormatUtils.formatMoney(0.0));
            incomeNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalIncome()));
        } else {
            payNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalPay()));
            incomeNum.setText(MoneyFormatUtils.formatMoney(0.0));
        }
    }

    private void updateAmountTexts(double pay, double income) {
        payNum.setText(MoneyFormatUtils.formatMoney(pay));
        incomeNum.setText(MoneyFormatUtils.formatMoney(income));
    }

    /**
     * Totals-only mode, run on a cached thread: absolute costs are added so the sign does not
     * matter, category 9 going to income and the rest to pay. For example, costs -20 and 30 in
     * category 9 plus -5 elsewhere give income 50 and pay 5. The result is then posted to the main
     * thread.
     */
    private void calculateTotals() {
        double pay = 0;
        double income = 0;
        for (Bill bill : billList) {
            double cost = Math.abs(bill.getCost());
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                income += cost;
            } else {
                pay += cost;
            }
        }
        // Copied into final locals so the posted lambda can capture them.
        double finalPay = pay;
        double finalIncome = income;
        AppExecutors.postToMain(() -> updateAmountTexts(finalPay, finalIncome));
    }

    private void onBackClick(View view) {
        back();
    }

    private void onRightTextClick(View view) {
        rightText();
    }

    /**
     * Runs on the main thread after loadBills; the adapter gets a copy, so later replacement of
     * billList does not change the shown rows.
     */
    private void refreshBillList() {
        loadingDialog.dismissDelayed();
        if (billList != null) {
            ArrayList<Bill> newList = new ArrayList<>(billList);
            adapter.setList(newList);
        } else {
            adapter.setList(new ArrayList<>());
        }
        // 显示笔数
        if (showCount) {

            // The column to hide is decided by the first bill's category only; a null or empty
            // list hides neither and shows "0笔".
            if (billList != null && billList.size() > 0 && billList.get(0).getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                payLayout.setVisibility(View.GONE);
                billCountLayout.setVisibility(View.VISIBLE);
            } else if (billList != null && billList.size() > 0 && billList.get(0).getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                incomeLayout.setVisibility(View.GONE);
                billCountLayout.setVisibility(View.VISIBLE);
            }
            billCount.setText((billList != null ? billList.size() : 0) + "笔");
            updateAverage();
        } else {
            // Without showCount both totals are restored, and the count and average are hidden.
            payLayout.setVisibility(View.VISIBLE);
            incomeLayout.setVisibility(View.VISIBLE);
            billCountLayout.setVisibility(View.GONE);
            avgLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on a background thread. Each bill is re-read by id, so edits made elsewhere are picked
     * up, and bills that findVisibleBill no longer returns are dropped. The old order is kept.
     */
    private void loadBills() {
        List<Bill> bills = new ArrayList<>();
        // 刷新当前记录
        if (billList != null) {
            for (Bill bill : billList) {
                Bill updateBill = BillDao.findVisibleBill(bill.getBillId());
                if (updateBill != null) {
                    bills.add(updateBill);
                }
            }
        }
        // A fresh list replaces the static one before the edit manager and the charts read it.
        billList = new ArrayList<>(bills);
        editManager.setBills(billList);
        loadCharts();

        // The adapter and header views are touched only from the main thread.
        AppExecutors.postToMain(this::refreshBillList);
    }

    private void loadData() {
        // The dialog is dismissed by refreshBillList once loading ends.
        loadingDialog.show();
        AppExecutors.executeCached(this::loadBills);
    }

    /**
     * A result is set only when the screen was started for a result, carrying the refreshed list
     * under "billList".
     */
    protected void back() {
        if (getCallingActivity() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("billList", (ArrayList<? extends Parcelable>) billList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first leaves edit mode when the edit bar is visible, consuming the key so
                // the screen stays open.
                if (editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
                    editManager.setEditMode(false);
                    return true;
                }
                // 处理确保在退出时返回结果
                if (getCallingActivity() != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("billList", (ArrayList<? extends Parcelable>) billList);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                return super.onKeyUp(keyCode, event);
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Colors are reapplied on every start so a skin or night-mode change is shown; getMarker
        // is null when no marker was set, which skips the marker step.
        barChart.setBackgroundColor(SkinCompatResources.getColor(this, R.color.white));
        if (barChart.getMarker() != null) {
            if (MyApplication.getInstance().isNightMode()) {
                // 夜间模式
                ((CustomMarkerView)barChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
            } else {
                // 日间模式
                ((CustomMarkerView)barChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
            }
        }
        // Reloading on every start means that returning from the detail screen or an edit
        // refreshes the list, charts and totals.
        loadData();
    }

    @SuppressLint("SetTextI18n")
    private void updateAverage() {
        // The daily average is the sum of absolute costs divided by days. For the current month
        // the divisor is the days elapsed so far, so 300 by the 10th gives 30; otherwise it is the
        // month's length, so 300 over a 30-day month gives 10.
        if (year != -1 && month != -1) {
            // 按日统计：显示日均
            boolean isIncome = billList != null && !billList.isEmpty() && billList.get(0).getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID;
            avgTitle.setText(isIncome ? "日均收入" : "日均支出");
            avgLayout.setVisibility(View.VISIBLE);

            double totalAmount = 0;
            if (billList != null) {
                for (Bill bill : billList) {
                    totalAmount += Math.abs(bill.getCost());
                }
            }

            java.util.Calendar cal = java.util.Calendar.getInstance();
            int days;
            if (year == cal.get(java.util.Calendar.YEAR) && month == cal.get(java.util.Calendar.MONTH)) {
                days = cal.get(java.util.Calendar.DAY_OF_MONTH);
            } else {
                // 先定位到当月1日，避免日期溢出到下个月
                cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
                // For example, on the 31st, setting a 30-day month before resetting the day would
                // roll the date into the next month and count that month's days.
                cal.set(java.util.Calendar.YEAR, year);
                cal.set(java.util.Calendar.MONTH, month);
                days = cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            }

            double avg = days > 0 ? totalAmount / days : 0;
            avgNum.setText(MoneyFormatUtils.formatMoney(avg));
        } else if (year > 0) {
            // 按月统计：显示月均
            boolean isIncome = billList != null && !billList.isEmpty() && billList.get(0).getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID;
            avgTitle.setText(isIncome ? "月均收入" : "月均支出");
            avgLayout.setVisibility(View.VISIBLE);

            double totalAmount = 0;
            if (billList != null) {
                for (Bill bill : billList) {
                    totalAmount += Math.abs(bill.getCost());
                }
            }

            // For the current year the monthly average divides by the months elapsed, counting the
            // current one, so 1200 in the fourth month gives 300; other years divide by 12.
            int monthsCount;
            java.util.Calendar cal = java.util.Calendar.getInstance();
            if (year == cal.get(java.util.Calendar.YEAR)) {
                // 当前年：按当前月份数计算
                monthsCount = cal.get(java.util.Calendar.MONTH) + 1;
            } else {
                // 其他年份：12个月
                monthsCount = 12;
            }

            double avg = monthsCount > 0 ? totalAmount / monthsCount : 0;
            avgNum.setText(MoneyFormatUtils.formatMoney(avg));
        } else {
            // 其他情况不显示
            avgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the detail list only outside edit mode; the bills go through the static sharedBillList
     * field, and only the title goes in the bundle.
     */
    protected void rightText() {
        if (!editManager.isEditMode()) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            // 传递数据
            StatisticsBillInfoActivity.sharedBillList = billList;
            ActivityLauncher.startActivityWithExtrasAndFlags(this, StatisticsBillInfoActivity.class, bundle, new int[]{4});
        }
    }

}
