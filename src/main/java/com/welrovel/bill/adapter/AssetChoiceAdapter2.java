/*
 * Binds each asset row in a multi-select list. A row shows the icon, the name with an optional
 * short name, a remark or a type-based label, and the signed balance with a currency symbol. The
 * balance is coloured by its sign, hidden assets are greyed, and type 2 rows show available
 * credit. Tapping a row toggles the asset in a selection list and rebinds only that row, whose
 * background then shows the selection. Callers read or replace that list through the getter and
 * setter.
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

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

public class AssetChoiceAdapter2 extends BaseQuickAdapter<Asset, BaseViewHolder> {

    /**
     * Selection is tested with contains and remove, so matching follows Asset.equals. The list is
     * shared with callers by reference in both directions.
     */
    private List<Asset> selectedAssets = new ArrayList<Asset>();

    public AssetChoiceAdapter2(List<Asset> data) {
        super(R.layout.item_group_asset_choice, data);
    }

    @Override
    protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder holder, @org.jetbrains.annotations.NotNull Asset item) {
        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), item.getCurrentIcon());
        String name = item.getAssetName();
        // A non-empty short name is appended in parentheses, e.g. name "Cash" with short name "C"
        // shows "Cash(C)".
        holder.setText(R.id.name, !TextUtils.isEmpty(item.getSimpleName()) ? name + "(" + item.getSimpleName() + ")" : name);
        // A remark, when present, takes priority over the fixed labels for asset types 6 and 7.
        // Any other type without a remark hides the remark view.
        if (TextUtils.isEmpty(item.getRemark())) {
            if (item.getAssetType() == 6) {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, "应收款/借出");
            } else if (item.getAssetType() == 7) {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, "应付款/借入");
            } else {
                holder.setGone(R.id.remark, true);
            }
        } else {
            holder.setGone(R.id.remark, false);
            holder.setText(R.id.remark, item.getRemark());
        }
        // An asset id of -1 shows no amount at all; every other row shows the balance.
        if (item.getAssetId() != -1) {
            holder.setGone(R.id.cost, false);
            // 显示对应币种的符号
            if (!TextUtils.isEmpty(item.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(item.getCurrency())) {
                String symbol = CurrencyAction.getSymbolMap().get(item.getCurrency());
                if (MoneyFormatUtils.roundTo2Decimals(item.getAssetNumber()) >= 0) {
                    holder.setText(R.id.cost, symbol + MoneyFormatUtils.formatMoney(item.getAssetNumber()));
                } else {
                    holder.setText(R.id.cost, "-" + symbol + MoneyFormatUtils.formatMoney(Math.abs(item.getAssetNumber())));
                }
            } else if (SettingAction.isMultiCurrencyEnabled()) { // 显示默认币种的符号
                String defaultSymbol = MoneyFormatUtils.getCurrencyCode();
                if (MoneyFormatUtils.roundTo2Decimals(item.getAssetNumber()) >= 0) {
                    holder.setText(R.id.cost, defaultSymbol + MoneyFormatUtils.formatMoney(item.getAssetNumber()));
                } else {
                    holder.setText(R.id.cost, "-" + defaultSymbol + MoneyFormatUtils.formatMoney(Math.abs(item.getAssetNumber())));
                }
            } else {
                holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(item.getAssetNumber()));
            }

            // Colour follows the balance rounded to two decimals, so a tiny balance that rounds to
            // zero takes the neutral colour rather than the income or pay colour.
            if (MoneyFormatUtils.roundTo2Decimals(item.getAssetNumber()) > 0) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else if (MoneyFormatUtils.roundTo2Decimals(item.getAssetNumber()) == 0) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
            } else {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }
        } else {
            holder.setGone(R.id.cost, true);
        }
        // These overrides run after the sign colouring, so an asset kept out of the total is
        // black. The hidden check comes last, so a hidden asset's amount is grey either way.
        if (!item.isIntoTotalAsset()) { // 不计入总资产的账户金额颜色为黑色
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
        }
        // 已隐藏账户
        if (item.isHide()) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.grey));
            ((ImageView) holder.getView(R.id.icon)).setAlpha(0.4f);
        } else {
            // Both branches set name colour, remark colour and icon alpha, so a recycled holder
            // does not keep the previous row's greyed or faded look.
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.black));
            ((ImageView) holder.getView(R.id.icon)).setAlpha(1f);
        }

        // Credit quota shows only for type 2 with a nonzero quota. A negative remainder is shown
        // as 0 through Math.max.
        if (item.getAssetType() == 2 && item.getCurrentQuota() != 0) {
            holder.setVisible(R.id.credit_quota, true);
            holder.setText(R.id.credit_quota, "可用：" + MoneyFormatUtils.formatMoney(Math.max(item.getRemainderQuota(), 0)));
        } else {
            holder.setGone(R.id.credit_quota, true);
        }


        // The null branch clears a highlight a recycled view may still carry from a selected row.
        if (selectedAssets.contains(item)) {
            holder.findView(R.id.total_layout).setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_type_select_5));
        } else {
            holder.findView(R.id.total_layout).setBackground(null);
        }
        // The listener is set again on every bind so it captures this row's item and holder.
        holder.findView(R.id.total_layout).setOnClickListener(v -> toggleAssetSelection(item, holder, v));
    }

    /**
     * Toggles membership and then calls notifyItemChanged with this row's position.
     */
    private void toggleAssetSelection(Asset item, BaseViewHolder holder, View v) {
        if (selectedAssets.contains(item)) {
            selectedAssets.remove(item);
        } else {
            selectedAssets.add(item);
        }
        // The position is read at click time, so the rebind that redraws the highlight targets the
        // row where it currently sits.
        notifyItemChanged(holder.getLayoutPosition());
    }

    /**
     * Returns the list itself, not a copy, so a list a caller already holds reflects later
     * toggles.
     */
    public List<Asset> getSelectedAssets() {
        return selectedAssets;
    }

    /**
     * Adopts the caller's list without copying; later toggles change that list. Rows already bound
     * keep their old highlight until they are rebound.
     */
    public void setSelectedAssets(List<Asset> selectedAssets) {
        this.selectedAssets = selectedAssets;
    }
}
