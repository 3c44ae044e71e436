/*
 * Binds one row per StockAssetInfo, computing the displayed total, the cumulative income and the
 * last-day income from the asset record, the two most recent prices on the item, and amounts read
 * from StockInfoDb. convert first fills the name, code and remark, then either marks a missing
 * price as a failure or computes the figures, picks a currency prefix and colors by sign, and
 * finally greys out hidden assets. Every price change shown is the difference between
 * getYesterdayCost and getLastTwoDayCost.
 */
package com.welrovel.bill.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.entity.StockAssetInfo;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class StockAssetInfoAdapter extends BaseQuickAdapter<StockAssetInfo, BaseViewHolder> {


    public StockAssetInfoAdapter(List<StockAssetInfo> data) {
        super(R.layout.item_stock_item_info, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull StockAssetInfo item) {
        StockAsset stockAsset = item.getStockAsset();
        holder.setText(R.id.name, stockAsset.getName());
        // Self rows hide the code view; other rows show the code after its leading non-digit
        // characters are stripped.
        if (item.isSelf()) {
            holder.setGone(R.id.code, true);
        } else {
            holder.setVisible(R.id.code, true);
            holder.setText(R.id.code, MoneyFormatUtils.stripLeadingNonDigits(stockAsset.getCode()));
        }
        if (TextUtils.isEmpty(stockAsset.getRemark())) {
            holder.setGone(R.id.remark, true);
        } else {
            holder.setVisible(R.id.remark, true);
            holder.setText(R.id.remark, stockAsset.getRemark());
        }
        // Base color of the total depends on whether the asset counts toward the overall total;
        // the failure branch and the hidden check below can still override it.
        if (stockAsset.isIntoTotalAsset()) {
            holder.setTextColor(R.id.total_num, SkinCompatResources.getColor(getContext(), R.color.black));
        } else {
            holder.setTextColor(R.id.total_num, SkinCompatResources.getColor(getContext(), R.color.grey));
        }
        // A non-self item whose yesterday price is 0 is treated as having no price: all three
        // figures show the fetch-failed text and the current price block is hidden instead of
        // computing from a zero price.
        if (!item.isSelf() && item.getYesterdayCost() == 0) {
            holder.setTextColor(R.id.total_num, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.up_down_num, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setGone(R.id.current_num_layout, true);
            holder.setText(R.id.total_num, "获取失败");
            holder.setText(R.id.up_down_num, "获取失败");
            holder.setText(R.id.last_day_income, "获取失败");
        } else {
            holder.setVisible(R.id.current_num_layout, true);

            double totalIncome;
            double lastDayIncome;
            // Both start at 0 and prime is set only on the non-coin market branch, so a coin asset
            // that is not monetary gets a totalIncome of its whole total plus offset and history
            // income.
            double total = 0d;
            double prime = 0d;
            // Self assets use the held number as the total and take last-day income as auto-buy
            // minus auto-sell amounts that StockInfoDb returns for the time one day before now;
            // the price block is hidden for them.
            if (item.isSelf()) {
                total = stockAsset.getPrimeNum();
                lastDayIncome = StockInfoDb.getAutoBuyNumInRange(stockAsset.getStockAssetId(), DateUtils.shiftDays(System.currentTimeMillis(), -1)) - StockInfoDb.getAutoSellNumInRange(stockAsset.getStockAssetId(), DateUtils.shiftDays(System.currentTimeMillis(), -1));
                holder.setGone(R.id.current_num_layout, true);
            } else {
                if (!item.isCoin()) {
                    // Market value uses yesterday's price and cost basis uses the purchase price,
                    // e.g. 100 units bought at 9 and priced at 10.5 give total 1050 and prime 900;
                    // last-day income is the price change times units, here (10.5 - 10) × 100 =
                    // 50.
                    total = stockAsset.getPrimeNum() * item.getYesterdayCost();
                    prime = stockAsset.getPrimeNum() * stockAsset.getPrimeCost();
                    lastDayIncome = (item.getYesterdayCost() - item.getLastTwoDayCost()) * stockAsset.getPrimeNum();
                } else {
                    // For coin assets the held number itself is the total, and the price is shown
                    // under the per-10000-units yield label, so the change is scaled by units /
                    // 10000, e.g. 20000 units with a change of 0.5 give 1.
                    total = stockAsset.getPrimeNum();
                    lastDayIncome = ((item.getYesterdayCost() - item.getLastTwoDayCost()) * stockAsset.getPrimeNum()) / 10000;
                }
            }

            // Self and monetary assets sum history income with auto-buy minus auto-sell totals;
            // the rest use market value minus cost basis plus offset and history income, e.g. 1050
            // - 900 + 0 + 20 = 170.
            if (item.isSelf() || item.getStockAsset().isMonetary()) {
                totalIncome = stockAsset.getHistoryIncome() +
                        StockInfoDb.getAutoBuyNum(stockAsset.getStockAssetId()) -
                        StockInfoDb.getAutoSellNum(stockAsset.getStockAssetId());
            } else {
                totalIncome = total - prime + stockAsset.getOffsetNum() + stockAsset.getHistoryIncome();
            }

            // Asset types 20 and 25 label the figure as yesterday's income and every other type as
            // today's; the number is computed the same way either way.
            if (stockAsset.getAssetType() == 20 || stockAsset.getAssetType() == 25) {
                holder.setText(R.id.last_day_income_title, "昨日收益：");
            } else {
                holder.setText(R.id.last_day_income_title, "今日收益：");
            }

            // Currency prefix for Hong Kong and US stocks, empty for other assets; it goes on the
            // total and both income figures but not on the latest price.
            String flag = "";
            if (AssetManager.isHkStock(item.getStockAsset())) {
                flag = "HK$";
            } else if (AssetManager.isUsStock(item.getStockAsset())) {
                flag = "$";
            }

            // 类型 20 的总额计入收入与支出记录
            if (stockAsset.getAssetType() == 20) {
                holder.setText(R.id.total_num, flag + MoneyFormatUtils.formatMoney(total + StockInfoDb.getBoughtTotalCost(stockAsset.getStockAssetId()) - StockInfoDb.getSoldTotalCost(stockAsset.getStockAssetId())));
            } else {
                holder.setText(R.id.total_num, flag + MoneyFormatUtils.formatMoney(total));
            }

            // These set the plain price and show the arrow; the coin and non-coin branches below
            // then overwrite the text, visibility and colors.
            holder.setText(R.id.current_num, MoneyFormatUtils.formatMoney(item.getYesterdayCost()));
            holder.setVisible(R.id.current_num_arrow, true);
            LogUtils.e("sssss", item.getYesterdayCost(), item.getLastTwoDayCost());

            if (item.isCoin()) {
                holder.setText(R.id.current_title, "万份收益：");
                holder.setText(R.id.current_num, "" + MoneyFormatUtils.formatDecimal4(item.getYesterdayCost()));
                holder.setGone(R.id.current_num_rate, true);
                holder.setGone(R.id.current_num_add, true);
                holder.setGone(R.id.current_num_arrow, true);
            } else {
                holder.setText(R.id.current_title, "最新价：");
                holder.setVisible(R.id.current_num_rate, true);
                holder.setVisible(R.id.current_num_add, true);
                holder.setVisible(R.id.current_num_arrow, true);
                // Rate is relative to the earlier price, e.g. 10 to 10.5 gives 100 × 0.5 / 10 = 5
                // with a plus sign; the sign is prepended by hand to a positive difference, and a
                // rise uses moneyPay while a fall uses moneyIncome.
                if (item.getYesterdayCost() > item.getLastTwoDayCost()) {
                    holder.setText(R.id.current_num_arrow, "↑");
                    holder.setText(R.id.current_num_rate, "+" + MoneyFormatUtils.formatMoney(100.0 * (item.getYesterdayCost() - item.getLastTwoDayCost()) / item.getLastTwoDayCost()) + "%");
                    holder.setText(R.id.current_num_add, "+" + MoneyFormatUtils.formatMoney(item.getYesterdayCost() - item.getLastTwoDayCost()));
                    holder.setTextColor(R.id.current_num, ContextCompat.getColor(getContext(), R.color.moneyPay));
                    holder.setTextColor(R.id.current_num_rate, ContextCompat.getColor(getContext(), R.color.moneyPay));
                    holder.setTextColor(R.id.current_num_add, ContextCompat.getColor(getContext(), R.color.moneyPay));
                    holder.setTextColor(R.id.current_num_arrow, ContextCompat.getColor(getContext(), R.color.moneyPay));
                } else if (item.getYesterdayCost() < item.getLastTwoDayCost()) {
                    holder.setText(R.id.current_num_arrow, "↓");
                    holder.setText(R.id.current_num_rate, "-" +MoneyFormatUtils.formatMoney(100.0 * (item.getLastTwoDayCost() - item.getYesterdayCost()) / item.getLastTwoDayCost()) + "%");
                    holder.setText(R.id.current_num_add, "-" + MoneyFormatUtils.formatMoney(item.getLastTwoDayCost() - item.getYesterdayCost()));
                    holder.setTextColor(R.id.current_num, ContextCompat.getColor(getContext(), R.color.moneyIncome));
                    holder.setTextColor(R.id.current_num_rate, ContextCompat.getColor(getContext(), R.color.moneyIncome));
                    holder.setTextColor(R.id.current_num_add, ContextCompat.getColor(getContext(), R.color.moneyIncome));
                    holder.setTextColor(R.id.current_num_arrow, ContextCompat.getColor(getContext(), R.color.moneyIncome));
                } else {
                    // Equal prices show a fixed 0.00% rate, the plain difference, grey text and no
                    // arrow.
                    holder.setText(R.id.current_num_rate, "0.00%");
                    holder.setText(R.id.current_num_add, MoneyFormatUtils.formatMoney(item.getYesterdayCost() - item.getLastTwoDayCost()));
                    holder.setTextColor(R.id.current_num, SkinCompatResources.getColor(getContext(), R.color.grey));
                    holder.setTextColor(R.id.current_num_rate, ContextCompat.getColor(getContext(), R.color.grey));
                    holder.setTextColor(R.id.current_num_add, ContextCompat.getColor(getContext(), R.color.grey));
                    holder.setGone(R.id.current_num_arrow, true);
                }
            }

            holder.setText(R.id.up_down_num, flag + MoneyFormatUtils.formatMoney(totalIncome));
            holder.setText(R.id.last_day_income, flag + MoneyFormatUtils.formatMoney(lastDayIncome));
            // Both income figures use one fixed color when positive, another when negative, and
            // the skin's black at exactly zero.
            if (totalIncome > 0) {
                holder.setTextColor(R.id.up_down_num, Color.parseColor("#FB5655"));
            } else if (totalIncome < 0) {
                holder.setTextColor(R.id.up_down_num, Color.parseColor("#48ab93"));
            } else {
                holder.setTextColor(R.id.up_down_num, SkinCompatResources.getColor(getContext(), R.color.black));
            }
            if (lastDayIncome > 0) {
                holder.setTextColor(R.id.last_day_income, Color.parseColor("#FB5655"));
            } else if (lastDayIncome < 0) {
                holder.setTextColor(R.id.last_day_income, Color.parseColor("#48ab93"));
            } else {
                holder.setTextColor(R.id.last_day_income, SkinCompatResources.getColor(getContext(), R.color.black));
            }
        }

        // Runs last so hidden assets end up grey whatever colors were chosen above; the other
        // branch resets only name, remark and code, so recycled rows lose grey left over from a
        // hidden asset.
        if (stockAsset.isHide()) {
            holder.setTextColor(R.id.code, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.total_num, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.up_down_num, SkinCompatResources.getColor(getContext(), R.color.grey));
            holder.setTextColor(R.id.last_day_income, SkinCompatResources.getColor(getContext(), R.color.grey));
        } else {
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setTextColor(R.id.remark, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            holder.setTextColor(R.id.code, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
        }
    }
}
