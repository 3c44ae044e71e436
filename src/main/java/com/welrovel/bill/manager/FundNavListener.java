/*
 * Fallback for the NAV lookup: a returned cost settles the info as the primary path would. An
 * error marks the info failed only once its trade day is more than seven days old, so newer ones
 * stay pending.
 */
package com.welrovel.bill.manager;

import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.StockInfo;

/**
 * 备选接口查询回调
 */
class FundNavListener implements StockCostFetcher.CostCallback {
    final FundNavCallback outer;

    FundNavListener(FundNavCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onCost(double cost) {
        AssetManager.settleStockInfo(outer.info, cost, outer.notify);
    }

    @Override
    public void onError() {
        // 处理一周后还未返回数据情况
        if (outer.baseTime < System.currentTimeMillis() - 604800000L) {
            outer.info.setInfoStatus(StockInfo.STATUS_FAILED);
            StockInfoDb.saveAndSync(outer.info);
        }
    }
}
