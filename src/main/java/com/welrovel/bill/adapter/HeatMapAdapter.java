/*
 * Shows one heat-map row per month. The shared per-day amounts, the maximum amount and the mode
 * live in fields and are handed to each month view when it binds. updateAmounts and setMode
 * replace that state and redraw every month.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.HeatMap;
import com.welrovel.bill.entity.MaxAmount;
import com.welrovel.bill.view.HeatMapMonthInfoView;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

/**
 * Each item supplies only the year and month to draw; the amount data comes from the adapter's
 * fields.
 */
public class HeatMapAdapter extends BaseQuickAdapter<HeatMap, BaseViewHolder> {
    // 年度每日金额映射
    public HashMap<String, BillAmount> hashYearDayPay;
    // 最大金额
    public MaxAmount maxAmount;
    // 统计模式，默认为 1
    public int mode = 1;

    public HeatMapAdapter(List<HeatMap> data) {
        // Each month is drawn by the custom view in the item layout.
        super(R.layout.item_heat_map, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull HeatMap heatMap) {
        // 月份标题
        baseViewHolder.setText(R.id.month_info, heatMap.getMonth() + "月");
        
        // 月份热力图
        HeatMapMonthInfoView heatMapMonthInfoView = baseViewHolder.findView(R.id.month_info_view);
        // Every month receives the same map and maximum, so all months are shaded against one
        // shared maximum.
        heatMapMonthInfoView.setHashYearDayPay(hashYearDayPay); // 年度每日数据
        heatMapMonthInfoView.setMaxAmount(maxAmount); // 最大金额
        heatMapMonthInfoView.setYearMonth(heatMap.getYear(), heatMap.getMonth()); // 当前月份
        heatMapMonthInfoView.setMode(mode); // 统计模式
    }

    // 更新数据并刷新列表
    public void updateAmounts(HashMap<String, BillAmount> hashYearDayPay, MaxAmount maxAmount) {
        this.hashYearDayPay = hashYearDayPay;
        this.maxAmount = maxAmount;
        // The fields are public, but assigning them directly skips this redraw.
        notifyDataSetChanged();
    }

    // 设置统计模式并刷新列表
    public void setMode(int mode) {
        // The new mode reaches each month view only through this full rebind.
        this.mode = mode;
        notifyDataSetChanged();
    }
}
