/*
 * Plain holder for one instalment entry: the repayment day and date as strings, an amount, a
 * service cost and a period count. It has getters and setters only, with no checks.
 */
package com.welrovel.bill.entity;

public class InstalmentInfo {

    private String repaymentDay;
    private String date;
    private double number;
    private double serviceCost;
    private int periods;

    public String getRepaymentDay() {
        return repaymentDay;
    }

    public void setRepaymentDay(String repaymentDay) {
        this.repaymentDay = repaymentDay;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public double getServiceCost() {
        return serviceCost;
    }

    public void setServiceCost(double serviceCost) {
        this.serviceCost = serviceCost;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }
}
