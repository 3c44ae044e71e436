/*
 * Holds one labelled group of entries for display, tagged with an int type code. The entries are
 * kept as an untyped list, so one group can hold items of differing classes.
 */
package com.welrovel.bill.entity;

import java.util.List;

public class AssetShowParent {
    /**
     * The four type codes are the distinct values 1 to 4. The constructor and setType accept any
     * int and check nothing.
     */
    public static final int TYPE_ASSET = 1;
    public static final int TYPE_REIMBURSEMENT = 2;
    public static final int TYPE_DEBT = 3;
    public static final int TYPE_STOCK = 4;
    private int type;
    private String name;
    /**
     * Declared as List<Object>, so readers must cast each entry themselves. The list is stored by
     * reference, not copied.
     */
    private List<Object> assetListInfoList;
    public AssetShowParent(int type, String name, List<Object> assetListInfoList) {
        this.type = type;
        this.name = name;
        this.assetListInfoList = assetListInfoList;
    }

    public List<Object> getAssetListInfoList() {
        return assetListInfoList;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setAssetListInfoList(List<Object> assetListInfoList) {
        this.assetListInfoList = assetListInfoList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
