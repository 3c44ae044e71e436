package com.welrovel.bill.database.entity;

/**
 * AddBillMenu
 */
public class AddBillMenu extends BaseLitePal {

    private boolean check;

    private String name;

    private int weight;

    public AddBillMenu() {
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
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
