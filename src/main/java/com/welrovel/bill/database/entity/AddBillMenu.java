package com.welrovel.bill.database.entity;

/**
 * An entry of the add-bill menu: its name, whether it is shown, and its place (higher weight
 * first).
 */
public class AddBillMenu extends BaseLitePal {

    private String name;

    private boolean check;

    private int weight;

    public AddBillMenu() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
