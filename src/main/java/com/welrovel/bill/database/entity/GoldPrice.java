/*
 * Stores a gold price together with the time it applies to, both plain fields behind getters and
 * setters.
 */
package com.welrovel.bill.database.entity;

import com.blankj.utilcode.util.TimeUtils;

public class GoldPrice extends BaseLitePal {

    /**
     * 金价时间
     */
    private long time;

    /**
     * 金价
     */
    private double price;


    public double getPrice() {
        return price;
    }

    public long getTime() {
        return time;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Shows time as a formatted date string through TimeUtils.millis2String, which reads it as
     * epoch milliseconds.
     */
    @Override
    public String toString() {
        return "GoldPrice{" +
                "time=" + TimeUtils.millis2String(time) +
                ", price=" + price +
                '}';
    }
}
