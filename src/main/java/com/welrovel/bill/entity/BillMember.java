package com.welrovel.bill.entity;

/**
 * What one member of a shared book spent or earned.
 */
public class BillMember {

    private int userId;

    private String userName;

    private double cost;

    public BillMember() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }
}
