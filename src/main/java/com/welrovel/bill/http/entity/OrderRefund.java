/*
 * Holds one record of a payment order string, a user id, a long time and a refund flag, each read
 * and written directly with no checks.
 */
package com.welrovel.bill.http.entity;

/**
 * 订单退款记录
 */
public class OrderRefund {

    private int id;
    private int userId;
    private long time;
    private String payOrder;
    /**
     * false on a new object, so a record whose flag was never set reads as not refunded.
     */
    private boolean refund;

    public int getId() {
        return id;
    }

    public String getPayOrder() {
        return payOrder;
    }

    public long getTime() {
        return time;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isRefund() {
        return refund;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPayOrder(String payOrder) {
        this.payOrder = payOrder;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
