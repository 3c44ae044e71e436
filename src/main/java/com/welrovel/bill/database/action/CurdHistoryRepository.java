/*
 * Keeps a per-user queue of CurdHistory rows that mark records, by type and typeId, whose change
 * or deletion still has to reach the server. Every query and delete is scoped to the current
 * user's id from MyApplication, except findHistoryMatch, which uses the userId already on the
 * passed record. saveHistory stamps that userId and deduplicates before inserting; when the new
 * entry is a deletion, it first clears the same record's other pending actions. The finder methods
 * hand sync code the pending entries by type, action and account book.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CurdHistory;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import trace.LogHelper;

/**
 * CRUD 操作历史仓库，管理数据同步失败时的重试记录
 */
public class CurdHistoryRepository {

    /**
     * 添加操作历史记录（去重，如果已存在相同记录则不重复插入）
     */
    public static void saveHistory(CurdHistory curdHistory) {
        LogHelper.log("addHistory:  " + curdHistory.toString());
        // The userId must be set before findHistoryMatch runs, because that lookup reads it from
        // the record rather than from the current user.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        curdHistory.setUserId(userId);
        // actionType 为 0 时，先删除同一记录的其他操作类型的历史
        if (curdHistory.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
            LitePal.deleteAll(CurdHistory.class,
                    "userId = ? and type = ? and typeId = ? and actionType != ?",
                    userId + "", curdHistory.getType() + "", curdHistory.getTypeId() + "", "0");
        }
        // An identical userId/type/typeId/actionType row means the same action is already queued,
        // so the save is skipped and at most one row exists per combination.
        CurdHistory history = findHistoryMatch(curdHistory);
        if (history == null) {
            curdHistory.save();
        }
    }

    /**
     * 记录删除操作的历史（actionType 0）
     */
    public static void addDeleteHistory(int type, int typeId) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(type);
        curdHistory.setTypeId(typeId);
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        saveHistory(curdHistory);
    }

    /**
     * 清空当前用户的所有历史记录
     */
    public static void clearHistory() {
        // Removes every pending entry of the current user, whatever its type or action.
        LitePal.deleteAll(CurdHistory.class, "userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "");
    }

    /**
     * 删除指定类型和操作的历史记录
     */
    public static void deleteActionHistory(int type, int actionType, int typeId) {
        LitePal.deleteAll(CurdHistory.class,
                "userId = ? and type = ? and typeId = ? and actionType = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", type + "", typeId + "", actionType + "");
    }

    /**
     * 根据类型和ID删除所有历史记录
     */
    public static void deleteHistoryByTypeId(int type, long typeId) {
        // Unlike deleteActionHistory, this ignores actionType and clears both pending update and
        // pending delete entries for the record.
        LitePal.deleteAll(CurdHistory.class,
                "userId = ? and type = ? and typeId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", type + "", typeId + "");
    }

    /**
     * 删除指定的历史记录
     */
    public static void deleteHistory(CurdHistory curdHistory) {
        LogHelper.log("deleteHistory:  " + curdHistory);
        // Deletes by the record's own database row, so no user filter applies.
        curdHistory.delete();
    }

    /**
     * 查找当前账本中 actionType 为 0 的账单历史记录
     */
    public static List<CurdHistory> findBookAddHistory() {
        // Entries are matched by the billBookId stored on the history row itself, and a null
        // result becomes an empty list so callers can iterate without a check.
        List<CurdHistory> curdHistories = LitePal.where("userId = ? and type = 1 and actionType = 0 and billBookId = ? ",
                MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "").find(CurdHistory.class);
        if (curdHistories == null) {
            curdHistories = new ArrayList<>();
        }
        return curdHistories;
    }

    /**
     * 查找当前账本中 actionType 为 1 的账单历史记录
     */
    public static List<CurdHistory> findBookUpdateHistory() {
        // The book is found through a subquery on the bill table, so only updates whose bill still
        // exists locally in that book are returned.
        List<CurdHistory> curdHistories = LitePal.where("userId = ? and type = 1 and actionType = 1 and typeId in (select billId from bill where bookId = ?)",
                MyApplication.getInstance().getCurrentUser().getId() + "", MyApplication.getInstance().getAccountBook().getAccountBookId() + "").find(CurdHistory.class);
        if (curdHistories == null) {
            curdHistories = new ArrayList<>();
        }
        return curdHistories;
    }

    /**
     * 查找匹配的历史记录（userId + type + typeId + actionType 完全一致）
     */
    public static CurdHistory findHistoryMatch(CurdHistory curdHistory) {
        // Used both by saveHistory for deduplication and by the loan merge code to see whether a
        // record has local changes still pending.
        return LitePal.where(
                "userId = ? and type = ? and typeId = ? and actionType = ?",
                curdHistory.getUserId() + "", curdHistory.getType() + "",
                curdHistory.getTypeId() + "", curdHistory.getActionType() + "")
                .findFirst(CurdHistory.class);
    }

    /**
     * 查找当前用户的所有历史记录
     */
    public static List<CurdHistory> findAllHistory() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").find(CurdHistory.class);
    }

    /**
     * 根据类型查找历史记录
     */
    public static List<CurdHistory> findHistoryByType(int type) {
        return LitePal.where("userId = ? and type = ?", MyApplication.getInstance().getCurrentUser().getId() + "", type + "").find(CurdHistory.class);
    }

    /**
     * 根据类型和操作类型查找历史记录
     */
    public static List<CurdHistory> findHistoryByTypeAndAction(int type, int actionType) {
        List<CurdHistory> curdHistories = LitePal.where(
                "userId = ? and type = ? and actionType = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", type + "", actionType + "")
                .find(CurdHistory.class);
        if (curdHistories == null) {
            curdHistories = new ArrayList<>();
        }
        return curdHistories;
    }

    /**
     * 查找所有非账单类型（type != 1）的历史记录
     */
    public static List<CurdHistory> findNonBillHistory() {
        return LitePal.where("userId = ? and type != ?", MyApplication.getInstance().getCurrentUser().getId() + "", "1").find(CurdHistory.class);
    }

    /**
     * 查找类型既不是 1 也不是 15 的历史记录
     */
    public static List<CurdHistory> findSyncableHistory() {
        // Returns entries of every type except 1 and 15, still limited to the current user.
        return LitePal.where("userId = ? and type != ? and type != ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        "1",
                        "15")
                .find(CurdHistory.class);
    }
}
