/*
 * Keeps a local LitePal record of notification ids: addNotify stores one, existsNotify checks
 * whether any row has that id, and clearNotifies removes every row.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.database.entity.Notify;

import org.litepal.LitePal;

public class NotifyRepository {

    public static void addNotify(int notifyId) {
        Notify notify = new Notify();
        notify.setNotifyId(notifyId);
        notify.save();
    }

    public static void clearNotifies() {
        LitePal.deleteAll(Notify.class);
    }

    public static boolean existsNotify(int notifyId) {
        return LitePal.where("notifyId = ?", notifyId + "").findFirst(Notify.class) != null;
    }
}
