package com.welrovel.bill.database.entity;

/**
 * A VIP order that still has to be checked with the server.
 */
public class OpenVip extends BaseLitePal {

    private int userId;

    private String outTradeNo;

    public OpenVip() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
