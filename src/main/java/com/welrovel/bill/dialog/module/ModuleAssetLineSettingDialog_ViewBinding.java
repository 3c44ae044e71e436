/*
 * Connects a ModuleAssetLineSettingDialog to its layout. The constructor runs the base binding,
 * then fills the swatch, label, icon and chart fields by ID. It wires the mode and line-colour
 * rows to the dialog through debounced listeners. unbind clears them again and may run only once.
 */
package com.welrovel.bill.dialog.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.welrovel.bill.R;

public class ModuleAssetLineSettingDialog_ViewBinding extends BaseModuleSettingDialog_ViewBinding {

    /**
     * Dialog being bound; it is nulled on unbind to detect a repeat.
     */
    private ModuleAssetLineSettingDialog target;

    private View modeLayoutView;

    private View lineColorLayoutView;

    @UiThread
    public ModuleAssetLineSettingDialog_ViewBinding(ModuleAssetLineSettingDialog target, View source) {
        super(target, source);

        this.target = target;

        // A missing view fails with the quoted description. The chart lookup also checks that the
        // view is a LineChart.
        target.lineColor = Utils.findRequiredView(source, R.id.line_color, "field 'lineColor'");
        target.modeName = Utils.findRequiredViewAsType(source, R.id.mode_name, "field 'modeName'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.asset_line_chart, "field 'lineChart'", LineChart.class);
        View view;
        view = Utils.findRequiredView(source, R.id.mode_layout, "method 'modeLayout'");
        modeLayoutView = view;
        // Debouncing drops a fast second tap, so only one mode list opens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modeLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.line_color_layout, "method 'lineColorLayout'");
        lineColorLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lineColorLayout();
            }
        });
    }

    @Override
    public void unbind() {
        ModuleAssetLineSettingDialog target = this.target;
        // A second unbind throws before anything is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lineColor = null;
        target.modeName = null;
        target.icon = null;
        target.lineChart = null;

        // The listeners capture the dialog and are removed so the rows stop holding it.
        modeLayoutView.setOnClickListener(null);
        modeLayoutView = null;
        lineColorLayoutView.setOnClickListener(null);
        lineColorLayoutView = null;

        // The base unbind runs last, the reverse of construction.
        super.unbind();
    }
}
