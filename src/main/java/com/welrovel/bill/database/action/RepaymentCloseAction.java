/*
 * Records which repayment items the current user has closed, one row per repaymentType and
 * repaymentKey. Adding is idempotent, and the count tells whether a row exists.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.RepaymentClose;

import org.litepal.LitePal;

public class RepaymentCloseAction {

    /**
     * 添加关闭设置
     */
    public static void addRepaymentClose(int repaymentType, String repaymentKey) {
        // Looks for an existing row first, so repeated calls never insert a duplicate row.
        RepaymentClose repaymentClose = LitePal.where("repaymentKey = ? and userId = ? and repaymentType = ?", repaymentKey, MyApplication.getInstance().getCurrentUser().getId() + "", repaymentType + "").findFirst(RepaymentClose.class);
        if (repaymentClose == null) {
            repaymentClose = new RepaymentClose();
            repaymentClose.setRepaymentKey(repaymentKey);
            repaymentClose.setRepaymentType(repaymentType);
            repaymentClose.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            repaymentClose.save();
        }
    }

    /**
     * 查询指定关闭设置是否存在
     */
    public static int countRepaymentClose(int repaymentType, String repaymentKey) {
        // A result above 0 means the item was closed; with add being idempotent, this is normally
        // 0 or 1.
        return LitePal.where("userId = ? and repaymentKey = ? and repaymentType = ?", MyApplication.getInstance().getCurrentUser().getId() + "", repaymentKey, repaymentType + "")
                .count(RepaymentClose.class);
    }

}
