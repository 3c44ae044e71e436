/*
 * Builds the rows of a repayment calendar from a mixed list holding credit bills, home loan
 * instalments, lend records and fixed deposits. convert checks the runtime type of each item,
 * fills the icon, amount, status, category and remark from that type, and looks up account names
 * and icons through AssetRepository. A click opens the matching detail screen. A deposit whose
 * account is missing instead offers to delete the record through DepositDeleteCallback. Items of
 * any other type only get the background. The expanded flag changes only the background and is
 * read each time a row is bound.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.activity.asset.LendInfoActivity;
import com.welrovel.bill.activity.asset.loan.HomeLoanInfoActivity;
import com.welrovel.bill.activity.instalment.CreditCurrentBillActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.LoanRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CalendarRepaymentAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Read in convert only, so a new value shows on rows as they are next bound.
     */
    private boolean expanded = false;

    public CalendarRepaymentAdapter(List<Object> data) {
        super(R.layout.item_calendar_repayment, data);
    }

    private void openLendInfo(Lend lend, View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", lend.getAssetId());
        ActivityLauncher.startActivityWithExtras(getContext(), LendInfoActivity.class, bundle);
    }

    /**
     * If the account behind the deposit no longer exists, a dialog offers to delete the deposit
     * record; otherwise the account's detail screen opens with its assetId.
     */
    private void onDepositClick(AssetFixedDeposit deposit, View v) {
        if (AssetRepository.findAssetById(deposit.getAssetId()) == null) {
            CommonDialog.newInstance("提示", "账户不存在，是否清除当前定存记录", "删除", "取消")
                    .setListener(new DepositDeleteCallback(this, deposit))
                    .show((((AppCompatActivity) getContext()).getSupportFragmentManager()), "tip");
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("assetId", deposit.getAssetId());
            ActivityLauncher.startActivityWithExtras(getContext(), AssetInfoActivity.class, bundle);
        }
    }

    private void openCreditBill(CreditBill creditBill, View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CreditBill.class.getSimpleName(), creditBill);
        ActivityLauncher.startActivityWithExtras(getContext(), CreditCurrentBillActivity.class, bundle);
    }

    /**
     * When no loan matches the loanId the click does nothing.
     */
    private void openLoanInfo(LoanInfo loanInfo, View v) {
        Bundle bundle = new Bundle();
        Loan loan = LoanRepository.findLoanById(loanInfo.getLoanId());
        if (loan != null) {
            bundle.putParcelable(Loan.class.getSimpleName(), loan);
            ActivityLauncher.startActivityWithExtras(getContext(), HomeLoanInfoActivity.class, bundle);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Object data) {
        if (expanded) {
            holder.setBackgroundResource(R.id.total_layout, R.drawable.selectable_item_expand_mask);
        } else {
            holder.setBackgroundResource(R.id.total_layout, R.drawable.selectable_item_expand);
        }
        // If the account is gone, a fixed bank icon is shown, and the category falls back to the
        // deleted-account text below.
        if (data instanceof CreditBill creditBill) {
            Asset asset = AssetRepository.findAssetById(creditBill.getAssetId());
            ImageView iconView = holder.findView(R.id.icon);
            if (asset != null) {
                ImageUtils.setIconImageForVip(getContext(), iconView, asset.getCurrentIcon());
            } else {
                ImageUtils.setIconImageForVip(getContext(), iconView, "ic_repayment_bank");
            }
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setText(R.id.cost, MoneyFormatUtils.formatAmountShort(creditBill.getNumber()));
            // A positive remaining amount shows as pending repayment; zero or less shows the bill
            // as settled.
            if (creditBill.getRemindNumber() > 0) {
                holder.setText(R.id.status, "待还款" + MoneyFormatUtils.formatAmountShort(creditBill.getRemindNumber()) );
            } else {
                holder.setText(R.id.status, "已结清");
            }
            if (AssetRepository.getAssetNameMap().containsKey(creditBill.getAssetId())) {
                holder.setText(R.id.category, AssetRepository.getAssetNameMap().get(creditBill.getAssetId()));
            } else {
                holder.setText(R.id.category, "已删账户");
            }
            if (TextUtils.isEmpty(creditBill.getTitle())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setVisible(R.id.remark, true);
                holder.setText(R.id.remark, creditBill.getTitle());
            }
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.findView(R.id.total_layout).setOnClickListener(view -> openCreditBill(creditBill, view));
        } else if (data instanceof LoanInfo loanInfo) {
            Asset asset = AssetRepository.findAssetById(loanInfo.getAssetId());
            ImageView iconView = holder.findView(R.id.icon);
            if (asset != null) {
                ImageUtils.setIconImageForVip(getContext(), iconView, asset.getCurrentIcon());
            } else {
                ImageUtils.setIconImageForVip(getContext(), iconView, "ic_repayment_bank");
            }
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            // The amount shown is the commercial plus provident fund parts of this period, and the
            // status shows the two principal parts added the same way.
            holder.setText(R.id.cost, MoneyFormatUtils.formatAmountShort(loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()));
            holder.setText(R.id.status, "本金：" + MoneyFormatUtils.formatAmountShort(loanInfo.getCommercialLoanPrincipal() + loanInfo.getProvidentFundLoanPrincipal()));
            holder.setText(R.id.category, "房屋贷款");
            holder.setVisible(R.id.remark, true);
            holder.setText(R.id.remark, "第" + loanInfo.getPeriods() + "期");
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.findView(R.id.total_layout).setOnClickListener(view -> openLoanInfo(loanInfo, view));
        } else if (data instanceof Lend lend) {
            ImageView iconView = holder.findView(R.id.icon);
            String icon = AssetRepository.getAssetIconById(lend.getAssetId());
            if (icon != null) {
                // 图标数据
                ImageUtils.setIconImageForVip(getContext(), iconView, icon);
            } else {
                // Type 3 picks the outgoing-lend icon and the debt-to-repay category below; every
                // other type uses the debt-to-collect versions.
                if (lend.getType() == 3) {
                    ImageUtils.setIconImageForVip(getContext(), iconView, "ic_asset_jiechu");
                } else {
                    ImageUtils.setIconImageForVip(getContext(), iconView, "ic_asset_jieru");
                }
            }
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setText(R.id.cost, MoneyFormatUtils.formatAmountShort(lend.getNumber()));

            // The status text comes straight from the name map with no fallback, unlike the other
            // row types.
            holder.setText(R.id.status, AssetRepository.getAssetNameMap().get(lend.getAssetId()));
            if (lend.getType() == 3) {
                holder.setText(R.id.category, "债务待还");
            } else {
                holder.setText(R.id.category, "债务待收");
            }
            if (TextUtils.isEmpty(lend.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setVisible(R.id.remark, true);
                holder.setText(R.id.remark, lend.getRemark());
            }
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.findView(R.id.total_layout).setOnClickListener(view -> openLendInfo(lend, view));
        } else if (data instanceof AssetFixedDeposit deposit) {
            ImageView iconView = holder.findView(R.id.icon);
            String icon = AssetRepository.getAssetIconById(deposit.getAssetId());
            if (icon != null) {
                // 图标数据
                ImageUtils.setIconImageForVip(getContext(), iconView, icon);
            } else {
                ImageUtils.setIconImageForVip(getContext(), iconView, "ic_asset_fixed");
            }
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.black));
            holder.setText(R.id.cost, MoneyFormatUtils.formatAmountShort(deposit.getDepositNum()));

            long endTime;
            double predictProfit;
            long startTime = deposit.getStartTime();
            // For a term in years the profit is amount × rate% × years, for example 10000 at 2.5
            // for 2 years gives 500. Any other unit is treated as months, so 6 months gives 10000
            // × 2.5 / 100 × 6 / 12 = 125.
            if ("年".equals(deposit.getTermUnit())) {
                endTime = DateUtils.addYearsAtDayStart(startTime, deposit.getDepositTerm());
                predictProfit = deposit.getDepositNum() * deposit.getDepositRate() / 100.0 * deposit.getDepositTerm();
            } else {
                endTime = DateUtils.shiftMonths(startTime, deposit.getDepositTerm());
                predictProfit = deposit.getDepositNum() * deposit.getDepositRate() / 100.0 * deposit.getDepositTerm() / 12.0;
            }
            // Once the end date is before the start of today the profit is shown as received; on
            // the end day itself and before it, it is shown as expected.
            if (endTime < DateUtils.getStartOfDayOf(System.currentTimeMillis())) {
                holder.setText(R.id.status, "收益到账：" + MoneyFormatUtils.formatMoneyCompact(predictProfit));
            } else {
                holder.setText(R.id.status, "预计收益：" + MoneyFormatUtils.formatMoneyCompact(predictProfit));
            }
            // A missing account name is shown as a deleted account.
            holder.setText(R.id.category, (AssetRepository.getAssetNameMap().containsKey(deposit.getAssetId()) ? AssetRepository.getAssetNameMap().get(deposit.getAssetId()) : "已删账户") + "定存到期");
            if (TextUtils.isEmpty(deposit.getRemark())) {
                holder.setGone(R.id.remark, true);
            } else {
                holder.setVisible(R.id.remark, true);
                holder.setText(R.id.remark, deposit.getRemark());
            }
            holder.setTextColor(R.id.category, SkinCompatResources.getColor(getContext(), R.color.black));
            // A deposit whose account was deleted still shows a row; only the click handler checks
            // whether the account exists.
            holder.findView(R.id.total_layout).setOnClickListener(view -> onDepositClick(deposit, view));
        }
    }


}
