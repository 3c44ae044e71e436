/* Binds the views and click handlers of AssetChartExpandActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.statistics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.welrovel.bill.R;

public class AssetChartExpandActivity_ViewBinding implements Unbinder {
    private AssetChartExpandActivity target;
    private View viewCloseBtn;
    private View viewBarPay;
    private View viewBarIncome;

    @UiThread
    public AssetChartExpandActivity_ViewBinding(AssetChartExpandActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssetChartExpandActivity_ViewBinding(final AssetChartExpandActivity target, View source) {
        this.target = target;
        View view;
        target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
        target.barMenu = Utils.findRequiredViewAsType(source, R.id.bar_menu, "field 'barMenu'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bar_pay, "field 'barPay' and method 'barPay'");
        target.barPay = Utils.castView(view, R.id.bar_pay, "field 'barPay'", TextView.class);
        viewBarPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.barPay();
            }
        });
        view = Utils.findRequiredView(source, R.id.bar_income, "field 'barIncome' and method 'barIncome'");
        target.barIncome = Utils.castView(view, R.id.bar_income, "field 'barIncome'", TextView.class);
        viewBarIncome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.barIncome();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'close'");
        viewCloseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        AssetChartExpandActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.barChart = null;
        target.barMenu = null;
        target.barPay = null;
        target.barIncome = null;
        viewCloseBtn.setOnClickListener(null);
        viewCloseBtn = null;
        viewBarPay.setOnClickListener(null);
        viewBarPay = null;
        viewBarIncome.setOnClickListener(null);
        viewBarIncome = null;
    }
}
