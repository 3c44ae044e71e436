package com.welrovel.bill.manager.chart;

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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.StatisticsBillAdapter;
import com.welrovel.bill.adapter.TagStatisticsAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StatisticsSettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.BillParentType;
import com.welrovel.bill.entity.BillYear;
import com.welrovel.bill.entity.DateForm;
import com.welrovel.bill.entity.MaxAmount;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.entity.TagParentType;
import com.welrovel.bill.manager.BudgetManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.mark.CustomMarkerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import skin.support.content.res.SkinCompatResources;

/**
 * 统计页（周、月、年、自定义范围、分类/成员明细）的数据汇总与图表绘制。
 * <p>
 * Loading methods compute on a worker thread and call their LoadCallback on the main thread;
 * drawing methods read the data of the last load. A series load (daily, monthly or yearly buckets)
 * keeps one amount per bucket, the bucket labels (which the chart markers show), the totals and
 * the date form rows. buildBillSummaries keeps the category, tag and per-day figures. Parent
 * category 9 is income, every other bill is spending, counted by absolute cost.
 */
public class StatisticsChartHelper {

    public interface LoadCallback {
        void onFinished();
    }

    public interface SankeyCallback {
        void onLoaded(List<BillParentType> expense, List<BillParentType> income);
    }

    private static final int ANIMATION_DURATION = 800;

    /** 支出、收入分类（收支对比图与分类列表） **/
    public List<BillParentType> expenseParentTypes = new ArrayList<>();
    public List<BillParentType> incomeParentTypes = new ArrayList<>();
    /** 标签统计 **/
    public List<TagParentType> tagList = new ArrayList<>();
    /** 分类、标签金额，按名称 **/
    public TreeMap<String, Double> categoryPayMap = new TreeMap<>();
    public TreeMap<String, Double> categoryIncomeMap = new TreeMap<>();
    public TreeMap<String, Double> tagPayMap = new TreeMap<>();
    public TreeMap<String, Double> tagIncomeMap = new TreeMap<>();
    /** 每日收支（yyyy-MM-dd），每月收支（月份 0-11）与单日最大值，供热力图和报告使用 **/
    public HashMap<String, BillAmount> dayAmountMap = new HashMap<>();
    public HashMap<Integer, BillYear> monthAmountMap = new HashMap<>();
    public MaxAmount maxAmount = new MaxAmount();

    private List<BillAmount> series = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private List<DateForm> dateForms = new ArrayList<>();
    private double totalPay;
    private double totalIncome;
    /** 周统计柱子从 1 开始编号 **/
    private int seriesOffset;
    /** 年度资产走势的年份 **/
    private int lineYear;

    private boolean showPayPie = true;
    private boolean showPayTagPie = true;
    private boolean memberShowAmount;

    private final AssetChartManager assetChart = new AssetChartManager();

    // ---------------------------------------------------------------- chart styles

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

    public void stylePieChartWithContext(Context context, PieChart pieChart) {
        stylePieChart(pieChart);
        pieChart.setTransparentCircleColor(SkinCompatResources.getColor(context, R.color.white));
    }

    /** 无标记的柱状图（周统计、年统计） **/
    public void styleSimpleBarChart(Context context, BarChart chart) {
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
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.colorPrimary));
        leftAxis.setTextSize(7f);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
    }

    /** 带日期标记的柱状图 **/
    public void styleBarChartWithMarker(Context context, BarChart chart) {
        styleSimpleBarChart(context, chart);
        chart.setMarker(newMarker(context, chart));
    }

    /** 展开的柱状图：带标记并显示横轴标签 **/
    public void styleBarChartWithAxis(Context context, BarChart chart) {
        styleBarChartWithMarker(context, chart);
        chart.getXAxis().setDrawLabels(true);
    }

    public void styleLineChartWithMarker(Context context, LineChart chart) {
        chart.setViewPortOffsets(ConvertUtils.dp2px(40f), ConvertUtils.dp2px(20f), ConvertUtils.dp2px(15f), ConvertUtils.dp2px(5f));
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setHighlightPerDragEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDrawBorders(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setMarker(newMarker(context, chart));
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
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
    }

    private static CustomMarkerView newMarker(Context context, com.github.mikephil.charting.charts.Chart<?> chart) {
        CustomMarkerView marker = new CustomMarkerView(context, R.layout.layout_mark_view);
        marker.getBackgroundView().setBackgroundResource(MyApplication.getInstance().isNightMode()
                ? R.drawable.bg_mark_view_night : R.drawable.background_translate_view);
        marker.setChartView(chart);
        return marker;
    }

    // ---------------------------------------------------------------- totals

    public double getTotalPay() {
        return totalPay;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    /** 最近一次加载的报表行（有收支的日、月或年） **/
    public List<DateForm> getDateForms() {
        return dateForms;
    }

    // ---------------------------------------------------------------- series loads

    /** 近 7 日或本周（按统计设置）的每日收支 **/
    public void refreshWeekView(BarChart barChart, LoadCallback callback) {
        AppExecutors.executeCached(() -> {
            long end = DateUtils.getDayEndTime(System.currentTimeMillis());
            int days = 7;
            if (StatisticsSettingAction.getBarMode() != 0) {
                // Monday to today; Sunday (1) closes a full week
                int weekday = DateUtils.getDayOfWeek(System.currentTimeMillis());
                days = weekday == 1 ? 7 : weekday - 1;
            }
            long start = DateUtils.getStartOfDayOf(DateUtils.shiftDays(end, 1 - days));
            loadDays(BillDao.findBillsInRange(start, end, BillDao.buildAccountBookFilter()), start, end, -1, 1, callback);
        });
    }

    /** 账单月（周期）的每日收支、报表与资产走势所用的日期范围 **/
    public void refreshDayRange(BarChart barChart, LineChart lineChart, int year, int month, LoadCallback callback) {
        refreshRangeBars(barChart, year, month, -1, callback);
    }

    public void refreshDailyTotals(BarChart barChart, int year, int month, LoadCallback callback) {
        refreshRangeBars(barChart, year, month, -1, callback);
    }

    /**
     * 账单月的每日收支，userId 大于 0 时只统计该成员记的账单
     */
    public void refreshRangeBars(BarChart barChart, int year, int month, int userId, LoadCallback callback) {
        AppExecutors.executeCached(() -> loadDays(BillDao.getBillBriefsForRange(year, month),
                DateUtils.getBillPeriodStart(year, month), DateUtils.getBillPeriodEndWithDay(year, month), userId, 0, callback));
    }

    public void refreshDailyBarsFromList(List<Bill> bills, BarChart barChart, int year, int month, LoadCallback callback) {
        AppExecutors.executeCached(() -> loadDays(bills, DateUtils.getBillPeriodStart(year, month),
                DateUtils.getBillPeriodEndWithDay(year, month), -1, 0, callback));
    }

    /** 一年 12 个月的收支与报表，以及年度资产走势 **/
    public void refreshMonthlyTrend(LineChart lineChart, int year, LoadCallback callback) {
        lineYear = year;
        refreshMonthlyTotals(year, -1, callback);
    }

    public void refreshMonthlyTotals(int year, int userId, LoadCallback callback) {
        AppExecutors.executeCached(() -> loadMonths(BillDao.findYearBillsForStatistics(year), year, userId, callback));
    }

    public void refreshYearTotals(List<Bill> bills, int year, LoadCallback callback) {
        AppExecutors.executeCached(() -> loadMonths(bills, year, -1, callback));
    }

    /** 全部年份的逐年收支与报表 **/
    public void refreshYearlyTrend(LoadCallback callback) {
        AppExecutors.executeCached(() -> {
            List<Bill> bills = BillDao.findTotalBills();
            int first = DateUtils.getYear(System.currentTimeMillis());
            for (Bill bill : bills) {
                first = Math.min(first, DateUtils.getYear(bill.getTime()));
            }
            List<Long> starts = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (int year = first; year <= DateUtils.getYear(System.currentTimeMillis()); year++) {
                starts.add(DateUtils.getStartOfYear(year));
                names.add(year + "年");
            }
            fillSeries(bills, starts, names, DateUtils.getStartOfYear(DateUtils.getYear(System.currentTimeMillis()) + 1), -1);
            finish(callback);
        });
    }

    /**
     * 自定义范围的每日收支与资产走势
     */
    public void loadLineChart(LineChart billLineChart, LineChart assetLineChart, long startTime, long endTime, LoadCallback callback) {
        AppExecutors.executeCached(() -> {
            loadDays(BillDao.listBillsInRangeNoReimburse(startTime, endTime), startTime, endTime, -1, 0, null);
            loadAssetLine(assetLineChart, startTime, endTime, callback::onFinished);
        });
    }

    /**
     * offset is the x of the first bar (the week chart counts from 1).
     */
    private void loadDays(List<Bill> bills, long start, long end, int userId, int offset, LoadCallback callback) {
        List<Long> starts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (long day = DateUtils.getStartOfDayOf(start); day <= end; day = DateUtils.shiftDays(day, 1)) {
            starts.add(day);
            names.add(TimeUtils.millis2String(day, "yyyy-MM-dd"));
        }
        fillSeries(bills, starts, names, DateUtils.getStartOfDayOf(end) + 24 * 3600 * 1000L, userId);
        seriesOffset = offset;
        if (callback != null) {
            finish(callback);
        }
    }

    private void loadMonths(List<Bill> bills, int year, int userId, LoadCallback callback) {
        List<Long> starts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int month = 0; month < 12; month++) {
            starts.add(DateUtils.getMonthStart(year, month));
            names.add((month + 1) + "月");
        }
        fillSeries(bills, starts, names, DateUtils.getStartOfYear(year + 1), userId);
        finish(callback);
    }

    /**
     * Adds each bill to the bucket whose start is the last one not after its time (buckets end at
     * the next start, the last one at end), optionally only bills that userId wrote.
     */
    private void fillSeries(List<Bill> bills, List<Long> starts, List<String> names, long end, int userId) {
        List<BillAmount> amounts = new ArrayList<>();
        for (int i = 0; i < starts.size(); i++) {
            amounts.add(new BillAmount());
        }
        double pay = 0;
        double income = 0;
        if (bills != null) {
            for (Bill bill : bills) {
                if ((userId > 0 && creator(bill) != userId) || bill.getTime() >= end) {
                    continue;
                }
                int index = Collections.binarySearch(starts, bill.getTime());
                index = index >= 0 ? index : -index - 2;
                if (index < 0) {
                    continue;
                }
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    amounts.get(index).addIncome(bill.getCost());
                    income += Math.abs(bill.getCost());
                } else {
                    amounts.get(index).addPay(bill.getCost());
                    pay += Math.abs(bill.getCost());
                }
            }
        }
        List<DateForm> forms = new ArrayList<>();
        for (int i = 0; i < amounts.size(); i++) {
            BillAmount amount = amounts.get(i);
            if (amount.getPay() != 0 || amount.getIncome() != 0) {
                DateForm form = new DateForm();
                form.setDate(names.get(i));
                form.setTime(starts.get(i));
                form.setPay(amount.getPay());
                form.setIncome(amount.getIncome());
                form.setBalance(amount.getIncome() - amount.getPay());
                forms.add(form);
            }
        }
        series = amounts;
        labels = names;
        dateForms = forms;
        totalPay = pay;
        totalIncome = income;
        seriesOffset = 0;
    }

    private static int creator(Bill bill) {
        return bill.getFromUserId() != 0 ? bill.getFromUserId() : bill.getUserId();
    }

    private static void finish(LoadCallback callback) {
        AppExecutors.postToMain(() -> {
            if (callback != null) {
                callback.onFinished();
            }
        });
    }

    // ---------------------------------------------------------------- series drawing

    /** 周统计柱状图，type 0 支出、1 收入 **/
    public void refreshWeekBars(BarChart barChart, Context context, int type) {
        drawBars(barChart, context, type, false, series, labels);
    }

    /**
     * 每日柱状图，mode 0 支出、1 收入、2 结余。当前账单月只画到今天；showValues 时柱上显示金额。
     */
    public void refreshVisibleDailyBars(BarChart barChart, Context context, int year, int month, int mode, boolean showValues) {
        int count = visibleDays(year, month);
        drawBars(barChart, context, mode, showValues, series.subList(0, count), labels.subList(0, count));
    }

    /** 每月（或全部年份时每年）柱状图，mode 0 支出、1 收入、2 结余 **/
    public void refreshMonthBars(BarChart barChart, Context context, int mode) {
        drawBars(barChart, context, mode, false, series, labels);
    }

    /** 每日折线，mode 0 支出、1 收入、其他为收支两条 **/
    public void refreshTrendLines(LineChart lineChart, Context context, int year, int month, int mode) {
        int count = visibleDays(year, month);
        drawLines(lineChart, context, mode, series.subList(0, count), labels.subList(0, count));
    }

    /** 每月（或每年）折线，mode 同 refreshTrendLines **/
    public void refreshMonthLines(LineChart lineChart, Context context, int mode) {
        drawLines(lineChart, context, mode, series, labels);
    }

    /** 自定义范围：收支折线与资产走势 **/
    public void showLineChart(LineChart billLineChart, LineChart assetLineChart, Context context) {
        drawLines(billLineChart, context, 2, series, labels);
        assetChart.updateLineChartAsync(assetLineChart, context);
    }

    /** 账单月的资产走势 **/
    public void refreshBalanceLine(LineChart lineChart, Context context, int year, int month) {
        loadAssetLine(lineChart, DateUtils.getBillPeriodStart(year, month), DateUtils.getBillPeriodEndWithDay(year, month),
                () -> assetChart.updateLineChartAsync(lineChart, context));
    }

    /** refreshMonthlyTrend 所选年份的资产走势 **/
    public void refreshAssetLine(LineChart lineChart, Context context) {
        loadAssetLine(lineChart, DateUtils.getStartOfYear(lineYear), DateUtils.getEndOfYear(lineYear),
                () -> assetChart.updateLineChartAsync(lineChart, context));
    }

    /**
     * Daily asset total from start to today (or end), for bills that have an account, over the
     * statistics books.
     */
    private void loadAssetLine(LineChart lineChart, long start, long end, AssetChartManager.LoadCallback callback) {
        assetChart.loadLineChartAsync(lineChart, start, Math.min(end, System.currentTimeMillis()),
                " and assetId != 0 and assetId != -1", BillDao.getAccountBookIdsClause(), callback);
    }

    /** Days of the series to show: up to today when the bill month is the current one. */
    private int visibleDays(int year, int month) {
        long now = System.currentTimeMillis();
        int count = series.size();
        if (now >= DateUtils.getBillPeriodStart(year, month) && now <= DateUtils.getBillPeriodEndWithDay(year, month)) {
            count = Math.min(count, DateUtils.daysBetween(DateUtils.getBillPeriodStart(year, month), now) + 1);
        }
        return Math.max(0, count);
    }

    private void drawBars(BarChart chart, Context context, int mode, boolean showValues, List<BillAmount> amounts, List<String> names) {
        List<BillAmount> data = new ArrayList<>(amounts);
        List<String> dates = new ArrayList<>(names);
        int offset = seriesOffset;
        ArrayList<BarEntry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        int payColor = SkinCompatResources.getColor(context, R.color.moneyPay);
        int incomeColor = SkinCompatResources.getColor(context, R.color.moneyIncome);
        boolean negative = false;
        for (int i = 0; i < data.size(); i++) {
            BillAmount amount = data.get(i);
            double value = mode == 0 ? amount.getPay() : mode == 1 ? amount.getIncome() : amount.getIncome() - amount.getPay();
            negative |= value < 0;
            values.add(new BarEntry(i + offset, (float) value));
            colors.add(mode == 0 || value < 0 ? payColor : incomeColor);
        }
        BarDataSet set = new BarDataSet(values, mode == 0 ? "支出" : mode == 1 ? "收入" : "结余");
        set.setHighLightColor(Color.TRANSPARENT);
        set.setColors(colors);
        set.setDrawValues(showValues);
        set.setValueTextSize(showValues && data.size() > 20 ? 6f : 9f);
        set.setValueTextColor(SkinCompatResources.getColor(context, R.color.textColorBlack));
        BarData barData = new BarData(set);
        barData.setValueFormatter(new LargeValueFormatter());
        barData.setDrawValues(showValues);
        boolean allowNegative = negative;
        AppExecutors.postToMain(() -> {
            if (chart.getMarker() instanceof CustomMarkerView) {
                ((CustomMarkerView) chart.getMarker()).setDateList(dates);
                ((CustomMarkerView) chart.getMarker()).setBillSelfList(data);
            }
            if (allowNegative) {
                chart.getAxisLeft().resetAxisMinimum();
            } else {
                chart.getAxisLeft().setAxisMinimum(0f);
            }
            boolean first = chart.getData() == null;
            chart.setData(barData);
            if (first) {
                chart.animateY(ANIMATION_DURATION);
            }
            chart.invalidate();
        });
    }

    private void drawLines(LineChart chart, Context context, int mode, List<BillAmount> amounts, List<String> names) {
        List<BillAmount> data = new ArrayList<>(amounts);
        List<String> dates = new ArrayList<>(names);
        ArrayList<Entry> pays = new ArrayList<>();
        ArrayList<Entry> incomes = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            pays.add(new Entry(i, (float) data.get(i).getPay()));
            incomes.add(new Entry(i, (float) data.get(i).getIncome()));
        }
        boolean swapFill = SettingAction.getMoneyColorMode() != 0;
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        if (mode != 1) {
            sets.add(lineSet(chart, context, pays, "支出", R.color.moneyPay, swapFill ? R.drawable.fade_income : R.drawable.fade_pay));
        }
        if (mode != 0) {
            sets.add(lineSet(chart, context, incomes, "收入", R.color.moneyIncome, swapFill ? R.drawable.fade_pay : R.drawable.fade_income));
        }
        LineData lineData = new LineData(sets);
        lineData.setValueFormatter(new LargeValueFormatter());
        lineData.setDrawValues(false);
        AppExecutors.postToMain(() -> {
            if (chart.getMarker() instanceof CustomMarkerView) {
                ((CustomMarkerView) chart.getMarker()).setDateList(dates);
                ((CustomMarkerView) chart.getMarker()).setBillSelfList(data);
            }
            chart.setData(lineData);
            chart.animateX(ANIMATION_DURATION);
            chart.invalidate();
        });
    }

    private static LineDataSet lineSet(LineChart chart, Context context, List<Entry> entries, String label, int color, int fill) {
        LineDataSet set = new LineDataSet(entries, label);
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawFilled(true);
        set.setDrawCircles(false);
        set.setLineWidth(2f);
        set.setHighLightColor(Color.TRANSPARENT);
        set.setColor(SkinCompatResources.getColor(context, color));
        set.setFillDrawable(SkinCompatResources.getDrawable(context, fill));
        set.setFillFormatter((dataSet, provider) -> chart.getAxisLeft().getAxisMinimum());
        return set;
    }

    // ---------------------------------------------------------------- category and tag summaries

    /**
     * Groups bills by category and tag.
     *
     * @param childMode 按二级分类分组（单个一级分类的明细页）
     * @param compare   计算与上一周期、上一周期同期和去年同月的对比
     * @param isMonth   year/month 是账单月；否则 year 是年份（0 为全部年份，不做对比）
     * @param mode      0 一级分类；1 含二级分类（支出为“一级-二级”）
     * @param filter    mode 1 时只用二级分类名称，不带一级分类前缀
     * @param tagType   0 所有标签；1 一级标签（含二级标签的账单）；2 一级标签（不含二级标签）；3 二级标签
     */
    public void buildBillSummaries(List<Bill> bills, boolean childMode, boolean compare, boolean isMonth, int year, int month,
                                   int mode, boolean filter, int tagType) {
        Map<String, BillParentType> pays = new LinkedHashMap<>();
        Map<String, BillParentType> incomes = new LinkedHashMap<>();
        TreeMap<String, Double> payMap = new TreeMap<>();
        TreeMap<String, Double> incomeMap = new TreeMap<>();
        Map<Long, TagParentType> tags = new LinkedHashMap<>();
        TreeMap<String, Double> tagPays = new TreeMap<>();
        TreeMap<String, Double> tagIncomes = new TreeMap<>();
        HashMap<String, BillAmount> days = new HashMap<>();
        HashMap<Integer, BillYear> months = new HashMap<>();
        double payTotal = 0;
        double incomeTotal = 0;
        for (Bill bill : bills == null ? new ArrayList<Bill>() : bills) {
            boolean income = bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID;
            double cost = Math.abs(bill.getCost());
            String desc = categoryName(bill, childMode, mode, filter);
            Map<String, BillParentType> types = income ? incomes : pays;
            BillParentType type = types.get(desc);
            if (type == null) {
                type = new BillParentType();
                boolean child = childMode || income || mode != 0;
                type.setParentCategoryId(child && ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())
                        ? bill.getChildCategoryId() : bill.getParentCategoryId());
                type.setParentCategoryName(desc);
                String icon = child ? ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId())
                        : ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
                type.setIconUrl(TextUtils.isEmpty(icon) ? (income ? "ic_income_other" : ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId())) : icon);
                type.setIncome(income);
                types.put(desc, type);
            }
            type.addBillNum();
            type.addCost(cost);
            type.addBill(bill);
            TreeMap<String, Double> amounts = income ? incomeMap : payMap;
            amounts.put(desc, amounts.containsKey(desc) ? amounts.get(desc) + cost : cost);
            if (income) {
                incomeTotal += cost;
            } else {
                payTotal += cost;
            }
            addTags(bill, tagType, tags, income ? tagIncomes : tagPays);

            String day = TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd");
            BillAmount dayAmount = days.get(day);
            if (dayAmount == null) {
                dayAmount = new BillAmount();
                days.put(day, dayAmount);
            }
            int monthIndex = DateUtils.getMonthIndex(bill.getTime());
            BillYear monthAmount = months.get(monthIndex);
            if (monthAmount == null) {
                monthAmount = new BillYear();
                months.put(monthIndex, monthAmount);
            }
            if (income) {
                dayAmount.addIncome(cost);
                monthAmount.setIncome(monthAmount.getIncome() + cost);
            } else {
                dayAmount.addPay(cost);
                monthAmount.setPay(monthAmount.getPay() + cost);
            }
        }
        List<BillParentType> payTypes = percentList(pays, payTotal);
        List<BillParentType> incomeTypes = percentList(incomes, incomeTotal);
        if (compare && year > 0) {
            compare(payTypes, incomeTypes, childMode, isMonth, year, month, mode, filter);
        }
        MaxAmount max = new MaxAmount();
        for (BillAmount amount : days.values()) {
            max.setPay(Math.max(max.getPay(), amount.getPay()));
            max.setIncome(Math.max(max.getIncome(), amount.getIncome()));
            max.setPositiveBalance(Math.max(max.getPositiveBalance(), amount.getIncome() - amount.getPay()));
            max.setNegativeBalance(Math.max(max.getNegativeBalance(), amount.getPay() - amount.getIncome()));
        }
        List<TagParentType> tagTypes = new ArrayList<>(tags.values());
        Collections.sort(tagTypes);
        expenseParentTypes = payTypes;
        incomeParentTypes = incomeTypes;
        categoryPayMap = payMap;
        categoryIncomeMap = incomeMap;
        tagList = tagTypes;
        tagPayMap = tagPays;
        tagIncomeMap = tagIncomes;
        dayAmountMap = days;
        monthAmountMap = months;
        maxAmount = max;
    }

    private static String categoryName(Bill bill, boolean childMode, int mode, boolean filter) {
        String child = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
        String desc;
        if ((childMode || bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID || mode != 0) && !TextUtils.isEmpty(child)) {
            desc = childMode || filter || (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID && mode == 0) ? child
                    : MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + child;
        } else {
            desc = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
        }
        return TextUtils.isEmpty(desc) ? "其他" : desc;
    }

    private static List<BillParentType> percentList(Map<String, BillParentType> types, double total) {
        List<BillParentType> list = new ArrayList<>(types.values());
        for (BillParentType type : list) {
            type.setPercent(total == 0 ? 0 : type.getCost() / total * 100);
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Counts the bill under its tags as tagType asks, each tag row once per bill. Child tags map
     * to their parent for type 1.
     */
    private static void addTags(Bill bill, int tagType, Map<Long, TagParentType> rows, TreeMap<String, Double> amounts) {
        if (bill.getTags() == null) {
            return;
        }
        Set<Long> counted = new HashSet<>();
        for (Long tagId : bill.getTags()) {
            Tag tag = TagRepository.findTagById(tagId);
            if (tag == null) {
                continue;
            }
            boolean child = tag.getParentTagId() != 0;
            if ((tagType == 2 && child) || (tagType == 3 && !child)) {
                continue;
            }
            if (tagType == 1 && child) {
                tag = TagRepository.findTagById(tag.getParentTagId());
                if (tag == null) {
                    continue;
                }
            }
            if (!counted.add(tag.getTagId())) {
                continue;
            }
            TagParentType row = rows.get(tag.getTagId());
            if (row == null) {
                row = new TagParentType();
                row.setTagId(tag.getTagId());
                row.setTagName(tag.getTagName());
                rows.put(tag.getTagId(), row);
            }
            row.addBillNum();
            row.addBill(bill);
            double cost = Math.abs(bill.getCost());
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                row.addIncome(cost);
            } else {
                row.addPay(cost);
            }
            amounts.put(tag.getTagName(), amounts.containsKey(tag.getTagName()) ? amounts.get(tag.getTagName()) + cost : cost);
        }
    }

    /**
     * Fills the rate fields against the previous period (month or year), the same part of it when
     * the current period is still running, and for months the same month a year earlier.
     */
    private void compare(List<BillParentType> payTypes, List<BillParentType> incomeTypes, boolean childMode, boolean isMonth,
                         int year, int month, int mode, boolean filter) {
        long now = System.currentTimeMillis();
        long start = isMonth ? DateUtils.getBillPeriodStart(year, month) : DateUtils.getStartOfYear(year);
        long end = isMonth ? DateUtils.getBillPeriodEndWithDay(year, month) : DateUtils.getEndOfYear(year);
        List<Bill> previous = isMonth ? BillDao.getBillBriefsForRange(year, month - 1) : BillDao.findYearBillsForStatistics(year - 1);
        long previousStart = isMonth ? DateUtils.getBillPeriodStart(year, month - 1) : DateUtils.getStartOfYear(year - 1);
        Map<String, Double> last = sumByName(previous, childMode, mode, filter, Long.MAX_VALUE);
        Map<String, Double> samePart = now >= start && now <= end
                ? sumByName(previous, childMode, mode, filter, previousStart + (now - start)) : null;
        Map<String, Double> lastYear = isMonth
                ? sumByName(BillDao.getBillBriefsForRange(year - 1, month), childMode, mode, filter, Long.MAX_VALUE) : null;
        for (List<BillParentType> types : java.util.Arrays.asList(payTypes, incomeTypes)) {
            for (BillParentType type : types) {
                String key = (type.isIncome() ? "+" : "-") + type.getParentCategoryName();
                double before = last.containsKey(key) ? last.get(key) : 0;
                type.setRateDiff(type.getCost() - before);
                type.setRate(rate(type.getCost(), before));
                if (samePart != null) {
                    double part = samePart.containsKey(key) ? samePart.get(key) : 0;
                    type.setSamePeriodDiff(type.getCost() - part);
                    type.setSamePeriodRate(rate(type.getCost(), part));
                }
                if (lastYear != null) {
                    double lastYearCost = lastYear.containsKey(key) ? lastYear.get(key) : 0;
                    type.setYearOnYearDiff(type.getCost() - lastYearCost);
                    type.setYearOnYearRate(rate(type.getCost(), lastYearCost));
                }
            }
        }
    }

    private static Map<String, Double> sumByName(List<Bill> bills, boolean childMode, int mode, boolean filter, long until) {
        Map<String, Double> sums = new HashMap<>();
        if (bills != null) {
            for (Bill bill : bills) {
                if (bill.getTime() <= until) {
                    String key = (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID ? "+" : "-") + categoryName(bill, childMode, mode, filter);
                    sums.put(key, (sums.containsKey(key) ? sums.get(key) : 0) + Math.abs(bill.getCost()));
                }
            }
        }
        return sums;
    }

    private static double rate(double current, double before) {
        return before == 0 ? 0 : (current - before) / before * 100;
    }

    /** 自定义范围的分类、标签（回调 callback）和收支对比（回调 sankeyCallback） **/
    public void loadPieData(long startTime, long endTime, int pieMode, boolean filter, int tagType, int sankeyMode,
                            boolean sankeyFilter, LoadCallback callback, SankeyCallback sankeyCallback) {
        AppExecutors.executeCached(() -> {
            List<Bill> bills = BillDao.listBillsInRangeNoReimburse(startTime, endTime);
            buildBillSummaries(bills, false, false, false, 0, 0, sankeyMode, sankeyFilter, tagType);
            List<BillParentType> expense = new ArrayList<>(expenseParentTypes);
            List<BillParentType> income = new ArrayList<>(incomeParentTypes);
            AppExecutors.postToMain(() -> sankeyCallback.onLoaded(expense, income));
            buildBillSummaries(bills, false, false, false, 0, 0, pieMode, filter, tagType);
            finish(callback);
        });
    }

    /**
     * 分类明细页：汇总 bills 后刷新分类饼图与列表（year、month 为 -1 时不做对比）
     */
    public void refreshMemberPie(int year, int month, List<Bill> bills, PieChart pieChart, Context context, TextView pieTitle,
                                 TextView dataTitle, View check, StatisticsBillAdapter adapter, boolean childMode, int pieMode,
                                 boolean filter, boolean showAmount, LoadCallback callback) {
        AppExecutors.executeCached(() -> {
            buildBillSummaries(bills, childMode, year > 0, month != -1, year, month, pieMode, filter, 0);
            refreshPieCheck(pieChart, context, pieTitle, dataTitle, check, adapter, showAmount, callback);
        });
    }

    /**
     * 分类饼图：默认显示支出，两边都有数据时 check 可在支出与收入间切换；showAmount 时标签显示金额而非占比
     */
    public void refreshPieCheck(PieChart pieChart, Context context, TextView pieTitle, TextView dataTitle, View check,
                                StatisticsBillAdapter adapter, boolean showAmount, LoadCallback callback) {
        List<BillParentType> payTypes = expenseParentTypes;
        List<BillParentType> incomeTypes = incomeParentTypes;
        List<PieEntry> payEntries = pieEntries(categoryPayMap, showAmount);
        List<PieEntry> incomeEntries = pieEntries(categoryIncomeMap, showAmount);
        AppExecutors.postToMain(() -> {
            TextView checkText = check.findViewById(R.id.pie_chart_check_text);
            ImageView checkIcon = check.findViewById(R.id.pie_chart_check_icon);
            TextView checkTip = check.findViewById(R.id.pie_chart_check_tip_text);
            boolean both = !payEntries.isEmpty() && !incomeEntries.isEmpty();
            check.setVisibility(payEntries.isEmpty() && incomeEntries.isEmpty() ? View.GONE : View.VISIBLE);
            setVisible(checkIcon, both);
            setVisible(checkTip, both);
            Runnable show = () -> {
                boolean pay = showPayPie && !payEntries.isEmpty();
                pieTitle.setText(pay ? "支出占比" : "收入占比");
                dataTitle.setText(pay ? "支出数据" : "收入数据");
                if (checkText != null) {
                    checkText.setText(pay ? "支出" : "收入");
                }
                adapter.setList(new ArrayList<>(pay ? payTypes : incomeTypes));
                drawPie(pieChart, context, pay ? payEntries : incomeEntries);
            };
            check.setOnClickListener(both ? v -> {
                showPayPie = !showPayPie;
                show.run();
            } : null);
            show.run();
            if (callback != null) {
                callback.onFinished();
            }
        });
    }

    /** 标签饼图与列表 **/
    public void refreshTagPie(PieChart tagChart, Context context, View check, TagStatisticsAdapter adapter, boolean showAmount) {
        List<TagParentType> tags = new ArrayList<>(tagList);
        List<PieEntry> payEntries = pieEntries(tagPayMap, showAmount);
        List<PieEntry> incomeEntries = pieEntries(tagIncomeMap, showAmount);
        AppExecutors.postToMain(() -> {
            adapter.setList(tags);
            TextView checkText = check.findViewById(R.id.tag_chart_check_text);
            ImageView checkIcon = check.findViewById(R.id.tag_chart_check_icon);
            TextView checkTip = check.findViewById(R.id.tag_chart_check_tip_text);
            boolean both = !payEntries.isEmpty() && !incomeEntries.isEmpty();
            check.setVisibility(payEntries.isEmpty() && incomeEntries.isEmpty() ? View.GONE : View.VISIBLE);
            setVisible(checkIcon, both);
            setVisible(checkTip, both);
            Runnable show = () -> {
                boolean pay = showPayTagPie && !payEntries.isEmpty();
                if (checkText != null) {
                    checkText.setText(pay ? "支出" : "收入");
                }
                drawPie(tagChart, context, pay ? payEntries : incomeEntries);
            };
            check.setOnClickListener(both ? v -> {
                showPayTagPie = !showPayTagPie;
                show.run();
            } : null);
            show.run();
        });
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // ---------------------------------------------------------------- member and account pies

    /** 账单月的成员收支占比 **/
    public void refreshExpenseMembers(Context context, int year, int month, PieChart pieChart, boolean pay, View check) {
        AppExecutors.executeCached(() -> memberPie(context, BillDao.getBillBriefsForRange(year, month), pieChart, pay, check));
    }

    /** 年度（year 为 0 时全部年份）的成员收支占比 **/
    public void refreshIncomeMembers(Context context, int year, PieChart pieChart, boolean pay, View check) {
        AppExecutors.executeCached(() -> memberPie(context,
                year > 0 ? BillDao.findYearBillsForStatistics(year) : BillDao.findTotalBills(), pieChart, pay, check));
    }

    public void loadMemberPie(Context context, long startTime, long endTime, PieChart pieChart, boolean pay, View check) {
        AppExecutors.executeCached(() -> memberPie(context, BillDao.listBillsInRangeNoReimburse(startTime, endTime), pieChart, pay, check));
    }

    /** bills 按记账成员的占比（不分收支） **/
    public void refreshFromUserPie(Context context, List<Bill> bills, PieChart pieChart) {
        AppExecutors.executeCached(() -> memberPie(context, bills, pieChart, null, null));
    }

    /**
     * Labels are "name value", the current user being "我"; a tap on check switches the values
     * between share and amount.
     */
    private void memberPie(Context context, List<Bill> bills, PieChart pieChart, Boolean pay, View check) {
        TreeMap<String, Double> amounts = new TreeMap<>();
        int me = MyApplication.getInstance().getCurrentUser().getId();
        for (Bill bill : bills == null ? new ArrayList<Bill>() : bills) {
            if (pay != null && pay == (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID)) {
                continue;
            }
            int userId = creator(bill);
            String name = userId == me ? "我" : UserInfoActions.getUserName(userId);
            if (TextUtils.isEmpty(name)) {
                name = "其他";
            }
            amounts.put(name, (amounts.containsKey(name) ? amounts.get(name) : 0) + Math.abs(bill.getCost()));
        }
        drawPie(pieChart, context, pieEntries(amounts, memberShowAmount));
        if (check != null) {
            AppExecutors.postToMain(() -> check.setOnClickListener(v -> {
                memberShowAmount = !memberShowAmount;
                AppExecutors.executeCached(() -> memberPie(context, bills, pieChart, pay, check));
            }));
        }
    }

    /** 账单月的账户收支占比 **/
    public void refreshMonthAssetPie(Context context, int year, int month, PieChart pieChart, boolean pay, boolean showAmount) {
        AppExecutors.executeCached(() -> accountPie(context, BillDao.getBillsForRange(year, month), pieChart, pay, showAmount));
    }

    /** 年度（year 为 0 时全部年份）的账户收支占比 **/
    public void refreshAssetPieForType(Context context, int year, PieChart pieChart, boolean pay, boolean showAmount) {
        AppExecutors.executeCached(() -> accountPie(context,
                year > 0 ? BillDao.findYearBillsWithAsset(year) : BillDao.findTotalBillsWithAsset(), pieChart, pay, showAmount));
    }

    public void loadAccountPie(Context context, long startTime, long endTime, PieChart pieChart, boolean pay, boolean showAmount) {
        AppExecutors.executeCached(() -> accountPie(context, BillDao.listBillsInRangeNoReimburse(startTime, endTime), pieChart, pay, showAmount));
    }

    /**
     * Spending (pay) or income per account; each slice carries the asset id as its Long data.
     */
    private void accountPie(Context context, List<Bill> bills, PieChart pieChart, boolean pay, boolean showAmount) {
        Map<Long, Double> amounts = new HashMap<>();
        for (Bill bill : bills == null ? new ArrayList<Bill>() : bills) {
            if (bill.getAssetId() > 0 && pay != (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID)) {
                amounts.put(bill.getAssetId(), (amounts.containsKey(bill.getAssetId()) ? amounts.get(bill.getAssetId()) : 0)
                        + Math.abs(bill.getCost()));
            }
        }
        HashMap<Long, String> names = AssetRepository.getAssetNameMap();
        TreeMap<String, Double> byName = new TreeMap<>();
        Map<String, Long> ids = new HashMap<>();
        for (Map.Entry<Long, Double> entry : amounts.entrySet()) {
            String name = names.containsKey(entry.getKey()) ? names.get(entry.getKey()) : "已删账户";
            byName.put(name, (byName.containsKey(name) ? byName.get(name) : 0) + entry.getValue());
            ids.put(name, entry.getKey());
        }
        List<PieEntry> entries = pieEntries(byName, showAmount);
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            String label = entry.getLabel();
            entries.set(i, new PieEntry(entry.getValue(), label, ids.get(label.substring(0, label.lastIndexOf(' ')))));
        }
        drawPie(pieChart, context, entries);
    }

    // ---------------------------------------------------------------- overview pies

    /** 本账单月预算的已用与剩余 **/
    public void refreshBudgetPie(PieChart pieChart, Context context) {
        AppExecutors.executeCached(() -> {
            MonthOrYear month = DateUtils.getCurrentBillMonth();
            double budget = BudgetManager.getInstance().getMonthBudget(month.getYear(), month.getMonth());
            double spent = Math.max(0, BudgetManager.getInstance().getMonthSpent(month.getYear(), month.getMonth()));
            List<PieEntry> entries = new ArrayList<>();
            if (budget > 0) {
                double used = Math.min(spent, budget);
                entries.add(new PieEntry((float) used, "已用 " + MoneyFormatUtils.formatMoney(used * 100 / budget) + "%"));
                if (budget > used) {
                    entries.add(new PieEntry((float) (budget - used), "剩余 " + MoneyFormatUtils.formatMoney((budget - used) * 100 / budget) + "%"));
                }
            }
            drawPie(pieChart, context, entries);
        });
    }

    /** 资产汇总饼图的数据，pieType 同 AssetChartManager.loadAssetsAsync **/
    public void refreshAssetItems(String bookIds, int pieType, LoadCallback callback) {
        assetChart.loadAssetsAsync(bookIds, pieType, callback::onFinished);
    }

    /** 资产汇总饼图，check 切换金额与占比 **/
    public void refreshAssetPieWithCheck(Context context, PieChart pieChart, View check, boolean filter) {
        assetChart.initAssetDetailAsync(context, pieChart, check);
    }

    // ---------------------------------------------------------------- pie drawing

    /**
     * Largest first, labelled "name share%" or "name amount"; slices under 2.5% of the total are
     * drawn at 2.5% so they stay visible.
     */
    private static List<PieEntry> pieEntries(Map<String, Double> amounts, boolean showAmount) {
        List<Map.Entry<String, Double>> list = new ArrayList<>(amounts.entrySet());
        list.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        double total = 0;
        for (Map.Entry<String, Double> entry : list) {
            total += entry.getValue();
        }
        List<PieEntry> entries = new ArrayList<>();
        for (Map.Entry<String, Double> entry : list) {
            double value = entry.getValue();
            String shown = showAmount ? MoneyFormatUtils.formatMoney(value) : MoneyFormatUtils.formatMoney(value * 100 / total) + "%";
            entries.add(new PieEntry((float) Math.max(value, total * 0.025), entry.getKey() + " " + shown));
        }
        return entries;
    }

    private static void drawPie(PieChart pieChart, Context context, List<PieEntry> entries) {
        boolean empty = entries.isEmpty();
        ArrayList<PieEntry> values = new ArrayList<>(entries);
        if (empty) {
            values.add(new PieEntry(1f, ""));
        }
        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        List<Integer> colors = new ArrayList<>();
        if (empty) {
            colors.add(SkinCompatResources.getColor(context, R.color.pieChartNone));
        } else {
            for (int color : MyApplication.getInstance().isNightMode() ? ColorTemplate.MATERIAL_COLORS_NIGHT : ColorTemplate.MATERIAL_COLORS) {
                colors.add(color);
            }
        }
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setValueLineColor(ContextCompat.getColor(context, R.color.divider));
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        AppExecutors.postToMain(() -> {
            pieChart.setDrawCenterText(!empty);
            pieChart.setDrawEntryLabels(!empty);
            pieChart.setData(data);
            pieChart.highlightValues(null);
            pieChart.animateY(ANIMATION_DURATION, Easing.EaseInOutQuad);
            pieChart.invalidate();
        });
    }
}
