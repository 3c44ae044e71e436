/*
 * Carries a set of stock summary numbers without computing or converting any of them. Each value,
 * including its CNY counterpart, is whatever the caller set, or 0 if it was never set. stockTotal,
 * stockIncome and intoTotalNum each have a CNY field beside them, while stockIncomeCurrent has
 * none. Code that shows CNY figures therefore has no such value here for that field.
 */
package com.welrovel.bill.entity;

public class StockNum {
    /**
     * 持仓总额
     */
    private double stockTotal;

    /**
     * Set independently of stockTotal, and no exchange rate is applied here, so keeping the two
     * consistent is up to whoever fills this object.
     */
    private double stockTotalCNY;

    /**
     * 今日收益
     */
    private double stockIncome;

    private double stockIncomeCNY;

    /**
     * 日内变化量
     */
    private double stockIncomeCurrent;

    /**
     * 累计净流入
     */
    private double intoTotalNum;

    private double intoTotalNumCNY;

    public double getIntoTotalNum() {
        return intoTotalNum;
    }

    public double getIntoTotalNumCNY() {
        return intoTotalNumCNY;
    }

    public double getStockIncome() {
        return stockIncome;
    }

    public double getStockIncomeCNY() {
        return stockIncomeCNY;
    }

    public double getStockIncomeCurrent() {
        return stockIncomeCurrent;
    }

    public double getStockTotal() {
        return stockTotal;
    }

    public double getStockTotalCNY() {
        return stockTotalCNY;
    }

    public void setIntoTotalNum(double intoTotalNum) {
        this.intoTotalNum = intoTotalNum;
    }

    public void setIntoTotalNumCNY(double intoTotalNumCNY) {
        this.intoTotalNumCNY = intoTotalNumCNY;
    }

    public void setStockIncome(double stockIncome) {
        this.stockIncome = stockIncome;
    }

    public void setStockIncomeCNY(double stockIncomeCNY) {
        this.stockIncomeCNY = stockIncomeCNY;
    }

    public void setStockIncomeCurrent(double stockIncomeCurrent) {
        this.stockIncomeCurrent = stockIncomeCurrent;
    }

    public void setStockTotal(double stockTotal) {
        this.stockTotal = stockTotal;
    }

    public void setStockTotalCNY(double stockTotalCNY) {
        this.stockTotalCNY = stockTotalCNY;
    }
}
