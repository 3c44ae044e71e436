/*
 * Lists the refunds of a bill, each with the account the money went to or came from, a signed and
 * coloured amount, the absolute bill amount, a date and a remark. The account is looked up by id
 * on every bind, and a missing account falls back to a plain label. RefundListener declares a
 * callback for a chosen refund.
 */
package com.welrovel.bill.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.entity.RefundInfo;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class RefundInfoAdapter extends BaseQuickAdapter<RefundInfo, BaseViewHolder> {

    public RefundInfoAdapter(List<RefundInfo> data) {
        super(R.layout.item_refund_info, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull RefundInfo item) {
        // 账户信息
        Asset asset = AssetRepository.findAssetById(item.getAssetId());
        // Without an account the content stays a plain label; with one, the sign of the amount
        // picks the wording below.
        if (asset == null) {
            helper.setText(R.id.content, "退款");
        }
        // Negative amounts use the pay colour and keep the formatter's own sign; zero and positive
        // amounts use the income colour with an explicit "+", so zero shows as "+0".
        if (item.getNumber() < 0) {
            helper.setTextColor(R.id.change_num, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            helper.setText(R.id.change_num, MoneyFormatUtils.formatAmountShort(item.getNumber()));
            if (asset != null) {
                helper.setText(R.id.content, "退款支出" + "：" + asset.getAssetName());
            }
        } else {
            helper.setTextColor(R.id.change_num, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            helper.setText(R.id.change_num, "+" + MoneyFormatUtils.formatAmountShort(item.getNumber()));
            if (asset != null) {
                helper.setText(R.id.content, "退款到" + "：" + asset.getAssetName());
            }
        }
        // 账单金额
        helper.setText(R.id.bill_number, "账单金额：" + MoneyFormatUtils.formatDecimal2(Math.abs(item.getCurrentNumber())));
        // 时间
        if (DateUtils.isSameYear(item.getTime())) {
            // 本年
            helper.setText(R.id.time, TimeUtils.millis2String(item.getTime(), "MM月dd日"));
        } else {
            // Dates outside the current year also show the year; dates in the current year show
            // month and day only.
            helper.setText(R.id.time, TimeUtils.millis2String(item.getTime(), "yyyy年MM月dd日"));
        }
        // 备注
        helper.setText(R.id.remark, item.getRemark());
    }

    /**
     * Callback for handing a chosen RefundInfo to whoever registers it.
     */
    public interface RefundListener {

        void onRefundSelected(RefundInfo refundInfo);

    }

}
