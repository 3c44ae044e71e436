/*
 * Settings dialog for a budget module variant with two progress views and four text views. It lets
 * the user pick the widget width, the progress color and the text color, writes each choice into
 * the shared module object, and repaints a preview. setup sets its own layout resource, lets the
 * parent prepare, then paints both color groups before showing. Each picker callback stores the
 * value on module first and then calls the matching update method, so the preview always reads
 * back from module. A color of 0 on module means no custom color, and the skin's default is used
 * instead.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.utils.TagViews;
import com.welrovel.bill.view.CircleLineView;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

public class ModuleBudgetTwoSettingDialog extends ModuleBudgetSettingDialog {

    @BindView(R.id.progress_view_one)
    CircleLineView progressViewOne;
    @BindView(R.id.progress_view_two)
    CircleLineView progressViewTwo;
    @BindView(R.id.day_average)
    TextView dayAverage;
    @BindView(R.id.day_remain)
    TextView dayRemain;
    @BindView(R.id.day_pay)
    TextView dayPay;
    @BindView(R.id.pay_num)
    TextView payNum;

    /**
     * Maps the list index from widgetLayout to a weight string, then calls updateWidgetLayout.
     * Index 0 (screen width × 2/3) stores "2/3", and every other index stores "1".
     */
    private void onWeightSelected(int which) {
        if (which == 0) {
            module.setWeight("2/3");
        } else {
            module.setWeight("1");
        }
        updateWidgetLayout();
    }

    @OnClick({R.id.mode_color_layout})
    void modeColorLayout() {
        // A picked color is written to contentOneColor. Dismissing without a pick changes nothing.
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder().setDialogType(0).create();
        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentOneColor(color);
                updateContentColors();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    /**
     * Paints the swatch and all four text views from contentOneColor, falling back to the skin's
     * grey when it is 0. For example, a stored 0 gives a grey swatch and grey text, while any
     * other value is used as is. Because 0 is the unset marker, a picked value of exactly 0 also
     * shows grey.
     */
    private void updateContentColors() {
        modeColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ? module.getContentOneColor() : SkinCompatResources.getColor(context, R.color.grey), 5));
        if (module.getContentOneColor() != 0) {
            dayPay.setTextColor(module.getContentOneColor());
            payNum.setTextColor(module.getContentOneColor());
            dayRemain.setTextColor(module.getContentOneColor());
            dayAverage.setTextColor(module.getContentOneColor());
        } else {
            dayPay.setTextColor(SkinCompatResources.getColor(context, R.color.grey));
            payNum.setTextColor(SkinCompatResources.getColor(context, R.color.grey));
            dayRemain.setTextColor(SkinCompatResources.getColor(context, R.color.grey));
            dayAverage.setTextColor(SkinCompatResources.getColor(context, R.color.grey));
        }
    }

    @Override
    public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
        // The layout resource is set before super.setup. The paint calls follow it because they
        // read module and the bound views. show comes last, so the dialog opens already painted.
        setLayoutRes(R.layout.dialog_bottom_module_budget_two);
        super.setup(context, module, dismissCallback);
        updateProgressColors();
        updateContentColors();
        show();
    }

    @OnClick({R.id.progress_color_layout})
    void progressLayout() {
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder().setDialogType(0).create();
        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setProgressColor(color);
                updateProgressColors();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    private void updateProgressColors() {
        // Fixed sample levels, 100 for the first view and 60 for the second, so the chosen color
        // is previewed on a full view and a partly filled one.
        progressViewOne.setProgress(100, 0);
        progressViewTwo.setProgress(60, 0);
        progressColor.setBackground(createRoundedBackground(module.getProgressColor() != 0 ? module.getProgressColor() : SkinCompatResources.getColor(context, R.color.colorPrimary), 5));
        // With a custom color, the first view gets TagViews.brighten of it with amount 200 and the
        // second gets the color itself. With 0, both use skin colors.
        if (module.getProgressColor() != 0) {
            progressViewOne.setColor(TagViews.brighten(module.getProgressColor(), 200));
            progressViewTwo.setColor(module.getProgressColor());
        } else {
            progressViewOne.setColor(SkinCompatResources.getColor(context, R.color.colorPrimaryAlpha30));
            progressViewTwo.setColor(SkinCompatResources.getColor(context, R.color.textColorPrimary));
        }
    }

    @Override
    @OnClick({R.id.widget_layout})
    void widgetLayout() {
        // Replaces the parent's width choices with two entries, whose order matches the indices
        // onWeightSelected expects.
        ArrayList<String> list = new ArrayList<>();
        list.add("屏幕宽度*2/3");
        list.add("屏幕宽度");
        CommonListDialog.newInstance(list).setListener(this::onWeightSelected).show(((AppCompatActivity) context).getSupportFragmentManager(), "widget_layout");
    }

}
