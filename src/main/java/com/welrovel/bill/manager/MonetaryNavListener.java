/*
 * Single-day fallback for a monetary fund: the returned cost is applied as that day's per-10000
 * income through applyStockIncome with fetchBill true. The bill of the holding's latest StockInfo
 * serves as template. Errors are ignored, and the day stays open for a later sync.
 */
package com.welrovel.bill.manager;

import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;

/**
 * 货币基金单日收益查询回调
 */
class MonetaryNavListener implements StockCostFetcher.CostCallback {
    final MonetaryQueryCallback outer;
    final StockAsset asset;
    final String date;

    MonetaryNavListener(MonetaryQueryCallback outer, StockAsset asset, String date) {
        this.outer = outer;
        this.asset = asset;
        this.date = date;
    }

    @Override
    public void onCost(double cost) {
        StockInfo stockInfo = StockInfoDb.findLatestInfo(asset);
        Bill lastBill = null;
        if (stockInfo != null) {
            lastBill = BillDao.findVisibleBill(stockInfo.getBillId());
        }
        AssetManager.applyStockIncome(asset, date, cost, lastBill, true);
    }

    @Override
    public void onError() {
    }
}
