package com.welrovel.bill.entity;

/**
 * Plain holder for an amount, a service value and a period count, with getters and setters and no
 * checks.
 */
public class InstalmentSelfInfo {
    private double number;
    private double service;
    private int periods;

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public double getService() {
        return service;
    }

    public void setService(double service) {
        this.service = service;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }
}
