/*
 * Shows one member's bills, with a bar chart and pay and income totals, for a year and month, a
 * whole year or a time range. onCreate reads the intent extras and inflates a header that holds
 * the chart and totals. It binds the annotated fields to that header and sets up a list whose
 * first row is the header. Each onStart redraws the chart through StatisticsChartHelper and
 * reloads the bill list on a background thread. A loading dialog stays up until the bills are
 * posted back to the main thread.
 */
package com.welrovel.bill.activity.statistics;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.bill.BillMainListAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.manager.chart.StatisticsChartHelper;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.mark.CustomMarkerView;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class MemberBillActivity extends BaseNotFullActivity {

    @BindView(R.id.bar_chart)
    BarChart barChart;

    @BindView(R.id.pay_num)
    TextView payNum;

    @BindView(R.id.income_num)
    TextView incomeNum;

    @BindView(R.id.bar_title)
    TextView barTitle;

    @BindView(R.id.bar_pay)
    TextView barPay;

    @BindView(R.id.bar_income)
    TextView barIncome;

    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;

    /**
     * Holds barChart, the totals and the tabs; it is added as the adapter's header, so these
     * scroll with the list.
     */
    View headerView;

    /**
     * 0 selects pay and 1 selects income for the bar charts; the range totals ignore it.
     */
    private int mode = 0;

    /**
     * -1 means not given. With year and month both set a month chart is drawn, with year alone
     * monthly bars, and with no year the time range is used.
     */
    private int year;

    private int month;

    /**
     * Used only when year is -1, where it bounds both the range totals and the range bill query.
     */
    private long startTime;

    private long endTime;

    /**
     * Defaults to 0 when the extra is absent and is passed to every query and chart call.
     */
    private int userId;

    private String title;


    private LoadingDialog loadingDialog;

    private StatisticsChartHelper chartManager;

    private BillEditManager billEditManager;

    RecyclerView dataList;
    public BillMainListAdapter adapter;

    CardView editLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_bill_statistics;
    }

    ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            outline.setRoundRect(rect, ConvertUtils.dp2px(5f));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so they are already set while the base class
        // runs.
        title = getIntent().getStringExtra("title");
        year = getIntent().getIntExtra("year", -1);
        month = getIntent().getIntExtra("month", -1);
        startTime = getIntent().getLongExtra("startTime", -1);
        endTime = getIntent().getLongExtra("endTime", -1);
        userId = getIntent().getIntExtra("userId", 0);
        super.onCreate(savedInstanceState);

        chartManager = new StatisticsChartHelper();
        loadingDialog = new LoadingDialog(this).build().setMessage("正在加载数据...");
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_member_bill_header, null);
        // Binds the annotated fields against the header rather than the activity layout; initViews
        // needs them set, so it must run after this.
        ButterKnife.bind(this, headerView);
        initViews();

    }

    @Override
    public void onStart() {
        super.onStart();
        barChart.setBackgroundColor(SkinCompatResources.getColor(this, R.color.white));
        // The marker background is swapped only when a marker exists, following night mode each
        // time the screen starts.
        if (barChart.getMarker() != null) {
            if (MyApplication.getInstance().isNightMode()) {
                ((CustomMarkerView) barChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
            } else {
                ((CustomMarkerView) barChart.getMarker()).getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
            }
        }
        // Both run on every start, so returning to this screen redraws the chart and reloads the
        // list.
        refreshChart();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void updateTabStyle() {
        barPay.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        barIncome.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        barPay.setBackground(null);
        barIncome.setBackground(null);
        if (mode == 0) {
            barPay.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
            barPay.setTextColor(Color.WHITE);
        } else if (mode == 1) {
            barIncome.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
            barIncome.setTextColor(Color.WHITE);
        }
    }

    private void refreshChart() {
        // Examples: year set with month -1 takes the monthly totals path; year -1 ignores month
        // and reads range totals; year and month both set load range bars, then loadYearChart.
        if (year == -1 || month == -1) {
            // 仅指定年份时按年刷新图表，否则按时间范围统计收支
            if (year != -1) {
                chartManager.refreshMonthlyTotals(year, userId, this::loadTotalChart);
            } else {
                // These totals are computed on the calling thread and written straight into the
                // text views, with no chart drawn.
                BillAmount billAmount = BillAmountManager.getAmountInRange(startTime, endTime, userId);
                incomeNum.setText(MoneyFormatUtils.formatMoney(billAmount.getIncome()));
                payNum.setText(MoneyFormatUtils.formatMoney(billAmount.getPay()));
            }
        } else {
            // 指定了年份和月份
            chartManager.refreshRangeBars(barChart, year, month, userId, this::loadYearChart);
        }
    }

    @OnClick(R.id.bar_pay)
    void barPay() {
        mode = 0;
        updateTabStyle();
        refreshChart();
    }

    @OnClick(R.id.bar_income)
    void barIncome() {
        mode = 1;
        updateTabStyle();
        refreshChart();
    }

    private void initViews() {
        editLayout = findViewById(R.id.edit_layout);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.right_text).setVisibility(View.GONE);

        dataList = findViewById(R.id.data_list);
        // 初始化列表
        adapter = new BillMainListAdapter(null, new ArrayList<>());
        // Date headers show no day totals of the book.
        adapter.setShowTags(false);
        billEditManager = new BillEditManager(this, editLayout, adapter);
        adapter.addHeaderView(headerView);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        // Without an item animator, replacing the whole data set redraws with no animations.
        dataList.setItemAnimator(null);
        dataList.setAdapter(adapter);

        barPay.setOutlineProvider(outlineProvider);
        barPay.setClipToOutline(true);
        barIncome.setOutlineProvider(outlineProvider);
        barIncome.setClipToOutline(true);

        // Highlights the tab for the starting mode before any data arrives.
        updateTabStyle();

        if (year == -1 || month == -1) {
            if (year != -1) {
                // 仅指定了年份
                chartManager.styleSimpleBarChart(this, barChart);
            } else {
                // With no year there is no bar chart to draw, so the bar section is hidden.
                barLayout.setVisibility(View.GONE);
            }
        } else {
            chartManager.styleBarChartWithMarker(this, barChart);
        }

    }

    private void loadYearChart() {
        // Reads the helper's totals after its load, so it must run only as the load callback.
        chartManager.refreshVisibleDailyBars(barChart, this, year, month, mode, false);
        incomeNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalIncome()));
        payNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalPay()));
    }

    private void loadTotalChart() {
        chartManager.refreshMonthBars(barChart, this, mode);
        incomeNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalIncome()));
        payNum.setText(MoneyFormatUtils.formatMoney(chartManager.getTotalPay()));
    }

    private void onBackClick(View view) {
        finish();
    }


    private void showBills(List<Bill> billList) {
        loadingDialog.dismissDelayed();
        // 刷新列表数据
        List billMains = new ArrayList<>(billList);
        adapter.setList(billMains);
    }

    /**
     * 按年月或时间范围查询账单
     */
    private void queryBills() {
        List<Bill> billList;
        // The period query is used whenever year is set, so a year-only screen passes month -1 to
        // it.
        if (year != -1) {
            // 按年月筛选
            billList = BillDao.getBillsByPeriod(userId, year, month);
        } else {
            // 按时间范围筛选
            billList = BillDao.getBillsByParentInRange(userId, startTime, endTime);
        }
        // The edit manager gets the same list before the main-thread post, so edits act on the
        // bills being shown.
        billEditManager.setBills(billList);
        // The query runs on a background thread; the list update and the dialog dismissal are
        // posted to the main thread.
        AppExecutors.postToMain(() -> showBills(billList));

    }

    private void loadData() {
        // 显示加载弹窗
        loadingDialog.show();
        // 查询详细账单数据
        AppExecutors.executeCached(this::queryBills);
    }
}
