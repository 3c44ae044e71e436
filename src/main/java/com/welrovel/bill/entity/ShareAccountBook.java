/*
 * Plain holder that pairs an account id with a user id and an effective time. It has no logic, no
 * validation and no equality beyond Object's, and unset fields stay 0.
 */
package com.welrovel.bill.entity;

public class ShareAccountBook {

    private long accountId;

    private int userId;

    private long effectiveTime;

    public long getAccountId() {
        return accountId;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
