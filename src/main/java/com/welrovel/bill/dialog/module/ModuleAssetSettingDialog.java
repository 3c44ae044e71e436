/*
 * Bottom-sheet settings dialog for a custom module that shows one asset and its balance. It reads
 * the asset named by the module's asset ID, fills in the name, icons and signed amount, and lets
 * the user change the asset and two colours. Each choice is written into the module object, and
 * then the refresh methods that depend on it repaint. setup picks the layout, initialises the base
 * dialog, paints every view and opens the sheet. The click handlers assume context is an
 * AppCompatActivity.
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
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * 资源信息模块
 */
public class ModuleAssetSettingDialog extends BaseModuleSettingDialog {

    @BindView(R.id.mode_color)
    View modeColor;
    @BindView(R.id.num_color)
    View numColor;
    @BindView(R.id.asset_name)
    TextView assetName;
    @BindView(R.id.mode_text)
    TextView modeText;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.asset_icon)
    ImageView assetIcon;
    @BindView(R.id.icon)
    ImageView icon;

    /**
     * The asset is looked up again on each call. When no asset is found, only the placeholder icon
     * changes, and the title, name and amount keep their current text.
     */
    private void refreshAssetInfo() {
        Asset asset = AssetRepository.findAssetById(module.getAssetId());
        if (asset != null) {
            // 资源名称
            title.setText(asset.getAssetName());
            assetName.setText(asset.getAssetName());
            // 资源图标
            ImageUtils.setIconImageForVip(context, assetIcon, asset.getCurrentIcon());
            ImageUtils.setIconImageForVip(context, icon, asset.getCurrentIcon());
            // 资源信息
            content.setText(MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
            // Zero gets the pay colour. refreshNumColor always runs right after this method in
            // both callers and sets content's colour again, so this choice does not last.
            if (asset.getAssetNumber() > 0) {
                content.setTextColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
            } else {
                content.setTextColor(SkinCompatResources.getColor(context, R.color.moneyPay));
            }
        } else {
            // 资源为空
            if (CustomModuleSettingAction.isLineIcon2()) {
                // The line-style icon is tinted black; the filled icon below is set without
                // changing the tint.
                icon.setImageResource(R.mipmap.ic_custom_module_asset_line);
                icon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
            } else {
                icon.setImageResource(R.mipmap.ic_custom_module_asset);
            }
        }
    }

    /**
     * 刷新状态颜色
     */
    private void refreshModeColor() {
        // A stored colour of 0 means none was chosen, so grey is used for the swatch and the
        // label. A picked colour whose int value is 0 is read the same way.
        modeColor.setBackground(createRoundedBackground(module.getContentOneColor() != 0 ?
                module.getContentOneColor() : SkinCompatResources.getColor(context, R.color.grey), 5));
        if (module.getContentOneColor() != 0) {
            modeText.setTextColor(module.getContentOneColor());
        } else {
            modeText.setTextColor(SkinCompatResources.getColor(context, R.color.grey));
        }
    }

    /**
     * 刷新数字颜色
     */
    private void refreshNumColor() {
        // This follows the mode-colour rule with moneyPay as the default. It must follow
        // refreshAssetInfo, because both set content's text colour.
        numColor.setBackground(createRoundedBackground(module.getContentTwoColor() != 0 ?
                module.getContentTwoColor() : SkinCompatResources.getColor(context, R.color.moneyPay), 5));
        if (module.getContentTwoColor() != 0) {
            content.setTextColor(module.getContentTwoColor());
        } else {
            content.setTextColor(SkinCompatResources.getColor(context, R.color.moneyPay));
        }
    }

    @Override
    public void setup(Context context, CustomModule module, DismissCallback dismissCallback) {
        // The layout is chosen before super.setup, and the refreshes come after it because they
        // use the context and module it receives. show runs last.
        setLayoutRes(R.layout.dialog_bottom_module_asset);
        super.setup(context, module, dismissCallback);
        refreshAssetInfo();
        refreshNumColor();
        refreshModeColor();
        show();
    }

    /**
     * 选择资源
     */
    private void onAssetSelected(Asset asset) {
        // The asset ID is narrowed to int for the module. The mode colour is not refreshed because
        // it does not depend on the asset.
        module.setAssetId((int) asset.getAssetId());
        refreshAssetInfo();
        refreshNumColor();
    }

    /**
     * 资源选择
     */
    @OnClick(R.id.asset_layout)
    void assetLayout() {
        AssetSelectDialog assetSelectDialog = new AssetSelectDialog();
        // The cast throws if context is not an AppCompatActivity. The lambda runs only when the
        // user picks an asset.
        assetSelectDialog.show(((AppCompatActivity) context), asset -> {
            onAssetSelected(asset);
        });
    }

    /**
     * 状态颜色选择
     */
    @OnClick(R.id.mode_layout)
    void modeColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder().setDialogType(0).create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // Only a selection updates the module; dismissing the picker leaves it unchanged.
                module.setContentOneColor(color);
                refreshModeColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }

    /**
     * 数字颜色选择
     */
    @OnClick(R.id.num_color_layout)
    void numColorLayout() {
        ColorPickerDialog colorPickerDialog = ColorPickerDialog.newBuilder().setDialogType(0).create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // Cancelling the picker leaves contentTwoColor as it was.
                module.setContentTwoColor(color);
                refreshNumColor();
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "colorPicker");
    }
}
