/*
 * Receives the single-day NAV reply sent by requestStockInfoSync and uses it to settle the pending
 * StockInfo. When the first record's date contains the requested day and its jjjz value is
 * numeric, settleStockInfo runs on the IO executor. An empty record list switches to
 * StockCostFetcher through FundNavListener, and a failure or null body removes the dedupe key so
 * the next sync retries.
 */
package com.welrovel.bill.manager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.http.entity.FundInfo;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 理财净值查询回调
 */
class FundNavCallback implements Callback<FundInfo> {
    final String dateStr;
    final StockInfo info;
    final boolean notify;
    final StockAsset asset;
    /**
     * baseTime is the adjusted trade day; FundNavListener uses it to give up after a week.
     */
    final long baseTime;
    final String cacheKey;

    FundNavCallback(String dateStr, StockInfo info, boolean notify,
                    StockAsset asset, long baseTime, String cacheKey) {
        this.dateStr = dateStr;
        this.info = info;
        this.notify = notify;
        this.asset = asset;
        this.baseTime = baseTime;
        this.cacheKey = cacheKey;
    }

    private static void applyFundNav(List<FundInfo.ResultBean.DataBeanX.DataBean> dataBeans, String dateStr, StockInfo info, boolean notify) {
        // Only the first record is examined. A date mismatch or a non-numeric NAV leaves the info
        // pending and the key set, so the retry comes only when the key changes the next day.
        FundInfo.ResultBean.DataBeanX.DataBean dataBean = dataBeans.get(0);
        // 如果查询到日期一样
        if (dataBean.getFbrq().contains(dateStr) && MoneyFormatUtils.isNumeric(dataBean.getJjjz())) {
            double cost = MoneyFormatUtils.parseDoubleSafe(dataBean.getJjjz());
            AssetManager.settleStockInfo(info, cost, notify);
        }
    }

    @Override
    public void onResponse(Call<FundInfo> call, Response<FundInfo> response) {
        // A null body clears the dedupe key so the next sync can retry. A null structure returns
        // with the key still set, so there is no retry until the key changes.
        if (response.body() == null || response.body().getResult() == null || response.body().getResult().getData() == null) {
            if (response.body() == null) {
                SPStaticUtils.remove(cacheKey);
            }
            return;
        }
        List<FundInfo.ResultBean.DataBeanX.DataBean> dataBeans = response.body().getResult().getData().getData();
        if (dataBeans == null || dataBeans.isEmpty()) {
            // The fallback uses getCode, not the current code, with the same trade day.
            StockCostFetcher.getInstance().queryLastCost(asset.getCode(), dateStr, new FundNavListener(this));
        } else {
            AppExecutors.executeIo(() -> applyFundNav(dataBeans, dateStr, info, notify));
        }
    }

    @Override
    public void onFailure(Call<FundInfo> call, Throwable throwable) {
        SPStaticUtils.remove(cacheKey);
    }
}
