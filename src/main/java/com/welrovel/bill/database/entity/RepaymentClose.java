/*
 * Marks, per user, a key for which automatic repayment bill generation is turned off.
 * repaymentType tells bill repayments from loan repayments using the two TYPE_ constants.
 */
package com.welrovel.bill.database.entity;

public class RepaymentClose extends BaseLitePal {

    /**
     * Values for repaymentType. A new instance holds 0, which matches neither constant.
     */
    public static final int TYPE_BILL_REPAYMENT = 1;
    public static final int TYPE_LOAN_REPAYMENT = 2;

    /**
     * 关闭自动生成账单的标识
     */
    private String repaymentKey;

    /**
     * 账单类型
     */
    private int repaymentType;

    /**
     * 用户 id
     */
    private int userId;

    public String getRepaymentKey() {
        return repaymentKey;
    }

    public int getRepaymentType() {
        return repaymentType;
    }

    public int getUserId() {
        return userId;
    }

    public void setRepaymentKey(String repaymentKey) {
        this.repaymentKey = repaymentKey;
    }

    public void setRepaymentType(int repaymentType) {
        this.repaymentType = repaymentType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
