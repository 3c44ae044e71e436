/*
 * Describes one instalment plan linked to a bill id and an asset id. It holds the total period
 * count, a total amount, a per-period service amount, the time it enters the asset, the account
 * month, and int codes for the instalment kind, the fee method and the reminder. The codes are the
 * constants declared here and are stored as plain ints that the setters never check. Instances
 * sort by inAssetTime through compareTo, with the latest first.
 */
package com.welrovel.bill.database.entity;

import androidx.annotation.NonNull;

public class Instalment extends BaseLitePal implements Comparable<Instalment> {

    /**
     * Values for instalmentType.
     */
    public static final int INSTALMENT_TYPE_BILL = 1;
    public static final int INSTALMENT_TYPE_REPAYMENT = 2;
    public static final int INSTALMENT_TYPE_HOME_LOAN = 3;

    /**
     * 分期方式：1平均手续费，2首期手续费，3当期手续费，4末期手续费，5平均利息
     */
    public static final int SERVICE_TYPE_AVERAGE = 1;
    public static final int SERVICE_TYPE_FIRST = 2;
    public static final int SERVICE_TYPE_NOW = 3;
    public static final int SERVICE_TYPE_LAST = 4;
    public static final int SERVICE_TYPE_INTEREST = 5;
    public static final int SERVICE_TYPE_CORPUS = 6;

    /**
     * 提醒类型：0首期提醒，1末期提醒，2以后提醒，3不提醒
     */
    public static final int REMINDER_TYPE_FIRST = 0;
    /**
     * Reminder codes start at 0, and Java int fields default to 0. A new Instalment therefore
     * already has REMINDER_TYPE_FIRST in remainderType, while its serviceType and instalmentType
     * of 0 match none of their constants.
     */
    public static final int REMINDER_TYPE_END = 1;
    public static final int REMINDER_TYPE_WITHOUT_FIRST = 2;
    public static final int REMINDER_TYPE_WITHOUT_END = 3;

    private int userId;

    private long updateTime;

    private long instalmentId;

    private long assetId;

    /**
     * 账单id
     */
    private int billId;

    /**
     * 总期数
     */
    private int periods;

    private double totalNumber;

    /**
     * 每期的手续费（也可能利息）
     */
    private double serviceNumber;

    /**
     * 进入资产日
     */
    private long inAssetTime;

    /**
     * 记账月份
     */
    private String accountMonth;

    /**
     * 分期方式：1平均手续费，2首期手续费，3当期手续费，4末期手续费，5平均利息
     */
    private int serviceType;

    /**
     * 提醒类型：0首期提醒，1末期提醒，2以后提醒，3不提醒
     */
    private int remainderType;

    /**
     * Holds one of the INSTALMENT_TYPE_ codes.
     */
    private int instalmentType;

    private String selfInfo;


    /**
     * Sorts by inAssetTime in descending order. Example: if this is at 100 and o is at 200, time
     * is 100 and the result is 1, so this sorts after o. The method returns the sign instead of
     * casting the long difference to int, so a large gap cannot be cut down to a wrong sign. Equal
     * times give 0, leaving the order of such entries to whatever sort is used.
     */
    @Override
    public int compareTo(@NonNull Instalment o) {
        long time = o.inAssetTime - inAssetTime;
        if (time > 0) {
            return 1;
        } else if (time < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    public String getAccountMonth() {
        return accountMonth;
    }

    public long getAssetId() {
        return assetId;
    }

    public int getBillId() {
        return billId;
    }

    public long getInAssetTime() {
        return inAssetTime;
    }

    public long getInstalmentId() {
        return instalmentId;
    }

    public int getInstalmentType() {
        return instalmentType;
    }

    public int getPeriods() {
        return periods;
    }

    public int getRemainderType() {
        return remainderType;
    }

    public String getSelfInfo() {
        return selfInfo;
    }

    public double getServiceNumber() {
        return serviceNumber;
    }

    public int getServiceType() {
        return serviceType;
    }

    public double getTotalNumber() {
        return totalNumber;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAccountMonth(String accountMonth) {
        this.accountMonth = accountMonth;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setInAssetTime(long inAssetTime) {
        this.inAssetTime = inAssetTime;
    }

    public void setInstalmentId(long instalmentId) {
        this.instalmentId = instalmentId;
    }

    public void setInstalmentType(int instalmentType) {
        this.instalmentType = instalmentType;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public void setRemainderType(int remainderType) {
        this.remainderType = remainderType;
    }

    public void setSelfInfo(String selfInfo) {
        this.selfInfo = selfInfo;
    }

    public void setServiceNumber(double serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setTotalNumber(double totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
