package com.welrovel.bill.entity;

/**
 * BillYear
 */
public class BillYear {

    private String pay;

    private String income;

    public BillYear() {
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
