/*
 * Landscape, full-screen version of one account's daily bar chart for a month, opened from
 * AssetStatisticsActivity with "year", "month" (zero-based, as it stores it) and "assetId". The
 * pay and income tabs switch the bars, like ChartExpandActivity does for the whole book, and it
 * shares that screen's layout.
 */
package com.welrovel.bill.activity.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseFullActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.manager.chart.AssetChartManager2;

import skin.support.content.res.SkinCompatResources;

public class AssetChartExpandActivity extends BaseFullActivity {

    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.bar_menu)
    LinearLayout barMenu;
    @BindView(R.id.bar_pay)
    TextView barPay;
    @BindView(R.id.bar_income)
    TextView barIncome;

    /**
     * 0 draws pay, 1 draws income.
     */
    private int mode = 0;
    private int year;
    private int month;
    private AssetChartManager2 chartManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chart_expand;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ScreenUtils.setLandscape(this);
        super.onCreate(savedInstanceState);
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("month", 0);
        Asset asset = AssetRepository.findAssetById(getIntent().getLongExtra("assetId", -1));
        if (asset == null) {
            ToastUtils.showShort("账户不存在");
            finish();
            return;
        }
        ButterKnife.bind(this);
        chartManager = new AssetChartManager2(asset);
        chartManager.setupBarChart(this, barChart);
        updateTabStyle();
        // The month has to be loaded before its daily bars can be drawn.
        chartManager.loadMonthData(barChart, year, month, refunds -> loadBars());
    }

    private void loadBars() {
        chartManager.loadDailyBarChart(barChart, this, null, null, null, year, month, mode, false);
    }

    private void updateTabStyle() {
        int primary = SkinCompatResources.getColor(this, R.color.colorPrimary);
        int text = SkinCompatResources.getColor(this, R.color.textColorPrimary);
        barPay.setBackgroundColor(mode == 0 ? primary : Color.TRANSPARENT);
        barPay.setTextColor(mode == 0 ? Color.WHITE : text);
        barIncome.setBackgroundColor(mode == 1 ? primary : Color.TRANSPARENT);
        barIncome.setTextColor(mode == 1 ? Color.WHITE : text);
    }

    @OnClick(R.id.close_btn)
    void close() {
        finish();
    }

    @OnClick(R.id.bar_pay)
    void barPay() {
        mode = 0;
        updateTabStyle();
        loadBars();
    }

    @OnClick(R.id.bar_income)
    void barIncome() {
        mode = 1;
        updateTabStyle();
        loadBars();
    }
}
