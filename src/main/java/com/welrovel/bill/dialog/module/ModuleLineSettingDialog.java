/*
 * Shows a bottom settings dialog for a monthly line-chart module and lets the user recolour its
 * pay and income parts. setup picks the layout, lets the base class prepare the dialog, shapes the
 * chart for the current month and sets the icon style. It then paints the pay and income swatches,
 * numbers and chart lines before showing the dialog. Each colour row opens a colour picker that
 * writes the chosen colour into the shared CustomModule and repaints only the matching part.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.view.CustomMonthLineView;

import skin.support.content.res.SkinCompatResources;

public class ModuleLineSettingDialog extends BaseModuleSettingDialog {

    @BindView(R.id.pay_color)
    View payColor;
    @BindView(R.id.income_color)
    View incomeColor;
    @BindView(R.id.pay_number)
    TextView payNumber;
    @BindView(R.id.income_number)
    TextView incomeNumber;
    @BindView(R.id.widget_layout)
    RelativeLayout widgetLayout;
    @BindView(R.id.month_info_view)
    CustomMonthLineView monthInfoView;
    @BindView(R.id.icon)
    ImageView icon;

    @Override
    public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
        // The layout is chosen before delegating to the base setup, and the bound views are
        // touched only after that call returns.
        setLayoutRes(R.layout.dialog_bottom_module_line);
        super.setup(context, module, dismissCallback);
        // This module type keeps the widget_layout row hidden, so that row is never shown in this
        // dialog.
        widgetLayout.setVisibility(View.GONE);

        // The chart is made as tall as getItemWidth() returns, so its height tracks the item width
        // and not the XML height.
        ViewGroup.LayoutParams layoutParams = monthInfoView.getLayoutParams();
        layoutParams.height = getItemWidth();
        monthInfoView.setLayoutParams(layoutParams);

        // The month from DateUtils.getMonth is reduced by one before it is passed on; for example,
        // a result of 3 is passed as 2.
        monthInfoView.setYearMonth(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1);

        // The line-style icon is tinted black through the skin resources so it follows the current
        // skin. The other branch clears any tint so the coloured icon keeps its own colours.
        if (CustomModuleSettingAction.isLineIcon2()) {
            icon.setImageResource(R.mipmap.ic_custom_module_line_line);
            icon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
        } else {
            icon.setImageTintList(null);
            icon.setImageResource(R.mipmap.ic_custom_module_line);
        }

        // Both update methods run before show(), so the preview opens with the module's saved
        // colours or the skin defaults.
        updateIncomeColor();
        updatePayColor();

        show();
    }

    /**
     * A contentTwoColor of 0 means no custom colour, and the skin's moneyIncome colour is used
     * instead. The chosen colour is applied to the swatch, the income number and the chart's
     * income line. Any picked colour whose int value is exactly 0 is also treated as unset.
     */
    private void updateIncomeColor() {
        incomeColor.setBackground(createRoundedBackground(module.getContentTwoColor() != 0 ? module.getContentTwoColor() : SkinCompatResources.getColor(context, R.color.moneyIncome), 5));
        if (module.getContentTwoColor() != 0) {
            incomeNumber.setTextColor(module.getContentTwoColor());
            monthInfoView.setIncomeColor(module.getContentTwoColor());
        } else {
            incomeNumber.setTextColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
            monthInfoView.setIncomeColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
        }
    }

    /**
     * Mirrors updateIncomeColor for the pay side. It reads contentOneColor and falls back to the
     * skin's moneyPay colour when that value is 0.
     */
    private void updatePayColor() {
        payColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ? module.getContentOneColor() : SkinCompatResources.getColor(context, R.color.moneyPay), 5));
        if (module.getContentOneColor() != 0) {
            payNumber.setTextColor(module.getContentOneColor());
            monthInfoView.setPayColor(module.getContentOneColor());
        } else {
            payNumber.setTextColor(SkinCompatResources.getColor(context, R.color.moneyPay));
            monthInfoView.setPayColor(SkinCompatResources.getColor(context, R.color.moneyPay));
        }
    }

    /**
     * Delegates to the base class title-colour handler.
     */
    @OnClick(R.id.title_layout)
    void titleLayout() {
        titleColorLayout();
    }

    /**
     * The context is cast to AppCompatActivity to reach its fragment manager, so setup must have
     * been given an activity of that type, or a ClassCastException follows. A selected colour is
     * stored on the module and repainted right away. Dismissing the picker without choosing leaves
     * the module unchanged.
     */
    @OnClick(R.id.pay_color_layout)
    void payColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentOneColor(color);
                updatePayColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    /**
     * Same flow as payColorLayout, but it writes contentTwoColor and repaints the income swatch,
     * number and chart line.
     */
    @OnClick(R.id.income_color_layout)
    void incomeColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentTwoColor(color);
                updateIncomeColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

}
