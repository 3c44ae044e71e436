/*
 * Extends the budget module settings dialog with a progress ring, two value rows and four
 * settings: which two of four budget figures the card shows, the colour of those figures, the
 * colour of the ring, and a width. Each click handler opens a picker, writes the choice into the
 * inherited module object and then calls the matching update method, so the preview views follow
 * the module's current fields. setup picks this dialog's layout, runs the parent chain's setup,
 * fills the rows added here, and shows the dialog last.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.CommonCheckListDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.entity.CheckboxBean;
import com.welrovel.bill.view.circleProgress.AdCircleProgress;

import java.util.ArrayList;
import java.util.List;

public class ModuleBudgetOneSettingDialog extends ModuleBudgetSettingDialog {

    /**
     * Ring whose finished stroke and text colour follow the module's progress colour.
     */
    @BindView(R.id.progress)
    AdCircleProgress adCircleProgress;
    /**
     * Second value row; its text depends on the time mode and its colour on the first content
     * colour, like payNum below.
     */
    @BindView(R.id.mode_text)
    TextView modeText;
    @BindView(R.id.pay_num)
    TextView payNum;
    @BindView(R.id.budget_type)
    TextView budgetType;

    /**
     * Maps the module's time mode, 0 to 5, to a pair of figures: the summary label names both,
     * payNum shows the first with a fixed amount and modeText the second. The pairs match the
     * ticks built in budgetTypeLayout; for example, mode 4 is today's remaining plus daily average
     * spending, though its label lists them in the other order. A mode outside 0 to 5 leaves all
     * three texts as they were.
     */
    private void updateTimeModeText() {
        if (module.getTimeMode() == 0) {
            budgetType.setText("预算支出、今日剩余");
            payNum.setText("预算支出699.55");
            modeText.setText("今日剩余20");
        } else if (module.getTimeMode() == 1) {
            budgetType.setText("预算支出、日均预算");
            payNum.setText("预算支出699.55");
            modeText.setText("日均预算20");
        } else if (module.getTimeMode() == 2) {
            budgetType.setText("预算支出、日均支出");
            payNum.setText("预算支出699.55");
            modeText.setText("日均支出20");
        } else if (module.getTimeMode() == 3) {
            budgetType.setText("日均预算、今日剩余");
            payNum.setText("日均预算40.55");
            modeText.setText("今日剩余20");
        } else if (module.getTimeMode() == 4) {
            budgetType.setText("日均支出、今日剩余");
            payNum.setText("日均支出30.55");
            modeText.setText("今日剩余20");
        } else if (module.getTimeMode() == 5) {
            budgetType.setText("日均预算、日均支出");
            payNum.setText("日均预算40.55");
            modeText.setText("日均支出20");
        }
    }

    /**
     * 更新预算金额颜色
     */
    private void updateModeColor() {
        // A colour of 0 counts as unset, so the swatch then uses the skin's grey. The same test
        // below gives grey to both value texts, which means a picked colour whose int value is 0
        // also shows as grey.
        modeColor.setBackground(createRoundedBackground(
                module.getContentOneColor() != 0 ? module.getContentOneColor() : skin.support.content.res.SkinCompatResources.getColor(context, R.color.grey), 5));
        if (module.getContentOneColor() != 0) {
            modeText.setTextColor(module.getContentOneColor());
            payNum.setTextColor(module.getContentOneColor());
        } else {
            modeText.setTextColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.grey));
            payNum.setTextColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.grey));
        }
    }

    /**
     * 更新进度条颜色
     */
    private void updateProgressColor() {
        // Same 0-means-unset rule as the mode colour, but the fallbacks differ: the swatch uses
        // the skin's colorPrimary while the ring stroke and its text use textColorPrimary.
        progressColor.setBackground(createRoundedBackground(
                module.getProgressColor() != 0 ? module.getProgressColor() : skin.support.content.res.SkinCompatResources.getColor(context, R.color.colorPrimary), 5));
        if (module.getProgressColor() != 0) {
            adCircleProgress.setFinishedStrokeColor(module.getProgressColor());
            adCircleProgress.setTextColor(module.getProgressColor());
        } else {
            adCircleProgress.setFinishedStrokeColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.textColorPrimary));
            adCircleProgress.setTextColor(skin.support.content.res.SkinCompatResources.getColor(context, R.color.textColorPrimary));
        }
    }

    @OnClick(R.id.budget_type_layout)
    void budgetTypeLayout() {
        // The four boxes are pre-ticked from the current mode, so exactly two start checked for
        // modes 0 to 5; for example, mode 3 ticks today's remaining and daily average budget.
        ArrayList<CheckboxBean> dataList = new ArrayList<>();
        dataList.add(new CheckboxBean("预算支出", module.getTimeMode() == 0 || module.getTimeMode() == 1 || module.getTimeMode() == 2));
        dataList.add(new CheckboxBean("今日剩余", module.getTimeMode() == 0 || module.getTimeMode() == 3 || module.getTimeMode() == 4));
        dataList.add(new CheckboxBean("日均预算", module.getTimeMode() == 1 || module.getTimeMode() == 3 || module.getTimeMode() == 5));
        dataList.add(new CheckboxBean("日均支出", module.getTimeMode() == 2 || module.getTimeMode() == 4 || module.getTimeMode() == 5));
        CommonCheckListDialog checkListDialog = CommonCheckListDialog.newInstance("显示字段", "选择2项你需要展示在小卡片中的内容", dataList)
                .setOnConfirmListener((d, list) -> {
                    // 检查选中的内容
                    List<CheckboxBean> selectList = new ArrayList<>();
                    for (CheckboxBean checkboxBean : list) {
                        if (checkboxBean.isCheck()) {
                            selectList.add(checkboxBean);
                        }
                    }
                    // Only an exact pair is accepted. With one, three or four ticks the toast
                    // shows and dismiss is skipped, so the check list stays open for another try.
                    if (selectList.size() != 2) {
                        ToastUtils.showShort("请选择2项需要显示的内容");
                        return;
                    }
                    // The branches below cover all six pairs with the earlier-added item first. If
                    // the returned list keeps the order used above, one branch matches; otherwise
                    // none does and the mode stays as it was.
                    d.dismiss();
                    // 更新时间类型
                    if (selectList.get(0).getContent().equals("预算支出") && selectList.get(1).getContent().equals("今日剩余")) {
                        module.setTimeMode(0);
                    } else if (selectList.get(0).getContent().equals("预算支出") && selectList.get(1).getContent().equals("日均预算")) {
                        module.setTimeMode(1);
                    } else if (selectList.get(0).getContent().equals("预算支出") && selectList.get(1).getContent().equals("日均支出")) {
                        module.setTimeMode(2);
                    } else if (selectList.get(0).getContent().equals("今日剩余") && selectList.get(1).getContent().equals("日均预算")) {
                        module.setTimeMode(3);
                    } else if (selectList.get(0).getContent().equals("今日剩余") && selectList.get(1).getContent().equals("日均支出")) {
                        module.setTimeMode(4);
                    } else if (selectList.get(0).getContent().equals("日均预算") && selectList.get(1).getContent().equals("日均支出")) {
                        module.setTimeMode(5);
                    }
                    // Runs even when no branch matched, redrawing the unchanged mode.
                    updateTimeModeText();
                });
        // The dialog is shown through the activity's fragment manager, so context must be an
        // AppCompatActivity or this cast throws ClassCastException; the same holds for every
        // picker in this class.
        checkListDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "choiceColor");
    }

    @OnClick(R.id.mode_color_layout)
    void modeColorLayout() {
        // Closing the picker without a choice reaches the empty onDialogDismissed, so the module
        // keeps its colour. A selection stores the first content colour and repaints the swatch
        // and both value texts at once.
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentOneColor(color);
                updateModeColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    @Override
    public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
        // The layout is chosen before the inherited setup runs.
        setLayoutRes(R.layout.dialog_bottom_module_budget);
        super.setup(context, module, dismissCallback);
        // These read module and the bound views, so they follow super.setup; show() comes last so
        // the dialog first appears with the module's colours and texts already applied.
        updateProgressColor();
        updateTimeModeText();
        updateModeColor();
        show();
    }

    @OnClick(R.id.progress_color_layout)
    void progressLayout() {
        // Same picker flow as modeColorLayout, but the choice goes to the progress colour and
        // repaints the progress swatch and ring.
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setProgressColor(color);
                updateProgressColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.widget_layout)
    @Override
    void widgetLayout() {
        List<String> list = new ArrayList<>();
        list.add("屏幕宽度*1/2");
        list.add("屏幕宽度*2/3");
        list.add("屏幕宽度");
        CommonListDialog listDialog = CommonListDialog.newInstance(list).setListener(position -> {
            if (position == 0) {
                module.setWeight("1/2");
            } else if (position == 1) {
                module.setWeight("2/3");
            } else {
                module.setWeight("1");
            }
            updateWidgetLayout();
        });
        listDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "widget_layout");
    }
}
