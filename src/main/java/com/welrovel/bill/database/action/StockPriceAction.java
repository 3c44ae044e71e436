/*
 * Stores one price row per stock code, updating the row found by code or inserting a new one, and
 * reads it back by code.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.StockPrice;

import org.litepal.LitePal;

public class StockPriceAction {

    /**
     * 保存股票价格（更新或插入）
     */
    public static void saveStockPrice(String code, double price, double updownRate) {
        StockPrice stockPrice = LitePal.where("code = ?", code)
                .findFirst(StockPrice.class);
        if (stockPrice == null) {
            stockPrice = new StockPrice();
        }
        stockPrice.setCode(code);
        stockPrice.setPrice(price);
        // The lastPrice field receives the updownRate argument.
        stockPrice.setLastPrice(updownRate);
        stockPrice.setUpdateTime(System.currentTimeMillis());
        stockPrice.save();
    }

    /**
     * Same upsert as saveStockPrice but also sets the coin flag; saveStockPrice leaves an existing
     * row's flag unchanged.
     */
    public static void saveStockPriceWithCoin(String code, double price, double updownRate, boolean isCoin) {
        StockPrice stockPrice = LitePal.where("code = ?", code)
                .findFirst(StockPrice.class);
        if (stockPrice == null) {
            stockPrice = new StockPrice();
        }
        stockPrice.setCode(code);
        stockPrice.setPrice(price);
        stockPrice.setLastPrice(updownRate);
        stockPrice.setCoin(isCoin);
        stockPrice.setUpdateTime(System.currentTimeMillis());
        stockPrice.save();
    }

    /**
     * 根据股票代码查询价格，不存在时返回空对象
     */
    public static StockPrice findStockPriceByCode(String code) {
        // Never returns null: a missing code yields a fresh, unsaved StockPrice with default field
        // values.
        StockPrice stockPrice = LitePal.where("code = ?", code)
                .findFirst(StockPrice.class);
        if (stockPrice == null) {
            return new StockPrice();
        } else {
            return stockPrice;
        }
    }
}
