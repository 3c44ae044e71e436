package com.welrovel.bill.entity;

/**
 * A category and its total in the year report.
 */
public class YearInfoCategory {

    private String name;

    private double cost;

    public YearInfoCategory() {
    }

    public YearInfoCategory(String name, double cost) {
        this.name = name;
        this.cost = cost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }
}
