package com.welrovel.bill.entity;

/**
 * Bank
 */
public class Bank {

    private String name;

    private String icon;

    public Bank() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
