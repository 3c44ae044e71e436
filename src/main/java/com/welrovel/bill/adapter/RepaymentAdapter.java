/*
 * Renders repayment records as rows reading source account → target account, with date, remark, an
 * unsigned amount, an optional interest line and a marker for attached files. Tapping a row opens
 * the repayment editor for that record.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.RepaymentActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class RepaymentAdapter extends BaseQuickAdapter<Lend, BaseViewHolder> {

    public RepaymentAdapter(List<Lend> data) {
        super(R.layout.item_repayment, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Lend lend) {
        // A missing repayment account falls back to "未指定账户" and a missing lend account to "已删账户".
        // Either lookup can return null and the row still gets text, such as "Cash→已删账户".
        Asset repaymentAsset = AssetRepository.findAssetById(lend.getRepaymentAssetId());
        String repaymentStr;
        if (repaymentAsset == null) {
            repaymentStr = "未指定账户";
        } else {
            repaymentStr = repaymentAsset.getAssetName();
        }

        Asset asset = AssetRepository.findAssetById(lend.getAssetId());
        String assetStr;
        if (asset == null) {
            assetStr = "已删账户";
        } else {
            assetStr = asset.getAssetName();
        }
        if (BillFileAction.containsLendId(lend.getLendId())) {
            baseViewHolder.setVisible(R.id.has_lend_file_tag, true);
        } else {
            baseViewHolder.setGone(R.id.has_lend_file_tag, true);
        }
        baseViewHolder.setText(R.id.lend_info, repaymentStr + "→" + assetStr);
        baseViewHolder.setText(R.id.date, DateUtils.formatRelativeDate(getContext(), lend.getOutTime()));

        baseViewHolder.setText(R.id.lend_remark, lend.getRemark());
        // Amount and interest are cast to float and shown without a sign, and the interest line
        // appears, labelled as interest, whenever the value is nonzero.
        baseViewHolder.setText(R.id.lend_cost, MoneyFormatUtils.formatMoney((float) lend.getNumber()));

        if (lend.getInterest() != 0) {
            baseViewHolder.setVisible(R.id.in_date, true);
            baseViewHolder.setText(R.id.in_date, "利息：" + MoneyFormatUtils.formatMoney((float) lend.getInterest()));
        } else {
            baseViewHolder.setGone(R.id.in_date, true);
        }

        baseViewHolder.findView(R.id.lend_layout).setOnClickListener(v -> openRepaymentActivity(lend, v));
    }

    /**
     * 打开编辑借贷窗口
     */
    private void openRepaymentActivity(Lend lend, View view) {
        // Passes the same assetId (long) and lendId (int) extras that LendAdapter sends for type 4
        // records.
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", lend.getAssetId());
        bundle.putInt("lendId", lend.getLendId());
        ActivityLauncher.startActivityWithExtras(getContext(), RepaymentActivity.class, bundle);
    }
}
