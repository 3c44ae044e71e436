/*
 * Shows the current book's estimated total assets as a line chart, rebuilt backwards from today's
 * total. On each bind, convert styles the chart with setupChart and then calls loadChartData. That
 * call runs buildChartData on a cached executor, which reads the data off the main thread and
 * posts the finished LineData and date labels back to it. setupChart must run first, because the
 * posted task casts the chart's marker to CustomMarkerView to hand it the labels. Depending on the
 * adapter's click mode, a click or a long click opens the settings dialog.
 */
package com.welrovel.bill.adapter.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;
import com.welrovel.bill.dialog.module.ModuleAssetLineSettingDialog;
import com.welrovel.bill.entity.ReimbursementAmount;
import com.welrovel.bill.entity.StockNum;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.mark.CustomMarkerView;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 我的资产趋势
 */
public class AssetLineModule extends CustomModuleProvider {
    /**
     * 快速创建渐变色背景
     *
     * @param startColor 开始的颜色
     * @param endColor   结束的颜色
     * @return 可赋值给 background 的渐变色图片
     */
    public static Drawable createGradientDrawable(int startColor, int endColor) {
        // The two colours become the top and bottom stops of a vertical gradient; buildChartData
        // uses it as the area fill, fading from a translucent line colour to transparent.
        int[] colors = {startColor, endColor};
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    /**
     * 设置图表
     *
     * @param lineChart 图表
     */
    public static void setupChart(Context context, LineChart lineChart) {
        // 图表四周偏移
        lineChart.setViewPortOffsets(ConvertUtils.dp2px(10.0F),
                ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(10.0F));
        // 描述
        lineChart.getDescription().setEnabled(false);
        // 是否可以触摸
        lineChart.setTouchEnabled(true);
        // 是否可以拖拽
        lineChart.setDragEnabled(true);
        // 指示器
        lineChart.setFocusable(true);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setHighlightPerTapEnabled(true);
        // 是否可缩放
        lineChart.setScaleEnabled(false);
        // 是否显示边界
        lineChart.setDrawBorders(false);
        // 是否可以双指缩放
        lineChart.setPinchZoom(false);
        // 是否显示网格背景
        lineChart.setDrawGridBackground(false);
        // 背景颜色
        lineChart.setBackgroundColor(Color.TRANSPARENT);

        // 标记视图
        CustomMarkerView mv = new CustomMarkerView(context, R.layout.layout_mark_view);
        // The marker background follows night mode as read at setup time; since convert calls
        // setupChart on every bind, a mode change appears on the next bind.
        if (MyApplication.getInstance().isNightMode()) {
            mv.getBackgroundView().setBackgroundResource(R.drawable.bg_mark_view_night);
        } else {
            mv.getBackgroundView().setBackgroundResource(R.drawable.background_translate_view);
        }
        // buildChartData later fetches this marker back through getMarker to give it the date
        // labels, so it must be installed before any data load.
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        // Every axis and the legend are hidden, leaving only the line, its fill and the marker;
        // the touch setting above is overridden in convert by the adapter's click mode.
        lineChart.getXAxis().setEnabled(false);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);

    }

    /**
     * 加载线性图表数据
     *
     * @param lineChart 图表
     */
    public static void loadChartData(Context context, CustomModule module, LineChart lineChart) {
        // Returns at once; the database reads run on a background thread and the chart changes
        // only later, on the main thread.
        AppExecutors.executeCached(() -> buildChartData(module, lineChart, context));
    }

    /**
     * Deleting in the dialog removes this module from the adapter; saving redraws the item at the
     * holder's current layout position.
     */
    private void onSettingClick(CustomModule module, BaseViewHolder helper, View v) {
        new ModuleAssetLineSettingDialog().setup(getContext(), module, new BaseModuleSettingDialog.DismissCallback() {
            @Override
            public void onDelete() {
                getAdapter().remove(module);
            }

            @Override
            public void update() {
                getAdapter().notifyItemChanged(helper.getLayoutPosition());
            }
        });
    }

    /**
     * Same dialog as onSettingClick, used in click mode 2; returning true consumes the long press,
     * so no ordinary click follows it.
     */
    private boolean onSettingLongClick(CustomModule module, BaseViewHolder helper, View v) {
        // 设置
        new ModuleAssetLineSettingDialog().setup(getContext(), module, new BaseModuleSettingDialog.DismissCallback() {
            @Override
            public void onDelete() {
                getAdapter().remove(module);
            }

            @Override
            public void update() {
                getAdapter().notifyItemChanged(helper.getLayoutPosition());
            }
        });
        return true;

    }

    /**
     * 填充从左侧 y 轴的最小值开始
     *
     * @param lineChart    图表
     * @param dataSet      数据集
     * @param dataProvider 数据源
     * @return 填充开始值
     */
    private static float getFillMinimum(LineChart lineChart, ILineDataSet dataSet, LineDataProvider dataProvider) {
        // Ignores the data set and provider and fills down to the left axis minimum, so the shaded
        // area reaches the bottom even though that axis is hidden.
        return lineChart.getAxisLeft().getAxisMinimum();
    }

    private static void applyChartData(LineChart lineChart, LineData lineData) {
        // Only a chart's first data load plays the 500 ms animation; when the chart already holds
        // data, as after a rebind, the new data replaces the old without animating.
        if (lineChart.getData() != null) {
            lineChart.clearAnimation();
        } else {
            lineChart.animateX(500);
        }
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * 构建趋势数据
     *
     * @param module    模块配置
     * @param lineChart 图表
     * @param context   上下文
     */
    private static void buildChartData(CustomModule module, LineChart lineChart, Context context) {
        double totalAmount = 0;
        double reimburseNum = 0;

        // Reimbursements add only for assets flagged to count into the total asset, each
        // contributing its getRemindNum value.
        List<Asset> reimburseAssets = AssetRepository.listReimburseAssetsOfCurrentBook();
        // 报销
        for (Asset asset : reimburseAssets) {
            ReimbursementAmount reimbursementAmount = new ReimbursementAmount(asset.getAssetId());
            double alreadyNum = reimbursementAmount.getAlreadyNum();
            double remindNum = reimbursementAmount.getRemindNum();
            if (asset.isIntoTotalAsset()) {
                reimburseNum = reimburseNum + reimbursementAmount.getRemindNum();
            }
        }

        // 计算投资资产数额
        StockNum totalStockNum = AssetManager.getTotalStockNum();
        // 计算负余额
        double negativeBalance = AssetRepository.sumNegativeBalanceOfCurrentBook();

        // Today's starting total: balance plus counted reimbursements plus the stocks' into-total
        // value, each of the last two dropped to 0 when its setting hides it, minus the negative
        // balance. For example, 5000 + 300 + 2000 − 800 gives 6500.
        totalAmount = AssetRepository.sumBalanceOfCurrentBook()
                + (SettingAction.isReimbursementHidden() ? 0 : reimburseNum)
                + (SettingAction.isStockHidden() ? 0 : totalStockNum.getIntoTotalNum()) - negativeBalance;

        // Both lists are filled by inserting at index 0, so they end up oldest first with the
        // newest point at the right, and they stay index-aligned for the marker.
        List<Float> stockNumList = new ArrayList<>();
        List<String> dateList = new ArrayList<>();

        if (module.getTimeMode() == 0) {
            // Time mode 0 gives daily points. Each point is recorded before that day's figures are
            // undone, so it is the total at that day's end. The loop steps back a whole day until
            // the end time is no later than 30 days before now.
            long tomorrowEndTime = DateUtils.getDayEndTime(System.currentTimeMillis());
            while (tomorrowEndTime > DateUtils.shiftDays(System.currentTimeMillis(), -30)) {
                String date = TimeUtils.millis2String(tomorrowEndTime, "yyyy-MM-dd");
                long startTime = DateUtils.getStartOfDayOf(tomorrowEndTime);
                long endTime = DateUtils.getDayEndTime(tomorrowEndTime);
                double expense = BillDao.getRangeReimbursementTotal(startTime, endTime);
                double income = BillDao.getReimbursementDiffTotal(startTime, endTime);
                stockNumList.add(0, (float) totalAmount);
                dateList.add(0, date);
                // Undoing a day means adding back getRangeReimbursementTotal and subtracting
                // getReimbursementDiffTotal. For example, a total of 1000 with expense = 50 and income = 20
                // for today gives 1030 for the end of yesterday.
                totalAmount += expense;
                totalAmount -= income;
                tomorrowEndTime -= 24 * 60 * 60 * 1000L;
            }
        } else {
            // Any time mode other than 0 gives twelve monthly windows. Each runs from the start of
            // the day one month before endTime up to endTime, and the next ends one millisecond
            // before this one starts, so windows neither overlap nor leave gaps; "0月前" labels the
            // current one.
            long endTime = System.currentTimeMillis();
            for (int i = 0; i < 12; i++) {
                long startTime = DateUtils.getStartOfDayOf(DateUtils.shiftMonths(endTime, -1));
                double expense = BillDao.getRangeReimbursementTotal(startTime, endTime);
                double income = BillDao.getReimbursementDiffTotal(startTime, endTime);
                stockNumList.add(0, (float) totalAmount);
                dateList.add(0, i + "月前");
                totalAmount += expense;
                totalAmount -= income;
                endTime = startTime - 1;
            }
        }
        // x 轴值


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        // The x value is only the list index; dates reach the user solely through the marker's
        // date list.
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < stockNumList.size(); i++) {
            float val = stockNumList.get(i);
            values.add(new Entry(i, val));
        }

        LineDataSet lineDataSet;
        lineDataSet = new LineDataSet(values, "资产");
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setCubicIntensity(0.2f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(2.5f);
        lineDataSet.setHighLightColor(Color.TRANSPARENT);
        // This replaces the LINEAR mode set above, so the line is drawn as a horizontal bezier;
        // circles are off, so the circle settings have no visible effect.
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        // A content colour of 0 means none was chosen, so the skin's primary dark colour and fade
        // drawable apply; otherwise the chosen colour draws the line and, at alpha 50 of 255,
        // starts the fill gradient.
        if (module.getContentOneColor() == 0) {
            lineDataSet.setCircleColor(SkinCompatResources.getColor(context, R.color.colorPrimaryDark));
            lineDataSet.setColor(SkinCompatResources.getColor(context, R.color.colorPrimaryDark));
            lineDataSet.setFillDrawable(SkinCompatResources.getDrawable(context, R.drawable.fade_asset));
        } else {
            lineDataSet.setCircleColor(module.getContentOneColor());
            lineDataSet.setColor(module.getContentOneColor());
            lineDataSet.setFillDrawable(createGradientDrawable(withAlpha(module.getContentOneColor(), 50), Color.TRANSPARENT));
        }
        lineDataSet.setFillFormatter((dataSet, dataProvider) -> getFillMinimum(lineChart, dataSet, dataProvider));
        dataSets.add(lineDataSet);
        LineData data = new LineData(dataSets);
        data.setValueFormatter(new LargeValueFormatter());
        data.setDrawValues(false);
        AppExecutors.postToMain(() -> {
            CustomMarkerView markerView = (CustomMarkerView) lineChart.getMarker();
            markerView.setDateList(dateList);
            applyChartData(lineChart, data);
        });
    }

    /**
     * 指定颜色透明透明度
     *
     * @param color color
     * @param alpha alpha (0-255)
     * @return 带透明度的color
     */
    public static int withAlpha(int color, int alpha) {
        // Clamps alpha to 0–255, puts it in the top byte and keeps only the colour's RGB bytes.
        // For example, withAlpha(0xFF336699, 50) gives 0x32336699, and an alpha of 300 acts as
        // 255.
        return (Math.max(0, Math.min(alpha, 255)) << 24) | (color & 0x00FFFFFF);
    }

    @Override
    public int getItemViewType() {
        return 17;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_asset_line;
    }

    @Override
    public void convert(@org.jetbrains.annotations.NotNull BaseViewHolder helper, @org.jetbrains.annotations.NotNull CustomModule customModule) {
        super.convert(helper, customModule);
        // Holders are reused and only the line-icon style tints the icon black, so clearing first
        // stops an earlier bind's tint staying on the coloured icon.
        ImageView imageView = helper.findView(R.id.icon);
        imageView.setImageTintList(null);
        if (CustomModuleSettingAction.isLineIcon2()) {
            helper.setImageResource(R.id.icon, R.mipmap.ic_custom_module_asset_line_line);
            ImageView bottomImageView = helper.findView(R.id.icon);
            bottomImageView.setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
        } else {
            helper.setImageResource(R.id.icon, R.mipmap.ic_custom_module_asset_line);
        }
        LineChart lineChart = helper.findView(R.id.asset_line_chart);
        // 设置图表样式
        setupChart(getContext(), lineChart);
        // 加载数据
        loadChartData(getContext(), customModule, lineChart);
        // 标题颜色
        if (customModule.getTitleColor() != 0) {
            helper.setTextColor(R.id.title, customModule.getTitleColor());
        } else {
            helper.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.black));
        }

        // Touch is off unless the adapter is in click mode 2. In mode 1 a card click opens
        // settings; in mode 2 the chart can be touched for its marker and a long press opens
        // settings. Other modes attach no listener here.
        lineChart.setTouchEnabled(false);

        CustomModuleAdapter customModuleAdapter = (CustomModuleAdapter) getAdapter();
        if (customModuleAdapter.getClickMode() == 1) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> onSettingClick(customModule, helper, v));
        } else if (customModuleAdapter.getClickMode() == 2) {
            lineChart.setTouchEnabled(true);
            helper.findView(R.id.parent_layout).setOnLongClickListener(v -> onSettingLongClick(customModule, helper, v));
        }

    }
}
