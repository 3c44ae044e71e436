/*
 * Renders the gold module card of the custom module list: a trend line of gold prices, the latest
 * price, the user's gold holdings in grams, their value, and the change from the opening price.
 * convert styles the card and then calls loadGoldPrices, which fetches prices asynchronously and
 * builds the chart on the main thread. It then runs a callback into showPrices, so the price texts
 * are filled only after a fetch has succeeded or failed. Holdings come from getTotalGoldGrams,
 * which queries the current user's assets of type 24 whose codes match gold patterns. The owning
 * CustomModuleAdapter's click mode decides whether a tap opens the settings dialog or the gold
 * asset screens.
 */
package com.welrovel.bill.adapter.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.stock.AddStockActivity;
import com.welrovel.bill.activity.stock.GoldAssetActivity;
import com.welrovel.bill.activity.stock.StockInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.action.GoldPriceAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.database.entity.GoldPrice;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;
import com.welrovel.bill.dialog.module.ModuleGoldSettingDialog;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.mark.MarkerPopup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import skin.support.content.res.SkinCompatResources;

public class CustomGoldAdapter extends CustomModuleProvider {

    @Override
    public int getItemViewType() {
        // View type the owning adapter uses to route gold modules to this provider.
        return 18;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_gold;
    }

    @Override
    public void convert(@org.jetbrains.annotations.NotNull BaseViewHolder helper, @org.jetbrains.annotations.NotNull CustomModule item) {
        super.convert(helper, item);

        ImageView icon = helper.findView(R.id.icon);
        // Clears any tint left on a recycled icon view; only the line-icon style applies a tint
        // again below.
        icon.setImageTintList(null);
        if (CustomModuleSettingAction.isLineIcon2()) {
            helper.setImageResource(R.id.icon, R.mipmap.ic_custom_module_asset_line_line);
            ImageView icon2 = helper.findView(R.id.icon);
            icon2.setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
        } else {
            helper.setImageResource(R.id.icon, R.mipmap.ic_custom_module_asset_line);
        }

        LineChart lineChart = helper.findView(R.id.gold_line_chart);
        View parentLayout = helper.findView(R.id.parent_layout);
        // 初始化折线图样式
        initChartStyle(getContext(), lineChart);

        TextView goldPriceText = helper.findView(R.id.gold_price);
        TextView goldNumText = helper.findView(R.id.gold_num);
        TextView totalNumText = helper.findView(R.id.total_num);
        View changeLayout = helper.findView(R.id.change_layout);
        ImageView changeArrow = helper.findView(R.id.change_arrow);
        TextView changeAmount = helper.findView(R.id.change_amount);
        TextView changePercent = helper.findView(R.id.change_percent);

        // 加载金价数据并绘制折线图
        loadGoldPrices(getContext(), item, lineChart, parentLayout, () -> updateViews(goldPriceText, goldNumText, totalNumText, changeLayout, changeArrow, changeAmount, changePercent));

        // A colour of 0 means unset, so the skin's black is used instead. These colours apply at
        // once, while the texts themselves arrive later through the price callback.
        if (item.getContentTwoColor() != 0) {
            goldPriceText.setTextColor(item.getContentTwoColor());
            goldNumText.setTextColor(item.getContentTwoColor());
            totalNumText.setTextColor(item.getContentTwoColor());
        } else {
            int blackColor = SkinCompatResources.getColor(context, R.color.black);
            goldPriceText.setTextColor(blackColor);
            goldNumText.setTextColor(blackColor);
            totalNumText.setTextColor(blackColor);
        }
        if (item.getTitleColor() != 0) {
            helper.setTextColor(R.id.title, item.getTitleColor());
        } else {
            helper.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.black));
        }

        // Touch starts disabled so the chart does not take taps meant for the card; only click
        // mode 2 turns it back on. For modes other than 1 or 2, no listeners are attached here.
        lineChart.setTouchEnabled(false);
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            // 点击打开模块设置
            helper.findView(R.id.parent_layout).setOnClickListener(v -> {
                showSettingDialog(item, helper, v);
            });
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            // 点击跳转到黄金资产页面
            lineChart.setTouchEnabled(true);
            helper.findView(R.id.parent_layout).setOnClickListener(v -> {
                openGoldAssetOrAdd();
            });
            helper.findView(R.id.parent_layout).setOnLongClickListener(v -> {
                showSettingDialog(item, helper, v);
                return true;
            });
        }
    }

    private void updateViews(TextView goldPriceText, TextView goldNumText, TextView totalNumText, View changeLayout, ImageView changeArrow, TextView changeAmount, TextView changePercent) {
        // 显示金价信息
        showPrices(goldPriceText, goldNumText, totalNumText, changeLayout, changeArrow, changeAmount, changePercent);
    }

    /**
     * Deleting in the dialog removes the module from the adapter. Saving refreshes its position,
     * which runs convert again with the new settings.
     */
    private void showSettingDialog(CustomModule item, BaseViewHolder helper, View view) {
        ModuleGoldSettingDialog settingDialog = new ModuleGoldSettingDialog();
        settingDialog.setup(getContext(), item, new BaseModuleSettingDialog.DismissCallback() {
            @Override
            public void onDelete() {
                getAdapter().remove(item);
            }

            @Override
            public void update() {
                getAdapter().notifyItemChanged(helper.getLayoutPosition());
            }
        });
    }

    /**
     * 计算总持有的黄金克数
     */
    private double getTotalGoldGrams() {
        double totalGrams = 0d;

        List<StockAsset> goldStocks = LitePal.where("userId = ? and assetType = ? and (code like ? or code like ? or code like ? or code like ?)",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                String.valueOf(24),
                "%XAU%", "%GC%", "%AU0%", "%AUTD%").find(StockAsset.class);

        if (goldStocks != null) {
            for (StockAsset stock : goldStocks) {
                String code = stock.getCode().toUpperCase();
                // Codes containing AU0 or AUTD are counted as grams already. Any other match (XAU,
                // GC) is treated as troy ounces at 31.1035 g each, so 2 units of an XAU code add
                // 62.207 g.
                if (code.contains("AU0") || code.contains("AUTD")) {
                    totalGrams += stock.getPrimeNum();
                } else {
                    totalGrams += stock.getPrimeNum() * 31.1035;
                }
            }
        }

        return totalGrams;
    }

    /**
     * 初始化折线图样式
     */
    public static void initChartStyle(Context context, LineChart chart) {
        // Fixed 10 dp offsets on every side replace the chart's automatically computed ones, so
        // the line fills the card apart from this margin.
        chart.setViewPortOffsets(ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(10.0F),
                ConvertUtils.dp2px(10.0F), ConvertUtils.dp2px(10.0F));
        chart.getDescription().setEnabled(false);
        // These enable tap and drag highlighting for the marker popup; convert switches touch off
        // again except in click mode 2.
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setFocusable(true);
        chart.setHighlightPerDragEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDrawBorders(false);

        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);

        // 设置背景透明
        chart.setBackgroundColor(Color.TRANSPARENT);

        // 隐藏坐标轴标签和图例，只显示走势
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
    }

    /**
     * 加载金价数据并绘制折线图
     */
    public static void loadGoldPrices(Context context, CustomModule item, LineChart chart, View parentLayout, Runnable runnable) {
        // The results arrive through the callback, and both branches post their chart changes to
        // the main thread.
        GoldPriceAction.refreshGoldPrice(new GoldPriceAction.GoldPriceCallback() {
            @Override
            public void onSuccess(List<GoldPrice> goldPrices) {
                // On a null or empty list nothing is drawn and the runnable is not run, so the
                // price texts keep whatever they showed before.
                if (goldPrices == null || goldPrices.isEmpty()) {
                    LogUtils.eTag("CustomGoldAdapter", "黄金价格数据为空");
                    return;
                }

                List<String> strings = new ArrayList<>();

                // 准备图表数据
                List<Entry> entries = new ArrayList<>();
                // Each price becomes an entry at x equal to its list index, and strings holds its
                // date at the same index so the marker can map a highlighted x back to a day. For
                // example, the third price is plotted at x = 2, with strings.get(2) as its date.
                for (int i = 0; i < goldPrices.size(); i++) {
                    GoldPrice price = goldPrices.get(i);
                    entries.add(new Entry(i, (float) price.getPrice()));
                    strings.add(TimeUtils.millis2String(price.getTime(), "yyyy-MM-dd"));
                }

                MarkerPopup markerView = new MarkerPopup(context);
                markerView.setDateList(strings);

                // 创建折线数据集
                LineDataSet dataSet = new LineDataSet(entries, "黄金价格");

                // 设置样式
                dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                // Horizontal Bezier smoothing with intensity 0.2 softens the curve. Circles are
                // off, so the circle radius and colour have no visible effect while that stays so.
                dataSet.setCubicIntensity(0.2f);
                dataSet.setDrawFilled(true);
                dataSet.setDrawCircles(false);
                dataSet.setLineWidth(2f);
                dataSet.setCircleRadius(2.5f);
                // A transparent highlight colour hides the crosshair the chart would draw on a
                // highlighted point.
                dataSet.setHighLightColor(Color.TRANSPARENT);

                // 使用皮肤颜色
                if (item.getContentOneColor() == 0) {
                    // When no custom colour is set, the skin's gold colour and fade_gold drawable
                    // are used. Otherwise the custom colour fades from alpha 50 at the top to
                    // transparent at the bottom.
                    dataSet.setCircleColor(SkinCompatResources.getColor(context, R.color.goldColor));
                    dataSet.setColor(SkinCompatResources.getColor(context, R.color.goldColor));
                    dataSet.setFillDrawable(SkinCompatResources.getDrawable(context, R.drawable.fade_gold));
                } else {
                    dataSet.setCircleColor(item.getContentOneColor());
                    dataSet.setColor(item.getContentOneColor());
                    dataSet.setFillDrawable(createGradientDrawable(withAlpha(item.getContentOneColor(), 50), Color.TRANSPARENT));
                }

                // The fill is drawn down to the left axis minimum rather than to y = 0, so with
                // prices far above zero the shaded area stays inside the plotted range.
                dataSet.setFillFormatter((dataSet1, dataProvider) -> getAxisMinimum(chart, dataSet1, dataProvider));
                // 添加数据集
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(dataSet);

                LineData lineData = new LineData(dataSets);
                // Value labels are switched off right after, so this formatter only matters if
                // they are turned on.
                lineData.setValueFormatter(new LargeValueFormatter());
                lineData.setDrawValues(false);

                // 更新UI（在主线程）
                AppExecutors.postToMain(() -> {
                    // The animation plays only on the first load; refreshing an already filled
                    // chart replaces the data without replaying it.
                    if (chart.getData() != null) {
                        // 数据已存在，清除动画
                        chart.clearAnimation();
                    } else {
                        // 数据首次加载，使用动画
                        chart.animateX(500);
                    }
                    chart.setData(lineData);
                    // The marker is set up again after every data change, with parentLayout passed
                    // along together with the chart.
                    markerView.setupChart(chart, parentLayout);
                    chart.invalidate();
                    // 运行回调
                    if (runnable != null) {
                        // Runs updateViews and thus showPrices on the main thread, after the chart
                        // holds its new data.
                        runnable.run();
                    }
                });
            }

            @Override
            public void onError(String message) {
                LogUtils.eTag("CustomGoldAdapter", "获取黄金价格数据失败: " + message);
                // 在主线程移除图表数据
                AppExecutors.postToMain(() -> {
                    // On error the chart is emptied, but the runnable still runs, so the texts are
                    // refreshed from the stored or queried prices.
                    chart.clear();
                    chart.invalidate();
                    if (runnable != null) {
                        runnable.run();
                    }
                });
            }
        });



    }

    /**
     * 显示金价信息
     */
    private void showPrices(TextView goldPriceText, TextView goldNumText, TextView totalNumText,
                            View changeLayout, ImageView changeArrow, TextView changeAmount, TextView changePercent) {
        // 格式化金价显示
        DecimalFormat df = new DecimalFormat("#0.00");

        // 读取保存的最新价格
        double lastPrice = SPStaticUtils.getFloat("gold_last_price", 0f);
        // A stored value of 0 (or a missing preference) means no saved price, so the last price is
        // read through GoldPriceAction instead.
        if (lastPrice == 0) {
            // 没有保存的价格，直接查询
            lastPrice = GoldPriceAction.getLastPrice();
        }

        // Copied into a final local so the lambda posted below can read it.
        final double finalLastPrice = lastPrice;
        // 计算总持有的黄金
        double totalGolds = getTotalGoldGrams();
        // 获取开盘价
        double openPrice = GoldPriceAction.getOpenPrice();
        // The values above are computed on whichever thread calls showPrices, which is the main
        // thread when called from loadGoldPrices; only the view updates are posted.
        AppExecutors.postToMain(() -> {
            // 显示最新金价
            goldPriceText.setText("金价: " + df.format(finalLastPrice));

            // With no holdings, the grams and total lines are hidden. Otherwise total = grams ×
            // last price, so 10 g at 480.00 shows 总计: 4800.00.
            if (totalGolds > 0) {
                goldNumText.setVisibility(View.VISIBLE);
                totalNumText.setVisibility(View.VISIBLE);
                goldNumText.setText("持有: " + df.format(totalGolds) + "g");
                totalNumText.setText("总计: " + df.format(totalGolds * finalLastPrice));
            } else {
                goldNumText.setVisibility(View.GONE);
                totalNumText.setVisibility(View.GONE);
            }

            // 显示涨跌信息
            if (openPrice > 0) {
                changeLayout.setVisibility(View.VISIBLE);
                // The change is measured from the opening price: last 480 and open 470 give +10.00
                // and +2.13%. An open price of 0 or less hides the whole change row, which also
                // avoids dividing by zero.
                double change = finalLastPrice - openPrice;
                double changePercentage = (change / openPrice) * 100;

                int color;
                // No change counts as a rise and shows +0.00 in red. Falls are shown in green and
                // keep the minus sign the formatter produces.
                if (change >= 0) {
                    // 上涨：红色
                    color = Color.parseColor("#CC0000");
                    changeArrow.setImageResource(R.drawable.ic_arrow_up);
                    changeAmount.setText("+" + df.format(change));
                    changePercent.setText("+" + df.format(changePercentage) + "%");
                } else {
                    // 下跌：绿色
                    color = Color.parseColor("#00AA00");
                    changeArrow.setImageResource(R.drawable.ic_arrow_down);
                    changeAmount.setText(df.format(change));
                    changePercent.setText(df.format(changePercentage) + "%");
                }

                changeAmount.setTextColor(color);
                changePercent.setTextColor(color);
            } else {
                changeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 打开黄金资产或添加页面
     */
    private void openGoldAssetOrAdd() {
        // This query uses the same four code patterns as the holding total, so every holding the
        // module shows is found here.
        List<StockAsset> goldStocks = LitePal.where("userId = ? and assetType = ? and (code like ? or code like ? or code like ? or code like ?)",
                String.valueOf(MyApplication.getInstance().getCurrentUser().getId()),
                String.valueOf(24),
                "%XAU%", "%GC%", "%AU0%", "%AUTD%").find(StockAsset.class);
        // With no gold holding, the add-asset screen opens preset to asset type 24 with code AU0,
        // whose holdings getTotalGoldGrams counts directly as grams.
        if (goldStocks == null || goldStocks.isEmpty()) {
            AssetTypeInfo futures = new AssetTypeInfo("期货", "ic_asset_jijin", 24);
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), futures);
            bundle.putString("stockName", "上海黄金期货");
            bundle.putString("stockCode", "AU0");
            ActivityLauncher.startActivityWithExtras(context, AddStockActivity.class, bundle);
            return;
        }
        // Exactly one holding opens its detail page by stockAssetId; two or more open the gold
        // asset list.
        if (goldStocks.size() == 1) {
            Bundle bundle = new Bundle();
            bundle.putLong("stockAssetId", goldStocks.get(0).getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), StockInfoActivity.class, bundle);
        } else {
            ActivityLauncher.startActivity(getContext(), GoldAssetActivity.class);
        }
    }

    /**
     * Ignores the data set and provider and returns the left axis minimum, which the chart still
     * computes even though that axis is hidden.
     */
    private static float getAxisMinimum(LineChart chart, ILineDataSet dataSet, LineDataProvider dataProvider) {
        return chart.getAxisLeft().getAxisMinimum();
    }

    /**
     * 创建渐变Drawable
     */
    public static Drawable createGradientDrawable(int startColor, int endColor) {
        // Top-to-bottom two-colour gradient used as the area fill under the line.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor});
    }

    /**
     * 为颜色值设置透明度
     */
    public static int withAlpha(int color, int alpha) {
        // Alpha is clamped to 0..255 and replaces the colour's own alpha bits. For example,
        // 0xFF336699 with alpha 50 gives 0x32336699, and an alpha of 300 becomes 255.
        int clampedAlpha = Math.max(0, Math.min(alpha, 255));
        return (color & 0x00FFFFFF) | (clampedAlpha << 24);
    }

}
