/*
 * Records an adjustment to a loan for a given period, linked through loanId to a Loan's loanId. A
 * Loan can have a provident-fund part and a commercial part, and for each one this record keeps a
 * principal amount, an interest amount and an interest rate, so the two parts can be set
 * independently. It also carries its own id, the userId and the last update time. Access is
 * through plain getters and setters that do no validation.
 */
package com.welrovel.bill.database.entity;

public class LoanCustomize extends BaseLitePal {

    /**
     * 贷款调整的主键id
     */
    private long loanCustomizeId;

    /**
     * 关联贷款id
     */
    private long loanId;

    /**
     * 调整期数
     */
    private int periods;

    /**
     * 调整公积金贷款本金
     */
    private double providentFundLoanPrincipal;

    /**
     * 调整公积金贷款利息
     */
    private double providentFundLoanInterestNumber;

    /**
     * 调整公积金贷款利率，0.01对应1%
     */
    private double providentFundLoanInterest;

    /**
     * 调整商业贷款本金
     */
    private double commercialLoanPrincipal;

    /**
     * 调整商业贷款利息
     */
    private double commercialLoanInterestNumber;

    /**
     * 调整商业贷款利率，0.01对应1%
     */
    private double commercialLoanInterest;

    /**
     * 用户id
     */
    private int userId;

    /**
     * 上次更新时间
     */
    private long updateTime;

    /**
     * The rate is stored as a fraction; for example, a rate of 4.9% is held as 0.049.
     */
    public double getCommercialLoanInterest() {
        return commercialLoanInterest;
    }

    /**
     * Holds an interest amount, not a rate. The rate for the same commercial part is in
     * commercialLoanInterest.
     */
    public double getCommercialLoanInterestNumber() {
        return commercialLoanInterestNumber;
    }

    public double getCommercialLoanPrincipal() {
        return commercialLoanPrincipal;
    }

    public long getLoanCustomizeId() {
        return loanCustomizeId;
    }

    public long getLoanId() {
        return loanId;
    }

    /**
     * A single period number, not a range, identifies which period the adjustment belongs to.
     */
    public int getPeriods() {
        return periods;
    }

    public double getProvidentFundLoanInterest() {
        return providentFundLoanInterest;
    }

    /**
     * Holds an interest amount, not a rate. The rate for the provident-fund part is in
     * providentFundLoanInterest.
     */
    public double getProvidentFundLoanInterestNumber() {
        return providentFundLoanInterestNumber;
    }

    /**
     * Holds the principal amount for the provident-fund part, kept apart from the commercial
     * principal in commercialLoanPrincipal.
     */
    public double getProvidentFundLoanPrincipal() {
        return providentFundLoanPrincipal;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setCommercialLoanInterest(double commercialLoanInterest) {
        this.commercialLoanInterest = commercialLoanInterest;
    }

    public void setCommercialLoanInterestNumber(double commercialLoanInterestNumber) {
        this.commercialLoanInterestNumber = commercialLoanInterestNumber;
    }

    public void setCommercialLoanPrincipal(double commercialLoanPrincipal) {
        this.commercialLoanPrincipal = commercialLoanPrincipal;
    }

    public void setLoanCustomizeId(long loanCustomizeId) {
        this.loanCustomizeId = loanCustomizeId;
    }

    public void setLoanId(long loanId) {
        this.loanId = loanId;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public void setProvidentFundLoanInterest(double providentFundLoanInterest) {
        this.providentFundLoanInterest = providentFundLoanInterest;
    }

    public void setProvidentFundLoanInterestNumber(double providentFundLoanInterestNumber) {
        this.providentFundLoanInterestNumber = providentFundLoanInterestNumber;
    }

    public void setProvidentFundLoanPrincipal(double providentFundLoanPrincipal) {
        this.providentFundLoanPrincipal = providentFundLoanPrincipal;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
