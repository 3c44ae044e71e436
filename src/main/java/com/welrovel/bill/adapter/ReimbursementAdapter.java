/*
 * Binds reimbursement records: an optional date, an optional remark, the reimbursement account
 * name, and the amount, prefixed with that account's currency symbol when AssetRepository has one.
 * A tap on a row goes to the ReimbursementClickListener with the row's layout position. Set the
 * listener before rows are bound, because the click handler is attached during binding and only
 * when a listener is present.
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
import com.welrovel.bill.entity.ReimbursementInfo;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ReimbursementAdapter extends BaseQuickAdapter<ReimbursementInfo, BaseViewHolder> {

    public ReimbursementAdapter(List<ReimbursementInfo> data) {
        super(R.layout.item_reimbursement_info, data);
    }

    private ReimbursementClickListener listener;

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull ReimbursementInfo item) {
        // A time of zero means no date was recorded, so the date view is removed from the layout
        // instead of showing the epoch.
        if (item.getTime() == 0) {
            helper.setGone(R.id.time, true);
        } else {
            helper.setVisible(R.id.time, true);
            // Dates in the current year drop the year, so 5 March shows as 03月05日, while dates in
            // other years use the full 年月日 form.
            if (DateUtils.isSameYear(item.getTime())) {
                helper.setText(R.id.time, TimeUtils.millis2String(item.getTime(), "MM月dd日"));
            } else {
                helper.setText(R.id.time, TimeUtils.millis2String(item.getTime(), "yyyy年MM月dd日"));
            }
        }
        if (TextUtils.isEmpty(item.getRemark())) {
            helper.setGone(R.id.remark, true);
        } else {
            helper.setVisible(R.id.remark, true);
            helper.setText(R.id.remark, item.getRemark());
        }
        // 报销账户
        helper.setText(R.id.reimbursement_asset, item.getAssetName());
        // 设置额度
        if (AssetRepository.getCurrencyMap().containsKey(item.getAssetId())) {
            helper.setText(R.id.num, CurrencyAction.getSymbol(AssetRepository.getCurrencyMap().get(item.getAssetId()))
                    + MoneyFormatUtils.formatAmountShort(item.getReimbursementNum()));
        } else {
            helper.setText(R.id.num, MoneyFormatUtils.formatAmountShort(item.getReimbursementNum()));
        }

        if (listener != null) {
            helper.findView(R.id.total_layout).setOnClickListener(v -> handleItemClick(item, helper, v));
        }
    }

    private void handleItemClick(ReimbursementInfo item, BaseViewHolder helper, View v) {
        listener.onReimbursementClick(item, helper.getLayoutPosition());
    }

    public void setOnItemClickListener(ReimbursementClickListener listener) {
        this.listener = listener;
    }

    public interface ReimbursementClickListener {

        void onReimbursementClick(ReimbursementInfo reimbursementInfo, int position);

    }

}
