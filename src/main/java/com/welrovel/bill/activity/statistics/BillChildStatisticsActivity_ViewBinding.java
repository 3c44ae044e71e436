/*
 * Binds BillChildStatisticsActivity's header and chart fields by id and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * given view, such as an inflated header. unbind nulls every field the constructor set and may be
 * called only once.
 */
package com.welrovel.bill.activity.statistics;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;

/**
 * BillChildStatisticsActivity 的 ViewBinding 实现
 */
public class BillChildStatisticsActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields are bound; unbind sets this to null, which marks the bindings as
     * cleared.
     */
    private BillChildStatisticsActivity target;

    @UiThread
    public BillChildStatisticsActivity_ViewBinding(BillChildStatisticsActivity target) {
        // The decor view covers only views attached to the window; a detached layout must be
        // passed as the source through the two-argument constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BillChildStatisticsActivity_ViewBinding(final BillChildStatisticsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so every id here must exist in the source.
        target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
        target.pieMemberChart = Utils.findRequiredViewAsType(source, R.id.pie_member_chart, "field 'pieMemberChart'", PieChart.class);
        target.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", LinearLayout.class);

        target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
        target.incomeNum = Utils.findRequiredViewAsType(source, R.id.income_num, "field 'incomeNum'", TextView.class);
        target.barTitle = Utils.findRequiredViewAsType(source, R.id.bar_title, "field 'barTitle'", TextView.class);
        target.payLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
        target.incomeLayout = Utils.findRequiredViewAsType(source, R.id.income_layout, "field 'incomeLayout'", LinearLayout.class);

        // The average and count views are required like the rest, so the source layout must
        // contain them even while the activity keeps them hidden.
        target.avgLayout = Utils.findRequiredViewAsType(source, R.id.avg_layout, "field 'avgLayout'", LinearLayout.class);
        target.avgTitle = Utils.findRequiredViewAsType(source, R.id.avg_title, "field 'avgTitle'", TextView.class);
        target.avgNum = Utils.findRequiredViewAsType(source, R.id.avg_num, "field 'avgNum'", TextView.class);

        target.billCountLayout = Utils.findRequiredViewAsType(source, R.id.bill_count_layout, "field 'billCountLayout'", LinearLayout.class);
        target.billCount = Utils.findRequiredViewAsType(source, R.id.bill_count, "field 'billCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field cleared first, so a second call throws
        // instead of clearing again.
        BillChildStatisticsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the fields this binding set are cleared; the rest of the activity's state is left
        // untouched.
        target.barChart = null;
        target.barLayout = null;
        target.pieMemberChart = null;
        target.memberLayout = null;

        target.payNum = null;
        target.incomeNum = null;
        target.barTitle = null;
        target.payLayout = null;
        target.incomeLayout = null;

        target.avgLayout = null;
        target.avgTitle = null;
        target.avgNum = null;

        target.billCountLayout = null;
        target.billCount = null;
    }
}
