/*
 * Renders a custom-module card for one asset. convert looks the asset up by the module's asset id,
 * fills in the title, icon and a currency-formatted balance, then sets the text colors and click
 * handling from the adapter's click mode. When no asset matches, it shows a fallback title, a zero
 * amount and a built-in icon. In setting mode a tap opens ModuleAssetSettingDialog; in detail mode
 * a tap opens AssetInfoActivity and a long press opens the same dialog. The dialog reports back
 * through AssetSettingClickCallback or AssetSettingLongClickCallback, which remove this row from
 * the adapter or rebind it.
 */
package com.welrovel.bill.adapter.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.ModuleAssetSettingDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import skin.support.content.res.SkinCompatResources;

public class AssetModuleProvider extends CustomModuleProvider {

    /**
     * The view argument is not used; the callback keeps the holder and module so the dialog can
     * later delete or refresh this exact row.
     */
    private void showSettingDialog(CustomModule customModule, BaseViewHolder helper, View view) {
        ModuleAssetSettingDialog moduleAssetSettingDialog = new ModuleAssetSettingDialog();
        moduleAssetSettingDialog.setup(getContext(), customModule, new AssetSettingClickCallback(this, helper, customModule));
    }

    /**
     * Does nothing when the module's asset was not found, so a card without an asset ignores taps
     * in detail mode; the asset id is passed under the "assetId" extra.
     */
    private void openAssetInfo(Asset asset, View view) {
        if (asset != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AssetInfoActivity.class, bundle);
        }
    }

    /**
     * Returns true so the long press is consumed and is not also handled as a tap.
     */
    private boolean showSettingDialogOnLongClick(CustomModule customModule, BaseViewHolder helper, View view) {
        ModuleAssetSettingDialog moduleAssetSettingDialog = new ModuleAssetSettingDialog();
        moduleAssetSettingDialog.setup(getContext(), customModule, new AssetSettingLongClickCallback(this, helper, customModule));
        return true;
    }

    /**
     * Must equal the type stored in the CustomModule, because the adapter routes each module to
     * the provider whose view type matches its stored type.
     */
    @Override
    public int getItemViewType() {
        return 7;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_asset;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, @NonNull CustomModule item) {
        super.convert(helper, item);
        // May be null when the stored asset id matches no asset; every later asset access checks
        // for this.
        Asset asset = AssetRepository.findAssetById(item.getAssetId());

        ImageView icon = helper.findView(R.id.icon);
        // Clears any tint a recycled holder kept from an earlier binding; only the line-icon
        // fallback sets a tint again.
        icon.setImageTintList(null);
        if (asset != null) {
            helper.setText(R.id.title, asset.getAssetName());
            ImageUtils.setIconImageForVip(getContext(), helper.getView(R.id.icon), asset.getCurrentIcon());
        } else {
            helper.setText(R.id.title, "账户信息");
            helper.setText(R.id.content, "0.00");
            if (CustomModuleSettingAction.isLineIcon2()) {
                helper.setImageResource(R.id.icon, R.mipmap.ic_custom_module_asset_line);
                icon.setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
            } else {
                helper.setImageResource(R.id.icon, R.mipmap.ic_custom_module_asset);
            }
        }
        // Default amount color; it is replaced below by the sign-based color when an asset exists,
        // and by the custom content color when one is set.
        helper.setTextColor(R.id.content, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));

        if (asset != null) {
            // Without a currency code, or with a code missing from the symbol map, the balance is
            // printed with no symbol.
            if (TextUtils.isEmpty(asset.getCurrency()) || !CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())) {
                helper.setText(R.id.content, MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
            } else {
                String symbol = CurrencyAction.getSymbolMap().get(asset.getCurrency());
                // The sign test uses the value rounded to two decimals, so a tiny negative that
                // rounds to zero is printed like a positive. A real negative such as -12.5 becomes
                // "-", then the symbol, then the formatted 12.5, which keeps the minus before the
                // symbol.
                if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0) {
                    helper.setText(R.id.content, symbol + MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                } else {
                    helper.setText(R.id.content, "-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(asset.getAssetNumber())));
                }
            }
            // A zero balance counts as outgoing and gets the pay color.
            if (asset.getAssetNumber() > 0) {
                helper.setTextColor(R.id.content, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else {
                helper.setTextColor(R.id.content, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }
        }
        // A stored color of 0 means the color was not customised, so the skin default is used.
        if (item.getTitleColor() != 0) {
            helper.setTextColor(R.id.title, item.getTitleColor());
        } else {
            helper.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.black));
        }
        if (item.getContentOneColor() != 0) {
            helper.setTextColor(R.id.mode_text, item.getContentOneColor());
        } else {
            helper.setTextColor(R.id.mode_text, SkinCompatResources.getColor(context, R.color.grey));
        }
        // There is no else branch, so without a custom color the amount keeps the income or pay
        // color chosen above.
        if (item.getContentTwoColor() != 0) {
            helper.setTextColor(R.id.content, item.getContentTwoColor());
        }
        // In any other click mode, such as MODE_NORMAL, no listener is set here.
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == CustomModuleAdapter.MODE_SETTING) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> showSettingDialog(item, helper, v));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == CustomModuleAdapter.MODE_DETAIL) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> openAssetInfo(asset, v));
            helper.findView(R.id.parent_layout).setOnLongClickListener(v -> showSettingDialogOnLongClick(item, helper, v));
        }
    }
}
