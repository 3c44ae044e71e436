/*
 * Renders an asset choice row with an icon, a name with an optional short name in parentheses, and
 * a signed, coloured balance. The balance is hidden for the placeholder row whose id is -1.
 * Otherwise the prefix comes from the asset's own currency symbol when it is known, from
 * MoneyFormatUtils' currency code when multi-currency is on, or is left out. Later steps override
 * the balance colour for assets excluded from the total and for hidden assets, so their order
 * matters.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class AssetChoiceTwoAdapter extends BaseQuickAdapter<Asset, BaseViewHolder> {
    public AssetChoiceTwoAdapter(List<Asset> data) {
        super(R.layout.item_asset_choice_two, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Asset asset) {
        ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.icon), asset.getCurrentIcon());
        String assetName = asset.getAssetName();
        if (!TextUtils.isEmpty(asset.getSimpleName())) {
            // For example, name "Card" with short name "1234" is shown as "Card(1234)".
            assetName = assetName + "(" + asset.getSimpleName() + ")";
        }
        baseViewHolder.setText(R.id.name, assetName);
        // Asset id -1 marks a row with no real balance, so the amount view is removed from the
        // layout.
        if (asset.getAssetId() == -1) {
            baseViewHolder.setGone(R.id.cost, true);
        } else {
            baseViewHolder.setGone(R.id.cost, false);
            // The asset's own symbol is used only when its currency is set and present in the
            // symbol map; an unknown code falls through to the book-level choice.
            if (!TextUtils.isEmpty(asset.getCurrency()) &&
                    CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())) {
                String symbol = CurrencyAction.getSymbolMap().get(asset.getCurrency());
                // The sign test uses the value rounded to two decimals, so -0.001 counts as zero
                // and prints without a minus. A negative such as -12.5 prints "-", then the
                // symbol, then formatMoney(12.5) via Math.abs.
                if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0) {
                    baseViewHolder.setText(R.id.cost, symbol + MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                } else {
                    baseViewHolder.setText(R.id.cost, "-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(asset.getAssetNumber())));
                }
            } else {
                if (SettingAction.isMultiCurrencyEnabled()) {
                    String symbol = MoneyFormatUtils.getCurrencyCode();
                    if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0) {
                        baseViewHolder.setText(R.id.cost, symbol + MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                    } else {
                        baseViewHolder.setText(R.id.cost, "-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(asset.getAssetNumber())));
                    }
                } else {
                    // Without multi-currency no symbol is added, and formatMoney gets the raw
                    // value, so its own sign handling decides how negatives look.
                    baseViewHolder.setText(R.id.cost, MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                }
            }

            // Colour follows the rounded sign: positive uses moneyIncome, exactly zero after
            // rounding uses textColorBlack, and negative uses moneyPay.
            if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) > 0) {
                baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) == 0) {
                baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
            } else {
                baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }
        }

        // This runs after the sign colouring, so it overrides that colour, and it runs even when
        // the cost view is gone.
        if (!asset.isIntoTotalAsset()) {
            // 不计入总资产
            baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
        }

        // Hidden assets get a grey name and amount and an icon at 40% opacity, overriding both
        // earlier colour choices. The else branch resets the name colour and alpha because
        // recycled views may still carry a hidden row's styling.
        if (asset.isHide()) {
            baseViewHolder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.grey));
            baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.grey));
            baseViewHolder.<ImageView>getView(R.id.icon).setAlpha(0.4f);
        } else {
            baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.black));
            baseViewHolder.<ImageView>getView(R.id.icon).setAlpha(1f);
        }
    }
}
