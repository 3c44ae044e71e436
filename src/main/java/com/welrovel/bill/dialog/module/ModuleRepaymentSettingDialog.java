/*
 * Shows a bottom settings dialog for a repayment module and lets the user recolour its mode and
 * date texts and its content number. setup selects the layout, lets the base class prepare the
 * dialog, picks the icon style and paints both colour groups before showing the dialog. The
 * mode-colour handler updates contentOneColor, which also colours the date text. The number-colour
 * handler updates contentTwoColor. Both write to the shared CustomModule and repaint immediately.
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

import skin.support.content.res.SkinCompatResources;

public class ModuleRepaymentSettingDialog extends BaseModuleSettingDialog {

    @BindView(R.id.mode_color)
    View modeColor;
    @BindView(R.id.num_color)
    View numColor;
    @BindView(R.id.mode_text)
    TextView modeText;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.icon)
    ImageView icon;

    @Override
    public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
        // The layout is set before the base setup, and the bound fields are used only after that
        // call.
        setLayoutRes(R.layout.dialog_bottom_module_repayment);
        super.setup(context, module, dismissCallback);

        // When the line style is active, the icon is tinted black from the skin resources;
        // otherwise the tint is removed so the coloured icon keeps its own colours.
        if (CustomModuleSettingAction.isLineIcon2()) {
            icon.setImageResource(R.mipmap.ic_data_repayment);
            icon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
        } else {
            icon.setImageTintList(null);
            icon.setImageResource(R.mipmap.color_ic_data_repayment);
        }

        updateContentColor();
        updateModeColor();
        show();
    }

    /**
     * A contentTwoColor of 0 counts as unset and falls back to moneyPay for both the number swatch
     * and the content text.
     */
    private void updateContentColor() {
        numColor.setBackground(createRoundedBackground(module.getContentTwoColor() != 0 ? module.getContentTwoColor() : SkinCompatResources.getColor(context, R.color.moneyPay), 5));
        if (module.getContentTwoColor() != 0) {
            content.setTextColor(module.getContentTwoColor());
        } else {
            content.setTextColor(SkinCompatResources.getColor(context, R.color.moneyPay));
        }
    }

    /**
     * The same contentOneColor, or grey when it is 0, is applied to the swatch, modeText and
     * dateText. For example, picking one colour for the mode also recolours the date line.
     */
    private void updateModeColor() {
        modeColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ? module.getContentOneColor() : SkinCompatResources.getColor(context, R.color.grey), 5));
        if (module.getContentOneColor() != 0) {
            modeText.setTextColor(module.getContentOneColor());
            dateText.setTextColor(module.getContentOneColor());
        } else {
            modeText.setTextColor(SkinCompatResources.getColor(context, R.color.grey));
            dateText.setTextColor(SkinCompatResources.getColor(context, R.color.grey));
        }
    }

    @OnClick(R.id.title_layout)
    void titleLayout() {
        titleColorLayout();
    }

    /**
     * This handler is bound to mode_color_layout, unlike the reimbursement dialog, which uses
     * mode_layout. It requires an AppCompatActivity context for the fragment manager. A selection
     * is stored as contentOneColor and repainted, while a dismissed picker leaves the module
     * unchanged.
     */
    @OnClick(R.id.mode_color_layout)
    void modeColorLayout() {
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

    /**
     * The number row follows the same flow: the chosen colour becomes contentTwoColor and
     * updateContentColor repaints the swatch and content text.
     */
    @OnClick(R.id.num_color_layout)
    void numColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentTwoColor(color);
                updateContentColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }
}
