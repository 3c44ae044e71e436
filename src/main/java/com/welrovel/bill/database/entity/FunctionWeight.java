package com.welrovel.bill.database.entity;

/**
 * FunctionWeight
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
