package com.welrovel.bill.manager.chart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.adapter.StatisticsBillAdapter;

/**
 * Switch of the category pie between spending and income.
 */
class PieCheckClickListener implements View.OnClickListener {
    private final BillChartManager manager;
    private final TextView tvPercentage;
    private final TextView tvDate;
    private final TextView tvCheck;
    private final PieChart pieChart;
    private final Context context;
    private final StatisticsBillAdapter adapter;

    PieCheckClickListener(BillChartManager manager, TextView tvPercentage, TextView tvDate, TextView tvCheck,
                          PieChart pieChart, Context context, StatisticsBillAdapter adapter) {
        this.manager = manager;
        this.tvPercentage = tvPercentage;
        this.tvDate = tvDate;
        this.tvCheck = tvCheck;
        this.pieChart = pieChart;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        BillChartManager.togglePieTypeOf(manager, tvPercentage, tvDate, tvCheck, pieChart, context, adapter, view);
    }
}
