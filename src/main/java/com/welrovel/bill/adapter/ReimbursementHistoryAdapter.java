/*
 * Shows reimbursement history rows with an optional date and remark, bill info, the asset name and
 * the reimbursed amount. The amount is prefixed with a currency symbol when the asset has a known
 * currency. Row taps reach a ReimbursementClickListener, but only for rows bound after
 * setClickListener was called.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.entity.ReimbursementHistory;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ReimbursementHistoryAdapter extends BaseQuickAdapter<ReimbursementHistory, BaseViewHolder> {
    private ReimbursementClickListener clickListener;

    public ReimbursementHistoryAdapter(List<ReimbursementHistory> data) {
        super(R.layout.item_reimbursement_history, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull ReimbursementHistory history) {
        // A time of 0 means no date is recorded, and the date view is removed.
        if (history.getTime() == 0) {
            holder.setGone(R.id.time, true);
        } else {
            holder.setVisible(R.id.time, true);
            // Dates in the current year omit the year, as in "MM月dd日"; other years use
            // "yyyy年MM月dd日".
            if (DateUtils.isSameYear(history.getTime())) {
                holder.setText(R.id.time, TimeUtils.millis2String(history.getTime(), "MM月dd日"));
            } else {
                holder.setText(R.id.time, TimeUtils.millis2String(history.getTime(), "yyyy年MM月dd日"));
            }
        }
        if (TextUtils.isEmpty(history.getRemark())) {
            holder.setGone(R.id.remark, true);
        } else {
            holder.setVisible(R.id.remark, true);
            holder.setText(R.id.remark, history.getRemark());
        }
        holder.setText(R.id.bill_info, history.getBillInfo());
        holder.setText(R.id.reimbursement_asset, history.getAssetName());
        // The asset's currency is looked up in AssetRepository's currency map. Assets without an
        // entry get an amount with no symbol.
        if (AssetRepository.getCurrencyMap().containsKey(history.getAssetId())) {
            holder.setText(R.id.num, CurrencyAction.getSymbol(AssetRepository.getCurrencyMap().get(history.getAssetId())) +
                    MoneyFormatUtils.formatAmountShort(history.getReimbursementNum()));
        } else {
            holder.setText(R.id.num, MoneyFormatUtils.formatAmountShort(history.getReimbursementNum()));
        }
        // The listener is checked at bind time, so onRowClick can call it without a null check.
        if (clickListener != null) {
            holder.findView(R.id.total_layout).setOnClickListener(v -> onRowClick(history, v));
        }
    }

    private void onRowClick(ReimbursementHistory history, View v) {
        clickListener.onReimbursementClick(history);
    }

    public void setClickListener(ReimbursementClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ReimbursementClickListener {
        void onReimbursementClick(ReimbursementHistory reimbursementHistory);
    }
}
