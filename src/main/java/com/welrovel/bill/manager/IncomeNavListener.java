/*
 * Single-day fallback for asset income: the returned cost is used as the per-10000 income for that
 * date and applied with the last visible income bill as template. fetchBill is true, so the bill
 * is saved with saveBill. Errors are ignored, and the day stays open for a later sync.
 */
package com.welrovel.bill.manager;

import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.AssetIncome;
import com.welrovel.bill.database.entity.Bill;

/**
 * 资产收益单日查询回调
 */
class IncomeNavListener implements StockCostFetcher.CostCallback {
    final IncomeQueryCallback outer;
    final AssetIncome assetIncome;
    final String date;

    IncomeNavListener(IncomeQueryCallback outer, AssetIncome assetIncome, String date) {
        this.outer = outer;
        this.assetIncome = assetIncome;
        this.date = date;
    }

    @Override
    public void onCost(double cost) {
        Bill lastBill = null;
        if (assetIncome.getLastBill() != 0) {
            lastBill = BillDao.findVisibleBill(assetIncome.getLastBill());
        }
        AssetManager.applyIncomeOnDate(assetIncome, date, cost, lastBill, true);
    }

    @Override
    public void onError() {
    }
}
