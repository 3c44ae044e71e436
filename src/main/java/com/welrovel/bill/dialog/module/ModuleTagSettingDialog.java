/*
 * Lets the user edit the tag module. The module shows one tag's totals over a chosen period, using
 * separate colours for the period label, pay and income. setup chooses the layout, runs the base
 * setup, styles the icon, fills the tag name, period label and the three swatches from the
 * CustomModule, and then shows the dialog. Each row opens a picker: a tag dialog, a period list or
 * a colour picker. Each result is written into the module object passed to setup, and only the
 * views that depend on it are repainted. No code here persists the module.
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
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.EditTagDialog;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ModuleTagSettingDialog extends BaseModuleSettingDialog {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.tag)
    TextView tag;
    @BindView(R.id.mode)
    TextView mode;
    @BindView(R.id.mode_text)
    TextView modeText;
    @BindView(R.id.mode_color)
    View modeColor;
    @BindView(R.id.pay_text)
    TextView payText;
    @BindView(R.id.pay_color)
    View payColor;
    @BindView(R.id.income_text)
    TextView incomeText;
    @BindView(R.id.income_color)
    View incomeColor;

    /**
     * Income uses colour slot three. A stored 0 means no custom colour, so the swatch and the
     * income text fall back to the skin's income colour.
     */
    private void updateIncomeColor() {
        incomeColor.setBackground(createRoundedBackground(module.getContentThreeColor() != 0 ? module.getContentThreeColor() : SkinCompatResources.getColor(context, R.color.moneyIncome), 5));
        if (module.getContentThreeColor() != 0) {
            incomeText.setTextColor(module.getContentThreeColor());
        } else {
            incomeText.setTextColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
        }
    }

    /**
     * Maps time mode 0–4 to the labels for today, this week, this month, this year and all. The
     * label is written to both the mode row and modeText. Any other value leaves both unchanged.
     */
    private void updateModeText() {
        if (module.getTimeMode() == 0) {
            modeText.setText("今日");
            mode.setText("今日");
        } else if (module.getTimeMode() == 1) {
            modeText.setText("本周");
            mode.setText("本周");
        } else if (module.getTimeMode() == 2) {
            modeText.setText("本月");
            mode.setText("本月");
        } else if (module.getTimeMode() == 3) {
            modeText.setText("今年");
            mode.setText("今年");
        } else if (module.getTimeMode() == 4) {
            modeText.setText("全部");
            mode.setText("全部");
        }
    }

    /**
     * Slot one colours the period label and falls back to the skin's grey when it is 0.
     */
    private void updateModeColor() {
        modeColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ? module.getContentOneColor() : SkinCompatResources.getColor(context, R.color.grey), 5));
        if (module.getContentOneColor() != 0) {
            modeText.setTextColor(module.getContentOneColor());
        } else {
            modeText.setTextColor(SkinCompatResources.getColor(context, R.color.grey));
        }
    }

    /**
     * Slot two colours the pay text and falls back to the skin's pay colour when it is 0.
     */
    private void updatePayColor() {
        payColor.setBackground(createRoundedBackground(module.getContentTwoColor() != 0 ? module.getContentTwoColor() : SkinCompatResources.getColor(context, R.color.moneyPay), 5));
        if (module.getContentTwoColor() != 0) {
            payText.setTextColor(module.getContentTwoColor());
        } else {
            payText.setTextColor(SkinCompatResources.getColor(context, R.color.moneyPay));

        }
    }

    /**
     * A non-zero tag id puts the tag's name from TagRepository in both the title and the tag row.
     * With no tag but a non-zero parent category id, generic labels are used. If both ids are 0,
     * the texts are left as they are.
     */
    private void updateTagText() {
        if (module.getTagId() != 0) {
            title.setText(TagRepository.getTagName(module.getTagId()));
            tag.setText(TagRepository.getTagName(module.getTagId()));
        } else if (module.getParentCategoryId() != 0) {
            title.setText("标签收支");
            tag.setText("标签");
        }
    }

    /**
     * Only a result of exactly one tag is accepted. A null result, an empty list or several tags
     * leave the module unchanged.
     */
    private void onTagSelected(List<Tag> tags) {
        if (tags == null) {
            return;
        }
        if (tags.size() != 1) {
            return;
        }
        // The tag id is narrowed to int for the module's field before the texts are refreshed from
        // it.
        module.setTagId((int) tags.get(0).getTagId());
        updateTagText();
    }

    /**
     * The mode is stored first, because updateModeText reads it back from the module.
     */
    private void selectTimeMode(int which) {
        module.setTimeMode(which);
        updateModeText();
    }

    @OnClick(R.id.category_layout)
    void categoryLayout() {
        // The tag dialog opens with nothing preselected, is scoped to the current account book's
        // id, and allows a single choice. That single choice is what onTagSelected expects.
        EditTagDialog.newInstance(new ArrayList<>())
                .setParentId(MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setSingleChoice(true)
                .setListener(selectTags -> onTagSelected(selectTags)).show(((AppCompatActivity) context).getSupportFragmentManager(), "edit_tag");
    }

    @OnClick(R.id.mode_layout)
    void modeLayout() {
        // The entries match the order of modes 0–4 in updateModeText, and selectTimeMode stores
        // the returned int as is. Reordering the list would change which mode each label selects.
        List<String> strings = new ArrayList<>();
        strings.add("今日");
        strings.add("本周");
        strings.add("本月");
        strings.add("今年");
        strings.add("全部");
        CommonListDialog.newInstance(strings).setListener(this::selectTimeMode).show(((AppCompatActivity) context).getSupportFragmentManager(), "widget_layout");
    }


    @OnClick(R.id.mode_color_layout)
    void modeColorLayout() {
        // Each tap builds a new picker. A chosen colour goes to slot one and repaints the period
        // label. Dismissing the picker changes nothing.
        ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentOneColor(color);
                updateModeColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPicker.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.pay_color_layout)
    void payColorLayout() {
        // Writes slot two and repaints the pay views.
        ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentTwoColor(color);
                updatePayColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPicker.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.income_color_layout)
    void incomeColorLayout() {
        // Writes slot three and repaints the income views.
        ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPicker.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentThreeColor(color);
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
        // The layout is set before super.setup, and the bound views are used only after it
        // returns.
        setLayoutRes(R.layout.dialog_bottom_module_tag);
        super.setup(context, module, dismissCallback);
        // The line icon is tinted black from the skin. The filled icon has its tint cleared first
        // so that it keeps its own colours.
        if (CustomModuleSettingAction.isLineIcon2()) {
            icon.setImageResource(R.mipmap.ic_custom_module_tag_line);
            icon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
        } else {
            icon.setImageTintList(null);
            icon.setImageResource(R.mipmap.ic_custom_module_tag);
        }
        // Text and colours are filled from the module before show, so the dialog never appears
        // with unfilled views.
        updateTagText();
        updateModeText();
        updatePayColor();
        updateIncomeColor();
        updateModeColor();
        show();
    }
}
