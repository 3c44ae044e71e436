package com.welrovel.bill.database.entity;

/**
 * The place of a main-screen function tab (higher weight first).
 */
public class FunctionWeight extends BaseLitePal {

    private String name;

    private int weight;

    public FunctionWeight() {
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
