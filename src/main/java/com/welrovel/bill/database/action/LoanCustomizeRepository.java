/*
 * Persists per-period loan customization rows for the current user and mirrors each change to the
 * server through HttpManager. Saving or marking a row writes it locally first and then pushes it.
 * Any network failure or non-success code queues a CurdHistory entry of type TYPE_LOAN_CUSTOMIZE
 * so a later sync can retry. mergeCustomizes goes the other way, applying server rows unless a
 * local entry is still queued or the local copy is at least as new. Deleting by loan removes rows
 * locally and sends a delete request for each one.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.LoanCustomize;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

/**
 * 贷款分期自定义记录数据仓库
 */
public class LoanCustomizeRepository {

    /**
     * 保存期数自定义修改记录
     */
    public static void saveCustomize(LoanCustomize customize) {
        customize.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        // This timestamp is what mergeCustomizes later compares against server copies, so a local
        // save beats any server row with an older updateTime.
        customize.setUpdateTime(System.currentTimeMillis());
        // A zero loanCustomizeId marks a new row, which gets a random id unused by this user.
        // Unlike saveLoan, no existing row is looked up, so save inserts or updates depending on
        // whether the object already carries its LitePal row id.
        if (customize.getLoanCustomizeId() == 0) {
            customize.setLoanCustomizeId(generateCustomizeId());
        }
        customize.save();
        // The push is asynchronous; the local row is already saved whether or not the upload
        // succeeds.
        pushCustomize(customize);
    }

    /**
     * 合并云端返回的期数修改记录列表到本地
     */
    public static void mergeCustomizes(List<LoanCustomize> customizes) {
        for (LoanCustomize customize : customizes) {
            CurdHistory localCurdHistory = CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_LOAN_CUSTOMIZE, (int) customize.getLoanCustomizeId(), customize.getUserId()));
            // A queued history entry for this record means local changes have not yet reached the
            // server, so the server copy is skipped to keep them.
            if (localCurdHistory == null) {
                LoanCustomize localCustomize = findCustomizeById(customize.getLoanCustomizeId());
                if (localCustomize == null) {
                    customize.save();
                } else if (localCustomize.getUpdateTime() < customize.getUpdateTime()) {
                    // Pointing the server object at the local row id makes save update that row
                    // instead of inserting a second one with the same loanCustomizeId.
                    customize.assignBaseObjId(localCustomize.getId());
                    customize.save();
                }
            }
        }
    }

    /**
     * 上传期数修改记录到远端服务器，成功后清除对应的历史记录
     */
    public static void uploadCustomize(LoanCustomize customize) {
        // Differs from pushCustomize only in clearing the record's queued history on success,
        // which is why uploadAllCustomizes uses it to drain the queue.
        HttpManager.getInstance().addOrUpdateLoanCustomize(customize, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordCustomizeDeletion(customize);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_LOAN_CUSTOMIZE, customize.getLoanCustomizeId());
                } else {
                    recordCustomizeDeletion(customize);
                }
            }
        });
    }

    /**
     * 同步期数修改记录到服务器，失败时记录到历史以便重试
     */
    public static void pushCustomize(LoanCustomize customize) {
        HttpManager.getInstance().addOrUpdateLoanCustomize(customize, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordCustomizeDeletion(customize);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A missing body counts as failure, as does any code other than
                // RESULT_CODE_SUCCESS.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordCustomizeDeletion(customize);
                }
            }
        });
    }

    /**
     * 上传失败时记录期数修改（actionType = 1）到 CurdHistory（用于失败重试）
     */
    private static void recordCustomizeDeletion(LoanCustomize customize) {
        // Queues an add-or-update retry; saveHistory drops it if the same entry is already
        // pending.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_LOAN_CUSTOMIZE);
        curdHistory.setTypeId((int) customize.getLoanCustomizeId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 根据贷款ID删除所有期数修改记录
     */
    public static void deleteCustomizesByLoan(long loanId) {
        // A null result is tolerated, so a loan without customizations deletes nothing.
        List<LoanCustomize> customizes = findCustomizesByLoan(loanId);
        if (customizes != null) {
            for (LoanCustomize customize : customizes) {
                // Each row is removed locally before its server delete is sent, so if the request
                // fails, only the queued delete entry still carries it.
                customize.delete();
                uploadCustomizeDeletion(customize);
            }
        }
    }

    /**
     * 根据 loanCustomizeId 删除单条修改记录
     */
    public static void deleteCustomizeById(int customizeId) {
        // Local only: no server request is made, and any pending history for the id, of either
        // action, is cleared.
        LitePal.deleteAll(LoanCustomize.class, " userId = ? and loanCustomizeId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", customizeId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_LOAN_CUSTOMIZE, customizeId);
    }

    /**
     * 根据贷款ID+期数删除修改记录
     */
    public static void deleteCustomizeByPeriod(long loanId, int periods) {
        // Removes the row locally without notifying the server or touching history.
        LitePal.deleteAll(LoanCustomize.class, "userId = ? and loanId = ? and periods = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", loanId + "", periods + "");
    }

    /**
     * 上传期数修改记录删除到远端服务器
     */
    private static void uploadCustomizeDeletion(LoanCustomize customize) {
        HttpManager.getInstance().deleteLoanCustomize(customize, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                // A failed delete queues a delete-action entry, and saveHistory uses it to clear
                // any pending add-or-update for the same record.
                recordCustomizeChange(customize);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordCustomizeChange(customize);
                }
            }
        });
    }

    /**
     * 删除上传失败时记录期数修改（actionType = 0）到 CurdHistory（用于失败重试）
     */
    private static void recordCustomizeChange(LoanCustomize customize) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_LOAN_CUSTOMIZE);
        curdHistory.setTypeId((int) customize.getLoanCustomizeId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 生成唯一的期数修改记录 ID（确保用户范围内不重复）
     */
    public static int generateCustomizeId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        int id;
        Random random = new Random();
        do {
            // Draws ids from 0 to Integer.MAX_VALUE minus one and redraws until no row of this
            // user already has the id.
            id = random.nextInt(Integer.MAX_VALUE);
        } while (LitePal.isExist(LoanCustomize.class, "userId = ? and loanCustomizeId = ?", userId + "", id + ""));
        return id;
    }

    /**
     * 根据贷款ID查找所有修改记录
     */
    public static List<LoanCustomize> findCustomizesByLoan(long loanId) {
        return LitePal.where("userId = ? and loanId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", loanId + "").find(LoanCustomize.class);
    }

    /**
     * 获取当前用户的期数修改记录总数
     */
    public static int countCustomizes() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").count(LoanCustomize.class);
    }

    /**
     * 获取指定用户最新期数修改记录的更新时间
     */
    public static long getLatestCustomizeUpdateTime(int userId) {
        // Takes an explicit userId rather than the current user, so it can be asked about any
        // account.
        return LitePal.where("userId = ?", userId + "").max(LoanCustomize.class, "updateTime", long.class);
    }

    /**
     * 根据 loanCustomizeId 查找修改记录
     */
    public static LoanCustomize findCustomizeById(long customizeId) {
        return LitePal.where("userId = ? and loanCustomizeId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", customizeId + "").findFirst(LoanCustomize.class);
    }

    /**
     * 根据贷款ID+期数查找修改记录
     */
    public static LoanCustomize findCustomizeByPeriod(long loanId, int periods) {
        return LitePal.where("userId = ? and loanId = ? and periods = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", loanId + "", periods + "").findFirst(LoanCustomize.class);
    }

    /**
     * 标记期数修改记录需要上传（更新时间戳并推送到云端）
     */
    public static void markCustomizeUpdated(LoanCustomize customize) {
        customize.setUpdateTime(System.currentTimeMillis());
        customize.save();
        pushCustomize(customize);
    }

    /**
     * 上传当前用户的所有期数修改记录，返回记录数量
     */
    public static int uploadAllCustomizes() {
        List<LoanCustomize> customizes = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").find(LoanCustomize.class);
        // Each upload runs asynchronously, so the returned count is the number of requests
        // started, not of successes.
        for (LoanCustomize customize : customizes) {
            uploadCustomize(customize);
        }
        return customizes.size();
    }
}
