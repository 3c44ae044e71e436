/*
 * Settings dialog for a monthly heat-map module. It hides the width row, sizes a preview calendar
 * for the current month, and lets the user pick a button color and the title color. setup sizes
 * and configures the preview and picks the icon style before painting the button color and showing
 * the dialog. The color picker writes the content-one color into the module and recolors both the
 * swatch and the mode button.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.custom.HotMapModuleProvider;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.view.HeatMapMonthModuleView;

import skin.support.content.res.SkinCompatResources;

public class ModuleHotMapSettingDialog extends BaseModuleSettingDialog {

    @BindView(R.id.btn_color)
    View btnColor;
    @BindView(R.id.check_mode_btn)
    LinearLayout checkModeBtn;
    @BindView(R.id.widget_layout)
    RelativeLayout widgetLayout;
    @BindView(R.id.month_info_view)
    HeatMapMonthModuleView monthInfoView;
    @BindView(R.id.icon)
    ImageView icon;

    /**
     * The content-one color, or skin moneyPay when it is 0, fills both the small swatch (rounding
     * 5) and the mode button, which gets dp2px(250f) as its rounding value.
     */
    private void updateBtnColorView() {
        btnColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ? module.getContentOneColor() :
                SkinCompatResources.getColor(context, R.color.moneyPay), 5));
        if (module.getContentOneColor() != 0) {
            checkModeBtn.setBackground(createRoundedBackground(module.getContentOneColor(), ConvertUtils.dp2px(250f)));
        } else {
            checkModeBtn.setBackground(createRoundedBackground(SkinCompatResources.getColor(context, R.color.moneyPay), ConvertUtils.dp2px(250f)));
        }
    }

    @OnClick(R.id.btn_color_layout)
    void btnColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0)
                .create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                module.setContentOneColor(color);
                updateBtnColorView();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    /**
     * The title row opens the base class's title color picker.
     */
    @OnClick(R.id.title_layout)
    void titleLayout() {
        titleColorLayout();
    }

    @Override
    public void setup(Context context, CustomModule module, DismissCallback callback) {
        setLayoutRes(R.layout.dialog_bottom_module_hot_map);
        super.setup(context, module, callback);
        // The width row is hidden, so this module offers no width choice in this dialog.
        widgetLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = monthInfoView.getLayoutParams();
        // Height is the base item width less 17dp. Width is that height divided by the number of
        // seven-cell rows, then multiplied by 7, using integer division. For example, a 42-cell
        // month with a 301px height gives 301 / 6 = 50, so the width is 350px.
        layoutParams.height = getItemWidth() - ConvertUtils.dp2px(17f);
        layoutParams.width = layoutParams.height / (HotMapModuleProvider.getCalendarCellCount(DateUtils.getYear(System.currentTimeMillis()),
                DateUtils.getMonth(System.currentTimeMillis())) / 7) * 7;
        monthInfoView.setLayoutParams(layoutParams);
        // The preview shows the current year and month, the same values used for the cell count in
        // the sizing above.
        monthInfoView.setYearMonth(DateUtils.getYear(System.currentTimeMillis()),
                DateUtils.getMonth(System.currentTimeMillis()));
        monthInfoView.setMode(1);
        // 设置梦想图标
        if (CustomModuleSettingAction.isLineIcon2()) {
            icon.setImageResource(R.mipmap.ic_custom_module_dream_line);
            icon.setImageTintList(SkinCompatResources.getColorStateList(context,R.color.black));
        } else {
            icon.setImageTintList(null);
            icon.setImageResource(R.mipmap.ic_custom_module_dream);
        }
        updateBtnColorView();
        // 显示dialog
        show();
    }
}
