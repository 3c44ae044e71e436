/*
 * Keeps the current user's BudgetHide rows, which mark a parent and child category pair as
 * excluded from the budget, in step between the local LitePal database and the server. Adds and
 * deletes change the local row first and then call HttpManager asynchronously. A failed call or a
 * non-success code saves a CurdHistory row of type TYPE_BUDGET_HIDE for a later retry.
 * mergeBudgetHides applies a server list: it skips ids with pending history, inserts unknown ids,
 * and overwrites a local row only when the incoming updateTime is newer. Queries read the user
 * from MyApplication, so a current user must exist when they run.
 */
package com.welrovel.bill.database.action;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.BudgetHide;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

import retrofit2.Response;

public class BudgetHideAction {

    /**
     * 添加本地取消不计入预算（本地 + 远程）
     */
    public static void addBudgetHide(BudgetHide budgetHide) {
        // The user id is set because every lookup here filters on it.
        budgetHide.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        budgetHide.setUpdateTime(System.currentTimeMillis());
        // A nonzero id supplied by the caller is kept; only an id of 0 gets a freshly generated
        // one.
        if (budgetHide.getBudgetHideId() == 0) {
            budgetHide.setBudgetHideId(generateBudgetHideId());
        }
        budgetHide.save();
        // The push runs asynchronously, so this method returns before the outcome is known; a
        // failure only leaves a history row.
        pushBudgetHide(budgetHide);
    }

    /**
     * 记录删除历史
     */
    private static void recordDeleteHistory(BudgetHide budgetHide) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_BUDGET_HIDE); // 不计入预算
        // budgetHideId is already an int, so it goes into the history row without a cast.
        history.setTypeId(budgetHide.getBudgetHideId());
        history.setActionType(CurdHistory.ACTION_TYPE_DELETE); // 删除操作
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * 合并列表
     */
    public static void mergeBudgetHides(List<BudgetHide> budgetHides) {
        // Each incoming row is skipped, inserted or used to overwrite the local row, depending on
        // the pending history and the two updateTime values.
        for (BudgetHide budgetHide : budgetHides) {
            // 判断是否有操作记录
            CurdHistory history = CurdHistoryRepository.findHistoryMatch(
                    new CurdHistory(CurdHistory.TYPE_BUDGET_HIDE, budgetHide.getBudgetHideId(), budgetHide.getUserId())
            );
            //有记录则跳过
            if (history != null) {
                // Pending history means a local add, update or delete has not yet reached the
                // server, so the server copy must not undo it.
                continue;
            }
            // Matching uses the current user rather than the incoming row's userId.
            BudgetHide localBudgetHide = findBudgetHide(budgetHide.getBudgetHideId());
            if (localBudgetHide == null) {
                // 空数据新增
                budgetHide.save();
                continue;
            }
            // Only a strictly newer incoming time overwrites. For example, local 500 with incoming
            // 800 is replaced, while equal times keep the local row.
            if (localBudgetHide.getUpdateTime() < budgetHide.getUpdateTime()) {
                // Reusing the local base id turns save() into an update of that row instead of an
                // insert.
                budgetHide.assignBaseObjId(localBudgetHide.getId());
                budgetHide.save();
            }
        }
    }

    /**
     * 上传本地取消不计入预算到API端（检查）
     */
    public static void uploadBudgetHide(BudgetHide budgetHide) {
        // On success this removes the pending history for the id, which pushBudgetHide does not
        // do; uploadAllBudgetHides relies on it.
        HttpManager.getInstance().addOrUpdateBudgetHide(budgetHide, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(budgetHide);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() != null && response.body().getCode() == HttpManager.RESULT_CODE_SUCCESS) {
                    // 更新成功，删除对应的history记录
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_BUDGET_HIDE, budgetHide.getBudgetHideId());
                } else {
                    recordUpdateHistory(budgetHide);
                }
            }
        });
    }

    /**
     * 新增或更新BudgetHide到API端
     *
     * @param budgetHide BudgetHide对象
     */
    public static void pushBudgetHide(BudgetHide budgetHide) {
        HttpManager.getInstance().addOrUpdateBudgetHide(budgetHide, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUpdateHistory(budgetHide);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A null body counts as a failure, the same as a non-success code.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUpdateHistory(budgetHide);
                }
            }
        });
    }

    /**
     * 记录更新失败操作到历史表
     */
    private static void recordUpdateHistory(BudgetHide budgetHide) {
        CurdHistory history = new CurdHistory();
        history.setType(CurdHistory.TYPE_BUDGET_HIDE); // 不计入预算
        history.setTypeId(budgetHide.getBudgetHideId());
        history.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE); // 更新操作
        CurdHistoryRepository.saveHistory(history);
    }

    /**
     * 根据budgetHideId删除本地BudgetHide
     */
    public static void deleteBudgetHideById(int budgetHideId) {
        // The delete is local only and removes the history for the id, so a later merge can bring
        // in the server copy again.
        LitePal.deleteAll(BudgetHide.class, " userId = ? and budgetHideId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                budgetHideId + "");
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_BUDGET_HIDE, budgetHideId);
    }

    /**
     * 删除BudgetHide
     *
     * @param budgetHide BudgetHide对象
     */
    public static void deleteBudgetHide2(BudgetHide budgetHide) {
        // The local row goes first. If the remote delete then fails, the delete history keeps
        // mergeBudgetHides from restoring the row.
        budgetHide.delete();
        deleteBudgetHideRemote(budgetHide);
    }

    /**
     * 远程删除BudgetHide
     *
     * @param budgetHide BudgetHide对象
     */
    private static void deleteBudgetHideRemote(BudgetHide budgetHide) {
        HttpManager.getInstance().deleteBudgetHide(budgetHide, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordDeleteHistory(budgetHide);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordDeleteHistory(budgetHide);
                }
            }
        });
    }

    /**
     * 生成BudgetHideId
     */
    public static int generateBudgetHideId() {
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        // Ids range from 0 to Integer.MAX_VALUE minus one and are redrawn until no local row of
        // this user has the same id.
        int budgetHideId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(BudgetHide.class, "userId = ? and budgetHideId = ?", userId + "", budgetHideId + "")) {
            budgetHideId = random.nextInt(Integer.MAX_VALUE);
        }
        return budgetHideId;
    }

    /**
     * 根据分类查询是否添加不计入预算
     */
    public static BudgetHide findBudgetHideByCategories(int parentCategoryId, int childCategoryId) {
        // All three fields must match, so a row stored with childCategoryId -1 is found only when
        // -1 is passed.
        return LitePal.where("userId = ? and parentCategoryId = ? and childCategoryId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                parentCategoryId + "",
                childCategoryId + "").findFirst(BudgetHide.class);
    }

    /**
     * 查询父级分类下带子级分类的BudgetHide
     */
    public static List<BudgetHide> getBudgetHidesByParentCategory(int parentCategoryId) {
        // Rows whose childCategoryId is -1 are left out, so only entries tied to a specific child
        // category are returned.
        return LitePal.where("userId = ? and parentCategoryId = ? and childCategoryId != -1",
                MyApplication.getInstance().getCurrentUser().getId() + "",
                parentCategoryId + "").find(BudgetHide.class);
    }

    /**
     * 查找BudgetHide
     */
    public static BudgetHide findBudgetHide(int budgetHideId) {
        return LitePal.where("userId = ? and budgetHideId = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        budgetHideId + "")
                .findFirst(BudgetHide.class);
    }

    /**
     * 获取指定时间之后的BudgetHide列表
     *
     * @param updateTime 指定时间
     * @return BudgetHide列表
     */
    public static List<BudgetHide> getBudgetHidesUpdatedAfter(long updateTime) {
        // updateTime is compared strictly, so rows stamped exactly at the given time are not
        // returned.
        return LitePal.where("userId = ? and updateTime > ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        updateTime + "")
                .find(BudgetHide.class);
    }

    /**
     * 获取BudgetHide列表
     *
     * @return BudgetHide列表
     */
    public static List<BudgetHide> getAllBudgetHides() {
        // Ordered by local row id, largest first; no category cleanup is done here.
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .order("id desc")
                .find(BudgetHide.class);
    }

    public static int countBudgetHides() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "").count(BudgetHide.class);
    }

    /**
     * 获取最大的记录更新时间
     */
    public static long getBudgetHideMaxUpdateTime(int userId) {
        // This uses the userId argument instead of the current user.
        return LitePal.where("userId = ?", userId + "").max(BudgetHide.class, "updateTime", long.class);
    }

    /**
     * 本地更新BudgetHide
     * @param budgetHide 预算隐藏
     */
    public static void updateLocalBudgetHide(BudgetHide budgetHide) {
        // This only stamps and saves the row; nothing is pushed or recorded in history.
        budgetHide.setUpdateTime(System.currentTimeMillis());
        budgetHide.save();
    }

    /**
     * 上传本地所有BudgetHide
     * @return 总数
     */
    public static int uploadAllBudgetHides() {
        List<BudgetHide> budgetHides = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .find(BudgetHide.class);
        for (BudgetHide budgetHide : budgetHides) {
            uploadBudgetHide(budgetHide);
        }
        // The count is of uploads started, since each one finishes asynchronously.
        return budgetHides.size();
    }

}
