package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.Asset;

import java.util.Objects;

/**
 * An asset paired with an amount, and with that amount converted to CNY when the asset has a
 * conversion.
 */
public class GroupAsset {

    private Asset asset;

    private double number;

    private double cnyNumber;

    /**
     * Equality looks only at asset id, and hashCode hashes that same id, so equal objects hash
     * alike. asset must be non-null on both sides, or this throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupAsset that = (GroupAsset) o;
        return asset.getAssetId() == that.getAsset().getAssetId();
    }

    public Asset getAsset() {
        return asset;
    }

    /**
     * A cnyNumber of 0 means no conversion was set, so the raw number is returned. A real
     * converted value of exactly 0 also falls back to number.
     */
    public double getCnyNumber() {
        return cnyNumber == 0 ? number : cnyNumber;
    }

    public double getNumber() {
        return number;
    }

    @Override
    public int hashCode() {
        return asset == null ? 0 : Objects.hash(asset.getAssetId());
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public void setCnyNumber(double cnyNumber) {
        this.cnyNumber = cnyNumber;
    }

    public void setNumber(double number) {
        this.number = number;
    }
}
