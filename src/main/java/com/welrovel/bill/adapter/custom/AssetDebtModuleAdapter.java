/*
 * Binds a custom home module that shows one debt asset. convert looks the asset up by the module's
 * asset id, then fills in the title, icon, label and remaining amount and applies the module's
 * custom colors. It then wires click handlers according to the outer CustomModuleAdapter's click
 * mode. Settings dialogs opened from here report back through AssetDebtSettingCallbackOne or
 * AssetDebtSettingCallbackTwo, which either remove the module or re-bind its row in the outer
 * adapter.
 */
package com.welrovel.bill.adapter.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.LendInfoActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.ModuleAssetDebtSettingDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

public class AssetDebtModuleAdapter extends CustomModuleProvider {

    /**
     * Used in click mode 1; after the dialog closes, the callback re-binds this row when the
     * module was updated, or drops the module from the list when it was deleted.
     */
    private void openDebtSettings(CustomModule module, BaseViewHolder holder, View view) {
        new ModuleAssetDebtSettingDialog().setup(getContext(), module, new AssetDebtSettingCallbackOne(this, holder, module));
    }

    /**
     * Used in click mode 2; the asset is the one captured when the row was bound, and when no
     * asset was found the tap does nothing. LendInfoActivity receives the asset's id under the key
     * "assetId".
     */
    private void openLendInfo(Asset asset, View view) {
        if (asset != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), LendInfoActivity.class, bundle);
        }
    }

    /**
     * Long press in click mode 2 opens the same settings dialog as openDebtSettings; returning
     * true consumes the press so no click is delivered after it.
     */
    private boolean onDebtLongClick(CustomModule module, BaseViewHolder holder, View view) {
        new ModuleAssetDebtSettingDialog().setup(getContext(), module, new AssetDebtSettingCallbackTwo(this, holder, module));
        return true;
    }

    @Override
    public int getItemViewType() {
        // View-type key under which this provider binds rows in the multi-type module list.
        return 9;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_asset_debt;
    }

    /**
     * Runs on every bind of a possibly recycled holder, so the branches below must set every view
     * they depend on rather than assume a fresh layout.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull CustomModule module) {
        super.convert(holder, module);
        // When the lookup finds nothing, the card falls back to a placeholder title, an amount of
        // "0.00" and a built-in repayment icon; the icon tint is cleared first so a black tint
        // left by an earlier line-icon bind does not stay on an asset's own icon.
        Asset asset = AssetRepository.findAssetById(module.getAssetId());
        ((ImageView) holder.findView(R.id.icon)).setImageTintList(null);
        if (asset != null) {
            holder.setText(R.id.title, asset.getAssetName());
            ImageUtils.setIconImageForVip(getContext(),  holder.getView(R.id.icon), asset.getCurrentIcon());
        } else {
            holder.setText(R.id.title, "债务信息");
            holder.setText(R.id.content, "0.00");
            // Line-style icons are tinted with the skin's black so they follow the active theme,
            // while the filled icon keeps its own colors.
            if (CustomModuleSettingAction.isLineIcon2()) {
                holder.setImageResource(R.id.icon, R.mipmap.ic_custom_module_repayment_line);
                ((ImageView) holder.findView(R.id.icon)).setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(getContext(), R.color.black));
            } else {
                holder.setImageResource(R.id.icon, R.mipmap.ic_custom_module_repayment);
            }
        }
        // Default amount color, replaced below by the sign of the asset balance and then by the
        // module's own content color if one is set.
        holder.setTextColor(R.id.content, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
        if (asset != null) {
            // Positive balances use the income color; zero or negative balances use the pay color.
            if (asset.getAssetNumber() > 0) {
                holder.setTextColor(R.id.content, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else {
                holder.setTextColor(R.id.content, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }
            // Type 7 balances are shown negated under the "remaining to repay" label: an asset
            // number of -1500 is passed to formatDecimal2 as 1500.0 and drawn in the pay color.
            // Other types show the raw balance labelled "remaining to collect".
            if (asset.getAssetType() == 7) {
                holder.setText(R.id.mode_text, "剩余待还");
                holder.setText(R.id.content, MoneyFormatUtils.formatDecimal2(asset.getAssetNumber() * -1.0));
            } else {
                holder.setText(R.id.mode_text, "剩余待收");
                holder.setText(R.id.content, MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
            }
        }
        // A stored color of 0 means no custom color, so the skin's theme color is used instead.
        if (module.getTitleColor() != 0) {
            holder.setTextColor(R.id.title, module.getTitleColor());
        } else {
            holder.setTextColor(R.id.title, skin.support.content.res.SkinCompatResources.getColor(context, R.color.black));
        }
        if (module.getContentOneColor() != 0) {
            holder.setTextColor(R.id.mode_text, module.getContentOneColor());
        } else {
            holder.setTextColor(R.id.mode_text, skin.support.content.res.SkinCompatResources.getColor(context, R.color.grey));
        }
        // The amount has no fallback here because its color was already chosen from the balance
        // above.
        if (module.getContentTwoColor() != 0) {
            holder.setTextColor(R.id.content, module.getContentTwoColor());
        }
        // Click mode 1 opens settings on tap, and mode 2 opens lending details on tap and settings
        // on long press; other modes attach no listeners in this method.
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            holder.findView(R.id.parent_layout).setOnClickListener(view -> openDebtSettings(module, holder, view));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            holder.findView(R.id.parent_layout).setOnClickListener(view -> openLendInfo(asset, view));
            holder.findView(R.id.parent_layout).setOnLongClickListener(view -> onDebtLongClick(module, holder, view));
        }
    }

}
