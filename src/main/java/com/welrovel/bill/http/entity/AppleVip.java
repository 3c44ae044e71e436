/*
 * Groups the data an Apple purchase carries: the buying user's id, the payment payload string, the
 * product id and a pay type code. Fields are set and read through plain accessors without
 * validation, so a null payload or product id is stored as is.
 */
package com.welrovel.bill.http.entity;

public class AppleVip {

    /**
     * 用户id
     */
    private int userId;
    /**
     * 苹果支付信息
     */
    private String payLoad;
    /**
     * 商品id
     */
    private String productId;
    /**
     * 支付类型
     */
    private int payType;

    public String getPayLoad() {
        return payLoad;
    }

    public int getPayType() {
        return payType;
    }

    public String getProductId() {
        return productId;
    }

    public int getUserId() {
        return userId;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Prints every field, payLoad included, so the whole payment payload string appears wherever
     * this text is logged.
     */
    @Override
    public String toString() {
        return "AppleVip{" +
                "userId=" + userId +
                ", payLoad='" + payLoad + '\'' +
                ", productId='" + productId + '\'' +
                ", payType=" + payType +
                '}';
    }
}
