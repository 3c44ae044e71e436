/*
 * Renders assets as selectable rows showing an icon, the name with its simple name in brackets,
 * and a balance whose prefix, sign and colour depend on the asset's currency and the
 * multi-currency setting. Selection is a list that row taps toggle. Each tap rebinds only that
 * row, and convert then chooses the highlighted or plain background from selectedAssets. Callers
 * read or replace the list through the getter and setter.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

public class AssetChoiceAdapter7 extends BaseQuickAdapter<Asset, BaseViewHolder> {

    /**
     * setSelectedAssets puts the caller's list here, so toggles write into that list; membership
     * checks rely on Asset equality.
     */
    private List<Asset> selectedAssets = new ArrayList<>();

    public AssetChoiceAdapter7(List<Asset> data) {
        super(R.layout.item_group_asset_choice_two, data);
    }

    private void onAssetClick(Asset asset, BaseViewHolder helper, View view) {
        if (selectedAssets.contains(asset)) {
            selectedAssets.remove(asset);
        } else {
            selectedAssets.add(asset);
        }
        // Rebinding the row runs convert again, which redraws the background from the updated
        // list; the layout position is read at click time, not bind time.
        notifyItemChanged(helper.getLayoutPosition());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Asset item) {
        ImageUtils.setIconImageForVip(getContext(), helper.getView(R.id.icon), item.getCurrentIcon());
        String assetName = item.getAssetName();
        // For example, name "Cash" with simple name "W" is shown as "Cash(W)"; an empty simple
        // name leaves the name unchanged.
        if (!TextUtils.isEmpty(item.getSimpleName())) {
            assetName += "(" + item.getSimpleName() + ")";
        }
        helper.setText(R.id.name, assetName);
        // An asset id of -1 hides the amount; all other ids show it with the formatting below.
        if (item.getAssetId() != -1) {
            helper.setGone(R.id.cost, false);
            // 根据配置加上货币符号
            if (!TextUtils.isEmpty(item.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(item.getCurrency())) {
                // The sign is tested on the value rounded to two decimals, so -0.004 takes the
                // non-negative branch; a negative amount gets the minus before the symbol, e.g.
                // symbol "¥" and -12.5 give "-¥" plus formatMoney(12.5).
                String currencyCode = CurrencyAction.getSymbolMap().get(item.getCurrency());
                if (MoneyFormatUtils.roundTo2Decimals(item.getAssetNumber()) >= 0) {
                    helper.setText(R.id.cost, currencyCode + MoneyFormatUtils.formatMoney(item.getAssetNumber()));
                } else {
                    helper.setText(R.id.cost, "-" + currencyCode + MoneyFormatUtils.formatMoney(Math.abs(item.getAssetNumber())));
                }
            } else if (SettingAction.isMultiCurrencyEnabled()){
                String currencyCode = MoneyFormatUtils.getCurrencyCode();
                if (MoneyFormatUtils.roundTo2Decimals(item.getAssetNumber()) >= 0) {
                    helper.setText(R.id.cost, currencyCode + MoneyFormatUtils.formatMoney(item.getAssetNumber()));
                } else {
                    helper.setText(R.id.cost, "-" + currencyCode + MoneyFormatUtils.formatMoney(Math.abs(item.getAssetNumber())));
                }
            } else {
                helper.setText(R.id.cost, MoneyFormatUtils.formatMoney(item.getAssetNumber()));
            }
            // Colour also uses the rounded value: positive gets the income colour, exactly zero
            // the normal text colour, negative the pay colour.
            if (MoneyFormatUtils.roundTo2Decimals(item.getAssetNumber()) > 0) {
                helper.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else if (MoneyFormatUtils.roundTo2Decimals(item.getAssetNumber()) == 0){
                helper.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
            } else {
                helper.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }

        } else {
            helper.setGone(R.id.cost, true);
        }
        // These overrides run after the sign colouring and in this order, so an asset left out of
        // the total shows black, and a hidden asset ends up grey whatever came before.
        if (!item.isIntoTotalAsset()){
            helper.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
        }
        if (item.isHide()) {
            helper.setTextColor(R.id.cost, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
            helper.setTextColor(R.id.name, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
            ((ImageView) helper.getView(R.id.icon)).setAlpha(0.4f);
        } else {
            // The else branch resets name colour and icon alpha because a recycled holder may
            // still carry the dimmed look of a hidden asset.
            helper.setTextColor(R.id.name, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView) helper.getView(R.id.icon)).setAlpha(1f);
        }

        if (selectedAssets.contains(item)) {
            helper.findView(R.id.total_layout).setBackground(skin.support.content.res.SkinCompatResources.getDrawable(getContext(), R.drawable.shape_type_select_5));
        } else {
            // Clearing the background removes a highlight left by a recycled holder.
            helper.findView(R.id.total_layout).setBackground(null);
        }

        helper.findView(R.id.total_layout).setOnClickListener(v -> onAssetClick(item, helper, v));
    }

    public List<Asset> getSelectedAssets() {
        return selectedAssets;
    }

    public void setSelectedAssets(List<Asset> selectedAssets) {
        this.selectedAssets = selectedAssets;
    }
}
