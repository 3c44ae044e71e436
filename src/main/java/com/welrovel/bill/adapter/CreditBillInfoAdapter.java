package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.entity.CreditBillInfo;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Binds credit bill lines; refund and reimbursement badges and the detail link apply only to rows
 * with a non-zero billId.
 */
public class CreditBillInfoAdapter extends BaseQuickAdapter<CreditBillInfo, BaseViewHolder> {

    public CreditBillInfoAdapter(List<CreditBillInfo> data) {
        super(R.layout.item_credit_bill_info, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull CreditBillInfo creditBillInfo) {
        // With no icon name the icon view is cleared.
        if (!TextUtils.isEmpty(creditBillInfo.getIcon())) {
            ImageView icon = (ImageView) helper.getView(R.id.icon);
            ImageUtils.setIconImageForVip(getContext(), icon, creditBillInfo.getIcon());
        } else {
            helper.setImageDrawable(R.id.icon, null);
        }
        helper.setText(R.id.category, creditBillInfo.getTitle());
        if (TextUtils.isEmpty(creditBillInfo.getRemark())) {
            helper.setGone(R.id.remark, true);
        } else {
            helper.setVisible(R.id.remark, true);
            helper.setText(R.id.remark, creditBillInfo.getRemark());
        }
        // Zero counts as income: shown as "+" in the income colour. The sign is added by hand, so
        // the amount is formatted from its absolute value, e.g. -12.5 shows "-" plus the formatted
        // 12.5.
        if (creditBillInfo.getNumber() >= 0) {
            helper.setText(R.id.cost, "+" + MoneyFormatUtils.formatAmountShort(Math.abs(creditBillInfo.getNumber())));
            helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
        } else {
            helper.setText(R.id.cost, "-" + MoneyFormatUtils.formatAmountShort(Math.abs(creditBillInfo.getNumber())));
            helper.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
        }
        // A date of 0 means none and hides the date view.
        if (creditBillInfo.getDate() == 0) {
            helper.setGone(R.id.date, true);
        } else {
            helper.setVisible(R.id.date, true);
            helper.setText(R.id.date, TimeUtils.millis2String(creditBillInfo.getDate(), "MM月dd日"));
        }
        // 是否关联退款
        if (creditBillInfo.getBillId() == 0) {
            // billId 0 means the line has no bill, so no refund lookup is made.
            helper.setGone(R.id.refund, true);
        } else {
            if (RefundRepository.hasRefundForBill(creditBillInfo.getBillId())) {
                helper.setVisible(R.id.refund, true);
                helper.setText(R.id.refund, "退" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(RefundRepository.getRefundNumByBillId(creditBillInfo.getBillId())));
            } else {
                helper.setGone(R.id.refund, true);
            }
        }
        // 是否关联了报销
        if (creditBillInfo.getBillId() == 0) {
            helper.setGone(R.id.reimbursement, true);
        } else {
            if (ReimbursementAction.existsForBill(creditBillInfo.getBillId())) {
                helper.setVisible(R.id.reimbursement, true);
            } else {
                helper.setGone(R.id.reimbursement, true);
            }
        }
        helper.findView(R.id.total_layout).setOnClickListener(view -> openBillInfo(creditBillInfo, view));
    }

    /**
     * 查看详情
     */
    private void openBillInfo(CreditBillInfo creditBillInfo, View view) {
        // Rows with billId 0 do nothing when tapped.
        if (creditBillInfo.getBillId() != 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("userId", MyApplication.getInstance().getCurrentUser().getId());
            bundle.putLong("billId", creditBillInfo.getBillId());
            ActivityLauncher.startActivityWithExtras(getContext(), BillInfoActivity.class, bundle);
        }
    }
}
