/*
 * Binds a mixed list of Asset and StockAsset rows into one shared item layout, branching in
 * convert on the runtime type; objects of any other type leave the row as it was. Each branch
 * shows or hides its own views (the stock_info block, the icon, the credit quota line), because
 * the same rows are recycled between the two kinds. Text colours are set in a fixed order where
 * later rules override earlier ones. A click on total_layout opens a detail screen chosen by asset
 * type through openAssetInfo or openStockInfo. The stock branch reads prices and trade totals from
 * StockPriceAction and StockInfoDb while it binds.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.activity.asset.LendInfoActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementAssetInfoActivity;
import com.welrovel.bill.activity.stock.StockInfoActivity;
import com.welrovel.bill.activity.stock.StockSelfInfoActivity;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.StockPriceAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockPrice;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AssetListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Every row uses item_asset, and data holds Asset and StockAsset instances side by side, which
     * is why the element type is Object.
     */
    public AssetListAdapter(List<Object> data) {
        super(R.layout.item_asset, data);
    }

    private void openAssetInfo(Asset asset, View v) {
        // Routes by asset type and passes the id under the key assetId: types 6 and 7 open
        // LendInfoActivity, type 9 opens ReimbursementAssetInfoActivity, and any other type opens
        // AssetInfoActivity.
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", asset.getAssetId());
        if (asset.getAssetType() == 6 || asset.getAssetType() == 7) {
            // 欠款/借款账户
            ActivityLauncher.startActivityWithExtras(getContext(), LendInfoActivity.class, bundle);
        } else if (asset.getAssetType() == 9) {
            ActivityLauncher.startActivityWithExtras(getContext(), ReimbursementAssetInfoActivity.class, bundle);
        } else {
            // 普通账户
            ActivityLauncher.startActivityWithExtras(getContext(), AssetInfoActivity.class, bundle);
        }
    }

    private void openStockInfo(StockAsset stockAsset, View v) {
        // Same pattern for stock rows, keyed by stockAssetId: type 25 opens StockSelfInfoActivity
        // and every other type opens StockInfoActivity.
        Bundle bundle = new Bundle();
        bundle.putLong("stockAssetId", stockAsset.getStockAssetId());
        if (stockAsset.getAssetType() == 25) {
            // 自定义资产
            ActivityLauncher.startActivityWithExtras(getContext(), StockSelfInfoActivity.class, bundle);
        } else {
            ActivityLauncher.startActivityWithExtras(getContext(), StockInfoActivity.class, bundle);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Object bookObject) {
        if (bookObject instanceof Asset) {
            // The stock block is hidden first because a recycled row may last have shown a
            // StockAsset with that block visible.
            holder.setGone(R.id.stock_info, true);
            Asset asset = (Asset) bookObject;
            // The icon is re-shown for the same reason, since the stock branch sets it gone.
            holder.setVisible(R.id.icon, true);
            // 设置图标
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), asset.getCurrentIcon());

            String assetName = asset.getAssetName();
            // 设置名称
            if (!TextUtils.isEmpty(asset.getSimpleName())) {
                // An optional simple name is appended in brackets; for example, name Cash with
                // simple name C shows Cash(C).
                assetName += "(" + asset.getSimpleName() + ")";
            }
            holder.setText(R.id.name, assetName);

            // 设置说明
            if (TextUtils.isEmpty(asset.getRemark())) {
                // With no remark, types 6 and 7 fall back to a fixed receivable/lent or
                // payable/borrowed label, and every other type hides the remark line.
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

            // 设置余额
            if (asset.getAssetId() != -1L) {
                // Reached for every asset id except -1; that id hides the balance entirely in the
                // else branch below.
                holder.setGone(R.id.cost, false);
                // A currency code found in CurrencyAction's symbol map takes priority; an empty or
                // unknown code falls through to the user's multi-currency setting.
                if (!TextUtils.isEmpty(asset.getCurrency()) && CurrencyAction.getSymbolMap().containsKey(asset.getCurrency())) {
                    // 已选择币种，根据币种显示
                    String userCurrencySymbol = CurrencyAction.getSymbolMap().get(asset.getCurrency());
                    // The sign is tested on the rounded amount, and the minus is written before
                    // the symbol with the absolute value after it. So -12.5 with symbol ¥ prints
                    // as a minus, then ¥, then the formatted 12.5.
                    if ((MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0)) {
                        holder.setText(R.id.cost, userCurrencySymbol + MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
                    } else {
                        holder.setText(R.id.cost, "-" + userCurrencySymbol + MoneyFormatUtils.formatDecimal2(Math.abs(asset.getAssetNumber())));
                    }

                } else {
                    // 未选择币种，根据用户设置显示
                    if (SettingAction.isMultiCurrencyEnabled()) {
                        // With multi-currency enabled, the default symbol from MoneyFormatUtils is
                        // used with the same sign-before-symbol layout.
                        String userCurrencySymbol = MoneyFormatUtils.getCurrencySymbol();
                        if ((MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) >= 0)) {
                            holder.setText(R.id.cost, userCurrencySymbol + MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
                        } else {
                            holder.setText(R.id.cost, "-" + userCurrencySymbol + MoneyFormatUtils.formatDecimal2(Math.abs(asset.getAssetNumber())));
                        }
                    } else {
                        // With multi-currency off, no symbol is shown and the signed value goes
                        // straight to formatDecimal2.
                        holder.setText(R.id.cost, MoneyFormatUtils.formatDecimal2(asset.getAssetNumber()));
                    }
                }
                // The colour follows the rounded sign: positive gets moneyIncome, exactly zero
                // gets textColorBlack, and negative gets moneyPay. The two checks below may
                // override it.
                if ((MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) > 0)) {
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
                } else if (MoneyFormatUtils.roundTo2Decimals(asset.getAssetNumber()) == 0) {
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
                } else {
                    holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
                }
            } else {
                holder.setGone(R.id.cost, true);
            }
            // Order matters here. An asset kept out of the total turns the balance black after the
            // sign colour is set, and a hidden asset then greys both name and balance, so hidden
            // wins over both earlier rules.
            if (!asset.isIntoTotalAsset()) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            }
            if (asset.isHide()) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.grey));
                ((ImageView) holder.getView(R.id.icon)).setAlpha(0.4f);
            } else {
                // The name colour and icon alpha are reset on the visible path because a recycled
                // row may still carry the grey and 0.4 alpha of a hidden asset.
                holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.black));
                ((ImageView) holder.getView(R.id.icon)).setAlpha(1f);
            }
            // 显示可用额度
            if (asset.getAssetType() == 2 && asset.getCurrentQuota() != 0) {
                // Only type 2 with a non-zero current quota shows this line. A negative remainder
                // is clamped to 0, so -30 is shown as a formatted 0.
                holder.setVisible(R.id.credit_quota, true);
                holder.setText(R.id.credit_quota, "可用：" + MoneyFormatUtils.formatDecimal2(Math.max(asset.getRemainderQuota(), 0)));
            } else {
                holder.setGone(R.id.credit_quota, true);
            }
            // The listener is replaced on every bind, so a recycled row always opens the asset it
            // currently shows.
            holder.findView(R.id.total_layout).setOnClickListener(v -> openAssetInfo(asset, v));
        } else if (bookObject instanceof StockAsset) {
            // Stock rows show the stock_info block and hide the icon, undoing what the Asset
            // branch set.
            holder.setVisible(R.id.stock_info, true);
            StockAsset asset = (StockAsset) bookObject;
            holder.setGone(R.id.icon, true);
            holder.setText(R.id.name, asset.getName());

            // 设置说明
            if (TextUtils.isEmpty(asset.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setGone(R.id.remark, false);
                holder.setText(R.id.remark, asset.getRemark());
            }

            // The price is looked up by the current code; the non-custom branches below read its
            // price and last price.
            StockPrice price = StockPriceAction.findStockPriceByCode(asset.getCurrentCode());

            double costNum;
            double costPrime;
            double lastDayIncome;
            double upDownNum;
            // Type 25 uses the bought amount primeNum as its value, with no cost basis. Its income
            // is read from StockInfoDb for the timestamp one day before now.
            if (asset.getAssetType() == 25) {
                // 自定义资产计算逻辑，当前金额为购入总额，无差价
                costNum = asset.getPrimeNum();
                costPrime = 0;
                // 自定义资产的收益从昨日起计算
                double costNumIncomePrice = StockInfoDb.getIncomeByDay(asset.getStockAssetId(),
                        DateUtils.shiftDays(System.currentTimeMillis(), -1));
                lastDayIncome = costNumIncomePrice;
            } else {
                // For coins, the value is primeNum with no cost basis, and daily income is the
                // price change times primeNum divided by 10000. For example, price 110, last price
                // 100 and primeNum 20000 give 10 × 20000 / 10000 = 20.
                if (price.isCoin()) {
                    // 币类型计算逻辑，当前金额为购入总额，无差价
                    costNum = asset.getPrimeNum();
                    costPrime = 0;
                    lastDayIncome = price.getPrice() - price.getLastPrice();
                    lastDayIncome = lastDayIncome * asset.getPrimeNum();
                    lastDayIncome = lastDayIncome / 10_000;
                } else {
                    // 普通股票计算逻辑
                    costNum = asset.getPrimeNum() * price.getPrice();
                    // For ordinary stocks, the value is shares times price and the cost basis is
                    // shares times cost. For example, 100 shares at price 12 with cost 10 give
                    // 1200 and 1000; with last price 11.5, the daily income is 0.5 × 100 = 50.
                    costPrime = asset.getPrimeNum() * asset.getPrimeCost();
                    // 股票类型的每日收益即为涨跌价差乘以持有数量
                    double lastPriceIncome = price.getPrice() - price.getLastPrice();
                    lastDayIncome = lastPriceIncome * asset.getPrimeNum();
                }
            }

            // For non-monetary types other than 25, profit/loss is value minus cost plus offset
            // and historical income, e.g. 1200 - 1000 + 0 + 0 = 200. Type 25 and monetary assets
            // instead use historical income plus the auto-buy total minus the auto-sell total from
            // StockInfoDb.
            if (asset.getAssetType() != 25 && !asset.isMonetary()) {
                upDownNum = costNum - costPrime + asset.getOffsetNum() + asset.getHistoryIncome();
            } else {
                upDownNum = asset.getHistoryIncome()
                        + StockInfoDb.getAutoBuyNum(asset.getStockAssetId())
                        - StockInfoDb.getAutoSellNum(asset.getStockAssetId());
            }

            // Types 20 and 25 label the income as yesterday's; all other types label it as
            // today's.
            if (asset.getAssetType() == 20 || asset.getAssetType() == 25) {
                holder.setText(R.id.last_day_income_title, "昨日收益：");
            } else {
                holder.setText(R.id.last_day_income_title, "今日收益：");
            }

            String unit = "";
            // Hong Kong and US holdings get an HK$ or $ prefix on all three amounts; any other
            // holding gets no prefix.
            if (AssetManager.isHkStock(asset)) {
                unit = "HK$";
            } else if (AssetManager.isUsStock(asset)) {
                unit = "$";
            }

            // 类型20的金额加上买入总额并减去卖出总额
            if (asset.getAssetType() == 20) {
                // Type 20 shows its value plus the bought total minus the sold total; for example,
                // 1000 + 500 - 200 = 1300.
                double boughtTotalCost = StockInfoDb.getBoughtTotalCost(asset.getStockAssetId());
                double soldTotalCost = StockInfoDb.getSoldTotalCost(asset.getStockAssetId());
                holder.setText(R.id.cost, unit
                        + MoneyFormatUtils.formatDecimal2(costNum + boughtTotalCost - soldTotalCost));
            } else {
                holder.setText(R.id.cost, unit + MoneyFormatUtils.formatDecimal2(costNum));
            }
            holder.setText(R.id.up_down_num, unit + MoneyFormatUtils.formatDecimal2(upDownNum));
            holder.setText(R.id.last_day_income, unit + MoneyFormatUtils.formatDecimal2(lastDayIncome));
            // The cost view is re-shown and reset to textColorBlack because the Asset branch may
            // have hidden or coloured it. The two overrides below then apply in the same order as
            // for Asset rows.
            holder.setGone(R.id.cost, false);
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));

            if (!asset.isIntoTotalAsset()) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            }
            if (asset.isHide()) {
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.grey));
                ((ImageView) holder.getView(R.id.icon)).setAlpha(0.4f);
            } else {
                holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.black));
                ((ImageView) holder.getView(R.id.icon)).setAlpha(1f);
            }
            // The quota line never applies to stock rows.
            holder.setGone(R.id.credit_quota, true);

            // The listener is rebound on each bind so the click opens the holding the row now
            // shows.
            holder.findView(R.id.total_layout).setOnClickListener(v -> openStockInfo(asset, v));
        }
    }
}
