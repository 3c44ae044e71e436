/*
 * Groups StockAsset entities under a named heading, together with a type, a weight used for
 * ordering, a collapse flag and a total. Sorting a list of these puts higher weights first.
 * Equality looks only at name, so lookups such as List.contains or indexOf match groups by name
 * regardless of type, weight or contents.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.StockAsset;

import java.util.List;
import java.util.Objects;

public class StockAssetParent implements Comparable<StockAssetParent> {
    private String name;
    private int type;
    private boolean notExpand;
    private int weight;
    private List<StockAsset> stockList;
    private double totalNum;

    @Override
    public int compareTo(StockAssetParent o) {
        // Reversing the operands gives descending order by weight. With weights 5 and 2, comparing
        // the 5 group to the 2 group gives 2 - 5 = -3, so the 5 group sorts first.
        return o.getWeight() - weight;
    }

    @Override
    public boolean equals(Object obj) {
        StockAssetParent stockAssetParent = (StockAssetParent) obj;
        return Objects.equals(name, stockAssetParent.name);
    }

    public String getName() {
        return name;
    }

    public List<StockAsset> getStockList() {
        return stockList;
    }

    public double getTotalNum() {
        return totalNum;
    }

    public int getType() {
        return type;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isNotExpand() {
        return notExpand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotExpand(boolean notExpand) {
        this.notExpand = notExpand;
    }

    public void setStockList(List<StockAsset> stockList) {
        this.stockList = stockList;
    }

    public void setTotalNum(double totalNum) {
        this.totalNum = totalNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
