/*
 * Aggregates a list of bills into per-date, per-category and per-tag totals and renders them as
 * pie, bar and line charts. computeStatistics must run first, because it rebuilds every shared
 * field that the render and refresh methods read later: amountList, dateLabels, the four amount
 * maps, the type lists and the totals. Building chart data happens on a cached background
 * executor. Every chart or view mutation is posted to the main thread through AppExecutors. The
 * showPayPie and showPayTagPie flags survive across refreshes, so a later refresh keeps the pay or
 * income side the user last switched to.
 */
package com.welrovel.bill.manager.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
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
import com.welrovel.bill.adapter.StatisticsBillAdapter;
import com.welrovel.bill.adapter.TagStatisticsAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.BillParentType;
import com.welrovel.bill.entity.TagParentType;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.mark.CustomMarkerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import skin.support.content.res.SkinCompatResources;

/**
 * 报表加载类
 */
public class BillChartManager {

    /**
     * 月度趋势
     */
    private boolean monthly = false;

    /**
     * 子分类模式
     */
    private int childCategoryMode = 0;

    /**
     * 日期list
     */
    public List<String> dateLabels;

    /**
     * 是否显示支出饼图
     */
    private boolean showPayPie = true;

    /**
     * 是否显示支出标签饼图
     */
    private boolean showPayTagPie = true;

    /**
     * 支出分类占比
     */
    private TreeMap<String, Double> payCategoryAmounts;

    /**
     * 收入分类占比
     */
    private TreeMap<String, Double> incomeCategoryAmounts;

    /**
     * 支出标签占比
     */
    private TreeMap<String, Double> payTagAmounts;

    /**
     * 收入标签占比
     */
    private TreeMap<String, Double> incomeTagAmounts;

    /**
     * 支出类型list
     */
    public List<BillParentType> payTypes;

    /**
     * 收入类型list
     */
    public List<BillParentType> incomeTypes;

    /**
     * 标签类型list
     */
    private List<TagParentType> tagTypes;

    /**
     * 每个日期的收支金额
     */
    private List<BillAmount> amountList;

    /**
     * Totals are sums of absolute bill costs, reset on every computeStatistics call, and they are
     * the denominators for the per-type percentages.
     */
    private double totalPay = 0;
    private double totalIncome = 0;
    /**
     * Set from the size of the list passed to computeStatistics, or 0 when that list is null.
     */
    private int billCount = 0;
    /**
     * A tag is counted only when its own id or its parent tag id equals this value; the field
     * defaults to 0 until setFilterTagId is called.
     */
    private long filterTagId;

    /**
     * When true, computeStatistics groups bills by "yyyy-MM" buckets and steps month by month;
     * otherwise it uses "yyyy-MM-dd" buckets and steps day by day.
     */
    public boolean isMonthly() {
        return monthly;
    }

    /**
     * Only affects the next computeStatistics call; data that is already computed keeps its old
     * bucketing.
     */
    public void setMonthly(boolean monthly) {
        this.monthly = monthly;
    }

    /**
     * A non-zero mode makes pay bills group by child category when the child name is known, and
     * gives income descriptions a parent-name prefix; 0 groups by parent category.
     */
    public void setChildCategoryMode(int childCategoryMode) {
        this.childCategoryMode = childCategoryMode;
    }

    public void setFilterTagId(long filterTagId) {
        this.filterTagId = filterTagId;
    }

    public int getBillCount() {
        return billCount;
    }

    /**
     * Returns 0 before the first computeStatistics call, because dateLabels is still null then.
     */
    public int getDateCount() {
        return dateLabels == null ? 0 : dateLabels.size();
    }

    public int getChildCategoryMode() {
        return childCategoryMode;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public double getTotalPay() {
        return totalPay;
    }

    /**
     * 统一的动画时长（ms）
     */
    public static final int ANIMATION_DURATION = 800;

    /**
     * One-time styling: with a hole radius of 62 and a transparent circle of 70 the chart draws a
     * ring; values are shown as percentages and the legend is hidden.
     */
    public void stylePieChart(PieChart pieChart) {

        pieChart.setExtraOffsets(0, 10, 0, 10);

        pieChart.setDrawEntryLabels(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.TRANSPARENT);

        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(62f);
        pieChart.setTransparentCircleRadius(70f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.setUsePercentValues(true);

        Legend legend = pieChart.getLegend();
        legend.setDrawInside(false);
        legend.setEnabled(false);

    }

    /**
     * 加载折线图标记view数据
     */
    public void loadLineData(LineChart lineChart, List<Bill> data, long start, long end,
                             FinishCallback callback) {
        // The statistics are computed off the main thread, and the marker then receives the new
        // lists. The lineChart's marker is cast to CustomMarkerView, so styleLineChart (or another
        // call that installs that marker) must have run first. This method does not draw the
        // chart; callers do that after the callback fires.
        AppExecutors.executeCached(() -> {
            computeStatistics(data, start, end);

            CustomMarkerView mv = (CustomMarkerView) lineChart.getMarker();
            mv.setBillSelfList(amountList);
            mv.setDateList(dateLabels);
            AppExecutors.postToMain(() -> {
                if (callback != null) {
                    callback.onFinish();
                }
            });
        });
    }

    /**
     * 统计图加载完成回调
     */
    public interface FinishCallback {
        /**
         * Called on the main thread after computeStatistics has finished and the marker lists are
         * set.
         */
        void onFinish();
    }

    /**
     * 创建饼图数据
     */
    private PieData createPieData(PieChart pieChart, Context context, PieDataSet dataSet) {

        // The slice gap of 3 and the highlight shift of 5 are also used by showEmptyPie, so the
        // empty ring has the same geometry as a real one.
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        boolean night = MyApplication.getInstance().isNightMode();
        // The palette follows night mode; when there are more slices than template colors, the
        // dataset cycles through the list again.
        int[] colorTemplate = night ? ColorTemplate.MATERIAL_COLORS_NIGHT : ColorTemplate.MATERIAL_COLORS;
        for (int c : colorTemplate)
            colors.add(c);

        dataSet.setColors(colors);
        // The value-line settings place each slice's label outside the slice with a two-part
        // leader line, at 80% of the radius out.
        dataSet.setValueLinePart1OffsetPercentage(80);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);

        dataSet.setValueLineColor(ContextCompat.getColor(context, R.color.divider));
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        // Numeric values are hidden, so the only text on a slice is the entry label built in
        // fillPieChart, which already carries the percentage.
        data.setDrawValues(false);
        return data;
    }

    /**
     * 在主线程渲染馅饼图数据
     */
    private void drawPieData(PieChart pieChart, PieData data) {
        // Center text and entry labels are turned back on here because showEmptyPie switches both
        // off for the placeholder.
        pieChart.setDrawCenterText(true);
        pieChart.setDrawEntryLabels(true);
        pieChart.setData(data);
        // Clears any slice highlight left over from the previous data set.
        pieChart.highlightValues(null);
        pieChart.animateY(ANIMATION_DURATION, Easing.EaseInOutQuad);
        pieChart.invalidate();
    }

    /**
     * Swaps the arguments so that larger amounts sort first, which gives a descending order.
     */
    private static int compareByValueDesc(java.util.Map.Entry<String, Double> entry1,
                                          java.util.Map.Entry<String, Double> entry2) {
        return entry2.getValue().compareTo(entry1.getValue());
    }

    private void fillPieChart(TreeMap<String, Double> amounts, PieChart pieChart, Context context) {
        // The TreeMap iterates by name, so its entries are copied and re-sorted by value, largest
        // slice first.
        List<java.util.Map.Entry<String, Double>> dataList = new ArrayList<>(amounts.entrySet());
        Collections.sort(dataList, (a, b) -> compareByValueDesc(a, b));

        ArrayList<PieEntry> entries = new ArrayList<>();
        // The grand total is used for the label percentage and for the minimum slice size.
        double total = 0;
        for (java.util.Map.Entry<String, Double> map : dataList) {
            total = map.getValue() + total;
        }
        for (java.util.Map.Entry<String, Double> map : dataList) {
            String name = map.getKey();
            double value = map.getValue();
            // The label shows the true share, for example "餐饮 12.5%" for 125 out of a total of
            // 1000, even when the drawn slice is enlarged below.
            String label = name + " " + MoneyFormatUtils.formatMoney(value * 100 / total) + "%";
            // 过小的扇区按总额的2.5%显示
            double threshold = total * 0.025f;
            double displayValue = value < threshold ? threshold : value;
            entries.add(new PieEntry((float) displayValue, label));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");

        PieData pieData = createPieData(pieChart, context, dataSet);
        pieData.setValueTextColor(SkinCompatResources.getColor(context, R.color.darkGrey));
        // The PieData is built on the calling background thread, and only the chart mutation is
        // posted to the main thread.
        AppExecutors.postToMain(() -> drawPieData(pieChart, pieData));

    }

    /**
     * 柱状图
     */
    @SuppressLint("UseSparseArrays")
    public void renderBarChart(BarChart barChart, Context context, int showType) {

        // showType 1 charts income; any other value charts pay. The method reads amountList from
        // the last computeStatistics call.
        AppExecutors.executeCached(() -> buildBarChart(barChart, showType, context));
    }

    /**
     * 折线图
     */
    @SuppressLint("UseSparseArrays")
    public void renderLineChart(LineChart lineChart, Context context) {
        // Plots both the pay and income series from the amountList built by the last
        // computeStatistics call.
        AppExecutors.executeCached(() -> buildLineChart(lineChart, context));
    }

    /**
     * Fixed viewport offsets and disabled scaling keep the layout stable. X-axis labels are
     * hidden, so dates appear only through the marker installed here, which setBarData later fills
     * with dateLabels.
     */
    public void styleBarChart(Context context, BarChart chart) {

        chart.setViewPortOffsets(ConvertUtils.dp2px(40f), ConvertUtils.dp2px(20f), ConvertUtils.dp2px(15f), ConvertUtils.dp2px(5f));
        chart.setDrawBarShadow(false);
        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        chart.setBackgroundColor(Color.TRANSPARENT);

        CustomMarkerView mv = new CustomMarkerView(context, R.layout.layout_mark_view);
        boolean night = MyApplication.getInstance().isNightMode();
        if (night) {
            mv.getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
        } else {
            mv.getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
        }
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(false);

        YAxis leftAxis = chart.getAxisLeft();
        // Bars always start from zero on the left axis.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.colorPrimary));
        leftAxis.setTextSize(7f);


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Interpolates the value text size linearly from 11 at one date down to 6 at twenty dates,
     * clamped to that range; a dateCount of 0 or 1 returns 11.
     */
    private float getValueTextSize(int dateCount) {
        if (dateCount <= 1) {
            return 11f;
        }
        float minTextSize = 6f;
        float maxTextSize = 11f;
        // For example, 10 dates give 11 - 5 * 9 / 19 ≈ 8.63, and 25 dates compute to about 4.68,
        // which is raised to the minimum of 6.
        float textSize = maxTextSize - (maxTextSize - minTextSize) * (dateCount - 1) / 19;
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }
        return textSize;
    }

    private void buildBarChart(BarChart barChart, int showType, Context context) {
        // With no statistics yet, an empty list is used and the axis maximum is pinned to 0.
        // Otherwise the maximum is reset so it rescales to the new data.
        if (amountList == null) {
            amountList = new ArrayList<>();
            AppExecutors.postToMain(() -> barChart.getAxisLeft().setAxisMaximum(0));
        } else {
            AppExecutors.postToMain(barChart.getAxisLeft()::resetAxisMaximum);
        }
        boolean showIncome = showType == 1;
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < amountList.size(); i++) {
            BillAmount billAmount = amountList.get(i);
            if (showIncome) {
                values.add(new BarEntry(i, (float) billAmount.getIncome()));
            } else {
                values.add(new BarEntry(i, (float) billAmount.getPay()));
            }
        }
        int dateCount = amountList.size();
        // Value labels are drawn only for 1 to 20 bars, the same range over which getValueTextSize
        // shrinks the text.
        boolean drawDataLabel = dateCount > 0 && dateCount <= 20;
        float textSize = getValueTextSize(dateCount);
        BarDataSet set;
        // The bar index i matches the position in dateLabels, which the marker relies on to show
        // the date of a tapped bar.
        set = new BarDataSet(values, showIncome ? "收入" : "支出");
        set.setHighLightColor(Color.TRANSPARENT);
        if (showIncome) {
            set.setColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
        } else {
            set.setColor(SkinCompatResources.getColor(context, R.color.moneyPay));
        }
        set.setDrawValues(drawDataLabel);
        set.setValueTextSize(textSize);
        set.setValueTextColor(SkinCompatResources.getColor(context, R.color.textColorBlack));
        BarData data = new BarData(set);
        data.setValueFormatter(new LargeValueFormatter());
        data.setDrawValues(drawDataLabel);
        // All dataset building above runs on the background thread; only setBarData touches the
        // chart.
        AppExecutors.postToMain(() -> setBarData(barChart, data));
    }

    private void setBarData(BarChart barChart, BarData data) {
        // The marker receives the current lists on the main thread right before the new data, so a
        // tap never pairs new bars with old dates.
        if (barChart.getMarker() instanceof CustomMarkerView) {
            ((CustomMarkerView) barChart.getMarker()).setDateList(dateLabels);
            ((CustomMarkerView) barChart.getMarker()).setBillSelfList(amountList);
        }
        // The Y animation plays only the first time a chart receives data; later refreshes replace
        // the data without replaying it.
        boolean isFirstSet = barChart.getData() == null;

        barChart.setData(data);

        if (isFirstSet) {
            // 首次设置数据时播放动画
            barChart.animateY(ANIMATION_DURATION);
        } else {
            barChart.clearAnimation();
        }
        barChart.invalidate();
    }

    /**
     * Same layout as styleBarChart, but with drag highlighting enabled and no fixed axis minimum,
     * so the line chart's left axis can autoscale its floor.
     */
    public void styleLineChart(Context context, LineChart chart) {
        chart.setViewPortOffsets(ConvertUtils.dp2px(40f), ConvertUtils.dp2px(20f), ConvertUtils.dp2px(15f), ConvertUtils.dp2px(5f));
        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setFocusable(true);
        chart.setHighlightPerDragEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setScaleEnabled(false);

        chart.setDrawBorders(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);

        CustomMarkerView mv = new CustomMarkerView(context, R.layout.layout_mark_view);
        boolean night = MyApplication.getInstance().isNightMode();
        if (night) {
            mv.getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
        } else {
            mv.getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
        }
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(false);


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.colorPrimary));
        leftAxis.setTextSize(7f);


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);
    }


    /**
     * Both fill formatters return the left axis minimum at draw time, so each filled area reaches
     * down to the bottom of the visible axis.
     */
    private static float payFillLevel(LineChart chart, ILineDataSet ds, LineDataProvider provider) {
        return chart.getAxisLeft().getAxisMinimum();
    }

    private static float incomeFillLevel(LineChart chart, ILineDataSet ds, LineDataProvider provider) {
        return chart.getAxisLeft().getAxisMinimum();
    }

    /**
     * Unlike setBarData, the X animation replays on every refresh.
     */
    private static void setLineData(LineChart chart, LineData data) {
        chart.setData(data);
        chart.animateX(ANIMATION_DURATION);
        chart.invalidate();
    }

    private void buildLineChart(LineChart lineChart, Context context) {
        // Same empty-state handling as buildBarChart: with no statistics the axis maximum is
        // pinned to 0; otherwise it is reset.
        if (amountList == null) {
            amountList = new ArrayList<>();
            AppExecutors.postToMain(() -> lineChart.getAxisLeft().setAxisMaximum(0f));
        } else {
            AppExecutors.postToMain(lineChart.getAxisLeft()::resetAxisMaximum);
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();
        for (int i = 0; i < amountList.size(); i++) {
            BillAmount billAmount = amountList.get(i);
            // One pay point and one income point are added per date bucket, so both series share
            // the x indexes of dateLabels.
            yVals1.add(new Entry(i, (float) billAmount.getPay()));
            yVals2.add(new Entry(i, (float) billAmount.getIncome()));
        }

        // Chart color mode 0 pairs the pay line with the fade_pay fill and the income line with
        // fade_income; any other value swaps only the fill drawables, while the line colors stay
        // fixed.
        int incomeType = SettingAction.getMoneyColorMode();

        LineDataSet set1 = new LineDataSet(yVals1, "支出");

        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(true);
        // Circles are not drawn, so the circle radius and circle color set below have no visible
        // effect.
        set1.setDrawCircles(false);
        set1.setLineWidth(2f);
        set1.setCircleRadius(2.5f);
        set1.setHighLightColor(Color.TRANSPARENT);

        // This later setMode call replaces LINEAR, so the pay line is drawn as a horizontal
        // bezier.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setCircleColor(SkinCompatResources.getColor(context, R.color.moneyPay));
        set1.setColor(SkinCompatResources.getColor(context, R.color.moneyPay));

        if (incomeType == 0) {
            set1.setFillDrawable(SkinCompatResources.getDrawable(context, R.drawable.fade_pay));
        } else {
            set1.setFillDrawable(SkinCompatResources.getDrawable(context, R.drawable.fade_income));
        }
        // The lambda captures lineChart, so the fill level follows that chart's current axis
        // minimum.
        set1.setFillFormatter((dataSet, dataProvider) -> payFillLevel(lineChart, dataSet, dataProvider));

        LineDataSet set2 = new LineDataSet(yVals2, "收入");
        set2.setMode(LineDataSet.Mode.LINEAR);
        set2.setCubicIntensity(0.2f);
        set2.setDrawFilled(true);
        set2.setDrawCircles(false);
        set2.setLineWidth(2f);
        set2.setCircleRadius(2.5f);
        set2.setHighLightColor(Color.TRANSPARENT);

        // As with the pay set, this overrides LINEAR and draws the income line as a horizontal
        // bezier.
        set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set2.setCircleColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
        set2.setColor(SkinCompatResources.getColor(context, R.color.moneyIncome));

        if (incomeType == 0) {
            set2.setFillDrawable(SkinCompatResources.getDrawable(context, R.drawable.fade_income));
        } else {
            set2.setFillDrawable(SkinCompatResources.getDrawable(context, R.drawable.fade_pay));
        }
        set2.setFillFormatter((dataSet, dataProvider) -> incomeFillLevel(lineChart, dataSet, dataProvider));


        // The pay set is added at index 0 and the income set at index 1.
        dataSets.add(set1);
        dataSets.add(set2);

        LineData data = new LineData(dataSets);
        data.setValueFormatter(new LargeValueFormatter());
        data.setDrawValues(false);
        AppExecutors.postToMain(() -> setLineData(lineChart, data));

    }

    /**
     * Static entry point that forwards to the private togglePieType of the given manager.
     */
    public static void togglePieTypeOf(BillChartManager mgr, TextView tvPercentage, TextView tvDate, TextView tvCheck, PieChart pieChart, Context context, StatisticsBillAdapter adapter, View view) {
        mgr.togglePieType(tvPercentage, tvDate, tvCheck, pieChart, context, adapter, view);
    }

    /**
     * Flips showPayPie, redraws the category pie from the other side's map, and swaps the adapter
     * list to match. This relies on the last computeStatistics call for those maps and lists.
     */
    private void togglePieType(TextView tvPercentage, TextView tvDate, TextView tvCheck, PieChart pieChart, Context context, StatisticsBillAdapter adapter, View view) {
        if (showPayPie) {
            tvPercentage.setText("收入占比");
            tvDate.setText("收入数据");
            tvCheck.setText("收入");
            showPayPie = false;
            showPie(pieChart, context, incomeCategoryAmounts);
            adapter.setList(incomeTypes);
        } else {
            tvPercentage.setText("支出占比");
            tvDate.setText("支出数据");
            tvCheck.setText("支出");
            showPayPie = true;
            showPie(pieChart, context, payCategoryAmounts);
            adapter.setList(payTypes);
        }
    }

    /**
     * Must run on the main thread after computeStatistics, because it dereferences both category
     * maps. The switch control has three states depending on which sides have data.
     */
    private void refreshPieCheck(View check, TextView tvPercentage, TextView tvDate, PieChart pieChart, Context context,
                                 StatisticsBillAdapter adapter, StatisticsChartHelper.LoadCallback loadCallback) {
        TextView tvCheck = check.findViewById(R.id.pie_chart_check_text);
        ImageView ivCheck = check.findViewById(R.id.pie_chart_check_icon);
        TextView tvCheckTip = check.findViewById(R.id.pie_chart_check_tip_text);
        check.setVisibility(View.VISIBLE);
        // No data on either side: the switch is hidden, and the pie below falls through to the
        // empty income map, which draws the placeholder.
        if (payCategoryAmounts.size() == 0 && incomeCategoryAmounts.size() == 0) {
            check.setVisibility(View.GONE);
            check.setOnClickListener(null);
        } else if (payCategoryAmounts.size() != 0 && incomeCategoryAmounts.size() != 0) {
            tvCheckTip.setVisibility(View.VISIBLE);
            ivCheck.setVisibility(View.VISIBLE);
            check.setOnClickListener(new PieCheckClickListener(BillChartManager.this, tvPercentage, tvDate, tvCheck, pieChart, context, adapter));
        } else {
            ivCheck.setVisibility(View.GONE);
            tvCheckTip.setVisibility(View.GONE);
            check.setOnClickListener(null);
        }
        // Pay is shown only when the flag asks for it and pay data exists. Otherwise income is
        // shown, without clearing the flag, so a later refresh with pay data returns to pay.
        if (showPayPie && payCategoryAmounts.size() != 0) {
            showPie(pieChart, context, payCategoryAmounts);
            tvPercentage.setText("支出占比");
            tvDate.setText("支出数据");
            tvCheck.setText("支出");
            adapter.setList(payTypes);
        } else {
            showPie(pieChart, context, incomeCategoryAmounts);
            tvPercentage.setText("收入占比");
            tvDate.setText("收入数据");
            tvCheck.setText("收入");
            adapter.setList(incomeTypes);
        }
        // The callback fires as soon as the pie work is queued; the pie itself is drawn later on
        // the main thread.
        if (loadCallback != null) {
            loadCallback.onFinished();
        }
    }

    /**
     * Posted to the main thread because refreshPieCheck changes view visibility, text and
     * listeners.
     */
    public void refreshPieChart(PieChart pieChart, Context context, TextView tvPercentage, TextView tvDate,
                                View check, StatisticsBillAdapter adapter,
                                StatisticsChartHelper.LoadCallback loadCallback) {
        AppExecutors.postToMain(() -> refreshPieCheck(check, tvPercentage, tvDate, pieChart, context, adapter, loadCallback));
    }

    /**
     * Only posts to the main thread; no data is computed for the empty state.
     */
    private void showEmptyChart(Context context, PieChart pieChart) {
        AppExecutors.postToMain(() -> showEmptyPie(context, pieChart));
    }

    /**
     * 在主线程渲染空馅饼图
     */
    private static void showEmptyPie(Context context, PieChart pieChart) {

        // 创建模拟数据点（空状态）
        ArrayList<PieEntry> values = new ArrayList<>();
        // A single slice with any positive value fills the whole ring, so the empty state looks
        // like a full grey donut.
        float emptyValue = 1f;  // 任意非0正数
        values.add(new PieEntry(emptyValue, ""));  // 空名称

        // 配置数据集
        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // 空状态配色
        ArrayList<Integer> colors = new ArrayList<>();
        // Only the pieChartNone color is used, so the ring reads as "no data" rather than as a
        // category.
        colors.add(SkinCompatResources.getColor(context, R.color.pieChartNone));
        dataSet.setColors(colors);

        // 标签配置
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);

        PieData data = new PieData(dataSet);
        data.setDrawValues(false);  // 禁用数值显示

        // When pieChart is null the placeholder is built but never drawn.
        if (pieChart != null) {
            pieChart.setDrawCenterText(false);   // 禁用中心文字显示
            pieChart.setDrawEntryLabels(false);  // 禁用条目标签显示
            pieChart.setData(data);
            pieChart.highlightValues(null);      // 取消默认的高亮
            pieChart.animateY(ANIMATION_DURATION, Easing.EaseInOutQuad);
            pieChart.invalidate();
        }

    }

    /**
     * 设置饼图数据
     */
    private void showPie(PieChart pieChart, Context context, TreeMap<String, Double> amounts) {
        // A null or empty map draws the placeholder. Otherwise fillPieChart runs on the background
        // executor and then posts the drawing.
        if (amounts == null || amounts.size() == 0) {
            showEmptyChart(context, pieChart);
            return;
        }
        AppExecutors.executeCached(() -> fillPieChart(amounts, pieChart, context));
    }

    /**
     * Mirrors refreshPieCheck for the tag maps, but the adapter always gets tagTypes, which hold
     * both pay and income per tag, and there is no load callback. Must run on the main thread
     * after computeStatistics.
     */
    private void refreshTagPieCheck(TagStatisticsAdapter tagStatisticsAdapter, View check, PieChart tagChart, Context context) {
        tagStatisticsAdapter.setList(tagTypes);
        TextView tvTagCheck = check.findViewById(R.id.tag_chart_check_text);
        ImageView ivTagCheck = check.findViewById(R.id.tag_chart_check_icon);
        TextView tvTagCheckTip = check.findViewById(R.id.tag_chart_check_tip_text);
        check.setVisibility(View.VISIBLE);
        if (payTagAmounts.size() == 0 && incomeTagAmounts.size() == 0) {
            check.setVisibility(View.GONE);
            check.setOnClickListener(null);
        } else if (payTagAmounts.size() != 0 && incomeTagAmounts.size() != 0) {
            tvTagCheckTip.setVisibility(View.VISIBLE);
            ivTagCheck.setVisibility(View.VISIBLE);
            // Only this case makes the switch clickable.
            check.setOnClickListener(view -> {
                toggleTagPieType(tvTagCheck, tagChart, context, view);
            });
        } else {
            ivTagCheck.setVisibility(View.GONE);
            tvTagCheckTip.setVisibility(View.GONE);
            check.setOnClickListener(null);
        }
        // Falls back to income when pay has no tag data, keeping showPayTagPie unchanged.
        if (showPayTagPie && payTagAmounts.size() != 0) {
            showPie(tagChart, context, payTagAmounts);
            tvTagCheck.setText("支出");
        } else {
            showPie(tagChart, context, incomeTagAmounts);
            tvTagCheck.setText("收入");
        }
    }

    /**
     * Flips showPayTagPie and redraws the tag pie from the other map; the tag adapter list is not
     * changed.
     */
    private void toggleTagPieType(TextView tvTagCheck, PieChart tagChart, Context context, View view) {
        if (showPayTagPie) {
            tvTagCheck.setText("收入");
            showPayTagPie = false;
            showPie(tagChart, context, incomeTagAmounts);
        } else {
            tvTagCheck.setText("支出");
            showPayTagPie = true;
            showPie(tagChart, context, payTagAmounts);
        }
    }

    /**
     * Posted to the main thread because refreshTagPieCheck changes views and listeners.
     */
    public void refreshTagChart(PieChart tagChart, Context context, View check, TagStatisticsAdapter tagStatisticsAdapter) {
        AppExecutors.postToMain(() -> refreshTagPieCheck(tagStatisticsAdapter, check, tagChart, context));
    }

    /**
     * 统计账单
     */
    public void computeStatistics(List<Bill> data, long start, long end) {

        // Each call allocates new collections, so a marker or adapter that was handed the old
        // lists keeps showing them until it is given the new ones.
        payCategoryAmounts = new TreeMap<>();
        incomeCategoryAmounts = new TreeMap<>();
        payTypes = new ArrayList<>();
        incomeTypes = new ArrayList<>();
        HashMap<Long, TagParentType> tagParentTypeHashMap = new HashMap<>();
        payTagAmounts = new TreeMap<>();
        incomeTagAmounts = new TreeMap<>();
        tagTypes = new ArrayList<>();
        totalIncome = 0;
        totalPay = 0;

        amountList = new ArrayList<>();
        dateLabels = new ArrayList<>();

        // data is iterated below regardless of this null check.
        billCount = data == null ? 0 : data.size();

        HashMap<String, BillParentType> payTypeMap = new HashMap<>();
        HashMap<String, BillParentType> incomeTypeMap = new HashMap<>();

        HashMap<String, BillAmount> amountMap = new HashMap<>();
        // The bucket key format must match the one used when walking the date range at the end, or
        // no bucket would be found.
        String formatPattern = monthly ? "yyyy-MM" : "yyyy-MM-dd";
        for (Bill bill : data) {
            String time = TimeUtils.millis2String(bill.getTime(), formatPattern);
            // Bills that share a bucket key accumulate into one BillAmount. For example, two pay
            // bills of -20 and -30 on the same day give a pay of 50.
            if (amountMap.containsKey(time)) {
                BillAmount billAmount = amountMap.get(time);
                // Bills with parent category id 9 count as income and all others as pay. Costs go
                // in as absolute values, so the sign of the stored cost does not matter here.
                if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                    //支出
                    billAmount.addPay(Math.abs(bill.getCost()));
                } else {
                    billAmount.addIncome(Math.abs(bill.getCost()));
                }
            } else {
                BillAmount billAmount = new BillAmount();
                if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                    //支出
                    billAmount.addPay(Math.abs(bill.getCost()));
                } else {
                    billAmount.addIncome(Math.abs(bill.getCost()));
                }
                amountMap.put(time, billAmount);
            }

            // 统计类型数据
            if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                int name;
                String desc;
                String icon;
                // In child mode with a known child name, the key is the child id and the label is
                // "parent-child". Otherwise the key is the parent id and the label is the parent's
                // name.
                if (childCategoryMode != 0 && ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                    //子分类名称
                    name = bill.getChildCategoryId();
                    desc = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                    icon = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
                } else {
                    //父分类名称
                    name = bill.getParentCategoryId();
                    desc = ParentCategoryActions.categoryNames.get(name);
                    icon = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
                }
                // Categories without a name all merge under "其他", sharing one slice and one list
                // row.
                if (TextUtils.isEmpty(desc)) {
                    desc = "其他";
                }
                // The pie map is keyed by display name, so two categories with the same label
                // merge into one slice.
                if (payCategoryAmounts.containsKey(desc)) {
                    double cost = payCategoryAmounts.get(desc) + Math.abs(bill.getCost());
                    payCategoryAmounts.put(desc, cost);
                } else {
                    payCategoryAmounts.put(desc, Math.abs(bill.getCost()));
                }
                totalPay += Math.abs(bill.getCost());
                // payTypeMap uses the same key as payCategoryAmounts. addCost receives the raw
                // bill cost, while the pie map and totalPay receive absolute values.
                if (!payTypeMap.containsKey(desc)) {
                    BillParentType billParentType = new BillParentType();
                    billParentType.setParentCategoryId(name);
                    billParentType.setParentCategoryName(desc);
                    billParentType.setIconUrl(icon);
                    billParentType.addBillNum();
                    billParentType.addCost(bill.getCost());
                    billParentType.setIncome(false);
                    billParentType.addBill(bill);
                    payTypeMap.put(desc, billParentType);
                } else {
                    BillParentType billParentType = payTypeMap.get(desc);
                    billParentType.addBillNum();
                    billParentType.addCost(bill.getCost());
                    billParentType.addBill(bill);
                }
            } else if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                //收入分类饼图数据
                int name = bill.getChildCategoryId();
                String desc;
                String icon;
                if (childCategoryMode == 0) {
                    if (ChildCategoryHelper.parentChildIdById.containsKey(bill.getChildCategoryId())) {
                        name = ChildCategoryHelper.parentChildIdById.get(bill.getChildCategoryId());
                        desc = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId());
                    } else {
                        desc = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                    }
                    icon = ChildCategoryHelper.getIconUrlById(name);
                } else {
                    // In child mode, the label becomes "category-child" for ids in categoryIdMap,
                    // and the icon comes from the child id itself.
                    if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                        desc = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                    } else {
                        desc = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                    }
                    icon = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
                }
                if (TextUtils.isEmpty(desc)) {
                    desc = "其他";
                }
                // Income rows always get an icon, falling back to "ic_income_other".
                if (TextUtils.isEmpty(icon)) {
                    icon = "ic_income_other";
                }
                if (incomeCategoryAmounts.containsKey(desc)) {
                    double cost = incomeCategoryAmounts.get(desc) + Math.abs(bill.getCost());
                    incomeCategoryAmounts.put(desc, cost);
                } else {
                    incomeCategoryAmounts.put(desc, Math.abs(bill.getCost()));
                }
                // totalIncome uses the same absolute values as the income pie map, so pie
                // percentages and list percentages share a base.
                totalIncome += Math.abs(bill.getCost());
                if (!incomeTypeMap.containsKey(desc)) {
                    BillParentType billParentType = new BillParentType();
                    billParentType.setParentCategoryId(name);
                    billParentType.setParentCategoryName(desc);
                    billParentType.setIconUrl(icon);
                    billParentType.addBillNum();
                    billParentType.addCost(bill.getCost());
                    billParentType.setIncome(true);
                    billParentType.addBill(bill);
                    incomeTypeMap.put(desc, billParentType);
                } else {
                    BillParentType billParentType = incomeTypeMap.get(desc);
                    billParentType.addBillNum();
                    billParentType.addCost(bill.getCost());
                    billParentType.addBill(bill);
                }
            }

            // 统计标签数据
            if (bill.getTags() != null) {
                for (Long tagId : bill.getTags()) {
                    // Tag ids that no longer resolve are skipped.
                    Tag tag = TagRepository.findTagById(tagId);
                    if (tag == null) {
                        continue;
                    }
                    // With the default filterTagId of 0, only tags whose id or parent id is 0 pass
                    // this check.
                    if (tag.getTagId() == filterTagId || tag.getParentTagId() == filterTagId) {
                        // List rows are keyed by tag id, while the tag pie maps below are keyed by
                        // tag name, so two tags with the same name share a slice but keep separate
                        // rows.
                        if (!tagParentTypeHashMap.containsKey(tagId)) {
                            TagParentType tagParentType = new TagParentType();
                            tagParentType.setTagId(tagId);
                            tagParentType.setTagName(tag.getTagName());
                            tagParentType.addBillNum();
                            // Each tag row accumulates income and pay separately with the raw bill
                            // cost, as well as a bill count and the bills themselves.
                            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                                tagParentType.addIncome(bill.getCost());
                            } else {
                                tagParentType.addPay(bill.getCost());
                            }
                            tagParentType.addBill(bill);
                            tagParentTypeHashMap.put(tagId, tagParentType);
                        } else {
                            TagParentType tagParentType = tagParentTypeHashMap.get(tagId);
                            tagParentType.addBillNum();
                            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                                tagParentType.addIncome(bill.getCost());
                            } else {
                                tagParentType.addPay(bill.getCost());
                            }
                            tagParentType.addBill(bill);
                        }
                        // The tag pie maps use absolute values, following the same id-9 income
                        // rule as the category statistics.
                        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                            if (incomeTagAmounts.containsKey(tag.getTagName())) {
                                double cost = incomeTagAmounts.get(tag.getTagName()) + Math.abs(bill.getCost());
                                incomeTagAmounts.put(tag.getTagName(), cost);
                            } else {
                                incomeTagAmounts.put(tag.getTagName(), Math.abs(bill.getCost()));
                            }
                            Math.abs(bill.getCost());
                        } else {
                            if (payTagAmounts.containsKey(tag.getTagName())) {
                                double cost = payTagAmounts.get(tag.getTagName()) + Math.abs(bill.getCost());
                                payTagAmounts.put(tag.getTagName(), cost);
                            } else {
                                payTagAmounts.put(tag.getTagName(), Math.abs(bill.getCost()));
                            }
                            Math.abs(bill.getCost());
                        }
                    }
                }
            }

        }
        // Percent is the type's cost over totalPay, times 100; for example, 300 out of 1200 gives
        // 25. The loops run only when their map has entries.
        for (Map.Entry<String, BillParentType> map : payTypeMap.entrySet()) {
            BillParentType billParentType = map.getValue();
            billParentType.setPercent(billParentType.getCost() / totalPay * 100);
            payTypes.add(billParentType);
        }
        for (Map.Entry<String, BillParentType> map : incomeTypeMap.entrySet()) {
            BillParentType billParentType = map.getValue();
            billParentType.setPercent(billParentType.getCost() / totalIncome * 100);
            incomeTypes.add(billParentType);
        }
        for (Map.Entry<Long, TagParentType> map : tagParentTypeHashMap.entrySet()) {
            TagParentType tagParentType = map.getValue();
            tagTypes.add(tagParentType);
        }

        // Each list is ordered by its element type's own natural ordering.
        Collections.sort(tagTypes);
        Collections.sort(payTypes);
        Collections.sort(incomeTypes);

        // Monthly mode starts at midnight on the first day of start's month and adds one bucket
        // per month while that point is at or before end. For example, a start on Jan 15 and an
        // end on Mar 10 give Jan, Feb and Mar.
        if (monthly) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            while (calendar.getTimeInMillis() <= end) {
                String time = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM");
                if (amountMap.containsKey(time)) {
                    amountList.add(amountMap.get(time));
                } else {
                    amountList.add(new BillAmount());
                }
                dateLabels.add(time);
                calendar.add(Calendar.MONTH, 1);
            }
        } else {
            // 添加每日数据
            while (start <= end) {
                String time = TimeUtils.millis2String(start, "yyyy-MM-dd");
                if (amountMap.containsKey(time)) {
                    amountList.add(amountMap.get(time));
                } else {
                    amountList.add(new BillAmount());
                }
                dateLabels.add(time);
                start = DateUtils.shiftDays(start, 1);
            }
        }
    }

}
