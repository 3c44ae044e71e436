package com.welrovel.bill.entity;

/**
 * AssetTypeInfo
 */
public class AssetTypeInfo {

    private String name;

    private String icon;

    private int type;

    public AssetTypeInfo() {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
