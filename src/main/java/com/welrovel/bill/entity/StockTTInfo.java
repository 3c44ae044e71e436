/*
 * Holds a fund code and its two latest daily changes; getCurrentCode derives a bare code from the
 * stored one.
 */
package com.welrovel.bill.entity;

public class StockTTInfo {
    private String code;

    /**
     * 基金最新一天的涨幅
     */
    private double lastCost;
    /**
     * 基金前一天的涨幅
     */
    private double lastTwoDayCost;

    public String getCode() {
        return code;
    }

    public String getCurrentCode() {
        // Each replace removes every occurrence anywhere in the string, applied in the order f_,
        // of, cf. For example, f_123 gives 123 and of456 gives 456. code must be set before this
        // is called.
        return code.replace("f_", "").replace("of", "").replace("cf", "");
    }

    public double getLastCost() {
        return lastCost;
    }

    public double getLastTwoDayCost() {
        return lastTwoDayCost;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLastCost(double lastCost) {
        this.lastCost = lastCost;
    }

    public void setLastTwoDayCost(double lastTwoDayCost) {
        this.lastTwoDayCost = lastTwoDayCost;
    }
}
