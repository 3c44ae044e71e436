package com.welrovel.bill.entity;

/**
 * ReceiptInfo
 */
public class ReceiptInfo {

    private String name;

    private String num;

    private double cost;

    public ReceiptInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }
}
