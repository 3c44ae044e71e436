/*
 * Binds each Asset row: the icon, the name with an optional short name, a remark line, and a
 * signed balance with currency symbol and color. The balance text and color are built in stages,
 * and each later stage overrides the earlier ones. First comes the sign-based color, then black
 * for assets kept out of the total, then "****" on MainActivity when numbers are hidden, then grey
 * for hidden assets. Name color, remark color and icon alpha are set in both branches of the hide
 * check, so a recycled row never keeps another asset's dimming.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class AssetChildAdapter extends BaseQuickAdapter<Asset, BaseViewHolder> {

    public AssetChildAdapter(List<Asset> assets) {
        super(R.layout.item_asset_info_child, assets);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Asset asset) {
        String currentIcon = asset.getCurrentIcon();
        ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), currentIcon);

        String name;
        String assetName = asset.getAssetName();
        // A name "Card" with short name "CMB" shows as "Card(CMB)". An empty short name leaves the
        // plain name.
        if (!TextUtils.isEmpty(asset.getSimpleName())) {
            name = assetName + "(" + asset.getSimpleName() + ")";
        } else {
            name = assetName;
        }
        holder.setText(R.id.name, name);
        // A real remark always wins. Without one, types 6 and 7 get fixed fallback labels and
        // every other type hides the remark row.
        if (TextUtils.isEmpty(asset.getRemark())) {
            if (asset.getAssetType() == 6) {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, "应收款/借出");
            } else if (asset.getAssetType() == 7) {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, "应付款/借入");
            } else {
                holder.setGone(R.id.remark, true);
            }
        } else {
            holder.setGone(R.id.remark, false);
            holder.setText(R.id.remark, asset.getRemark());
        }

        // An asset ID of -1 marks a row that has no balance to show, so the cost view is hidden
        // and the formatting below is skipped.
        if (asset.getAssetId() != -1) {
            holder.setGone(R.id.cost, false);
            // The prefix is chosen in order: the asset's own currency symbol if CurrencyAction's
            // map knows that currency; otherwise the default code when multi-currency is enabled;
            // otherwise no prefix at all.
            if (!TextUtils.isEmpty(asset.getCurrency())
                    && CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())) {
                String symbol = CurrencyAction.getSymbolMap().get(asset.getCurrency());
                // The sign is tested on the rounded value, so -0.004 rounds to 0 and prints
                // without a minus. For -12.5 with symbol "$", the minus goes before the symbol:
                // "-$" plus formatMoney(12.5).
                if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0) {
                    holder.setText(R.id.cost, symbol + MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                } else {
                    holder.setText(R.id.cost, "-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(asset.getAssetNumber())));
                }
            } else if (SettingAction.isMultiCurrencyEnabled()) {
                String symbol = MoneyFormatUtils.getCurrencyCode();
                if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0) {
                    holder.setText(R.id.cost, symbol + MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                } else {
                    holder.setText(R.id.cost, "-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(asset.getAssetNumber())));
                }
            } else {
                holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
            }

            // The same rounded value picks the color: above 0 uses the income color, exactly 0
            // uses black text, and below 0 uses the pay color.
            if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) > 0) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) == 0) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
            } else {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }

        } else {
            holder.setGone(R.id.cost, true);
        }

        // Applied after the sign colors so that an asset left out of the total always shows in
        // black, whatever its sign.
        if (!asset.isIntoTotalAsset()) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
        }

        // Only the text is replaced, so the color chosen above still applies to the masked "****".
        if (getContext() instanceof MainActivity && SettingAction.isNumHidden()) {
            holder.setText(R.id.cost, "****");
        }


        // Hidden assets dim all three texts and fade the icon to 40% alpha.
        if (asset.isHide()) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.grey));
            ((ImageView) holder.getView(R.id.icon)).setAlpha(0.4f);
        } else {
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView) holder.getView(R.id.icon)).setAlpha(1.0f);
        }
    }
}
