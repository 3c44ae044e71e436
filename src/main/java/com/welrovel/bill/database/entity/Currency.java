/*
 * Holds one currency's code, name, symbol, rate and a position weight used for ordering. Sorting
 * these puts higher weights first. getSymbol falls back to the code when no symbol is set.
 * getCurrentRate scales the stored rate by a factor that CurrencyAction's rate map keeps for a
 * given finance currency code.
 */
package com.welrovel.bill.database.entity;

import android.text.TextUtils;

import com.welrovel.bill.database.action.CurrencyAction;

public class Currency extends BaseLitePal implements Comparable<Currency> {

    private String currencyCode;
    private String currencyName;
    private double rate;
    private String symbol;
    private int positionWeight;

    /**
     * The argument's weight minus this one's gives descending order by positionWeight: with
     * weights 5 and 2, comparing the 2 against the 5 yields 3, so the 5 sorts first.
     */
    @Override
    public int compareTo(Currency currency) {
        return currency.getPositionWeight() - getPositionWeight();
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public double getRate() {
        return rate;
    }

    /**
     * A null or empty symbol returns currencyCode instead, so callers get the code as a display
     * fallback.
     */
    public String getSymbol() {
        if (TextUtils.isEmpty(symbol)) {
            return currencyCode;
        } else {
            return symbol;
        }
    }

    public int getPositionWeight() {
        return positionWeight;
    }

    public void setPositionWeight(int positionWeight) {
        this.positionWeight = positionWeight;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * "CNY" returns the stored rate as is, and so does a code missing from the rate map. Otherwise
     * the rate is multiplied by the mapped factor, so a rate of 0.5 with a factor of 2 gives 1.0.
     */
    public double getCurrentRate(String financeCurrencyCode) {
        if ("CNY".equals(financeCurrencyCode)) {
            return rate;
        }
        if (CurrencyAction.getRateMap().containsKey(financeCurrencyCode)) {
            return rate * CurrencyAction.getRateMap().get(financeCurrencyCode);
        } else {
            return rate;
        }
    }
}
