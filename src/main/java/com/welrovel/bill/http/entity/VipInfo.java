/*
 * Holds one VIP purchase record: the user id, the payment channel, the order number, the amount
 * paid as a double and the time the VIP was opened as a long. It only stores and returns these
 * values, with no link to the prices in Vip.
 */
package com.welrovel.bill.http.entity;

/**
 * vip 开通记录
 */
public class VipInfo {

    /**
     * 用户ID
     */
    private int userId;

    /**
     * 支付渠道
     */
    private String channel;

    /**
     * 订单号
     */
    private String payOrder;

    /**
     * 支付金额
     */
    private double payNumber;

    /**
     * 开通时间
     */
    private long payTime;

    public String getChannel() {
        return channel;
    }

    public double getPayNumber() {
        return payNumber;
    }

    public String getPayOrder() {
        return payOrder;
    }

    public long getPayTime() {
        return payTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Stores the amount as given, with no check on sign or rounding.
     */
    public void setPayNumber(double payNumber) {
        this.payNumber = payNumber;
    }

    public void setPayOrder(String payOrder) {
        this.payOrder = payOrder;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
