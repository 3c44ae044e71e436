/*
 * Connects AssetSelfStatisticsActivity to its layout. The constructor looks up each view by id,
 * casts it into the matching activity field, and attaches click listeners that call the activity's
 * handlers for the two transfer toggles, the two date labels, the title bar, the back button and
 * the date setting entry. Each clickable view is also kept in a field of this binding, because
 * unbind needs it to detach the listener. unbind undoes the work: it clears the target, nulls all
 * nineteen view fields on the activity and removes all seven listeners. It may run only once per
 * binding.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.welrovel.bill.R;

public class AssetSelfStatisticsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private AssetSelfStatisticsActivity target;

    private View menuTransferOutView;
    private View menuTransferInView;
    private View startDayClickView;
    private View endDayClickView;
    private View barTitleView;
    private View backButtonView;
    private View dateSettingView;

    @UiThread
    public AssetSelfStatisticsActivity_ViewBinding(AssetSelfStatisticsActivity target) {
        // Activity form: it searches the whole window through the decor view, so the layout must
        // already be attached to the window when binding happens.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssetSelfStatisticsActivity_ViewBinding(final AssetSelfStatisticsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has another type. The description strings are used only in that
        // message.
        target.payNum = Utils.findRequiredViewAsType(source, R.id.pay_num, "field 'payNum'", TextView.class);
        target.incomeNum = Utils.findRequiredViewAsType(source, R.id.income_num, "field 'incomeNum'", TextView.class);
        target.balanceNum = Utils.findRequiredViewAsType(source, R.id.balance_num, "field 'balanceNum'", TextView.class);
        target.payLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
        target.balanceLayout = Utils.findRequiredViewAsType(source, R.id.balance_layout, "field 'balanceLayout'", LinearLayout.class);
        target.incomeLayout = Utils.findRequiredViewAsType(source, R.id.income_layout, "field 'incomeLayout'", LinearLayout.class);
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
        target.incomeChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'incomeChart'", LineChart.class);
        // Views that are both fields and click targets are found once with findRequiredView and
        // then type-checked with castView, so a single view object serves both roles.
        View menuTransferOutClick = Utils.findRequiredView(source, R.id.menu_transfer_out, "field 'menuTransferOut' and method 'menuTransferOut'");
        target.menuTransferOut = Utils.castView(menuTransferOutClick, R.id.menu_transfer_out, "field 'menuTransferOut'", TextView.class);
        menuTransferOutView = menuTransferOutClick;
        // DebouncingOnClickListener suppresses rapid repeat clicks across the bound views, so a
        // quick double tap runs the handler once.
        menuTransferOutClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The anonymous listener captures the final target, which is why unbind has to
                // remove it.
                target.menuTransferOut();
            }
        });
        View menuTransferInClick = Utils.findRequiredView(source, R.id.menu_transfer_in, "field 'menuTransferIn' and method 'menuTransferIn'");
        target.menuTransferIn = Utils.castView(menuTransferInClick, R.id.menu_transfer_in, "field 'menuTransferIn'", TextView.class);
        menuTransferInView = menuTransferInClick;
        menuTransferInClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.menuTransferIn();
            }
        });
        target.transferOutView = Utils.findRequiredViewAsType(source, R.id.transfer_out, "field 'transferOutView'", TextView.class);
        target.transferInView = Utils.findRequiredViewAsType(source, R.id.transfer_in, "field 'transferInView'", TextView.class);
        // The start_day label both shows the start date and opens the start date picker.
        View startDayClick = Utils.findRequiredView(source, R.id.start_day, "field 'startDayView' and method 'startDay'");
        target.startDayView = Utils.castView(startDayClick, R.id.start_day, "field 'startDayView'", TextView.class);
        startDayClickView = startDayClick;
        startDayClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.startDay();
            }
        });
        View endDayClick = Utils.findRequiredView(source, R.id.end_day, "field 'endDayView' and method 'endDay'");
        target.endDayView = Utils.castView(endDayClick, R.id.end_day, "field 'endDayView'", TextView.class);
        endDayClickView = endDayClick;
        endDayClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.endDay();
            }
        });
        target.billLineStartTime = Utils.findRequiredViewAsType(source, R.id.bill_line_start_time, "field 'billLineStartTime'", TextView.class);
        target.billLineEndTime = Utils.findRequiredViewAsType(source, R.id.bill_line_end_time, "field 'billLineEndTime'", TextView.class);
        target.assetLineStartTime = Utils.findRequiredViewAsType(source, R.id.asset_line_start_time, "field 'assetLineStartTime'", TextView.class);
        target.assetLineEndTime = Utils.findRequiredViewAsType(source, R.id.asset_line_end_time, "field 'assetLineEndTime'", TextView.class);
        // Method-only views such as bar_title are not stored on the activity; only this binding
        // holds them.
        barTitleView = Utils.findRequiredView(source, R.id.bar_title, "method 'barTitle'");
        barTitleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.barTitle();
            }
        });
        backButtonView = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });
        dateSettingView = Utils.findRequiredView(source, R.id.date_setting, "method 'dateSetting'");
        dateSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.dateSetting();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AssetSelfStatisticsActivity target = this.target;
        // A second call throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any use of these fields by the activity throws NullPointerException.
        target.payNum = null;
        target.incomeNum = null;
        target.balanceNum = null;
        target.payLayout = null;
        target.balanceLayout = null;
        target.incomeLayout = null;
        target.lineChart = null;
        target.pieChart = null;
        target.incomeChart = null;
        target.menuTransferOut = null;
        target.menuTransferIn = null;
        target.transferOutView = null;
        target.transferInView = null;
        target.startDayView = null;
        target.endDayView = null;
        target.billLineStartTime = null;
        target.billLineEndTime = null;
        target.assetLineStartTime = null;
        target.assetLineEndTime = null;

        // Clearing the listeners drops each view's reference to its listener and, through the
        // listener, to the activity.
        menuTransferOutView.setOnClickListener(null);
        menuTransferOutView = null;
        menuTransferInView.setOnClickListener(null);
        menuTransferInView = null;
        startDayClickView.setOnClickListener(null);
        startDayClickView = null;
        endDayClickView.setOnClickListener(null);
        endDayClickView = null;
        barTitleView.setOnClickListener(null);
        barTitleView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        dateSettingView.setOnClickListener(null);
        dateSettingView = null;
    }
}
