/*
 * Gathers summary figures for one user: identity, bill counts, pay and income totals, and the
 * days, items and months that stand out. It uses plain fields with getters and setters and
 * computes nothing itself, so every value is whatever a caller set, and unset fields stay null or
 * 0. Many values come in pairs, a label saying where and a double saying how much. The two halves
 * of a pair are set separately, so callers must keep them consistent.
 */
package com.welrovel.bill.entity;

public class YearInfo {

    /**
     * Identity of the user the summary belongs to; both strings are stored exactly as given.
     */
    private String userName;

    private String userToken;

    /**
     * A long, while the day fields below are strings, so the start point and the named days are
     * kept in different forms.
     */
    private long registerTime;

    private int userNumber;

    /**
     * recordDays and userNumber are plain ints; nothing here relates recordDays to registerTime.
     */
    private int recordDays;

    /**
     * Each total has a matching text field: pay goes with payInfo, and income with incomeInfo.
     */
    private double pay;

    private String payInfo;

    private double income;

    private String incomeInfo;

    private int billNumber;

    /**
     * The first bill is described by three separate fields, its day, info and cost, each set on
     * its own.
     */
    private String firstBillDay;

    private String firstBillInfo;

    private double firstBillCost;

    private String favoriteType;

    private int typeBillNumber;

    /**
     * Day labels are strings, each followed by the cost field it pairs with.
     */
    private String mostPayDay;

    private double mostPayDayCost;

    private String mostIncomeDay;

    private double mostIncomeDayCost;

    /**
     * Each info string is followed by the cost field it pairs with.
     */
    private String mostPayInfo;

    private double mostPayInfoCost;

    private String mostIncomeInfo;

    private double mostIncomeInfoCost;

    /**
     * Months are ints with no range check; a month that was never set reads as 0.
     */
    private int mostIncomeMonth;

    private double mostIncomeMonthCost;

    private int mostPayMonth;

    private double mostPayMonthCost;

    /**
     * Unlike the other pairs, the cost here is declared ahead of its day and info fields.
     */
    private double mostBillCost;

    private String mostBillDay;

    private String mostBillInfo;

    public int getBillNumber() {
        return billNumber;
    }

    public String getFavoriteType() {
        return favoriteType;
    }

    public double getFirstBillCost() {
        return firstBillCost;
    }

    public String getFirstBillDay() {
        return firstBillDay;
    }

    public String getFirstBillInfo() {
        return firstBillInfo;
    }

    public double getIncome() {
        return income;
    }

    public String getIncomeInfo() {
        return incomeInfo;
    }

    public double getMostBillCost() {
        return mostBillCost;
    }

    public String getMostBillDay() {
        return mostBillDay;
    }

    public String getMostBillInfo() {
        return mostBillInfo;
    }

    public String getMostIncomeDay() {
        return mostIncomeDay;
    }

    public double getMostIncomeDayCost() {
        return mostIncomeDayCost;
    }

    public String getMostIncomeInfo() {
        return mostIncomeInfo;
    }

    public double getMostIncomeInfoCost() {
        return mostIncomeInfoCost;
    }

    public int getMostIncomeMonth() {
        return mostIncomeMonth;
    }

    public double getMostIncomeMonthCost() {
        return mostIncomeMonthCost;
    }

    public String getMostPayDay() {
        return mostPayDay;
    }

    public double getMostPayDayCost() {
        return mostPayDayCost;
    }

    public String getMostPayInfo() {
        return mostPayInfo;
    }

    public double getMostPayInfoCost() {
        return mostPayInfoCost;
    }

    public int getMostPayMonth() {
        return mostPayMonth;
    }

    public double getMostPayMonthCost() {
        return mostPayMonthCost;
    }

    public double getPay() {
        return pay;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public int getRecordDays() {
        return recordDays;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public int getTypeBillNumber() {
        return typeBillNumber;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setBillNumber(int billNumber) {
        this.billNumber = billNumber;
    }

    public void setFavoriteType(String favoriteType) {
        this.favoriteType = favoriteType;
    }

    public void setFirstBillCost(double firstBillCost) {
        this.firstBillCost = firstBillCost;
    }

    public void setFirstBillDay(String firstBillDay) {
        this.firstBillDay = firstBillDay;
    }

    public void setFirstBillInfo(String firstBillInfo) {
        this.firstBillInfo = firstBillInfo;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setIncomeInfo(String incomeInfo) {
        this.incomeInfo = incomeInfo;
    }

    public void setMostBillCost(double mostBillCost) {
        this.mostBillCost = mostBillCost;
    }

    public void setMostBillDay(String mostBillDay) {
        this.mostBillDay = mostBillDay;
    }

    public void setMostBillInfo(String mostBillInfo) {
        this.mostBillInfo = mostBillInfo;
    }

    public void setMostIncomeDay(String mostIncomeDay) {
        this.mostIncomeDay = mostIncomeDay;
    }

    public void setMostIncomeDayCost(double mostIncomeDayCost) {
        this.mostIncomeDayCost = mostIncomeDayCost;
    }

    public void setMostIncomeInfo(String mostIncomeInfo) {
        this.mostIncomeInfo = mostIncomeInfo;
    }

    public void setMostIncomeInfoCost(double mostIncomeInfoCost) {
        this.mostIncomeInfoCost = mostIncomeInfoCost;
    }

    public void setMostIncomeMonth(int mostIncomeMonth) {
        this.mostIncomeMonth = mostIncomeMonth;
    }

    public void setMostIncomeMonthCost(double mostIncomeMonthCost) {
        this.mostIncomeMonthCost = mostIncomeMonthCost;
    }

    public void setMostPayDay(String mostPayDay) {
        this.mostPayDay = mostPayDay;
    }

    public void setMostPayDayCost(double mostPayDayCost) {
        this.mostPayDayCost = mostPayDayCost;
    }

    public void setMostPayInfo(String mostPayInfo) {
        this.mostPayInfo = mostPayInfo;
    }

    public void setMostPayInfoCost(double mostPayInfoCost) {
        this.mostPayInfoCost = mostPayInfoCost;
    }

    public void setMostPayMonth(int mostPayMonth) {
        this.mostPayMonth = mostPayMonth;
    }

    public void setMostPayMonthCost(double mostPayMonthCost) {
        this.mostPayMonthCost = mostPayMonthCost;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setRecordDays(int recordDays) {
        this.recordDays = recordDays;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setTypeBillNumber(int typeBillNumber) {
        this.typeBillNumber = typeBillNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
