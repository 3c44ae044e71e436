/*
 * Shows each saving log entry as the amount added, its time and the saved total, with amounts
 * formatted by MoneyFormatUtils.formatDecimal2.
 */
package com.welrovel.bill.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.DreamLog;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class DreamLogAdapter extends BaseQuickAdapter<DreamLog, BaseViewHolder> {
    public DreamLogAdapter(List<DreamLog> data) {
        super(R.layout.item_dream_log, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull DreamLog dreamLog) {
        holder.setText(R.id.add_info, "储蓄" + MoneyFormatUtils.formatDecimal2(dreamLog.getAddNum()));
        // The year is always printed here, unlike the same-year shortening used in the asset
        // history list.
        holder.setText(R.id.time_info, TimeUtils.millis2String(dreamLog.getTime(), "yyyy年MM月dd日 HH:mm"));
        holder.setText(R.id.num_info, "已储蓄：" + MoneyFormatUtils.formatDecimal2(dreamLog.getDreamNum()));
    }
}
