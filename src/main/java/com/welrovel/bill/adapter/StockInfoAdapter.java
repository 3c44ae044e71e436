/*
 * Binds StockInfo trade records into item_stock_info rows: a type label, a status note, the total
 * amount with a currency symbol and the linked asset, plus a sub-block for the linked bill when
 * one is still visible. Each bind reads the static lookup maps of AssetRepository, CurrencyAction,
 * ChildCategoryHelper and ParentCategoryActions and queries StockAssetAction, BillDao and
 * BillFileAction, so those caches must be loaded before the list is shown. Every optional view is
 * set visible or gone on each bind because rows are recycled. Taps open the bill details, or an
 * editor chosen by the stock asset's type and monetary flag.
 */
package com.welrovel.bill.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.stock.AddMonetaryStockInfoActivity;
import com.welrovel.bill.activity.stock.AddSelfStockInfoActivity;
import com.welrovel.bill.activity.stock.AddStockInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class StockInfoAdapter extends BaseQuickAdapter<StockInfo, BaseViewHolder> {

    public StockInfoAdapter(List<StockInfo> data) {
        super(R.layout.item_stock_info, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull StockInfo stockInfo) {
        holder.setText(R.id.date, DateUtils.formatRelativeDate(getContext(), stockInfo.getDoTime()));

        holder.setText(R.id.remark, stockInfo.getRemark());
        // Type 2 is shown in red as a buy, or as income when the record is auto income; every
        // other type is shown in green as a sell.
        if (stockInfo.getType() == 2) {
            holder.setTextColor(R.id.type, Color.parseColor("#FB5655"));
            if (stockInfo.isAutoIncome()) {
                holder.setText(R.id.type, "收益");
            } else {
                holder.setText(R.id.type, "买入");
            }
        } else {
            holder.setTextColor(R.id.type, Color.parseColor("#48ab93"));
            // The stock asset is fetched here only for non-type-2 rows, to tell a loss apart: an
            // auto-income record whose asset has type 25, the type openStockInfoEdit sends to
            // AddSelfStockInfoActivity, reads as a loss instead of a sell. A missing asset falls
            // back to sell.
            StockAsset stockAsset = StockAssetAction.findByStockAssetId(stockInfo.getStockAssetId());
            if (stockInfo.isAutoIncome() && stockAsset != null && stockAsset.getAssetType() == 25) {
                holder.setText(R.id.type, "亏损");
            } else {
                holder.setText(R.id.type, "卖出");
            }
        }
        // Status 1 shows a pending-confirmation note, 2 shows a fetch-failed note, and any other
        // value hides the note.
        if (stockInfo.getInfoStatus() == 1) {
            holder.setVisible(R.id.status_wait, true);
            holder.setText(R.id.status_wait, "(待确认)");
        } else if (stockInfo.getInfoStatus() == 2) {
            holder.setVisible(R.id.status_wait, true);
            holder.setText(R.id.status_wait, "(获取失败)");
        } else {
            holder.setGone(R.id.status_wait, true);
        }
        double totalCost;
        // A stored total cost that is not zero is shown as it is. Only a zero total is rebuilt
        // from count, price and service charge, with the charge added for type 2 and subtracted
        // for other types.
        if (stockInfo.getType() == 2) {

            if (stockInfo.getTotalCost() != 0) {
                totalCost = stockInfo.getTotalCost();
            } else {
                // Example: num 100, cost 10.5 and charge 5 give 100 × 10.5 + 5 = 1055 for a type 2
                // row.
                totalCost = stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge();

            }
        } else {
            if (stockInfo.getTotalCost() != 0) {
                totalCost = stockInfo.getTotalCost();
            } else {
                // With the same numbers a non-type-2 row shows 100 × 10.5 − 5 = 1045, so the shown
                // amount is net of the charge.
                totalCost = stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge();

            }
        }

        String currency;
        // Asset id 0, or an id missing from the currency map, falls back to CNY.
        if (stockInfo.getAssetId() != 0 && AssetRepository.getCurrencyMap().containsKey(stockInfo.getAssetId())) {
            currency = AssetRepository.getCurrencyMap().get(stockInfo.getAssetId());
        } else {
            currency = "CNY";
        }

        // The symbol stays null when the currency is empty or has no entry in the symbol map, and
        // the amount is then shown without a prefix.
        String symbol = null;
        if (!TextUtils.isEmpty(currency) && CurrencyAction.getSymbolMap().containsKey(currency)) {
            symbol = CurrencyAction.getSymbol(currency);
        }

        if (TextUtils.isEmpty(symbol)) {
            holder.setText(R.id.total_cost, MoneyFormatUtils.formatMoney(totalCost));
        } else {
            holder.setText(R.id.total_cost, symbol + MoneyFormatUtils.formatMoney(totalCost));
        }
        // The asset line is prefixed with a payment label for type 2 and a received-into label
        // otherwise. An asset id missing from the name map hides the line.
        if (AssetRepository.getAssetNameMap().containsKey(stockInfo.getAssetId())) {
            holder.setVisible(R.id.asset_info, true);
            if (stockInfo.getType() == 2) {
                holder.setText(R.id.asset_info, "付款：" + AssetRepository.getAssetNameMap().get(stockInfo.getAssetId()));
            } else {
                holder.setText(R.id.asset_info, "到账：" + AssetRepository.getAssetNameMap().get(stockInfo.getAssetId()));
            }
        } else {
            holder.setGone(R.id.asset_info, true);
        }

        // Listeners are reattached on every bind so that a recycled row opens the record it now
        // shows.
        holder.findView(R.id.total_layout).setOnClickListener(v -> openStockInfoEdit(stockInfo, v));

        // Only a bill that findVisibleBill returns is shown. A null result hides the whole bill
        // block, and none of the bill bindings below run for that row.
        Bill bill = BillDao.findVisibleBill(stockInfo.getBillId());
        if (bill == null) {
            holder.setGone(R.id.bill_layout, true);
        } else {
            holder.setVisible(R.id.bill_layout, true);
            String categoryName;
            String iconUrl;
            // A known child category supplies both the name and the icon; otherwise the parent's
            // name and current icon are used.
            if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                // With sync enabled, a child named "其他" is replaced by its parent's name. Without
                // sync, the name becomes the getCategoryName result for the parent and child, then
                // a dash, then the child name.
                if (MyApplication.getInstance().isSyncEnabled()) {
                    if ("其他".equals(categoryName)) {
                        categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    }
                } else {
                    categoryName = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) + "-" + categoryName;
                }

                iconUrl = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
            } else {
                categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                iconUrl = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
            }
            // If there is no icon URL the icon view is cleared, so a recycled row does not keep its
            // earlier icon.
            if (!TextUtils.isEmpty(iconUrl) && iconUrl != null) {
                ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.getView(R.id.icon), iconUrl);
            } else {
                ((ImageView) holder.getView(R.id.icon)).setImageDrawable(null);
            }
            holder.setText(R.id.category, categoryName);
            if (TextUtils.isEmpty(bill.getRemark())) {
                holder.setGone(R.id.bill_remark, true);
            } else {
                holder.setText(R.id.bill_remark, bill.getRemark());
                holder.setVisible(R.id.bill_remark, true);
            }
            if (bill.getAssetId() > 0) {
                // This checks the bill's asset id and shows the bill's asset name.
                if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
                    holder.setVisible(R.id.asset, true);
                    holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(bill.getAssetId()));
                } else {
                    holder.setGone(R.id.asset, true);
                }
            } else {
                holder.setGone(R.id.asset, true);
            }

            if (BillFileAction.containsBillId(stockInfo.getBillId())) {
                holder.setVisible(R.id.has_file_tag, true);
            } else {
                holder.setGone(R.id.has_file_tag, true);
            }

            // 标签
            TagViews.bindTagsFromIds((TextView) holder.findView(R.id.tag_one), (TextView) holder.findView(R.id.tag_two), (TextView) holder.findView(R.id.tag_three), bill.getTags());

            // The sign comes only from the category, because the amount is taken as an absolute
            // value. A cost of -30 under a non-income category still shows as a minus with the
            // formatted 30, and any income-category bill shows a plus in the income colour.
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else {
                holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }
            holder.findView(R.id.bill_layout).setOnClickListener(v -> openBillInfo(bill, v));

            // 若第二行都是隐藏状态 则第二个布局也隐藏
            if (holder.findView(R.id.has_file_tag).getVisibility() == View.GONE && holder.findView(R.id.tag_one).getVisibility() == View.GONE
                    && holder.findView(R.id.bill_remark).getVisibility() == View.GONE) {
                // This check reads visibility set just above, so it has to stay after the file
                // tag, remark and tag bindings. Of the three tag views, only tag_one is checked.
                holder.findView(R.id.second_layout).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.second_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 查看账单详情
     */
    private void openBillInfo(Bill bill, View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
    }

    /**
     * 打开投资详情
     */
    private void openStockInfoEdit(StockInfo stockInfo, View v) {
        // The stock asset is looked up again on tap. Type 20 with the monetary flag opens the
        // monetary editor, and type 25 opens the self-defined one. Anything else, including a
        // missing asset, opens the general stock editor. Each editor gets the same stockInfoId and
        // stockAssetId extras.
        StockAsset stockAsset = StockAssetAction.findByStockAssetId(stockInfo.getStockAssetId());
        if (stockAsset != null && stockAsset.getAssetType() == 20 && stockAsset.isMonetary()) {
            // 编辑货币基金
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddMonetaryStockInfoActivity.class, bundle);
        } else if (stockAsset != null && stockAsset.getAssetType() == 25) {
            // 编辑自定义资产类型
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddSelfStockInfoActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("stockInfoId", stockInfo.getStockInfoId());
            bundle.putLong("stockAssetId", stockInfo.getStockAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AddStockInfoActivity.class, bundle);
        }
    }

}
