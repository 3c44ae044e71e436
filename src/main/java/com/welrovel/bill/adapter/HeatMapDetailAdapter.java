/*
 * Shows one row per heat map month, each drawn by a HeatMapMonthDetailView that receives the
 * adapter's per-day amount map, maximum amount and display mode. Tapping a day loads bills through
 * BillDao and opens the statistics bill list titled with that day. setPayData and setMode only
 * store values; rows pick them up on their next bind, so callers refresh the adapter after setting
 * them.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.statistics.StatisticsBillInfoActivity;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.entity.BillAmount;
import com.welrovel.bill.entity.HeatMap;
import com.welrovel.bill.entity.MaxAmount;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.view.HeatMapMonthDetailView;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

public class HeatMapDetailAdapter extends BaseQuickAdapter<HeatMap, BaseViewHolder> {

    public HashMap<String, BillAmount> hashYearDayPay;
    public MaxAmount maxAmount;
    public int mode = 1;

    public HeatMapDetailAdapter(List<HeatMap> data) {
        super(R.layout.item_heat_map_detail, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull HeatMap heatMap) {
        holder.setText(R.id.month_info, heatMap.getYear() + "年" + heatMap.getMonth() + "月");
        HeatMapMonthDetailView heatMapMonthDetailView = holder.findView(R.id.month_info_view);
        heatMapMonthDetailView.setHashYearDayPay(hashYearDayPay);
        heatMapMonthDetailView.setMaxAmount(maxAmount);
        heatMapMonthDetailView.setYearMonth(heatMap.getYear(), heatMap.getMonth());
        heatMapMonthDetailView.setMode(mode);
        // The callback captures this row's HeatMap so a tapped day maps back to its own year and
        // month.
        heatMapMonthDetailView.setCallback(dayOfMonth -> openDayBills(heatMap, dayOfMonth));
    }

    /**
     * 打开指定日期的账单列表
     */
    private void openDayBills(HeatMap heatMap, int dayOfMonth) {
        // The month is reduced by one before getDateSeconds, so a HeatMap month of 3 is passed as
        // 2.
        long start = DateUtils.getDateSeconds(heatMap.getYear(), heatMap.getMonth() - 1, dayOfMonth);

        List<Bill> monthBills = BillDao.getBillsOfMonth(start);

        // 日期描述
        Bundle bundle = new Bundle();
        String monthOfYearStr = TimeUtils.millis2String(start, "MM月dd日");

        // 跳转账单详情
        bundle.putString("title", monthOfYearStr + "账单");
        bundle.putBoolean("update", false);
        // The bill list travels through a static field rather than the bundle, so it has to be set
        // before the activity starts.
        StatisticsBillInfoActivity.sharedBillList = monthBills;
        ActivityLauncher.startActivityWithExtras(getContext(), StatisticsBillInfoActivity.class, bundle);
    }


    /**
     * 设置时间标签对应的支出
     *
     * @param hashMap 时间标签键值对
     */
    public void setPayData(HashMap<String, BillAmount> hashMap, MaxAmount maxAmount) {
        // Stores the map and maximum by reference; no rebind happens here.
        this.hashYearDayPay = hashMap;
        this.maxAmount = maxAmount;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
