/*
 * Loads asset, stock and bill figures on background threads and renders them into MPAndroidChart
 * pie and line charts on the main thread. The async entry points run loaders through
 * AppExecutors.executeCached, which store results in the instance fields assets, billAmounts,
 * totalAssets and cumulativeAmount; builders then read those fields and post finished chart data
 * back through AppExecutors.postToMain. Pie loading must finish (its LoadCallback fires) before
 * the detail initialisers build the pie. setupLineChart must run before loadLineChartAsync, and
 * loadLineChartAsync must finish before updateLineChartAsync, because the line builder continues
 * from the starting balance the loader leaves in cumulativeAmount.
 */
package com.welrovel.bill.manager.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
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
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.StockNum;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.BillStatisticsManager;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.mark.CustomMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

public class AssetChartManager {

    /**
     * 动画时间
     */
    public static final int ANIMATION_DURATION = 500;

    /**
     * Mixed list of Asset and StockAsset objects, rebuilt by loadAssets on a worker thread and
     * read by the pie builders and bind methods; null until the first load.
     */
    private List<Object> assets;

    /**
     * Daily income/pay rows filled by loadLineChart; stays null until that runs, which
     * updateLineChart treats as the no-data case.
     */
    private List<BillAmount> billAmounts;

    /**
     * Shared by both the asset and group toggles, so flipping one also changes the mode the other
     * shows; when true the asset pie labels show signed amounts, when false they show percentages.
     */
    private boolean showPercent = true;

    // 总资产
    private double totalAssets = -1.0;

    // 累计资产金额
    private double cumulativeAmount;

    /**
     * Invoked on the main thread once a background load has stored its results.
     */
    public interface LoadCallback {
        void onFinish();
    }

    /**
     * Replaces assets with a fresh list chosen by assetType; any type other than 0 to 5 leaves it
     * empty, and the callback is still posted.
     */
    private void loadAssets(int assetType, String bookId, @Nullable LoadCallback callback) {
        assets = new ArrayList<>();
        if (assetType == 0) {
            assets.addAll(AssetRepository.listPositiveAssetsInBooks(bookId));
            // Type 0 combines positive assets, stock assets counted into the total, and the
            // recomputed non-zero assets below.
            assets.addAll(StockAssetAction.listIntoTotalAssets(bookId));
            List<Asset> assetList = AssetRepository.listNonZeroAssetsInBooks(bookId);
            List<Asset> removeList = new ArrayList<>();
            // For assets counted into the total, the stored number is overwritten with the summed
            // number from the repository; assets not counted keep the number they were loaded
            // with.
            for (Asset asset : assetList) {
                if (asset.isIntoTotalAsset()) {
                    double account = AssetRepository.sumAssetNumberById(asset.getAssetId());
                    asset.setAssetNumber(account);
                    if (account == 0) {
                        // 排除资产总数为0的资产
                        removeList.add(asset);
                    }
                }
            }
            // Removal happens after the loop so the list is not modified while it is being
            // iterated.
            assetList.removeAll(removeList);
            assets.addAll(assetList);
        } else if (assetType == 1) {
            assets.addAll(AssetRepository.listNonZeroDebtAssets(bookId));
        } else if (assetType == 2) {
            assets.addAll(AssetRepository.listNegativeAssetsInBooks(bookId));
        } else if (assetType == 3) {
            // Type 3 applies the same recompute-and-drop rule as type 0, without the positive and
            // stock lists.
            List<Asset> assetList = AssetRepository.listNonZeroAssetsInBooks(bookId);
            List<Asset> removeList = new ArrayList<>();
            for (Asset asset : assetList) {
                if (asset.isIntoTotalAsset()) {
                    double account = AssetRepository.sumAssetNumberById(asset.getAssetId());
                    asset.setAssetNumber(account);
                    if (account == 0) {
                        // 排除资产总数为0的资产
                        removeList.add(asset);
                    }
                }
            }
            assetList.removeAll(removeList);
            assets.addAll(assetList);
        } else if (assetType == 4) {
            assets.addAll(AssetRepository.listCreditAssetsInBooks(bookId));
        } else if (assetType == 5) {
            assets.addAll(StockAssetAction.listIntoTotalAssets(bookId));
        }
        // Posted to the main thread so callers can touch views inside onFinish.
        AppExecutors.postToMain(() -> invokeCallback(callback));
    }

    private static void invokeCallback(@Nullable LoadCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Note the argument order differs from loadAssets: bookId comes first here.
     */
    public void loadAssetsAsync(String bookId, int assetType, @Nullable LoadCallback callback) {
        AppExecutors.executeCached(() -> loadAssets(assetType, bookId, callback));
    }

    /**
     * 初始化资产占比
     */
    private void updateAssetPieChart(Context context, PieChart chart) {
        // Runs the build on a worker; buildAssetPieData posts the finished data back to the main
        // thread itself.
        AppExecutors.executeCached(() -> buildAssetPieData(context, chart));
    }

    /**
     * 初始化分类成本占比
     */
    private void updateGroupPieChart(Context context, PieChart chart) {
        AppExecutors.executeCached(() -> buildGroupData(context, chart));
    }

    /**
     * 无数据
     */
    private void showEmptyChart(Context context, PieChart chart) {
        // Empty rendering touches the chart, so it is posted to the main thread even when called
        // from a worker.
        AppExecutors.postToMain(() -> showEmptyPie(context, chart));
    }

    /**
     * Draws a single placeholder slice of value 1 in the skin's empty colour, with values, labels
     * and centre text hidden.
     */
    private static void showEmptyPie(Context context, PieChart chart) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(1f, ""));
        PieDataSet set = new PieDataSet(entries, "");
        set.setSliceSpace(3f);
        set.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(SkinCompatResources.getColor(context, R.color.pieChartNone));
        set.setColors(colors);
        set.setValueLinePart1OffsetPercentage(80f);
        set.setValueLinePart1Length(0.3f);
        set.setValueLinePart2Length(0.4f);
        PieData pieData = new PieData(set);
        pieData.setDrawValues(false);
        // Animates only the first time the chart receives data; on later updates any running
        // animation is cleared so redraws are immediate.
        if (chart != null) {
            if (chart.getData() != null) {
                chart.clearAnimation();
            } else {
                chart.animateY(500, Easing.EaseInOutQuad);
            }
            chart.setDrawCenterText(false);
            chart.setDrawEntryLabels(false);
            chart.setData(pieData);
            chart.highlightValues(null);
            chart.invalidate();
        }
    }

    private void buildAssetPieData(Context context, PieChart chart) {
        // A null or empty list (no load yet, or an unknown asset type) shows the placeholder pie.
        if (assets == null || assets.size() == 0) {
            // 无数据
            showEmptyChart(context, chart);
            return;
        }
        // Sums absolute values so debts and assets both add size; for example 500 and -300 give a
        // total of 800.
        double totalMoney = 0;
        for (Object o : assets) {
            if (o instanceof Asset) {
                totalMoney = totalMoney + Math.abs(((Asset) o).getAssetNumber());
            } else if (o instanceof StockAsset) {
                totalMoney = totalMoney + Math.abs(AssetManager.getAssetStockNum((StockAsset) o).getIntoTotalNum());
            }
        }
        // A total of zero would make every percentage divide by zero, so the placeholder is shown
        // instead.
        if (totalMoney == 0) {
            // 无数据
            showEmptyChart(context, chart);
            return;
        }
        ArrayList<PieEntry> entries = new ArrayList<>();

        // Each item becomes one slice: money is the absolute size, value keeps the sign for the
        // amount label.
        for (Object o : assets) {
            double money = 0;
            double value = 0;
            String assetName = "";
            if (o instanceof Asset) {
                money = Math.abs(((Asset) o).getAssetNumber());
                value = ((Asset) o).getAssetNumber();
                assetName = ((Asset) o).getAssetName();
            } else if (o instanceof StockAsset) {
                money = Math.abs(AssetManager.getAssetStockNum((StockAsset) o).getIntoTotalNum());
                assetName = ((StockAsset) o).getName();
                value = AssetManager.getAssetStockNum((StockAsset) o).getIntoTotalNum();
            }
            // Names longer than seven characters are cut to seven plus "...", so "Savings Account"
            // becomes "Savings...".
            if (assetName.length() > 7) {
                assetName = assetName.substring(0, 7) + "...";
            }
            String label;
            // The percentage uses the unclamped money, so a 10-of-1000 asset still reads 1.00%
            // even though its slice is enlarged below.
            if (showPercent) {
                // 显示金额
                label = assetName + " " + MoneyFormatUtils.formatAmountShort(value);
            } else {
                // 显示占比
                label = assetName + " " + MoneyFormatUtils.formatDecimal2(100 * money / totalMoney) + "%";
            }
            // Small slices are raised to 2.5% of the total so they stay visible; with a total of
            // 1000, an asset of 10 is drawn as 25.
            if (money < 0.025f * totalMoney) {
                money = 0.025f * totalMoney;
            }
            entries.add(new PieEntry((float) money, label));
        }
        PieDataSet set = new PieDataSet(entries, "");
        // Styling and chart binding are split: the data is built here on the worker, and only
        // setData runs on the main thread.
        PieData pieData = createPieData(chart, context, set);
        pieData.setValueTextColor(SkinCompatResources.getColor(context, R.color.darkGrey));
        AppExecutors.postToMain(() -> showPieData(chart, pieData));
    }

    /**
     * Groups items by group name, using signed amounts rather than absolute values.
     */
    private void buildGroupData(Context context, PieChart pieChart) {
        if (assets == null || assets.size() == 0) {
            // 无数据
            showEmptyChart(context, pieChart);
            return;
        }
        Map<String, Double> groupCostMap = new HashMap<>();

        for (Object o : assets) {
            double selfCostMoney = 0; // 资产类别自身金额
            String groupName = ""; // 资产类别

            if (o instanceof Asset) {
                selfCostMoney = ((Asset) (o)).getAssetNumber();
                groupName = ((Asset) o).getGroupName();
            } else if (o instanceof StockAsset) {
                selfCostMoney = AssetManager.getAssetStockNum((StockAsset) o).getIntoTotalNum();
                groupName = ((StockAsset) o).getGroupName();
            }
            // Amounts in the same group are added together; for example 100 and -30 in one group
            // give 70.
            if (groupCostMap.containsKey(groupName)) {
                // 组中已存在 累加
                groupCostMap.put(groupName, groupCostMap.get(groupName) + selfCostMoney);
            } else {
                groupCostMap.put(groupName, selfCostMoney);
            }
        }
    }

    /**
     * Applies the shared slice styling: gaps, selection shift, a Material palette picked by night
     * mode, and value lines placed outside the slices.
     */
    private PieData createPieData(PieChart chart, Context context, PieDataSet set) {
        // 设置饼状图的间隙距离
        set.setSliceSpace(3f);
        // 点击被选中时向外扩展的宽度
        set.setSelectionShift(5f);

        ArrayList<Integer> colorList = new ArrayList<>();
        int[] colors;
        if (MyApplication.getInstance().isNightMode()) {
            colors = ColorTemplate.MATERIAL_COLORS_NIGHT;
        } else {
            colors = ColorTemplate.MATERIAL_COLORS;
        }
        for (int color : colors) {
            colorList.add(color);
        }
        set.setColors(colorList);

        set.setValueLinePart1OffsetPercentage(80f);
        set.setValueLinePart1Length(0.3f);
        set.setValueLinePart2Length(0.4f);
        set.setValueLineColor(ContextCompat.getColor(context, R.color.divider));
        set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(set);
        PercentFormatter percentFormatter = new PercentFormatter(chart);
        pieData.setValueFormatter(percentFormatter);
        pieData.setValueTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        // Numeric values are hidden; only entry labels (name plus amount or percent) are drawn.
        pieData.setDrawValues(false);
        return pieData;
    }

    /**
     * Unlike showEmptyPie, this turns centre text and entry labels back on, since a previous empty
     * render may have hidden them.
     */
    private static void showPieData(PieChart chart, PieData pieData) {
        if (chart.getData() != null) {
            chart.clearAnimation();
        } else {
            chart.animateY(500, Easing.EaseInOutQuad);
        }
        chart.setDrawCenterText(true);
        chart.setDrawEntryLabels(true);
        chart.setData(pieData);
        chart.highlightValues(null);
        chart.invalidate();
    }

    /**
     * Builds the line data on a worker, then posts it to the chart on the main thread.
     */
    @SuppressLint("UseSparseArrays")
    public void updateLineChartAsync(LineChart chart, Context context) {
        AppExecutors.executeCached(() -> updateLineChart(chart, context));
    }

    private void updateLineChart(LineChart lineChart, Context context) {
        // 无数据时将y轴最大值固定为0
        boolean noData = billAmounts == null;
        // Only a never-loaded state counts as no data; an empty list after a load does not pin the
        // axis.
        if (noData) {
            billAmounts = new ArrayList<>();
        }
        ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
        ArrayList<Entry> lineEntries = new ArrayList<>();
        for (int i = 0; i < billAmounts.size(); i++) {
            BillAmount billAmount = billAmounts.get(i);
            // Continues from the value loadLineChart stored, so each point is a running balance:
            // start 4500, then income 100 and pay 40 gives 4560. A second call without reloading
            // continues from the last point.
            cumulativeAmount = cumulativeAmount + billAmount.getIncome() - billAmount.getPay();
            lineEntries.add(new Entry(i, (float) cumulativeAmount));
        }
        LineDataSet dataSet = new LineDataSet(lineEntries, "资产");
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setCubicIntensity(0.2f);
        dataSet.setDrawFilled(true);
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(2.5f);
        dataSet.setHighLightColor(Color.TRANSPARENT);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setCircleColor(SkinCompatResources.getColor(context, R.color.colorPrimaryDark));
        dataSet.setColor(SkinCompatResources.getColor(context, R.color.colorPrimaryDark));
        Drawable drawable = SkinCompatResources.getDrawable(context, R.drawable.fade_asset);
        dataSet.setFillDrawable(drawable);
        // The fill is drawn down to the left axis minimum instead of zero, so the shaded area
        // always reaches the bottom of the chart, also for negative balances.
        dataSet.setFillFormatter((iLineDataSet, lineDataProvider) -> getFillBottom(lineChart, iLineDataSet, lineDataProvider));
        iLineDataSets.add(dataSet);
        LineData lineData = new LineData(iLineDataSets);
        // 格式化数值
        lineData.setValueFormatter(new LargeValueFormatter());
        lineData.setDrawValues(false);
        // The axis change and setData run together on the main thread so the chart never draws new
        // data against the old axis limit.
        AppExecutors.postToMain(() -> {
            applyAxisMaximum(lineChart, noData);
            showLineData(lineChart, lineData);
        });
    }

    /**
     * With no data the left axis top is fixed at 0; otherwise the library computes it from the
     * data again.
     */
    private static void applyAxisMaximum(LineChart chart, boolean noData) {
        if (noData) {
            chart.getAxisLeft().setAxisMaximum(0);
        } else {
            chart.getAxisLeft().resetAxisMaximum();
        }
    }

    private static void showLineData(LineChart chart, LineData lineData) {
        if (chart.getData() != null) {
            // 清除动画
            chart.clearAnimation();
        } else {
            chart.animateX(ANIMATION_DURATION);
        }
        // set data
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Both data-set arguments are ignored; only the chart's current left axis minimum is used.
     */
    private static float getFillBottom(LineChart lineChart, ILineDataSet iLineDataSet, LineDataProvider lineDataProvider) {
        return lineChart.getAxisLeft().getAxisMinimum();
    }

    /**
     * 加载资产统计 数据
     */
    private void loadTotals(String bookId) {
        // Adds the repository-summed number of every non-zero asset that counts into the total.
        double totalMoney = 0;
        List<Asset> assets = AssetRepository.listNonZeroAssetsInBooks(bookId);
        for (Asset asset : assets) {
            if (asset.isIntoTotalAsset()) {
                totalMoney = totalMoney + AssetRepository.sumAssetNumberById(asset.getAssetId());
            }
        }
        double openAssetNumber = AssetRepository.sumPositiveBalanceInBooks(bookId);
        double creditMoney = AssetRepository.sumNegativeBalanceInBooks(bookId);
        StockNum stockAsset = AssetManager.getStockNumByGroup(bookId);
        // Total equals the summed assets plus the positive balance sum plus stocks counted into
        // the total, minus the negative balance sum; for example 3000 + 2500 + 1000 - 1500 = 5000.
        totalMoney = totalMoney + openAssetNumber + stockAsset.getIntoTotalNum() - creditMoney;
        // Replaces the initial -1.0, which only remains if this never ran.
        totalAssets = totalMoney;
    }

    /**
     * Loads the daily rows and date labels for the range, then stores the balance at startTime in
     * cumulativeAmount for updateLineChart to continue from.
     */
    private void loadLineChart(long startTime, long endTime, String bookId, LineChart lineChart, String mode, @Nullable LoadCallback callback) {
        List<String> dateList = new ArrayList<>();
        billAmounts = new ArrayList<>();
        BillStatisticsManager.loadDailyAmounts(startTime, endTime, billAmounts, dateList, bookId);
        // 设置折线图marker
        CustomMarkerView markerView = (CustomMarkerView) lineChart.getMarker();
        markerView.setDateList(dateList);

        // 加载资产减债务金额. Callers pass the asset filter clause as bookId and the book id list
        // as mode.
        loadTotals(mode);

        // Starts from the current total and adjusts it by the two BillDao sums from startTime; for
        // example 5000 + 300 - 800 = 4500.
        double start = totalAssets + BillDao.sumExpenseWithFilter(startTime, bookId) - BillDao.sumCostSince(startTime, bookId);
        cumulativeAmount = start;
        // The callback runs on the main thread after the state above is stored, which is the point
        // at which updateLineChartAsync may be called.
        AppExecutors.postToMain(() -> invokeCallbackOnUi(callback));
    }

    private static void invokeCallbackOnUi(@Nullable LoadCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void loadLineChartAsync(LineChart lineChart, long startTime, long endTime, String bookId, String mode, @Nullable LoadCallback callback) {
        AppExecutors.executeCached(() -> loadLineChart(startTime, endTime, bookId, lineChart, mode, callback));
    }

    /**
     * 设置饼图样式
     *
     * @param mChart 饼图view
     */
    public void setupPieChart(PieChart mChart) {
        // Top and bottom padding leave room for slice labels drawn outside the pie.
        mChart.setExtraOffsets(0, 10, 0, 10);
        // 设置饼状图是否显示文字
        mChart.setDrawEntryLabels(true);
        mChart.getDescription().setEnabled(false);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        // 设置空心
        mChart.setDrawHoleEnabled(true);
        // 设置空心颜色
        mChart.setHoleColor(Color.TRANSPARENT);
        mChart.setTransparentCircleAlpha(110);
        // 设置空心半径，设置为0等于是实心饼状图
        mChart.setHoleRadius(62f);
        mChart.setTransparentCircleRadius(70f);
        // 中间文字是否显示
        mChart.setDrawCenterText(true);
        // 设置初始角度
        mChart.setRotationAngle(0f);
        // 当数值被选中时是否高亮
        mChart.setHighlightPerTapEnabled(true);
        // Slice values are shown relative to the pie's total, which the PercentFormatter in
        // createPieData expects.
        mChart.setUsePercentValues(true);
        Legend l = mChart.getLegend();
        l.setDrawInside(false);
        l.setEnabled(false);
    }

    /**
     * 设置折线图样式
     *
     * @param context   context
     * @param lineChart 折线图View
     */
    public void setupLineChart(Context context, LineChart lineChart) {
        // The offsets are converted from dp to pixels by ConvertUtils.dp2px, and the wider left side leaves
        // room for the y-axis labels.
        lineChart.setViewPortOffsets(
                ConvertUtils.dp2px(40),
                ConvertUtils.dp2px(20),
                ConvertUtils.dp2px(15),
                ConvertUtils.dp2px(5)
        );

        lineChart.getDescription().setEnabled(false);
        //设置是否可以触摸，如为false，则不能拖动，缩放等
        lineChart.setTouchEnabled(true);
        //设置是否可以拖拽
        lineChart.setDragEnabled(true);
        lineChart.setFocusable(true);
        lineChart.setHighlightPerDragEnabled(true);
        //设置是否可以点击
        lineChart.setHighlightPerTapEnabled(true);
        //设置是否可以缩放 x和y轴, 默认是true
        lineChart.setScaleEnabled(false);
        lineChart.setDrawBorders(false);
        //设置是否扩大扩小
        lineChart.setPinchZoom(false);
        // 禁用图表背景颜色
        lineChart.setDrawGridBackground(false);

        // The marker background follows night mode; the same marker later receives the date list
        // in loadLineChart.
        CustomMarkerView mv = new CustomMarkerView(context, R.layout.layout_mark_view);
        if (MyApplication.getInstance().isNightMode()) {
            mv.getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
        } else {
            mv.getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
        }
        mv.setChartView(lineChart);
        // 设置Marker
        lineChart.setMarker(mv);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        // 去掉x轴的线条
        xAxis.setDrawGridLines(false);
        // 设置x轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置字体颜色
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        xAxis.setDrawAxisLine(true);
        // The x axis line is drawn without labels, since x values are only day indexes and dates
        // appear in the marker.
        xAxis.setDrawLabels(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        // Asks for about five labels without forcing exactly five, so the library may choose
        // rounder steps.
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.colorPrimary));
        leftAxis.setTextSize(7f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        // 去除图例
        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(false);
    }

    /**
     * Starts the pie build and view binding from a worker.
     */
    public void initAssetDetailAsync(Context context, PieChart pieChart, View detailView) {
        AppExecutors.executeCached(() -> initAssetDetail(context, pieChart, detailView));
    }

    /**
     * The pie build runs in its own worker task, so the binding below is posted independently of
     * when the pie data arrives.
     */
    private void initAssetDetail(Context context, PieChart pieChart, View detailView) {
        updateAssetPieChart(context, pieChart);
        AppExecutors.postToMain(() -> bindAssetDetail(detailView, context, pieChart));
    }

    /**
     * Sets the mode caption from showPercent, then hides the detail view and removes its listener
     * when there are no assets.
     */
    private void bindAssetDetail(View detailView, Context context, PieChart pieChart) {
        TextView showModel = detailView.findViewById(R.id.asset_check_text_detail);
        detailView.setVisibility(View.VISIBLE);
        if (showPercent) {
            showModel.setText("资产金额");
        } else {
            showModel.setText("资产占比");
        }
        if (assets == null || assets.size() == 0) {
            detailView.setVisibility(View.GONE);
            detailView.setOnClickListener(null);
        } else {
            // Each tap toggles between amount and percent labels and rebuilds the pie.
            detailView.setOnClickListener(v -> toggleAssetMode(showModel, context, pieChart, v));
        }
    }

    /**
     * Flips showPercent and updates the caption to match before the rebuild.
     */
    private void toggleAssetMode(TextView showModel, Context context, PieChart pieChart, View detailView) {
        if (showPercent) {
            showModel.setText("资产占比");
            showPercent = false;
            updateAssetPieChart(context, pieChart);
        } else {
            showModel.setText("资产金额");
            showPercent = true;
            updateAssetPieChart(context, pieChart);
        }
    }

    public void initGroupDetailAsync(Context context, PieChart pieChart, View detailView) {
        AppExecutors.executeCached(() -> initGroupDetail(context, pieChart, detailView));
    }

    /**
     * Same flow as initAssetDetail, but it groups by asset group name instead of drawing one slice
     * per asset.
     */
    private void initGroupDetail(Context context, PieChart pieChart, View detailView) {
        updateGroupPieChart(context, pieChart);
        AppExecutors.postToMain(() -> bindGroupDetail(detailView, context, pieChart));
    }

    /**
     * Mirrors bindAssetDetail using the group caption view.
     */
    private void bindGroupDetail(View detailView, Context context, PieChart pieChart) {
        TextView showModel = detailView.findViewById(R.id.asset_check_text_group);
        detailView.setVisibility(View.VISIBLE);
        if (showPercent) {
            showModel.setText("资产金额");
        } else {
            showModel.setText("资产占比");
        }
        if (assets == null || assets.size() == 0) {
            detailView.setVisibility(View.GONE);
            detailView.setOnClickListener(null);
        } else {
            detailView.setOnClickListener(v -> toggleGroupMode(showModel, context, pieChart, v));
        }
    }

    /**
     * Flips the shared showPercent field and rebuilds the group data.
     */
    private void toggleGroupMode(TextView showModel, Context context, PieChart pieChart, View view) {
        if (showPercent) {
            showModel.setText("资产占比");
            showPercent = false;
            updateGroupPieChart(context, pieChart);
        } else {
            showModel.setText("资产金额");
            showPercent = true;
            updateGroupPieChart(context, pieChart);
        }
    }
}
