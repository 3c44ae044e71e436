/*
 * Stores one interest-rate change of a given type. Its effective date is kept both as a yyyyMMdd
 * string and as the timestamp of that day's midnight, together with the one-year and five-year
 * rates.
 */
package com.welrovel.bill.database.entity;

public class LoanInterest extends BaseLitePal {

    /**
     * Values for type. This numbering differs from Loan's loan-type constants, where commercial is
     * 1, so the two sets cannot be passed between each other.
     */
    public static final int TYPE_PROVIDENT_FUND = 1;
    public static final int TYPE_COMMERCIAL = 2;
    public static final int TYPE_LPR = 3;

    /**
     * 利率更新的时间，数据格式为：20220120
     */
    private String changeTime;

    /**
     * 利率更新的时间，存储该日期0点0分0秒0毫秒  的时间戳
     */
    private long time;

    /**
     * 1年期利率
     */
    private double interestOne;

    /**
     * 5年期利率
     */
    private double interestFive;

    /**
     * 利率类型
     */
    private int type;

    public String getChangeTime() {
        return changeTime;
    }

    public double getInterestFive() {
        return interestFive;
    }

    public double getInterestOne() {
        return interestOne;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public void setInterestFive(double interestFive) {
        this.interestFive = interestFive;
    }

    public void setInterestOne(double interestOne) {
        this.interestOne = interestOne;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Formats all five fields for logging, with changeTime in quotes.
        return "LoanInterest{" +
                "changeTime='" + changeTime + '\'' +
                ", time=" + time +
                ", interestOne=" + interestOne +
                ", interestFive=" + interestFive +
                ", type=" + type +
                '}';
    }
}
