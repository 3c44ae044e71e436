/*
 * Groups StockAssetInfo items under a named heading, together with a type, weight, collapse flag
 * and total. Like StockAssetParent, it sorts by weight from highest to lowest. Two groups with the
 * same name count as equal whatever their other fields hold.
 */
package com.welrovel.bill.entity;

import java.util.List;
import java.util.Objects;

public class StockParent implements Comparable<StockParent> {
    private String name;
    private int type;
    private boolean notExpand;
    private int weight;
    private List<StockAssetInfo> stockList;
    private double totalNum;

    /**
     * Sets only name and type; weight stays 0, stockList null and notExpand false until they are
     * set.
     */
    public StockParent(String name, int type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public int compareTo(StockParent o) {
        // Comparing a weight-8 group to a weight-3 group returns 3 - 8 = -5, so the heavier group
        // comes first.
        return o.getWeight() - weight;
    }

    public StockParent() {
    }

    @Override
    public boolean equals(Object obj) {
        StockParent stockAssetParent = (StockParent) obj;
        return Objects.equals(name, stockAssetParent.name);
    }

    public String getName() {
        return name;
    }

    public List<StockAssetInfo> getStockList() {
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

    public void setStockList(List<StockAssetInfo> stockList) {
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
