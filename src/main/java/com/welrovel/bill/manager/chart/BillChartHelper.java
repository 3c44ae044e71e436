/*
 * Turns a list of bills into per-period, per-asset and per-child-category totals, then draws them
 * on MPAndroidChart pie, line and bar charts. calculateStatistics has to run first, because the
 * load and show methods take no data of their own: they read the maps, totals, amountList and
 * dateList it leaves in this instance's fields. Aggregation and chart-data building run through
 * AppExecutors.executeCached, and every view update is posted back with AppExecutors.postToMain.
 * Before calculating, callers set the parent category and month mode; the pie tip views then let
 * the user switch slice titles between amounts and percentages, redrawing from the stored maps.
 */
package com.welrovel.bill.manager.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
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
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.BillParentType;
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

/**
 * Keeps the results of the most recent calculateStatistics call; each chart method reads these
 * fields, so a new calculation changes what every later draw shows.
 */
public class BillChartHelper {

    /**
     * 动画时间
     */
    public static final int animationDuration = 800;


    // 分类
    private ParentCategory parentCategory;
    // 账本/资产数据
    private TreeMap<String, Double> assetCostMap;
    // 分类数据
    private TreeMap<String, Double> categoryCostMap;
    /**
     * Absolute-cost sums keyed by child category name, leaving out the child category passed to
     * calculateStatistics; it feeds the category pie and categoryTotal.
     */
    private TreeMap<String, Double> childCostMap;
    // 账单
    private List<BillAmount> amountList;
    // 日期
    public List<String> dateList;
    // 总账单数
    private int billCount;
    // 总金额
    private double totalCost;
    // 账本总金额
    private double assetTotal;
    // 分类总金额
    private double categoryTotal;
    // 是否为按月模式
    private boolean monthMode;
    // 分类占比数据
    private List<BillParentType> categoryTypes = new ArrayList<>();
    // 账本数据
    private List<BillParentType> assetTypes = new ArrayList<>();

    // 资产图表配置 true 显示金额 false 显示金额占比
    private boolean assetShowAmount = true;
    // 分类图表配置
    private boolean categoryShowAmount = true;

    /**
     * 初始化饼状图
     * @param pieView 饼状图
     */
    public  void initPieChart(PieChart pieView) {
        // Adds 10 units of padding above and below the pie and none at the sides.
        pieView.setExtraOffsets(0f, 10, 0, 10f);
        pieView.setDrawEntryLabels(true);
        // 不显示描述
        pieView.getDescription().setEnabled(false);
        // 拖拽阻尼系数
        pieView.setDragDecelerationFrictionCoef(0.95f);
        // 饼状图颜色
        pieView.setDrawHoleEnabled(true);
        pieView.setHoleColor(Color.TRANSPARENT);
        pieView.setTransparentCircleAlpha(110);
        // 内圈半径
        pieView.setHoleRadius(62f);
        pieView.setTransparentCircleRadius(70f);
        // 显示中心文字
        pieView.setDrawCenterText(true);
        // 起始角度
        pieView.setRotationAngle(0);
        // Tapping a slice highlights it, and the 5f selection shift set in createPieData pushes it
        // outward.
        pieView.setHighlightPerTapEnabled(true);
        // 显示百分比
        pieView.setUsePercentValues(true);
        // 图例
        Legend l = pieView.getLegend();
        // The legend stays off because each slice's entry label already carries its name and
        // amount.
        l.setDrawInside(false);
        l.setEnabled(false);
    }

    /**
     * 显示空的饼状图
     */
    private static void showEmptyPie(Context context, PieChart pieView) {
        // A single entry of value 1 with an empty label fills the whole circle as a placeholder.
        ArrayList<PieEntry> yVals = new ArrayList<>();
        yVals.add(new PieEntry(1, ""));
        PieDataSet dataSet = new PieDataSet(yVals, "");
        // 边界的距离
        dataSet.setSliceSpace(3f);
        // 得到焦点放大的距离
        dataSet.setSelectionShift(5f);
        // 自定义颜色
        ArrayList<Integer> colors = new ArrayList<>();
        // The pieChartNone color is the only color in the list, so the whole placeholder ring is
        // drawn in it.
        colors.add(skin.support.content.res.SkinCompatResources.getColor(context, R.color.pieChartNone));
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);
        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(false);
        // Only pieView is null-checked; context has already been used above to resolve the color.
        if (pieView != null) {
            // Turns off center text and entry labels so the placeholder shows no text;
            // showCategoryPie and showAssetPie turn both back on when real data arrives.
            pieView.setDrawCenterText(false);
            pieView.setDrawEntryLabels(false);
            pieView.setData(pieData);
            pieView.highlightValues(null);
            pieView.animateY(animationDuration, Easing.EaseInOutQuad);
            pieView.invalidate();
        }
    }


    /**
     * 在饼状图中显示空数据图标
     * @param pieView 饼状图
     * @param context 上下文
     */
    private void showEmptyChart(Context context, PieChart pieView) {
        // Posting to the main thread keeps the view change on the UI thread whatever thread the
        // caller is on.
        AppExecutors.postToMain(() -> {
            // 显示空图表
            showEmptyPie(context, pieView);
        });
    }



    /**
     * 绘图线程，在饼状图中展示各项占比与图形
     * @param pieView 饼状图
     * @param context 上下文
     */
    private void showCategoryPie(PieChart pieView, Context context, TreeMap<String, Double> pieData) {
        // A null or empty map shows the placeholder and skips the background work entirely.
        if (pieData == null || pieData.size() == 0) {
            showEmptyChart(context, pieView);
            return;
        }

        // Sorting and entry building run off the main thread on the captured map; only the final
        // view update is posted back.
        AppExecutors.executeCached(() -> {
            // 转换成list
            List<Map.Entry<String, Double>> list = new ArrayList<>(pieData.entrySet());
            // 排序
            Collections.sort(list, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));
            // The list is sorted largest value first, so slices are laid out in descending order
            // from rotation angle 0.
            ArrayList<PieEntry> values = new ArrayList<>();
            for (Map.Entry<String, Double> entry : list) {
                String key = entry.getKey();
                // The title is built from the true value before the minimum-size clamp below, so
                // the label keeps the real amount even when the slice is enlarged.
                double value = entry.getValue();
                // 设置显示数据
                String title = categoryShowAmount ? key + " " + MoneyFormatUtils.formatAmountShort(value) : key + " "
                        + MoneyFormatUtils.formatDecimal2(value * 100 / categoryTotal) + "%";
                // 设置最小比例
                if (value < categoryTotal * 0.025f) {
                    // Slices below 2.5% of categoryTotal are drawn at 2.5%. For example, with a
                    // total of 200 and a value of 1, the slice is drawn as 5 but its title still
                    // shows 1, or 0.5% in percentage mode.
                    value = categoryTotal * 0.025f;
                }
                // The float cast narrows the double sum; the slice sizes are relative, so only the
                // proportions matter.
                values.add(new PieEntry((float) value, title));
            }

            // The data set label is empty because the legend is disabled.
            PieDataSet dataSet = new PieDataSet(values, "");
            // 添加数据
            PieData mPieData = createPieData(pieView, context, dataSet);
            // 设置颜色
            mPieData.setValueTextColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.darkGrey));
            // 主线程更新
            AppExecutors.postToMain(() -> {
                // 显示图表中心文字
                pieView.setDrawCenterText(true);
                // 显示文字说明
                pieView.setDrawEntryLabels(true);
                // 设置数据
                pieView.setData(mPieData);
                // undo all highlights
                pieView.highlightValues(null);
                // 动画
                pieView.animateY(animationDuration, Easing.EaseInOutQuad);
                // 刷新图形
                pieView.invalidate();
            });
        });
    }

    /**
     * 在饼状图中展示账本占比数据
     * @param pieView 饼状图
     * @param context 上下文
     */
    private void showAssetPie(PieChart pieView, Context context, TreeMap<String, Double> pieData) {

        if (pieData == null || pieData.size() == 0) {
            showEmptyChart(context, pieView);
            return;
        }

        // Same flow as showCategoryPie, but titles follow assetShowAmount and both the percentage
        // and the 2.5% floor use assetTotal.
        AppExecutors.executeCached(() -> {
            // 转换成list
            List<Map.Entry<String, Double>> list = new ArrayList<>(pieData.entrySet());
            // 排序
            Collections.sort(list, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));
            ArrayList<PieEntry> values = new ArrayList<>();
            for (Map.Entry<String, Double> entry : list) {
                String key = entry.getKey();
                double value = entry.getValue();
                // 设置显示数据
                String title = assetShowAmount ? key + " " + MoneyFormatUtils.formatAmountShort(value) : key + " "
                        + MoneyFormatUtils.formatDecimal2(value * 100 / assetTotal) + "%";
                // 设置最小比例
                if (value < assetTotal * 0.025f) {
                    // For example, with assetTotal 1000, any asset under 25 is drawn as a 25 slice
                    // while its title keeps the real figure.
                    value = assetTotal * 0.025f;
                }
                values.add(new PieEntry((float) value, title));
            }

            PieDataSet dataSet = new PieDataSet(values, "");

            // 添加数据
            PieData mPieData = createPieData(pieView, context, dataSet);
            // 设置颜色
            mPieData.setValueTextColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.darkGrey));
            // 主线程更新
            AppExecutors.postToMain(() -> {
                // 显示图表中心文字
                pieView.setDrawCenterText(true);
                // 显示文字说明
                pieView.setDrawEntryLabels(true);
                // 设置数据
                pieView.setData(mPieData);
                // undo all highlights
                pieView.highlightValues(null);
                // 动画
                pieView.animateY(animationDuration, Easing.EaseInOutQuad);
                // 刷新图形
                pieView.invalidate();
            });
        });
    }

    /**
     * 点击资产占比后，切换显示内容
     * @param pie 饼状图
     * @param context 上下文
     * @param text 当前状态显示文字
     */
    private void toggleAssetValueMode(TextView text, PieChart pie, Context context, View view) {
        // Flips the mode flag and the tip text, then rebuilds the whole asset pie from
        // assetCostMap so every title switches format together. Percentage mode shows "金额占比" and
        // amount mode shows "金额数值".
        if (assetShowAmount) {
            // 切换为显示金额占比模式
            text.setText("金额占比");
            assetShowAmount = false;
        } else {
            // 切换显示金额模式
            text.setText("金额数值");
            assetShowAmount = true;
        }
        showAssetPie(pie, context, assetCostMap);
    }


    /**
     * 显示资产提示信息
     * @param tipView 提示view
     * @param context 上下文
     * @param pie 饼状图
     */
    private void showAssetCheckTip(View tipView, Context context, PieChart pie) {
        // Looks up the label inside the tip view, which must contain asset_chart_check_tip_text.
        TextView tipText = tipView.findViewById(R.id.asset_chart_check_tip_text);

        tipView.setVisibility(View.VISIBLE);

        // Precondition: calculateStatistics must have run, or assetCostMap is null here. With no
        // asset data the tip is hidden, its earlier listener is removed and the placeholder pie is
        // shown.
        if (assetCostMap.size() == 0) {
            tipView.setVisibility(View.GONE);
            tipView.setOnClickListener(null);
            showEmptyChart(context, pie);
        } else {
            tipText.setVisibility(View.VISIBLE);
            showAssetPie(pie, context, assetCostMap);
            // Each call installs a new listener that captures tipText, replacing the listener from
            // any earlier call.
            tipView.setOnClickListener(v -> toggleAssetValueMode(tipText, pie, context, v));
        }
    }


    /**
     * 初始化线图
     * @param lineView 线图
     */
    public void initLineChart(Context context, LineChart lineView) {
        // Left, top, right and bottom offsets pass through ConvertUtils.dp2px; the wider left margin holds the
        // Y-axis labels drawn outside the chart.
        lineView.setViewPortOffsets(ConvertUtils.dp2px(40), ConvertUtils.dp2px(20), ConvertUtils.dp2px(15), ConvertUtils.dp2px(5));
        // 不显示描述
        lineView.getDescription().setEnabled(false);
        // 可以触摸
        lineView.setTouchEnabled(true);
        // 可以移动
        lineView.setDragEnabled(true);
        lineView.setFocusable(true);
        // Highlighting follows the finger while dragging as well as on tap, so the marker tracks
        // the touch point.
        lineView.setHighlightPerDragEnabled(true); // 设置拖动时是否突出显示
        lineView.setHighlightPerTapEnabled(true); // 设置点击时是否重点显示
        // 缩放
        lineView.setScaleEnabled(false);
        // 不可以通过双指操作图表
        lineView.setDrawBorders(false);
        // Pinch zoom and scaling are both off, so the chart only scrolls.
        lineView.setPinchZoom(false);
        // 灰色背景
        lineView.setDrawGridBackground(false);

        // 标识提示View
        CustomMarkerView markerView = new CustomMarkerView(context, R.layout.layout_mark_view);
        // The marker background is chosen from night mode once, at init; a later mode change needs
        // initLineChart to run again.
        if (MyApplication.getInstance().isNightMode()) {
            markerView.getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
        } else {
            markerView.getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
        }
        // The marker is linked to this chart before being installed as its marker.
        markerView.setChartView(lineView);
        lineView.setMarker(markerView);

        // x轴
        XAxis xAxis = lineView.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        xAxis.setDrawAxisLine(true);
        // X-axis labels are hidden; the date for each point comes from dateList through the marker
        // instead.
        xAxis.setDrawLabels(false);

        // y轴
        YAxis axisLeft = lineView.getAxisLeft();
        // Asks for about 5 left-axis labels without forcing the exact count.
        axisLeft.setLabelCount(5, false);
        axisLeft.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setDrawGridLines(false);
        axisLeft.setAxisLineColor(ContextCompat.getColor(context, R.color.colorPrimary));
        axisLeft.setTextSize(7);

        // Only the left axis is shown; the right axis is disabled.
        lineView.getAxisRight().setEnabled(false);
        Legend legend = lineView.getLegend();
        legend.setEnabled(false);
    }

    /**
     * 初始化柱状图
     * @param barView 柱状图
     */
    public void initBarChart(Context context, BarChart barView) {
        // Uses the same viewport offsets as initLineChart, so both chart types lay out alike.
        barView.setViewPortOffsets(ConvertUtils.dp2px(40), ConvertUtils.dp2px(20), ConvertUtils.dp2px(15), ConvertUtils.dp2px(5));
        // 是否显示柱状图背景
        barView.setDrawBarShadow(false);
        // 不设置描述
        barView.getDescription().setEnabled(false);
        // 可以触摸
        barView.setTouchEnabled(true);
        // 可以移动
        barView.setDragEnabled(true);
        // 缩放
        barView.setScaleEnabled(false);
        // 不可以通过双指操作图表
        barView.setPinchZoom(false);
        // 灰色背景
        barView.setDrawGridBackground(false);
        // Unlike the line chart, bars highlight only on tap, not while dragging.
        barView.setHighlightPerDragEnabled(false);
        barView.setHighlightPerTapEnabled(true);
        barView.setBackgroundColor(Color.TRANSPARENT);

        // 标识提示View
        CustomMarkerView markerView = new CustomMarkerView(context, R.layout.layout_mark_view);
        // The marker background is picked from night mode once, as in initLineChart.
        if (MyApplication.getInstance().isNightMode()) {
            markerView.getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
        } else {
            markerView.getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
        }
        markerView.setChartView(barView);
        barView.setMarker(markerView);

        // x轴
        XAxis xAxis = barView.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        xAxis.setDrawAxisLine(true);
        // Dates reach the user through the marker, whose dateList is set in applyBarData.
        xAxis.setDrawLabels(false);

        // y轴
        YAxis axisLeft = barView.getAxisLeft();
        // Bars always start at 0; the line chart keeps an automatic minimum, which
        // getLineFillBaseline uses as its fill floor.
        axisLeft.setAxisMinimum(0);
        axisLeft.setLabelCount(5, false);
        axisLeft.setTextColor(ContextCompat.getColor(context, R.color.darkGrey));
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setDrawGridLines(false);
        axisLeft.setAxisLineColor(ContextCompat.getColor(context, R.color.colorPrimary));
        axisLeft.setTextSize(7);

        barView.getAxisRight().setEnabled(false);
        Legend legend = barView.getLegend();
        legend.setEnabled(false);
    }


    /**
     * 计算账单数据
     * @param bills 账单
     */
    public void calculateStatistics(List<Bill> bills, ChildCategory childCategory, long startTime, long endTime) {

        // 重置
        categoryCostMap = new TreeMap<>();
        // Every map and list is replaced, not cleared, so lists handed out earlier by
        // getAssetTypes or getCategoryTypes keep their old contents.
        assetCostMap = new TreeMap<>();
        childCostMap = new TreeMap<>();
        totalCost = 0;
        assetTotal = 0;
        categoryTotal = 0;
        // billCount is the raw number of bills passed in, including bills that match no asset or
        // child category.
        billCount = bills == null ? 0 : bills.size();
        amountList = new ArrayList<>();
        dateList = new ArrayList<>();
        // The income flag comes from the configured parentCategory and is used only to mark asset
        // and child entries; the pay/income split below uses each bill's own parent id.
        boolean income = parentCategory != null && parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID;

        // 子分类与账本（资产）数据
        HashMap<String, BillParentType> childCategoryHashMap = new HashMap<>();
        HashMap<String, BillParentType> assetMap = new HashMap<>();
        categoryTypes = new ArrayList<>();
        assetTypes = new ArrayList<>();

        // 父分类
        HashMap<String, BillParentType> parentTypeHashMap = new HashMap<>();

        // 处理数据
        HashMap<String, BillAmount> amountMap = new HashMap<>();
        // The same pattern keys amountMap and fills dateList below, so the period lookups match
        // exactly.
        String datePattern = monthMode ? "yyyy-MM" : "yyyy-MM-dd";

        for (Bill bill : bills) {
            String time = TimeUtils.millis2String(bill.getTime(), datePattern);
            // 每天总金额
            if (amountMap.containsKey(time)) {
                BillAmount amount = amountMap.get(time);
                // Costs are stored as absolute values: a bill with parent id 9 adds to income, and
                // any other bill adds to pay. For example, bills of -30 (parent 1) and 50 (parent
                // 9) on one day give pay 30 and income 50.
                if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                    amount.addPay(Math.abs(bill.getCost()));
                } else {
                    amount.addIncome(Math.abs(bill.getCost()));
                }
            } else {
                // The first bill in a period creates its BillAmount; later bills in that period
                // add to the same object.
                BillAmount amount = new BillAmount();
                if (bill.getParentCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                    amount.addPay(Math.abs(bill.getCost()));
                } else {
                    amount.addIncome(Math.abs(bill.getCost()));
                }
                amountMap.put(time, amount);
            }

            // 分类数据
            int parentCategoryId = bill.getParentCategoryId();
            // Ids with no name, or an empty name, fall back to "其他", so several unknown ids merge
            // into one bucket keyed by that name.
            String parent = ParentCategoryActions.categoryNames.get(parentCategoryId);
            String iconUrl = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
            if (TextUtils.isEmpty(parent)) {
                parent = "其他";
            }

            // 父分类占比数据
            if (categoryCostMap.containsKey(parent)) {
                double data = categoryCostMap.get(parent) + Math.abs(bill.getCost());
                categoryCostMap.put(parent, data);
            } else {
                categoryCostMap.put(parent, Math.abs(bill.getCost()));
            }
            // totalCost sums the absolute cost of every bill, whether or not it matches an asset
            // or child category, so it can exceed assetTotal and categoryTotal.
            totalCost += Math.abs(bill.getCost());

            // 父分类类型数据
            if (!parentTypeHashMap.containsKey(parent)) {
                BillParentType data = new BillParentType();
                data.setParentCategoryId(parentCategoryId);
                data.setParentCategoryName(parent);
                data.setIconUrl(iconUrl);
                data.addBillNum();
                // addCost receives the signed cost here, while categoryCostMap sums absolute
                // values.
                data.addCost(bill.getCost());
                data.setIncome(false);

                data.addBill(bill);
                parentTypeHashMap.put(parent, data);
            } else {
                // Later bills with the same parent name add to the existing entry, which keeps the
                // id and icon of the first bill seen.
                BillParentType data = parentTypeHashMap.get(parent);
                data.addBillNum();
                data.addCost(bill.getCost());
                data.addBill(bill);
            }

            // 账本（资产）数据
            if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {

                // Only bills whose asset id appears in AssetRepository's name map count toward asset
                // data; other bills are left out of assetTotal and assetTypes.
                String asset = AssetRepository.getAssetNameMap().get(bill.getAssetId());
                // 占比数据
                if (assetCostMap.containsKey(asset)) {
                    double data = assetCostMap.get(asset) + Math.abs(bill.getCost());
                    assetCostMap.put(asset, data);
                } else {
                    assetCostMap.put(asset, Math.abs(bill.getCost()));
                }
                // assetTotal is the denominator for asset percentages and for the 2.5% slice floor
                // in showAssetPie.
                assetTotal += Math.abs(bill.getCost());

                // 账本（资产）类别数据
                BillParentType data = assetMap.get(asset);
                // The per-asset entry is created the first time an asset is seen, taking its icon
                // from that bill's asset id.
                if (data == null) {
                    data = new BillParentType();
                    data.setParentCategoryName(asset);
                    data.setIconUrl(AssetRepository.getAssetIconById(bill.getAssetId()));
                    data.setIncome(income);
                    assetMap.put(asset, data);
                }
                data.addBillNum();
                data.addCost(bill.getCost());
                data.addBill(bill);
            }

            // 统计分类下分子分类数据
            if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())
                    && (childCategory == null || bill.getChildCategoryId() != childCategory.getCategoryId())) {

                // A child bill is counted only if its id has a name in
                // ChildCategoryHelper.nameById and differs from the passed childCategory; with a
                // null childCategory every named child counts. For example, if childCategory has
                // id 12, bills of child 12 are left out of childCostMap, categoryTotal and
                // categoryTypes.
                String childName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                // 占比数据
                if (childCostMap.containsKey(childName)) {
                    double data = childCostMap.get(childName) + Math.abs(bill.getCost());
                    childCostMap.put(childName, data);
                } else {
                    childCostMap.put(childName, Math.abs(bill.getCost()));
                }
                // categoryTotal includes only the child bills counted here, so category
                // percentages are shares among those bills alone.
                categoryTotal += Math.abs(bill.getCost());

                // 子分类类别数据
                BillParentType data = childCategoryHashMap.get(childName);
                if (data == null) {
                    data = new BillParentType();
                    // The child category id is stored in the parentCategoryId field of
                    // BillParentType.
                    data.setParentCategoryId(bill.getChildCategoryId());
                    data.setParentCategoryName(childName);
                    data.setIconUrl(ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId()));
                    data.setIncome(income);
                    childCategoryHashMap.put(childName, data);
                }
                data.addBillNum();
                data.addCost(bill.getCost());
                data.addBill(bill);
            }
        }

        // 排序
        for (BillParentType child : childCategoryHashMap.values()) {
            // 计算比例
            child.setPercent(categoryTotal == 0 ? 0d : child.getCost() * 100 / categoryTotal);
            // For example, a child cost of 50 with categoryTotal 200 gives a percent of 25; a zero
            // total gives 0 instead of dividing by zero.
            categoryTypes.add(child);
        }
        // The order comes from BillParentType's own natural ordering.
        Collections.sort(categoryTypes);

        for (BillParentType child : assetMap.values()) {
            // 计算比例
            child.setPercent(assetTotal == 0 ? 0d : child.getCost() * 100 / assetTotal);
            assetTypes.add(child);
        }
        Collections.sort(assetTypes);

        // 处理日期数据，保证每天数据完整
        if (monthMode) {
            // Month mode starts at midnight on the first of startTime's month, so each one-month
            // step lands on a month start; every month up to endTime is included. For example, a
            // start on the 15th of March and an end on the 2nd of May give March, April and May.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            while (calendar.getTimeInMillis() <= endTime) {
                // 取当月数据
                String date = TimeUtils.millis2String(calendar.getTimeInMillis(), "yyyy-MM");
                if (amountMap.containsKey(date)) {
                    amountList.add(amountMap.get(date));
                } else {
                    // A period with no bills gets an empty BillAmount, so amountList and dateList
                    // stay aligned index by index; chart x positions and the marker rely on that.
                    amountList.add(new BillAmount());
                }
                dateList.add(date);

                calendar.add(Calendar.MONTH, 1);
            }
        } else {
            // Day mode steps from startTime's exact time of day. For example, a start at 10:00 on
            // day 1 and an end at 09:00 on day 3 yield day 1 and day 2 only, because day 3 at
            // 10:00 is past endTime.
            while (startTime <= endTime) {
                String time = TimeUtils.millis2String(startTime, "yyyy-MM-dd");
                if (amountMap.containsKey(time)) {
                    amountList.add(amountMap.get(time));
                } else {
                    amountList.add(new BillAmount());
                }
                dateList.add(time);
                // Only the local copy of startTime changes; the caller's value is untouched.
                startTime = DateUtils.shiftDays(startTime, 1);
            }
        }
    }

    /**
     * 创建饼图数据
     */
    private PieData createPieData(PieChart pieChart, Context context, PieDataSet dataSet) {
        // 边界的距离
        dataSet.setSliceSpace(3f);
        // 得到焦点放大的距离
        dataSet.setSelectionShift(5f);
        // 自定义颜色
        ArrayList<Integer> colors = new ArrayList<>();
        // The slice palette follows night mode; with more slices than colors, the data set cycles
        // through the list.
        final int[] MATERIAL_COLORS;
        if (MyApplication.getInstance().isNightMode()) {
            MATERIAL_COLORS = ColorTemplate.MATERIAL_COLORS_NIGHT;
        } else {
            MATERIAL_COLORS = ColorTemplate.MATERIAL_COLORS;
        }

        for (int c : MATERIAL_COLORS)
            colors.add(c);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);

        PieData pieData = new PieData(dataSet);

        pieData.setValueFormatter(new PercentFormatter(pieChart));
        pieData.setValueTextColor(ContextCompat.getColor(context, R.color.darkGrey));

        // Slice values are not drawn; the entry labels built in showCategoryPie and showAssetPie
        // carry the amount or percentage text.
        pieData.setDrawValues(false);
        return pieData;
    }



    /**
     * 在折线图中展示数据
     */
    @SuppressLint("UseSparseArrays")
    public void loadLineChart(LineChart lineView, Context context) {
        AppExecutors.executeCached(() -> {
            // If calculateStatistics has not run, an empty list is used and the axis maximum is
            // pinned at 0; otherwise the maximum goes back to automatic.
            if (amountList == null) {
                amountList = new ArrayList<>();
                AppExecutors.postToMain(() -> lineView.getAxisLeft().setAxisMaximum(0));
            } else {
                AppExecutors.postToMain(lineView.getAxisLeft()::resetAxisMaximum);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            ArrayList<Entry> values = new ArrayList<>();
            for (int i = 0; i < amountList.size(); i++) {
                BillAmount amount = amountList.get(i);
                // Precondition: setParentCategory must have been called. Parent id 9 plots income;
                // any other id plots pay.
                if (parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    values.add(new Entry(i, (float) amount.getIncome()));
                } else {
                    values.add(new Entry(i, (float) amount.getPay()));
                }
            }

            LineDataSet set1;
            // The color scheme picks the fill: scheme 0 pairs income with fade_income and pay with
            // fade_pay, and any other scheme swaps the two fades.
            int colorMode = SettingAction.getMoneyColorMode();
            set1 = new LineDataSet(values, parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID ? "收入" : "支出");
            // 画线
            set1.setMode(LineDataSet.Mode.LINEAR);
            // 曲线平滑度
            set1.setCubicIntensity(0.2f);
            // 填充线下渐变色
            set1.setDrawFilled(true);
            // 隐藏拐点
            set1.setDrawCircles(false);
            set1.setLineWidth(2f);
            set1.setCircleRadius(2.5f);
            // 高亮区域
            set1.setHighLightColor(Color.TRANSPARENT);

            // This later setMode call replaces the LINEAR mode set above, so the line is drawn as
            // a horizontal Bezier.
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            // 设置颜色
            if (parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                set1.setCircleColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.moneyIncome));
                set1.setColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.moneyIncome));
                // 渐变色
                if (colorMode == 0) {
                    set1.setFillDrawable(skin.support.content.res.SkinCompatResources.getDrawable(context, R.drawable.fade_income));
                } else {
                    set1.setFillDrawable(skin.support.content.res.SkinCompatResources.getDrawable(context, R.drawable.fade_pay));
                }
            } else {
                set1.setCircleColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.moneyPay));
                set1.setColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.moneyPay));
                // 渐变色
                if (colorMode == 0) {
                    set1.setFillDrawable(skin.support.content.res.SkinCompatResources.getDrawable(context, R.drawable.fade_pay));
                } else {
                    set1.setFillDrawable(skin.support.content.res.SkinCompatResources.getDrawable(context, R.drawable.fade_income));
                }
            }
            // The fill runs down to the left axis minimum rather than to zero, so it meets the
            // bottom of the plotted range.
            set1.setFillFormatter((dataSet, dataProvider) -> getLineFillBaseline(lineView, dataSet, dataProvider));
            dataSets.add(set1);
            LineData lineData = new LineData(dataSets);
            lineData.setValueFormatter(new LargeValueFormatter());
            lineData.setDrawValues(false);
            // The data swap, X animation and redraw all happen on the main thread.
            AppExecutors.postToMain(() -> {
                lineView.setData(lineData);
                // 图表动画
                lineView.animateX(animationDuration);
                lineView.invalidate();
            });
        });
    }


    /**
     * 折线图填充区域的基线，取左侧Y轴最小值
     */
    private static float getLineFillBaseline(LineChart lineView, ILineDataSet iDataSet, LineDataProvider lineDataProvider) {
        // Uses only the chart's left axis; the data set and provider arguments are ignored.
        return lineView.getAxisLeft().getAxisMinimum();
    }

    /**
     * 在饼状图中展示分类占比数据
     * @param pieView 饼状图
     * @param context 上下文
     */
    public void showCategoryTip(PieChart pieView, Context context, View tipView) {
        // Posting to the main thread lets callers invoke this from any thread, for example from
        // ChartCallback.onComplete.
        AppExecutors.postToMain(() -> {
            // 显示当前分类占比图
            showCategoryCheckTip(tipView, context, pieView);
        });
    }


    /**
     * 点击分类占比后，切换显示内容
     * @param pie 饼状图
     * @param context 上下文
     * @param text 当前状态显示文字
     */
    private void toggleCategoryValueMode(TextView text, PieChart pie, Context context, View view) {
        if (categoryShowAmount) {
            // 切换为显示金额占比模式
            text.setText("金额占比");
            categoryShowAmount = false;
        } else {
            // 切换显示金额模式
            text.setText("金额数值");
            categoryShowAmount = true;
        }
        // Redraws from childCostMap so every slice title switches format together.
        showCategoryPie(pie, context, childCostMap);
    }

    /**
     * 显示分类提示信息
     * @param tipView 提示view
     * @param context 上下文
     * @param pie 饼状图
     */
    private void showCategoryCheckTip(View tipView, Context context, PieChart pie) {
        TextView tipText = tipView.findViewById(R.id.category_chart_check_tip_text);

        tipView.setVisibility(View.VISIBLE);

        // Precondition: calculateStatistics must have run, or childCostMap is null. With no child
        // data, the tip is hidden and the placeholder pie is shown.
        if (childCostMap.size() == 0) {
            tipView.setVisibility(View.GONE);
            tipView.setOnClickListener(null);
            showEmptyChart(context, pie);
        } else {
            tipText.setVisibility(View.VISIBLE);
            showCategoryPie(pie, context, childCostMap);
            // Each call installs a fresh listener that captures this tipText.
            tipView.setOnClickListener(v -> toggleCategoryValueMode(tipText, pie, context, v));
        }
    }

    /**
     * 在折线图中展示子分类的数据
     */
    public void loadChildCategoryLine(LineChart lineView, List<Bill> bills, ChildCategory childCategory, long startTime, long endTime, ChartCallback chartCallback) {
        // Only computes statistics and passes dateList to the line chart's marker; nothing is
        // drawn here. The callback, run on the main thread, tells the caller the data is ready for
        // loadLineChart, loadBarChart or the tip methods.
        AppExecutors.executeCached(() -> {
            synchronized (this) {
                calculateStatistics(bills, childCategory, startTime, endTime);
                ((CustomMarkerView) lineView.getMarker()).setDateList(dateList);
            }
            AppExecutors.postToMain(() -> {
                if (chartCallback != null) {
                    chartCallback.onComplete();
                }
            });
        });
    }

    /**
     * 在柱状图中展示数据
     */
    @SuppressLint("UseSparseArrays")
    public void loadBarChart(BarChart barView, Context context) {
        AppExecutors.executeCached(() -> {
            // Same fallback as loadLineChart: with no calculation yet, an empty list is used and
            // the axis maximum is pinned at 0.
            if (amountList == null) {
                amountList = new ArrayList<>();
                AppExecutors.postToMain(() -> barView.getAxisLeft().setAxisMaximum(0));
            } else {
                AppExecutors.postToMain(barView.getAxisLeft()::resetAxisMaximum);
            }
            boolean income = parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID;
            ArrayList<BarEntry> values = new ArrayList<>();
            for (int i = 0; i < amountList.size(); i++) {
                BillAmount amount = amountList.get(i);
                if (income) {
                    values.add(new BarEntry(i, (float) amount.getIncome()));
                } else {
                    values.add(new BarEntry(i, (float) amount.getPay()));
                }
            }
            // Value text is drawn only for 1 to 20 bars; more bars would crowd the labels.
            boolean drawValue = false;
            if (amountList.size() > 0 && amountList.size() <= 20) {
                drawValue = true;
            }
            // The value text shrinks as the bar count grows; see getBarTextSize.
            float valueTextSize = getBarTextSize(amountList.size());
            BarDataSet barDataSet = new BarDataSet(values, income ? "收入" : "支出");
            barDataSet.setHighLightColor(Color.TRANSPARENT);
            if (income) {
                barDataSet.setColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.moneyIncome));
            } else {
                barDataSet.setColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.moneyPay));
            }
            barDataSet.setDrawValues(drawValue);
            barDataSet.setValueTextSize(valueTextSize);
            barDataSet.setValueTextColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.textColorBlack));
            BarData barData = new BarData(barDataSet);
            barData.setValueFormatter(new LargeValueFormatter());
            barData.setDrawValues(drawValue);
            AppExecutors.postToMain(() -> applyBarData(barView, barData));
        });
    }


    /**
     * 在柱状图中渲染数据
     * @param barView 柱状图
     * @param barData 柱状图数据
     */
    private void applyBarData(BarChart barView, BarData barData) {
        // Checked with instanceof here, so a chart without the custom marker still gets its data.
        if (barView.getMarker() instanceof CustomMarkerView) {
            ((CustomMarkerView) barView.getMarker()).setDateList(dateList);
        }
        // Only the first data load animates; later loads replace the data without animating.
        if (barView.getData() != null) {
            barView.clearAnimation();
        } else {
            barView.animateY(animationDuration);
        }
        barView.setData(barData);
        barView.invalidate();
    }


    /**
     * 动态调整柱状图文字大小
     */
    private float getBarTextSize(int size) {
        // With 0 or 1 bars, the size is 11.
        if (size <= 1) {
            return 11;
        }
        // Linear from 11 at one bar to 6 at 20 bars. For example, 20 bars give 11 - 19*5/19 = 6,
        // and 10 bars give 11 - 45/19 ≈ 8.63.
        float textSize = 11 - (float)(size - 1) * 5 / 19;
        // Counts above 20 would fall below 6, so the size is clamped to 6 through 11.
        if (textSize < 6) {
            textSize = 6;
        }
        if (textSize > 11) {
            textSize = 11;
        }
        return textSize;
    }

    /**
     * The absolute-value sum of every bill from the last calculateStatistics call.
     */
    public double getTotalCost() {
        return totalCost;
    }

    /**
     * Must be set before loadLineChart or loadBarChart, which read its id without a null check.
     */
    public void setParentCategory(ParentCategory parentCategory) {
        this.parentCategory = parentCategory;
    }

    /**
     * Takes effect on the next calculateStatistics call; data already computed keeps its grouping.
     */
    public void setMonthMode(boolean monthMode) {
        this.monthMode = monthMode;
    }

    public boolean isMonthMode() {
        return monthMode;
    }

    public int getBillCount() {
        return billCount;
    }

    public List<BillParentType> getAssetTypes() {
        return assetTypes;
    }

    public List<BillParentType> getCategoryTypes() {
        return categoryTypes;
    }

    /**
     * 获取日期数量
     * @return 日期数量
     */
    public int getDateCount() {
        // Returns 0 before the first calculation, when dateList is still null.
        if (dateList == null) {
            return 0;
        } else {
            return dateList.size();
        }
    }

    /**
     * 在饼状图中展示账本占比数据
     * @param pieView 饼状图
     * @param context 上下文
     */
    public void showAssetTip(PieChart pieView, Context context, View tipView) {
        // Runs showAssetCheckTip on the main thread.
        AppExecutors.postToMain(() -> {
            // 显示当前账本占比图
            showAssetCheckTip(tipView, context, pieView);
        });
    }

    /**
     * 图表加载完成回调接口
     */
    public interface ChartCallback {
        /**
         * Called on the main thread once loadChildCategoryLine has finished calculating.
         */
        void onComplete();
    }

}
