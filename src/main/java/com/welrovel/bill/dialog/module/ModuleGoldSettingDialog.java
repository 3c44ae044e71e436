/*
 * Settings dialog for a gold price module that lets the user choose a chart line color and a text
 * color. Each choice is stored in the module, and the preview chart and price texts are refreshed.
 * setup picks the icon style, then paints the line and text colors from the module before showing.
 * Picking a line color reloads the whole chart through CustomGoldAdapter, while picking a text
 * color only recolors the swatch and three texts.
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
import com.welrovel.bill.adapter.custom.CustomGoldAdapter;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.CustomModule;

import skin.support.content.res.SkinCompatResources;

public class ModuleGoldSettingDialog extends BaseModuleSettingDialog {

    @BindView(R.id.line_color)
    View lineColor;
    @BindView(R.id.text_color)
    View textColor;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.gold_line_chart)
    LineChart lineChart;
    @BindView(R.id.gold_price)
    TextView goldPriceText;
    @BindView(R.id.gold_num)
    TextView goldNumText;
    @BindView(R.id.total_num)
    TextView totalNumText;

    /**
     * One resolved color is shared by the swatch and all three texts; a content-two color of 0
     * means unset and falls back to skin black.
     */
    private void updateTextColorView() {
        int color = module.getContentTwoColor() != 0 ? module.getContentTwoColor() :
                SkinCompatResources.getColor(context, R.color.black);
        textColor.setBackground(createRoundedBackground(color, 5));
        goldPriceText.setTextColor(color);
        goldNumText.setTextColor(color);
        totalNumText.setTextColor(color);
    }

    /**
     * The swatch falls back to the skin gold color when the content-one color is 0.
     */
    private void updateLineColorView() {
        lineColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ? module.getContentOneColor() :
                SkinCompatResources.getColor(context, R.color.goldColor), 5));

        // On every call the chart is restyled and its prices are reloaded from the module, so each
        // line color change rebuilds the chart instead of just recoloring it.
        CustomGoldAdapter.initChartStyle(context, lineChart);
        CustomGoldAdapter.loadGoldPrices(context, module, lineChart,parentLayout,null);

    }

    @OnClick(R.id.text_color_layout)
    void textColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentTwoColor(color);
                updateTextColorView();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        // The cast requires the context to be an AppCompatActivity and throws otherwise.
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.line_color_layout)
    void lineColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentOneColor(color);
                updateLineColorView();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    @Override
    public void setup(Context context, CustomModule module, DismissCallback callback) {
        setLayoutRes(R.layout.dialog_bottom_module_gold);
        super.setup(context, module, callback);
        // 设置资产图标
        if (CustomModuleSettingAction.isLineIcon2()) {
            // Line-icon mode tints the icon black. The other branch clears any tint so the filled
            // icon shows its own colors.
            icon.setImageResource(R.mipmap.ic_custom_module_asset_line_line);
            icon.setImageTintList(SkinCompatResources.getColorStateList(context,R.color.black));
        } else {
            icon.setImageTintList(null);
            icon.setImageResource(R.mipmap.ic_custom_module_asset_line);
        }
        // Line color comes first, which loads the chart, then the text colors; both need the views
        // available after super.setup.
        updateLineColorView();
        updateTextColorView();
        // 显示dialog
        show();
    }

    @Override
    public void updateWidgetLayout() {
        super.updateWidgetLayout();
    }
}
