/*
 * Lets the user edit the income/expense statistics module. setup picks the layout, runs the base
 * setup, styles the icon, paints the time-mode label and the pay and income swatches from the
 * CustomModule, and then shows the dialog. Tapping the mode row opens a list dialog, and tapping a
 * swatch opens a colour picker. Each choice is written straight into the module object passed to
 * setup, and only the affected views are repainted. No code here persists the module.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.CommonListDialog;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ModuleStatisticsSettingDialog extends BaseModuleSettingDialog {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.mode)
    TextView mode;
    @BindView(R.id.pay_color)
    View payColor;
    @BindView(R.id.pay_number)
    TextView payNumber;
    @BindView(R.id.income_color)
    View incomeColor;
    @BindView(R.id.income_number)
    TextView incomeNumber;

    /**
     * Maps time mode 0–4 to the labels for today, this week, this month, this year and all time.
     * The same text goes to the dialog title and the mode row. Any other value leaves both texts
     * unchanged.
     */
    private void updateTimeModeText() {
        if (module.getTimeMode() == 0) {
            title.setText("今日收支");
            mode.setText("今日收支");
        } else if (module.getTimeMode() == 1) {
            title.setText("本周收支");
            mode.setText("本周收支");
        } else if (module.getTimeMode() == 2) {
            title.setText("本月收支");
            mode.setText("本月收支");
        } else if (module.getTimeMode() == 3) {
            title.setText("今年收支");
            mode.setText("今年收支");
        } else if (module.getTimeMode() == 4) {
            title.setText("全部收支");
            mode.setText("全部收支");
        }
    }

    /**
     * Income uses colour slot two, and 0 means unset. When unset, both the swatch and the number
     * fall back to the skin's income colour, resolved through SkinCompatResources so it follows
     * the active skin. A picked colour whose int value is 0 therefore also shows as the default.
     */
    private void updateIncomeColor() {
        incomeColor.setBackground(createRoundedBackground(module.getContentTwoColor() != 0 ? module.getContentTwoColor() : SkinCompatResources.getColor(context, R.color.moneyIncome), 5));
        if (module.getContentTwoColor() != 0) {
            incomeNumber.setTextColor(module.getContentTwoColor());
        } else {
            incomeNumber.setTextColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
        }
    }

    /**
     * Uses the same pattern as updateIncomeColor, with slot one and the skin's pay colour.
     */
    private void updatePayColor() {
        payColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ? module.getContentOneColor() : SkinCompatResources.getColor(context, R.color.moneyPay), 5));
        if (module.getContentOneColor() != 0) {
            payNumber.setTextColor(module.getContentOneColor());
        } else {
            payNumber.setTextColor(SkinCompatResources.getColor(context, R.color.moneyPay));

        }
    }


    /**
     * The mode is stored on the module first, because updateTimeModeText reads it back from there.
     */
    private void selectTimeMode(int timeMode) {
        module.setTimeMode(timeMode);
        updateTimeModeText();
    }


    @OnClick(R.id.mode_layout)
    void modeLayout() {
        // The entries follow the order of modes 0–4 in updateTimeModeText, and selectTimeMode
        // stores the returned int unchanged. Reordering this list would change which mode each
        // label selects.
        List<String> strings = new ArrayList<>();
        strings.add("今日收支");
        strings.add("本周收支");
        strings.add("本月收支");
        strings.add("今年收支");
        strings.add("全部收支");
        // context is cast to AppCompatActivity to reach its fragment manager, so setup must
        // receive a context of that type.
        CommonListDialog.newInstance(strings).setListener(this::selectTimeMode).show(((AppCompatActivity) context).getSupportFragmentManager(), "widget_layout");
    }


    @OnClick(R.id.pay_color_layout)
    void payColorLayout() {
        // Each tap builds a new picker. A chosen colour goes to slot one and repaints only the pay
        // views. Dismissing the picker leaves the module unchanged.
        ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentOneColor(color);
                updatePayColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPicker.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    /**
     * Follows the same flow as payColorLayout, but writes slot two and repaints the income views.
     */
    @OnClick(R.id.income_color_layout)
    void incomeColorLayout() {
        ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentTwoColor(color);
                updateIncomeColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPicker.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    @Override
    public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
        // The layout resource is chosen before super.setup, and the bound views are touched only
        // after it returns.
        setLayoutRes(R.layout.dialog_bottom_module_statistics);
        super.setup(context, module, dismissCallback);
        // The line style is tinted black from the skin. The other branch clears the tint first, so
        // the full-colour icon keeps its own colours.
        if (CustomModuleSettingAction.isLineIcon2()) {
            icon.setImageResource(R.mipmap.ic_custom_module_statistics_line);
            icon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
        } else {
            icon.setImageTintList(null);
            icon.setImageResource(R.mipmap.ic_custom_module_statistics);
        }
        updateTimeModeText();
        updateIncomeColor();
        updatePayColor();
        // show comes last, once every view reflects the module.
        show();
    }
}
