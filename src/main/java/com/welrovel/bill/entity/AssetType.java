/*
 * Pairs a display name with a list of AssetTypeInfo entries; both can be replaced through setters.
 */
package com.welrovel.bill.entity;

import java.util.List;

public class AssetType {
    private String name;
    /**
     * Stored by reference, so later changes the caller makes to the same list show up here.
     */
    private List<AssetTypeInfo> typeList;

    public AssetType(String name, List<AssetTypeInfo> typeList) {
        this.name = name;
        this.typeList = typeList;
    }

    public String getName() {
        return name;
    }

    public List<AssetTypeInfo> getTypeList() {
        return typeList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeList(List<AssetTypeInfo> typeList) {
        this.typeList = typeList;
    }
}
