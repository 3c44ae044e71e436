package com.welrovel.bill.database.entity;

/**
 * TabWeight
 */
public class TabWeight extends BaseLitePal {

    private String name;

    private int weight;

    public TabWeight() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
