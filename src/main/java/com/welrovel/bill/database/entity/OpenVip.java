package com.welrovel.bill.database.entity;

/**
 * OpenVip
 */
public class OpenVip extends BaseLitePal {

    private String outTradeNo;

    private int userId;

    public OpenVip() {
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
