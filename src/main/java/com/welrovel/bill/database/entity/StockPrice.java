/*
 * Caches one quote per code: the current price, the previous close, a flag for exchange-rate
 * quotes and the update time. No change is derived here, so a move from lastPrice 10.0 to price
 * 10.5 (up 0.5, or 5%) must be worked out by the caller.
 */
package com.welrovel.bill.database.entity;

public class StockPrice extends BaseLitePal {
    // 代码
    private String code;

    // 当前价格
    private double price;

    // 是否是外汇价格
    private boolean coin;

    // 上次收盘价
    private double lastPrice;

    // 更新时间
    private long updateTime;

    public String getCode() {
        return code;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public double getPrice() {
        return price;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isCoin() {
        return coin;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoin(boolean coin) {
        this.coin = coin;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Prints every field, with updateTime as raw millis rather than a formatted date.
     */
    @Override
    public String toString() {
        return "StockPrice{" +
                "code='" + code + '\'' +
                ", price=" + price +
                ", coin=" + coin +
                ", lastPrice=" + lastPrice +
                ", updateTime=" + updateTime +
                '}';
    }

}
