package com.welrovel.bill.entity;

/**
 * A stock found by a search.
 */
public class StockSearchInfo {

    private String name;

    private String code;

    public StockSearchInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
