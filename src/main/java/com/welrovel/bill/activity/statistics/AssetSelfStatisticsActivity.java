/*
 * Shows statistics for one asset over a chosen day range: a balance line chart, an income and
 * expense line chart with pay, income and balance totals, a pie chart of transfers out or in, and
 * transfer out and in totals. onCreate loads the asset from the "assetId" extra, builds an
 * AssetChartManager2 for it, sets a default range in initViews and calls refreshData. refreshData
 * asks the chart manager for range data, and its callback onChartDataLoaded draws both line charts
 * and starts a background computation of the transfer totals. Those totals are posted back to the
 * main thread only if the range has not changed in the meantime. Date pickers, EventBus events and
 * the out/in toggle change startTime, endTime or transferType, and then reload.
 */
package com.welrovel.bill.activity.statistics;

import com.welrovel.bill.manager.StatisticsAction;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.DateSettingActivity;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.chart.AssetChartManager2;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.RefreshEvent;
import com.welrovel.bill.event.TransferChangedEvent;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.DateRangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to EventBus between onCreate and onDestroy. Every subscriber below runs on the main
 * thread and ends in refreshData.
 */
public class AssetSelfStatisticsActivity extends BaseNotFullActivity {

    @BindView(R.id.pay_num)
    TextView payNum;
    @BindView(R.id.income_num)
    TextView incomeNum;
    @BindView(R.id.balance_num)
    TextView balanceNum;
    @BindView(R.id.pay_layout)
    LinearLayout payLayout;
    @BindView(R.id.balance_layout)
    LinearLayout balanceLayout;
    @BindView(R.id.income_layout)
    LinearLayout incomeLayout;
    @BindView(R.id.line_chart)
    LineChart lineChart;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    /**
     * Bound to the R.id.bar_chart view, which is a LineChart. It holds the income and expense
     * lines and is emptied whenever either end of the range is accepted.
     */
    @BindView(R.id.bar_chart)
    LineChart incomeChart;
    @BindView(R.id.menu_transfer_out)
    TextView menuTransferOut;
    @BindView(R.id.menu_transfer_in)
    TextView menuTransferIn;
    @BindView(R.id.transfer_out)
    TextView transferOutView;
    @BindView(R.id.transfer_in)
    TextView transferInView;
    @BindView(R.id.start_day)
    TextView startDayView;
    @BindView(R.id.end_day)
    TextView endDayView;
    @BindView(R.id.bill_line_start_time)
    TextView billLineStartTime;
    @BindView(R.id.bill_line_end_time)
    TextView billLineEndTime;
    @BindView(R.id.asset_line_start_time)
    TextView assetLineStartTime;
    @BindView(R.id.asset_line_end_time)
    TextView assetLineEndTime;

    /**
     * Volatile because computeTransferData reads startTime and endTime on a worker thread while
     * the main thread may replace them. They hold the start of the first day and the end of the
     * last day, and setStartTime and setEndTime keep startTime below endTime.
     */
    private volatile long startTime;
    private volatile long endTime;
    /**
     * Looked up in onCreate from the "assetId" extra. Every chart and transfer query uses its id.
     */
    private Asset asset;
    // 0: 转出, 1: 转入
    private int transferType = 0;

    /**
     * Created in onCreate only when the asset exists, and before initViews, which uses it to style
     * the charts.
     */
    private AssetChartManager2 chartManager;

    /**
     * Gives each transfer toggle an outline with 5 dp rounded corners over its drawing bounds. The
     * corners only show because initViews also calls setClipToOutline(true).
     */
    ViewOutlineProvider roundedOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            // 设置圆角矩形
            outline.setRoundRect(rect, ConvertUtils.dp2px(5f));
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DateRangeEvent event) {
        // 先让结束时间大于新的起始时间，使起始时间的校验能够通过
        endTime = event.getStartTime() + 1;
        setStartTime(event.getStartTime());
        setEndTime(event.getEndTime());
        refreshData();
    }

    /**
     * Bill, transfer and generic refresh events all reload the whole current range without
     * changing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TransferChangedEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        refreshData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_self_statistics;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the asset check, so onDestroy's unregister stays paired even when
        // finish() runs below.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // Order matters from here on. chartManager must exist before initViews styles the charts,
        // and initViews must set the default range before refreshData reads startTime and endTime.
        long assetId = getIntent().getExtras().getLong("assetId");
        asset = AssetRepository.findAssetById(assetId);
        if (asset != null) {
            chartManager = new AssetChartManager2(asset);
            initViews();
            updateTransferMenu();
            refreshData();
        } else {
            ToastUtils.showShort("无效的账户");
            finish();
        }
    }

    /**
     * Updates the four range labels, then asks chartManager for range data with onChartDataLoaded
     * as the callback. The transfer pie for the current transferType is reloaded separately.
     */
    private void refreshData() {
        billLineStartTime.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd"));
        billLineEndTime.setText(TimeUtils.millis2String(endTime, "yyyy.MM.dd"));
        assetLineStartTime.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd"));
        assetLineEndTime.setText(TimeUtils.millis2String(endTime, "yyyy.MM.dd"));

        chartManager.loadRangeData(
                startTime, endTime,
                this::onChartDataLoaded
        );

        chartManager.loadTransferPieChart(this, startTime, endTime, pieChart, asset.getAssetId(), transferType);

    }

    /**
     * Opens DateSettingActivity for a result, passing the current range in the "startTime" and
     * "endTime" extras.
     */
    void choiceDate() {
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        ActivityLauncher.startActivityForResultWithExtras(this, DateSettingActivity.class, bundle, 14);
    }

    /**
     * Moves time to the end of its day and keeps it only if it lies after startTime. When it is
     * kept, the end label is updated and the income chart and pie chart are emptied until the next
     * load. Otherwise a toast is shown and endTime stays as it was.
     */
    private void setEndTime(long time) {
        long endTime = DateUtils.getDayEndTime(time);
        if (endTime > this.startTime) {
            this.endTime = endTime;
            endDayView.setText(TimeUtils.millis2String(endTime, "yyyy年MM月dd日"));
            incomeChart.setData(null);
            pieChart.setData(null);
        } else {
            ToastUtils.showShort("结束日期需要大于起始日期");
        }
    }

    // 转出/转入按钮样式设置
    private void updateTransferMenu() {
        // 重置样式
        menuTransferOut.setTextColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.textColorPrimary));
        // Resets both toggles to the plain text colour with no background, then highlights the one
        // that matches transferType. Any value other than 0 or 1 leaves both toggles
        // unhighlighted.
        menuTransferIn.setTextColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.textColorPrimary));
        menuTransferOut.setBackground(null);
        menuTransferIn.setBackground(null);
        // 根据 transferType 设置选中样式
        if (transferType == 0) {
            menuTransferOut.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.colorPrimary));
            menuTransferOut.setTextColor(Color.WHITE);
        } else if (transferType == 1) {
            menuTransferIn.setBackgroundColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.colorPrimary));
            menuTransferIn.setTextColor(Color.WHITE);
        }
    }

    @OnClick(R.id.bar_title)
    void barTitle() {
    }

    /**
     * Mirrors setEndTime: the value is moved to the start of its day and kept only if it is below
     * endTime.
     */
    private void setStartTime(long time) {
        long startTime = DateUtils.getStartOfDayOf(time);
        if (startTime < this.endTime) {
            this.startTime = startTime;
            startDayView.setText(TimeUtils.millis2String(startTime, "yyyy年MM月dd日"));
            incomeChart.setData(null);
            pieChart.setData(null);
        } else {
            ToastUtils.showShort("起始日期需要小于结束日期");
        }
    }

    private void initViews() {
        // The default range is the month that DateUtils.getMonthStart and getMonthEnd give for the
        // current year and getMonth(now) - 1. Both ends are assigned directly, so the checks in
        // setStartTime and setEndTime are bypassed here.
        startTime = DateUtils.getMonthStart(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1);
        endTime = DateUtils.getMonthEnd(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1);
        startDayView.setText(TimeUtils.millis2String(startTime, "yyyy年MM月dd日"));
        endDayView.setText(TimeUtils.millis2String(endTime, "yyyy年MM月dd日"));
        // 设置圆角
        menuTransferOut.setOutlineProvider(roundedOutlineProvider);
        menuTransferOut.setClipToOutline(true);
        menuTransferIn.setOutlineProvider(roundedOutlineProvider);
        menuTransferIn.setClipToOutline(true);

        // 设置图表样式
        chartManager.setupLineChartNoLabels(this, incomeChart);
        chartManager.setupLineChartNoLabels(this, lineChart);

        chartManager.setupPieChart(pieChart);
    }

    @OnClick(R.id.date_setting)
    void dateSetting() {
        // Custom ranges are open only to users whose vipType is non-zero; others see the VIP
        // prompt. The earliest non-zero bill time and the latest bill time are passed as the outer
        // bounds of the range.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("startTime", startTime);
            bundle.putLong("endTime", endTime);
            bundle.putLong("allStartTime", BillDao.getEarliestNonZeroBillTime());
            bundle.putLong("allEndTime", BillDao.getLatestBillTime());
            ActivityLauncher.startActivityWithExtras(this, DateSettingActivity.class, bundle);
        } else {
            VipManager.showVipTip(this, "自定义统计", "支持任意时间范围内的收支、资产、分类、标签统计");

        }
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.start_day)
    void startDay() {
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            // The dialog reports the picked day as dateTime, and onStartDateSelected passes it to
            // setStartTime before reloading. A rejected date still triggers a reload of the
            // unchanged range.
            ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(startTime, false, false);
            choiceDateDialog.setDateSelectListener((date, dateTime) -> onStartDateSelected(date, dateTime));
            choiceDateDialog.show(getSupportFragmentManager(), "choiceDate");
        } else {
            VipManager.showVipTip(this, "自定义统计", "支持任意时间范围内的收支、资产、分类、标签统计");

        }
    }

    private void onStartDateSelected(String date, long dateTime) {
        setStartTime(dateTime);
        refreshData();
    }

    private void onEndDateSelected(String date, long dateTime) {
        setEndTime(dateTime);
        refreshData();
    }


    @OnClick(R.id.end_day)
    void endDay() {
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(endTime, false, false);
            choiceDateDialog.setDateSelectListener((date, dateTime) -> onEndDateSelected(date, dateTime));
            choiceDateDialog.show(getSupportFragmentManager(), "choiceDate");
        } else {
            VipManager.showVipTip(this, "自定义统计", "支持任意时间范围内的收支、资产、分类、标签统计");

        }
    }

    // 点击“转出”
    @OnClick(R.id.menu_transfer_out)
    void menuTransferOut() {
        // Switching direction reloads only the pie chart, because the line charts and the transfer
        // totals do not read transferType.
        transferType = 0;
        updateTransferMenu();
        chartManager.loadTransferPieChart(this, startTime, endTime, pieChart, asset.getAssetId(), transferType);
    }

    // 点击“转入”
    @OnClick(R.id.menu_transfer_in)
    void menuTransferIn() {
        transferType = 1;
        updateTransferMenu();
        chartManager.loadTransferPieChart(this, startTime, endTime, pieChart, asset.getAssetId(), transferType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    // 处理图表数据加载完成的回调
    private void onChartDataLoaded(List<ReimbOrRefund> refunds) {
        // Runs when loadRangeData delivers the range's refunds. It draws the balance chart and the
        // income and expense chart, which also fills payNum, incomeNum and balanceNum, and then
        // starts the transfer computation.
        chartManager.loadRangeBalanceChart(lineChart, this, startTime, endTime);
        chartManager.loadRangeLineChart(
                incomeChart, this, payNum, incomeNum, balanceNum,
                startTime, endTime, false
        );
        loadTransferData(refunds);
    }

    private void loadTransferData(final List<ReimbOrRefund> refunds) {
        // Moves the transfer queries onto the cached executor, off the main thread.
        AppExecutors.executeCached(() -> computeTransferData(refunds));
    }

    private void computeTransferData(final List<ReimbOrRefund> refunds) {
        // Captures the range once, so the result can later be matched against the range that was
        // current when this work began.
        final long start = startTime;
        final long end = endTime;
        final double totalOut = TransferDao.sumOutflowInRange(asset.getAssetId(), start, end);
        final double totalIn = TransferDao.sumToCostInRange(asset.getAssetId(), start, end);
        // 基础账单
        List<Bill> allBills = BillDao.findAssetBillsBetween(asset.getAssetId(), startTime, endTime);
        List billList = new ArrayList<>();
        if (allBills != null) {
            billList.addAll(allBills);
        }

        // 转账记录
        List<TransferInfo> transferInfoList = TransferDao.getTransferInfosByAssetInRange(asset.getAssetId(), startTime, endTime);
        // 借贷记录
        List<TransferInfo> lendInfoList = LendDao.findTransferInfosForAssetBetween(asset.getAssetId(), startTime, endTime);
        // 股票
        List<StockInfo> stockInfoList = StockInfoDb.getInfosByAssetInRange(asset.getAssetId(), startTime, endTime);

        boolean needHandle = false;
        if (refunds != null) {
            // Stops at the first refund earlier than startTime, so it relies on refunds being
            // ordered newest first. Refunds after endTime are skipped and scanning goes on.
            // Example: with times 40, 30, 20, 5 and the range 10..25, it skips 40 and 30, adds 20
            // and stops at 5.
            for (ReimbOrRefund bill : refunds) {
                if (bill.getTime() < startTime) {
                    break;
                }
                if (bill.getTime() <= endTime) {
                    billList.add(bill);
                    needHandle = true;
                }
            }
        }
        billList.addAll(transferInfoList);
        billList.addAll(lendInfoList);
        if (stockInfoList != null) {
            billList.addAll(stockInfoList);
        }
        // 重新计算金额
        if (lendInfoList.size() != 0 || transferInfoList.size() != 0 || needHandle || (stockInfoList != null && stockInfoList.size() != 0)) {
            StatisticsAction.sortMixedList(billList);
        }
        // Shows the totals only if startTime and endTime still equal the captured values. If the
        // user changed the range while the queries ran, this result is dropped and the later run
        // fills the labels.
        AppExecutors.postToMain(() -> {
            if (start == startTime && end == endTime) {
                showTransferAmounts(totalOut, totalIn);
            }
        });
    }

    private void showTransferAmounts(double out, double in) {
        // Both amounts use the compact money format after a fixed label.
        transferOutView.setText("转出金额：" + MoneyFormatUtils.formatMoneyCompact(out));
        transferInView.setText("转入金额：" + MoneyFormatUtils.formatMoneyCompact(in));
    }
}
