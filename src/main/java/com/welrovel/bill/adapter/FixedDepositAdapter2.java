/*
 * Shows each fixed deposit as a card with its amount, rate, asset, term, maturity date and
 * simple-interest income. Below that it shows the bill linked through the deposit's bill id, when
 * that bill is still found. Currency symbols, asset names and category names come from static
 * caches in AssetRepository, CurrencyAction and the category helpers, so those must be loaded
 * before rows bind. Tapping the deposit opens its editor, and tapping the bill opens its details.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.asset.AssetFixedDepositActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class FixedDepositAdapter2 extends com.chad.library.adapter.base.BaseQuickAdapter<AssetFixedDeposit, BaseViewHolder> {

    public FixedDepositAdapter2(List<AssetFixedDeposit> data) {
        super(R.layout.item_fixed_deposit_total, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull AssetFixedDeposit fixedDeposit) {
        // A symbol is added only when the deposit's asset has a currency that differs from the
        // app's currency setting and has a known symbol. Otherwise amounts print bare, as in the
        // default currency.
        String symbol = "";
        String currency = AssetRepository.getCurrencyMap().get(fixedDeposit.getAssetId());
        if (!TextUtils.isEmpty(currency)) {
            if (!currency.equals(SettingAction.getCurrencyCode()) && CurrencyAction.getSymbolMap().containsKey(currency)) {
                symbol = CurrencyAction.getSymbolMap().get(currency);
            }
        }

        holder.setText(R.id.fixed_deposit_num, symbol + MoneyFormatUtils.formatMoneyCompact(fixedDeposit.getDepositNum()));

        holder.setText(R.id.rate_info, MoneyFormatUtils.formatDecimal4(fixedDeposit.getDepositRate()) + "%");
        holder.setText(R.id.asset_info, AssetRepository.getAssetNameMap().get(fixedDeposit.getAssetId()));
        // Maturity is counted from the start of the start day, so the time of day the deposit was
        // entered does not shift the end date.
        long startTime = DateUtils.getStartOfDayOf(fixedDeposit.getStartTime());
        long depositEndTime;
        double income;
        // Term unit "年" counts the term in years, and any other unit is treated as months. Income
        // is simple interest: 10000 at rate 2.5 for 3 years gives 10000*2.5/100*3 = 750, and for 6
        // months gives 10000*2.5/100*6/12 = 125.
        if ("年".equals(fixedDeposit.getTermUnit())) {
            depositEndTime = DateUtils.addYearsAtDayStart(startTime, fixedDeposit.getDepositTerm());
            income = fixedDeposit.getDepositNum() * fixedDeposit.getDepositRate() / 100 * fixedDeposit.getDepositTerm();
        } else {
            depositEndTime = DateUtils.shiftMonths(startTime, fixedDeposit.getDepositTerm());
            income = fixedDeposit.getDepositNum() * fixedDeposit.getDepositRate() / 100 * fixedDeposit.getDepositTerm() / 12;
        }
        holder.setText(R.id.fixed_deposit_time, "[" + fixedDeposit.getDepositTerm() + fixedDeposit.getTermUnit() + "]");
        holder.setText(R.id.date_info, TimeUtils.millis2String(depositEndTime, "yyyy年MM月dd日") + "到期");
        // Both sides are day starts, so a deposit maturing today already counts as paid out and
        // shows the received label rather than the expected one.
        if (depositEndTime <= DateUtils.getStartOfDayOf(System.currentTimeMillis())) {
            holder.setText(R.id.income_info, "收益到账" + symbol + MoneyFormatUtils.formatMoneyCompact(income));
        } else {
            holder.setText(R.id.income_info, "预计收益" + symbol + MoneyFormatUtils.formatMoneyCompact(income));
        }

        holder.findView(R.id.fixed_deposit_layout).setOnClickListener(view ->
                openDepositDetail(fixedDeposit, view));

        // A linked bill that findVisibleBill does not return hides the whole bill section; the
        // rest of this branch runs only with a bill in hand.
        Bill bill = BillDao.findVisibleBill(fixedDeposit.getBillId());
        if (bill == null) {
            holder.setGone(R.id.bill_layout, true);
        } else {
            holder.setVisible(R.id.bill_layout, true);
            String categoryName;
            String iconUrl;
            // Same label rules as the simple bill list. With sync on, a child named "其他" falls
            // back to its parent name, and with sync off the label becomes parent-child. A bill
            // with no known child uses the parent name and icon.
            if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                if (MyApplication.getInstance().isSyncEnabled()) {
                    if ("其他".equals(categoryName)) {
                        categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    }
                } else {
                    categoryName = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(), bill.getChildCategoryId()) +
                            "-" + categoryName;
                }
                iconUrl = ChildCategoryHelper.getIconUrlById(bill.getChildCategoryId());
            } else {
                categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                iconUrl = ParentCategoryActions.getCurrentIconUrl(bill.getParentCategoryId());
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), iconUrl);
            } else {
                // Clears the icon so a recycled row does not keep the image of a bill it showed
                // before.
                holder.setImageDrawable(R.id.icon, null);
            }
            holder.setText(R.id.category, categoryName);
            if (TextUtils.isEmpty(bill.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setText(R.id.remark, bill.getRemark());
                holder.setVisible(R.id.remark, true);
            }

            // Asset name is shown only when the bill has an asset id above 0, and the name itself
            // comes from the bill's asset id.
            if (bill.getAssetId() > 0) {
                if (AssetRepository.getAssetNameMap().containsKey(bill.getAssetId())) {
                    holder.setVisible(R.id.asset, true);
                    holder.setText(R.id.asset, AssetRepository.getAssetNameMap().get(bill.getAssetId()));
                } else {
                    holder.setGone(R.id.asset, true);
                }
            } else {
                holder.setGone(R.id.asset, true);
            }

            // The file tag is keyed on the deposit's bill id, which is the same id the bill was
            // found by.
            if (BillFileAction.containsBillId(fixedDeposit.getBillId())) {
                holder.setVisible(R.id.has_file_tag, true);
            } else {
                holder.setGone(R.id.has_file_tag, true);
            }

            // 设置标签
            TagViews.bindTagsFromIds(
                    holder.findView(R.id.tag_one),
                    holder.findView(R.id.tag_two),
                    holder.findView(R.id.tag_three),
                    bill.getTags()
            );

            // Income is decided by the income parent id only. The sign comes from the prefix
            // because Math.abs drops the stored one, and currency info, when present, replaces the
            // local formatted amount.
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                    holder.setText(R.id.cost, "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                } else {
                    holder.setText(R.id.cost, "+" + bill.getShowCurrencyInfo());
                }
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            } else {
                if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                    holder.setText(R.id.cost, "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost())));
                } else {
                    holder.setText(R.id.cost, "-" + bill.getShowCurrencyInfo());
                }
                holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            }

            holder.findView(R.id.bill_layout).setOnClickListener(view ->
                    openBillDetail(bill, view));

            // This check must follow the remark, file tag and tag updates above, since it reads
            // the visibility they left. The second line collapses only when the file tag, the
            // first tag slot and the remark are all gone.
            if (holder.findView(R.id.has_file_tag).getVisibility() == View.GONE
                    && holder.findView(R.id.tag_one).getVisibility() == View.GONE
                    && holder.findView(R.id.remark).getVisibility() == View.GONE) {
                holder.findView(R.id.second_layout).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.second_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    private void openBillDetail(Bill bill, View view) {
        Bundle bundle = new Bundle();
        // BillInfoActivity receives only the bill id, under the key "billId".
        bundle.putLong("billId", bill.getBillId());
        ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
    }

    private void openDepositDetail(AssetFixedDeposit fixedDeposit, View view) {
        Bundle bundle = new Bundle();
        // The deposit itself travels as a Parcelable keyed by its class's simple name, together
        // with update set to true.
        bundle.putParcelable(AssetFixedDeposit.class.getSimpleName(), fixedDeposit);
        bundle.putBoolean("update", true);
        ActivityLauncher.startActivityWithExtras(getContext(), AssetFixedDepositActivity.class, bundle);
    }
}
