/*
 * Holds one row of a loan repayment schedule, split into a commercial part and a provident-fund
 * part that each carry a payment, principal, interest, rate and remaining balance, plus a period
 * number, a date string, a repayment-type code and the ids of the linked asset and loan. The class
 * only stores values and never computes or checks them, so any relation between payment, principal
 * and interest holds only if the caller sets it that way. A copy constructor gives an independent
 * row, and getters and setters expose each field.
 */
package com.welrovel.bill.entity;

public class LoanInfo {

    // 期数
    private int periods;
    // 日期
    private String date;
    // 房贷还款
    private double commercialLoanNumber;
    // 还款本金
    private double commercialLoanPrincipal;
    // 还款利息
    private double commercialLoanInterest;
    // 房贷利率
    private double commercialLoanRate;
    // 房贷剩余本金
    private double commercialLoanRemainder;
    // 公积金还款
    private double providentFundLoanNumber;
    // 公积金还款本金
    private double providentFundLoanPrincipal;
    // 公积金还款利息
    private double providentFundLoanInterest;
    // 公积金利率
    private double providentFundLoanRate;
    // 公积金剩余本金
    private double providentFundLoanRemainder;
    // 还款方式
    private int loanType;
    // asset id
    private long assetId;
    // 贷款id
    private long loanId;

    /**
     * Leaves every amount and id at zero and the date null, so a row built this way must be filled
     * through the setters before it means anything.
     */
    public LoanInfo() {
    }

    /**
     * Copies all fifteen fields one by one through the source's getters, so the copy can be
     * changed without touching the source; the date String is shared, which is harmless because
     * strings cannot change. A field added to the class must also be added here, or copies keep
     * its default value. Passing null throws a NullPointerException at the first getter call.
     */
    public LoanInfo(LoanInfo loanInfo) {
        this.periods = loanInfo.getPeriods();
        this.date = loanInfo.getDate();
        this.commercialLoanNumber = loanInfo.getCommercialLoanNumber();
        this.commercialLoanPrincipal = loanInfo.getCommercialLoanPrincipal();
        this.commercialLoanInterest = loanInfo.getCommercialLoanInterest();
        this.commercialLoanRate = loanInfo.getCommercialLoanRate();
        this.commercialLoanRemainder = loanInfo.getCommercialLoanRemainder();
        this.providentFundLoanNumber = loanInfo.getProvidentFundLoanNumber();
        this.providentFundLoanPrincipal = loanInfo.getProvidentFundLoanPrincipal();
        this.providentFundLoanInterest = loanInfo.getProvidentFundLoanInterest();
        this.providentFundLoanRate = loanInfo.getProvidentFundLoanRate();
        this.providentFundLoanRemainder = loanInfo.getProvidentFundLoanRemainder();
        this.loanType = loanInfo.getLoanType();
        this.assetId = loanInfo.getAssetId();
        this.loanId = loanInfo.getLoanId();
    }

    public long getAssetId() {
        return assetId;
    }

    public double getCommercialLoanInterest() {
        return commercialLoanInterest;
    }

    public double getCommercialLoanNumber() {
        return commercialLoanNumber;
    }

    public double getCommercialLoanPrincipal() {
        return commercialLoanPrincipal;
    }

    public double getCommercialLoanRate() {
        return commercialLoanRate;
    }

    public double getCommercialLoanRemainder() {
        return commercialLoanRemainder;
    }

    public String getDate() {
        return date;
    }

    public long getLoanId() {
        return loanId;
    }

    /**
     * Returns the repayment-type code exactly as stored; what each value means is decided by the
     * code that writes it and is not checked here.
     */
    public int getLoanType() {
        return loanType;
    }

    public int getPeriods() {
        return periods;
    }

    public double getProvidentFundLoanInterest() {
        return providentFundLoanInterest;
    }

    public double getProvidentFundLoanNumber() {
        return providentFundLoanNumber;
    }

    public double getProvidentFundLoanPrincipal() {
        return providentFundLoanPrincipal;
    }

    public double getProvidentFundLoanRate() {
        return providentFundLoanRate;
    }

    public double getProvidentFundLoanRemainder() {
        return providentFundLoanRemainder;
    }

    /**
     * Setters store values as given with no range checks, so negative amounts, rates or period
     * numbers are kept as they are.
     */
    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setCommercialLoanInterest(double commercialLoanInterest) {
        this.commercialLoanInterest = commercialLoanInterest;
    }

    public void setCommercialLoanNumber(double commercialLoanNumber) {
        this.commercialLoanNumber = commercialLoanNumber;
    }

    public void setCommercialLoanPrincipal(double commercialLoanPrincipal) {
        this.commercialLoanPrincipal = commercialLoanPrincipal;
    }

    public void setCommercialLoanRate(double commercialLoanRate) {
        this.commercialLoanRate = commercialLoanRate;
    }

    public void setCommercialLoanRemainder(double commercialLoanRemainder) {
        this.commercialLoanRemainder = commercialLoanRemainder;
    }

    /**
     * The date is kept as free text with no format parsed or enforced, so sorting rows by this
     * string only works if every writer uses the same format.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setLoanId(long loanId) {
        this.loanId = loanId;
    }

    public void setLoanType(int loanType) {
        this.loanType = loanType;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public void setProvidentFundLoanInterest(double providentFundLoanInterest) {
        this.providentFundLoanInterest = providentFundLoanInterest;
    }

    public void setProvidentFundLoanNumber(double providentFundLoanNumber) {
        this.providentFundLoanNumber = providentFundLoanNumber;
    }

    public void setProvidentFundLoanPrincipal(double providentFundLoanPrincipal) {
        this.providentFundLoanPrincipal = providentFundLoanPrincipal;
    }

    public void setProvidentFundLoanRate(double providentFundLoanRate) {
        this.providentFundLoanRate = providentFundLoanRate;
    }

    public void setProvidentFundLoanRemainder(double providentFundLoanRemainder) {
        this.providentFundLoanRemainder = providentFundLoanRemainder;
    }
}
