/*
 * Bottom-sheet settings dialog for a custom module that shows one debt-style asset. It reads the
 * asset named by the module's asset ID, fills in its name, icons and balance, and lets the user
 * change the asset and two colours. Each user choice is written straight into the module object,
 * and then only the refresh methods that depend on that choice repaint. setup must be called to
 * pick the layout, initialise the base dialog, paint everything and open the sheet. The click
 * handlers assume context is an AppCompatActivity.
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
 * 资源债务信息模块
 */
public class ModuleAssetDebtSettingDialog extends BaseModuleSettingDialog {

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
     * The asset is looked up again on every call, so the views reflect its current stored name,
     * icon and balance. When no asset is found, only the placeholder icon changes, and the title,
     * name and amount keep what they had.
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
            if (asset.getAssetNumber() > 0) {
                content.setTextColor(SkinCompatResources.getColor(context, R.color.moneyIncome));
            } else {
                content.setTextColor(SkinCompatResources.getColor(context, R.color.moneyPay));
            }
            // In the type 7 branch the balance is negated before display: an asset number of -1500
            // shows as 1500 under "剩余待还". Any other type shows the number unchanged under "剩余待收".
            if (asset.getAssetType() == 7) {
                modeText.setText("剩余待还");
                content.setText(MoneyFormatUtils.formatDecimal2(asset.getAssetNumber() * -1));
            } else {
                modeText.setText("剩余待收");
                content.setText(MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
            }

        } else {
            // 资源为空
            if (CustomModuleSettingAction.isLineIcon2()) {
                icon.setImageResource(R.mipmap.ic_custom_module_repayment_line);
                // The line-style icon is tinted black; the filled icon in the other branch is set
                // without changing the tint.
                icon.setImageTintList(SkinCompatResources.getColorStateList(context, R.color.black));
            } else {
                icon.setImageResource(R.mipmap.ic_custom_module_repayment);
            }
        }
    }

    /**
     * 刷新状态颜色
     */
    private void refreshModeColor() {
        // A stored colour of 0 means none was chosen, so grey is used for both the swatch and the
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
        // Same rule as the mode colour, with moneyPay as the default. Because it sets content's
        // text colour, it must run after refreshAssetInfo for the chosen colour to be the one
        // shown.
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
        // The layout is chosen before super.setup. The refreshes run after it because they read
        // the context and module passed to it. show comes last, so the sheet opens already filled.
        setLayoutRes(R.layout.dialog_bottom_module_asset_debt);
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
        // The asset ID is narrowed to int for the module. Only the asset-dependent views are
        // refreshed, because the mode colour does not depend on the asset.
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
        // This dialog opens the picker with showAllAssetsSheet, while the plain asset dialog calls
        // show. The cast throws if context is not an AppCompatActivity.
        assetSelectDialog.showAllAssetsSheet(((AppCompatActivity) context), asset -> {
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
                // The colour is stored only on selection; dismissing the picker leaves the module
                // unchanged.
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
                // As with the mode colour, cancelling leaves contentTwoColor as it was.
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
