/*
 * Extends the module settings sheet for a card that shows one credit account. Besides the shared
 * options, it lets the user pick the account and set colors for the mode label, the balance number
 * and the progress rings. setup names the layout, lets the base inflate and bind it, fills in the
 * account preview and colors, then opens the sheet itself, so callers only call setup. Each picker
 * stores its choice in the shared module and redraws only its own part; a color of 0 means unset
 * and falls back to a skin color.
 */
package com.welrovel.bill.dialog.module;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.CircleLineView;

import skin.support.content.res.SkinCompatResources;

public class ModuleAssetCreditSettingDialog extends BaseModuleSettingDialog {

    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.content)
    TextView content;
    /**
     * Preview rings; updateProgressColor gives the first a faint color and the second the full
     * one.
     */
    @BindView(R.id.progress_view_one)
    CircleLineView circleLineViewOne;
    @BindView(R.id.progress_view_two)
    CircleLineView circleLineViewTwo;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.mode_text)
    TextView modeText;
    @BindView(R.id.mode_color)
    View modeColor;
    @BindView(R.id.num_color)
    View numColor;
    @BindView(R.id.progress_color)
    View progressColor;

    /**
     * 设置小部件展示内容
     */
    private void updateAssetInfo() {
        // When nothing matches the stored id, the else branch shows a placeholder icon and leaves
        // the title unchanged.
        Asset asset = AssetRepository.findAssetById(module.getAssetId());
        if (asset != null) {
            title.setText(asset.getAssetName());
            assetName.setText(asset.getAssetName());
            ImageUtils.setIconImageForVip(context, assetIcon, asset.getCurrentIcon());
            ImageUtils.setIconImageForVip(context, icon, asset.getCurrentIcon());
            // Balance is shown with two decimals.
            content.setText(MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
            // Positive balances use the income color, zero or negative ones the pay color;
            // updateNumColor runs after this in setup and on selection and replaces it.
            if (asset.getAssetNumber() > 0) {
                content.setTextColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
            } else {
                content.setTextColor(SkinCompatResources.getColor(context, R.color.moneyPay));
            }
        } else {
            // The line-icon setting picks an outline icon tinted with the skin's black; otherwise
            // the filled icon is used.
            if (CustomModuleSettingAction.isLineIcon2()) {
                icon.setImageResource(R.mipmap.ic_custom_module_credit_card_line);
                icon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
            } else {
                icon.setImageResource(R.mipmap.ic_custom_module_credit_card);
            }
        }
    }

    /**
     * 设置模式颜色
     */
    private void updateModeColor() {
        // Swatch and label share the color; an unset 0 falls back to the skin's grey.
        modeColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ? module.getContentOneColor() :
                SkinCompatResources.getColor(context, R.color.grey), 5));
        if (module.getContentOneColor() != 0) {
            modeText.setTextColor(module.getContentOneColor());
        } else {
            modeText.setTextColor(SkinCompatResources.getColor(context, R.color.grey));
        }
    }
    /**
     * 设置数字颜色
     */
    private void updateNumColor() {
        // An unset 0 falls back to the pay color. This always sets the balance text color, so it
        // overrides the sign-based color from updateAssetInfo.
        numColor.setBackground(createRoundedBackground(module.getContentTwoColor() != 0 ? module.getContentTwoColor() :
                SkinCompatResources.getColor(context, R.color.moneyPay), 5));
        if (module.getContentTwoColor() != 0) {
            content.setTextColor(module.getContentTwoColor());
        } else {
            content.setTextColor(SkinCompatResources.getColor(context, R.color.moneyPay));
        }
    }
    private void updateProgressColor() {
        progressColor.setBackground(createRoundedBackground(module.getProgressColor() != 0 ? module.getProgressColor() :
                SkinCompatResources.getColor(context, R.color.colorPrimary), 5));
        if (module.getProgressColor() != 0) {
            // The first ring reuses the custom hue at 30% alpha, about 77 of 255, while the second
            // ring gets it fully opaque.
            circleLineViewOne.setColor(ColorUtils.setAlphaComponent(module.getProgressColor(), 0.3f));
            circleLineViewTwo.setColor(module.getProgressColor());
        } else {
            circleLineViewOne.setColor(SkinCompatResources.getColor(context, R.color.colorPrimaryAlpha30));
            circleLineViewTwo.setColor(SkinCompatResources.getColor(context, R.color.textColorPrimary));
        }
    }

    /**
     * 账户选择
     */
    @OnClick(R.id.asset_layout)
    void assetLayout() {
        // Offers only credit accounts; the chosen one goes to onAssetSelected.
        new AssetSelectDialog().showDialog((AppCompatActivity) context,
                AssetRepository.listCreditAssets(), null,
                false, this::onAssetSelected);
    }

    private void onAssetSelected(Asset asset) {
        // The account id is narrowed to int to fit the module's field.
        module.setAssetId((int) asset.getAssetId());
        updateAssetInfo();
        // Runs after updateAssetInfo so the chosen number color, not the sign color, is shown.
        updateNumColor();
    }
    /**
     * 模式字体颜色
     */
    @OnClick(R.id.mode_layout)
    void modeColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0).create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // Stored as the first content color, which this card uses for the mode label.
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
     * 初始化布局
     * @param context context
     * @param module 模块数据
     */
    @Override
    public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
        // Must come before super.setup, which inflates layoutRes and binds both the base fields
        // and these.
        setLayoutRes(R.layout.dialog_bottom_module_asset_credit);
        super.setup(context, module, dismissCallback);

        // Fixed sample values for the preview, independent of the account's data.
        circleLineViewOne.setProgress(100, 0);
        circleLineViewTwo.setProgress(50, 0);

        // Runs before updateNumColor so the number color set there is the one left showing.
        updateAssetInfo();

        updateNumColor();

        updateModeColor();

        updateProgressColor();

        // 显示对话框
        show();
    }

    /**
     * 数字颜色
     */
    @OnClick(R.id.num_color_layout)
    void numColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0).create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // Stored as the second content color, which this card uses for the balance number.
                module.setContentTwoColor(color);
                updateNumColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }


    /**
     * 进度颜色
     */
    @OnClick(R.id.progress_layout)
    void progressLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder()
                .setDialogType(0).create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // One setting drives both rings, so they always share a hue.
                module.setProgressColor(color);
                updateProgressColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }
}
