/*
 * Holds one set of VIP prices: an id, a display text, and float amounts for the month, year and
 * forever plans and for the invitation, education and refund offers. It only stores and returns
 * these values. No method computes one price from another or checks that they are consistent.
 */
package com.welrovel.bill.http.entity;

/**
 * VIP价格
 */
public class Vip {

    /**
     * ID
     */
    private int id;

    /**
     * vip文案
     */
    private String msg;

    /**
     * 月费用
     */
    private float numMonth;

    /**
     * 年费用
     */
    private float numYear;

    /**
     * 永久费用
     */
    private float numForever;

    /**
     * 邀请链接价格
     */
    private float numInvitation;

    /**
     * 教育优惠价格
     */
    private float numEdu;

    /**
     * 退款优惠价格
     */
    private float numRefund;

    /**
     * Getters and setters are in alphabetical order by field name.
     */
    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public float getNumEdu() {
        return numEdu;
    }

    public float getNumForever() {
        return numForever;
    }

    public float getNumInvitation() {
        return numInvitation;
    }

    public float getNumMonth() {
        return numMonth;
    }

    /**
     * Returns the refund-offer price as stored. Nothing here ties it to numMonth or numYear.
     */
    public float getNumRefund() {
        return numRefund;
    }

    public float getNumYear() {
        return numYear;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the value as given, with no check on range or sign. Because it is a float, a decimal
     * amount such as 0.1 is kept only approximately.
     */
    public void setNumEdu(float numEdu) {
        this.numEdu = numEdu;
    }

    public void setNumForever(float numForever) {
        this.numForever = numForever;
    }

    public void setNumInvitation(float numInvitation) {
        this.numInvitation = numInvitation;
    }

    public void setNumMonth(float numMonth) {
        this.numMonth = numMonth;
    }

    public void setNumRefund(float numRefund) {
        this.numRefund = numRefund;
    }

    public void setNumYear(float numYear) {
        this.numYear = numYear;
    }
}
