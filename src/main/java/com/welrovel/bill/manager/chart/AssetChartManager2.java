/*
 * Builds MPAndroidChart charts for one asset: daily pay or income bars, pay and income lines, a
 * running balance line, and pie charts of transfers grouped by the other asset. loadMonthData or
 * loadRangeData first works out the asset's balance at the start of the period. aggregateRecords
 * then sorts the period's bills, transfers, lends, stock trades and refunds into two per-day maps
 * keyed by yyyy-MM-dd. The bar, line and balance loaders read those maps and the balance field, so
 * they show zeros or a flat line until one of those loads has run. Database work runs on
 * AppExecutors' cached pool, and finished chart data is posted to the main thread. The setup
 * methods install the axes, gestures and CustomMarkerView that the loaders later fill with date
 * lists.
 */
package com.welrovel.bill.manager.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.BillMonth;
import com.welrovel.bill.entity.ReimbOrRefund;
import com.welrovel.bill.manager.ReimbOrRefundManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.mark.CustomMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * The fields are written by the load methods and read by the chart methods, and each runs as a
 * separate task on the cached executor. Call a load and wait for its callback before asking for
 * the charts that read its result.
 */
public class AssetChartManager2 {

    /**
     * Animation length in milliseconds for the bar, line and empty pie charts; the transfer pie
     * methods pass the same 800 as a literal.
     */
    public static final int ANIMATION_DURATION = 800;

    /**
     * Set once by the constructor; its id filters every query, and its currency picks the rate
     * used for the opening amount.
     */
    private Asset asset;

    /**
     * Running balance shared between loads and balance lines. A load sets it to the value at the
     * period start, aggregateRecords lowers it by refunds, and each balance line adds day changes
     * to it as it walks the days.
     */
    private double balance;

    /**
     * Net signed change per day, keyed by yyyy-MM-dd: income, incoming transfers and sells are
     * positive; pay, outgoing transfers and buys are negative. It stays null until the first load,
     * and the balance lines check for that.
     */
    private HashMap<String, Double> dailyChanges;

    /**
     * Per-day BillMonth keyed the same way, holding pay and income for the bar chart and the
     * pay/income lines; each load replaces it.
     */
    private HashMap<String, BillMonth> monthlyData;

    /**
     * Only stores the asset; nothing is queried until a load method is called.
     */
    public AssetChartManager2(Asset asset) {
        this.asset = asset;
    }

    /**
     * Range version of the opening-balance calculation. It converts the asset's current amount,
     * applies the stored sums counted from start, and collects all records in [start, end]. It
     * then hands those records and the refund list to aggregateRecords, which fills dailyChanges
     * and monthlyData.
     */
    private void calculateBalance(long start, long end, List<ReimbOrRefund> items) {
        dailyChanges = new HashMap<>();

        // An asset of 100 whose currency maps to a rate of 7.0 starts at 700; a currency missing
        // from the rate map is taken at face value.
        if (CurrencyAction.getRateMap().containsKey(asset.getCurrency())) {
            balance = asset.getAssetNumber() * CurrencyAction.getRateMap().get(asset.getCurrency());
        } else {
            balance = asset.getAssetNumber();
        }

        // 推算起始时间的账户余额
        balance += BillDao.sumAssetNonTransferCost(asset.getAssetId(), start);
        // Each pair below adds one stored sum counted from start and subtracts another. Because
        // the starting value is the asset's current amount, the signs decide which record kinds
        // count as having raised it and which as having lowered it. Flipping one sign shifts the
        // whole balance line by twice that sum.
        balance -= BillDao.sumAssetTransferCost(asset.getAssetId(), start);

        balance += TransferDao.sumOutflowFrom(asset.getAssetId(), start);
        balance -= TransferDao.sumToAssetCostFallback(asset.getAssetId(), start);

        balance += LendDao.sumRepaymentAmountSince(asset.getAssetId(), start);
        balance -= LendDao.sumAdjustedAmountSince(asset.getAssetId(), start);

        // Stock sums are ordered opposite to the bill pair: buy cost is added and sell cost
        // subtracted. This mirrors aggregateRecords, which subtracts buys and adds sells on their
        // own days.
        balance += StockInfoDb.getBuyCostSince(asset.getAssetId(), start);
        balance -= StockInfoDb.getSellCostSince(asset.getAssetId(), start);

        // 退款
        balance += RefundRepository.sumRefundAmountForOtherCategories(asset.getAssetId(), start);
        balance -= RefundRepository.sumRefundAmountForCategory9(asset.getAssetId(), start);

        LogUtils.e("AssetChartManager",
                asset.getAssetNumber(), balance,
                BillDao.sumAssetNonTransferCost(asset.getAssetId(), start),
                BillDao.sumAssetTransferCost(asset.getAssetId(), start),
                TransferDao.sumOutflowFrom(asset.getAssetId(), start),
                TransferDao.sumCostToAsset(asset.getAssetId(), start),
                LendDao.sumRepaymentNumberSince(asset.getAssetId(), start),
                LendDao.sumAbsNumberSince(asset.getAssetId(), start),
                StockInfoDb.getBuyCostSince(asset.getAssetId(), start),
                StockInfoDb.getSellCostSince(asset.getAssetId(), start));

        // 时间范围内账户的账单、转账、借贷和股票记录
        List<Bill> bills = BillDao.findAssetBillsInRange(asset.getAssetId(), start, end);
        List<Transfer> transfers = TransferDao.findByAssetInRange(asset.getAssetId(), start, end);
        List<Lend> lends = LendDao.findLendsForAssetBetween(asset.getAssetId(), start, end);
        List<StockInfo> stockInfos = StockInfoDb.getInfosByAssetInRange(asset.getAssetId(), start, end);
        // All four record kinds go into one untyped list that aggregateRecords separates with
        // instanceof. Their order does not matter there, because records are only added into
        // per-day totals.
        List<Object> resultDateList = new ArrayList<>();

        // A null result from any query is skipped, so the list is simply empty when no query
        // returns rows.
        if (bills != null) {
            resultDateList.addAll(bills);
        }

        if (transfers != null) {
            resultDateList.addAll(transfers);
        }

        if (lends != null) {
            resultDateList.addAll(lends);
        }

        if (stockInfos != null) {
            resultDateList.addAll(stockInfos);
        }

        // Refunds are still pending at this point. aggregateRecords subtracts them from balance
        // before building the day maps, so balance is not final until that call returns.
        aggregateRecords(start, end, items, resultDateList);
    }

    /**
     * Receives the asset's refund and reimbursement list once the load behind it has finished; it
     * is called on the main thread.
     */
    public interface ResultCallback {
        void onResult(List<ReimbOrRefund> refunds);
    }

    /**
     * A null callback is allowed; the load has already filled the shared fields either way.
     */
    private static void dispatchResult(AssetChartManager2.ResultCallback callback, List<ReimbOrRefund> refunds) {
        if (callback != null) {
            callback.onResult(refunds);
        }
    }

    /**
     * Prepares the bar chart's x axis for the billing period of (year, month), then loads that
     * period's balance and day maps. Afterwards it hands the refund list to the callback. It runs
     * on the cached executor, so the axis settings are made off the main thread; the bars
     * themselves come later from loadDailyBarChart.
     */
    private void loadBarChart(int year, int month, BarChart barChart, AssetChartManager2.ResultCallback callback) {
        int day = SettingAction.getMonthStartDay();
        // A stored start day of 0 is treated as the 1st.
        if (day == 0) {
            day = 1;
        }
        int maxIndex;
        // The axis uses the given month's day count once today has reached the start day,
        // otherwise the previous month's. With a start day of 25, on the 10th the previous month's
        // length is used, and on the 26th the given month's.
        if (DateUtils.getDayOfMonth(System.currentTimeMillis()) >= day) {
            maxIndex = DateUtils.getMaxDayOfMonthOf(year, month);
        } else {
            maxIndex = DateUtils.getMaxDayOfMonthOf(year, month - 1);
        }
        // The start day becomes the formatter's step and the period length its count, so x
        // position 1 is labelled with the start day and labels wrap after maxIndex.
        AxisLabelFormatter valueFormatter = new AxisLabelFormatter(day, maxIndex);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setLabelCount(maxIndex);
        xAxis.setValueFormatter(valueFormatter);

        XAxis xAxis1 = barChart.getXAxis();
        xAxis1.setLabelCount(maxIndex);
        xAxis1.setValueFormatter(valueFormatter);

        // The same list feeds both the balance calculation and the callback, so the caller sees
        // exactly the items that were counted.
        List<ReimbOrRefund> refunds = ReimbOrRefundManager.getInstance().getItemsByAsset(asset.getAssetId(), false);

        // This must finish before the callback is posted, because the callback is the caller's
        // signal that dailyChanges, monthlyData and balance are ready for the charts.
        loadMonthBalance(year, month, refunds);
        AppExecutors.postToMain(() -> dispatchResult(callback, refunds));
    }

    /**
     * Returns at once; the work runs on the cached executor and the callback arrives on the main
     * thread.
     */
    public void loadMonthData(BarChart barChart, int year, int month, AssetChartManager2.ResultCallback callback) {
        AppExecutors.executeCached(() -> loadBarChart(year, month, barChart, callback));
    }

    /**
     * Same null-tolerant dispatch as dispatchResult, used by the range load.
     */
    private static void dispatchListResult(AssetChartManager2.ResultCallback callback, List<ReimbOrRefund> refunds) {
        if (callback != null) {
            callback.onResult(refunds);
        }
    }

    /**
     * Range counterpart of loadBarChart. It loads the refund list, computes the opening balance
     * and day maps for [start, end], then posts the callback. It changes no chart.
     */
    private void loadRecordsByRange(long start, long end, AssetChartManager2.ResultCallback callback) {
        List<ReimbOrRefund> refunds = ReimbOrRefundManager.getInstance().getItemsByAsset(asset.getAssetId(), false);
        calculateBalance(start, end, refunds);
        AppExecutors.postToMain(() -> dispatchListResult(callback, refunds));
    }

    /**
     * Returns at once; the range load and its callback follow asynchronously.
     */
    public void loadRangeData(long start, long end, AssetChartManager2.ResultCallback callback) {
        AppExecutors.executeCached(() -> loadRecordsByRange(start, end, callback));
    }

    private static void showPieData(PieChart pieChart, PieData pieData) {
        pieChart.setDrawCenterText(true);
        pieChart.setDrawEntryLabels(true);
        pieChart.setData(pieData);
        // Clears any slice selected on earlier data, so the highlight does not point into the new
        // entries.
        pieChart.highlightValues(null);

        pieChart.animateY(800, Easing.EaseInOutQuad);

        pieChart.invalidate();
    }

    /**
     * Groups the asset's transfers in [start, end] by the other asset and turns each total into a
     * slice labelled with that asset's name and amount. Order 0 queries by the from side and
     * groups by each transfer's toAssetId. Any other order queries by the to side and groups by
     * fromAssetId. The data is built on the worker thread and only applied on the main thread.
     */
    private void loadTransferPie(int order, long assetId, long start, long end, Context context, PieChart pieChart) {
        //按时间范围获取转账信息
        List<Transfer> transfers;
        if (order == 0) {
            // The result is kept in a local list, so each pie load works on its own list.
            transfers = TransferDao.findByFromAssetInRange(assetId, start, end);
        } else {
            transfers = TransferDao.findByToAssetInRange(assetId, start, end);
        }
        // With no transfers, the single grey placeholder slice is shown instead of an empty chart.
        if (transfers == null || transfers.size() == 0) {
            showEmptyPieChart(context, pieChart);
            return;
        }
        //计算转账信息
        HashMap<Long, Double> transferMap = new HashMap<>();
        double totalNumber = 0.0;
        for (Transfer transfer : transfers) {
            if (order == 0) {
                // Transfers whose counterpart id is missing from the asset name map are left out
                // of both the slice and totalNumber, so they do not affect the minimum-slice
                // floor.
                if (AssetRepository.getAssetNameMap().containsKey(transfer.getToAssetId())) {
                    // On the from side the service charge is added to the absolute cost; on the to
                    // side only the absolute cost counts. A 200 transfer with a 2 charge weighs
                    // 202 in an order 0 pie and 200 in the other.
                    totalNumber += Math.abs(transfer.getCost()) + transfer.getServiceCharge();
                    if (transferMap.containsKey(transfer.getToAssetId())) {
                        transferMap.put(transfer.getToAssetId(), transferMap.get(transfer.getToAssetId()) + Math.abs(transfer.getCost()) + transfer.getServiceCharge());
                    } else {
                        transferMap.put(transfer.getToAssetId(), Math.abs(transfer.getCost()) + transfer.getServiceCharge());
                    }
                }
            } else {
                if (AssetRepository.getAssetNameMap().containsKey(transfer.getFromAssetId())) {
                    totalNumber += Math.abs(transfer.getCost());
                    if (transferMap.containsKey(transfer.getFromAssetId())) {
                        transferMap.put(transfer.getFromAssetId(), transferMap.get(transfer.getFromAssetId()) + Math.abs(transfer.getCost()));
                    } else {
                        transferMap.put(transfer.getFromAssetId(), Math.abs(transfer.getCost()));
                    }
                }
            }
        }
        ArrayList<PieEntry> entries = new ArrayList<>();
        // 过小的扇区至少按总额的2.5%显示
        double max = 0.025f * totalNumber;
        // Each map key becomes one slice, and slice order follows the HashMap's iteration order
        // rather than amount.
        for (long id : transferMap.keySet()) {
            double number;
            String name;
            if (order == 0) {
                number = transferMap.get(id);
                // The label is built from the real total before the floor below is applied, so a
                // raised slice still shows its true amount.
                name = AssetRepository.getAssetNameMap().get(id) + " " + MoneyFormatUtils.formatAmountWithUnitOneDecimal(number);
            } else {
                number = transferMap.get(id);
                name = AssetRepository.getAssetNameMap().get(id) + " " + MoneyFormatUtils.formatAmountWithUnitOneDecimal(number);
            }
            // With a total of 1000 the floor is 25: a slice of 10 is drawn as 25 while its label
            // still reads 10. Raised sizes are not added back into totalNumber.
            if (number < max) {
                number = max;
            }
            entries.add(new PieEntry((float) number, name));
        }

        //构造结果
        PieDataSet dataSet = new PieDataSet(entries, "");
        PieData pieData = buildPieData(context, pieChart, dataSet);
        // buildPieData sets darkGrey through ContextCompat; this replaces it with the skin-aware
        // colour so the active skin applies.
        pieData.setValueTextColor(SkinCompatResources.getColor(context, R.color.darkGrey));
        AppExecutors.postToMain(() -> showPieData(pieChart, pieData));
    }

    public void loadTransferPieChart(Context context, long start, long end, PieChart pieChart, long assetId, int order) {
        AppExecutors.executeCached(() -> loadTransferPie(order, assetId, start, end, context, pieChart));
    }

    private static void showTransferPieData(PieChart pieChart, PieData pieData) {
        pieChart.setDrawCenterText(true);
        pieChart.setDrawEntryLabels(true);
        pieChart.setData(pieData);
        pieChart.highlightValues(null);

        pieChart.animateY(800, Easing.EaseInOutQuad);

        pieChart.invalidate();
    }

    /**
     * Month version of loadTransferPie. Only the queries differ, taking (year, month) instead of a
     * time range; the grouping, service-charge rule, slice floor and labels are the same.
     */
    private void loadTransferPieByMonth(int order, long assetId, int year, int month, Context context, PieChart pieChart) {
        //按月获取转账信息
        List<Transfer> transfers;
        if (order == 0) {
            transfers = TransferDao.findByFromAssetInMonth(assetId, year, month);
        } else {
            transfers = TransferDao.findByToAssetInMonth(assetId, year, month);
        }
        if (transfers == null || transfers.size() == 0) {
            showEmptyPieChart(context, pieChart);
            return;
        }
        //计算转账信息
        HashMap<Long, Double> transferMap = new HashMap<>();
        double totalNumber = 0.0;
        for (Transfer transfer : transfers) {
            if (order == 0) {
                if (AssetRepository.getAssetNameMap().containsKey(transfer.getToAssetId())) {
                    totalNumber += Math.abs(transfer.getCost()) + transfer.getServiceCharge();
                    if (transferMap.containsKey(transfer.getToAssetId())) {
                        transferMap.put(transfer.getToAssetId(), transferMap.get(transfer.getToAssetId()) + Math.abs(transfer.getCost()) + transfer.getServiceCharge());
                    } else {
                        transferMap.put(transfer.getToAssetId(), Math.abs(transfer.getCost()) + transfer.getServiceCharge());
                    }
                }
            } else {
                if (AssetRepository.getAssetNameMap().containsKey(transfer.getFromAssetId())) {
                    totalNumber += Math.abs(transfer.getCost());
                    if (transferMap.containsKey(transfer.getFromAssetId())) {
                        transferMap.put(transfer.getFromAssetId(), transferMap.get(transfer.getFromAssetId()) + Math.abs(transfer.getCost()));
                    } else {
                        transferMap.put(transfer.getFromAssetId(), Math.abs(transfer.getCost()));
                    }
                }
            }
        }
        ArrayList<PieEntry> entries = new ArrayList<>();
        // 过小的扇区至少按总额的2.5%显示
        double max = 0.025f * totalNumber;
        for (long id : transferMap.keySet()) {
            double number;
            String name;
            if (order == 0) {
                number = transferMap.get(id);
                name = AssetRepository.getAssetNameMap().get(id) + " " + MoneyFormatUtils.formatAmountWithUnitOneDecimal(number);
            } else {
                number = transferMap.get(id);
                name = AssetRepository.getAssetNameMap().get(id) + " " + MoneyFormatUtils.formatAmountWithUnitOneDecimal(number);
            }
            if (number < max) {
                number = max;
            }
            entries.add(new PieEntry((float) number, name));
        }

        //构造结果
        PieDataSet dataSet = new PieDataSet(entries, "");
        PieData pieData = buildPieData(context, pieChart, dataSet);
        pieData.setValueTextColor(SkinCompatResources.getColor(context, R.color.darkGrey));
        AppExecutors.postToMain(() -> showTransferPieData(pieChart, pieData));
    }

    /**
     * Returns at once; the month pie is built on the cached executor.
     */
    public void loadMonthTransferPieChart(Context context, int year, int month, PieChart pieChart, long assetId, int order) {
        AppExecutors.executeCached(() -> loadTransferPieByMonth(order, assetId, year, month, context, pieChart));
    }

    /**
     * Applies the bar data and, when textView is given, writes pay, income and their difference
     * into the three text views. Only textView is null-checked, so a non-null textView requires
     * the other two views as well.
     */
    private static void showBarChart(BarChart barChart, BarData barData, TextView textView, double totalPay, TextView incomeTotalText, double totalIncome, TextView balanceText) {
        barChart.setData(barData);
        barChart.animateY(ANIMATION_DURATION);
        barChart.invalidate();
        if (textView != null) {
            textView.setText(MoneyFormatUtils.formatAmountShort(totalPay));
            incomeTotalText.setText(MoneyFormatUtils.formatAmountShort(totalIncome));
            // Income 500 and pay 320 show 180; pay above income gives a negative value.
            double total = totalIncome - totalPay;
            balanceText.setText(MoneyFormatUtils.formatAmountShort(total));
            // 设置TooltipText以显示完整金额
            textView.setTooltipText(MoneyFormatUtils.formatMoney(totalPay));
            incomeTotalText.setTooltipText(MoneyFormatUtils.formatMoney(totalIncome));
            balanceText.setTooltipText(MoneyFormatUtils.formatMoney(total));
        }
    }

    /**
     * Builds one bar per day of the billing period from monthlyData, which the last loadMonthData
     * or loadRangeData call filled. type selects the plotted field: 0 is pay, 1 is income. month
     * is shifted and wrapped locally, so bar dates follow the period rather than the calendar
     * month.
     */
    private void loadDailyBars(int month, int year, int type, BarChart barChart, Context context, boolean hasValues,
                               TextView textView, TextView incomeTotalText, TextView balanceText) {
        // 每日的收支汇总
        if (monthlyData == null) {
            // Before any load has run this map is empty, so every day gets a zero bar.
            monthlyData = new HashMap<>();
        }
        ArrayList<BarEntry> values = new ArrayList<>();

        int day = SettingAction.getMonthStartDay();
        if (day == 0) {
            day = 1;
        }
        // While today is before the start day, the period began in the previous month, so the walk
        // starts one month back.
        if (DateUtils.getDayOfMonth(System.currentTimeMillis()) < day) {
            month--;
        }

        // maxIndex is the length of the month the period starts in; it is also the wrap point for
        // day below.
        int maxIndex = DateUtils.getMaxDayOfMonthOf(year, month);
        List<String> dateList = new ArrayList<>();
        // The blank first entry lines dateList up with bar x values, which start at 1, so the
        // marker's dateList.get(x) is the date of bar x.
        dateList.add("");
        double totalPay = 0;
        double totalIncome = 0;
        String show;
        // With start day 25 in a 31-day month, i = 1..7 cover the 25th to the 31st. day then wraps
        // to 1 and month advances, so i = 8..31 cover the 1st to the 24th of the next month.
        for (int i = 1; i <= maxIndex; i++) {
            // 统计每日支出或收入
            show = TimeUtils.millis2String(DateUtils.getDateMillis(year, month + 1, day), "yyyy-MM-dd");

            dateList.add(show);
            BillMonth billMonth = monthlyData.get(show);
            if (billMonth == null) {
                values.add(new BarEntry(i, 0));
            } else {
                if (type == 0) {
                    values.add(new BarEntry(i, (float) billMonth.getPay()));
                } else if (type == 1) {
                    values.add(new BarEntry(i, (float) billMonth.getIncome()));
                }
                // Both totals are summed whatever the type, so the summary row shows pay, income
                // and balance together.
                totalPay += billMonth.getPay();
                totalIncome += billMonth.getIncome();
            }
            day++;
            if (day > maxIndex) {
                day = 1;
                month++;
            }
        }
        // Charts set up by setupPlainBarChart have no marker, so the date list is only handed over
        // when one exists.
        if (barChart.getMarker() != null) {
            CustomMarkerView markerView = (CustomMarkerView) barChart.getMarker();
            markerView.setDateList(dateList);
        }
        BarDataSet set1 = new BarDataSet(values, "收支");
        set1.setHighLightColor(Color.TRANSPARENT);
        if (type == 0) {
            set1.setColor(SkinCompatResources.getColor(context, R.color.moneyPay));
            set1.setHighLightColor(SkinCompatResources.getColor(context, R.color.moneyPay));
            set1.setValueArrays(null);
        } else if (type == 1) {
            set1.setColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
            set1.setHighLightColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
            set1.setValueArrays(null);
        }
        set1.setDrawValues(hasValues);

        set1.setValueTextSize(8f);
        set1.setValueTextColor(SkinCompatResources.getColor(context, R.color.textColorBlack));

        BarData barData = new BarData(set1);
        // LargeValueFormatter shortens bar labels, for example 1500 to 1.5k, when hasValues turns
        // them on.
        barData.setValueFormatter(new LargeValueFormatter());
        barData.setDrawValues(hasValues);

        // Effectively final copies for the lambda, since totalPay and totalIncome are reassigned
        // in the loop.
        double finalTotalPay = totalPay;
        double finalTotalIncome = totalIncome;
        AppExecutors.postToMain(() -> showBarChart(barChart, barData, textView, finalTotalPay, incomeTotalText, finalTotalIncome, balanceText));
    }

    /**
     * Returns at once. Call it after loadMonthData or loadRangeData has called back, so
     * monthlyData is current.
     */
    @SuppressLint("UseSparseArrays")
    public void loadDailyBarChart(BarChart barChart, Context context, TextView textView, TextView incomeTotalText, TextView balanceText
            , int year, int month, int type, boolean hasValues) {
        AppExecutors.executeCached(() -> loadDailyBars(month, year, type, barChart, context, hasValues, textView, incomeTotalText, balanceText));
    }

    /**
     * Fills the area under the line down to the left axis minimum, so a balance that never reaches
     * zero still fills to the bottom of the plot.
     */
    private static float getBalanceFillPosition(LineChart chart, ILineDataSet dataSet, LineDataProvider dataProvider) {
        return chart.getAxisLeft().getAxisMinimum();
    }

    private static void showLineChart(LineChart chart, LineData lineData) {
        chart.setData(lineData);
        chart.animateX(ANIMATION_DURATION);
        chart.invalidate();
    }

    /**
     * Draws the running balance over the billing period. Starting from balance, each day adds its
     * net change from dailyChanges, and every day gets a point whether it changed or not. balance
     * itself is advanced, so afterwards it holds the period's closing value; a second call without
     * a new load would start from there.
     */
    private void loadMonthlyBalanceLine(LineChart chart, int month, int year, Context context) {
        if (dailyChanges == null) {
            // A null map means no load has run. The axis maximum is pinned to 0 and the line stays
            // flat at the field's default 0. After a load, resetAxisMaximum returns the axis to
            // automatic scaling.
            dailyChanges = new HashMap<>();
            // 关闭左轴最大值自适应
            AppExecutors.postToMain(() -> chart.getAxisLeft().setAxisMaximum(0f));
        } else {
            // 取消左轴最大值限制，开启自适应
            AppExecutors.postToMain(chart.getAxisLeft()::resetAxisMaximum);
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        ArrayList<Entry> balanceEntries = new ArrayList<>();

        int day = SettingAction.getMonthStartDay();
        if (day == 0) {
            day = 1;
        }
        // Same period shift and wrap as loadDailyBars, so balance point i and bar i name the same
        // date.
        if (DateUtils.getDayOfMonth(System.currentTimeMillis()) < day) {
            month--;
        }

        String show;
        int maxIndex = DateUtils.getMaxDayOfMonthOf(year, month);
        List<String> dateList = new ArrayList<>();
        dateList.add("");
        for (int i = 1; i <= maxIndex; i++) {
            show = TimeUtils.millis2String(DateUtils.getDateMillis(year, month + 1, day), "yyyy-MM-dd");

            dateList.add(show);
            // With balance 1000, a day change of -200 gives a point at 800, and a following day
            // with no entry repeats 800.
            if (dailyChanges.containsKey(show)) {
                // 存在
                balance += dailyChanges.get(show);
                balanceEntries.add(new Entry(i, (float) balance));
            } else {
                balanceEntries.add(new Entry(i, (float) balance));
            }
            day++;
            if (day > maxIndex) {
                day = 1;
                month++;
            }
        }
        // The cast has no null check, so setupLineChart or setupLineChartNoLabels must have given
        // the chart a CustomMarkerView first.
        CustomMarkerView markerView = (CustomMarkerView) chart.getMarker();
        markerView.setDateList(dateList);
        LineDataSet balanceDataSet = new LineDataSet(balanceEntries, "余额");
        balanceDataSet.setMode(LineDataSet.Mode.LINEAR);
        balanceDataSet.setCubicIntensity(0.2f);
        balanceDataSet.setDrawFilled(true);
        balanceDataSet.setDrawCircles(false);
        balanceDataSet.setLineWidth(2f);
        balanceDataSet.setCircleRadius(2.5f);
        balanceDataSet.setHighLightColor(Color.TRANSPARENT);
        balanceDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        balanceDataSet.setCircleColor(SkinCompatResources.getColor(context, R.color.colorPrimaryDark));
        balanceDataSet.setColor(SkinCompatResources.getColor(context, R.color.colorPrimaryDark));
        balanceDataSet.setFillDrawable(SkinCompatResources.getDrawable(context, R.drawable.fade_asset));
        // The fill position is read from the left axis each time the chart draws, so it follows
        // the axis after any rescaling.
        balanceDataSet.setFillFormatter((dataSet, dataProvider) -> getBalanceFillPosition(chart, dataSet, dataProvider));

        dataSets.add(balanceDataSet);

        LineData lineData = new LineData(dataSets);
        lineData.setValueFormatter(new LargeValueFormatter());
        lineData.setDrawValues(false);
        AppExecutors.postToMain(() -> showLineChart(chart, lineData));
    }

    @SuppressLint("UseSparseArrays")
    public void loadMonthBalanceChart(LineChart chart, Context context, int year, int month) {
        AppExecutors.executeCached(() -> loadMonthlyBalanceLine(chart, month, year, context));
    }

    /**
     * Empty-pie placeholder: one slice of value 1 in the pieChartNone colour, with values, entry
     * labels and center text hidden. A null chart is ignored.
     */
    private static void showEmptyPie(Context context, PieChart pieChart) {
        // 空白图表
        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(1, ""));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();

        colors.add(SkinCompatResources.getColor(context, R.color.pieChartNone));

        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);

        if (pieChart != null) {
            pieChart.setDrawCenterText(false);
            pieChart.setDrawEntryLabels(false);
            pieChart.setData(data);
            pieChart.highlightValues(null);

            pieChart.animateY(ANIMATION_DURATION, Easing.EaseInOutQuad);

            pieChart.invalidate();
        }
    }

    /**
     * Reached from worker threads, so the placeholder is posted to the main thread.
     */
    private void showEmptyPieChart(Context context, PieChart pieChart) {
        AppExecutors.postToMain(() -> showEmptyPie(context, pieChart));
    }

    private static float getPayFillPosition(LineChart chart, ILineDataSet dataSet, LineDataProvider dataProvider) {
        return chart.getAxisLeft().getAxisMinimum();
    }

    private static float getIncomeFillPosition(LineChart chart, ILineDataSet dataSet, LineDataProvider dataProvider) {
        return chart.getAxisLeft().getAxisMinimum();
    }

    /**
     * Writes the same three summary texts as showBarChart, with the same rule that a non-null
     * textView needs the other two views, and then applies the line data.
     */
    private static void showLineChartWithSummary(TextView textView, double totalPay, TextView incomeTotalText, double totalIncome, TextView balanceText, LineChart chart, LineData lineData) {
        if (textView != null) {
            textView.setText(MoneyFormatUtils.formatAmountShort(totalPay));
            incomeTotalText.setText(MoneyFormatUtils.formatAmountShort(totalIncome));
            double total = totalIncome - totalPay;
            balanceText.setText(MoneyFormatUtils.formatAmountShort(total));
            // 设置TooltipText以显示完整金额
            textView.setTooltipText(MoneyFormatUtils.formatMoney(totalPay));
            incomeTotalText.setTooltipText(MoneyFormatUtils.formatMoney(totalIncome));
            balanceText.setTooltipText(MoneyFormatUtils.formatMoney(total));
        }
        // A chart that already has data swaps it without animation, so only the first load
        // animates along x.
        if (chart.getData() != null) {
            chart.clearAnimation();
        } else {
            chart.animateX(ANIMATION_DURATION);
        }
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Builds pay and income lines for each day from start to end using monthlyData from the last
     * load. Unlike the billing-period charts, x starts at 0 for start itself and dateList has no
     * blank first entry, so dateList.get(x) is the date of point x. A per-day BillAmount list goes
     * to the marker alongside the dates.
     */
    private void loadMonthlyLineChart(long start, long end, Context context, LineChart lineChart,
                                      TextView payNumber, TextView incomeNumber, TextView balance) {
        // 每日的收入和支出
        if (monthlyData == null) {
            monthlyData = new HashMap<>();
        }
        List<String> dateList = new ArrayList<>();
        List<BillAmount> billSelfList = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();

        String show;
        double totalPay = 0;
        double totalIncome = 0;
        long startTime = start;
        // The loop runs daysBetween + 1 times, so both the start and end days get a point. If
        // daysBetween returns 7, there are eight points, each 24 hours of millis after the last.
        for (int i = 0; i <= DateUtils.daysBetween(start, end); i++) {
            show = TimeUtils.millis2String(startTime, "yyyy-MM-dd");
            dateList.add(show);

            BillMonth billMonth = monthlyData.get(show);
            if (billMonth == null) {
                yVals1.add(new Entry(i, 0));
                yVals2.add(new Entry(i, 0));
                // Zero rows keep billSelfList the same length as dateList, so the marker can index
                // both by x.
                billSelfList.add(new BillAmount(0, 0));
            } else {
                totalPay += billMonth.getPay();
                totalIncome += billMonth.getIncome();
                yVals1.add(new Entry(i, (float) billMonth.getPay()));
                yVals2.add(new Entry(i, (float) billMonth.getIncome()));
                billSelfList.add(new BillAmount(billMonth.getPay(), billMonth.getIncome()));
            }
            startTime += 24 * 60 * 60 * 1000L;
        }
        // Colour mode 0 gives pay the pay fade and income the income fade; any other mode swaps
        // the two fills while the line colours stay the same.
        int style = SettingAction.getMoneyColorMode();
        LineDataSet set1 = new LineDataSet(yVals1, "支出");
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(true);
        set1.setDrawCircles(false);
        set1.setLineWidth(2f);
        set1.setCircleRadius(2.5f);
        set1.setHighLightColor(Color.TRANSPARENT);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setCircleColor(SkinCompatResources.getColor(context, R.color.moneyPay));
        set1.setColor(SkinCompatResources.getColor(context, R.color.moneyPay));
        if (style == 0) {
            set1.setFillDrawable(SkinCompatResources.getDrawable(context, R.drawable.fade_pay));
        } else {
            set1.setFillDrawable(SkinCompatResources.getDrawable(context, R.drawable.fade_income));
        }
        set1.setFillFormatter((dataSet, dataProvider) -> getPayFillPosition(lineChart, dataSet, dataProvider));

        LineDataSet set2 = new LineDataSet(yVals2, "收入");
        set2.setMode(LineDataSet.Mode.LINEAR);
        set2.setCubicIntensity(0.2f);
        set2.setDrawFilled(true);
        set2.setDrawCircles(false);
        set2.setLineWidth(2f);
        set2.setCircleRadius(2.5f);
        set2.setHighLightColor(Color.TRANSPARENT);
        set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set2.setCircleColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
        set2.setColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
        if (style == 0) {
            set2.setFillDrawable(SkinCompatResources.getDrawable(context, R.drawable.fade_income));
        } else {
            set2.setFillDrawable(SkinCompatResources.getDrawable(context, R.drawable.fade_pay));
        }
        set2.setFillFormatter((dataSet, dataProvider) -> getIncomeFillPosition(lineChart, dataSet, dataProvider));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        LineData data = new LineData(dataSets);
        data.setValueFormatter(new LargeValueFormatter());
        data.setDrawValues(false);
        // Cast without a null check, so the chart needs a CustomMarkerView from a line setup
        // method.
        CustomMarkerView markerView = (CustomMarkerView) lineChart.getMarker();
        markerView.setBillSelfList(billSelfList);
        markerView.setDateList(dateList);
        double finalTotalPay = totalPay;
        double finalTotalIncome = totalIncome;
        AppExecutors.postToMain(() -> showLineChartWithSummary(payNumber, finalTotalPay, incomeNumber, finalTotalIncome, balance, lineChart, data));
    }

    @SuppressLint("UseSparseArrays")
    public void loadRangeLineChart(LineChart chart, Context context, TextView payNumber, TextView incomeNumber, TextView balance, long start, long end, boolean isMonth) {
        // Returns at once; monthlyData must come from a load that covered [start, end], or the
        // days outside it show zero.
        AppExecutors.executeCached(() -> loadMonthlyLineChart(start, end, context, chart, payNumber, incomeNumber, balance));
    }

    private static float getDailyFillPosition(LineChart chart, ILineDataSet dataSet, LineDataProvider dataProvider) {
        return chart.getAxisLeft().getAxisMinimum();
    }

    private static void showBalanceLine(LineChart chart, LineData lineData) {
        chart.setData(lineData);
        chart.animateX(ANIMATION_DURATION);
        chart.invalidate();
    }

    /**
     * Range version of the balance line: the same running sum as loadMonthlyBalanceLine, but over
     * each day from start to end, with x starting at 0 and no blank first date. balance is
     * advanced in place here too.
     */
    private void loadDailyBalanceLine(LineChart chart, long start, long end, Context context) {
        if (dailyChanges == null) {
            dailyChanges = new HashMap<>();
            // 关闭左轴最大值自适应
            AppExecutors.postToMain(() -> chart.getAxisLeft().setAxisMaximum(0f));
        } else {
            // 取消左轴最大值限制，开启自适应
            AppExecutors.postToMain(chart.getAxisLeft()::resetAxisMaximum);
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        ArrayList<Entry> values = new ArrayList<>();

        List<String> dateList = new ArrayList<>();

        long startTime = start;
        // One point per day including both ends; a day with no entry repeats the previous balance.
        for (int i = 0; i <= DateUtils.daysBetween(start, end); i++) {
            String show = TimeUtils.millis2String(startTime, "yyyy-MM-dd");

            dateList.add(show);
            if (dailyChanges.containsKey(show)) {
                // 存在
                balance += dailyChanges.get(show);
                values.add(new Entry(i, (float) balance));
            } else {
                values.add(new Entry(i, (float) balance));
            }
            startTime = startTime + 24 * 60 * 60 * 1000L;
        }
        // Same marker requirement as the month balance line.
        CustomMarkerView markerView = (CustomMarkerView) chart.getMarker();
        markerView.setDateList(dateList);
        LineDataSet balanceDataSet = new LineDataSet(values, "余额");
        balanceDataSet.setMode(LineDataSet.Mode.LINEAR);
        balanceDataSet.setCubicIntensity(0.2f);
        balanceDataSet.setDrawFilled(true);
        balanceDataSet.setDrawCircles(false);
        balanceDataSet.setLineWidth(2f);
        balanceDataSet.setCircleRadius(2.5f);
        balanceDataSet.setHighLightColor(Color.TRANSPARENT);
        balanceDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        balanceDataSet.setCircleColor(SkinCompatResources.getColor(context, R.color.colorPrimaryDark));
        balanceDataSet.setColor(SkinCompatResources.getColor(context, R.color.colorPrimaryDark));
        balanceDataSet.setFillDrawable(SkinCompatResources.getDrawable(context, R.drawable.fade_asset));
        balanceDataSet.setFillFormatter((dataSet, dataProvider) -> getDailyFillPosition(chart, dataSet, dataProvider));

        dataSets.add(balanceDataSet);
        LineData lineData = new LineData(dataSets);
        lineData.setValueFormatter(new LargeValueFormatter());
        lineData.setDrawValues(false);
        AppExecutors.postToMain(() -> showBalanceLine(chart, lineData));
    }

    @SuppressLint("UseSparseArrays")
    public void loadRangeBalanceChart(LineChart chart, Context context, long start, long end) {
        AppExecutors.executeCached(() -> loadDailyBalanceLine(chart, start, end, context));
    }

    /**
     * Returns the signed amount a lend record adds to this asset on its out date, using
     * getCurrencyCost for this asset id. When this asset is the repayment asset, the result
     * depends on type and on whether a bill is linked; otherwise the cost is used as is.
     */
    private double calculateLendAmount(Lend lend) {
        double lendTotal = 0;
        if (asset.getAssetId() == lend.getRepaymentAssetId()) {
            // Types 3 and 1 count only with no linked bill (billId 0 or below): type 3 adds the
            // cost and type 1 subtracts it. With a bill linked they give 0.
            if (lend.getType() == 3 && lend.getBillId() <= 0) {
                lendTotal = lend.getCurrencyCost(asset.getAssetId());
            } else if (lend.getType() == 1 && lend.getBillId() <= 0) {
                lendTotal = -1 * lend.getCurrencyCost(asset.getAssetId());
            } else if (lend.getType() == 2) {
                // Type 2 adds nothing when it has a linked bill that is not a general service
                // bill; otherwise it adds the cost.
                if (lend.getBillId() > 0 && !lend.isGeneralServiceBill()) {
                    // 关联账单的债务本金
                } else {
                    lendTotal = lend.getCurrencyCost(asset.getAssetId());
                }
            } else if (lend.getType() == 4) {
                Asset relatedAsset;
                // Type 4 subtracts the cost when the lend's assetId names a known asset whose type
                // is not 7. It also subtracts when there is no linked bill, or the linked bill is
                // a general service bill. Any other type, and a type 4 failing both tests, returns
                // 0.
                if ((AssetRepository.getAssetNameMap().containsKey(lend.getAssetId())
                        && (relatedAsset = AssetRepository.findAssetTypeById(lend.getAssetId())) != null
                        && relatedAsset.getAssetType() != 7)
                        || !(lend.getBillId() > 0 && !lend.isGeneralServiceBill())) {
                    lendTotal = -1 * lend.getCurrencyCost(asset.getAssetId());
                }
            }
        } else {
            // When this asset is not the repayment asset, the cost is added whatever the type,
            // with whatever sign getCurrencyCost returns.
            lendTotal = lend.getCurrencyCost(asset.getAssetId());
        }
        return lendTotal;
    }

    /**
     * Turns a mixed list of records into the two day maps and applies refunds to the opening
     * balance. dailyChanges must already be a fresh map, as both callers create it; monthlyData is
     * replaced here. Every record adds to dailyChanges under its date string and to that day's
     * BillMonth pay or income.
     */
    private void aggregateRecords(long start, long end, List<ReimbOrRefund> items, List<Object> objects) {
        // 退款或报销
        if (items != null) {
            // The loop stops at the first item older than start, so items must come newest first;
            // any later item would be skipped even if it fell inside the period.
            for (ReimbOrRefund item : items) {
                if (item.getTime() < start) {
                    break;
                }
                // Every item from start onward, including those after end, is taken off the
                // opening balance. Those up to end are added back on their own day below. A refund
                // of 50 inside the period lowers the opening balance by 50 and raises its day by
                // 50.
                balance -= item.getAssetNum();
                if (item.getTime() <= end) {
                    objects.add(item);
                }
            }
        }
        LogUtils.e("AssetChartManager", balance);

        // Replaced on every load, so days from an earlier period do not carry over.
        monthlyData = new HashMap<>();
        if (!objects.isEmpty()) {
            String show;
            for (Object object : objects) {
                if (object instanceof Bill) {
                    Bill bill = (Bill) object;
                    // For a bill with a refund, cost becomes its absolute value plus the refund
                    // before the day is recorded: bills without currencyInfo use getRefundAmount,
                    // others getRestoredAmount. setCost changes the Bill object in the list passed
                    // in.
                    if (RefundRepository.hasRefundForBill(bill.getBillId())) {
                        if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                            bill.setCost(Math.abs(bill.getCost()) + RefundRepository.getRefundAmount(bill));
                        } else {
                            bill.setCost(Math.abs(bill.getCost()) + RefundRepository.getRestoredAmount(bill));
                        }
                    }
                    show = TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd");
                    // The compound assignment inside put stores the updated sum. Income-category
                    // bills add the absolute currency cost; all other bills subtract it. A day
                    // with 300 income and a 120 bill ends at 180.
                    if (dailyChanges.containsKey(show)) {
                        double totalChange = dailyChanges.get(show);
                        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                            // 收入
                            dailyChanges.put(show, totalChange += Math.abs(bill.getCurrencyCost()));
                        } else {
                            // 支出
                            dailyChanges.put(show, totalChange -= Math.abs(bill.getCurrencyCost()));
                        }
                    } else {
                        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                            dailyChanges.put(show, Math.abs(bill.getCurrencyCost()));
                        } else {
                            dailyChanges.put(show, -Math.abs(bill.getCurrencyCost()));
                        }
                    }
                    // BillMonth receives the raw currency cost, not the absolute value used for
                    // dailyChanges.
                    if (!monthlyData.containsKey(show)) {
                        BillMonth billMonth = new BillMonth();
                        billMonth.setDay(DateUtils.getDayOfMonth(bill.getTime()));
                        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                            billMonth.addIncome(bill.getCurrencyCost());
                        } else {
                            billMonth.addPay(bill.getCurrencyCost());
                        }
                        monthlyData.put(show, billMonth);
                    } else {
                        BillMonth billMonth = monthlyData.get(show);
                        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                            // 收入
                            billMonth.addIncome(bill.getCurrencyCost());
                        } else {
                            // 支出
                            billMonth.addPay(bill.getCurrencyCost());
                        }
                    }
                } else if (object instanceof Transfer) {
                    Transfer transfer = (Transfer) object;
                    show = TimeUtils.millis2String(transfer.getTime(), "yyyy-MM-dd");
                    if (dailyChanges.containsKey(show)) {
                        double totalChange = dailyChanges.get(show);
                        // A transfer is outgoing when this asset is its from side, otherwise
                        // incoming. The absolute converted cost is subtracted or added, and the
                        // raw cost goes to pay or income.
                        if (asset.getAssetId() == transfer.getFromAssetId()) {
                            // 支出
                            dailyChanges.put(show, totalChange -= Math.abs(transfer.getCurrencyCost(asset.getAssetId())));
                        } else {
                            // 收入
                            dailyChanges.put(show, totalChange += Math.abs(transfer.getCurrencyCost(asset.getAssetId())));
                        }
                    } else {
                        if (asset.getAssetId() == transfer.getFromAssetId()) {
                            dailyChanges.put(show, -Math.abs(transfer.getCurrencyCost(asset.getAssetId())));
                        } else {
                            dailyChanges.put(show, Math.abs(transfer.getCurrencyCost(asset.getAssetId())));
                        }
                    }
                    if (!monthlyData.containsKey(show)) {
                        BillMonth billMonth = new BillMonth();
                        billMonth.setDay(DateUtils.getDayOfMonth(transfer.getTime()));
                        if (asset.getAssetId() == transfer.getFromAssetId()) {
                            // 支出
                            billMonth.addPay(transfer.getCurrencyCost(asset.getAssetId()));
                        } else {
                            // 收入
                            billMonth.addIncome(transfer.getCurrencyCost(asset.getAssetId()));
                        }
                        monthlyData.put(show, billMonth);
                    } else {
                        BillMonth billMonth = monthlyData.get(show);
                        if (asset.getAssetId() == transfer.getFromAssetId()) {
                            // 支出
                            billMonth.addPay(transfer.getCurrencyCost(asset.getAssetId()));
                        } else {
                            // 收入
                            billMonth.addIncome(transfer.getCurrencyCost(asset.getAssetId()));
                        }
                    }
                } else if (object instanceof Lend) {
                    Lend lend = (Lend) object;
                    // Lends are dated by their out time, not by any repayment time.
                    show = TimeUtils.millis2String(lend.getOutTime(), "yyyy-MM-dd");
                    // 计算当日金额
                    double totalChange = 0;
                    if (dailyChanges.containsKey(show)) {
                        totalChange = dailyChanges.get(show);
                    }
                    double lendTotalChange = calculateLendAmount(lend);

                    // calculateLendAmount already carries the sign, so its result is added as is.
                    dailyChanges.put(show, totalChange + lendTotalChange);
                    // 每日记录
                    if (!monthlyData.containsKey(show)) {
                        BillMonth billMonth = new BillMonth();
                        billMonth.setDay(DateUtils.getDayOfMonth(lend.getOutTime()));
                        // A zero or negative lend change goes to pay as its absolute value. A zero
                        // still creates an entry for the day.
                        if (lendTotalChange > 0) {
                            billMonth.addIncome(lendTotalChange);
                        } else {
                            billMonth.addPay(lendTotalChange);
                        }
                        monthlyData.put(show, billMonth);
                    } else {
                        BillMonth billMonth = monthlyData.get(show);
                        if (lendTotalChange > 0) {
                            billMonth.addIncome(lendTotalChange);
                        } else {
                            billMonth.addPay(lendTotalChange);
                        }
                    }
                } else if (object instanceof ReimbOrRefund) {
                    ReimbOrRefund reimbOrRefund = (ReimbOrRefund) object;
                    show = TimeUtils.millis2String(reimbOrRefund.getTime(), "yyyy-MM-dd");
                    double totalChange = 0;
                    if (dailyChanges.containsKey(show)) {
                        totalChange = dailyChanges.get(show);
                    }
                    // assetNum carries its own sign: positive goes to income, zero or negative to
                    // pay.
                    dailyChanges.put(show, totalChange + reimbOrRefund.getAssetNum());

                    // 每日记录
                    if (!monthlyData.containsKey(show)) {
                        BillMonth billMonth = new BillMonth();
                        billMonth.setDay(DateUtils.getDayOfMonth(reimbOrRefund.getTime()));
                        if (reimbOrRefund.getAssetNum() > 0) {
                            billMonth.addIncome(reimbOrRefund.getAssetNum());
                        } else {
                            billMonth.addPay(reimbOrRefund.getAssetNum());
                        }
                        monthlyData.put(show, billMonth);
                    } else {
                        BillMonth billMonth = monthlyData.get(show);
                        if (reimbOrRefund.getAssetNum() > 0) {
                            billMonth.addIncome(reimbOrRefund.getAssetNum());
                        } else {
                            billMonth.addPay(reimbOrRefund.getAssetNum());
                        }
                    }
                } else if (object instanceof StockInfo) {
                    StockInfo stockInfo = (StockInfo) object;
                    // Buys are dated by doTime and every other type by endTime.
                    long time = stockInfo.getType() == StockInfo.BUY ? stockInfo.getDoTime() : stockInfo.getEndTime();
                    show = TimeUtils.millis2String(time, "yyyy-MM-dd");
                    double totalChange = 0;
                    if (dailyChanges.containsKey(show)) {
                        totalChange = dailyChanges.get(show);
                    }
                    // Sells add to the day and any other type is handled as a buy and subtracted,
                    // mirroring the stock pair in the opening balance. A zero totalCost falls back
                    // to num times cost, minus the service charge for a sell and plus it for a
                    // buy.
                    if (stockInfo.getType() == StockInfo.SELL) {
                        // For example, 10 shares at 5.5 with a charge of 1 and no totalCost give
                        // 54.00 for a sell and 56.00 for a buy, each rounded to two decimals.
                        totalChange += stockInfo.getTotalCost() != 0 ? MoneyFormatUtils.roundTo2Decimals(stockInfo.getTotalCost()) : MoneyFormatUtils.roundTo2Decimals(stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge());
                    } else {
                        totalChange -= stockInfo.getTotalCost() != 0 ? MoneyFormatUtils.roundTo2Decimals(stockInfo.getTotalCost()) : MoneyFormatUtils.roundTo2Decimals(stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge());
                    }
                    dailyChanges.put(show, totalChange);

                    // 每日记录
                    if (!monthlyData.containsKey(show)) {
                        BillMonth billMonth = new BillMonth();
                        billMonth.setDay(DateUtils.getDayOfMonth(time));
                        if (stockInfo.getType() == StockInfo.SELL) {
                            // 卖出收入
                            billMonth.addIncome(stockInfo.getTotalCost() != 0 ? MoneyFormatUtils.roundTo2Decimals(stockInfo.getTotalCost()) : MoneyFormatUtils.roundTo2Decimals(stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge()));
                        } else {
                            // 买入负债
                            billMonth.addPay(stockInfo.getTotalCost() != 0 ? MoneyFormatUtils.roundTo2Decimals(stockInfo.getTotalCost()) : MoneyFormatUtils.roundTo2Decimals(stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge()));
                        }
                        monthlyData.put(show, billMonth);
                    } else {
                        BillMonth billMonth = monthlyData.get(show);
                        if (stockInfo.getType() == StockInfo.SELL) {
                            // 卖出收入
                            billMonth.addIncome(stockInfo.getTotalCost() != 0 ? MoneyFormatUtils.roundTo2Decimals(stockInfo.getTotalCost()) : MoneyFormatUtils.roundTo2Decimals(stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge()));
                        } else {
                            // 买入负债
                            billMonth.addPay(stockInfo.getTotalCost() != 0 ? MoneyFormatUtils.roundTo2Decimals(stockInfo.getTotalCost()) : MoneyFormatUtils.roundTo2Decimals(stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Billing-period version of calculateBalance. It computes the same opening-balance sums, all
     * counted from getBillPeriodStart(year, month), and uses the month queries for records.
     * aggregateRecords then runs from the period start to getBillPeriodEndWithDay.
     */
    private void loadMonthBalance(int year, int month, List<ReimbOrRefund> items) {
        dailyChanges = new HashMap<>();

        if (CurrencyAction.getRateMap().containsKey(asset.getCurrency())) {
            balance = asset.getAssetNumber() * CurrencyAction.getRateMap().get(asset.getCurrency());
        } else {
            balance = asset.getAssetNumber();
        }
        // 推算账单周期开始时的账户余额
        balance += BillDao.sumAssetNonTransferCost(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month));
        // The sums and signs match calculateBalance, so the month and range balance lines start
        // from figures computed the same way.
        balance -= BillDao.sumAssetTransferCost(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month));

        balance += TransferDao.sumOutflowFrom(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month));
        balance -= TransferDao.sumToAssetCostFallback(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month));

        balance += LendDao.sumRepaymentAmountSince(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month));
        balance -= LendDao.sumAdjustedAmountSince(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month));

        balance += StockInfoDb.getBuyCostSince(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month));
        balance -= StockInfoDb.getSellCostSince(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month));

        // 退款
        balance += RefundRepository.sumRefundAmountForOtherCategories(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month));
        balance -= RefundRepository.sumRefundAmountForCategory9(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month));

        LogUtils.e("AssetChartManager",
                asset.getAssetNumber(), balance,
                BillDao.sumAssetNonTransferCost(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month)),
                BillDao.sumAssetTransferCost(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month)),
                TransferDao.sumOutflowFrom(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month)),
                TransferDao.sumCostToAsset(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month)),
                LendDao.sumRepaymentNumberSince(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month)),
                LendDao.sumAbsNumberSince(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month)),
                StockInfoDb.getBuyCostSince(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month)),
                StockInfoDb.getSellCostSince(asset.getAssetId(), DateUtils.getBillPeriodStart(year, month)));

        // 当月的账单、转账、借贷和股票记录
        List<Bill> bills = BillDao.findAssetBillsInMonth(asset.getAssetId(), year, month);
        // The record lists come from (year, month) queries, while refunds are filtered by the
        // period bounds passed to aggregateRecords below.
        List<Transfer> transfers = TransferDao.findByAssetInMonth(asset.getAssetId(), year, month);
        List<Lend> lends = LendDao.findLendsForAssetInMonth(asset.getAssetId(), year, month);
        List<StockInfo> stockInfos = StockInfoDb.getInfosByAssetInMonth(asset.getAssetId(), year, month);
        List<Object> resultDateList = new ArrayList<>();

        if (bills != null) {
            resultDateList.addAll(bills);
        }

        if (transfers != null) {
            resultDateList.addAll(transfers);
        }

        if (lends != null) {
            resultDateList.addAll(lends);
        }

        if (stockInfos != null) {
            resultDateList.addAll(stockInfos);
        }

        aggregateRecords(DateUtils.getBillPeriodStart(year, month), DateUtils.getBillPeriodEndWithDay(year, month), items, resultDateList);
    }

    /**
     * Shared styling for transfer pies: slice spacing, a night or day material palette, outside
     * value lines and a percent formatter. Values stay hidden, so slices show only their labels.
     */
    private PieData buildPieData(Context context, PieChart pieChart, PieDataSet dataSet) {
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<>();
        int[] chartColors;
        // Colours are reused in palette order when there are more slices than colours.
        if (MyApplication.getInstance().isNightMode()) {
            chartColors = ColorTemplate.MATERIAL_COLORS_NIGHT;
        } else {
            chartColors = ColorTemplate.MATERIAL_COLORS;
        }
        for (int c : chartColors) {
            colors.add(c);
        }
        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLineColor(ContextCompat.getColor(context, R.color.divider));
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // PercentFormatter takes the chart so it can add a percent sign when the chart uses
        // percent values, as setupPieChart enables.
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        data.setDrawValues(false);
        return data;
    }

    /**
     * Configures a line chart for the loaders above: fixed dp offsets, drag without scaling, a
     * CustomMarkerView, bottom x labels, left axis only and no legend. The marker set here is what
     * the line and balance loaders cast and fill, so this or setupLineChartNoLabels must run
     * first.
     */
    public void setupLineChart(Context context, LineChart lineChart) {
        // Offsets are left, top, right and bottom in dp converted to px; the 40dp on the left
        // holds the left axis labels drawn outside the chart.
        lineChart.setViewPortOffsets(ConvertUtils.dp2px(40f), ConvertUtils.dp2px(20f), ConvertUtils.dp2px(15f), ConvertUtils.dp2px(20f));

        // no description text
        lineChart.getDescription().setEnabled(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable dragging, disable scaling
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(false);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.setDrawGridBackground(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        CustomMarkerView mv = new CustomMarkerView(context, R.layout.layout_mark_view);
        // In night mode the marker background is transparent; otherwise it uses a drawable.
        if (MyApplication.getInstance().isNightMode()) {
            mv.getBackgroundView().setBackgroundColor(Color.TRANSPARENT);
        } else {
            mv.getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
        }

        // set the marker to the chart
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);

        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));

        YAxis leftAxis = lineChart.getAxisLeft();
        // Five left axis labels without forcing, so the chart may adjust the count to round steps.
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.colorPrimary));
        leftAxis.setTextSize(7f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = lineChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Bar counterpart of setupLineChart with the same marker, a left axis fixed at 0 and 15 x
     * labels. loadMonthData later replaces the label count and value formatter with the period's
     * values.
     */
    public void setupBarChart(Context context, BarChart mChart) {
        mChart.setViewPortOffsets(ConvertUtils.dp2px(40f), ConvertUtils.dp2px(20f), ConvertUtils.dp2px(10f), ConvertUtils.dp2px(20f));

        mChart.setDrawBarShadow(false);
        mChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        CustomMarkerView mv = new CustomMarkerView(context, R.layout.layout_mark_view);
        if (MyApplication.getInstance().isNightMode()) {
            mv.getBackgroundView().setBackgroundColor(Color.TRANSPARENT);
        } else {
            mv.getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
        }

        // set the marker to the chart
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        // 开启触摸和拖动，关闭缩放
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setEnabled(true);

        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        xAxis.setLabelCount(15);

        YAxis leftAxis = mChart.getAxisLeft();
        // Bars start at zero. Pay values from lends and refunds are added as absolute amounts, so
        // they show above the axis.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextSize(7f);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.colorPrimary));

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Donut-style pie with the hole at 62% of the radius, a translucent ring out to 70%, percent
     * values on and the legend off.
     */
    public void setupPieChart(PieChart mChart) {
        mChart.setExtraOffsets(0, 10, 0, 10);

        mChart.setDrawEntryLabels(true);
        mChart.getDescription().setEnabled(false);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.TRANSPARENT);

        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(62f);
        mChart.setTransparentCircleRadius(70f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        mChart.setHighlightPerTapEnabled(true);

        mChart.setUsePercentValues(true);

        Legend l = mChart.getLegend();
        l.setDrawInside(false);
        l.setEnabled(false);
    }

    /**
     * Like setupLineChart, but without x labels, so the bottom offset shrinks from 20dp to 5dp. It
     * also enables highlighting by tap and drag, and uses a dedicated night marker background.
     */
    public void setupLineChartNoLabels(Context context, LineChart lineChart) {
        lineChart.setViewPortOffsets(ConvertUtils.dp2px(40f), ConvertUtils.dp2px(20f), ConvertUtils.dp2px(15f), ConvertUtils.dp2px(5f));

        // no description text
        lineChart.getDescription().setEnabled(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable dragging and highlighting, disable scaling
        lineChart.setDragEnabled(true);
        lineChart.setFocusable(true);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(false);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.setDrawGridBackground(false);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        CustomMarkerView mv = new CustomMarkerView(context, R.layout.layout_mark_view);
        if (MyApplication.getInstance().isNightMode()) {
            mv.getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
        } else {
            mv.getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
        }

        // set the marker to the chart
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);

        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.colorPrimary));
        leftAxis.setTextSize(7f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = lineChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Bar chart setup without a marker; loadDailyBarChart checks for a missing marker, so these
     * charts still load. The left axis text is 10 rather than 7.
     */
    public void setupPlainBarChart(Context context, BarChart mChart) {
        mChart.setViewPortOffsets(ConvertUtils.dp2px(40f), ConvertUtils.dp2px(20f), ConvertUtils.dp2px(10f), ConvertUtils.dp2px(20f));

        mChart.setDrawBarShadow(false);
        mChart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);

        // 开启触摸和拖动，关闭缩放
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setEnabled(true);

        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        xAxis.setLabelCount(15);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.colorPrimary));

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);
    }

}
