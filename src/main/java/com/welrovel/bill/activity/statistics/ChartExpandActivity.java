/*
 * Shows one month's daily bar chart full screen, with two tabs that switch between pay and income.
 * onCreate reads year and month from the intent, binds the views, styles the chart and asks
 * StatisticsChartHelper to load daily totals. When loading ends, the loadChart callback draws the
 * bars for the current mode. Tab clicks set mode, restyle the tabs and redraw through the same
 * helper call.
 */
package com.welrovel.bill.activity.statistics;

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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseFullActivity;
import com.welrovel.bill.manager.chart.StatisticsChartHelper;

import skin.support.content.res.SkinCompatResources;

public class ChartExpandActivity extends BaseFullActivity {

    @BindView(R.id.bar_chart)
    BarChart barChart;

    @BindView(R.id.bar_menu)
    LinearLayout barMenu;

    @BindView(R.id.bar_pay)
    TextView barPay;

    @BindView(R.id.bar_income)
    TextView barIncome;

    /**
     * 0 shows pay and 1 shows income; updateTabStyle and every helper call read it, so it must be
     * set before they run.
     */
    private int mode = 0;

    private int year;
    private int month;

    private StatisticsChartHelper chartManager;
    

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chart_expand;
    }

    /**
     * This field initializer runs when the object is constructed, before onCreate, so initViews
     * can already attach it; the corner radius is ConvertUtils.dp2px(5f).
     */
    ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            outline.setRoundRect(rect, ConvertUtils.dp2px(5f));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ScreenUtils.setLandscape(this);
        super.onCreate(savedInstanceState);
        // A missing extra gives 0 for year or month, and that 0 is passed to the helper unchanged.
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("month", 0);
        // Must precede initViews and initChart, which both use the bound chart and tab fields.
        ButterKnife.bind(this);
        
        chartManager = new StatisticsChartHelper();
        
        initViews();
        initChart(); 
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on each start so the chart and tabs follow the current skin colors after
        // returning to the screen.
        barChart.setBackgroundColor(SkinCompatResources.getColor(this, R.color.white));
        updateTabStyle();
    }

    @OnClick(R.id.close_btn)
    void close() {
        finish();
    }

    private void updateTabStyle() {
        // Both tabs are reset first, so only the tab for mode stays highlighted; a mode other than
        // 0 or 1 leaves neither highlighted.
        barPay.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        barIncome.setTextColor(SkinCompatResources.getColor(this, R.color.textColorPrimary));
        barPay.setBackground(null);
        barIncome.setBackground(null);
        if (mode == 0) {
            barPay.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
            barPay.setTextColor(Color.WHITE);
        } else if (mode == 1) {
            barIncome.setBackgroundColor(SkinCompatResources.getColor(this, R.color.colorPrimary));
            barIncome.setTextColor(Color.WHITE);
        }
    }

    private void initChart() {
        // Loading ends in loadChart, which draws with whatever mode holds at that moment.
        chartManager.refreshDailyTotals(barChart, year, month, this::loadChart);
    }

    @OnClick(R.id.bar_pay)
    void barPay() {
        mode = 0;
        updateTabStyle();
        // Redraws with the same call loadChart makes, only with the new mode.
        chartManager.refreshVisibleDailyBars(barChart, this, year, month, mode, true);
    }

    @OnClick(R.id.bar_income)
    void barIncome() {
        mode = 1;
        updateTabStyle();
        chartManager.refreshVisibleDailyBars(barChart, this, year, month, mode, true);
    }

    private void initViews() {
        barPay.setOutlineProvider(outlineProvider);
        barPay.setClipToOutline(true);
        barIncome.setOutlineProvider(outlineProvider);
        barIncome.setClipToOutline(true);
        chartManager.styleBarChartWithAxis(this, barChart);
    }

    private void loadChart() {
        chartManager.refreshVisibleDailyBars(barChart, this, year, month, mode, true);
    }
}
