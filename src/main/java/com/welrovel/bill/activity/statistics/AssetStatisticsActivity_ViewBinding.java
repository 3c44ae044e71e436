/*
 * Binds the statistics screen's views to its fields and click handlers, using the view passed as
 * source, which is the inflated header when the activity binds it. Each required view is looked up
 * by id and cast, failing with the quoted field or method name if it is missing or of the wrong
 * type. Clicks on the four tab views and the bar title go through debouncing listeners to the
 * matching activity methods. unbind reverses all of this once: it clears the fields, detaches the
 * listeners and drops the stored views.
 */
package com.welrovel.bill.activity.statistics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;

public class AssetStatisticsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind call is detected.
     */
    private AssetStatisticsActivity target;

    /**
     * Kept only so unbind can remove the click listeners from these views; bar_title has no
     * activity field, so barTitleView is its only reference.
     */
    private View barPayView;
    private View barIncomeView;
    private View menuTransferOutView;
    private View menuTransferInView;
    private View barTitleView;

    /**
     * Uses the window's decor view as the source, so views are searched in the whole window; the
     * activity itself binds through its header instead.
     */
    @UiThread
    public AssetStatisticsActivity_ViewBinding(AssetStatisticsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssetStatisticsActivity_ViewBinding(final AssetStatisticsActivity target, View source) {
        this.target = target;

        target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
        target.incomeNum = Utils.findRequiredViewAsType(source, R.id.income_num, "field 'incomeNum'", TextView.class);
        target.balanceNum = Utils.findRequiredViewAsType(source, R.id.balance_num, "field 'balanceNum'", TextView.class);
        target.payLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
        target.balanceLayout = Utils.findRequiredViewAsType(source, R.id.balance_layout, "field 'balanceLayout'", LinearLayout.class);
        target.incomeLayout = Utils.findRequiredViewAsType(source, R.id.income_layout, "field 'incomeLayout'", LinearLayout.class);
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
        target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);

        View barPayChild = Utils.findRequiredView(source, R.id.bar_pay, "field 'barPay' and method 'barPay'");
        target.barPay = Utils.castView(barPayChild, R.id.bar_pay, "field 'barPay'", TextView.class);
        barPayView = barPayChild;
        // Debounced, so rapid repeat taps are dropped instead of each one reloading the bars.
        barPayChild.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.barPay();
            }
        });

        View barIncomeChild = Utils.findRequiredView(source, R.id.bar_income, "field 'barIncome' and method 'barIncome'");
        target.barIncome = Utils.castView(barIncomeChild, R.id.bar_income, "field 'barIncome'", TextView.class);
        barIncomeView = barIncomeChild;
        barIncomeChild.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.barIncome();
            }
        });

        View menuTransferOutChild = Utils.findRequiredView(source, R.id.menu_transfer_out, "field 'menuTransferOut' and method 'menuTransferOut'");
        target.menuTransferOut = Utils.castView(menuTransferOutChild, R.id.menu_transfer_out, "field 'menuTransferOut'", TextView.class);
        menuTransferOutView = menuTransferOutChild;
        menuTransferOutChild.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuTransferOut();
            }
        });

        View menuTransferInChild = Utils.findRequiredView(source, R.id.menu_transfer_in, "field 'menuTransferIn' and method 'menuTransferIn'");
        target.menuTransferIn = Utils.castView(menuTransferInChild, R.id.menu_transfer_in, "field 'menuTransferIn'", TextView.class);
        menuTransferInView = menuTransferInChild;
        menuTransferInChild.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuTransferIn();
            }
        });

        target.transferOutView = Utils.findRequiredViewAsType(source, R.id.transfer_out, "field 'transferOutView'", TextView.class);
        target.transferInView = Utils.findRequiredViewAsType(source, R.id.transfer_in, "field 'transferInView'", TextView.class);

        // bar_title binds only a method, so it is never stored in the activity.
        View barTitleChild = Utils.findRequiredView(source, R.id.bar_title, "method 'barTitle'");
        barTitleView = barTitleChild;
        barTitleChild.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.barTitle();
            }
        });
    }

    /**
     * Throws on a second call. The first call clears the target, so the activity's view fields and
     * these listeners no longer keep the views and the activity referenced.
     */
    @Override
    @CallSuper
    public void unbind() {
        AssetStatisticsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.payNum = null;
        target.incomeNum = null;
        target.balanceNum = null;
        target.payLayout = null;
        target.balanceLayout = null;
        target.incomeLayout = null;
        target.lineChart = null;
        target.pieChart = null;
        target.barChart = null;
        target.barPay = null;
        target.barIncome = null;
        target.menuTransferOut = null;
        target.menuTransferIn = null;
        target.transferOutView = null;
        target.transferInView = null;

        // Listeners are detached before the stored views are dropped, because each listener holds
        // the activity.
        barPayView.setOnClickListener(null);
        barPayView = null;
        barIncomeView.setOnClickListener(null);
        barIncomeView = null;
        menuTransferOutView.setOnClickListener(null);
        menuTransferOutView = null;
        menuTransferInView.setOnClickListener(null);
        menuTransferInView = null;
        barTitleView.setOnClickListener(null);
        barTitleView = null;
    }
}
