/*
 * Wraps a StockAsset database entity with view data: two flags and the two most recent daily
 * changes. The class only stores what its setters give it. It never reads or updates the wrapped
 * StockAsset, and the change values stay 0 until they are set.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.StockAsset;

public class StockAssetInfo {

    private StockAsset stockAsset;

    /**
     * Exposed as isSelf() and setSelf(boolean), the bean-style pair for a boolean field with this
     * name.
     */
    private boolean isSelf;

    private boolean coin;

    /**
     * 昨日涨幅
     */
    private double yesterdayCost;

    /**
     * 前日涨幅
     */
    private double lastTwoDayCost;

    public double getLastTwoDayCost() {
        return lastTwoDayCost;
    }

    public StockAsset getStockAsset() {
        return stockAsset;
    }

    public double getYesterdayCost() {
        return yesterdayCost;
    }

    public boolean isCoin() {
        return coin;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setCoin(boolean coin) {
        this.coin = coin;
    }

    public void setLastTwoDayCost(double lastTwoDayCost) {
        this.lastTwoDayCost = lastTwoDayCost;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setStockAsset(StockAsset stockAsset) {
        this.stockAsset = stockAsset;
    }

    public void setYesterdayCost(double yesterdayCost) {
        this.yesterdayCost = yesterdayCost;
    }
}
