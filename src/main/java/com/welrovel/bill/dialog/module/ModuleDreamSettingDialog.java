/*
 * Settings dialog for a dream-tracking module. It lets the user pick which saved dream the module
 * shows and set three colors, writing each choice into the shared module object and redrawing the
 * preview straight away. setup installs the layout and runs the base setup, then calls the four
 * update methods to paint the preview from the module's current values before showing. Each color
 * picker listener sets one module color field and re-runs only the matching update method, while
 * the dream picker stores the chosen id and re-runs updateDreamView. A module color of 0 means
 * unset, and each update method then falls back to a skin color.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.text.TextUtils;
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
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.DreamChoiceDialog;
import com.welrovel.bill.entity.DreamInfo;
import com.welrovel.bill.manager.DreamCalculator;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.circleProgress.AdCircleProgress;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ModuleDreamSettingDialog extends BaseModuleSettingDialog {

    /**
     * Swatch showing the content-one color, which also colors the mode text and the total amount.
     */
    @BindView(R.id.mode_color)
    View modeColor;
    @BindView(R.id.num_color)
    View numColor;
    @BindView(R.id.dream_name)
    TextView dreamName;
    @BindView(R.id.mode_text)
    TextView modeText;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.total_num)
    TextView totalNum;
    @BindView(R.id.progress_color)
    View progressColor;
    @BindView(R.id.dream_icon)
    ImageView dreamIcon;
    /**
     * Bound to dream_image; both this and dreamIcon receive the dream's own icon when it has one.
     */
    @BindView(R.id.dream_image)
    ImageView icon;
    @BindView(R.id.progress)
    AdCircleProgress adCircleProgress;

    /**
     * The default icon is set first so it remains when no dream is found or the dream has no
     * custom icon. With line icons enabled it is tinted black. dreamIcon always starts from the
     * filled icon.
     */
    private void updateDreamView() {
        // 设置梦想图标
        if (CustomModuleSettingAction.isLineIcon2()) {
            icon.setImageResource(R.mipmap.ic_custom_module_dream_line);
            icon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
        } else {
            icon.setImageResource(R.mipmap.ic_custom_module_dream);
        }
        dreamIcon.setImageResource(R.mipmap.ic_custom_module_dream);

        // If no saved dream matches the module's id, the lookup gives null and the title, name and
        // amounts are left as they were.
        Dream dream = DreamAction.findUserDream(module.getDreamId());
        if (dream != null) {
            // The current amount comes from DreamCalculator's DreamInfo, but the total is read
            // from the dream itself; formatDecimal2 formats both.
            DreamInfo dreamInfo = DreamCalculator.getInstance().buildDreamInfo(dream);
            title.setText(dream.getDreamName());
            dreamName.setText(dream.getDreamName());
            // 设置梦想图标
            if (!TextUtils.isEmpty(dream.getIconUrl()) && !"ic_dream".equals(dream.getIconUrl())) {
                ImageUtils.setIconImageForVip(context, icon, dream.getIconUrl());
                ImageUtils.setIconImageForVip(context, dreamIcon, dream.getIconUrl());
            }
            content.setText(MoneyFormatUtils.formatDecimal2(dreamInfo.getCurrentNum()));
            totalNum.setText(MoneyFormatUtils.formatDecimal2(dream.getTotalNum()));
        }
    }

    /**
     * Content-one color drives the mode swatch, the mode text and the total text, with skin grey
     * when it is 0. A picked color whose int value is 0 (fully transparent black) therefore also
     * shows as grey.
     */
    private void updateModeColorView() {
        modeColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ? module.getContentOneColor() :
                SkinCompatResources.getColor(context, R.color.grey), 5));
        if (module.getContentOneColor() != 0) {
            modeText.setTextColor(module.getContentOneColor());
            totalNum.setTextColor(module.getContentOneColor());
        } else {
            modeText.setTextColor(SkinCompatResources.getColor(context, R.color.grey));
            totalNum.setTextColor(SkinCompatResources.getColor(context, R.color.grey));
        }
    }

    /**
     * Content-two color drives the number swatch and the current-amount text, falling back to skin
     * black when it is 0.
     */
    private void updateNumColorView() {
        numColor.setBackground(createRoundedBackground(module.getContentTwoColor() != 0 ? module.getContentTwoColor() :
                SkinCompatResources.getColor(context, R.color.black), 5));
        if (module.getContentTwoColor() != 0) {
            content.setTextColor(module.getContentTwoColor());
        } else {
            content.setTextColor(SkinCompatResources.getColor(context, R.color.black));
        }
    }

    /**
     * Progress color is applied to the swatch, the ring's finished stroke and the ring text. When
     * it is 0, the swatch falls back to colorPrimary and the ring falls back to textColorPrimary.
     */
    private void updateProgressColorView() {
        progressColor.setBackground(createRoundedBackground(module.getProgressColor() != 0 ? module.getProgressColor() :
                SkinCompatResources.getColor(context, R.color.colorPrimary), 5));
        if (module.getProgressColor() != 0) {
            adCircleProgress.setFinishedStrokeColor(module.getProgressColor());
            adCircleProgress.setTextColor(module.getProgressColor());
        } else {
            adCircleProgress.setFinishedStrokeColor(SkinCompatResources.getColor(context, R.color.textColorPrimary));
            adCircleProgress.setTextColor(SkinCompatResources.getColor(context, R.color.textColorPrimary));
        }
    }

    /**
     * Listener for the dream picker: the dream id is cast to int before it is stored in the
     * module, then the preview is redrawn.
     */
    private void onDreamSelected(Dream dream) {
        module.setDreamId((int) dream.getDreamId());
        updateDreamView();
    }

    @OnClick(R.id.mode_color_layout)
    void modeColorLayout() {
        // A new picker is built on each click. Cancelling only reaches the empty
        // onDialogDismissed, so the module keeps its previous color.
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentOneColor(color);
                updateModeColorView();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        // The context is cast to AppCompatActivity to reach its fragment manager, so setup must
        // receive such an activity or this throws ClassCastException.
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.num_color_layout)
    void numColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentTwoColor(color);
                updateNumColorView();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    @OnClick(R.id.progress_color_layout)
    void progressLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setProgressColor(color);
                updateProgressColorView();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    /**
     * Maps the chosen row to a weight string: row 0 gives 1/2, row 1 gives 2/3, and any other row
     * gives 1. updateWidgetLayout then redraws with the new weight.
     */
    @Override
    @OnClick(R.id.widget_layout)
    void widgetLayout() {
        List<String> list = new ArrayList<>();
        list.add("屏幕宽度*1/2");
        list.add("屏幕宽度*2/3");
        list.add("屏幕宽度");
        CommonListDialog.newInstance(list)
                .setListener(position -> {
                    if (position == 0) {
                        module.setWeight("1/2");
                    } else if (position == 1) {
                        module.setWeight("2/3");
                    } else {
                        module.setWeight("1");
                    }
                    updateWidgetLayout();
                })
                .show(((AppCompatActivity) context).getSupportFragmentManager(), "widget_layout");
    }

    @OnClick(R.id.dream_layout)
    void dreamLayout() {
        DreamChoiceDialog.newInstance()
                .setListener(this::onDreamSelected)
                .show(((AppCompatActivity) context).getSupportFragmentManager(), "choiceDream");
    }

    @Override
    public void setup(Context context, CustomModule module, DismissCallback callback) {
        // The layout is set before super.setup. The update calls come after it because they read
        // the module and the views the dialog holds from then on, and show is last so the dialog
        // opens already painted.
        setLayoutRes(R.layout.dialog_bottom_module_dream);
        super.setup(context, module, callback);
        updateDreamView();
        updateNumColorView();
        updateModeColorView();
        updateProgressColorView();
        // 显示dialog
        show();
    }

}
