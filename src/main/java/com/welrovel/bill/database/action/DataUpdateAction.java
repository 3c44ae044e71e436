/*
 * Records, for the current user and each data type, the last time that data changed, either as one
 * type-wide row (bookId null or 0) or as one row per book. The update methods find the matching
 * row and overwrite its time or insert a new row, and the max queries read those times back. Every
 * query filters by MyApplication's current user, so a current user must be set before any call.
 */
package com.welrovel.bill.database.action;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.DataUpdate;

import org.litepal.LitePal;

public class DataUpdateAction {

    /**
     * Takes the largest time over all rows of the type, type-wide and per-book alike.
     */
    public static long getMaxUpdateTimeForType(int type) {
        return LitePal.where("userId = ? and type = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        type + "")
                .max(DataUpdate.class, "updateTime", long.class);
    }

    public static long getMaxUpdateTimeForBook(int type, long bookId) {
        return LitePal.where("userId = ? and type = ? and bookId = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        type + "",
                        bookId + "")
                .max(DataUpdate.class, "updateTime", long.class);
    }

    /**
     * Any row of the current user, with no type filter or ordering.
     */
    public static DataUpdate getFirstDataUpdate() {
        return LitePal.where("userId = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "")
                .findFirst(DataUpdate.class);
    }

    /**
     * Removes every row of the current user, both type-wide and per-book.
     */
    public static void clearDataUpdates() {
        String[] deleteBill = new String[]{"userId = ?", MyApplication.getInstance().getCurrentUser().getId() + ""};
        LitePal.deleteAll(DataUpdate.class, deleteBill);
    }

    /**
     * Matches any row of the type whatever its bookId, so a per-book row can be returned.
     */
    public static DataUpdate findDataUpdate(int type) {
        return LitePal.where("userId = ? and type = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        type + "")
                .findFirst(DataUpdate.class);
    }

    public static DataUpdate findDataUpdateForBook(int type, long bookId) {
        return LitePal.where("userId = ? and type = ? and bookId = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        type + "",
                        bookId + "")
                .findFirst(DataUpdate.class);
    }

    /**
     * Only the type-wide row is matched here, unlike findDataUpdate, so a per-book row of the same
     * type is never overwritten; a newly created row leaves bookId unset.
     */
    public static void updateDataUpdate(long updateTime, int type) {
        LogUtils.e("updateDataUpdate:  " + type + "   " + TimeUtils.millis2String(updateTime));
        DataUpdate dataUpdate = LitePal.where("userId = ? and type = ? and (bookId is null or bookId = 0)",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        type + "")
                .findFirst(DataUpdate.class);
        if (dataUpdate != null) {
            dataUpdate.setUpdateTime(updateTime);
        } else {
            dataUpdate = new DataUpdate();
            dataUpdate.setType(type);
            dataUpdate.setUpdateTime(updateTime);
            dataUpdate.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        }

        dataUpdate.save();
    }

    /**
     * Matches the exact book row; when it is absent, creates one carrying the bookId so later
     * calls update it instead of adding another.
     */
    public static void updateBookDataUpdate(long updateTime, int type, long bookId) {
        LogUtils.e("updateDataUpdate:  " + type + "   " + TimeUtils.millis2String(updateTime));
        DataUpdate dataUpdate = findDataUpdateForBook(type, bookId);
        if (dataUpdate != null) {
            dataUpdate.setUpdateTime(updateTime);
        } else {
            dataUpdate = new DataUpdate();
            dataUpdate.setType(type);
            dataUpdate.setUpdateTime(updateTime);
            dataUpdate.setBookId(bookId);
            dataUpdate.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        }

        dataUpdate.save();
    }
}
