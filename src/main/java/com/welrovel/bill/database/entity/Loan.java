/*
 * Describes a loan tied to an asset: its loan kind, fixed or LPR rate, equal-payment or
 * equal-principal repayment, and LPR repricing cycle. It keeps separate amounts and rates for the
 * commercial and provident-fund parts, along with the period count, LPR spread, repricing date,
 * first repayment time and interest-adjustment month. The int codes are the constants declared
 * here and are stored without checks. A Loan can travel through an Android Parcel: writeToParcel
 * writes each declared field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.welrovel.bill.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Loan extends BaseLitePal implements Parcelable {

    /**
     * Values for loanType. This numbering differs from LoanInterest, where provident fund is 1 and
     * commercial is 2, so the two sets cannot be swapped.
     */
    public static final int TYPE_COMMERCIAL = 1;
    public static final int TYPE_PROVIDENT_FUND = 2;
    public static final int TYPE_GROUP = 3;

    /**
     * Values for interestType.
     */
    public static final int INTEREST_FIXED = 1;
    public static final int INTEREST_LPR = 2;

    /**
     * Values for repricingCycleType. The codes jump from 3 to 5, so 4 is not a defined cycle.
     */
    public static final int REPRICING_CYCLE_ONE = 1;
    public static final int REPRICING_CYCLE_THREE_MONTH = 2;
    public static final int REPRICING_CYCLE_SIX_MONTH = 3;
    public static final int REPRICING_CYCLE_FIVE = 5;

    /**
     * Values for repaymentType.
     */
    public static final int EQUALITY_INTEREST = 1;
    public static final int EQUALITY_CORPUS = 2;

    /**
     * 主键id
     */
    private long loanId;

    /**
     * 关联资产id
     */
    private long assetId;

    /**
     * 贷款类型，1商业贷款、2公积金贷款、3组合贷款
     */
    private int loanType;

    /**
     * 利率方式，1固定利率，2浮动利率（LPR）
     */
    private int interestType;

    /**
     * 还款方式,1等额本息，2等额本金
     */
    private int repaymentType;

    /**
     * lpr重新定价方式
     */
    private int repricingCycleType;

    /**
     * 商业贷款金额
     */
    private double commercialLoanNum;

    /**
     * 公积金贷款金额
     */
    private double providentFundLoanNum;

    /**
     * 还款期数
     */
    private int periodsNum;

    /**
     * 公积金贷款利率
     */
    private double providentFundLoanInterest;

    /**
     * 商业贷款利率
     */
    private double commercialLoanInterest;

    /**
     * LPR加点
     */
    private double lprAddNum;

    /**
     * 重新定价日
     */
    private String repricingDate;

    /**
     * 首个还款日
     */
    private long firstRepaymentTime;

    /**
     * 提前调息日
     */
    private int adjustInterestMonth;

    /**
     * 用户id
     */
    private int userId;

    /**
     * 上次更新时间
     */
    private long updateTime;

    /**
     * Leaves every field at its Java default: ids and amounts are 0, repricingDate is null, and
     * every type code is 0, which matches none of the constants above.
     */
    public Loan() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, from loanType through
     * updateTime. Parcel values are read by position, so reordering, adding or removing a field on
     * one side only would shift every later read onto the wrong data. Fields inherited from
     * BaseLitePal are not read here.
     */
    protected Loan(Parcel in) {
        loanType = in.readInt();
        interestType = in.readInt();
        repaymentType = in.readInt();
        repricingCycleType = in.readInt();
        commercialLoanNum = in.readDouble();
        providentFundLoanNum = in.readDouble();
        periodsNum = in.readInt();
        providentFundLoanInterest = in.readDouble();
        commercialLoanInterest = in.readDouble();
        lprAddNum = in.readDouble();
        // If null was written, readString returns null, so a null repricingDate comes back as
        // null.
        repricingDate = in.readString();
        firstRepaymentTime = in.readLong();
        adjustInterestMonth = in.readInt();
        loanId = in.readLong();
        assetId = in.readLong();
        userId = in.readInt();
        updateTime = in.readLong();
    }

    /**
     * Android rebuilds a Loan from a Parcel through this public static field named CREATOR.
     * createFromParcel hands the work to the Parcel constructor.
     */
    public static final Creator<Loan> CREATOR = new Creator<Loan>() {
        @Override
        public Loan createFromParcel(Parcel in) {
            return new Loan(in);
        }

        @Override
        public Loan[] newArray(int size) {
            // Returns an array whose slots all start as null.
            return new Loan[size];
        }
    };

    public int getAdjustInterestMonth() {
        return adjustInterestMonth;
    }

    public long getAssetId() {
        return assetId;
    }

    public double getCommercialLoanInterest() {
        return commercialLoanInterest;
    }

    public double getCommercialLoanNum() {
        return commercialLoanNum;
    }

    public long getFirstRepaymentTime() {
        return firstRepaymentTime;
    }

    public int getInterestType() {
        return interestType;
    }

    public long getLoanId() {
        return loanId;
    }

    public int getLoanType() {
        return loanType;
    }

    public double getLprAddNum() {
        return lprAddNum;
    }

    public int getPeriodsNum() {
        return periodsNum;
    }

    public double getProvidentFundLoanInterest() {
        return providentFundLoanInterest;
    }

    public double getProvidentFundLoanNum() {
        return providentFundLoanNum;
    }

    public int getRepaymentType() {
        return repaymentType;
    }

    public int getRepricingCycleType() {
        return repricingCycleType;
    }

    public String getRepricingDate() {
        return repricingDate;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAdjustInterestMonth(int adjustInterestMonth) {
        this.adjustInterestMonth = adjustInterestMonth;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setCommercialLoanInterest(double commercialLoanInterest) {
        this.commercialLoanInterest = commercialLoanInterest;
    }

    public void setCommercialLoanNum(double commercialLoanNum) {
        this.commercialLoanNum = commercialLoanNum;
    }

    public void setFirstRepaymentTime(long firstRepaymentTime) {
        this.firstRepaymentTime = firstRepaymentTime;
    }

    public void setInterestType(int interestType) {
        this.interestType = interestType;
    }

    public void setLoanId(long loanId) {
        this.loanId = loanId;
    }

    public void setLoanType(int loanType) {
        this.loanType = loanType;
    }

    public void setLprAddNum(double lprAddNum) {
        this.lprAddNum = lprAddNum;
    }

    public void setPeriodsNum(int periodsNum) {
        this.periodsNum = periodsNum;
    }

    public void setProvidentFundLoanInterest(double providentFundLoanInterest) {
        this.providentFundLoanInterest = providentFundLoanInterest;
    }

    public void setProvidentFundLoanNum(double providentFundLoanNum) {
        this.providentFundLoanNum = providentFundLoanNum;
    }

    public void setRepaymentType(int repaymentType) {
        this.repaymentType = repaymentType;
    }

    public void setRepricingCycleType(int repricingCycleType) {
        this.repricingCycleType = repricingCycleType;
    }

    public void setRepricingDate(String repricingDate) {
        this.repricingDate = repricingDate;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // A value of 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(loanType);
        dest.writeInt(interestType);
        dest.writeInt(repaymentType);
        dest.writeInt(repricingCycleType);
        dest.writeDouble(commercialLoanNum);
        dest.writeDouble(providentFundLoanNum);
        dest.writeInt(periodsNum);
        dest.writeDouble(providentFundLoanInterest);
        dest.writeDouble(commercialLoanInterest);
        dest.writeDouble(lprAddNum);
        dest.writeString(repricingDate);
        dest.writeLong(firstRepaymentTime);
        dest.writeInt(adjustInterestMonth);
        dest.writeLong(loanId);
        dest.writeLong(assetId);
        dest.writeInt(userId);
        dest.writeLong(updateTime);
    }
}
