/*
 * Bundles filtered bills, transfers or stock records together with a set of Integer ids. Every
 * field is public and also has a getter, so callers share the same objects.
 */
package com.welrovel.bill.entity;

import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.StockInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterInfo {

    public List<Bill> billList;

    public List<TransferInfo> transList;

    /**
     * Starts as an empty HashSet, so it is never null unless setGroupDisplayFirstIds is passed
     * null.
     */
    public Set<Integer> groupDisplayFirstIds = new HashSet<>();

    public List<StockInfo> stockInfoList;

    /**
     * Leaves stockInfoList null, so callers check it before use.
     */
    public FilterInfo(List<Bill> billList, List<TransferInfo> transList) {
        this.billList = billList;
        this.transList = transList;
    }

    /**
     * Sets billList to a new empty list but leaves transList null, so iterating the bills finds
     * nothing while any use of transList meets null.
     */
    public FilterInfo(List<StockInfo> stockInfoList) {
        this.billList = new ArrayList<>();
        this.stockInfoList = stockInfoList;
    }

    public List<Bill> getBillList() {
        return billList;
    }

    public Set<Integer> getGroupDisplayFirstIds() {
        return groupDisplayFirstIds;
    }

    public List<StockInfo> getStockInfoList() {
        return stockInfoList;
    }

    public List<TransferInfo> getTransList() {
        return transList;
    }

    public void setBillList(List<Bill> billList) {
        this.billList = billList;
    }

    public void setGroupDisplayFirstIds(Set<Integer> groupDisplayFirstIds) {
        this.groupDisplayFirstIds = groupDisplayFirstIds;
    }

    public void setStockInfoList(List<StockInfo> stockInfoList) {
        this.stockInfoList = stockInfoList;
    }

    public void setTransList(List<TransferInfo> transList) {
        this.transList = transList;
    }
}
