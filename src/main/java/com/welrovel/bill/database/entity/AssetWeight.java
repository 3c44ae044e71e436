package com.welrovel.bill.database.entity;

/**
 * AssetWeight
 */
public class AssetWeight extends BaseLitePal {

    private int weight;

    private boolean notExpand;

    private String name;

    private long assetId;

    public AssetWeight() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAssetId() {
        return assetId;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }
}
