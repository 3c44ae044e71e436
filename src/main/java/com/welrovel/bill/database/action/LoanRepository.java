/*
 * Stores loans for the current user in LitePal and mirrors each change to the server through
 * HttpManager. When a request fails, it queues a CurdHistory entry of type TYPE_LOAN so the change
 * can be retried. saveLoan stamps the user and time, assigns or reuses the row, saves and pushes.
 * mergeLoans applies server loans that are newer and have no pending local change. Deleting a loan
 * also deletes its customization rows through LoanCustomizeRepository, each with its own server
 * request.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

/**
 * 贷款数据仓库，管理贷款的 CRUD 操作
 */
public class LoanRepository {

    /**
     * 保存贷款（新增或更新）
     * 自动生成 loanId（如果未设置）
     */
    public static void saveLoan(Loan loan) {
        loan.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        loan.setUpdateTime(System.currentTimeMillis());
        // A zero loanId marks a new loan and gets a random id unused by this user; a non-zero id
        // is looked up so the save updates the existing row instead of inserting a duplicate.
        if (loan.getLoanId() == 0) {
            loan.setLoanId(generateLoanId());
        } else {
            Loan existing = findLoanById(loan.getLoanId());
            if (existing != null) {
                loan.assignBaseObjId(existing.getId());
            }
        }
        loan.save();
        // The local save has already happened; the asynchronous push only decides whether a retry
        // entry is queued.
        pushLoan(loan);
    }

    /**
     * 合并云端返回的贷款列表到本地
     */
    public static void mergeLoans(List<Loan> loans) {
        for (Loan loan : loans) {
            CurdHistory localCurdHistory = CurdHistoryRepository.findHistoryMatch(new CurdHistory(CurdHistory.TYPE_LOAN, (int) loan.getLoanId(), loan.getUserId()));
            // A pending history entry means this loan has local changes the server does not have
            // yet, so the server copy is ignored.
            if (localCurdHistory == null) {
                Loan localLoan = findLoanById(loan.getLoanId());
                if (localLoan == null) {
                    loan.save();
                } else if (localLoan.getUpdateTime() < loan.getUpdateTime()) {
                    loan.assignBaseObjId(localLoan.getId());
                    loan.save();
                }
            }
        }
    }

    /**
     * 上传贷款到远端服务器，成功后清除对应的历史记录
     */
    public static void uploadLoan(Loan loan) {
        HttpManager.getInstance().addOrUpdateLoan(loan, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordLoanDeletion(loan);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // On success every queued entry for this loan is cleared, including a pending
                // delete.
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_LOAN, loan.getLoanId());
                } else {
                    recordLoanDeletion(loan);
                }
            }
        });
    }

    /**
     * 同步贷款到服务器，失败时记录到历史以便重试
     */
    public static void pushLoan(Loan loan) {
        HttpManager.getInstance().addOrUpdateLoan(loan, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordLoanDeletion(loan);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // Unlike uploadLoan, success leaves any existing queue entry in place.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordLoanDeletion(loan);
                }
            }
        });
    }

    /**
     * 上传失败时记录贷款（actionType = 1）到 CurdHistory（用于失败重试）
     */
    private static void recordLoanDeletion(Loan loan) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_LOAN);
        curdHistory.setTypeId((int) loan.getLoanId());
        // Records the loan as needing an add-or-update on the next sync.
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 删除贷款并上传到服务器（使用 Loan 对象），同时删除其分期自定义记录
     */
    public static void deleteLoan2(Loan loan) {
        // The local row goes first, then the server delete, then the customizations, each of which
        // sends its own delete request.
        LitePal.deleteAll(Loan.class, " userId = ? and loanId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", loan.getLoanId() + "");
        uploadLoanDeletion(loan);
        LoanCustomizeRepository.deleteCustomizesByLoan(loan.getLoanId());
    }

    /**
     * 根据 loanId 删除贷款
     */
    public static void deleteLoanById(int loanId) {
        LitePal.deleteAll(Loan.class, " userId = ? and loanId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", loanId + "");
        // Only local state changes here: no delete request reaches the server, and the loan's
        // queued history is dropped.
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_LOAN, loanId);
    }

    /**
     * 上传贷款删除到远端服务器
     */
    private static void uploadLoanDeletion(Loan loan) {
        HttpManager.getInstance().deleteLoan(loan, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                // Queues a delete-action entry; saveHistory then removes any queued non-delete
                // entries for this loan.
                recordLoanChange(loan);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordLoanChange(loan);
                }
            }
        });
    }

    /**
     * 删除上传失败时记录贷款（actionType = 0）到 CurdHistory（用于失败重试）
     */
    private static void recordLoanChange(Loan loan) {
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_LOAN);
        curdHistory.setTypeId((int) loan.getLoanId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 生成唯一的贷款 ID（确保用户范围内不重复）
     */
    public static int generateLoanId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        int id;
        Random random = new Random();
        do {
            // Ids fall from 0 to Integer.MAX_VALUE minus one and are redrawn while this user
            // already has a loan with the same id.
            id = random.nextInt(Integer.MAX_VALUE);
        } while (LitePal.isExist(Loan.class, "userId = ? and loanId = ?", userId + "", id + ""));
        return id;
    }

    /**
     * 获取当前用户的贷款总数
     */
    public static int countLoans() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").count(Loan.class);
    }

    /**
     * 获取指定用户最新贷款的更新时间
     */
    public static long getLatestLoanUpdateTime(int userId) {
        // Works for any userId passed in, not only the current user.
        return LitePal.where("userId = ?", userId + "").max(Loan.class, "updateTime", long.class);
    }

    /**
     * 根据 loanId 查找贷款（当前用户范围内）
     */
    public static Loan findLoanById(long loanId) {
        return LitePal.where("userId = ? and loanId = ?", MyApplication.getInstance().getCurrentUser().getId() + "", loanId + "").findFirst(Loan.class);
    }

    /**
     * 查找指定时间之后更新过的贷款列表
     */
    public static List<Loan> findLoansUpdatedAfter(long timestamp) {
        // The comparison is strict, so a loan updated exactly at timestamp is not returned.
        return LitePal.where("userId = ? and updateTime > ?", MyApplication.getInstance().getCurrentUser().getId() + "", timestamp + "").find(Loan.class);
    }

    /**
     * 查找当前用户的所有贷款（loanId 不为 0）
     */
    public static List<Loan> findAllLoans() {
        // Rows with loanId 0 are left out of this list.
        return LitePal.where("userId = ? and loanId != 0", MyApplication.getInstance().getCurrentUser().getId() + "").find(Loan.class);
    }

    /**
     * 查找某个资产关联的全部贷款
     */
    public static List<Loan> findLoansByAsset(long assetId) {
        return LitePal.where("userId = ? and assetId = ? and loanId != 0",
                MyApplication.getInstance().getCurrentUser().getId() + "", assetId + "").find(Loan.class);
    }

    /**
     * 上传当前用户的所有贷款数据到服务器，返回贷款数量
     */
    public static int uploadAllLoans() {
        // Selects every row of the user with no loanId filter. The returned size counts requests
        // started, since each upload completes asynchronously.
        List<Loan> loans = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").find(Loan.class);
        for (Loan loan : loans) {
            uploadLoan(loan);
        }
        return loans.size();
    }
}
