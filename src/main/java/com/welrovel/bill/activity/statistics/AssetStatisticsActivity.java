/*
 * Shows statistics for one asset account, chosen by the assetId extra, for one selected month. The
 * screen has a horizontal month strip, bar, line and pie charts inside a list header, and a merged
 * list of the month's bills, transfers, lend records, stock records and reimbursement or refund
 * entries. Loading runs as a chain: reloadData fetches the month list off the main thread,
 * onMonthListLoaded fills the strip, updateDate starts the chart loads, and the bar chart's callback
 * starts loadMonthData, which posts the merged list back to showTransferSummary. Bill, transfer
 * and refresh events restart the same chain. The monthOrYear field holds the selected month with a
 * zero-based month and is read by every tab handler.
 */
package com.welrovel.bill.activity.statistics;

import com.welrovel.bill.manager.StatisticsAction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.BillAssetStatisticsAdapter;
import com.welrovel.bill.adapter.MonthOrYearAdapter;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.ChoiceMonthAlertDialog;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.chart.AssetChartManager2;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.RefreshEvent;
import com.welrovel.bill.event.TransferChangedEvent;
import com.welrovel.bill.event.BillChangedEvent3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * 账户统计（单账户）
 */
public class AssetStatisticsActivity extends BaseNotFullActivity {
    /**
     * Looked up by id in initViews rather than bound by ButterKnife, like billList,
     * currentYearText and selfDateText.
     */
    RecyclerView monthList;
    TextView currentYearText;
    /**
     * The BindView fields live in headerView and are filled only when initViews binds ButterKnife
     * to that header, so they are null before initViews runs.
     */
    @BindView(R.id.balance_layout)
    LinearLayout balanceLayout;
    @BindView(R.id.balance_num)
    TextView balanceNum;
    @BindView(R.id.income_layout)
    LinearLayout incomeLayout;
    @BindView(R.id.income_num)
    TextView incomeNum;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.pay_num)
    TextView payNum;
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.line_chart)
    LineChart lineChart;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.bar_pay)
    TextView barPay;
    @BindView(R.id.bar_income)
    TextView barIncome;
    @BindView(R.id.menu_transfer_out)
    TextView menuTransferOut;
    @BindView(R.id.menu_transfer_in)
    TextView menuTransferIn;
    @BindView(R.id.transfer_out)
    TextView transferOutView;
    @BindView(R.id.transfer_in)
    TextView transferInView;
    RecyclerView billList;
    /**
     * Loaded in onCreate from the assetId extra; every query and chart here is scoped to its id,
     * and the screen is never built when it cannot be found.
     */
    private Asset asset;
    /**
     * Selected month, with getMonth() zero-based, as the +1 and -1 around the month dialog show.
     * Null until the first updateDate call resolves it from the adapter.
     */
    private volatile MonthOrYear monthOrYear;
    /**
     * Created in onCreate before initViews, which needs it to set up the three charts.
     */
    private AssetChartManager2 chartManager;
    private int barType = 0; // 0-支出 1-收入
    private int transferType = 0; // 0-转出 1-转入

    public BillAssetStatisticsAdapter billAdapter;
    private MonthOrYearAdapter monthAdapter;
    /**
     * Header layout inflated in initViews; it holds the charts, totals and tab views that
     * ButterKnife binds, and is handed to billAdapter.
     */
    private View headerView;

    /**
     * Custom range bounds: set to the current month's bill period in initViews and replaced in
     * onActivityResult; loadMonthData uses its own local bounds instead.
     */
    private long startTime;
    private long endTime;

    /**
     * One shared outline clips all four tab views to a rounded rectangle, which works because it
     * reads the bounds from whichever view it is asked about.
     */
    ViewOutlineProvider roundOutline = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            outline.setRoundRect(rect, ConvertUtils.dp2px(5.0F));
        }
    };

    /**
     * Delivered on the main thread; each event restarts the whole reload chain, which then moves
     * its work to a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 billChangedEvent) {
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TransferChangedEvent transferChangedEvent) {
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        reloadData();
    }

    /**
     * Common month-change path for strip taps, a scroll coming to rest and the month dialog: marks
     * the position selected, then reloads the charts and list through updateDate.
     */
    private void onMonthSelected(int position) {
        MonthOrYear monthOrYear = monthAdapter.getData().get(position);
        monthAdapter.setSelectedPosition(position);
        updateDate(monthOrYear);
    }

    /**
     * Resets both bar tabs to the plain skin text colour with no background, then fills the one
     * matching barType with the primary colour and white text. A barType other than 0 or 1 leaves
     * both plain.
     */
    private void updateBarTabs() {
        barPay.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        barIncome.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        barPay.setBackground(null);
        barIncome.setBackground(null);
        if (barType == 0) {
            barPay.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
            barPay.setTextColor(Color.WHITE);
        } else if (barType == 1) {
            barIncome.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
            barIncome.setTextColor(Color.WHITE);
        }
    }

    /**
     * Moves month-list loading off the main thread; loadMonthList posts the rest of the chain back.
     */
    private void reloadData() {
        AppExecutors.executeCached(this::loadMonthList);
    }

    /**
     * Same highlighting scheme as updateBarTabs, keyed on transferType.
     */
    private void updateTransferTabs() {
        menuTransferOut.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        menuTransferIn.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        menuTransferOut.setBackground(null);
        menuTransferIn.setBackground(null);
        if (transferType == 0) {
            menuTransferOut.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
            menuTransferOut.setTextColor(Color.WHITE);
        } else if (transferType == 1) {
            menuTransferIn.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
            menuTransferIn.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_statistics;
    }

    /**
     * Must run after asset and chartManager are set, because it passes asset to the bill adapter
     * and calls the chart setup methods.
     */
    private void initViews()  {
        // DateUtils.getMonth is reduced by one to give the zero-based month that the bill-period
        // functions take, the same convention monthOrYear uses.
        startTime = DateUtils.getBillPeriodStart(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1);
        endTime =  DateUtils.getBillPeriodEndWithDay(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1);

        headerView = ViewUtils.layoutId2View(R.layout.layout_asset_statistics_header);
        // Binding against the header makes ButterKnife use the two-argument binding constructor
        // with headerView as the source, so every bound view must exist in that header layout.
        ButterKnife.bind(this, headerView);
        billList = findViewById(R.id.bill_list);
        monthList = findViewById(R.id.month_list);
        currentYearText = findViewById(R.id.current_year);
        selfDateText = findViewById(R.id.self_date);
        findViewById(R.id.current_year_layout).setOnClickListener(this::onYearClick);
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        selfDateText.setOnClickListener(this::onDateClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        monthList.setLayoutManager(layoutManager);
        monthAdapter = new MonthOrYearAdapter(new ArrayList<>());
        monthList.setAdapter(monthAdapter);
        // When a drag or fling of the strip comes to rest, a position taken from the layout
        // manager becomes the selected month, so swiping alone changes the shown data.
        monthList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onMonthSelected(layoutManager.findFirstVisibleItemPosition());
                }
            }
        });
        monthAdapter.setOnItemClickListener(this::onMonthItemClick);

        billAdapter = new BillAssetStatisticsAdapter(null, new ArrayList<>());
        billAdapter.setAsset(asset);
        billAdapter.addHeaderView(headerView);
        billList.setLayoutManager(new LinearLayoutManager(this));
        billList.setAdapter(billAdapter);

        // Each tab clips to the rounded outline, so the highlight colour set by the tab update
        // methods shows with rounded corners.
        barPay.setOutlineProvider(roundOutline);
        barPay.setClipToOutline(true);
        barIncome.setOutlineProvider(roundOutline);
        barIncome.setClipToOutline(true);
        menuTransferOut.setOutlineProvider(roundOutline);
        menuTransferOut.setClipToOutline(true);
        menuTransferIn.setOutlineProvider(roundOutline);
        menuTransferIn.setClipToOutline(true);

        chartManager.setupBarChart(this, barChart);
        chartManager.setupLineChart(this, lineChart);
        chartManager.setupPieChart(pieChart);
    }

    /**
     * Receives a one-based month from the dialog; picking month 3 looks up (year, 2). A month
     * absent from the strip gives -1 and is ignored; otherwise it is selected as if tapped.
     */
    private void onMonthPicked(int year, int month) {
        int position = monthAdapter.findPosition(year, month - 1);
        if (position != -1) {
            monthList.scrollToPosition(position);
            onMonthSelected(position);
        }
    }

    /**
     * Runs on the main thread with the month list. Passing the current monthOrYear keeps the
     * selected month across reloads; on the first load it is still null, and updateDate falls back
     * to the adapter's current month.
     */
    private void onMonthListLoaded(List list) {
        monthAdapter.setList(list);
        updateDate(monthOrYear);
    }

    /**
     * Background step: builds the month list and posts it to the main thread, where the adapter is
     * updated.
     */
    private void loadMonthList() {
        List list = DateUtils.getMonthList();
        AppExecutors.postToMain(() -> onMonthListLoaded(list));
    }

    private void onYearClick(View v) {
        showChoiceMonthDialog();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onDateClick(View v) {
        choiceDate();
    }

    private void onMonthItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        onMonthSelected(position);
    }

    /**
     * Main-thread end of the chain: replaces the list contents, using a fresh empty list when
     * nothing was found, and writes the month's transfer-out and transfer-in totals in short money
     * format.
     */
    private void showTransferSummary(List list, double pay, double income) {
        if (list.size() == 0) {
            billAdapter.setList(new ArrayList<>());
        } else {
            billAdapter.setList(list);
        }
        transferOutView.setText("转出金额：" + MoneyFormatUtils.formatAmountShort(pay));
        transferInView.setText("转入金额：" + MoneyFormatUtils.formatAmountShort(income));
    }

    /**
     * Runs on a background thread and builds the selected month's list for this asset. It takes
     * the month's bills and drops those already represented by a transfer or lend record. It then
     * appends reimbursement or refund entries inside the bill period, the transfer and lend
     * records, and the stock records. list holds the ReimbOrRefund items delivered by the bar
     * chart load.
     */
    private void loadMonthData(List list) {
        final MonthOrYear monthOrYear = this.monthOrYear;
        // 转出金额
        double pay = TransferDao.sumOutflowInMonth(asset.getAssetId(), monthOrYear.getYear(), monthOrYear.getMonth());
        // 转入金额
        double income = TransferDao.sumToCostInMonth(asset.getAssetId(), monthOrYear.getYear(), monthOrYear.getMonth());
        List<Bill> bills = BillDao.findAssetBillsInMonth(asset.getAssetId(), monthOrYear.getYear(), monthOrYear.getMonth());
        List removeAfterBills = new ArrayList();
        List<TransferInfo> transferInfosByAssetInMonth = TransferDao.getTransferInfosByAssetInMonth(asset.getAssetId(), monthOrYear.getYear(), monthOrYear.getMonth());
        List<TransferInfo> lendInfos = LendDao.findTransferInfosForAssetInMonth(asset.getAssetId(), monthOrYear.getYear(), monthOrYear.getMonth());
        // Must run before bills is copied, because it removes entries from bills in place;
        // otherwise a bill and the transfer that references it would both appear.
        removeTransferBills(bills, transferInfosByAssetInMonth, lendInfos);
        if (bills != null) {
            removeAfterBills.addAll(bills);
        }
        // These locals shadow the custom-range fields and hold the bill period of the selected
        // month.
        long startTime = DateUtils.getBillPeriodStart(monthOrYear.getYear(), monthOrYear.getMonth());
        long endTime = DateUtils.getBillPeriodEndWithDay(monthOrYear.getYear(), monthOrYear.getMonth());
        List<StockInfo> stockInfos = StockInfoDb.getInfosByAssetInRange(asset.getAssetId(), startTime, endTime);
        boolean hasReimbOrRefund = false;
        if (list != null) {
            // Assumes list is ordered newest first: entries after endTime are skipped, and the
            // first entry before startTime ends the scan. With startTime 100 and endTime 200,
            // times 250, 180, 120, 90, 150 keep 180 and 120 and stop at 90, never reaching 150.
            for (Object item : list) {
                ReimbOrRefund entry = (ReimbOrRefund) item;
                if (entry.getTime() < startTime) {
                    break;
                }
                if (entry.getTime() <= endTime) {
                    removeAfterBills.add(entry);
                    hasReimbOrRefund = true;
                }
            }
        }
        removeAfterBills.addAll(transferInfosByAssetInMonth);
        removeAfterBills.addAll(lendInfos);
        if (stockInfos != null) {
            removeAfterBills.addAll(stockInfos);
        }
        // Sorting is skipped when only bills are present, which leaves them in query order; any
        // added record type triggers a sort of the mixed list.
        if (lendInfos.size() != 0 || transferInfosByAssetInMonth.size() != 0 || hasReimbOrRefund
                || !(stockInfos == null || stockInfos.size() == 0)) {
            StatisticsAction.sortMixedList(removeAfterBills);
        }
        // Posted to the main thread because the adapter and text views are updated there.
        AppExecutors.postToMain(() -> {
            if (monthOrYear == this.monthOrYear) {
                showTransferSummary(removeAfterBills, pay, income);
            }
        });
    }

    /**
     * Callback of loadMonthData: starts the line and daily bar loads for the selected month
     * with the current barType, then passes the delivered list on to the background list build.
     */
    private void onChartDataLoaded(List list) {
        chartManager.loadMonthBalanceChart(lineChart, this, monthOrYear.getYear(), monthOrYear.getMonth());
        chartManager.loadDailyBarChart(barChart, this, payNum, incomeNum, balanceNum,
                monthOrYear.getYear(), monthOrYear.getMonth(), barType, false);
        loadMonthInBackground(list);
    }

    private void loadMonthInBackground(List list) {
        AppExecutors.executeCached(() -> loadMonthData(list));
    }

    /**
     * Records the selected month and starts the chart loads. The list build is started from the
     * bar chart's callback rather than here, so it always follows that load. The pie uses the
     * current transferType.
     */
    private void updateDate(MonthOrYear monthOrYear) {
        if (monthOrYear == null) {
            monthOrYear = monthAdapter.getSelectedItem();
        }
        this.monthOrYear = monthOrYear;
        currentYearText.setText("" + this.monthOrYear.getYear());

        chartManager.loadMonthData(barChart, this.monthOrYear.getYear(), this.monthOrYear.getMonth(),
                this::onChartDataLoaded);

        chartManager.loadMonthTransferPieChart(this, this.monthOrYear.getYear(), this.monthOrYear.getMonth(),
                pieChart, asset.getAssetId(), transferType);
    }

    /**
     * Opens the month dialog with a one-based month, since monthOrYear stores it zero-based; the
     * answer comes back through onMonthPicked. Requires monthOrYear to be set.
     */
    void showChoiceMonthDialog() {
        ChoiceMonthAlertDialog.newInstance(monthOrYear.getYear(), monthOrYear.getMonth() + 1)
                .setMonthListener(this::onMonthPicked)
                .show(getSupportFragmentManager(), "choiceMonth");
    }

    /**
     * 从账单列表里移除已被转账、借贷转账记录引用的账单
     */
    private void removeTransferBills(List<Bill> bills, List<TransferInfo> transferInfos, List<TransferInfo> lendInfos) {
        // Collects the ids of bills referenced by transfer and lend records, skipping ids of 0 or
        // below, then removes matching bills in place. Transfer ids 12 and 0 plus a lend id 12
        // give the set {12}, so only bill 12 is removed.
        if (bills == null || bills.isEmpty()) {
            return;
        }
        Set<Integer> transferBillIds = new HashSet<>();
        if (transferInfos != null) {
            for (TransferInfo transferInfo : transferInfos) {
                if (transferInfo.getBillId() > 0) {
                    transferBillIds.add(transferInfo.getBillId());
                }
            }
        }
        if (lendInfos != null) {
            for (TransferInfo lendInfo : lendInfos) {
                if (lendInfo.getBillId() > 0) {
                    transferBillIds.add(lendInfo.getBillId());
                }
            }
        }
        // With no referenced ids, the scan over bills is skipped and the list is left as it is.
        if (transferBillIds.isEmpty()) {
            return;
        }
        for (Iterator<Bill> iterator = bills.iterator(); iterator.hasNext(); ) {
            Bill bill = iterator.next();
            if (transferBillIds.contains(bill.getBillId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Switches the daily bars to spending after refreshing the tab highlight. Reads monthOrYear,
     * so it relies on a month having been selected.
     */
    @OnClick(R.id.bar_pay)
    void barPay() {
        barType = 0;
        updateBarTabs();
        chartManager.loadDailyBarChart(barChart,  this, payNum, incomeNum, balanceNum,
                monthOrYear.getYear(), monthOrYear.getMonth(), barType, false);
    }

    /**
     * Same as barPay, with barType 1 for income.
     */
    @OnClick(R.id.bar_income)
    void barIncome() {
        barType = 1;
        updateBarTabs();
        chartManager.loadDailyBarChart(barChart,  this, payNum, incomeNum, balanceNum,
                monthOrYear.getYear(), monthOrYear.getMonth(), barType, false);
    }

    /**
     * Reloads only the pie chart, for transfer-out records of the selected month and asset; the
     * list and the totals stay as they are.
     */
    @OnClick(R.id.menu_transfer_out)
    void menuTransferOut() {
        transferType = 0;
        updateTransferTabs();
        chartManager.loadMonthTransferPieChart(this, monthOrYear.getYear(), monthOrYear.getMonth(),
                pieChart, asset.getAssetId(), transferType);
    }

    /**
     * Same as menuTransferOut, for transfer-in records.
     */
    @OnClick(R.id.menu_transfer_in)
    void menuTransferIn() {
        transferType = 1;
        updateTransferTabs();
        chartManager.loadMonthTransferPieChart(this, monthOrYear.getYear(), monthOrYear.getMonth(),
                pieChart, asset.getAssetId(), transferType);
    }

    /**
     * Opens the expanded chart screen for the same asset and month; the month is passed
     * zero-based, as stored in monthOrYear.
     */
    @OnClick(R.id.bar_title)
    void barTitle() {
        Bundle bundle = new Bundle();
        bundle.putInt("year", monthOrYear.getYear());
        bundle.putInt("month", monthOrYear.getMonth());
        bundle.putLong("assetId", asset.getAssetId());
        ActivityLauncher.startActivityWithExtras(this, AssetChartExpandActivity.class, bundle);
    }

    /**
     * Custom range label; looked up in initViews and rewritten when a range result arrives.
     */
    TextView selfDateText;
    /**
     * Starts the custom-range statistics screen for this asset.
     */
    void choiceDate() {
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", asset.getAssetId());
        ActivityLauncher.startActivityWithExtras(this, AssetSelfStatisticsActivity.class, bundle);
    }

    /**
     * Only a successful result for request code 14 updates the range. Missing extras keep the
     * previous start and end, and without a returned name the label is built from the two
     * timestamps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14 && resultCode == RESULT_OK) {
            startTime = data.getLongExtra("startTime", startTime);
            endTime = data.getLongExtra("endTime", endTime);
            String dateName = data.getStringExtra("dateName");
            if (!TextUtils.isEmpty(dateName)) {
                selfDateText.setText(dateName);
            } else {
                selfDateText.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd-" + TimeUtils.millis2String(endTime, "yyyy.MM.dd")));
            }
        }
    }

    /**
     * Order matters: the asset is loaded before chartManager, chartManager before initViews, and
     * the views are bound before the tab highlights and the first reload. An unknown asset id
     * shows a toast and finishes; EventBus is already registered by then, and onDestroy
     * unregisters it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        long assetId = getIntent().getExtras().getLong("assetId");
        Asset asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            ToastUtils.showShort("无效的账户");
            finish();
            return;
        }
        this.asset = asset;
        chartManager = new AssetChartManager2(asset);
        initViews();
        updateBarTabs();
        updateTransferTabs();
        reloadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
