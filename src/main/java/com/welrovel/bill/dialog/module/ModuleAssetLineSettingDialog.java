/*
 * Settings dialog for an asset trend chart module. The user picks a time range of 30 days or a
 * year and a line colour. Each choice is written into the module and shown on a preview chart.
 * setup chooses the icon style, sets the range label and title, and then styles and loads the
 * chart before showing it. AssetLineModule draws the chart and receives the module, so the preview
 * follows its current settings.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.custom.AssetLineModule;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.CommonListDialog;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

/**
 * 资产走势模块
 */
public class ModuleAssetLineSettingDialog extends BaseModuleSettingDialog {

    @BindView(R.id.line_color)
    View lineColor;
    @BindView(R.id.mode_name)
    TextView modeName;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.asset_line_chart)
    LineChart lineChart;

    /**
     * 刷新时间模式
     */
    private void refreshModeName() {
        // Only time modes 0 and 1 are handled; any other value leaves both labels as they were.
        if (module.getTimeMode() == 0) {
            modeName.setText("近30日走势");
            title.setText("近30日走势");
        } else if (module.getTimeMode() == 1) {
            modeName.setText("近一年走势");
            title.setText("近一年走势");

        }
    }

    /**
     * 选择模式
     */
    private void onModeSelected(int pos) {
        // Position 0 maps to mode 0 and every other position maps to mode 1, matching the order in
        // which modeLayout adds its two entries.
        if (pos == 0) {
            module.setTimeMode(0);
        } else {
            module.setTimeMode(1);
        }
        refreshModeName();
        // The chart is reloaded so the preview covers the new range.
        AssetLineModule.loadChartData(context, module, lineChart);
    }

    /**
     * 刷新线条颜色
     */
    private void refreshLineColor() {
        // A colour of 0 means none was chosen, so the swatch falls back to colorPrimaryDark.
        lineColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ?
                module.getContentOneColor() : SkinCompatResources.getColor(context, R.color.colorPrimaryDark), 5));
        // The chart is set up before its data is loaded. A colour change redoes both steps, so the
        // line picks up the new module colour.
        AssetLineModule.setupChart(context, lineChart);
        AssetLineModule.loadChartData(context, module, lineChart);
    }

    /**
     * 线条颜色选择
     */
    @OnClick(R.id.line_color_layout)
    void lineColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder().setDialogType(0).create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentOneColor(color);
                refreshLineColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    /**
     * 时间模式选择
     */
    @OnClick(R.id.mode_layout)
    void modeLayout() {
        ArrayList<String> modeList = new ArrayList<>();
        modeList.add("近30日走势");
        modeList.add("近一年走势");
        // Choosing an entry calls onModeSelected with its index. The cast requires context to be
        // an AppCompatActivity.
        CommonListDialog.newInstance(modeList)
                .setListener(this::onModeSelected)
                .show(((AppCompatActivity) context).getSupportFragmentManager(), "widget_layout");
    }

    @Override
    public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
        setLayoutRes(R.layout.dialog_bottom_module_asset_line);
        super.setup(context, module, dismissCallback);
        if (CustomModuleSettingAction.isLineIcon2()) {
            icon.setImageResource(R.mipmap.ic_custom_module_asset_line_line);
            icon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
        } else {
            // The tint is cleared first so a previous black tint does not darken the filled icon.
            icon.setImageTintList(null);
            icon.setImageResource(R.mipmap.ic_custom_module_asset_line);
        }
        refreshModeName();
        // refreshLineColor also loads the chart, so the first preview uses the mode that was just
        // labelled.
        refreshLineColor();
        show();
    }


    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void updateWidgetLayout() {
        super.updateWidgetLayout();
    }
}
