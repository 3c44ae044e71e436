package com.welrovel.bill.database.entity;

/**
 * The place of a tab of the add-bill screen (higher weight first).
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
