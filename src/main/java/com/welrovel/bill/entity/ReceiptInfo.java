package com.welrovel.bill.entity;

/**
 * One line of a recognised receipt.
 */
public class ReceiptInfo {

    private String name;

    private int num;

    private double cost;

    public ReceiptInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }
}
