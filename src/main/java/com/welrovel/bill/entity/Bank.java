package com.welrovel.bill.entity;

/**
 * A bank offered as an asset: icon name and bank name.
 */
public class Bank {

    private String icon;

    private String name;

    public Bank() {
    }

    public Bank(String icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
