package com.welrovel.bill.database.entity;

/**
 * The place and expanded state of an asset group (by name) or asset (by assetId) in lists.
 */
public class AssetWeight extends BaseLitePal {

    private long assetId;

    private String name;

    private int weight;

    private boolean notExpand;

    public AssetWeight() {
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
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

    public boolean isNotExpand() {
        return notExpand;
    }

    public void setNotExpand(boolean notExpand) {
        this.notExpand = notExpand;
    }
}
