/*
 * Binds each Asset into an item_asset_choice row with its icon, its name plus any short name, a
 * remark, a signed balance and, for type 2 assets with a quota, the available amount. Styling runs
 * in a fixed order, so each later step overrides the earlier ones: the sign color first, then
 * black for assets kept out of the total, then grey for hidden assets. Rows are recycled, so each
 * branch sets visibility, color and alpha itself.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class AssetChoiceAdapter8 extends BaseQuickAdapter<Asset, BaseViewHolder> {

    public AssetChoiceAdapter8(List<Asset> data) {
        super(R.layout.item_asset_choice, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Asset asset) {
        
        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), asset.getCurrentIcon());
        String name = asset.getAssetName();
        // The short name is added in parentheses only when it is non-empty. For example, name
        // "Card" with short name "1234" shows "Card(1234)".
        if (!TextUtils.isEmpty(asset.getSimpleName())) {
            name = name + "(" + asset.getSimpleName() + ")";
        }
        holder.setText(R.id.name, name);
        // A non-empty remark always wins. Without one, types 6 and 7 get a fixed label and every
        // other type hides the remark view.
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

        // An asset id of -1 hides the balance. Any other id makes the view visible again, because
        // a recycled row may have hidden it.
        if (asset.getAssetId() != -1) {
            holder.setGone(R.id.cost, false);
            // The symbol comes from CurrencyAction's symbol map when the currency is non-empty and
            // found there. Otherwise, with multi-currency on, MoneyFormatUtils.getCurrencyCode()
            // is the prefix. Otherwise there is no prefix.
            if (!TextUtils.isEmpty(asset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())) {
                String symbol = CurrencyAction.getSymbolMap().get(asset.getCurrency());
                // The sign test uses the rounded balance. A negative amount puts the minus before
                // the symbol and formats the absolute value, so -12.5 becomes "-" + symbol +
                // formatMoney(12.5).
                if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0) {
                    holder.setText(R.id.cost, symbol + MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                } else {
                    holder.setText(R.id.cost, "-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(asset.getAssetNumber())));
                }
            } else {
                if (SettingAction.isMultiCurrencyEnabled()) {
                    String symbol = MoneyFormatUtils.getCurrencyCode();
                    if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0) {
                        holder.setText(R.id.cost, symbol +  MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                    } else {
                        holder.setText(R.id.cost, "-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(asset.getAssetNumber())));
                    }
                } else {
                    holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(asset.getAssetNumber()));
                }
            }
            // Positive rounded balances use moneyIncome, exactly zero uses textColorBlack and
            // negative uses moneyPay.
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

        // This comes after the sign coloring so it replaces it: an asset left out of the total
        // shows black whatever its sign.
        if (!asset.isIntoTotalAsset()) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
        }

        // Hidden assets grey out cost, name and remark and dim the icon to 0.4 alpha. The else
        // branch restores name, remark and full alpha but keeps the cost color chosen above.
        if (asset.isHide()) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.grey));
            ImageView imageView = holder.getView(R.id.icon);
            imageView.setAlpha(0.4f);
        } else {
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.black));
            ImageView imageView = holder.getView(R.id.icon);
            imageView.setAlpha(1f);
        }

        // The remainder is clamped at zero, so a remainder of -300 shows formatMoney(0).
        if (asset.getAssetType() == 2 && asset.getCurrentQuota() != 0) {
            holder.setVisible(R.id.credit_quota, true);
            holder.setText(R.id.credit_quota, "可用：" + MoneyFormatUtils.formatMoney(Math.max(asset.getRemainderQuota(), 0)));
        } else {
            holder.setGone(R.id.credit_quota, true);
        }
    }
}
