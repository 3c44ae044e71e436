/*
 * Binds transfer records for one asset: name, relative date, remark, attachment tag, amount and
 * fee line. Tapping a row opens TransferEditActivity with the transfer ID. The amount's color
 * depends on currentAssetId, set through setCurrentAssetId. Transfers out of that asset use the
 * pay color, and all others use the income color.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.TransferEditActivity;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class TransferInfoAdapter2 extends BaseQuickAdapter<TransferInfo, BaseViewHolder> {

    /**
     * Stays 0 until setCurrentAssetId is called; it is compared with each transfer's source asset
     * ID.
     */
    private long currentAssetId;

    public TransferInfoAdapter2(List<TransferInfo> transferInfos) {
        super(R.layout.item_transfer_info, transferInfos);
    }

    private void openTransferEdit(TransferInfo transferInfo, View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("transferId", transferInfo.getTransferId());
        ActivityLauncher.startActivityWithExtras(getContext(), TransferEditActivity.class, bundle);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull TransferInfo transferInfo) {
        holder.setText(R.id.transfer_info, transferInfo.getTransferName());
        holder.setText(R.id.date, DateUtils.formatRelativeDate(getContext(), transferInfo.getTime()));
        holder.setText(R.id.remark, transferInfo.getRemark());
        if (transferInfo.isHasFile()) {
            holder.setVisible(R.id.has_file_tag, true);
        } else {
            holder.setGone(R.id.has_file_tag, true);
        }
        holder.setText(R.id.cost, MoneyFormatUtils.formatMoney(transferInfo.getCost()));
        // Money leaving the current asset shows in the pay color. Transfers into it, or between
        // other assets, show in the income color.
        if (transferInfo.getFromAssetId() == currentAssetId) {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
        } else {
            holder.setTextColor(R.id.cost, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
        }
        // A zero fee hides the line. A negative fee uses the discount label with the absolute
        // value, so -2 shows that label followed by formatMoney(2). A positive fee uses the plain
        // fee label.
        if (transferInfo.getServiceCharge() == 0) {
            holder.setGone(R.id.service_charge, true);
        } else {
            holder.setVisible(R.id.service_charge, true);
            if (transferInfo.getServiceCharge() < 0) {
                // 为负数
                holder.setText(R.id.service_charge, "手续费优惠：" + MoneyFormatUtils.formatMoney(Math.abs(transferInfo.getServiceCharge())));
            } else {
                holder.setText(R.id.service_charge, "手续费：" + MoneyFormatUtils.formatMoney(Math.abs(transferInfo.getServiceCharge())));
            }
        }
        holder.findView(R.id.total_layout).setOnClickListener(view -> openTransferEdit(transferInfo, view));
    }

    /**
     * Must be set before rows are bound; a later change only shows after the rows are bound again.
     */
    public void setCurrentAssetId(long currentAssetId) {
        this.currentAssetId = currentAssetId;
    }
}
